/*
 * Shows the detail page for one story idiom, identified by the "cyid" intent extra. onCreate sizes
 * and looks up the views in initView, then getCyData posts a form request for the entry. A
 * response with status 0 is parsed with the inherited mGson into DgDetailBean and handed to
 * setData; other statuses go to RequestFailStausUtil. setData fills in the source line, loads the
 * rounded background image and, only once that image arrives, writes the idiom characters and
 * pinyin onto the card; it also formats the story text.
 */
package com.lz.klcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.lz.klcy.R;
import com.lz.klcy.bean.DgDetailBean;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.html.KlcyTextUtils;
import com.lz.klcy.view.CySourceLinear;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

public class DgDetailActivity extends BaseActivity implements View.OnClickListener {
    private String mStringCyid;
    private int mIntScreenWidth;
    private LinearLayout mLinearChuchuContainer;
    private CySourceLinear mLinearChuchu;

    private FrameLayout mFrameCyContainer;
    private ImageView mImageCyBg;

    private TextView mTextCyChar1,mTextCyChar2,mTextCyChar3,mTextCyChar4;
    private TextView mTextCypy1,mTextCypy2,mTextCypy3,mTextCypy4;
    private TextView mTextStory;

    private int mIntPicW,mIntPicH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_detail);
        Intent intent = getIntent();
        mStringCyid = intent.getStringExtra("cyid");
        // A missing cyid closes the page.
        if (TextUtils.isEmpty(mStringCyid)) {
            finish();
        }
        initView();

        getCyData();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this,true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        ((RelativeLayout) findViewById(R.id.backarea)).setOnClickListener(this);
        mLinearChuchuContainer = (LinearLayout) findViewById(R.id.ll_chuchu_container);
        mLinearChuchu = (CySourceLinear) findViewById(R.id.ll_story_cy_cc);

        mFrameCyContainer = (FrameLayout) findViewById(R.id.fl_cy_container);
        // The card is 580/750 of the screen width, and its height keeps a 580:210 ratio using
        // integer math. On a 1080 px screen, W = 1080*580/750 = 835 and H = 835*210/580 = 302.
        mIntPicW = mIntScreenWidth * 580 / 750;
        mIntPicH = mIntPicW * 210 / 580;
        LayoutParamsUtil.setLinearLayoutParams(mFrameCyContainer, mIntPicW, mIntPicH, null);
        mImageCyBg = (ImageView) findViewById(R.id.iv_cy_bg);
        mTextCyChar1 = (TextView) findViewById(R.id.tv_index_cy_char1);
        mTextCyChar2 = (TextView) findViewById(R.id.tv_index_cy_char2);
        mTextCyChar3 = (TextView) findViewById(R.id.tv_index_cy_char3);
        mTextCyChar4 = (TextView) findViewById(R.id.tv_index_cy_char4);
        mTextCypy1 = (TextView) findViewById(R.id.tv_index_cy_py1);
        mTextCypy2 = (TextView) findViewById(R.id.tv_index_cy_py2);
        mTextCypy3 = (TextView) findViewById(R.id.tv_index_cy_py3);
        mTextCypy4 = (TextView) findViewById(R.id.tv_index_cy_py4);
        mTextStory = (TextView) findViewById(R.id.tv_index_story);
    }

    private void getCyData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getStoryInfo");
        params.put("cyid", mStringCyid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiom-game.example//webservice/game/story.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body or a null parse is dropped silently. Status 0 counts as success,
                // and any other status passes the raw result to the error handler.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                DgDetailBean dgDetailBean = mGson.fromJson(result, DgDetailBean.class);
                if (dgDetailBean == null) {
                    return;
                }
                if (dgDetailBean.getStatus() == 0) {
                    setData(dgDetailBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(DgDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    private void setData(final DgDetailBean dgDetailBean) {
        if (dgDetailBean == null) {
            return;
        }
        String chuchu = dgDetailBean.getChuchu();
        if (!TextUtils.isEmpty(chuchu)) {
            mLinearChuchuContainer.setVisibility(View.VISIBLE);
            // The source line is capped at 70% of the screen width, for example 756 px on a 1080
            // px screen.
            int maxW = (int) (mIntScreenWidth * 0.7f);
            mLinearChuchu.setMaxWidth(maxW);
            mLinearChuchu.setTextBold(true);
            // Text fields from the server arrive URL-encoded and are decoded before display.
            mLinearChuchu.setSource(URLDecoder.decode(chuchu));
        } else {
            mLinearChuchuContainer.setVisibility(View.GONE);
        }

        String bimg = dgDetailBean.getBimg();
        if (!TextUtils.isEmpty(bimg)) {
            int radius = ScreenUtils.dp2px(this, 10);
            // The image is loaded at card size with all four corners rounded by 10 dp. The card
            // and its text are filled only in the success callback, so if the image fails the
            // characters and pinyin are never shown.
            GlideUtil.loadFourRoundBitmap(this, mImageCyBg, URLDecoder.decode(bimg),
                    radius, radius, radius, radius, mIntPicW, mIntPicH, new GlideUtil.IOnLoadSuccess() {
                @Override
                public void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mFrameCyContainer.setVisibility(View.VISIBLE);
                    String word = dgDetailBean.getWord();
                    if (!TextUtils.isEmpty(word))  {
                        word = URLDecoder.decode(word);
                        // Only the first four characters are used, one per view. A shorter word
                        // leaves the remaining views untouched, and a five-character word loses
                        // its last character.
                        if (word.length() > 0) {
                            mTextCyChar1.setText(word.charAt(0) + "");
                        }
                        if (word.length() > 1) {
                            mTextCyChar2.setText(word.charAt(1) + "");
                        }
                        if (word.length() > 2) {
                            mTextCyChar3.setText(word.charAt(2) + "");
                        }
                        if (word.length() > 3) {
                            mTextCyChar4.setText(word.charAt(3) + "");
                        }
                    }
                    String pinyin = dgDetailBean.getPinyin();
                    if (!TextUtils.isEmpty(pinyin)) {
                        pinyin = URLDecoder.decode(pinyin);
                        // Pinyin is split on single spaces, one syllable per view. A double space
                        // yields an empty entry that shifts later syllables; for example, "a  b"
                        // gives "a", "" and "b".
                        String[] pys = pinyin.split(" ");
                        if (pys != null) {
                            if (pys.length > 0) {
                                mTextCypy1.setText(pys[0]);
                            }
                            if (pys.length > 1) {
                                mTextCypy2.setText(pys[1]);
                            }
                            if (pys.length > 2) {
                                mTextCypy3.setText(pys[2]);
                            }
                            if (pys.length > 3) {
                                mTextCypy4.setText(pys[3]);
                            }
                        }
                    }
                }
            });
        }
        String story = dgDetailBean.getStory();
        if (!TextUtils.isEmpty(story)) {
            // The story is set independently of the image load, with the numeric, colour and flag
            // arguments passed to KlcyTextUtils.setDGStoryText as they stand.
            KlcyTextUtils.setDGStoryText(this, mTextStory, URLDecoder.decode(story), 23, 2, "#3493ff", 7, 17, true, -1, false, 0, "");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that the inherited mAntiShake.check flags are dropped before the switch.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {

            case R.id.backarea:
                finish();
                break;
            default:
                break;
        }
    }
}
