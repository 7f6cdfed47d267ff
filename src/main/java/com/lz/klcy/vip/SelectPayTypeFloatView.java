/*
 * Floating panel where the user picks one of three payment methods for a product and starts the
 * payment. The constructor wires each method row to selectPayType, which records the choice and
 * toggles that row's checked and unchecked views; it starts on method 0. The pay button goes
 * through gotoBuy. Method 0 requests an order and hands the signed parameters to the WeChat SDK.
 * Methods 1 and 2 build an AliPayFloatView or a QrPayFloatView and show it in the nested fl_float
 * container, passing its success on to this panel's delegate. Success on any path closes the panel
 * by emptying its parent.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayApi;
import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.bean.VipWaresBean;
import com.lz.klcy.bean.WxPayCreateOrderBean;
import com.lz.klcy.interfac.IOnPaySuccess;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;

/**
 * 选择支付类型
 */
public class SelectPayTypeFloatView extends FrameLayout {

    /**
     * May be null; both uses check for that before calling it.
     */
    private ISelectPayTypeFloatDelegate delegate;
    /**
     * Passed on to the order request and to the child payment views.
     */
    private String origin = "1";
    /**
     * Used to clear isCreateOrder after a delay and passed to the child views for their polling.
     */
    private Handler mHandler;
    /**
     * Guards against a second wx order request: set before posting, cleared at once on a network
     * failure, and cleared 3 s after any response.
     */
    private boolean isCreateOrder;
    /**
     * Host container inside this layout where the Alipay and QR child panels are shown.
     */
    private FrameLayout mFrameFloat;
    public Gson mGson = new Gson();
    private VipWaresBean.ItemsBean waresBean;
    /**
     * Any value other than 1 or 2 is treated as 0 by both selectPayType and gotoBuy.
     */
    private int selectedPayType;//0-微信，1-支付宝，2-二维码

    public SelectPayTypeFloatView(Context context) {
        this(context, null, 0);
    }

    public SelectPayTypeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent and added with MATCH_PARENT params so it fills this frame.
        View mContentView = View.inflate(getContext(), R.layout.view_float_select_paytype, null);
        addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        mContentView.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        tv_nprice = findViewById(R.id.tv_nprice);
        tv_oprice = findViewById(R.id.tv_oprice);
        tv_waresname = findViewById(R.id.tv_waresname);

