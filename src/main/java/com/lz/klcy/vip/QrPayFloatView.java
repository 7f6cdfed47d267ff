/*
 * Shows a payment QR code for one product in a floating overlay, then polls the server until the
 * order is paid or the code expires. setConfig fills the name and price labels from URL-decoded
 * bean fields and calls CreateOrder. CreateOrder posts the product id and origin, renders the
 * returned code_url as a bitmap on a pool thread, and posts it back to the UI thread. Once the
 * bitmap is shown, expire_timestamp is set and startCheckPayResult reschedules itself every second
 * on the caller's Handler, with at most one query in flight. On a paid status it marks the user as
 * VIP, empties and hides the parent container, and passes the returned assets to the delegate.
 */
package com.lz.klcy.vip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lz.klcy.R;
import com.lz.klcy.bean.VipWaresBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.QRCodeUtils.QRCodeUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付二维码
 */
public class QrPayFloatView extends FrameLayout {

    /**
     * Receives the close and payment-success events; may be null, and each use checks for that.
     */
    private IQrPayFloatDelegate delegate;
    /**
     * Sent as the origin form field when the order is created; setConfig replaces this default.
     */
    private String origin = "1";
    /**
     * Caller-supplied Handler that runs the one-second polling; it must be set before
     * startCheckPayResult runs, since postDelayed is called on it without a null check.
     */
    private Handler mHandler;
    private VipWaresBean.ItemsBean waresBean;
    /**
     * True while a query request is in flight; both callbacks clear it, so ticks that land during
     * a slow request only reschedule.
     */
    private boolean isCheckPayinfo;
    /**
     * Created once and reused so that removeCallbacks in Close and on success cancel the same
     * pending instance.
     */
    private Runnable mRunnableCheckPayinfo;
    /**
     * 支付二维码的到期时间戳记
     */
    private long expire_timestamp;

    public QrPayFloatView(Context context) {
        this(context, null, 0);
    }

    public QrPayFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added with MATCH_PARENT params so the content fills this
        // frame.
        View mContentView = View.inflate(getContext(), R.layout.view_float_qr_pay, null);
        addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        mContentView.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        tv_nprice = findViewById(R.id.tv_nprice);
        tv_oprice = findViewById(R.id.tv_oprice);
        tv_waresname = findViewById(R.id.tv_waresname);

        svg_loading = findViewById(R.id.svg_loading);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_msg = findViewById(R.id.tv_msg);

