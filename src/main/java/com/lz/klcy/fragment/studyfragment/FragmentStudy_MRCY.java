/*
 * Daily idiom page. When the page becomes visible, it posts a getMrCy form request. A response
 * that differs from the last one is parsed into a MrcyBean. A pool thread then fills each item's
 * touch count from the local database and posts the list into the adapter on the UI thread.
 * Parsing also chains a getTodayInfo request, whose answer sets the check-in button state, the
 * learned or pending count and the check-in days. Two boolean flags stop either request from being
 * started again while it is in flight. The hasdaka value from the second request also decides
 * whether tapping the check-in area opens DKActivity.
 */
package com.lz.klcy.fragment.studyfragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.adapter.cykfragment.MrcyAdapter;
import com.lz.klcy.bean.DkStudyBean;
import com.lz.klcy.bean.MrcyBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.CalendarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 每日成语
 */
public class FragmentStudy_MRCY extends BaseFragmentStudyInner implements View.OnClickListener {
    private RecyclerView mRecycler;
    private MrcyAdapter mAdapter;
    private List<CYBean> mListData;

    private TextView mTextMrdk;//每日打卡
    private TextView mTextDays;//打卡天数
    private TextView mTextStudyCnt;//学习或者待学习的词数
    private TextView mTextStudyCntDes;


    /**
     * Holds the last raw getMrCy response. An identical later response skips parsing and only
     * refreshes the check-in data.
     */
    private String mStringData;//每日成语数据

    private boolean mBooleanIsLoadingMrcyData;//标记是否正在下载每日成语的数据
    private boolean mBooleanIsgetDkData;//标记是否正在下载打卡数据（非每日典故）

