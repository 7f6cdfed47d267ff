/*
 * Shows the signed-in user's report: initData posts a form with action getMyReport, parses the
 * reply with Gson into MyPaperBean, and fills the text views, starting three circular progress
 * animations from fractional ranks. A background task reads a local count from DbService and posts
 * it back to the UI thread. initView must run before initData, because both the network callback
 * and the background task write to views that initView binds. The content is laid out at a 375dp
 * design width and then scaled to fit the real screen width.
 */
package com.lz.klcy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.MyPaperBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.CircleProgressbarMyPaper;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * Report screen; the views it fills come from R.layout.activity_mypaper and are bound once in
 * initView.
 */
public class MyPaperResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageXueshi;
    private TextView mTextChName;
    private TextView mTextChkRank;
    private TextView mTextCykRank;
    private TextView mTextCykSj;
    private TextView mTextCjCount;
    private TextView mTextCjRank;
    private TextView mTextDkCount;
    private TextView mTextDkDays;
    private CircleProgressbarMyPaper mCirclePbCyk;
    private CircleProgressbarMyPaper mCirclePbCh;
    private CircleProgressbarMyPaper mCirclePbCj;
    /**
     * Duration in milliseconds handed to each progress bar, so each ring animates to its
     * percentage over one second.
     */
    private static final long ANIMATION_TIME = 1 * 1000;
    /**
     * Screen width in pixels, cached in initView and read later by the posted layout runnable as
     * the horizontal pivot.
     */
    private int mIntScreenWidth;
    /**
     * Six category pairs follow: each "_level" view shows a server string as is, and each "_dabai"
     * view shows a URL-decoded server string.
     */
    private TextView mTextCycg_level;
    private TextView mTextCycg_dabai;
    private TextView mTextKtcg_level;
    private TextView mTextKtcg_dabai;
    private TextView mTextPy_level;
    private TextView mTextPy_dabai;
    private TextView mTextKys_level;
    private TextView mTextKys_dabai;
    private TextView mTextCyzc_level;
    private TextView mTextCyzc_dabai;
    private TextView mTextCyjl_level;
    private TextView mTextCyjl_dabai;

    @Override
    protected void onResume() {
        // System UI hiding and status bar styling are reapplied every time the activity resumes,
        // not only at creation.
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypaper);
        initView();
        // initData runs after initView so that every field its callbacks touch is already bound.
        initData();
    }

    private void initView() {
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);

        FrameLayout flroot = findViewById(R.id.fl_root);
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar that onResume sets.
        flroot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        //下拉回弹
        ScrollView scrollview = findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);

        //计算缩放比例
        float scale = (float) (mIntScreenWidth * 1.0) / (float) (ScreenUtils.dp2px(this, 375));

        final LinearLayout llcontent = findViewById(R.id.ll_content);
        final RelativeLayout rlcontentContainer = findViewById(R.id.rl_content_container);

        FrameLayout.LayoutParams rlcontentLayoutParams = (FrameLayout.LayoutParams) rlcontentContainer.getLayoutParams();
        // The container is never narrower than the design width. In the example, 1125 > 1080, so
        // it gets 1125px and the content is then scaled down to fit.
        if (ScreenUtils.dp2px(this, 375) > mIntScreenWidth) {
            rlcontentLayoutParams.width = ScreenUtils.dp2px(this, 375);
        } else {
            rlcontentLayoutParams.width = mIntScreenWidth;
        }
        rlcontentContainer.setLayoutParams(rlcontentLayoutParams);

        // Posted so that it runs after the first layout pass, when getHeight returns the measured,
        // unscaled height.
        llcontent.post(new Runnable() {
            @Override
            public void run() {
                // The pivot sits at the top and at half the screen width, so scaling shrinks the
                // content upward and toward the centre.
                llcontent.setPivotY(0);
                llcontent.setPivotX(mIntScreenWidth / 2);
                llcontent.setScaleX(scale);
                llcontent.setScaleY(scale);

                // setScaleX/Y only change drawing, not layout size, so this is still the unscaled
                // height.
                int intHeight = llcontent.getHeight();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llcontent.getLayoutParams();
                // The layout height is set to the scaled height plus one pixel to cover float
                // truncation; for example, 2000 * 0.96 = 1920.0 gives 1921. Without this, the view
                // would keep its unscaled height and leave blank scroll space below.
                layoutParams.height = (int) (intHeight * scale + 1);
                llcontent.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams rlcontentLayoutParams = (FrameLayout.LayoutParams) rlcontentContainer.getLayoutParams();
                // The container gets the same scaled height, so the scroll view's range matches
                // what is drawn.
                rlcontentLayoutParams.height = (int) (intHeight * scale) + 1;
                rlcontentContainer.setLayoutParams(rlcontentLayoutParams);
            }
        });

        mTextCykSj = findViewById(R.id.tv_ck_sj);
        mCirclePbCyk = findViewById(R.id.pb_cyk_rank);
        mTextCykRank = findViewById(R.id.tv_cyk_rank);

        mImageXueshi = findViewById(R.id.iv_xueshi);
        mCirclePbCh = findViewById(R.id.pb_ch_rank);
        mTextChkRank = findViewById(R.id.tv_ch_rank);
        mTextChName = findViewById(R.id.tv_ch_name);

        mTextCjCount = findViewById(R.id.tv_cj_count);
        mCirclePbCj = findViewById(R.id.pb_cj_rank);
        mTextCjRank = findViewById(R.id.tv_cj_rank);

        mTextDkCount = findViewById(R.id.tv_dk_count);
        mTextDkDays = findViewById(R.id.tv_dk_days);

        mTextCycg_level = findViewById(R.id.tv_cycg_level);
        mTextCycg_dabai = findViewById(R.id.tv_cycg_dabai);
        mTextKtcg_level = findViewById(R.id.tv_ktcg_level);
        mTextKtcg_dabai = findViewById(R.id.tv_ktcg_dabai);
        mTextPy_level = findViewById(R.id.tv_py_level);
        mTextPy_dabai = findViewById(R.id.tv_py_dabai);
        mTextKys_level = findViewById(R.id.tv_kys_level);
        mTextKys_dabai = findViewById(R.id.tv_kys_dabai);
        mTextCyzc_level = findViewById(R.id.tv_cyzc_level);
        mTextCyzc_dabai = findViewById(R.id.tv_cyzc_dabai);
        mTextCyjl_level = findViewById(R.id.tv_cyjl_level);
        mTextCyjl_dabai = findViewById(R.id.tv_cyjl_dabai);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap();
        params.put("action", "getMyReport");
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/mine/mine.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply is ignored, and every view keeps its layout default.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                MyPaperBean bean = mGson.fromJson(result, MyPaperBean.class);
                int intStatus = bean.getStatus();
                // Only status 0 fills the views; any other status is passed whole to
                // RequestFailStausUtil.
                if (intStatus == 0) {
                    String ckcnt = bean.getCk_cnt();
                    String ckrank = bean.getCk_rank();
                    // Each field is applied only when it is non-empty, so a missing field leaves
                    // that view at its layout default.
                    if (!TextUtils.isEmpty(ckcnt)) {
                        mTextCykSj.setText(ckcnt);
                    }
                    if (!TextUtils.isEmpty(ckrank)) {
                        // The rank arrives as a fraction string. movePointRight(2) multiplies it
                        // by 100 and intValue truncates: "0.8765" gives 87, shown as "87%", and
                        // the ring animates to 87. A non-numeric string throws
                        // NumberFormatException from the BigDecimal constructor.
                        int intStep = new BigDecimal(ckrank.trim()).movePointRight(2).intValue();
                        mTextCykRank.setText(intStep + "%");
                        mCirclePbCyk.setCountdownTime(ANIMATION_TIME, intStep);
                        mCirclePbCyk.startCountDown();
                    }

                    String lvimg = bean.getLvimg();//成语学士图标
                    String lvname = bean.getLvname();//成语学士文案
                    String uexp_rank = bean.getUexp_rank();//成语学士占比
                    if (!TextUtils.isEmpty(lvimg)) {
                        // The icon address is URL-decoded before GlideUtil loads it into the image
                        // view.
                        GlideUtil.loadBitmap(MyPaperResultActivity.this, mImageXueshi, URLDecoder
                                .decode(lvimg));
                    }
                    if (!TextUtils.isEmpty(lvname)) {
                        mTextChName.setText(URLDecoder.decode(lvname));
                    }
                    if (!TextUtils.isEmpty(uexp_rank)) {
                        // Same fraction-to-percent conversion as the first ring, here feeding the
                        // second ring.
                        int intStep = new BigDecimal(uexp_rank.trim()).movePointRight(2).intValue();
                        mTextChkRank.setText(intStep + "%");
                        mCirclePbCh.setCountdownTime(ANIMATION_TIME, intStep);
                        mCirclePbCh.startCountDown();
                    }

                    String cj_cnt = bean.getCj_cnt();
                    String cj_rank = bean.getCj_rank();
                    if (!TextUtils.isEmpty(cj_cnt)) {
                        mTextCjCount.setText(cj_cnt);
                    }
                    if (!TextUtils.isEmpty(cj_rank)) {
                        // Same conversion again for the third ring.
                        int intStep = new BigDecimal(cj_rank.trim()).movePointRight(2).intValue();
                        mTextCjRank.setText(intStep + "%");
                        mCirclePbCj.setCountdownTime(ANIMATION_TIME, intStep);
                        mCirclePbCj.startCountDown();
                    }

                    String dk_days = bean.getDk_days();//打卡天数
                    if (!TextUtils.isEmpty(dk_days)) {
                        // Only the day count comes from the server; the count in mTextDkCount is
                        // filled from the local database below.
                        mTextDkDays.setText(dk_days);
                    }

                    // The six category blocks share one pattern: the level string is set raw and
                    // its companion string is URL-decoded first.
                    String ulevelcg = bean.getUlevel_cg();
                    String ulevelcgwin = bean.getUlevel_cg_win();
                    if (!TextUtils.isEmpty(ulevelcg)) {
                        mTextCycg_level.setText(ulevelcg);
                    }
                    if (!TextUtils.isEmpty(ulevelcgwin)) {
                        mTextCycg_dabai.setText(URLDecoder.decode(ulevelcgwin));
                    }

                    String ulevelkt = bean.getUlevel_kt();
                    String ulevelktwin = bean.getUlevel_kt_win();
                    if (!TextUtils.isEmpty(ulevelkt)) {
                        mTextKtcg_level.setText(ulevelkt);
                    }
                    if (!TextUtils.isEmpty(ulevelktwin)) {
                        mTextKtcg_dabai.setText(URLDecoder.decode(ulevelktwin));
                    }

                    String ulevelpy = bean.getUlevel_py();
                    String ulevelpywin = bean.getUlevel_py_win();
                    if (!TextUtils.isEmpty(ulevelpy)) {
                        mTextPy_level.setText(ulevelpy);
                    }
                    if (!TextUtils.isEmpty(ulevelpywin)) {
                        mTextPy_dabai.setText(URLDecoder.decode(ulevelpywin));
                    }

                    String ulevelkys = bean.getUlevel_kys();
                    String ulevelkyswin = bean.getUlevel_kys_win();
                    if (!TextUtils.isEmpty(ulevelkys)) {
                        mTextKys_level.setText(ulevelkys);
                    }
                    if (!TextUtils.isEmpty(ulevelkyswin)) {
                        mTextKys_dabai.setText(URLDecoder.decode(ulevelkyswin));
                    }

                    String ulevelzc = bean.getUlevel_zc();
                    String ulevelzcwin = bean.getUlevel_zc_win();
                    if (!TextUtils.isEmpty(ulevelzc)) {
                        mTextCyzc_level.setText(ulevelzc);
                    }
                    if (!TextUtils.isEmpty(ulevelzcwin)) {
                        mTextCyzc_dabai.setText(URLDecoder.decode(ulevelzcwin));
                    }

                    String ulevelcyjl = bean.getUlevel_jl();
                    String ulevelcyjlwin = bean.getUlevel_jl_win();
                    if (!TextUtils.isEmpty(ulevelcyjl)) {
                        mTextCyjl_level.setText(ulevelcyjl);
                    }
                    if (!TextUtils.isEmpty(ulevelcyjlwin)) {
                        mTextCyjl_dabai.setText(URLDecoder.decode(ulevelcyjlwin));
                    }

                } else {
                    //全局请求错误
                    RequestFailStausUtil.handlerRequestErrorStatus(MyPaperResultActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });

        //查询本地打卡次数
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. With no stored user id, nothing is queried and the count
                // view keeps its default.
                String strUserID = SharedPreferencesUtil.getInstance(MyPaperResultActivity.this).getUserid();
                if (TextUtils.isEmpty(strUserID)) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the stored id is not a decimal
                // integer.
                final int intCount = DbService.getInstance(MyPaperResultActivity.this).queryCntDk(Integer.parseInt(strUserID));
                // The result is posted back because views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextDkCount != null) {
                            mTextDkCount.setText(intCount + "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that mAntiShake.check flags are dropped before dispatch.
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.rl_back:
                // Back simply closes this screen.
                finish();
                break;
        }
    }
}