        // Stays hidden until a QR bitmap has been generated.
        iv_qrcode.setVisibility(GONE);
        // Adds strike-through to the original price while keeping the paint's existing flags.
        tv_oprice.getPaint().setFlags(tv_oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * A null bean closes the overlay and sends no request; otherwise every call starts a new
     * order. The single-argument URLDecoder.decode turns escapes back into characters, for example
     * "9%2E9" becomes "9.9".
     */
    public void setConfig(String origin, VipWaresBean.ItemsBean waresBean, Handler mHandler,
                          IQrPayFloatDelegate delegate) {
        this.origin = origin;
        this.waresBean = waresBean;
        this.mHandler = mHandler;
        this.delegate = delegate;
        if (waresBean == null) {
            Close();
            return;
        }
        String waresid = waresBean.getWaresid();
        String waresname = waresBean.getWaresname();
        String szwaresname = "";
        if (!TextUtils.isEmpty(waresname)) {
            szwaresname = URLDecoder.decode(waresname);
        }
        String nprice = waresBean.getNprice();
        String sznprice = "";
        if (!TextUtils.isEmpty(nprice)) {
            sznprice = URLDecoder.decode(nprice);
        }
        String oprice = waresBean.getOprice();
        String szoprice = "";
        if (!TextUtils.isEmpty(oprice)) {
            szoprice = URLDecoder.decode(oprice);
        }

        tv_nprice.setText(sznprice);
        // The original price gets a ¥ prefix, while the current price is shown exactly as decoded.
        tv_oprice.setText("¥" + szoprice);
        tv_waresname.setText(szwaresname);
        CreateOrder(waresid);
    }

    private void CreateOrder(final String waresid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("waresid", waresid);
        map.put("origin", origin);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/vip/pay/wx/createOrder_qr.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonobj = new JSONObject(result);
                // A missing status reads as -1, so such a reply takes the error branch.
                int status = JsonUtil.getIntInJson(jsonobj, "status", -1);
                if (status == 0) {
                    String orderid = JsonUtil.getStringInJson(jsonobj, "orderid", "");
                    String code_url = JsonUtil.getStringInJson(jsonobj, "code_url", "");
                    // If the reply has no expiry, the code is valid for 10 minutes.
                    int expire_min = JsonUtil.getIntInJson(jsonobj, "expire_min", 10);
                    code_url = URLDecoder.decode(code_url);
                    if (TextUtils.isEmpty(code_url)) {
                        showMsg("支付二维码生成失败");
                        return;
                    }
                    String finalCode_url = code_url;
                    // Bitmap encoding runs off the UI thread; the view updates go back through
                    // runOnUiThread, which requires the Context to be an Activity.
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Target edge of 200 dp, converted to pixels for this screen.
                            int size = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 200.0F);
                            // Encodes with the highest error-correction level, in black on white.
                            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(finalCode_url, size, size, ErrorCorrectionLevel.H,
                                    Color.BLACK, Color.WHITE, null, 0.0F, null);
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        iv_qrcode.setImageBitmap(bitmap);
                                        iv_qrcode.setVisibility(VISIBLE);
                                        // Example: with expire_min = 10 the deadline is now +
                                        // 600000 ms, so a code created at 14:03 local time shows a
                                        // deadline of 14:13.
                                        expire_timestamp = System.currentTimeMillis() + (expire_min * 60 * 1000);
                                        Date date = new Date(expire_timestamp);
                                        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
                                        String time = dateformat.format(date);
                                        tv_msg.setText(Html.fromHtml("请于 <font color=#ff7678>" + time + "</font> 前付款"));
                                        // Polling starts only after a bitmap is shown, so
                                        // expire_timestamp is already set when the first expiry
                                        // check runs.
                                        startCheckPayResult(orderid);
                                    }
                                    svg_loading.setVisibility(GONE);
                                }
                            });
                        }
                    });
                } else {
                    svg_loading.setVisibility(GONE);
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                svg_loading.setVisibility(GONE);
                showMsg("支付二维码生成异常");
            }
        });
    }

    /**
     * Each call first checks the expiry, then schedules the next tick one second later, then sends
     * a query unless one is still pending. Scheduling before the in-flight check keeps polling
     * alive while a request waits. The runnable keeps the orderid from the first call.
     */
    private void startCheckPayResult(final String orderid) {
        if (mRunnableCheckPayinfo == null) {
            mRunnableCheckPayinfo = new Runnable() {
                @Override
                public void run() {
                    startCheckPayResult(orderid);
                }
            };
        }
        // Past the deadline, no next tick is scheduled, so polling ends with a message.
        if (System.currentTimeMillis() > expire_timestamp) {
            showMsg("未查询到支付信息，请联系客服");
            return;
        }
        mHandler.postDelayed(mRunnableCheckPayinfo, 1000);
        if (isCheckPayinfo) {
            return;
        }
        isCheckPayinfo = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/vip/pay/wx/queryOrder.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so a malformed body that throws cannot leave the flag
                // stuck.
                isCheckPayinfo = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonobj = new JSONObject(result);
                // A missing paystatus counts as unpaid; only the exact string "1" counts as paid.
                String paystatus = "0";
                if (jsonobj.has("paystatus")) {
                    paystatus = jsonobj.getString("paystatus");
                }
                if ("1".equals(paystatus)) {
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip(true);
                    ToastUtils.showShortToast(getContext(), "VIP升级成功，已开启无限畅玩");
                    // Cancels the tick already queued earlier in this call cycle.
                    mHandler.removeCallbacks(mRunnableCheckPayinfo);
                    Close();
                    JSONArray assets = JsonUtil.getJSONArray(jsonobj, "assets");
                    if (delegate != null) {
                        delegate.pay_success(assets);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                isCheckPayinfo = false;
            }
        });
    }

    /**
     * Shows the text both in the message label and as a short toast.
     */
    private void showMsg(String msg) {
        tv_msg.setText(msg);
        ToastUtils.showShortToast(getContext(), msg);
    }

    /**
     * Removes every child of the parent container, not only this view, and hides the container;
     * with no parent, only the pending tick is cancelled.
     */
    private void Close() {
        if (mRunnableCheckPayinfo != null) {
            mHandler.removeCallbacks(mRunnableCheckPayinfo);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setVisibility(GONE);
            parent.removeAllViews();
        }
    }

    private void onPageViewClick(View v) {
        // A true result from the AntiShake check drops the click.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_root:
            case R.id.iv_close:
                Close();
                if (delegate != null) {
                    delegate.close();
                }
                break;
        }
    }

    public AntiShake mAntiShake;

    private TextView tv_nprice;
    private TextView tv_oprice;
    private TextView tv_waresname;

    private SVGAImageView svg_loading;
    private ImageView iv_qrcode;
    private TextView tv_msg;

    /**
     * Callbacks to the host: close after a user close, pay_success with the assets returned by the
     * paid query.
     */
    public interface IQrPayFloatDelegate {
        void close();

        void pay_success(JSONArray assets);
    }
}
