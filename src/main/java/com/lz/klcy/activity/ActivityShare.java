/*
 * Shows a card for one idiom, named by the "cyid" extra and filled from a server config request,
 * and lets the user share a picture of that card to up to four targets. onCreate reads the extras
 * and binds views, then getShareData posts the request; on status 0 its callback sets up the share
 * buttons, fills the text, builds a QR bitmap off the UI thread and scales the card once it is
 * laid out. A tap on an enabled button goes from onClick to startShare, which draws the card to a
 * bitmap, saves it as a PNG on a worker thread and hands it to MyShareSdkUtil. When the scene
 * extra is "scene_mrrw", a reported share success calls upLoadShareSuccess, which reports the
 * share to the server and, on status 0, asks MainActivity to resume its dialog. onStop and
 * onResume share mBooleanPageStop so that a callback stored on MainActivity can fire when the user
 * comes back.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lz.klcy.R;
import com.lz.klcy.bean.ShareCyBean;
import com.lz.klcy.interfac.IWxShareCallBack;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SDCardUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.QRCodeUtils.QRCodeUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ShareSdk.MyShareSdkUtil;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.UnicodeUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick handles the close icon and the four share
 * buttons; share buttons get the listener only when the server enables them.
 */
public class ActivityShare extends Activity implements View.OnClickListener{

    private Gson mGson;
    private String mStringCyid;
    private FrameLayout mFrameContent;
    private TextView mTextNickName,mTextCyCnt,mTextRank,
            mTextCyChar1,mTextCyChar2,mTextCyChar3,mTextCyChar4,
            mTextPyChar1,mTextPyChar2,mTextPyChar3,mTextPyChar4,
            mTextShiyi,mTextChuchu,mTextTip,mTextDakaDays;
    private ImageView mImageHead,mImageQrCode;
    private LinearLayout mLinearShiyi,mLinearChuchu, mLinearShareView;


    /**
     * Screen size is read once in initView and used later as the target box when the card is
     * scaled to fit.
     */
    private int mIntScreenWidth;
    private int mIntScreenHeight;


    private AntiShake mAntiShake;
    private RelativeLayout mRelativeShareBtns;
    private TextView pengyouquan;
    private TextView weixin;
    private TextView qqhaoyou;
    private TextView qqkongjian;
    /**
     * Taken from the "scene" extra and set to "scene_default" when absent or empty, so only a
     * caller that passes "scene_mrrw" gets share completions reported to the server.
     */
    private String mStringShareScene;
    /**
     * True only while a finishShare request is in flight; it drops repeat reports during that
     * window, and both callbacks reset it.
     */
    private boolean mBooleanIsUploadShareSuccess;

    /**
     * Set in onStop and never cleared here, so once the page has stopped, each later onResume
     * checks MainActivity for a pending share callback.
     */
    private boolean mBooleanPageStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that finish can remove this page again and other code can
        // look it up.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_share);
        initView();
        // Views must be bound before this call, because the request callback writes straight into
        // the fields set by initView.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        // Null when MainActivity is not registered with AppManager; the cast below relies on
        // AppManager returning an instance of the class it is asked for.
        Activity mainActivity = AppManager.getInstance().getActivity(MainActivity.class);
        // The stop flag keeps this from firing on the first resume after onCreate; it only fires
        // after the user has left the page, for example to another app, and come back.
        if(mBooleanPageStop && mainActivity != null){
            IWxShareCallBack iWxShareCallBack = ((MainActivity)mainActivity).getiWxShareCallBack();
            if(iWxShareCallBack != null){
                // The callback is fired, then cleared on MainActivity, so the same stored callback
                // is not fired again on a later resume.
                iWxShareCallBack.onShareSuccess();
                ((MainActivity)mainActivity).setiWxShareCallBack(null);
            }
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        mBooleanPageStop = true;
    }

