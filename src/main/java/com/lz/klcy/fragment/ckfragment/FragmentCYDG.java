/*
 * Shows the user's saved idiom stories as a list grouped by the first character of each entry's sp
 * value, under a header with the saved count, level avatar, level name and rank percentage. Each
 * time the page becomes visible it reads the saved entries from the local database on a pool
 * thread and requests level info over HTTP, then applies both results on the UI thread. The
 * entries are bucketed by first character, each bucket is sorted with a Chinese collator, and the
 * result is flattened into title rows (cell type 1) and content rows (cell type 2) of up to three
 * idioms each. A letter side bar built from the same buckets jumps the list to a title row, and
 * scrolling highlights the letter of the first fully visible row.
 */
package com.lz.klcy.fragment.ckfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.adapter.cykfragment.CydgFlContentAdapter;
import com.lz.klcy.adapter.cykfragment.CykFlTitleAdapter;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserXueShiBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.RollingTextViewUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.LetterSideBar;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * setCykData returns early while any view field it uses is still null, so data that arrives before
 * initView has bound the views is dropped.
 */
public class FragmentCYDG extends BaseFragmentCkInner implements LetterSideBar.OnTouchLetterListener, View.OnClickListener {

    private int mIntScreenW;//屏幕宽度

    private LinearLayout mLinearContentContainer;//内容父布局

    private TextView mTextCyk;//成语典故

    private RollingTextView mTextCykCount;//收藏的成语典故数量

    private ImageView mImageHead;//头像

    private TextView mTextXueShiName;//学识名称

    private RollingTextView mTextXueShiRankPercent;//学识击败百分比

    //索引区域
    private TextView mTextNotice;//索引提示
    private LetterSideBar mViewIndicator;//索引控件
    private LinearLayout mLinearIndicator;//索引区域

    //数据显示
    private RecyclerView mRecyclerCyk;//列表
    /**
     * The adapter is built on this exact instance, and setCykData clears and refills it in place,
     * so assigning a new list would leave mAdapter showing the old one.
     */
    private List<CYkBean> mListData;//数据
    private MultiItemTypeAdapter mAdapter;//适配器
    /**
     * Side bar labels: "TOP" first, then one upper-cased letter per title row in the same order as
     * the rows, which onLetterSelected depends on.
     */
    private List<String> mListIndicatorString;//索引值

