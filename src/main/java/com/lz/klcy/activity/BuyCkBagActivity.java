/*
 * Shows a purchase page for the asset named by the "assetid" extra and, once the user taps the buy
 * row, opens a pay-type picker in a floating frame. initView reads the extras and finds the views,
 * then initData posts a form request whose response fills the prices, a stack of images and a
 * description line, and makes the buy button visible. startBuy registers an IInsetCkBagStatus
 * callback on the running MainActivity before the picker opens. When the payment succeeds and the
 * user confirms the dialog, an InsertCkBag click is dispatched, and the registered callback either
 * runs the paid-click action or closes the page. While a step is pending, three boolean flags make
 * back taps do nothing.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.lz.klcy.R;
import com.lz.klcy.bean.BuyCkBagBean;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.VipWaresBean;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.FloatShowUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.vip.SelectPayTypeFloatView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;

public class BuyCkBagActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Screen width in pixels, read once in initView; every loaded image is given this width, with
     * its height scaled to keep its aspect ratio.
     */
    private int mIntScreenWidth;

    /**
     * Required intent extra that identifies the asset in both the intro request and the pay item.
     */
    private String mStringAssetid;
    /**
     * Filled only by a successful intro response; startBuy returns early while it is empty, so buy
     * taps before the data arrives do nothing.
     */
    private String mStringCkCount;

    /**
     * URL-encoded JSON of a ClickBean from the intro response, decoded and dispatched after the
     * bag insert succeeds.
     */
    private String mStringPayedClick;

    /**
     * Price strings from the intro response, shown on the page and passed on to the pay picker
     * item.
     */
    private String nprice ,oprice;

    private LinearLayout mLinearPics;
    private TextView mTextOldPrice;
    private TextView mTextNowPrice;
    private TextView mTextBuy;

    private TextView mTextYouxiaoqi;

    private LinearLayout mLinearBuy;
    private ProgressBar mPbBuy;

    private FrameLayout mFrameFloat;

    /**
     * While any of these three flags is true, both the back area and the system back button are
     * ignored; of the three, only mBooleanIsInsertBag is changed in this class.
     */
    private boolean mBooleanIsBuying;
    private boolean mBooleanIsInsertBag;
    /**
     * Kept so that onDestroy can check whether MainActivity still holds this page's callback
     * before clearing it.
     */
    private IInsetCkBagStatus mInsetCkBagStatus;
    private boolean mBooleanIsOpenWx;

    /**
     * Main-looper handler that is handed to the pay picker.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Decoded title extra, reused in the heading, the pay item name, the success dialog and the
     * paid-click bean.
     */
    private String mStringTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ckbag);

        initView();
        initData();

    }

    private void initView(){
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        try {
            Intent intent = getIntent();
            mStringAssetid = intent.getStringExtra("assetid");
            mStringTitle = intent.getStringExtra("title");
            TextView mTextTitle = (TextView)findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(mStringTitle)){
                // The extra arrives URL-encoded, so it is decoded once here and every later use
                // gets the readable text.
                mStringTitle = URLDecoder.decode(mStringTitle);
                mTextTitle.setText("购买" + mStringTitle);
            }
            // finish() only schedules the close, so the rest of initView and then initData still
            // run after this call.
            if (TextUtils.isEmpty(mStringAssetid)){
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mIntScreenWidth = ScreenUtils.getScreenWidth(this);


        RelativeLayout relativeLayoutBack1 = (RelativeLayout) findViewById(R.id.backarea);
        relativeLayoutBack1.setOnClickListener(this);
        mLinearPics = (LinearLayout)findViewById(R.id.ll_pics);

        mTextOldPrice = (TextView)findViewById(R.id.tv_old_price);
        // OR-ing in the strike-through flag keeps the paint's existing flags while crossing out
        // the old price.
        mTextOldPrice.getPaint().setFlags(mTextOldPrice.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        mTextNowPrice = (TextView)findViewById(R.id.tv_now_price);

        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.scrollview));

        mTextBuy = (TextView)findViewById(R.id.tv_buy);

        mTextYouxiaoqi = (TextView)findViewById(R.id.tv_youxiaoqi);

        mLinearBuy = (LinearLayout)findViewById(R.id.ll_buy);
        mLinearBuy.setOnClickListener(this);

        mPbBuy = (ProgressBar)findViewById(R.id.pb_buy_loading);

        mFrameFloat = (FrameLayout)findViewById(R.id.fl_float);
    }

    private void initData(){

        // The form asks for the intro of this one asset with action queryAssetBuyIntro.
        HashMap<String,String> mHashMapParmes = new HashMap<>();
        mHashMapParmes.put("action","queryAssetBuyIntro");
        mHashMapParmes.put("assetid",mStringAssetid);

        HttpUtil.getInstance().postFormRequest(this,
                "https://api.example//webservice/asset/asset.ashx",
                mHashMapParmes,
                "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // On an empty or unparsable body the page stays as laid out, because
                        // mTextBuy is made visible only at the end of the status-0 branch.
                        if (TextUtils.isEmpty(result)){
                            return;
                        }
                        BuyCkBagBean buyCkBagBean = mGson.fromJson(result,BuyCkBagBean.class);
                        if (buyCkBagBean == null){
                            return;
                        }
                        // Status 0 is the only case that fills the page; any other status hands
                        // the raw body to RequestFailStausUtil.
                        if (buyCkBagBean.getStatus() == 0){
                            mStringCkCount = buyCkBagBean.getCycnt();
                            mStringPayedClick = buyCkBagBean.getPayed_click();
                            nprice = buyCkBagBean.getNprice();
                            oprice = buyCkBagBean.getOprice();

                            if (!TextUtils.isEmpty(nprice)){
                                mTextNowPrice.setText(nprice);
                            }
                            if (!TextUtils.isEmpty(oprice)){
                                mTextOldPrice.setText(oprice);
                            }

                            List<String> stringArrayList = buyCkBagBean.getImgs();
                            // Each non-empty URL gets its own ImageView appended at once, so the
                            // images stack in response order even when their loads finish out of
                            // order.
                            if (stringArrayList != null && stringArrayList.size() > 0){
                                for (String imge : stringArrayList){
                                    if (TextUtils.isEmpty(imge)){
                                        continue;
                                    }
                                    final ImageView imageView = new ImageView(BuyCkBagActivity.this);
                                    mLinearPics.addView(imageView);
                                    GlideUtil.loadBitmap(BuyCkBagActivity.this,
                                            imageView,
                                            URLDecoder.decode(imge),
                                            new GlideUtil.IOnLoadSuccess() {
                                                @Override
                                                public void onsuccess(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                    int mIntHeight = drawable.getIntrinsicHeight();
                                                    int mIntWidth = drawable.getIntrinsicWidth();
                                                    // A zero width would divide by zero in the scaling
                                                    // below, so such drawables are skipped and their
                                                    // ImageView stays empty.
                                                    if (mIntHeight <= 0 || mIntWidth <= 0){
                                                        return;
                                                    }
                                                    // Integer scaling to screen width with the
                                                    // multiplication done first, e.g. screen 1080 with a
                                                    // 750x1500 image gives 1080*1500/750 = 2160.
                                                    mIntHeight = mIntScreenWidth * mIntHeight / mIntWidth;
                                                    imageView.setImageDrawable(drawable);
                                                    // The cast holds because the view was added to the
                                                    // LinearLayout mLinearPics above.
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                                    layoutParams.width = mIntScreenWidth;
                                                    layoutParams.height = mIntHeight;
                                                    imageView.setLayoutParams(layoutParams);
                                                }
                                            }
                                    );
                                }
                            }

                            String str = buyCkBagBean.getBtndes();
                            if (!TextUtils.isEmpty(str)){
                                // The button description comes URL-encoded and is shown only when
                                // present.
                                mTextYouxiaoqi.setText(URLDecoder.decode(str));
                                mTextYouxiaoqi.setVisibility(View.VISIBLE);
                            }

                            mTextBuy.setVisibility(View.VISIBLE);

                        }else {
                            RequestFailStausUtil.handlerRequestErrorStatus(BuyCkBagActivity.this,result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // mAntiShake filters out rapid repeated taps before any action runs.
        if (mAntiShake.check(v)){
            return;
        }
        switch (v.getId()){
            case R.id.backarea:
                if (mBooleanIsBuying || mBooleanIsOpenWx || mBooleanIsInsertBag){
                    return;
                }
                finish();
                break;
            case R.id.ll_buy:
                startBuy();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mBooleanIsBuying || mBooleanIsOpenWx || mBooleanIsInsertBag){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Activity mvAcy = AppManager.getInstance().getActivity(MainActivity.class);
        // The callback is cleared only if it is still this page's instance, so a callback
        // registered by another page is left in place.
        if (mvAcy != null && ((MainActivity) mvAcy).getiInsetCkBagStatus() == mInsetCkBagStatus) {
            ((MainActivity) mvAcy).setiInsetCkBagStatus(null);
        }
        super.onDestroy();
    }

    /**
     * 发起购买
     */
    private void startBuy(){

        // The count is set only by a successful intro response, which makes it the marker that the
        // purchase data has loaded.
        if (TextUtils.isEmpty(mStringCkCount)){
            return;
        }

        Activity mvAcy = AppManager.getInstance().getActivity(MainActivity.class);
        // If MainActivity is not found, no callback is registered, yet the picker still opens
        // below.
        final MainActivity mainActivity = (MainActivity)mvAcy;
        if (mainActivity != null) {
            // MainActivity calls this after the bag insert. Both outcomes unregister the callback
            // and close the page; success first dispatches the paid-click action when one was
            // sent.
            mInsetCkBagStatus = new IInsetCkBagStatus() {
                @Override
                public void onSuccess() {
                    if (mainActivity != null){
                        mainActivity.setiInsetCkBagStatus(null);
                    }

                    if (!TextUtils.isEmpty(mStringPayedClick)) {
                        ClickBean clickBean = mGson.fromJson(URLDecoder.decode(mStringPayedClick), ClickBean.class);
                        // The decoded title replaces whatever title the paid-click JSON carried.
                        clickBean.setTitle(mStringTitle);
                        ClickUtil.click(BuyCkBagActivity.this, clickBean);
                        finish();
                    }else {
                        finish();
                    }
                    // Clearing the flag after finish() is fine, because finish only schedules the
                    // close.
                    mBooleanIsInsertBag = false;
                }

                @Override
                public void onFailed() {
                    if (mainActivity != null){
                        mainActivity.setiInsetCkBagStatus(null);
                    }
                    finish();
                    mBooleanIsInsertBag = false;
                }
            };
            mainActivity.setiInsetCkBagStatus(mInsetCkBagStatus);
        }

        // Wraps the asset as a ware item so that the shared pay picker can show its name and
        // prices.
        VipWaresBean.ItemsBean itemsBean = new VipWaresBean.ItemsBean();
        itemsBean.setWaresid(mStringAssetid);
        itemsBean.setWaresname(mStringTitle);
        itemsBean.setNprice(nprice);
        itemsBean.setOprice(oprice);

        SelectPayTypeFloatView mSelectPayTypeFloatView = new SelectPayTypeFloatView(BuyCkBagActivity.this);
        mSelectPayTypeFloatView.setConfig("2", itemsBean, mHandler, new SelectPayTypeFloatView.ISelectPayTypeFloatDelegate() {
            @Override
            public void pay_success(final JSONArray assetArray) {
                DialogUtil.getInstance().showBuyCkBagSuccess(BuyCkBagActivity.this, mStringTitle, mStringCkCount, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... obj) {
                        // Only a first click argument of 0 leads to action; any other value leaves
                        // the page open and unchanged.
                        if ((int)obj[0] == 0){
                            // The payment result lists the bought assets; the insert is worth
                            // dispatching only when that list has at least one entry.
                            boolean flag = assetArray != null && assetArray.length() > 0;
                            if (flag){
                                // The flag is set before the dispatch, so back is blocked until
                                // the registered callback clears it.
                                mBooleanIsInsertBag = true;
                                ClickBean clickBean = new ClickBean();
                                clickBean.setMethod("InsertCkBag");
                                // The whole asset array is passed as the click's config string.
                                clickBean.setConfig(assetArray.toString());
                                ClickUtil.click(BuyCkBagActivity.this, clickBean);
                            }else {
                                // With nothing to insert there is no callback to wait for, so the
                                // page closes right away.
                                mBooleanIsInsertBag = false;
                                finish();
                            }
                        }
                    }
                });
            }

            @Override
            public void close() {
            }
        });
        // The picker is shown inside this page's own floating frame and not in a separate window.
        FloatShowUtil.ShowFC(mFrameFloat, mSelectPayTypeFloatView);
    }
}