    private void initView() {
        mStringCyid = getIntent().getStringExtra("cyid");
        // finish only schedules the close; the rest of initView and the data request in onCreate
        // still run for this call.
        if(TextUtils.isEmpty(mStringCyid)){
            finish();
        }

        mStringShareScene = getIntent().getStringExtra("scene");
        if(TextUtils.isEmpty(mStringShareScene)){
            mStringShareScene =  "scene_default";
        }


        mGson = new Gson();
        mAntiShake = new AntiShake();
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mFrameContent = findViewById(R.id.fl_content);
        pengyouquan = (TextView) findViewById(R.id.weixin_pengyouquan);
        weixin = (TextView) findViewById(R.id.weixin_haoyou);
        qqhaoyou = (TextView) findViewById(R.id.qq_haoyou);
        qqkongjian = (TextView) findViewById(R.id.qq_kongjian);
        ImageView mImageClose = findViewById(R.id.iv_close);
        mImageClose.setOnClickListener(this);


        mTextNickName = findViewById(R.id.tv_nickname);
        mImageHead = findViewById(R.id.iv_head);
        mTextCyCnt = findViewById(R.id.tv_cy_cnt);
        mTextRank = findViewById(R.id.tv_rank);
        mTextCyChar1 = findViewById(R.id.tv_cy_char1);
        mTextCyChar2 = findViewById(R.id.tv_cy_char2);
        mTextCyChar3 = findViewById(R.id.tv_cy_char3);
        mTextCyChar4 = findViewById(R.id.tv_cy_char4);
        mTextPyChar1 = findViewById(R.id.tv_py_char1);
        mTextPyChar2 = findViewById(R.id.tv_py_char2);
        mTextPyChar3 = findViewById(R.id.tv_py_char3);
        mTextPyChar4 = findViewById(R.id.tv_py_char4);
        mLinearShiyi = findViewById(R.id.ll_shiyi);
        mLinearChuchu = findViewById(R.id.ll_chuchu);
        mTextShiyi = findViewById(R.id.tv_shiyi);
        mTextChuchu = findViewById(R.id.tv_chuchu);
        mTextTip = findViewById(R.id.tv_tips);
        mImageQrCode = findViewById(R.id.iv_qrcode);
        mRelativeShareBtns = findViewById(R.id.rl_share_btns);
        mLinearShareView = findViewById(R.id.ll_share_view);
        mTextDakaDays = findViewById(R.id.tv_daka_days);
    }

    private void initDate() {
        getShareData();
    }

    private void getShareData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("action","getCyShareCfg");
        map.put("cyid",mStringCyid);
        // Posts the form fields action=getCyShareCfg and cyid; the callback below parses the body
        // as ShareCyBean and returns quietly on an empty body or a null parse result.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/game/chengyu.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                ShareCyBean shareCyBean = mGson.fromJson(result, ShareCyBean.class);
                if(shareCyBean == null){
                    return;
                }
                //请求接口成功
                if(shareCyBean.getStatus() == 0){
                    List<ShareCyBean.BtnsBean> btns = shareCyBean.getBtns();
                    // The buttons bar is shown only when the server lists at least one button;
                    // each button is shown only if its tag appears in the list.
                    if(btns != null && btns.size() >0){
                        mRelativeShareBtns.setVisibility(View.VISIBLE);
                        for(ShareCyBean.BtnsBean btnsBean:btns){
                            // Null entries and unknown tags are skipped, so those buttons keep
                            // their layout state.
                            if(btnsBean == null){
                                continue;
                            }
                            Drawable drawable = null;
                            String shareTag = btnsBean.getType();
                            int status = btnsBean.getStatus();
                            //按钮状态，1表示正常显示，其他值将按钮置为灰色状态，同时不响应分享动作。
                            if("wxq".equals(shareTag)){
                                pengyouquan.setVisibility(View.VISIBLE);
                                // A grey button gets no click listener here, which is why
                                // startShare can only be reached for buttons that have status 1.
                                if(1 == status){
                                    drawable = getResources().getDrawable(R.mipmap.weixin);
                                    pengyouquan.setOnClickListener(ActivityShare.this);
                                }else {
                                    drawable = getResources().getDrawable(R.mipmap.pyq_h);
                                }
                                pengyouquan.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                            }else if("wx".equals(shareTag)){
                                weixin.setVisibility(View.VISIBLE);
                                if(1 == status){
                                    drawable = getResources().getDrawable(R.mipmap.friend);
                                    weixin.setOnClickListener(ActivityShare.this);
                                }else {
                                    drawable = getResources().getDrawable(R.mipmap.wx_h);
                                }
                                weixin.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);


                            }else if("qq".equals(shareTag)){
                                qqhaoyou.setVisibility(View.VISIBLE);
                                if(1 == status){
                                    drawable = getResources().getDrawable(R.mipmap.qq);
                                    qqhaoyou.setOnClickListener(ActivityShare.this);
                                }else {
                                    drawable = getResources().getDrawable(R.mipmap.qq_h);
                                }
                                qqhaoyou.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }else if("qzone".equals(shareTag)){
                                qqkongjian.setVisibility(View.VISIBLE);
                                if(1 == status){
                                    drawable = getResources().getDrawable(R.mipmap.qzone);
                                    qqkongjian.setOnClickListener(ActivityShare.this);
                                }else {
                                    drawable = getResources().getDrawable(R.mipmap.qqkj_h);
                                }
                                qqkongjian.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

                            }
                        }
                    }

