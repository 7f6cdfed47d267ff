/*
 * Receives WeChat payment results and confirms a successful payment with the app's server before
 * granting VIP. onCreate hands the launching intent to the WeChat SDK, which calls onResp. On a
 * successful pay response it shows a blocking loading dialog and polls the server once a second
 * with the order id carried in extData, giving up after ten seconds. When the server reports
 * paystatus "1", the user is stored as VIP, the page closes, and MainActivity's pending
 * IOnPaySuccess callback receives the "assets" array. Every exit goes through exitPayPage, which
 * dismisses the dialog, cancels the pending poll and finishes.
 */
package com.lz.klcy.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.interfac.IOnPaySuccess;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

	public static final String wx_appid="YOUR_WX_APP_ID";
	private IWXAPI iwxapi;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * True while a server query is in flight; it keeps a poll tick from starting a second request.
     */
    private boolean isCheckPayinfo;
    /**
     * Start of the ten-second verification window, set once per successful pay response.
     */
    private long startCheckTime;
    private Dialog mDialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the intent and dispatches to onReq or onResp on this handler.
		iwxapi= WXAPIFactory.createWXAPI(this,wx_appid,false);
		iwxapi.handleIntent(getIntent(), this);

	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("fgregerg","onReq: "+req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
        // Any non-payment response just closes this page with no message.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            //分享，登录，关闭取消支付界面
            exitPayPage();
            return;
        }
		if(resp.errCode==0)
		{
            // The dialog is created before the order id check so the early exitPayPage below also
            // dismisses it.
            createProgressDialog();
			//验证是否真的支付成功,如果时间超过10秒时自动退出，表示验证失败
			PayResp respWX = (PayResp) resp;
			final String orderid = respWX.extData;
			if(TextUtils.isEmpty(orderid))
            {
                exitPayPage();
                return;
            }
			startCheckTime =System.currentTimeMillis();
            // A main-looper handler keeps poll ticks and the UI work they trigger on the UI
            // thread.
            if(mHandler==null)
            {
                mHandler=new Handler(Looper.getMainLooper());
            }
            // Created only once per activity, so the runnable keeps the order id from the first
            // successful response.
            if(mRunnable==null)
            {
                mRunnable=new Runnable() {
                    @Override
                    public void run() {
                        startCheckPayResult(orderid);
                    }
                };
            }
            startCheckPayResult(orderid);
		}else
		{
            // errCode -1 gets a contact-support message; any other nonzero code gets a plain
            // failure message.
            if(resp.errCode==-1)
            {
                ToastUtils.showShortToast(this, "支付异常，请联系客服");
            }else
            {
                ToastUtils.showShortToast(this, "支付失败");
            }
			exitPayPage();
		}
	}
	/**
	 * Each call runs one poll tick: it stops on timeout, skips if a query is pending, otherwise
	 * posts the query and schedules the next tick one second later.
	 */
	private void startCheckPayResult(final String orderid) {
		//超过10秒，则认为没有支付成功
		if(System.currentTimeMillis()- startCheckTime >10000)
		{
            // Once more than 10000 ms have passed since startCheckTime, polling ends with a
            // message instead of granting VIP.
            ToastUtils.showShortToast(this, "未查询到支付信息，请联系客服");
			exitPayPage();
			return;
		}
        // Returning here also skips the postDelayed at the end, so no further tick is scheduled
        // from this call.
        if (isCheckPayinfo) return;
        isCheckPayinfo = true;
		//1.验证支付结果
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderid",orderid);
		HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/vip/pay/wx/queryOrder.ashx", map, "",new HttpUtil.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
                isCheckPayinfo = false;
				if(TextUtils.isEmpty(result))
				{
					return;
				}
				JSONObject jsonObject = new JSONObject(result);
				// A missing paystatus defaults to "0", so the response counts as unpaid and
				// polling goes on.
				String payStatus=jsonObject.has("paystatus")? jsonObject.getString("paystatus"):"0";
				if("1".equals(payStatus))
				{
                    // The VIP flag is saved before closing, so it is set even when MainActivity is
                    // not running.
                    SharedPreferencesUtil.getInstance(WXPayEntryActivity.this).setIsVip(true);
					exitPayPage();
					Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
					if(activity!=null)
					{
						MainActivity mainActivity= (MainActivity) activity;
						final IOnPaySuccess iOnPaySuccess = mainActivity.getiOnPaySuccess();
						if(null!=iOnPaySuccess)
						{
							JSONArray jsonArray=JsonUtil.getJSONArray(jsonObject,"assets");
							iOnPaySuccess.onSuccess(jsonArray);
							// Clearing the callback makes it fire at most once per purchase.
							mainActivity.setiOnPaySuccess(null);
						}
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
                // Clearing the flag lets the next tick retry the query.
                isCheckPayinfo = false;
			}
		});
		// A later success or exitPayPage removes this pending tick with removeCallbacks.
		mHandler.postDelayed(mRunnable,1000);
	}

    /**
     * Dismissing the dialog before finish() keeps its window from outliving the activity.
     */
    private void exitPayPage() {
        if (null != mDialogLoading) {
            mDialogLoading.dismiss();
        }
        if(mHandler!=null&&mRunnable!=null)
        {
            mHandler.removeCallbacks(mRunnable);
        }
        finish();
    }

    private void createProgressDialog() {
        // Non-cancelable and as tall as the screen, so the user cannot dismiss it while the
        // payment is being checked.
        mDialogLoading =new AlertDialog.Builder(this,R.style.AlertDialog).create();
        mDialogLoading.show();
        Window window = mDialogLoading.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,  ScreenUtils.getScreenHeight(this));
        window.setContentView(R.layout.view_pay_loading);
        mDialogLoading.setCancelable(false);
    }


}