    /**
     * Starts as "1", so tapping the check-in area does nothing until getTodayInfo reports "0".
     */
    private String mStringHasdaka = "1";
    /**
     * Written on a pool thread in setMrcyData and read by the getTodayInfo callbacks and UI
     * runnables. It is null until the first successful parse, which disables the check-in panel
     * updates.
     */
    private List<CYBean> mrcyItems;
    private LinearLayout mLinearStudyDes;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mrcy;
    }

    @Override
    protected void onPageVisible() {
        // The request runs on every visible call. The loading flag drops calls made while one
        // request is still pending.
        getMrcyData();

        // The page-appear event is sent to the web control only when MainActivity has one.
        if (mActivity.getmWebControl() != null) {
            JsUtil.webLoadJs(mActivity.getmWebControl(), "pageViewDidAppear", MainActivity.MENU_STUDY, 0);
        }

    }

    @Override
    protected void initView(View view) {

        // The adapter keeps this list reference, so later updates clear and refill it in place
        // instead of replacing it.
        mListData = new ArrayList<>();

        mRecycler = (RecyclerView) view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MrcyAdapter(mActivity, R.layout.item_mrcy, mListData);
        mRecycler.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mTextMrdk = (TextView) view.findViewById(R.id.tv_index_mrdk);
        LinearLayout mLinearMrkd = (LinearLayout) view.findViewById(R.id.ll_mrdk);
        mTextDays = (TextView) view.findViewById(R.id.tv_dk_days);
        mLinearMrkd.setOnClickListener(this);

        mTextStudyCnt = (TextView) view.findViewById(R.id.tv_study_cnt);
        mTextStudyCntDes = (TextView) view.findViewById(R.id.tv_study_des);
        mLinearStudyDes = (LinearLayout) view.findViewById(R.id.ll_study_des);

        ImageView mImageViewCYKData = (ImageView) view.findViewById(R.id.iv_cyck);
        mImageViewCYKData.setOnClickListener(this);

    }

    /**
     * 请求每日成语数据
     */
    private void getMrcyData() {
        if (mBooleanIsLoadingMrcyData) {
            return;
        }
        mBooleanIsLoadingMrcyData = true;

        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getMrCy");
        String url = "https://app.example//webservice/game/chengyu.ashx";
        HttpUtil.getInstance().postFormRequest(mActivity, url, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before any early return, so an empty or unparseable result
                // does not block later requests.
                mBooleanIsLoadingMrcyData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The same response as before means the list is unchanged, but the check-in state
                // may have changed, so only that is re-fetched.
                if (!TextUtils.isEmpty(mStringData) && mStringData.equals(result)) {
                    getMrDkData();
                    return;
                }
                // The response is stored before parsing. If parsing yields null or a non-zero
                // status, the same response later goes straight to getMrDkData without being
                // parsed again.
                mStringData = result;

                MrcyBean mrcyBean = mGson.fromJson(result, MrcyBean.class);
                if (mrcyBean == null) {
                    return;
                }

                // Status 0 means success; any other status is handed to RequestFailStausUtil with
                // the raw response.
                if (mrcyBean.getStatus() == 0) {
                    setMrcyData(mrcyBean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadingMrcyData = false;
            }
        });

    }

    /**
     * Runs on a pool thread because each item needs a database lookup. Only the list swap is
     * posted back to the UI thread.
     */
    private void setMrcyData(final MrcyBean mrcyBean) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                if (mrcyBean == null) {
                    return;
                }
                if (mListData == null || mAdapter == null) {
                    return;
                }
                // mrcyItems is assigned before getMrDkData starts, so the check-in callback can
                // use the new list size.
                mrcyItems = mrcyBean.getItems();//每日成语列表数据
                getMrDkData();

                if (mrcyItems != null && mrcyItems.size() > 0) {

                    for (CYBean item : mrcyItems) {
                        if (item == null) {
                            continue;
                        }

                        // Without a stored user id, no item is looked up and each keeps the touch
                        // count it was parsed with.
                        String userid = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                        if (TextUtils.isEmpty(userid)) {
                            continue;
                        }
                        int cyid = item.getCyid();
                        if (cyid <= 0) {
                            continue;
                        }

                        //查询本地数据库，判断是否为已学习
                        DBbean chengyuData = DbService.getInstance(mActivity).queryById(Integer.parseInt(userid), cyid);
                        // An idiom with no database row counts as untouched (0); otherwise the
                        // row's count is copied onto the item.
                        if (chengyuData == null) {
                            item.setTouchCount(0);
                        } else {
                            item.setTouchCount(chengyuData.getCount());
                        }
                    }

                    // The list the adapter holds is changed only on the UI thread, together with
                    // notifyDataSetChanged.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mrcyItems != null) {
                                mListData.clear();
                                mListData.addAll(mrcyItems);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求每日成语打卡信息
     */
    private void getMrDkData() {
        if (mBooleanIsgetDkData) {
            return;
        }
        mBooleanIsgetDkData = true;

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "getTodayInfo");

        String url = "https://app.example//webservice/game/daka.ashx";
        HttpUtil.getInstance().postFormRequest(mActivity, url, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsgetDkData = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                // A response without a status field counts as status 0, which is success.
                JSONObject mjsonResobj = new JSONObject(result);
                int status = 0;
                if (mjsonResobj.has("status")) {
                    status = mjsonResobj.getInt("status");
                }
                if (status == 0) {
                    // The study description row is shown on any successful response, even when
                    // hasdaka is missing.
                    mLinearStudyDes.setVisibility(View.VISIBLE);
                    if (mjsonResobj.has("hasdaka")) {
                        mTextMrdk.setVisibility(View.VISIBLE);
                        String hasdaka = mjsonResobj.getString("hasdaka");
                        // mStringHasdaka is updated even when mrcyItems is still null, so onClick
                        // follows the server's answer either way.
                        mStringHasdaka = hasdaka;

                        if (mrcyItems != null) {

                            // "0" means not yet checked in today. The button then shows either
                            // practice or study, and working that out needs a database read on a
                            // pool thread.
                            if ("0".equals(mStringHasdaka)) {
                                ThreadPoolUtils.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        String userId = SharedPreferencesUtil.getInstance(mActivity).getUserid();
                                        // mryx_study_time is stored in seconds and multiplied by
                                        // 1000 to compare with currentTimeMillis. A missing value
                                        // counts as a new day, and a non-numeric value makes
                                        // Long.parseLong throw.
                                        String mryx_study_time = DbService.getInstance(mActivity).queryUserDataByKey(userId, "mryx_study_time");
                                        boolean isNewday = true;
                                        if (!TextUtils.isEmpty(mryx_study_time)) {
                                            isNewday = !CalendarUtil.isSameData(System.currentTimeMillis(), Long.parseLong(mryx_study_time) * 1000);
                                        }
                                        // Studied earlier today: every item counts as learned and
                                        // the button offers practice.
                                        if (!isNewday) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                    mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                    mTextMrdk.setText("练习");
                                                    mTextStudyCnt.setText("" + mrcyItems.size());
                                                    mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                                    mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                                    mTextStudyCntDes.setText("已学习");
                                                }
                                            });
                                        } else {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On a new day the pending count is the list size
                                                    // minus the cyids saved in today's DkStudyBean; that
                                                    // time is compared directly in milliseconds. For
                                                    // example, 10 items with 4 saved ids give 6 pending,
                                                    // while 10 saved ids give 0 and switch to the
                                                    // practice state.
                                                    int chengyuCnt = mrcyItems.size();

                                                    String hasMRDKsudyFlag = SharedPreferencesUtil.getInstance(mActivity).getHasMRDKStudy();
                                                    if (!TextUtils.isEmpty(hasMRDKsudyFlag)) {
                                                        DkStudyBean dkStudyBean = mGson.fromJson(hasMRDKsudyFlag, DkStudyBean.class);
                                                        long time = dkStudyBean.getTime();
                                                        boolean isNewday = !CalendarUtil.isSameData(System.currentTimeMillis(), time);
                                                        if (!isNewday && dkStudyBean.getCyids() != null) {
                                                            chengyuCnt -= dkStudyBean.getCyids().size();
                                                        }
                                                    }

                                                    if (chengyuCnt <= 0) {
                                                        mTextMrdk.setBackgroundResource(R.drawable.bg_index_xxsck_start);
                                                        mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                        mTextMrdk.setText("练习");
                                                        mTextStudyCnt.setText("" + mrcyItems.size());
                                                        mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                                        mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                                        mTextStudyCntDes.setText("已学习");
                                                    } else {
                                                        mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk);
                                                        mTextMrdk.setTextColor(Color.parseColor("#ffffff"));
                                                        mTextMrdk.setText("学习");
                                                        mTextStudyCnt.setText("" + chengyuCnt);
                                                        mTextStudyCnt.setTextColor(Color.parseColor("#ff846e"));
                                                        mTextDays.setTextColor(Color.parseColor("#ff846e"));
                                                        mTextStudyCntDes.setText("待学习");

                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // Any hasdaka value other than "0" counts as already checked in:
                                // the button shows "come back tomorrow" and all items count as
                                // learned.
                                mTextMrdk.setBackgroundResource(R.drawable.bg_index_mrdk_has_dk);
                                mTextMrdk.setTextColor(Color.parseColor("#3493ff"));
                                mTextMrdk.setText("明日再来");
                                mTextStudyCnt.setText("" + mrcyItems.size());
                                mTextStudyCnt.setTextColor(Color.parseColor("#3493ff"));
                                mTextDays.setTextColor(Color.parseColor("#3493ff"));
                                mTextStudyCntDes.setText("已学习");

                            }
                        }

                    }

                    // The day count is updated independently of hasdaka; an empty value keeps the
                    // previous text.
                    if (mjsonResobj.has("dakadays")) {
                        String dakadays = mjsonResobj.getString("dakadays");
                        if (!TextUtils.isEmpty(dakadays)) {
                            mTextDays.setText(dakadays);
                        }
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsgetDkData = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // When mAntiShake.check reports true for this view, the click is dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_cyck: {
                // Switches MainActivity to the idiom library menu, passing "0" as the page
                // argument.
                PageUtils.selectPage(mActivity, MainActivity.MENU_CYK, "0");
            }
            break;
            case R.id.ll_mrdk:{
                // DKActivity opens only when the server reported no check-in today and the idiom
                // list is non-empty.
                if ("0".equals(mStringHasdaka)) {
                    if (mListData != null && mListData.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, DKActivity.class);
                        startActivity(intent);
                    }
                }
            }break;
        }
    }
}
