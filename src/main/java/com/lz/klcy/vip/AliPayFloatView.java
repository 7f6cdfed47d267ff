/*
 * Shows a ware's prices and runs one Alipay purchase for it inside a pop-up panel. setConfig fills
 * the texts and at once asks the server to create an order. A good answer hands the order string
 * to the Alipay SDK on a pool thread. Its result comes back to the UI thread, where the server is
 * asked whether the order was paid. A paid order sets the VIP flag and reports the assets to the
 * delegate; an unpaid one shows a toast and reports close. Both outcomes, and the close button,
 * hide and empty the parent container.
 */
package com.lz.klcy.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lz.klcy.R;
import com.lz.klcy.bean.VipWaresBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AliPayFloatView extends FrameLayout {

    private IAliPayFloatDelegate delegate;
    /**
     * Sent with every order request; it is "1" unless setConfig passes another value.
     */
    private String origin = "1";
    private Handler mHandler;
    private VipWaresBean.ItemsBean waresBean;

    public AliPayFloatView(Context context) {
        this(context, null, 0);
    }

    public AliPayFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View mContentView = View.inflate(getContext(), R.layout.view_float_ali_pay, null);
        addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // AntiShake flags quick repeat clicks, which onPageViewClick then ignores.
        mAntiShake = new AntiShake();
        mContentView.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        tv_nprice = findViewById(R.id.tv_nprice);
        tv_oprice = findViewById(R.id.tv_oprice);
        tv_waresname = findViewById(R.id.tv_waresname);
        tv_msg = findViewById(R.id.tv_msg);
        // ORs in the strike-through flag so the paint keeps its other flags, such as
        // anti-aliasing.
        tv_oprice.getPaint().setFlags(tv_oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Binds the ware and creates the order at once. A null ware closes the view without any
     * request.
     */
    public void setConfig(String origin, VipWaresBean.ItemsBean waresBean, Handler mHandler,
                          IAliPayFloatDelegate delegate) {
        this.origin = origin;
        this.waresBean = waresBean;
        this.mHandler = mHandler;
        this.delegate = delegate;
        if (waresBean == null) {
            Close();
            return;
        }
        String waresname = waresBean.getWaresname();
        String nprice = waresBean.getNprice();
        String oprice = waresBean.getOprice();
        // Server texts arrive URL-encoded; null or empty values become "" before they reach the
        // decoder.
        tv_nprice.setText(TextUtils.isEmpty(nprice) ? "" : URLDecoder.decode(nprice));
        // The currency sign is shown even when the old price is empty.
        tv_oprice.setText("¥" + (TextUtils.isEmpty(oprice) ? "" : URLDecoder.decode(oprice)));
        tv_waresname.setText(TextUtils.isEmpty(waresname) ? "" : URLDecoder.decode(waresname));
        // The request starts right away, so each setConfig call with a ware creates a new order.
        CreateOrder(waresBean.getWaresid());
    }

    /**
     * Creates an Alipay order; on status 0 its order string goes to Alipay's PayTask.
     */
    private void CreateOrder(final String waresid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("waresid", waresid);
        map.put("origin", origin);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/vip/pay/alipay/createOrder.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonobj = new JSONObject(result);
                // A missing status reads as -1, which takes the error branch below.
                int status = JsonUtil.getIntInJson(jsonobj, "status", -1);
                if (status == 0) {
                    String orderid = JsonUtil.getStringInJson(jsonobj, "orderid", "");
                    String orderinfo = URLDecoder.decode(JsonUtil.getStringInJson(jsonobj, "orderinfo", ""));
                    // Both fields are needed: orderid for the later paid-or-not query, and
                    // orderinfo for the SDK.
                    if (TextUtils.isEmpty(orderid) || TextUtils.isEmpty(orderinfo)) {
                        showMsg("支付订单生成失败");
                        return;
                    }
                    tv_msg.setText("正在打开支付宝…");
                    startAliPay(orderid, orderinfo);
                } else {
                    // On an error status the panel stays open and the shared handler deals with
                    // the response.
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                showMsg("支付订单生成异常");
            }
        });
    }

    /**
     * PayTask blocks, so it runs off the main thread. Whatever Alipay answers, the server's order
     * check decides whether the ware was paid.
     */
    private void startAliPay(final String orderid, final String orderinfo) {
        // PayTask and runOnUiThread both need an Activity, so this view must be created with an
        // Activity context, or this cast throws.
        final Activity activity = (Activity) getContext();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks this pool thread until the Alipay screen returns, which is why it
                // is not run on the UI thread.
                Map<String, String> payResult = new PayTask(activity).payV2(orderinfo, true);
                // A null result map becomes an empty status, which onUnpaid reports as not
                // completed.
                final String resultStatus = payResult == null ? "" : payResult.get("resultStatus");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The follow-up touches views, shows toasts and calls the delegate, so it
                        // runs on the UI thread.
                        checkPayResult(orderid, resultStatus);
                    }
                });
            }
        });
    }

    private void checkPayResult(String orderid, final String resultStatus) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/vip/pay/alipay/queryOrder.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body parses as an empty object; paystatus then falls back to "0" and
                // the order counts as unpaid.
                JSONObject jsonobj = new JSONObject(TextUtils.isEmpty(result) ? "{}" : result);
                if ("1".equals(JsonUtil.getStringInJson(jsonobj, "paystatus", "0"))) {
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip(true);
                    ToastUtils.showShortToast(getContext(), "VIP升级成功，已开启无限畅玩");
                    // Close runs before the delegate is called, so the delegate sees the panel
                    // already gone.
                    Close();
                    JSONArray assets = JsonUtil.getJSONArray(jsonobj, "assets");
                    if (delegate != null) {
                        delegate.pay_success(assets);
                    }
                    return;
                }
                onUnpaid(resultStatus);
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed query is handled like an unpaid order, and the SDK's status chooses the
                // message.
                onUnpaid(resultStatus);
            }
        });
    }

    /**
     * Alipay's 6001 means the user cancelled; any other unpaid result is a failure.
     */
    private void onUnpaid(String resultStatus) {
        // Only the server's paystatus counts as paid. Example: status "6001" gives the cancelled
        // toast; any other status, even one the SDK reports as success, gives the not-completed
        // toast when the query finds the order unpaid.
        ToastUtils.showShortToast(getContext(), "6001".equals(resultStatus) ? "支付已取消" : "支付未完成");
        Close();
        if (delegate != null) {
            delegate.close();
        }
    }

    private void showMsg(String msg) {
        // The message appears both in the panel's text and as a toast.
        tv_msg.setText(msg);
        ToastUtils.showShortToast(getContext(), msg);
    }

    /**
     * Hides the parent container and removes all of its children, not only this view.
     */
    private void Close() {
        // Nothing happens once the view is detached.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setVisibility(GONE);
            // removeAllViews detaches this view too, so a later Close finds no parent and does
            // nothing.
            parent.removeAllViews();
        }
    }

    private void onPageViewClick(View v) {
        // check returns true for a click that comes too soon after the last one, and that click is
        // dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_close) {
            Close();
            if (delegate != null) {
                delegate.close();
            }
        }
    }

    public AntiShake mAntiShake;

    private TextView tv_nprice;
    private TextView tv_oprice;
    private TextView tv_waresname;
    private TextView tv_msg;

    /**
     * close follows a dismissal or an unpaid order. pay_success follows a confirmed payment and
     * carries the assets array from the query response.
     */
    public interface IAliPayFloatDelegate {
        void close();

        void pay_success(JSONArray assets);
    }
}
