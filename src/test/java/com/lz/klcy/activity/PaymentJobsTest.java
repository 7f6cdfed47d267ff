package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.fragment.ckfragment.FragmentClassesCyk;
import com.lz.klcy.fragment.ckfragment.LibraryJobsTest;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.FlowLayout;
import com.lz.klcy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37-J39: the VIP page and its three ways to pay, buying a pack, the WeChat pay result. The stand-in pays only when a test says so. */
public class PaymentJobsTest extends AppTestBase {

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private View tab(MainActivity main, int position) throws Exception {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(position).performClick();
        settle(1500);
        return main.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** The VIP page from the My tab's VIP button. */
    private CzVipActivity openVipPage(MainActivity main, String button) throws Exception {
        View my = tab(main, 3);
        assertEquals(button, text(my, R.id.tv_vip_btn));
        my.findViewById(R.id.tv_vip_btn).performClick();
        ActivityController<CzVipActivity> c = Robolectric.buildActivity(CzVipActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> shown(c.get(), R.id.ll_page) && ((FlowLayout) c.get().findViewById(R.id.flow_cz_card)).getChildCount() == 4);
        return c.get();
    }

    /** The float (pay type, QR or Alipay view) shown in a container, or null. */
    private static ViewGroup floatIn(View container) {
        ViewGroup fl = (ViewGroup) container;
        return fl.isShown() && fl.getChildCount() > 0 ? (ViewGroup) fl.getChildAt(0) : null;
    }

    /** In the pay type view: picks a type and pays; returns the QR or Alipay view it opens. */
    private ViewGroup pay(ViewGroup select, int type) throws Exception {
        select.findViewById(type).performClick();
        select.findViewById(R.id.btn_go_pay).performClick();
        settle(500);
        return floatIn(select.findViewById(R.id.fl_float));
    }

    /** A QR order is shown and polled; returns the QR view. */
    private ViewGroup qrPay(ViewGroup select) throws Exception {
        ViewGroup qr = pay(select, R.id.ll_pay_type_qr);
        waitFor(() -> qr.findViewById(R.id.iv_qrcode).isShown());
        assertTrue(text(qr, R.id.tv_msg).startsWith("请于 "));
        return qr;
    }

    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&userid=" + prefs().getUserid() + "&token=" + prefs().getToken()).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void vipPageOrdersStayUnpaid() throws Exception {
        mServer.setShowPayConfirm("1");
        MainActivity main = startLoggedIn("13900002001");
        CzVipActivity vip = openVipPage(main, "开通");
        View page = vip.findViewById(R.id.fl_float);
        assertTrue(shown(vip, R.id.tv_not_vip));
        assertFalse(shown(vip, R.id.tv_update_time));
        assertEquals("开通VIP享特权", text(vip.getWindow().getDecorView(), R.id.tv_open_vip));

        // show_pay_confirm "1": the agreement must be ticked before the pay types open.
        assertTrue(shown(vip, R.id.ll_need_confirm_area));
        vip.findViewById(R.id.ll_open_vip).performClick();
        assertEquals("请先同意会员服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(floatIn(page));
        vip.findViewById(R.id.fl_check_box).performClick();
        settle(1100);
        vip.findViewById(R.id.ll_open_vip).performClick();
        ViewGroup select = floatIn(page);
        assertEquals("月卡VIP", text(select, R.id.tv_waresname));
        assertEquals("15", text(select, R.id.tv_nprice));

        // WeChat: the SDK finds no WeChat, so no order is made.
        select.findViewById(R.id.btn_go_pay).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        settle(1100);
        // QR: the order is polled and stays unpaid; closing returns to the pay types.
        ViewGroup qr = qrPay(select);
        settle(3000);
        assertTrue(qr.findViewById(R.id.iv_qrcode).isShown());
        qr.findViewById(R.id.iv_close).performClick();
        assertNull(floatIn(select.findViewById(R.id.fl_float)));
        // Alipay: the order check answers unpaid, the view closes.
        pay(select, R.id.ll_pay_type_zfb);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(floatIn(select.findViewById(R.id.fl_float)));
        select.findViewById(R.id.iv_close).performClick();
        assertNull(floatIn(page));
        assertTrue(shown(vip, R.id.ll_page));

        vip.findViewById(R.id.rl_back).performClick();
        assertEquals(0, shadowOf(vip).getResultIntent().getIntExtra(CzVipActivity.VIP_STATUS_KEY, -1));
        assertFalse(prefs().getIsVip());
    }

    @Test
    public void coinAndFreeCardsAskForTheirGrants() throws Exception {
        MainActivity main = startLoggedIn("13900002005");
        CzVipActivity vip = openVipPage(main, "开通");
        FlowLayout cards = vip.findViewById(R.id.flow_cz_card);
        View page = vip.findViewById(R.id.fl_float);
        // The coin card costs 500 coins and a new user has none: the shortage dialog, no pay sheet.
        cards.getChildAt(2).findViewById(R.id.fl_container).performClick();
        assertEquals("免费兑换VIP享特权", text(vip.getWindow().getDecorView(), R.id.tv_open_vip));
        // A tap before the coin balance has loaded does nothing: tap again until the dialog shows.
        waitFor(() -> {
            vip.findViewById(R.id.ll_open_vip).performClick();
            return dialogWith(R.id.tv_needcoin) != null;
        });
        Dialog shortage = dialogWith(R.id.tv_needcoin);
        assertEquals("500", text(shortage.getWindow().getDecorView(), R.id.tv_needcoin));
        assertNull(floatIn(page));
        shortage.dismiss();
        // The free card asks for the grant, which the stand-in refuses with its message.
        cards.getChildAt(3).findViewById(R.id.fl_container).performClick();
        assertEquals("免费领取VIP享特权", text(vip.getWindow().getDecorView(), R.id.tv_open_vip));
        settle(1100);
        vip.findViewById(R.id.ll_open_vip).performClick();
        waitFor(() -> "免费VIP名额已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(floatIn(page));
        assertFalse(prefs().getIsVip());
    }

    @Test
    public void paidUserIsVipAndTheGatesOpen() throws Exception {
        StubServer.setPaid(phoneAccount("13900002002", "123456")[0], true);
        prefs().setIsWxLogin(true);
        MainActivity main = startLoggedIn("13900002002");
        assertTrue(shown(main, R.id.iv_index_head_vip_icon));
        assertFalse(shown(main, R.id.fl_py_suo));
        main.findViewById(R.id.ll_py_container).performClick();
        assertEquals(KPYFillGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        CzVipActivity vip = openVipPage(main, "查看");
        assertFalse(shown(vip, R.id.tv_not_vip));
        assertTrue(text(vip.getWindow().getDecorView(), R.id.tv_update_time).startsWith("VIP到期时间：20"));

        // show_pay_confirm "0": the pay types open at once; the paid QR order ends in the success dialog.
        vip.findViewById(R.id.ll_open_vip).performClick();
        pay(floatIn(vip.findViewById(R.id.fl_float)), R.id.ll_pay_type_qr);
        waitFor(() -> dialogWith(R.id.tv_btn_ok) != null);
        assertEquals("VIP升级成功，已开启无限畅玩", ShadowToast.getTextOfLatestToast());
        assertNull(floatIn(vip.findViewById(R.id.fl_float)));
        dialogWith(R.id.tv_btn_ok).findViewById(R.id.tv_btn_ok).performClick();
        vip.findViewById(R.id.rl_back).performClick();
        assertEquals(1, shadowOf(vip).getResultIntent().getIntExtra(CzVipActivity.VIP_STATUS_KEY, -1));
    }

    /** The buy page of the priced pack 典故成语精选, from the library's 分类词库 page. */
    private ActivityController<BuyCkBagActivity> openBuyPage(MainActivity main) throws Exception {
        tab(main, 2);
        main.findViewById(R.id.tv_cyk_classes).performClick();
        settle(1500);
        ((View) withText(main.getWindow().getDecorView(), "典故成语精选").getParent().getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("assetid"));
        ActivityController<BuyCkBagActivity> buy = Robolectric.buildActivity(BuyCkBagActivity.class, intent).setup();
        waitFor(() -> shown(buy.get(), R.id.tv_buy));
        return buy;
    }

    @Test
    public void packIsBoughtFromTheLibraryAndImported() throws Exception {
        BuyCkBagActivity buy = openBuyPage(startLoggedIn("13900002003")).get();
        View root = buy.getWindow().getDecorView();
        assertEquals("购买典故成语精选", text(root, R.id.tv_title));
        assertEquals("6", text(root, R.id.tv_now_price));
        assertEquals("12", text(root, R.id.tv_old_price));

        // Unpaid, the QR order keeps polling; then paid: the success dialog, the pack's import, the pack opens.
        buy.findViewById(R.id.ll_buy).performClick();
        ViewGroup select = floatIn(buy.findViewById(R.id.fl_float));
        assertEquals("典故成语精选", text(select, R.id.tv_waresname));
        ViewGroup qr = qrPay(select);
        settle(2000);
        assertNull(dialogWith(R.id.tv_btn_ok));
        qr.findViewById(R.id.iv_close).performClick();
        StubServer.setPaid(prefs().getUserid(), true);
        pay(select, R.id.ll_pay_type_qr);
        waitFor(() -> dialogWith(R.id.tv_btn_ok) != null);
        dialogWith(R.id.tv_btn_ok).findViewById(R.id.tv_btn_ok).performClick();
        // The pack's click opens its detail after a database look-up on the app's pool.
        waitFor(() -> {
            runStartedServices();
            return shadowOf(buy).peekNextStartedActivity() != null;
        });
        assertEquals(10, DbService.getInstance(buy).queryAssetidCkCount(prefs().getUserid(), "3"));
        Intent detail = shadowOf(buy).getNextStartedActivity();
        assertEquals(ClassesCykDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("assetid"));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void buyPageLeftUnpaidLetsOtherPacksOpen() throws Exception {
        MainActivity main = startLoggedIn("13900002004");
        ActivityController<BuyCkBagActivity> buy = openBuyPage(main);
        buy.get().findViewById(R.id.ll_buy).performClick();
        buy.pause().stop().destroy();
        // The free pack next to it still downloads and opens.
        LibraryJobsTest.page(main, FragmentClassesCyk.class).getView().findViewById(R.id.fl_cy1).performClick();
        waitFor(() -> {
            runStartedServices();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        assertEquals(ClassesCykDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static TextView withText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), s);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** WXPayEntryActivity as WeChat starts it with a pay response (the SDK's own message channel). */
    private WXPayEntryActivity payResult(int errCode, String orderid) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = orderid;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = b;
        args.content = "weixin://sendresp";
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void untilFinished(Activity a) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !a.isFinishing() && System.currentTimeMillis() < end; ) {
            settle(200);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatPayResultIsCheckedForTenSeconds() throws Exception {
        startLoggedIn("13900002004");
        String orderid = post("vip/pay/wx/createOrder.ashx", "waresid=1&origin=1").getJSONObject("orderData").getString("orderid");
        // Paid in WeChat's words, unpaid in the server's: queryOrder is polled for 10 s, then the page gives up.
        long start = System.currentTimeMillis();
        WXPayEntryActivity unpaid = payResult(0, orderid);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        untilFinished(unpaid);
        assertTrue(System.currentTimeMillis() - start >= 10000);
        assertEquals("未查询到支付信息，请联系客服", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getIsVip());
        // A failed payment closes at once.
        untilFinished(payResult(-2, orderid));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A paid order is seen at the first check.
        StubServer.setPaid(prefs().getUserid(), true);
        untilFinished(payResult(0, orderid));
        assertTrue(prefs().getIsVip());
    }
}
