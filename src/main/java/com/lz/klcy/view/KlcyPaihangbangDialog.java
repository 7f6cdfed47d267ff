/*
 * Shows a game leaderboard in a dialog whose layout, colors, server endpoint and label text are
 * all chosen by the type string passed to the constructor. onCreate picks one of two layouts,
 * sizes the window, styles the views in initView and loads tab 0 through getData. getData serves a
 * cached response for the tab if one exists. Otherwise it posts a form request and, on a status 0
 * reply, caches it and hands it to setData, which refills the list behind the RecyclerView adapter
 * and the current user's row. For types "kys", "py" and "zc", three tab views call getData with
 * positions 0 to 2; other types only ever load position 0.
 */
package com.lz.klcy.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.adapter.klcypaihangbang.KlcyPaihangbangAdapter;
import com.lz.klcy.bean.KlcyPaihangbangBean;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 游戏排行榜弹窗
 */

public class KlcyPaihangbangDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "KlcyPaihangbangDialog";

    /**
     * Type code that selects layout, colors, title images, request endpoint, mode parameter and
     * label text; a code matching none of the branches gets the second layout, no recoloring, no
     * labels and the same endpoint as "cg".
     */
    private String mStringType;
    /**
     * Window width and height as given to the constructor, copied into the window's layout params
     * in onCreate.
     */
    private int mIntDialogW;
    private int mintDialogH;
    private Activity mActivity;

    private ImageView mImageHead;
    /**
     * Title image swapped per tab in setData; it is looked up only for "kys", "py" and "zc", so it
     * stays null for every other type.
     */
    private ImageView mImageTitle;
    private TextView mTextName;
    private TextView mTextDes1;
    private TextView mTextDes2;
    private TextView mTextLevel;
    private TextView mTextRank;
    /**
     * Tab views for positions 0, 1 and 2; only looked up and wired for "kys", "py" and "zc", so
     * they stay null for other types.
     */
    private View mViewButton1;
    private View mViewButton2;
    private View mViewButton3;

    /**
     * Per-tab cache of the last status 0 response, indexed by tab position; a non-null entry lets
     * getData skip the network. Nothing here clears them, so a tab keeps showing its first
     * successful load for the dialog's lifetime.
     */
    private KlcyPaihangbangBean mKlcyPaihangbangBean0;
    private KlcyPaihangbangBean mKlcyPaihangbangBean1;
    private KlcyPaihangbangBean mKlcyPaihangbangBean2;

    /**
     * 是否已经在请求接口获取数据了
     */
    private boolean mBooleanIsLoadinData;

    /**
     * 排行榜适配器
     */
    private List<KlcyPaihangbangBean.ItemsBean> mListData;
    /**
     * Adapter built on mListData; setData refills that same list in place and then notifies, so
     * the list object must not be replaced.
     */
    private KlcyPaihangbangAdapter mAdapter;

    /**
     * 控件
     */
    private RecyclerView mRecyclerView;

    /**
     * Only stores the arguments; views are not looked up until onCreate runs.
     */
    public KlcyPaihangbangDialog(Activity activity, int dialogW, int dialogH, String type) {
        super(activity, R.style.AlertDialog);
        this.mActivity = activity;
        this.mIntDialogW = dialogW;
        this.mintDialogH = dialogH;
        this.mStringType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three types get the layout with a title image and three tab views, and initView
        // looks those views up only for the same three types, so both lists of type codes must
        // stay in step.
        if ("kys".equals(mStringType) || "zc".equals(mStringType) || "py".equals(mStringType)) {
            setContentView(R.layout.alert_klcy_kyx_zc_paihangbang);
        } else {
            setContentView(R.layout.alert_h5_paihangbang);
        }

        // 弹窗大小
        Window window = getWindow();
        // Applies the constructor's width and height to the window; setAttributes is what makes
        // the changed params take effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = mintDialogH;
        params.width = mIntDialogW;
        window.setAttributes(params);

        // initView must run first, because setData, reached from getData, writes into the views
        // and the adapter that initView creates.
        initView();
        getData(0);
    }

    private void initView() {
        // Close area; onClick dismisses the dialog for this id.
        findViewById(R.id.view_close).setOnClickListener(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_container);

        //排名 名字 积分
        mTextRank = (TextView) findViewById(R.id.tv_rank);
        mTextName = (TextView) findViewById(R.id.tv_name);
        mTextDes1 = (TextView) findViewById(R.id.tv_des1);
        mTextDes2 = (TextView) findViewById(R.id.tv_des2);
        mTextLevel = (TextView) findViewById(R.id.tv_level);
        mImageHead = (ImageView) findViewById(R.id.iv_head);
        TextView textViewMyRank = (TextView) findViewById(R.id.tv_myrank);

        //背景图片
        ImageView imageViewBg = (ImageView) findViewById(R.id.iv_bg);

        //关闭按钮
        ImageView imageViewClose = (ImageView) findViewById(R.id.iv_close);

        // Each branch recolors the user's rank row and swaps the background and close images; a
        // type matching no branch keeps the layout's own colors and images.
        if ("cg".equals(mStringType)) {
            //闯关
            mTextRank.setTextColor(Color.parseColor("#fffa7b"));
            mTextLevel.setTextColor(Color.parseColor("#fffa7b"));
            mTextDes1.setTextColor(Color.parseColor("#00cf92"));
            mTextDes2.setTextColor(Color.parseColor("#00cf92"));
            textViewMyRank.setTextColor(Color.parseColor("#00cf92"));
            imageViewBg.setImageResource(R.mipmap.ranking_cg_bg);
            imageViewClose.setImageResource(R.mipmap.ranking_cg_close);
        } else if ("kt".equals(mStringType)) {
            //看图
            mTextRank.setTextColor(Color.parseColor("#ffdc42"));
            mTextLevel.setTextColor(Color.parseColor("#ffdc42"));
            mTextDes1.setTextColor(Color.parseColor("#94c0ff"));
            mTextDes2.setTextColor(Color.parseColor("#94c0ff"));
            textViewMyRank.setTextColor(Color.parseColor("#94c0ff"));
            imageViewClose.setImageResource(R.mipmap.ranking_kt_close);
            imageViewBg.setImageResource(R.mipmap.ranking_kt_bg);
        } else if ("kys".equals(mStringType)) {
            //看意思
            mImageTitle = (ImageView) findViewById(R.id.iv_title);

            //游戏列表按钮
            mViewButton1 = findViewById(R.id.view_type1);
            mViewButton1.setOnClickListener(this);
            mViewButton2 = findViewById(R.id.view_type2);
            mViewButton2.setOnClickListener(this);
            mViewButton3 = findViewById(R.id.view_type3);
            mViewButton3.setOnClickListener(this);

            mTextRank.setTextColor(Color.parseColor("#ffdc42"));
            mTextLevel.setTextColor(Color.parseColor("#ffdc42"));
            mTextDes1.setTextColor(Color.parseColor("#86fee7"));
            mTextDes2.setTextColor(Color.parseColor("#86fee7"));
            textViewMyRank.setTextColor(Color.parseColor("#86fee7"));
            imageViewClose.setImageResource(R.mipmap.ranking_kys_close);
            imageViewBg.setImageResource(R.mipmap.ranking_kys_bg);
            // Starts on the tab 0 title; setData swaps it when another tab is shown.
            mImageTitle.setImageResource(R.mipmap.ranking_kys_top1);
        } else if ("py".equals(mStringType)) {
            //拼音
            mImageTitle = (ImageView) findViewById(R.id.iv_title);
            mViewButton1 = findViewById(R.id.view_type1);
            mViewButton1.setOnClickListener(this);
            mViewButton2 = findViewById(R.id.view_type2);
            mViewButton2.setOnClickListener(this);
            mViewButton3 = findViewById(R.id.view_type3);
            mViewButton3.setOnClickListener(this);
            mTextRank.setTextColor(Color.parseColor("#ffdc42"));
            mTextLevel.setTextColor(Color.parseColor("#ffdc42"));
            mTextDes1.setTextColor(Color.parseColor("#86fee7"));
            mTextDes2.setTextColor(Color.parseColor("#86fee7"));
            textViewMyRank.setTextColor(Color.parseColor("#86fee7"));
            imageViewClose.setImageResource(R.mipmap.ranking_kpy_close);
            imageViewBg.setImageResource(R.mipmap.ranking_kys_bg);
            mImageTitle.setImageResource(R.mipmap.ranking_kpy_top1);
        } else if ("zc".equals(mStringType)) {
            //找茬
            mImageTitle = (ImageView) findViewById(R.id.iv_title);
            mTextRank.setTextColor(Color.parseColor("#ffdc42"));
            mTextLevel.setTextColor(Color.parseColor("#ffdc42"));
            mTextDes1.setTextColor(Color.parseColor("#86fee7"));
            mTextDes2.setTextColor(Color.parseColor("#86fee7"));
            textViewMyRank.setTextColor(Color.parseColor("#86fee7"));
            imageViewClose.setImageResource(R.mipmap.ranking_zckys_close);
            imageViewBg.setImageResource(R.mipmap.ranking_zc_bg);
            mImageTitle.setImageResource(R.mipmap.ranking_zc_top1);
            //游戏列表按钮
            mViewButton1 = findViewById(R.id.view_type1);
            mViewButton1.setOnClickListener(this);
            mViewButton2 = findViewById(R.id.view_type2);
            mViewButton2.setOnClickListener(this);
            mViewButton3 = findViewById(R.id.view_type3);
            mViewButton3.setOnClickListener(this);
        } else if ("jl".equals(mStringType)) {
            //接龙
            mTextRank.setTextColor(Color.parseColor("#ffdc42"));
            mTextLevel.setTextColor(Color.parseColor("#ffdc42"));
            mTextDes1.setTextColor(Color.parseColor("#9eeec5"));
            mTextDes2.setTextColor(Color.parseColor("#9eeec5"));
            textViewMyRank.setTextColor(Color.parseColor("#9eeec5"));
            imageViewBg.setImageResource(R.mipmap.ranking_jl_bg);
            imageViewClose.setImageResource(R.mipmap.ranking_jl_close);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_h5_game_paihangbang);
        //设置布局管理器。默认是垂直滑动的。
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mListData = new ArrayList<>();
        mAdapter = new KlcyPaihangbangAdapter(mActivity, R.layout.item_klcy_paihang, mListData);
        mAdapter.setmStringType(mStringType);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载数据
     */
    private void getData(final int position) {
        // Resolves the cache slot for the tab; a position outside 0 to 2 leaves itemsBean null and
        // goes on to a request that carries no mode value.
        KlcyPaihangbangBean itemsBean = null;
        if (position == 0) {
            itemsBean = mKlcyPaihangbangBean0;
        } else if (position == 1) {
            itemsBean = mKlcyPaihangbangBean1;
        } else if (position == 2) {
            itemsBean = mKlcyPaihangbangBean2;
        }

        // A cached tab is redrawn at once without touching the loading flag or the network, e.g.
        // tapping tab 1 after it loaded once just calls setData with mKlcyPaihangbangBean1 and 1.
        if (itemsBean != null) {
            setData(itemsBean, position);
            return;
        }

        // 判断是否已经在加载数据，进行防抖
        if (mBooleanIsLoadinData) {
            return;
        }
        // Only one request runs at a time: a tap on any uncached tab while a request is pending
        // returns above and is dropped, not queued. Both callbacks clear the flag again.
        mBooleanIsLoadinData = true;

        String url;
        HashMap<String, String> params = new HashMap<>();
        // Every request sends action=getRanking; tabbed types add a mode built from the type and
        // the tab number plus one, e.g. type "py" at position 2 sends mode=py3.
        params.put("action", "getRanking");

        if ("cg".equals(mStringType)) {
            url = "https://api.rankserver.example//webservice/game/chaungguan.ashx";
        } else if ("kt".equals(mStringType)) {
            url = "https://api.rankserver.example//webservice/game/kantu.ashx";
        } else if ("kys".equals(mStringType)) {
            if (position == 0) {
                params.put("mode", "kys1");
            } else if (position == 1) {
                params.put("mode", "kys2");
            } else if (position == 2) {
                params.put("mode", "kys3");
            }
            url = "https://api.rankserver.example//webservice/game/kanyisi.ashx";
        } else if ("py".equals(mStringType)) {
            if (position == 0) {
                params.put("mode", "py1");
            } else if (position == 1) {
                params.put("mode", "py2");
            } else if (position == 2) {
                params.put("mode", "py3");
            }
            url = "https://api.rankserver.example//webservice/game/pinyin.ashx";
        } else if ("zc".equals(mStringType)) {
            if (position == 0) {
                params.put("mode", "zc1");
            } else if (position == 1) {
                params.put("mode", "zc2");
            } else if (position == 2) {
                params.put("mode", "zc3");
            }
            url = "https://api.rankserver.example//webservice/game/zhaocha.ashx";
        } else if ("jl".equals(mStringType)) {
            url = "https://api.rankserver.example//webservice/game/jielong.ashx";
        } else {
            // An unrecognized type falls back to the same endpoint as "cg", with no mode value.
            url = "https://api.rankserver.example//webservice/game/chaungguan.ashx";
        }

        // position is captured by the callback, so the reply is cached and shown under the tab
        // that asked for it; if the user switched to a cached tab meanwhile, this reply still
        // replaces what is on screen.
        HttpUtil.getInstance().postFormRequest(mActivity, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                try {
                    // Cleared before any early return, so an empty or unparseable reply does not
                    // block later requests.
                    mBooleanIsLoadinData = false;

                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    KlcyPaihangbangBean itemsBean = new Gson().fromJson(result, KlcyPaihangbangBean.class);
                    if (itemsBean == null) {
                        return;
                    }
                    // Only status 0 replies are cached; an error reply leaves the slot null, so
                    // the next tap on that tab requests again.
                    if (itemsBean.getStatus() != 0) {
                        // 错误状态不缓存
                    } else if (position == 0) {
                        mKlcyPaihangbangBean0 = itemsBean;
                    } else if (position == 1) {
                        mKlcyPaihangbangBean1 = itemsBean;
                    } else if (position == 2) {
                        mKlcyPaihangbangBean2 = itemsBean;
                    }

                    // A non-zero status passes the raw reply to the shared error handler and
                    // leaves the screen as it was.
                    if (itemsBean.getStatus() == 0) {
                        // 请求成功
                        setData(itemsBean, position);
                    } else {
                        //处理错误状态
                        RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    }
                } catch (Exception e) {
                    // Parse or view errors are only logged; the loading flag was already reset
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only unlocks further requests; nothing is shown and nothing is
                // cached.
                mBooleanIsLoadinData = false;
            }
        });
    }

    /**
     * Redraws the dialog from one response in three steps: title image for the tab, ranking rows,
     * then the user's own row. The title step runs only for "kys", "py" and "zc", the types for
     * which mImageTitle was looked up.
     */
    private void setData(KlcyPaihangbangBean itemsBean, int position) {
        if (itemsBean == null) {
            return;
        }

        if ("kys".equals(mStringType)) {
            if (position == 0) {
                mImageTitle.setImageResource(R.mipmap.ranking_kys_top1);
            } else if (position == 1) {
                mImageTitle.setImageResource(R.mipmap.ranking_kys_top2);
            } else if (position == 2) {
                mImageTitle.setImageResource(R.mipmap.ranking_kys_top3);
            }
        } else if ("py".equals(mStringType)) {
            if (position == 0) {
                mImageTitle.setImageResource(R.mipmap.ranking_kpy_top1);
            } else if (position == 1) {
                mImageTitle.setImageResource(R.mipmap.ranking_kpy_top2);
            } else if (position == 2) {
                mImageTitle.setImageResource(R.mipmap.ranking_kpy_top3);
            }
        } else if ("zc".equals(mStringType)) {
            if (position == 0) {
                mImageTitle.setImageResource(R.mipmap.ranking_zc_top1);
            } else if (position == 1) {
                mImageTitle.setImageResource(R.mipmap.ranking_zc_top2);
            } else if (position == 2) {
                mImageTitle.setImageResource(R.mipmap.ranking_zc_top3);
            }
        }

        //排行榜
        List<KlcyPaihangbangBean.ItemsBean> listData = itemsBean.getItems();
        // A null items list keeps the rows already shown, which may belong to another tab; an
        // empty list clears them.
        if (listData != null) {
            mListData.clear();
            mListData.addAll(listData);
            mAdapter.notifyDataSetChanged();
        }

        //我的信息
        KlcyPaihangbangBean.MyinfoBean myInfo = itemsBean.getMyinfo();
        // Each field is URL-decoded before display. An empty avatar clears the image and an empty
        // level shows "0", while an empty nickname or rank leaves the previous text in place.
        if (myInfo != null) {
            String headurl = myInfo.getHeadurl();
            String nickName = myInfo.getNickname();
            String userLevel = myInfo.getUser_level();
            String userRank = myInfo.getUser_rank();
            //头像
            if (!TextUtils.isEmpty(headurl)) {
                GlideUtil.loadCircleBitmap(mActivity, mImageHead, URLDecoder.decode(headurl));
            } else {
                mImageHead.setImageBitmap(null);
            }
            //昵称
            if (!TextUtils.isEmpty(nickName)) {
                String userName = UnicodeUtil.unicodeToString(URLDecoder.decode(nickName));
                mTextName.setText(userName);
            }
            //关数
            if (!TextUtils.isEmpty(userLevel)) {
                mTextLevel.setText(URLDecoder.decode(userLevel));
            } else {
                mTextLevel.setText("0");
            }
            //排名
            if (!TextUtils.isEmpty(userRank)) {
                mTextRank.setText(URLDecoder.decode(userRank));
            }

            // Text placed before and after the level value: "cg" and "kt" share one pair, "kys",
            // "py" and "zc" share another, and types matching no branch keep the layout's text.
            if ("cg".equals(mStringType)) {
                mTextDes1.setText("当前第");
                mTextDes2.setText("关");
            } else if ("kt".equals(mStringType)) {
                mTextDes1.setText("当前第");
                mTextDes2.setText("关");
            } else if ("kys".equals(mStringType) || "py".equals(mStringType)) {
                mTextDes1.setText("答对");
                mTextDes2.setText("题");
            } else if ("jl".equals(mStringType)) {
                mTextDes1.setText("最高接了");
                mTextDes2.setText("个");
            } else if ("zc".equals(mStringType)) {
                mTextDes1.setText("答对");
                mTextDes2.setText("题");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three tab cases are reachable only for "kys", "py" and "zc", the types whose tab
        // views initView wires to this listener.
        switch (v.getId()) {
            //关闭按钮
            case R.id.view_close:
                dismiss();
                break;
            case R.id.view_type1:
                getData(0);
                break;
            case R.id.view_type2:
                getData(1);
                break;
            case R.id.view_type3:
                getData(2);
                break;
        }
    }
}