                    String dakaDays = shareCyBean.getDaka_days();
                    if(!TextUtils.isEmpty(dakaDays)){
                        mTextDakaDays.setText(dakaDays);
                    }

                    //用户昵称
                    String nickname = shareCyBean.getNickname();
                    if(!TextUtils.isEmpty(nickname)){
                        // The nickname is URL-decoded first and then passed through
                        // UnicodeUtil.unicodeToString, in that order.
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                    }
                    //头像地址
                    String headurl = shareCyBean.getHeadurl();
                    if(!TextUtils.isEmpty(headurl)){
                        // The decoded avatar URL is loaded into mImageHead by
                        // GlideUtil.loadCircleBitmap.
                        GlideUtil.loadCircleBitmap(ActivityShare.this,mImageHead, URLDecoder.decode(headurl));
                    }
                    //玩过的成语个数
                    String ckcnt = shareCyBean.getCkcnt();
                    if(!TextUtils.isEmpty(ckcnt)){
                        mTextCyCnt.setText(ckcnt);
                    }
                    //玩成语的等级
                    String rank = shareCyBean.getRank();
                    if(!TextUtils.isEmpty(rank)){
                        // rank is a fraction shown as a truncated percentage, e.g. "0.856" becomes
                        // 85. A non-numeric value makes BigDecimal throw out of requestSuccess.
                        int percent = new BigDecimal(rank.trim()).movePointRight(2).intValue();
                        mTextRank.setText(""+percent);
                    }
                    //成语
                    String word = shareCyBean.getWord();
                    if(!TextUtils.isEmpty(word)){
                        String cyStr = URLDecoder.decode(word);
                        // Only the first four characters are shown, one per box; a word shorter
                        // than four characters leaves all four boxes unchanged.
                        if(cyStr.length() >= 4){
                            mTextCyChar1.setText(""+cyStr.charAt(0));
                            mTextCyChar2.setText(""+cyStr.charAt(1));
                            mTextCyChar3.setText(""+cyStr.charAt(2));
                            mTextCyChar4.setText(""+cyStr.charAt(3));
                        }
                    }
                    //拼音
                    String pinyin = shareCyBean.getPinyin();
                    if(!TextUtils.isEmpty(pinyin)){
                        String pinyinStr = URLDecoder.decode(pinyin);
                        // Splits on a single space, one syllable per box; "yi ma dang xian" fills
                        // all four, extra parts are ignored, and double spaces yield empty parts
                        // that shift later syllables.
                        String[] pinyinSplit = pinyinStr.split(" ");
                        if(pinyinSplit != null){
                            if(pinyinSplit.length > 0){
                                mTextPyChar1.setText(pinyinSplit[0]);
                            }
                            if(pinyinSplit.length > 1){
                                mTextPyChar2.setText(pinyinSplit[1]);
                            }
                            if(pinyinSplit.length > 2){
                                mTextPyChar3.setText(pinyinSplit[2]);
                            }
                            if(pinyinSplit.length > 3){
                                mTextPyChar4.setText(pinyinSplit[3]);
                            }
                        }
                    }
                    //释义
                    String jbsy = shareCyBean.getJbsy();
                    if(!TextUtils.isEmpty(jbsy)){
                        // The meaning and source rows are made visible only when their values are
                        // present.
                        mLinearShiyi.setVisibility(View.VISIBLE);
                        mTextShiyi.setText(URLDecoder.decode(jbsy));
                    }
                    //出处
                    String source = shareCyBean.getSource();
                    if(!TextUtils.isEmpty(source)){
                        mLinearChuchu.setVisibility(View.VISIBLE);
                        mTextChuchu.setText(URLDecoder.decode(source));
                    }
                    //下方 文案
                    String tips = shareCyBean.getTips();
                    if(!TextUtils.isEmpty(tips)){
                        // Tips are URL-decoded and then read as HTML, so the server can send
                        // markup such as line breaks or colour tags.
                        mTextTip.setText(Html.fromHtml(URLDecoder.decode(tips)));
                    }
                    //二维码
                    String ewmurl = shareCyBean.getEwmurl();
                    if(!TextUtils.isEmpty(ewmurl)){
                        // The QR bitmap is encoded on a pool thread, and only the finished bitmap
                        // is applied on the UI thread through runOnUiThread.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The code is drawn as a 47dp square with high error correction,
                                // black on white.
                                int dp47 = ScreenUtils.dp2px(ActivityShare.this,47);
                               final Bitmap qRCodeBitmap = QRCodeUtil.createQRCodeBitmap(URLDecoder.decode(ewmurl), dp47, dp47, ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE, null, 0, null);
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // When encoding yields null, the QR image view keeps
                                       // whatever it showed before.
                                       if(qRCodeBitmap != null){
                                           mImageQrCode.setImageBitmap(qRCodeBitmap);
                                       }
                                   }
                               });
                            }
                        });
                    }

                    // Waits for the next layout pass, after the new text has been measured, so the
                    // card size read below is its real size.
                    mFrameContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the scaling runs once and is
                            // not applied again on later layout passes.
                            mFrameContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width = mFrameContent.getWidth();
                            int height = mFrameContent.getHeight();
                            if(width > 0 && height > 0){
                                // The smaller of the two ratios wins so the whole card fits; with
                                // a 1080x2160 screen, a 1000x2000 card, 176dp equal to 528px and a
                                // 72px status bar, scaleX is 1.08 and scaleY is 1560/2000 = 0.78,
                                // so the scale is 0.78.
                                float scaleX = mIntScreenWidth * 1.0f / width;
                                //屏幕高度 减去 底部关闭按钮高度,屏幕状态栏高度
                                float scaleY = (mIntScreenHeight - ScreenUtils.dp2px(ActivityShare.this,176) - StatusBarUtils.getStatusBarHeight(ActivityShare.this))* 1.0f / height;
                                float scale = scaleX < scaleY ? scaleX :scaleY;
                                // With the pivot at the bottom centre, the card scales about its
                                // bottom edge and stays centred horizontally.
                                mFrameContent.setPivotX(width/2);
                                mFrameContent.setPivotY(height);
                                mFrameContent.setScaleX(scale);
                                mFrameContent.setScaleY(scale);
                            }
                        }
                    });


                }
                //请求接口失败，或者失败
                else {
                   // A non-zero status body is handed to RequestFailStausUtil; no share buttons or
                   // card data are filled in.
                   RequestFailStausUtil.handlerRequestErrorStatus(ActivityShare.this,result);
                }
            }

            // Network failure is ignored, so the card keeps its layout defaults and no share
            // button gets a listener.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void finish() {
        // A failure while removing from AppManager is logged and swallowed so that the page still
        // closes.
        try {
            AppManager.getInstance().removeActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.finish();
        // The transition must be set right after super.finish to apply to this close.
        overridePendingTransition(R.anim.bottom_silent,R.anim.activity_bottom_out);
    }

    @Override
    public void onClick(View v) {
        // When mAntiShake.check returns true the tap is dropped, which keeps quick repeat taps
        // from starting two shares.
        if(mAntiShake.check(v)){
            return;
        }
        switch(v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.weixin_pengyouquan:
                // The numbers passed to startShare follow the index list above it: 0 and 1 use
                // IWxShareCallBack, 2 and 3 use UMShareListener.
                startShare(0);
                break;
            case R.id.weixin_haoyou:
                startShare(1);
                break;
            case R.id.qq_haoyou:
                startShare(2);
                break;
            case R.id.qq_kongjian:
                startShare(3);
                break;
            default:
                break;
        }
    }

    /*
     * 0:微信朋友圈 1:微信好友 2:QQ好友 3:QQ空间
     */
    private void startShare( final int shareType) {
        // Capture runs on the UI thread; file write and share start run on a worker thread. Only
        // buttons whose server status was 1 can reach this method.
        if(mLinearShareView == null){
            return;
        }
        // The bitmap takes the share view's current size; Bitmap.createBitmap throws if that width
        // or height is zero, as it is before the view is laid out.
        final Bitmap bitmap = Bitmap.createBitmap(mLinearShareView.getWidth(), mLinearShareView.getHeight(), Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        // 把 LinearLayout 上的视图显示到画布canvas 上
        mLinearShareView.draw(canvas);
        // Only the finished bitmap crosses to the worker thread; the folder work, file write and
        // share SDK call all run off the UI thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                //保存图片的路径
                String savePicPath = getFilesDir()+"/klcy_share/";
                File dirFile = new File(savePicPath);
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                // SDCardUtil.deleteDir is called on the folder before each new file is written
                // into it.
                SDCardUtil.deleteDir(dirFile);
                // A millisecond timestamp keeps each saved picture name distinct from the last
                // one.
                String photoFilePath = savePicPath+"klcy_share_"+System.currentTimeMillis()+".png";
                boolean saveBitmapToFile = SDCardUtil.saveBitmapToFile(photoFilePath, bitmap);
                // When saving reports false, nothing is shared and the user gets no message.
                if (saveBitmapToFile){
                    if(shareType == 0){
                        MyShareSdkUtil.shareWeChatMomentSDk(ActivityShare.this,"","",photoFilePath,bitmap,"","PIC_LOCAL",new IWxShareCallBack() {
                            @Override
                            public void onShareSuccess() {
                                // A success counts toward the server report only in the
                                // "scene_mrrw" scene; in any other scene it is ignored.
                                if("scene_mrrw".equals(mStringShareScene)){
                                    upLoadShareSuccess();

                                }
                            }

                            @Override
                            public void onShareFailed() {

                            }
                        });
                    }else  if(shareType ==  1){
                        // Same flow as target 0, through the friend share method of
                        // MyShareSdkUtil.
                        MyShareSdkUtil.shareWeChatFriendSDk(ActivityShare.this,"","",photoFilePath,bitmap,"","PIC_LOCAL",new IWxShareCallBack() {
                            @Override
                            public void onShareSuccess() {
                                if("scene_mrrw".equals(mStringShareScene)){
                                    upLoadShareSuccess();
                                }
                            }

                            @Override
                            public void onShareFailed() {

                            }
                        });
                    }else  if( shareType ==  2){
                        // QR targets report through a UMShareListener, where onResult is treated
                        // as success; onError and onCancel do nothing.
                        MyShareSdkUtil.shareQQFriendsSDK(ActivityShare.this,"","",photoFilePath,bitmap,"","PIC_LOCAL",new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // The same scene check as the other targets applies, so only
                                // "scene_mrrw" shares are reported.
                                if("scene_mrrw".equals(mStringShareScene)){
                                    upLoadShareSuccess();
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                    }else  if(shareType ==  3){
                        // Same flow as target 2, through MyShareSdkUtil.shareQQZoneSDK.
                        MyShareSdkUtil.shareQQZoneSDK(ActivityShare.this,"","",photoFilePath,bitmap,"","PIC_LOCAL",new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                if("scene_mrrw".equals(mStringShareScene)){
                                    upLoadShareSuccess();
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                    }
                }
            }
        });

    }

    /*
* 分享成功后调用
* */
    private void upLoadShareSuccess(){
        // Several success paths can reach here, from the share listeners and from the MainActivity
        // callback in onResume, so a report already in flight drops later calls.
        if(mBooleanIsUploadShareSuccess){
            return;
        }
        mBooleanIsUploadShareSuccess =  true;
        HashMap<String,String> map = new HashMap<>();
        map.put("action","finishShare");
        // Posts only action=finishShare; the body is expected as JSON with an integer "status"
        // read by JsonUtil.getInt.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/task/task.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is reset before any parsing, so a thrown JSON error still leaves later
                // reports possible.
                mBooleanIsUploadShareSuccess = false;
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getInt(jsonObject, "status");
                if(status == 0){
                    Activity mainActivity = AppManager.getInstance().getActivity(MainActivity.class);
                    if(mainActivity != null){
                        ((MainActivity)mainActivity).resumeMrrwDialog();
                    }
                }else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ActivityShare.this,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Clearing the flag on network failure lets a later share success try the report
                // again.
                mBooleanIsUploadShareSuccess = false;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is forwarded to UMShareAPI, which handles the results of screens
        // that the share SDK started from this page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