    //正在获取学识数据
    private boolean mBooleanIsGettingXueshiData;


    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_dg;
    }


    @Override
    protected void onPageVisible() {
        // Both loads run on every visibility, so the header and list pick up changes made on other
        // screens.
        getCykData();
        getXueShiData();

        //提示web，当前界面可见，可以进行交互
        if (null != mActivity.getmWebControl())
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_CYK, 1);

    }

    @Override
    protected void initView(View view) {
        mListIndicatorString = new ArrayList<>();
        // Every header size below is a fraction of the screen width, so the header scales with the
        // device instead of using fixed dp.
        mIntScreenW = ScreenUtils.getScreenWidth(mActivity);

        //索引提示
        mTextNotice = (TextView) view.findViewById(R.id.tv_notice);

        //成语典故
        mTextCyk = (TextView) view.findViewById(R.id.tv_cyk);

        //收藏成语典故数量
        mTextCykCount = (RollingTextView) view.findViewById(R.id.tv_cyk_count);
        RollingTextViewUtil.setCharParams(mTextCykCount);

        //设置头像框大小
        LinearLayout linearUserData = (LinearLayout) view.findViewById(R.id.ll_userdata);
        // Header keeps a 752:200 width-to-height ratio; on a 1080 px screen, integer division
        // gives rlH = 200*1080/752 = 287.
        int rlH = 200 * mIntScreenW / 752;
        LayoutParamsUtil.setFrameLayoutParams(linearUserData, mIntScreenW, rlH, null);
        // Left padding is 122/375 of the width, 351 px on a 1080 px screen.
        linearUserData.setPadding(122 * mIntScreenW / 375, 0, 0, 0);

        //头像的光环
        View viewImageHaloBg = view.findViewById(R.id.view_head_bg);
        // Halo side is 61% of the header height, 287 -> 175 px.
        int ivHaloWH = 61 * rlH / 100;
        LayoutParamsUtil.setFrameLayoutParams(viewImageHaloBg, ivHaloWH, ivHaloWH, null);

        //头像
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_head);
        // The head frame is the halo divided by 0.82, so the halo covers about 82% of it; 175/0.82
        // = 213.4 -> 213 px.
        int flHeadWH = (int) (ivHaloWH * 1f / 0.82);
        // The offsets are 24% and 32% of the header height, 68 and 91 px for rlH = 287.
        LayoutParamsUtil.setFrameLayoutParams(frameLayout, flHeadWH, flHeadWH, new int[]{24 * rlH / 100, 0, 0, 32 * rlH / 100});
        mImageHead = (ImageView) view.findViewById(R.id.iv_head);

        //文学等级名字
        mTextXueShiName = (TextView) view.findViewById(R.id.tv_levelname);
        // The level name is as wide as the halo and offset by 85% of the head frame, 0.85*213 ->
        // 181 px.
        LayoutParamsUtil.setFrameLayoutParams(mTextXueShiName, ivHaloWH, -1, new int[]{0, (int) (0.85f * flHeadWH), 0, 0});

        //更多成语
        LinearLayout linearMoreCyk = (LinearLayout) view.findViewById(R.id.ll_more_ck);
        linearMoreCyk.setOnClickListener(this);

        //文学等级百分比
        mTextXueShiRankPercent = (RollingTextView) view.findViewById(R.id.tv_xueshi_percent);
        RollingTextViewUtil.setCharParams(mTextXueShiRankPercent);


        //索引
        mViewIndicator = (LetterSideBar) view.findViewById(R.id.view_indicator);
        // While a letter is touched, the side bar shows it in mTextNotice.
        mViewIndicator.setOverLayTextView(mTextNotice);
        mViewIndicator.setOnTouchLetterListener(this);
        mLinearIndicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
        // Stays hidden until setCykData has run, and onScrolled does nothing while it is hidden.
        mLinearIndicator.setVisibility(View.GONE);

        //内容
        mLinearContentContainer = (LinearLayout) view.findViewById(R.id.ll_content_container);
        mRecyclerCyk = (RecyclerView) view.findViewById(R.id.recycler);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerCyk.setLayoutManager(linearLayoutManager);
        mListData = new ArrayList<>();
        // notifyDataSetChanged after refilling mListData is enough to redraw, because the adapter
        // reads that list directly.
        mAdapter = new MultiItemTypeAdapter(mActivity, mListData);
        mAdapter.addItemViewDelegate(new CykFlTitleAdapter());
        mAdapter.addItemViewDelegate(new CydgFlContentAdapter(mActivity));
        mRecyclerCyk.setAdapter(mAdapter);
        mRecyclerCyk.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case 0:
                        Log.e("ferfger", "onScrollStateChanged: 1");
                        break;
                    case 1:
                        Log.e("ferfger", "onScrollStateChanged: 2");
                        break;
                    case 2:
                        Log.e("ferfger", "onScrollStateChanged: 3");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager is the final local from initView; highlighting only happens
                // once labels exist and the indicator is shown.
                if (null != linearLayoutManager && null != mViewIndicator && null != mLinearIndicator
                        && mLinearIndicator.getVisibility() != View.GONE
                        && null != mListData
                        && null != mListIndicatorString && mListIndicatorString.size() > 0) {
                    // Returns -1 when no row is fully visible, for example while one row is taller
                    // than the viewport, and then nothing is highlighted.
                    int completelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    Log.e("dewfewf", "onScrollStateChanged: " + completelyVisibleItemPosition);
                    if (completelyVisibleItemPosition < 0) {
                        return;
                    }
                    // Bounds check guards against a position outside the current list contents.
                    if (completelyVisibleItemPosition >= mListData.size()) {
                        return;
                    }
                    CYkBean cYkBean = mListData.get(completelyVisibleItemPosition);
                    if (null == cYkBean) {
                        return;
                    }
                    String index = "";
                    int cellType = cYkBean.getCellType();
                    // A title row gives its letter directly; a content row takes the upper-cased
                    // first character of its first idiom's sp, the same rule used to build titles,
                    // so sp "abc" highlights "A".
                    if (cellType == 1) {
                        index = cYkBean.getCellText();
                    } else if (cellType == 2) {
                        List<CYBean> cyBeans = cYkBean.getCyBeans();
                        if (null != cyBeans && cyBeans.size() > 0) {
                            CYBean cyBean = cyBeans.get(0);
                            if (null != cyBean && !TextUtils.isEmpty(cyBean.getSp()))
                                index = ("" + cyBean.getSp().charAt(0)).toUpperCase();
                        }
                    }
                    // index stays "" when the row matches neither type, and that empty value is
                    // still passed on.
                    mViewIndicator.showSelected(index);
                }
            }
        });
    }

    //获取学识数据
    private void getXueShiData() {
        // Returns at once while a request is pending; the flag is cleared in both callbacks.
        if (mBooleanIsGettingXueshiData) return;
        mBooleanIsGettingXueshiData = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserExpLvInfo");//接口
        // Status 0 is the only success case, and the header update is posted to the UI thread; any
        // other status hands the raw body to RequestFailStausUtil.
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.sample-site.example//webservice/game/chengyu.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The flag is cleared before parsing, so if mGson throws on a bad body,
                        // later requests are still allowed.
                        mBooleanIsGettingXueshiData = false;
                        if (TextUtils.isEmpty(result)) return;
                        final UserXueShiBean userXueShiBean = mGson.fromJson(result, UserXueShiBean.class);
                        if (null == userXueShiBean) return;
                        if (userXueShiBean.getStatus() == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUserXueshiData(userXueShiBean);
                                }
                            });
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Failure only clears the flag; there is no retry, and the header keeps
                        // its previous values.
                        mBooleanIsGettingXueshiData = false;
                    }
                });
    }

    private void setUserXueshiData(UserXueShiBean userXueShiBean) {
        // Each field is set only when non-empty, so a partial response leaves the other fields as
        // they were.
        if (null == userXueShiBean) return;
        //头像
        String lvimg = userXueShiBean.getLvimg();
        if (!TextUtils.isEmpty(lvimg)) {
            GlideUtil.loadBitmap(mActivity, mImageHead, URLDecoder.decode(lvimg));
        }
        //学识名称
        String lvname = userXueShiBean.getLvname();
        if (!TextUtils.isEmpty(lvname)) {
            mTextXueShiName.setText(URLDecoder.decode(lvname));
        }
        //学识排名百分比
        String dgRank = userXueShiBean.getDg_rank();
        if (!TextUtils.isEmpty(dgRank)) {
            // dg_rank is read as a decimal fraction; movePointRight(2) turns it into a percentage
            // and intValue truncates, so "0.8567" -> 85.67 -> 85. The trim is needed because
            // BigDecimal throws NumberFormatException on spaces, as it does on any non-numeric
            // text.
            mTextXueShiRankPercent.setText("" + new BigDecimal(dgRank.trim()).movePointRight(2).intValue());
        }
    }

    //获取收藏的成语典故数据
    private void getCykData() {
        // The database read runs on the pool thread and only setCykData runs on the UI thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (null == mActivity) return;
                String userid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                // Without a stored user id nothing is loaded, and the list keeps whatever it
                // showed before.
                if (TextUtils.isEmpty(userid)) return;
                // Rows come back ordered by sp, which keeps each first-character group contiguous
                // for the grouping in setCykData; a non-numeric id makes parseInt throw.
                final List<DBbean> listDatas = DbService.getInstance(mActivity).queryAllDgOrderBySp(Integer.parseInt(userid));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCykData(listDatas);
                    }
                });
            }
        });
    }

    private void setCykData(List<DBbean> listDatas) {
        if (null == listDatas || listDatas.size() < 0 || null == mListData || null == mAdapter || null == mRecyclerCyk || null == mViewIndicator || null == mLinearIndicator || null == mListIndicatorString)
            return;

        //收藏的成语典故数量
        mTextCykCount.setText("" + listDatas.size());
        // Counts every returned row, including rows later skipped for a null entry or empty sp.
        mTextCyk.setText("成语典故 （" + listDatas.size() + "）");

        // Clearing first keeps repeated visibility from appending duplicate rows.
        mListData.clear();
        mLinearIndicator.setVisibility(View.VISIBLE);
        mRecyclerCyk.setVisibility(View.VISIBLE);

        // The "TOP" label maps to position 0 in onLetterSelected.
        mListIndicatorString.clear();
        //添加top锚点
        mListIndicatorString.add("TOP");
        List<DBbean> listAtoZ = new ArrayList<>();
        List<DBbean> listTemp = new ArrayList<>();
        String chStringSpTemp = "";
        // First pass: split the sp-ordered rows into runs sharing a first character, and re-sort
        // each run by word with a Chinese collator.
        for (int i = 0; i < listDatas.size(); i++) {
            DBbean dBbean = listDatas.get(i);
            if (null == dBbean) continue;
            String tempWord = dBbean.getSp();
            if (TextUtils.isEmpty(tempWord)) continue;
            String chStringSp = "" + tempWord.charAt(0);
            // A new first character closes the previous run, which is sorted and appended before
            // collecting starts again.
            if (!chStringSpTemp.equals(chStringSp)) {
                if (listTemp.size() > 0) {
                    Collections.sort(listTemp, new Comparator<DBbean>() {
                        Collator collator = Collator.getInstance(Locale.CHINA);

                        @Override
                        public int compare(DBbean lhs, DBbean rhs) {
                            String s1 = lhs.getWord();
                            String s2 = rhs.getWord();
                            // Any comparison with an empty word returns 1.
                            if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) return 1;
                            return collator.compare(s1, s2);
                        }
                    });
                    listAtoZ.addAll(listTemp);
                }
                listTemp.clear();
                chStringSpTemp = chStringSp;
            }
            listTemp.add(dBbean);
        }
        // The loop only flushes a run when the next one starts, so the last run is sorted and
        // appended here.
        if (listTemp.size() > 0) {
            Collections.sort(listTemp, new Comparator<DBbean>() {
                Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(DBbean lhs, DBbean rhs) {
                    String s1 = lhs.getWord();
                    String s2 = rhs.getWord();
                    if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) return 1;
                    return collator.compare(s1, s2);
                }
            });
            listAtoZ.addAll(listTemp);
            listTemp.clear();
        }

        //准备数据
        chStringSpTemp = "";
        // Second pass: builds the flat rows; e.g. 7 idioms under "b" give a title "B" with count
        // 7, then content rows of 3, 3 and 1.
        CYkBean cYkBeanTitle = null;
        CYkBean cYkBeanContent = null;
        int pos = 0;
        int posCount = 0;
        for (int i = 0; i < listAtoZ.size(); i++) {
            DBbean dBbean = listAtoZ.get(i);
            if (null == dBbean) continue;
            String tempWord = dBbean.getSp();
            if (TextUtils.isEmpty(tempWord)) continue;
            String chStringSp = "" + tempWord.charAt(0);
            // A new first character adds a title row and its side bar label together, keeping the
            // two in the same order, and resets the row fill (pos) and the group count (posCount).
            if (!chStringSpTemp.equals(chStringSp)) {
                //新的首字母，创建标题item
                cYkBeanTitle = new CYkBean();
                cYkBeanTitle.setCellText(chStringSp.toUpperCase());
                cYkBeanTitle.setCellType(1);
                mListData.add(cYkBeanTitle);

                mListIndicatorString.add(chStringSp.toUpperCase());

                chStringSpTemp = chStringSp;
                pos = 0;
                posCount = 0;
            }
            //成语典故数量++
            ++posCount;
            // The title count is rewritten for each idiom, so it ends at the group's size.
            if (null != cYkBeanTitle) {
                cYkBeanTitle.setCount(posCount);
            }

            //相同声母成语典故的显示，一次性3个
            if (pos == 0) {
                //创建内容item
                cYkBeanContent = new CYkBean();
                cYkBeanContent.setCellType(2);
                cYkBeanContent.setCyBeans(new ArrayList<CYBean>());
                mListData.add(cYkBeanContent);
            }
            // When pos is 0 a new content row was just added above, so cYkBeanContent always
            // points at the row being filled.
            List<CYBean> cyBeans = cYkBeanContent.getCyBeans();
            CYBean cyBean = new CYBean();
            cyBean.setWord(dBbean.getWord());
            cyBean.setTouchCount(dBbean.getCount());
            cyBean.setCyid(dBbean.getCyid());
            cyBean.setSp(dBbean.getSp());
            cyBeans.add(cyBean);
            ++pos;
            // After three idioms pos wraps to 0, so the next idiom opens a new content row.
            if (pos >= 3) {
                //重置
                pos = 0;
            }
        }
        // Posted sizing sets the side bar height after layout, once the container height is known.
        setIndicatorParams();
        mAdapter.notifyDataSetChanged();

        // dp2px converts 11 dp to pixels for the side bar.
        mViewIndicator.setLetters(mListIndicatorString, ScreenUtils.dp2px(mActivity, 11));
    }

    private void setIndicatorParams() {
        if (null == mLinearContentContainer)
            return;
        // Posting delays the measurement until after layout; read earlier, getHeight can still be
        // 0.
        mLinearContentContainer.post(new Runnable() {
            @Override
            public void run() {
                if (null != mListIndicatorString && mListIndicatorString.size() > 0 && mLinearIndicator != null) {
                    // Usable height is the container minus 30 dp, and each label needs 21 dp.
                    int totalH = mLinearContentContainer.getHeight() - ScreenUtils.dp2px(mActivity, 30);
                    int oneCellH = ScreenUtils.dp2px(mActivity, 21);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearIndicator.getLayoutParams();
                    // One spare cell is reserved: "TOP" plus 5 letters needs 7*21 = 147 dp, so a
                    // fixed height is used when that fits and the bar fills its parent otherwise.
                    if ((mListIndicatorString.size() + 1) * oneCellH < totalH) {
                        params.height = oneCellH * (mListIndicatorString.size() + 1);
                    } else {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    mLinearIndicator.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onLetterSelected(String letter) {
        // Empty letters are ignored.
        if (TextUtils.isEmpty(letter)) return;
        if (null != mRecyclerCyk) {
            if (null == mListData) return;
            // Stopping the scroll first keeps an ongoing fling from carrying the list past the
            // jump target.
            mRecyclerCyk.stopScroll();
            // The do/while(false) lets "TOP" break out with position 0; otherwise the first row
            // whose cell text equals the letter is used, and if none matches the list goes to the
            // top. An offset of 0 puts that row at the top edge.
            int position = 0;
            do {
                if ("TOP".equals(letter)) break;
                for (int i = 0; i < mListData.size(); i++) {
                    CYkBean cYkBean = mListData.get(i);
                    if (null == cYkBean) continue;
                    if (letter.equals(cYkBean.getCellText())) {
                        position = i;
                        break;
                    }
                }
            } while (false);
            ((LinearLayoutManager) mRecyclerCyk.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // mAntiShake drops taps that follow too closely on the previous one.
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.ll_more_ck://跳转到vip页面
                // The "CzVip" method is handed to ClickUtil, which performs the navigation.
                ClickBean cb = new ClickBean();
                cb.setMethod("CzVip");
                ClickUtil.click(mActivity, cb);
                break;
        }
    }
}