        // Adds strike-through to the original price while keeping the paint's existing flags.
        tv_oprice.getPaint().setFlags(tv_oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Tapping a method row only changes the selection; nothing is paid until btn_go_pay is
        // tapped.
        findViewById(R.id.ll_pay_type_wx).setOnClickListener(mClickListener);
        findViewById(R.id.ll_pay_type_zfb).setOnClickListener(mClickListener);
        findViewById(R.id.ll_pay_type_qr).setOnClickListener(mClickListener);

        v_pay_type_wx_off = findViewById(R.id.v_pay_type_wx_off);
        v_pay_type_zfb_off = findViewById(R.id.v_pay_type_zfb_off);
        v_pay_type_qr_off = findViewById(R.id.v_pay_type_qr_off);
        iv_pay_type_wx_ok = findViewById(R.id.iv_pay_type_wx_ok);
        iv_pay_type_zfb_ok = findViewById(R.id.iv_pay_type_zfb_ok);
        iv_pay_type_qr_ok = findViewById(R.id.iv_pay_type_qr_ok);

        // Default selection, so gotoBuy has a method even if the user never taps a row.
        selectPayType(0);
        findViewById(R.id.btn_go_pay).setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        AlipayApi.registerApp(context, "YOUR_ALIPAY_APP_ID");
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Only fills the labels and sends no request, unlike QrPayFloatView; a null bean closes the
     * panel. Each field is URL-decoded only when non-empty; for example "9%2E9" becomes "9.9".
     */
    public void setConfig(String origin, VipWaresBean.ItemsBean waresBean, Handler mHandler,
                          ISelectPayTypeFloatDelegate delegate) {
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
        tv_oprice.setText("¥" + szoprice);
        tv_waresname.setText(szwaresname);
    }

    /**
     * Shows the check image for the chosen row and the unchecked view for the other two. For
     * example, type 2 shows iv_pay_type_qr_ok and hides v_pay_type_qr_off, while the wx and zfb
     * rows show their unchecked views.
     */
    private void selectPayType(int type) {
        this.selectedPayType = type;
        if (type == 1) {
            iv_pay_type_wx_ok.setVisibility(View.GONE);
            v_pay_type_wx_off.setVisibility(View.VISIBLE);
            iv_pay_type_zfb_ok.setVisibility(View.VISIBLE);
            v_pay_type_zfb_off.setVisibility(View.GONE);
            iv_pay_type_qr_ok.setVisibility(View.GONE);
            v_pay_type_qr_off.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            iv_pay_type_wx_ok.setVisibility(View.GONE);
            v_pay_type_wx_off.setVisibility(View.VISIBLE);
            iv_pay_type_zfb_ok.setVisibility(View.GONE);
            v_pay_type_zfb_off.setVisibility(View.VISIBLE);
            iv_pay_type_qr_ok.setVisibility(View.VISIBLE);
            v_pay_type_qr_off.setVisibility(View.GONE);
        } else {
            iv_pay_type_wx_ok.setVisibility(View.VISIBLE);
            v_pay_type_wx_off.setVisibility(View.GONE);
            iv_pay_type_zfb_ok.setVisibility(View.GONE);
            v_pay_type_zfb_off.setVisibility(View.VISIBLE);
            iv_pay_type_qr_ok.setVisibility(View.GONE);
            v_pay_type_qr_off.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes every child of the parent, this panel included, and hides the parent; no pending
     * callbacks are cancelled here.
     */
    private void Close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setVisibility(GONE);
            parent.removeAllViews();
        }
    }

    /**
     * Does nothing until setConfig has supplied a non-null bean.
     */
    private void gotoBuy() {
        if (waresBean == null) {
            return;
        }
        if (selectedPayType == 1) {
            gotoAliPay();
        } else if (selectedPayType == 2) {
            gotoQrPay();
        } else {
            gotoWxPay();
        }
    }

    private void gotoWxPay() {
        // Checks first whether the WeChat client package is installed, before the guard and the
        // request.
        if (!ApkFile.isAPKinstall(getContext(), "com.tencent.mm")) {
            ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
            return;
        }
        // Ignores the tap while an earlier order request is still guarded.
        if (isCreateOrder) {
            return;
        }
        isCreateOrder = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("waresid", waresBean.getWaresid());
        map.put("origin", origin);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/vip/pay/wx/createOrder.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The guard is lifted 3 s after any response, including empty or error ones, so
                // repeated taps within that window send nothing.
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isCreateOrder = false;
                        }
                    }, 3000);
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Gson maps the body onto WxPayCreateOrderBean; a null result is ignored.
                WxPayCreateOrderBean wxPayCreateOrderBean = mGson.fromJson(result, WxPayCreateOrderBean.class);
                if (wxPayCreateOrderBean == null) {
                    return;
                }
                int status = wxPayCreateOrderBean.getStatus();
                // Status 0 means the order was created; any other status goes to the shared error
                // handler.
                if (status == 0) {
                    WxPayCreateOrderBean.OrderDataBean orderData = wxPayCreateOrderBean.getOrderData();
                    if (orderData == null) {
                        return;
                    }
                    String appid = orderData.getAppid();
                    String partnerid = orderData.getPartnerid();
                    String prepayid = orderData.getPrepayid();
                    String packagevalue = orderData.getPackagevalue();
                    String noncestr = orderData.getNoncestr();
                    String timestamp = orderData.getTimestamp();
                    String sign = orderData.getSign();
                    String orderid = orderData.getOrderid();
                    // All eight order fields must be non-empty; if any one is empty, the request
                    // stops silently.
                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(partnerid) || TextUtils.isEmpty(prepayid) ||
                            TextUtils.isEmpty(packagevalue) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp) ||
                            TextUtils.isEmpty(sign) || TextUtils.isEmpty(orderid)) {
                        return;
                    }
                    // The API instance is created and registered with the appid from the server,
                    // not a local constant, before the request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appid, false);
                    api.registerApp(appid);
                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    // Only prepayid, packagevalue and sign are URL-decoded; the other fields are
                    // used exactly as received.
                    req.prepayId = URLDecoder.decode(prepayid);
                    req.packageValue = URLDecoder.decode(packagevalue);
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = URLDecoder.decode(sign);
                    // The server's order id is attached as extData on the pay request.
                    req.extData = orderid;
                    // sendReq only hands the request to the WeChat client; the result does not
                    // come back through this callback.
                    api.sendReq(req);

                    // Payment completion reaches this panel through a listener set on
                    // MainActivity, found via AppManager; if that activity is not found, no
                    // listener is set.
                    Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
                    if (activity != null) {
                        ((MainActivity) activity).setiOnPaySuccess(new IOnPaySuccess() {
                            @Override
                            public void onSuccess(JSONArray assets) {
                                Close();
                                if (delegate != null) {
                                    delegate.pay_success(assets);
                                }
                            }
                        });
                    }
                } else {
                    // Passes the raw body to the shared handler for non-zero statuses.
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure clears the guard at once, so the user can retry immediately.
                isCreateOrder = false;
            }
        });
    }

    /**
     * Builds a new QrPayFloatView on each tap; its setConfig starts order creation before it is
     * shown. Its empty close() leaves this panel open when the QR view is dismissed.
     */
    private void gotoQrPay() {
        QrPayFloatView mRecPayView = new QrPayFloatView(getContext());
        mRecPayView.setConfig(origin, waresBean, mHandler, new QrPayFloatView.IQrPayFloatDelegate() {
            @Override
            public void close() {
            }

            @Override
            public void pay_success(JSONArray assets) {
                Close();
                if (delegate != null) {
                    delegate.pay_success(assets);
                }
            }
        });
        FloatShowUtil.ShowFC(mFrameFloat, mRecPayView);
    }

    /**
     * Builds an AliPayFloatView with the same origin, bean and Handler; only its success is passed
     * on, while its close() does nothing.
     */
    private void gotoAliPay() {
        AliPayFloatView mQrPayView = new AliPayFloatView(getContext());
        mQrPayView.setConfig(origin, waresBean, mHandler, new AliPayFloatView.IAliPayFloatDelegate() {
            @Override
            public void close() {
            }

            @Override
            public void pay_success(JSONArray assets) {
                Close();
                if (delegate != null) {
                    delegate.pay_success(assets);
                }
            }
        });
        FloatShowUtil.ShowFC(mFrameFloat, mQrPayView);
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
            case R.id.ll_pay_type_wx:
                selectPayType(0);
                break;
            case R.id.ll_pay_type_zfb:
                selectPayType(1);
                break;
            case R.id.ll_pay_type_qr:
                selectPayType(2);
                break;
            // Payment starts only here, using whichever method selectPayType last recorded.
            case R.id.btn_go_pay:
                gotoBuy();
                break;
        }
    }

    public AntiShake mAntiShake;

    private TextView tv_nprice;
    private TextView tv_oprice;
    private TextView tv_waresname;

    /**
     * One check image and one unchecked view per method; selectPayType makes exactly one of each
     * pair visible.
     */
    private ImageView iv_pay_type_wx_ok;
    private ImageView iv_pay_type_zfb_ok;
    private ImageView iv_pay_type_qr_ok;
    private View v_pay_type_wx_off;
    private View v_pay_type_zfb_off;
    private View v_pay_type_qr_off;

    /**
     * Callbacks to the host: close after a user close, pay_success with the assets returned by
     * whichever payment path completed.
     */
    public interface ISelectPayTypeFloatDelegate {
        void close();

        void pay_success(JSONArray assets);
    }
}
