/*
 * Shows one asset's word list as grouped header and content rows with a side letter index, and
 * runs a daily study plan plus free practice over a chosen range of that list. Loading starts in
 * onResume through getData, which queries the database on a pool thread and hands the results to
 * setCykData on the UI thread. setCykData regroups and sorts the rows into mListRelaseCys, whose
 * positions are the indexes stored in study plans and used by every practice range. It then has
 * setTopStudyStatus derive the study panel from the latest plan, today's plans and today's
 * practice record, and refills the plan picker. Click handlers cut slices of mListRelaseCys into
 * intents for the study and practice screens. Several fields are written on pool threads and read
 * on the UI thread, and mBooleanIsgetData keeps two loads from overlapping.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lz.klcy.R;
import com.lz.klcy.adapter.classesdetail.ClassesDetailContentAdapter;
import com.lz.klcy.adapter.classesdetail.ClassesDetailTitleAdapter;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.interfac.IOnBtnClick;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.LayoutParamsUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.CalendarUtil;
import com.lz.klcy.view.LetterSideBarClassesDetail;
import com.lz.klcy.view.StrokeTextView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.net.URLDecoder;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives every click in the screen through onClick, and receives side bar letter picks through
 * onLetterSelected to scroll the list.
 */
public class ClassesCykDetailActivity extends BaseActivity implements View.OnClickListener, LetterSideBarClassesDetail.OnTouchLetterListener {
    /**
     * Request code checked in onActivityResult; startStudy and studyAnotherGroupAgain pass the
     * literal 1 to startActivityForResult, so their results match this value.
     */
    public static final int TAG_GO_EXCISE_IN_STUDY = 1;

    private TextView mTextSelectCount;//选择的个数

    private TextView mTextPlanEveryday;//每天计划
    private ImageView mImageSelectPlan;//选择计划的按钮

    private LinearLayout mLinearZh;//中幻 训练模式的图标
    private LinearLayout mLinearKys;//快英三 训练模式的图标
    private LinearLayout mLinearZc;//word猜词 训练模式的图标
    private LinearLayout mLinearKpy;//快拼音 训练模式的图标

    private TextView mTextExciseArea;//训练空间标题
    private TextView mTextExxciseInfo;//练习或者学习


    private RelativeLayout mRelativeContentContainer;//做底边界滑块界定位置的
    private StrokeTextView mTextZHExciseInStudyCnt;//中幻的
    private StrokeTextView mTextKYSExciseInStudyCnt;//快英三的
    private StrokeTextView mTextZCExciseInStudyCnt;//word猜词的
    private StrokeTextView mTextPYExciseInStudyCnt;//英文拼音的
    private ProgressBar mProgressStudy;//用来展示学习进度的
    private TextView mTextStartExcise;
    private StrokeTextView mTextZHExciseInStudyTotalCnt;//中幻的
    private StrokeTextView mTextKYSExciseInStudyTotalCnt;//快英三的
    private StrokeTextView mTextZCExciseInStudyTotalCnt;//word猜词的
    private StrokeTextView mTextPYExciseInStudyTotalCnt;//英文拼音的
    private FrameLayout mFrameStartExciseInStudy;//底部完成所有学习的区域
    private LinearLayout mLinearDayPlan;//显示每日计划的那个容器
    private LinearLayout mLinearZHExciseInStudyCnt;//中幻的
    private LinearLayout mLinearKYSExciseInStudyCnt;//快英三的
    private LinearLayout mLinearZCExciseInStudyCnt;//word猜词的
    private LinearLayout mLinearPYExciseInStudyCnt;//英文拼音的
    private ImageView mImageZHExciseInStudyFinished;
    private ImageView mImageKYSExciseInStudyFinished;

    private ImageView mImagePYExciseInStudyFinished;
    private ImageView mImageZCExciseInStudyFinished;


    /**
     * Looked up inside the picker's custom layout callback, so it stays null until the picker
     * builds that layout; setFinishAllPlanDate checks for null before writing to it.
     */
    private TextView mTextFinishAllPlanDate;

    //计划选择器中使用的参数
    private List<String> mListPlanCnts;
    /**
     * Filled in reverse order to mListPlanCnts by inserting at the front, so the day count for
     * counts index i sits at index size - 1 - i. Both wheels rely on that mirror.
     */
    private List<String> mListPlanDays;

    /**
     * Current wheel positions. After any change the two are kept mirrored, so with ten entries the
     * days index is 9 minus the counts index.
     */
    private int mIntIndexWheelPlanCnts;
    private int mIntIndexWheelPlanDays;

    /**
     * Compared against "nianji" and "zimu"; it picks both the grouping key and which header text
     * feeds the side index.
     */
    private String mStringMode;
    private String mStringTitle;
    /**
     * Required; an empty value makes initView finish the screen. It is also parsed as an int when
     * plan and practice beans are built.
     */
    private String mStringAssetid;

    private TextView mTextNotice;
    private List<String> mListIndicatorString;
    private LetterSideBarClassesDetail mViewIndicator;
    private LinearLayout mLinearIndicator;
    private RecyclerView mRecyclerCyk;

    private MultiItemTypeAdapter mAdapter;

    /**
     * When 1, initView shows the top study and practice area and onResume reloads the data on
     * every resume instead of only the first.
     */
    private int mIntDrill;//是否可以操练可钻研
    private List<CYkBean> mListData;

    private TextView mTextStudyCurrent;
    private TextView mTextStudyTotal;
    private TextView mTextStudyDays;
    private TextView mTextStartStudy;

    private ImageView mImageStudyAllFinished;
    private TextView mTextStudyFinishDes;

    private TextView mTextStudyAgain;
    private TextView mTextFinishStudyStartExcise;
    private View mViewBottomFenGeExciseInStudy;
    private LinearLayout mLinearBottomExciseInStudy;

    private LinearLayout mLinearTopExciseArea;
    private LinearLayout mLinearTopStudyArea;

    private EditText mEditStartCyIndex;
    private EditText mEditEndCyIndex;

    /**
     * Daily plan size, 20 until getData reads a stored value under "plancnt_" plus the asset id.
     * The picker offers only 10 to 100 in steps of 10, so any other stored value leaves both
     * wheels at index 0.
     */
    private int mIntStudyPlanCount = 20;
    /**
     * Set and cleared within one changeArea call; onClick also checks it before opening a record
     * screen.
     */
    private boolean mBooleanIsChangingArea;
    /**
     * True while a load runs; set in getData and cleared at the end of setCykData or on any early
     * exit, so a second getData call during a load returns at once.
     */
    private boolean mBooleanIsgetData;
    /**
     * Makes onResume load at least once even when mIntDrill is not 1.
     */
    private boolean mBooleaLoadDataOnce;

    /**
     * Plans stored for today. setTopStudyStatus sums end minus start over them into
     * mIntTodayTotalCnt, and startExciseInStudy practices over their slices.
     */
    private List<StudyPlanBean> mTodayStudyPlanListBean;//今天学到了几个计划
    /**
     * Latest plan; its current index is where a new study group starts and where
     * setFinishAllPlanDate counts the remaining words from.
     */
    private StudyPlanBean mFinalStudyPlanBean;//之前已经学习到了的进度
    /**
     * Today's word target: the summed size of today's plans, or mIntStudyPlanCount when there are
     * none. Every per mode practice count is measured against it.
     */
    private int mIntTodayTotalCnt;
    private ExciseInStudyBean mTodayExciseInStudyBean;
    private OptionsPickerView pvNoLinkOptions;
    /**
     * Words in display order, rebuilt by setCykData on each load. Plan indexes are 0-based
     * positions in it, and the practice range boxes use the same positions counted from 1.
     */
    private List<DBbean> mListRelaseCys;

    /**
     * initView reads the intent and wires views before the picker is built. The picker lists
     * created in initCustomOptionPicker exist before onResume's first load reaches setCykData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classesck_detail);
        initView();
        initCustomOptionPicker();//条件选择器的初始化

    }

    /**
     * Builds the bottom sheet with two linked wheels: words per day and days to finish. Turning
     * either wheel moves the other to the matching entry and refreshes the finish date line. Only
     * the save button in the custom layout stores a new count; the select callback does nothing.
     */
    private void initCustomOptionPicker() {
        mListPlanCnts = new ArrayList<>();
        mListPlanDays = new ArrayList<>();


        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Returns when both positions already equal the stored ones. That is the state
                // right after either branch below stores and applies a mirrored pair.
                if (options1 == mIntIndexWheelPlanCnts && options2 == mIntIndexWheelPlanDays) {
                    return;
                } else if (options1 != mIntIndexWheelPlanCnts) {//当所选的每每天完成xx个选项发生改变时，自动重新定位哪天能够学习完属性

                    mIntIndexWheelPlanCnts = options1;
                    // Example: picking counts index 1 ("20个") sets the days index to 10 - 1 - 1 =
                    // 8, the slot where the day count for 20 per day was inserted.
                    mIntIndexWheelPlanDays = mListPlanDays.size() - 1 - options1;
                    pvNoLinkOptions.setSelectOptions(options1, mIntIndexWheelPlanDays);
                    // Drops the "个" suffix so the entry parses as the daily count for the finish
                    // date.
                    String selectCnt = mListPlanCnts.get(mIntIndexWheelPlanCnts).replace("个", "");
                    setFinishAllPlanDate(Integer.parseInt(selectCnt));
                    return;
                } else if (options2 != mIntIndexWheelPlanDays) {//当所选的xx天可以完成先发生改变时，自动重新定位每天 学习的个数属性

                    mIntIndexWheelPlanDays = options2;
                    // Mirror of the branch above, starting from the days wheel: a days index of 8
                    // moves the counts wheel to index 1.
                    mIntIndexWheelPlanCnts = mListPlanCnts.size() - 1 - options2;
                    pvNoLinkOptions.setSelectOptions(mIntIndexWheelPlanCnts, options2);
                    String selectCnt = mListPlanCnts.get(mIntIndexWheelPlanCnts).replace("个", "");
                    setFinishAllPlanDate(Integer.parseInt(selectCnt));
                    return;
                }

            }
        }).setLayoutRes(R.layout.view_plan_pick, new CustomListener() {

            @Override
            public void customLayout(View v) {
                mTextFinishAllPlanDate = (TextView) v.findViewById(R.id.tv_finish_all_plan_date);
                TextView tvSave = (TextView) v.findViewById(R.id.tv_save);

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the sheet first; the database work then runs on a pool thread.
                        pvNoLinkOptions.dismiss();
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Ensures both stored wheel positions still fit the lists, which
                                // setCykData may have cleared and refilled in the meantime.
                                if (mListPlanCnts != null && mListPlanDays != null && mIntIndexWheelPlanDays < mListPlanDays.size() && mIntIndexWheelPlanCnts < mListPlanCnts.size()) {
                                    String planCountItem = mListPlanCnts.get(mIntIndexWheelPlanCnts);
                                    // An empty entry falls back to a count of 20.
                                    String planCount = TextUtils.isEmpty(planCountItem) ? "20" : planCountItem.replace("个", "");
                                    // An unchanged count writes nothing, reloads nothing and shows
                                    // no toast.
                                    if (planCount.equals("" + mIntStudyPlanCount)) {//计划的个数没有改变

                                        return;
                                    } else {

                                        putPlanCntToDB(planCount);
                                        // Today already has a plan, so the latest plan's end is
                                        // moved to match the new daily size.
                                        if (mFinalStudyPlanBean != null && mTodayStudyPlanListBean != null && mTodayStudyPlanListBean.size() > 0) {//当前也修改了今天的计划
                                            int planEndIndex = mFinalStudyPlanBean.getEndindex();
                                            int planStartIndex = mFinalStudyPlanBean.getStartindex();
                                            int currentIndex = mFinalStudyPlanBean.getCurrentindex();
                                            // Only an unfinished plan is changed. The new end is
                                            // start plus the new count, but never below the
                                            // current index. Example: start 40, current 55, new
                                            // count 10 gives 50, which is raised to 55.
                                            if (planEndIndex > currentIndex) {

                                                planEndIndex = planStartIndex + Integer.parseInt(planCount);
                                                if (currentIndex > planEndIndex) {
                                                    planEndIndex = currentIndex;
                                                }

                                                mFinalStudyPlanBean.setEndindex(planEndIndex);
                                                DbService.getInstance(ClassesCykDetailActivity.this).insertStudyPlan(mFinalStudyPlanBean);
                                            }
                                        }

                                        // Reloads so the panel, the picker lists and
                                        // mIntStudyPlanCount take the stored value. Called from
                                        // this pool thread, getData starts its own task.
                                        getData();
                                      // The toast must be shown on the UI thread.
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              ToastUtils.showShortToast(ClassesCykDetailActivity.this,"计划保存成功");
                                          }
                                      });

                                    }
                                }
                            }
                        });
                    }
                });

            }
        })
                .isDialog(true)
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .setTextColorCenter(Color.parseColor("#64666a"))
                .setContentTextSize(18)
                .setDividerColor(Color.parseColor("#00000000"))//线色
                .setLineSpacingMultiplier(2.7f)
                .setItemVisibleCount(9)
                .setBgColor(Color.parseColor("#00000000"))
                .build();

        // Makes the picker's dialog full screen width and anchored at the bottom with a slide
        // animation. Skipped when the picker has no dialog.
        Dialog mDialog = pvNoLinkOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(this),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvNoLinkOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Shows today plus the number of days needed to finish the words left. Remaining = list size
     * minus the latest plan's current index, divided by the daily count and rounded up. Example:
     * 95 words, current 20, 20 per day gives 75, which is 3 remainder 15, so 4 days. Does nothing
     * for a count of 0 or below, or before the list or label exists.
     */
    private void setFinishAllPlanDate(int everydayWanChengStudyCount) {
        if (mListRelaseCys != null && mTextFinishAllPlanDate != null && everydayWanChengStudyCount > 0) {
            int totalCount = mListRelaseCys.size();
            if (mFinalStudyPlanBean != null) {
                totalCount = totalCount - mFinalStudyPlanBean.getCurrentindex();
            }
            int mod = totalCount % everydayWanChengStudyCount;
            int tianshu = totalCount / everydayWanChengStudyCount;
            if (mod != 0) {
                tianshu = tianshu + 1;
            }

            // Formats the date with Chinese year, month and day markers in the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            // The day count times 24 times 3600 is computed in int and then widened by the 1000L
            // factor, giving milliseconds added to now.
            long dateLong = System.currentTimeMillis() + tianshu * 24 * 3600 * 1000L;
            String dataString = dateFormat.format(new Date(dateLong));
            mTextFinishAllPlanDate.setText("完成计划日期：" + dataString);
        }

    }

    /**
     * Loads on the first resume. With mIntDrill equal to 1 it reloads on each resume, so progress
     * made in a launched study or practice screen is shown on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIntDrill == 1 || !mBooleaLoadDataOnce) {
            mBooleaLoadDataOnce = true;
            getData();
        }

    }

    /**
     * Reads the intent extras, URL-decodes the title, binds every view and listener, and restores
     * the last practice range saved for this asset.
     */
    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        try {
            Intent intent = getIntent();
            mStringAssetid = intent.getStringExtra("assetid");
            mStringMode = intent.getStringExtra("mode");
            mIntDrill = intent.getIntExtra("drill", 0);// 是否可以操练可钻研
            mStringTitle = intent.getStringExtra("title");
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(mStringTitle)) {
                tvTitle.setText(URLDecoder.decode(mStringTitle));
            }
            // finish() does not stop this method; the view setup below still runs.
            if (TextUtils.isEmpty(mStringAssetid)) {//保护下
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mTextExciseArea = (TextView) findViewById(R.id.tv_excise_area);
        mTextExciseArea.setOnClickListener(this);

        mLinearKys = (LinearLayout) findViewById(R.id.ll_kys);
        mLinearZh = (LinearLayout) findViewById(R.id.ll_zh);
        mLinearZc = (LinearLayout) findViewById(R.id.ll_zc);
        mLinearKpy = (LinearLayout) findViewById(R.id.ll_kpy);

        mLinearKys.setOnClickListener(this);
        mLinearZh.setOnClickListener(this);
        mLinearZc.setOnClickListener(this);
        mLinearKpy.setOnClickListener(this);

        mImageSelectPlan = (ImageView) findViewById(R.id.iv_study_plan);
        mImageSelectPlan.setOnClickListener(this);


        mEditStartCyIndex = (EditText) findViewById(R.id.et_start_cy_index);
        mEditEndCyIndex = (EditText) findViewById(R.id.et_end_cy_index);
        mTextSelectCount = (TextView) findViewById(R.id.tv_excise_cy_cnt);
        // Both watchers show end - start + 1 once both boxes hold positive numbers and end is not
        // below start; otherwise the old count stays. Example: 5 and 12 show 8. Non-numeric text
        // throws inside the try and is only logged.
        mEditStartCyIndex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String startString = s.toString();
                    if (TextUtils.isEmpty(startString)) {
                        return;
                    }
                    int start = Integer.parseInt(startString.trim());
                    if (start <= 0) {
                        return;
                    }
                    String endString = mEditEndCyIndex.getText().toString().trim();
                    if (TextUtils.isEmpty(endString)) {
                        return;
                    }
                    int end = Integer.parseInt(endString);
                    if (end <= 0) {
                        return;
                    }
                    int dxzo = end - start;
                    if (dxzo >= 0) {
                        mTextSelectCount.setText(((end - start) + 1) + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mEditEndCyIndex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String endString = s.toString();
                    if (TextUtils.isEmpty(endString)) {
                        return;
                    }
                    int end = Integer.parseInt(endString.trim());
                    if (end <= 0) {
                        return;
                    }
                    String startString = mEditStartCyIndex.getText().toString().trim();
                    if (TextUtils.isEmpty(startString)) {
                        return;
                    }
                    int start = Integer.parseInt(startString);
                    if (start <= 0) {
                        return;
                    }
                    int dxzo = end - start;
                    if (dxzo >= 0) {
                        mTextSelectCount.setText(((end - start) + 1) + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The end box is restored before the start box. When start is set, its watcher already
        // sees the end and shows the count; the end watcher found start empty and returned.
        String end = SharedPreferencesUtil.getInstance(this).getExciseEndIndex(mStringAssetid);
        if (!TextUtils.isEmpty(end)) {
            mEditEndCyIndex.setText(end);
        }

        String start = SharedPreferencesUtil.getInstance(this).getExciseStartIndex(mStringAssetid);
        if (!TextUtils.isEmpty(start)) {
            mEditStartCyIndex.setText(start);
        }


        mTextExxciseInfo = (TextView) findViewById(R.id.tv_excise_info);
        mTextExxciseInfo.setOnClickListener(this);
        FrameLayout frameTopAll = (FrameLayout) findViewById(R.id.fl_top_conetnt);
        LinearLayout linearContent = (LinearLayout) findViewById(R.id.ll_cy_conetnt);
        // In drill mode the top area is shown and the list is pulled up 6dp under it with a
        // negative top margin. Otherwise the top area is hidden and the list gets a 2dp gap.
        if (mIntDrill == 1) {
            frameTopAll.setVisibility(View.VISIBLE);
            LayoutParamsUtil.setLinearLayoutParams(linearContent, -1, -1, new int[]{0, -ScreenUtils.dp2px(this, 6), 0, 0});
            // Puts the cursor after any restored start index.
            mEditStartCyIndex.setSelection(mEditStartCyIndex.getText().length());
            mTextExxciseInfo.setVisibility(View.VISIBLE);
            mTextExxciseInfo.setText("学习记录");

        } else {
            frameTopAll.setVisibility(View.GONE);
            LayoutParamsUtil.setLinearLayoutParams(linearContent, -1, -1, new int[]{0, ScreenUtils.dp2px(this, 2), 0, 0});
            mTextExxciseInfo.setVisibility(View.GONE);

        }

        mTextStartExcise = (TextView) findViewById(R.id.tv_start_excise);
        mTextStartExcise.setOnClickListener(this);
        RelativeLayout relativeBack = (RelativeLayout) findViewById(R.id.backarea);
        relativeBack.setOnClickListener(this);

        mRelativeContentContainer = (RelativeLayout) findViewById(R.id.rl_content_container);

        mListIndicatorString = new ArrayList<>();
        mTextNotice = (TextView) findViewById(R.id.tv_notice);
        mViewIndicator = (LetterSideBarClassesDetail) findViewById(R.id.view_indicator);
        mViewIndicator.setOverLayTextView(mTextNotice);
        mViewIndicator.setOnTouchLetterListener(this);
        mLinearIndicator = (LinearLayout) findViewById(R.id.ll_indicator);

        mRecyclerCyk = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerCyk.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();

        // mListData holds both row kinds. The title delegate draws header rows and the content
        // delegate draws rows of up to three words; both get the mode.
        mAdapter = new MultiItemTypeAdapter<>(this, mListData);
        mAdapter.addItemViewDelegate(new ClassesDetailTitleAdapter(mStringMode));
        ClassesDetailContentAdapter contentDelegate = new ClassesDetailContentAdapter(this, mStringMode);
        mAdapter.addItemViewDelegate(contentDelegate);
        mRecyclerCyk.setAdapter(mAdapter);
        // Keeps the side index on the group being read. It takes the first fully visible row; a
        // header gives its own label, and a content row walks back to the nearest header. The
        // label is cell text in "zimu" mode and flText otherwise, the same text that was put in
        // mListIndicatorString.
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

                if (layoutManager != null && mViewIndicator != null && mLinearIndicator != null && mLinearIndicator.getVisibility() != View.GONE && mListData != null && mListIndicatorString != null && mListIndicatorString.size() > 0) {
                    int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // Returns when no row is fully visible, which is reported as a negative
                    // position.
                    if (currentPosition < 0) {
                        return;
                    }

                    if (currentPosition < mListData.size() && currentPosition >= 0) {
                        CYkBean cykBean = mListData.get(currentPosition);
                        if (cykBean != null) {
                            String letter = "";
                            int cellType = cykBean.getCellType();
                            if (cellType == 1) {//1是目录
                                letter = "zimu".equals(mStringMode) ? cykBean.getCellText() : cykBean.getFlText();
                            } else if (cellType == 2) {//2是内容，往上找所属的目录
                                for (int i = currentPosition; i >= 0; i--) {
                                    CYkBean iItem = mListData.get(i);
                                    if (iItem != null && iItem.getCellType() == 1) {//1是目录
                                        letter = "zimu".equals(mStringMode) ? iItem.getCellText() : iItem.getFlText();
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                            mViewIndicator.showSelected(letter);
                        }
                    }
                }
            }
        });

        mLinearTopStudyArea = (LinearLayout) findViewById(R.id.ll_study_area);
        mLinearTopExciseArea = (LinearLayout) findViewById(R.id.ll_excise_area);

        StrokeTextView textChangeExciseArea = (StrokeTextView) findViewById(R.id.tv_change_excise);
        textChangeExciseArea.setOnClickListener(this);
        StrokeTextView textChangeStudyArea = (StrokeTextView) findViewById(R.id.tv_change_study);
        textChangeStudyArea.setOnClickListener(this);
        mTextStudyCurrent = (TextView) findViewById(R.id.tv_study_current);
        mTextStudyTotal = (TextView) findViewById(R.id.tv_study_total);
        mTextStudyDays = (TextView) findViewById(R.id.tv_study_days);
        mProgressStudy = (ProgressBar) findViewById(R.id.pb_study);
        mTextStartStudy = (TextView) findViewById(R.id.tv_start_study);
        mTextStartStudy.setOnClickListener(this);
        mFrameStartExciseInStudy = (FrameLayout) findViewById(R.id.fl_start_excise_in_study);
        mImageStudyAllFinished = (ImageView) findViewById(R.id.iv_study_finished);
        mTextStudyFinishDes = (TextView) findViewById(R.id.tv_study_finish_des);

        mLinearDayPlan = (LinearLayout) findViewById(R.id.ll_days_plan);
        mTextStudyAgain = (TextView) findViewById(R.id.tv_study_again);
        mTextStudyAgain.setOnClickListener(this);
        mLinearZHExciseInStudyCnt = (LinearLayout) findViewById(R.id.ll_zh_excise_in_study_cnt);

        mLinearKYSExciseInStudyCnt = (LinearLayout) findViewById(R.id.ll_kys_excise_in_study_cnt);
        mLinearZCExciseInStudyCnt = (LinearLayout) findViewById(R.id.ll_zc_excise_in_study_cnt);

        mLinearPYExciseInStudyCnt = (LinearLayout) findViewById(R.id.ll_py_excise_in_study_cnt);
        mTextZHExciseInStudyCnt = (StrokeTextView) findViewById(R.id.tv_zh_excise_in_study_cnt);
        mTextKYSExciseInStudyCnt = (StrokeTextView) findViewById(R.id.tv_kys_excise_in_study_cnt);
        mTextZCExciseInStudyCnt = (StrokeTextView) findViewById(R.id.tv_zc_excise_in_study_cnt);

        mTextPYExciseInStudyCnt = (StrokeTextView) findViewById(R.id.tv_py_excise_in_study_cnt);
        mTextZHExciseInStudyTotalCnt = (StrokeTextView) findViewById(R.id.tv_zh_excise_in_study_totalcnt);
        mTextKYSExciseInStudyTotalCnt = (StrokeTextView) findViewById(R.id.tv_kys_excise_in_study_totalcnt);
        mTextZCExciseInStudyTotalCnt = (StrokeTextView) findViewById(R.id.tv_zc_excise_in_study_totalcnt);
        mTextPYExciseInStudyTotalCnt = (StrokeTextView) findViewById(R.id.tv_py_excise_in_study_totalcnt);

        mImageZHExciseInStudyFinished = (ImageView) findViewById(R.id.iv_zh_excise_in_study_finish);
        mImageKYSExciseInStudyFinished = (ImageView) findViewById(R.id.iv_kys_excise_in_study_finish);

        mImageZCExciseInStudyFinished = (ImageView) findViewById(R.id.iv_zc_excise_in_study_finish);
        mImagePYExciseInStudyFinished = (ImageView) findViewById(R.id.iv_py_excise_in_study_finish);


        LinearLayout linearZh = (LinearLayout) findViewById(R.id.ll_zh_excise_in_study);
        linearZh.setOnClickListener(this);
        LinearLayout linearKYS = (LinearLayout) findViewById(R.id.ll_kys_excise_in_study);
        linearKYS.setOnClickListener(this);

        LinearLayout linearZC = (LinearLayout) findViewById(R.id.ll_zc_excise_in_study);
        linearZC.setOnClickListener(this);
        LinearLayout linearPY = (LinearLayout) findViewById(R.id.ll_py_excise_in_study);
        linearPY.setOnClickListener(this);
        mTextFinishStudyStartExcise = (TextView) findViewById(R.id.tv_finish_study_start_excise);
        mTextFinishStudyStartExcise.setOnClickListener(this);

        mTextPlanEveryday = (TextView) findViewById(R.id.tv_plan_cnt_everyday);

        mLinearBottomExciseInStudy = (LinearLayout) findViewById(R.id.ll_top_tottom_excise_in_study);
        mViewBottomFenGeExciseInStudy = findViewById(R.id.view_top_tottom_fenge_excise_in_study);

    }

    /**
     * Loads the asset's words, the latest plan, today's plans, today's practice record and the
     * stored daily count on a pool thread, then hands them to setCykData on the UI thread. The
     * flag stays set until setCykData finishes or an early exit clears it.
     */
    private void getData() {
        if (mBooleanIsgetData) {//正在获取时不要重复获取
            return;
        }
        mBooleanIsgetData = true;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String uiid = SharedPreferencesUtil.getInstance(ClassesCykDetailActivity.this).getUserid();
                // Without a user id no query runs and the flag is cleared, so a later call can try
                // again.
                if (TextUtils.isEmpty(uiid)) {
                    mBooleanIsgetData = false;
                    return;
                }

                String orderBy = "";
                // Only "nianji" mode asks for an order by group id then sp; other modes pass an
                // empty clause.
                if ("nianji".equals(mStringMode)) {
                    orderBy = "order by groupid asc, sp asc";
                }
                final List<DBbean> list = DbService.getInstance(ClassesCykDetailActivity.this).queryAllAssetIdCy(uiid, mStringAssetid, orderBy);
                mFinalStudyPlanBean = DbService.getInstance(ClassesCykDetailActivity.this).getFinalStudyPlanBean(uiid, mStringAssetid);
                mTodayStudyPlanListBean = DbService.getInstance(ClassesCykDetailActivity.this).getTodayStudyPlanListBean(uiid, mStringAssetid);
                mTodayExciseInStudyBean = DbService.getInstance(ClassesCykDetailActivity.this).getTodayExciseInStudyBean(uiid, mStringAssetid);

                String planCnt = DbService.getInstance(ClassesCykDetailActivity.this).queryUserDataByKey(uiid, "plancnt_" + mStringAssetid);
                // Overrides the default of 20 when a value is stored for this user and asset.
                if (!TextUtils.isEmpty(planCnt)) {
                    mIntStudyPlanCount = Integer.parseInt(planCnt);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCykData(list, mFinalStudyPlanBean, mTodayStudyPlanListBean, mTodayExciseInStudyBean);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the list screen from the query rows in two passes. The first pass cuts runs of rows
     * with the same key (group short name in "nianji" mode, first char of sp otherwise), sorts
     * each run by word with a Chinese collator and appends it to mListRelaseCys. The second pass
     * turns that list into header rows and content rows of three, feeds the side index and refills
     * the picker wheels.
     */
    private void setCykData(List<DBbean> list, StudyPlanBean finalstudyPlanBean, List<StudyPlanBean> todayStudyPlanList, ExciseInStudyBean todayExciseInStudyBean) {
        // An empty query result or a missing view leaves the old list on screen and only clears
        // the loading flag.
        if (list == null || list.size() <= 0 || mListData == null || mAdapter == null || mRecyclerCyk == null || mViewIndicator == null || mLinearIndicator == null || mListIndicatorString == null) {
            mBooleanIsgetData = false;
            return;
        }

        //设置学习的数据
        setTopStudyStatus(list, finalstudyPlanBean, todayStudyPlanList, todayExciseInStudyBean);


        // "TOP" is always the first index entry; onLetterSelected maps it to row 0.
        mListData.clear();
        mLinearIndicator.setVisibility(View.VISIBLE);
        mRecyclerCyk.setVisibility(View.VISIBLE);
        mListIndicatorString.clear();
        mListIndicatorString.add("TOP");


        mListRelaseCys = new ArrayList<>();
        List<DBbean> listTemp = new ArrayList<>();
        // Groups are cut only where the key changes between neighbours, so a key that shows up
        // again later starts a second group. Rows with an empty key are left out and so get no
        // index in any plan.
        String groupShortNameTemp = "";
        for (int i = 0; i < list.size(); i++) {//重新分组吧

            DBbean dbBeanTemp = list.get(i);
            if (dbBeanTemp == null) {
                continue;
            }
            String groupshortname;
            if ("nianji".equals(mStringMode)) {
                groupshortname = dbBeanTemp.getGroupshortname();
                if (TextUtils.isEmpty(groupshortname)) {
                    continue;
                }
            } else {
                String charString = dbBeanTemp.getSp();
                if (TextUtils.isEmpty(charString)) {
                    continue;
                }

                groupshortname = "" + charString.charAt(0);
            }

            // A new key flushes the finished run, sorted, before the new run starts collecting.
            if (!groupShortNameTemp.equals(groupshortname)) {
                if (listTemp.size() > 0) {
                    Collections.sort(listTemp, new Comparator<DBbean>() {
                        private Collator collator = Collator.getInstance(Locale.CHINA);

                        @Override
                        public int compare(DBbean o1, DBbean o2) {
                            String src = o1.getWord();
                            String dest = o2.getWord();
                            // Any pair with an empty word compares as 1, whichever side is empty.
                            if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
                                return 1;
                            }
                            return collator.compare(src, dest);
                        }

                    });
                    mListRelaseCys.addAll(listTemp);
                }
                listTemp.clear();
                groupShortNameTemp = groupshortname;
            }
            listTemp.add(dbBeanTemp);
        }

        // Flushes the last run, which the loop never reaches a key change for.
        if (listTemp.size() > 0) {
            Collections.sort(listTemp, new Comparator<DBbean>() {
                private Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(DBbean o1, DBbean o2) {
                    String src = o1.getWord();
                    String dest = o2.getWord();
                    if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
                        return 1;
                    }
                    return collator.compare(src, dest);
                }

            });
            mListRelaseCys.addAll(listTemp);
            listTemp.clear();
        }

        //下边的是cellType==1的大标题
        String groupShortNameTemp1 = "";
        CYkBean currentCYKBean = null;
        CYkBean contentCYKBean = null;
        int contentTemp1 = 0;
        int count = 0;
        // Walks the sorted list with the same key rule as the first pass, so headers line up with
        // the sorted runs.
        for (int i = 0; i < mListRelaseCys.size(); i++) {
            DBbean dbBeanTemp = mListRelaseCys.get(i);
            if (dbBeanTemp == null) {
                continue;
            }
            String groupshortname;
            if ("nianji".equals(mStringMode)) {
                groupshortname = dbBeanTemp.getGroupshortname();
                if (TextUtils.isEmpty(groupshortname)) {
                    continue;
                }
            } else {
                String charString = dbBeanTemp.getSp();
                if (TextUtils.isEmpty(charString)) {
                    continue;
                }

                groupshortname = "" + charString.charAt(0);
            }

            // next is this row's 1-based position in mListRelaseCys.
            int next = i + 1;
            if (!groupShortNameTemp1.equals(groupshortname)) {
                currentCYKBean = new CYkBean();
                // "zimu" mode shows the upper-cased key as the header and index entry. Other modes
                // show the URL-decoded long group name and use the decoded short name as flText
                // and index entry.
                if ("zimu".equals(mStringMode)) {
                    currentCYKBean.setCellText(groupshortname.toUpperCase());

                    mListIndicatorString.add(groupshortname.toUpperCase());
                } else {
                    String grouplongname = dbBeanTemp.getGrouplongname();
                    grouplongname = TextUtils.isEmpty(grouplongname) ? "" : URLDecoder.decode(grouplongname);
                    currentCYKBean.setCellText(grouplongname);


                    String cellTextDubble = dbBeanTemp.getGroupshortname();
                    cellTextDubble = TextUtils.isEmpty(cellTextDubble) ? "" : URLDecoder.decode(cellTextDubble);
                    currentCYKBean.setFlText(cellTextDubble);
                    mListIndicatorString.add(cellTextDubble);
                }
                currentCYKBean.setCellType(1);
                mListData.add(currentCYKBean);
                groupShortNameTemp1 = groupshortname;
                // A new header also restarts the three per row counter, so no content row mixes
                // two groups.
                contentTemp1 = 0;
                count = 0;
            }
            count++;

            if (currentCYKBean != null) {
                currentCYKBean.setCount(count);
                // Rewritten on each row, so after the group ends it spans the whole group.
                // Example: a group whose first word is position 11; at its third word next is 13
                // and count 3, giving "11~13".
                String mulCntAreas = (next - count + 1) + "~" + next;
                currentCYKBean.setCntArea(mulCntAreas);
            }
            // A counter of 0 opens a new content row; it wraps after three words. Example: a group
            // of 7 gives rows of 3, 3 and 1.
            if (contentTemp1 == 0) {// 每3个为一组
                contentCYKBean = new CYkBean();
                contentCYKBean.setCellType(2);
                List<CYBean> cyBeanList = new ArrayList<>();
                contentCYKBean.setCyBeans(cyBeanList);
                mListData.add(contentCYKBean);
            }
            List<CYBean> contentItem = contentCYKBean.getCyBeans();
            CYBean itemBean = new CYBean();
            // Numbers each word by its 1-based position in mListRelaseCys, the same numbering the
            // practice range boxes take.
            itemBean.setXuhao(i + 1);
            itemBean.setWord(dbBeanTemp.getWord());
            itemBean.setTouchCount(dbBeanTemp.getCount());
            itemBean.setCyid(dbBeanTemp.getCyid());
            itemBean.setSp(dbBeanTemp.getSp());
            contentItem.add(itemBean);
            contentTemp1++;
            if (contentTemp1 >= 3) {
                contentTemp1 = 0;
            }
        }
        // Sizes the side index from the new entry count; the sizing runs after the next layout
        // pass.
        setIndicatorParams();

        mAdapter.notifyDataSetChanged();
        mViewIndicator.setLetters(mListIndicatorString, ScreenUtils.dp2px(this, 11));

        // Refills the wheels: counts 10 to 100 in steps of 10, each paired with the days needed,
        // rounded up with a minimum of 1, and inserted at the front. Example: 95 words gives 10,
        // 5, 4, 3, 2, 2, 2, 2, 2, 1 days for 10 to 100, stored as "1天" first and "10天" last.
        mListPlanCnts.clear();
        mListPlanDays.clear();
        mIntIndexWheelPlanCnts = 0;
        mIntIndexWheelPlanDays = 0;
        for (int i = 0; i < 10; i++) {
            int cnt = (i + 1) * 10;
            mListPlanCnts.add(cnt + "个");
            int totalStudyCount = mListRelaseCys.size();
            int dayCount = totalStudyCount % cnt == 0 ? mListRelaseCys.size() / cnt : mListRelaseCys.size() / cnt + 1;
            if (dayCount == 0) {
                dayCount = 1;
            }
            mListPlanDays.add(0, dayCount + "天");
            // Preselects the stored daily count; with no match both wheels stay at index 0.
            if (cnt == mIntStudyPlanCount) {//设置默认选择的计划
                mIntIndexWheelPlanCnts = i;
                mIntIndexWheelPlanDays = 10 - i - 1;
            }
        }
        pvNoLinkOptions.setNPicker(mListPlanCnts, mListPlanDays, null);
        pvNoLinkOptions.setSelectOptions(mIntIndexWheelPlanCnts, mIntIndexWheelPlanDays);
        String selectCnt = mListPlanCnts.get(mIntIndexWheelPlanCnts).replace("个", "");
        setFinishAllPlanDate(Integer.parseInt(selectCnt));
        mBooleanIsgetData = false;
    }

    private void putPlanCntToDB(final String planCount) {
        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        DbService.getInstance(ClassesCykDetailActivity.this).insertUserDataKeyValue(userid, "plancnt_" + mStringAssetid, planCount);
    }

    /**
     * Fills the study panel: totals, today's target, per mode practice counts with finished marks,
     * progress, days left and which start or practice buttons show. It returns from one of four
     * states: no plan yet, every word studied, today already has plans, or an earlier plan but
     * none today. It can also reset and save part of today's practice record or of the latest
     * plan.
     */
    private void setTopStudyStatus(List<DBbean> list, final StudyPlanBean finalstudyPlanBean, List<StudyPlanBean> todayStudyPlanList, final ExciseInStudyBean todayExciseInStudyBean) {
        if (list == null || list.size() <= 0) {
            return;
        }
        mTextStudyTotal.setText(" / " + list.size());
        mTextPlanEveryday.setText(" " + mIntStudyPlanCount + " ");
        mIntTodayTotalCnt = mIntStudyPlanCount;//默认
        // Today's target is the summed size of today's plans. Example: plans 0-20 and 20-40 give
        // 40.
        if (todayStudyPlanList != null && todayStudyPlanList.size() > 0) {
            int cnt = 0;
            for (StudyPlanBean studyPlanBean : todayStudyPlanList) {
                if (studyPlanBean == null) {
                    continue;
                }
                int modxzStartIndex = studyPlanBean.getStartindex();
                int modxzEndIndex = studyPlanBean.getEndindex();
                cnt = cnt + modxzEndIndex - modxzStartIndex;
            }
            mIntTodayTotalCnt = cnt;
        }

        mTextZHExciseInStudyTotalCnt.setText("/" + mIntTodayTotalCnt);
        mTextKYSExciseInStudyTotalCnt.setText("/" + mIntTodayTotalCnt);
        mTextZCExciseInStudyTotalCnt.setText("/" + mIntTodayTotalCnt);
        mTextPYExciseInStudyTotalCnt.setText("/" + mIntTodayTotalCnt);


        int zhcount = 0;
        int kyscount = 0;
        int zccount = 0;

        int pycount = 0;
        // Reads how far each of the four modes got today. A count above 0 is kept only when
        // getHasAssetBagExcise returns text for that mode index (0 to 3, the same order as
        // startExciseInStudy's type). Otherwise the count is set to 0 in the bean and marked for
        // saving.
        if (todayExciseInStudyBean != null) {
            zhcount = todayExciseInStudyBean.getZhindex();
            kyscount = todayExciseInStudyBean.getKysindex();
            zccount = todayExciseInStudyBean.getZcindex();
            pycount = todayExciseInStudyBean.getPyindex();
            boolean hased = false;
            if (zhcount > 0) {
                String exciseOrStudyInfo = SharedPreferencesUtil.getInstance(this).getHasAssetBagExcise(mStringAssetid, 0);
                if (TextUtils.isEmpty(exciseOrStudyInfo)) {//如果是学习模式记录的，那么就归0，不累加
                    todayExciseInStudyBean.setZhindex(0);
                    hased = true;
                    zhcount = 0;
                }
            }

            if (kyscount > 0) {
                String exciseOrStudyInfo = SharedPreferencesUtil.getInstance(this).getHasAssetBagExcise(mStringAssetid, 1);
                if (TextUtils.isEmpty(exciseOrStudyInfo)) {//如果是学习模式记录的，那么就归0，不累加
                    todayExciseInStudyBean.setKysindex(0);
                    hased = true;
                    kyscount = 0;
                }
            }

            if (zccount > 0) {
                String exciseOrStudyInfo = SharedPreferencesUtil.getInstance(this).getHasAssetBagExcise(mStringAssetid, 2);
                if (TextUtils.isEmpty(exciseOrStudyInfo)) {//如果是学习模式记录的，那么就归0，不累加
                    todayExciseInStudyBean.setZcindex(0);
                    hased = true;
                    zccount = 0;
                }
            }

            if (pycount > 0) {
                String exciseOrStudyInfo = SharedPreferencesUtil.getInstance(this).getHasAssetBagExcise(mStringAssetid, 3);
                if (TextUtils.isEmpty(exciseOrStudyInfo)) {//如果是学习模式记录的，那么就归0，不累加
                    todayExciseInStudyBean.setPyindex(0);
                    hased = true;
                    pycount = 0;
                }
            }

            // Writes the reset counts back on a pool thread, only when at least one was reset.
            if (hased) {
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        DbService.getInstance(ClassesCykDetailActivity.this).insertTodayExciseInfo(todayExciseInStudyBean);
                    }
                });

            }
        }

        mTextZHExciseInStudyCnt.setText(zhcount + "");//中幻训练过了多少个
        mTextKYSExciseInStudyCnt.setText(kyscount + "");//快英三
        mTextZCExciseInStudyCnt.setText(zccount + "");//word

        mTextPYExciseInStudyCnt.setText(pycount + "");//拼音
        // Each mode count is drawn in one colour when above 0 and in another at 0.
        if (zhcount > 0) {
            mTextZHExciseInStudyCnt.setTextColor(Color.parseColor("#0084fe"));
        } else {
            mTextZHExciseInStudyCnt.setTextColor(Color.parseColor("#a2c3f4"));
        }
        if (kyscount > 0) {
            mTextKYSExciseInStudyCnt.setTextColor(Color.parseColor("#0084fe"));
        } else {
            mTextKYSExciseInStudyCnt.setTextColor(Color.parseColor("#a2c3f4"));
        }
        if (zccount > 0) {
            mTextZCExciseInStudyCnt.setTextColor(Color.parseColor("#0084fe"));
        } else {
            mTextZCExciseInStudyCnt.setTextColor(Color.parseColor("#a2c3f4"));
        }


        if (pycount > 0) {
            mTextPYExciseInStudyCnt.setTextColor(Color.parseColor("#0084fe"));
        } else {
            mTextPYExciseInStudyCnt.setTextColor(Color.parseColor("#a2c3f4"));
        }

        // A mode whose count has reached today's target shows its finished image instead of the
        // count.
        if (zhcount >= mIntTodayTotalCnt) {
            mLinearZHExciseInStudyCnt.setVisibility(View.GONE);
            mImageZHExciseInStudyFinished.setVisibility(View.VISIBLE);

        } else {
            mLinearZHExciseInStudyCnt.setVisibility(View.VISIBLE);
            mImageZHExciseInStudyFinished.setVisibility(View.GONE);
        }

        if (kyscount >= mIntTodayTotalCnt) {
            mLinearKYSExciseInStudyCnt.setVisibility(View.GONE);
            mImageKYSExciseInStudyFinished.setVisibility(View.VISIBLE);
        } else {
            mLinearKYSExciseInStudyCnt.setVisibility(View.VISIBLE);
            mImageKYSExciseInStudyFinished.setVisibility(View.GONE);
        }

        if (zccount >= mIntTodayTotalCnt) {
            mLinearZCExciseInStudyCnt.setVisibility(View.GONE);
            mImageZCExciseInStudyFinished.setVisibility(View.VISIBLE);
        } else {
            mLinearZCExciseInStudyCnt.setVisibility(View.VISIBLE);
            mImageZCExciseInStudyFinished.setVisibility(View.GONE);
        }


        if (pycount >= mIntTodayTotalCnt) {
            mLinearPYExciseInStudyCnt.setVisibility(View.GONE);
            mImagePYExciseInStudyFinished.setVisibility(View.VISIBLE);
        } else {
            mLinearPYExciseInStudyCnt.setVisibility(View.VISIBLE);
            mImagePYExciseInStudyFinished.setVisibility(View.GONE);
        }


        // No plan yet: progress 0 and days left = word count divided by the daily size, rounded
        // up. Example: 95 words at 20 per day shows 5 days.
        if (finalstudyPlanBean == null) {//第一次学习
            mTextStudyCurrent.setText("0");
            mProgressStudy.setProgress(0);
            int studyDays = list.size() % mIntStudyPlanCount == 0 ? list.size() / mIntStudyPlanCount : list.size() / mIntStudyPlanCount + 1;
            mTextStudyDays.setText("剩余 " + studyDays + " 天");
            mImageStudyAllFinished.setVisibility(View.INVISIBLE);
            mLinearDayPlan.setVisibility(View.VISIBLE);
            mTextStartStudy.setVisibility(View.VISIBLE);
            mTextStartStudy.setText("开始今日学习");
            mFrameStartExciseInStudy.setVisibility(View.GONE);
            mLinearBottomExciseInStudy.setVisibility(View.VISIBLE);
            mViewBottomFenGeExciseInStudy.setVisibility(View.GONE);
            mImageSelectPlan.setImageResource(R.mipmap.jh2);
            return;
        }
        int currentSize = finalstudyPlanBean.getCurrentindex();
        int endIndex = finalstudyPlanBean.getEndindex();
        // A current index past the last index of the queried list means every word is studied. The
        // panel then shows full progress and swaps the days left for the number of study days.
        if (currentSize > list.size() - 1) {//已经全部学习完表了


            mTextStudyCurrent.setText(list.size() + "");
            mProgressStudy.setProgress(100);
            mImageStudyAllFinished.setVisibility(View.VISIBLE);
            mLinearDayPlan.setVisibility(View.INVISIBLE);
            // The study day count comes from the database, so it is read on a pool thread and
            // posted back.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    String uid = SharedPreferencesUtil.getInstance(ClassesCykDetailActivity.this).getUserid();
                    final int planDayss = DbService.getInstance(ClassesCykDetailActivity.this).getStudyPlanDays(uid, mStringAssetid);//坚持了多少天

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextStudyDays.setText("坚持了 " + planDayss + " 天");
                        }
                    });
                }
            });

            mFrameStartExciseInStudy.setVisibility(View.VISIBLE);

            // If today had study plans, the finish button offers practice. Otherwise it offers to
            // study again, which onClick handles by reading this label.
            if (todayStudyPlanList != null && todayStudyPlanList.size() > 0) {//于今天有学习过的模式
                mTextStudyFinishDes.setText("学习计划已全部完成，练习一下");
                mLinearBottomExciseInStudy.setVisibility(View.VISIBLE);
                mViewBottomFenGeExciseInStudy.setVisibility(View.GONE);
                mTextFinishStudyStartExcise.setTextColor(Color.parseColor("#0084fe"));
                mTextFinishStudyStartExcise.setText("开始练习");
                mTextFinishStudyStartExcise.setBackgroundResource(R.drawable.bg_btn_ok_d1e5ff);

            } else {
                mTextStudyFinishDes.setText("学习计划已全部完成");
                mLinearBottomExciseInStudy.setVisibility(View.GONE);
                mViewBottomFenGeExciseInStudy.setVisibility(View.VISIBLE);
                mTextFinishStudyStartExcise.setTextColor(Color.parseColor("#ffffff"));
                mTextFinishStudyStartExcise.setText("重新学习");
                mTextFinishStudyStartExcise.setBackgroundResource(R.drawable.bg_btn_ok_3493ff_17);

            }


            mTextStudyAgain.setVisibility(View.GONE);
            mTextStartStudy.setVisibility(View.GONE);
            mImageSelectPlan.setImageResource(R.mipmap.jh1);
            return;
        }
        if (todayStudyPlanList != null && todayStudyPlanList.size() > 0) {//今天是否有学习过的模式
            // The latest plan reached its end today, so today's group is done. Days left count
            // from the plan's end. Example: 95 words, end 40, 20 per day gives 55, so 3 days.
            if (currentSize > 0 && currentSize >= endIndex) {//今天已经学习过了，并且没有更换学习模式，直接显示当前的选度
                mTextStudyCurrent.setText(currentSize + "");
                float progress = currentSize * 1.0f / list.size();
                // Caps progress at 100 percent when the current index is past the list size.
                if (progress > 1) {
                    progress = 1;
                }
                mProgressStudy.setProgress((int) (progress * 100));
                mImageStudyAllFinished.setVisibility(View.INVISIBLE);
                mLinearDayPlan.setVisibility(View.VISIBLE);


                int sizeTemp = list.size() - endIndex;
                int studyDays = sizeTemp % mIntStudyPlanCount == 0 ? sizeTemp / mIntStudyPlanCount : sizeTemp / mIntStudyPlanCount + 1;
                mTextStudyDays.setText("剩余 " + studyDays + " 天");
                mFrameStartExciseInStudy.setVisibility(View.VISIBLE);
                mTextStudyFinishDes.setText("今日学习已完成，练习一下");
                mTextStudyAgain.setVisibility(View.VISIBLE);
                mTextStartStudy.setVisibility(View.GONE);
                mLinearBottomExciseInStudy.setVisibility(View.VISIBLE);
                mViewBottomFenGeExciseInStudy.setVisibility(View.GONE);
                mTextFinishStudyStartExcise.setTextColor(Color.parseColor("#0084fe"));
                mTextFinishStudyStartExcise.setText("开始练习");
                mTextFinishStudyStartExcise.setBackgroundResource(R.drawable.bg_btn_ok_d1e5ff);
                mImageSelectPlan.setImageResource(R.mipmap.jh2);
                return;
            }
            // getHasAssetBagStudy returning text keeps the stored current index. An empty result
            // moves the current index back to the plan's start and saves it, so study resumes from
            // the group's start.
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getHasAssetBagStudy(mStringAssetid))) {// 真实模式下，更换了别的训练模式


            } else {//不是真实模式下，自己修改了练习方式
                currentSize = finalstudyPlanBean.getStartindex();
                finalstudyPlanBean.setCurrentindex(currentSize);
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        DbService.getInstance(ClassesCykDetailActivity.this).insertStudyPlan(finalstudyPlanBean);
                    }
                });

            }
            mTextStudyCurrent.setText(currentSize + "");
            float progress = currentSize * 1.0f / list.size();
            if (progress > 1) {
                progress = 1;
            }
            mProgressStudy.setProgress((int) (progress * 100));
            mImageStudyAllFinished.setVisibility(View.INVISIBLE);
            mLinearDayPlan.setVisibility(View.VISIBLE);


            int sizeTemp = list.size() - endIndex;
            int studyDays = sizeTemp % mIntStudyPlanCount == 0 ? sizeTemp / mIntStudyPlanCount : sizeTemp / mIntStudyPlanCount + 1;
            mTextStudyDays.setText("剩余 " + studyDays + " 天");
            mTextStartStudy.setVisibility(View.VISIBLE);
            mTextStartStudy.setText("继续今日学习");
            mFrameStartExciseInStudy.setVisibility(View.GONE);
            mLinearBottomExciseInStudy.setVisibility(View.VISIBLE);
            mViewBottomFenGeExciseInStudy.setVisibility(View.GONE);
            mImageSelectPlan.setImageResource(R.mipmap.jh2);
            return;
        }


        // An earlier plan exists but none today: progress follows the stored current index and
        // today's study has not started.
        mTextStudyCurrent.setText(currentSize + "");
        float progress = currentSize * 1.0f / list.size();
        if (progress > 1) {
            progress = 1;
        }
        mProgressStudy.setProgress((int) (progress * 100));

        int sizeTemp = list.size() - endIndex;
        int studyDays = sizeTemp % mIntStudyPlanCount == 0 ? sizeTemp / mIntStudyPlanCount : sizeTemp / mIntStudyPlanCount + 1;
        mTextStudyDays.setText("剩余 " + studyDays + " 天");
        mImageStudyAllFinished.setVisibility(View.INVISIBLE);
        mLinearDayPlan.setVisibility(View.VISIBLE);
        mTextStartStudy.setVisibility(View.VISIBLE);
        mTextStartStudy.setText("开始今日学习");
        mFrameStartExciseInStudy.setVisibility(View.GONE);
        mLinearBottomExciseInStudy.setVisibility(View.VISIBLE);
        mViewBottomFenGeExciseInStudy.setVisibility(View.GONE);
        mImageSelectPlan.setImageResource(R.mipmap.jh2);

    }

    /**
     * Sizes the side index after layout, posted to the container so its height is measured. With
     * 22dp kept for the top and 21dp per entry plus one, the strip takes 60 percent of the rest
     * when the entries fit in that, their exact height when they fit in all of it, and the full
     * parent height otherwise.
     */
    private void setIndicatorParams() {
        if (mRelativeContentContainer == null) {//避免空
            return;
        }
        mRelativeContentContainer.post(new Runnable() {
            @Override
            public void run() {

                if (mListIndicatorString != null && mListIndicatorString.size() > 0 && mLinearIndicator != null) {
                    int topHei = ScreenUtils.dp2px(ClassesCykDetailActivity.this, 22);//图标不能铺满全屏，顶部和5各字母高度
                    int indicateHeight = ScreenUtils.dp2px(ClassesCykDetailActivity.this, 21);
                    int totalContentHeight = mRelativeContentContainer.getHeight() - topHei;
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLinearIndicator.getLayoutParams();
                    double fiveTreePerHeight = totalContentHeight * 0.6;
                    if ((mListIndicatorString.size() + 1) * indicateHeight < fiveTreePerHeight) {
                        params.height = (int) fiveTreePerHeight;
                    } else if ((mListIndicatorString.size() + 1) * indicateHeight < totalContentHeight) {
                        params.height = (mListIndicatorString.size() + 1) * indicateHeight;
                    } else {
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                    mLinearIndicator.setLayoutParams(params);
                }

            }
        });
    }

    /**
     * Taps that mAntiShake.check flags are dropped before any dispatch.
     */
    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.backarea:
                this.finish();
                break;
            case R.id.tv_excise_area:
                DialogUtil.getInstance().showAboutExcise(this);
                break;
            case R.id.ll_zh:
                startExcise(0);
                break;
            case R.id.ll_kys:
                startExcise(1);
                break;
            case R.id.ll_zc:
                startExcise(2);
                break;
            case R.id.ll_kpy:
                startExcise(3);
                break;
            case R.id.tv_start_excise:

                startExcise(0);
                break;
            case R.id.tv_excise_info:
                // The record screen is chosen by the label's current text, which changeArea
                // switches between practice record and study record.
                if (mBooleanIsChangingArea) {
                    return;
                }
                String infoText = mTextExxciseInfo.getText().toString();
                Intent intentInfo = new Intent();
                if ("练习记录".equals(infoText)) {
                    intentInfo.setClass(this, ExciseInfoActivity.class);
                } else {
                    intentInfo.setClass(this, StudyInfoActivity.class);
                }
                intentInfo.putExtra("title", mStringTitle);
                intentInfo.putExtra("assetid", mStringAssetid);
                startActivity(intentInfo);
                break;
            case R.id.tv_change_excise:
                changeArea(0);
                break;
            case R.id.tv_change_study:
                changeArea(1);
                break;

            case R.id.tv_start_study:
                startStudy();
                break;
            case R.id.ll_zh_excise_in_study:
                startExciseInStudy(0);
                break;
            case R.id.ll_kys_excise_in_study:
                startExciseInStudy(1);
                break;
            case R.id.ll_zc_excise_in_study:
                startExciseInStudy(2);
                break;
            case R.id.ll_py_excise_in_study:
                startExciseInStudy(3);
                break;
            case R.id.tv_study_again://再学习一组
                studyAnotherGroupAgain();
                break;
            case R.id.tv_finish_study_start_excise:
                // The label set in setTopStudyStatus decides the action. "重新学习" confirms with a
                // dialog and then saves a new plan from index 0 to the daily size and reloads; any
                // other label starts practice for today.
                if ("重新学习".equals(mTextFinishStudyStartExcise.getText().toString())) {
                    DialogUtil.getInstance().showStudyResetDialog(this, mListRelaseCys.size() + "", new IOnBtnClick() {
                        @Override
                        public void onClick(Object... tags) {
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    StudyPlanBean finalWillstudyPlanBean = new StudyPlanBean();
                                    // Builds a plan that starts the whole list over; getData then
                                    // shows it as the latest plan.
                                    finalWillstudyPlanBean.setUid(Integer.parseInt(SharedPreferencesUtil.getInstance(ClassesCykDetailActivity.this).getUserid()));
                                    finalWillstudyPlanBean.setAssetid(Integer.parseInt(mStringAssetid));
                                    finalWillstudyPlanBean.setGroupid((int) (System.currentTimeMillis() / 1000));
                                    finalWillstudyPlanBean.setDtime((int) (CalendarUtil.getTodayFirstTime() / 1000));
                                    finalWillstudyPlanBean.setStartindex(0);
                                    finalWillstudyPlanBean.setCurrentindex(0);
                                    finalWillstudyPlanBean.setEndindex(finalWillstudyPlanBean.getStartindex() + mIntStudyPlanCount);
                                    DbService.getInstance(ClassesCykDetailActivity.this).insertStudyPlan(finalWillstudyPlanBean);
                                    getData();
                                }
                            });

                        }
                    });

                } else {//开始练习
                    onExciseInStudyBtnClick();
                }
                break;
            case R.id.iv_study_plan:
                // Once the latest plan's current index reaches the list size, the daily size is
                // locked.
                if (mListRelaseCys != null && mFinalStudyPlanBean != null && mFinalStudyPlanBean.getCurrentindex() >= mListRelaseCys.size()) {
                    ToastUtils.showShortToast(ClassesCykDetailActivity.this, "已学完，不可修改学习计划");
                    return;
                }
                // Ignores the tap during a load, since setCykData clears and refills the wheel
                // lists.
                if (mBooleanIsgetData || mListPlanCnts == null || mListPlanDays == null || pvNoLinkOptions == null) {
                    return;
                }
                // Moves the wheels back to the stored count before showing, because they may have
                // been turned and closed without saving.
                for (int i = 0; i < mListPlanCnts.size(); i++) {
                    int planItem = (i + 1) * 10;
                    if (planItem == mIntStudyPlanCount) {//设置默认选择的计划
                        pvNoLinkOptions.setSelectOptions(i, mListPlanCnts.size() - i - 1);
                        String selectCnt = mListPlanCnts.get(i).replace("个", "");
                        setFinishAllPlanDate(Integer.parseInt(selectCnt));
                        break;
                    }
                }

                pvNoLinkOptions.show();
                break;
        }
    }

    /**
     * Starts one more group today from the latest plan's current index (0 with no plan) and saves
     * it as a new plan. Its words go to KPYFillExciseActivity in study mode with request code 1.
     * The bean's end is start plus the daily size; only the slice sent is cut at the list end.
     * Example: current 40, size 20, 50 words: bean end 60, slice 40 to 50.
     */
    private void studyAnotherGroupAgain() {
        // Without a target for today, or without words, nothing is created.
        if (mIntTodayTotalCnt <= 0) {
            return;
        }
        if (mListRelaseCys == null || mListRelaseCys.size() <= 0) {
            return;
        }


        final StudyPlanBean finalWillstudyPlanBean = new StudyPlanBean();
        finalWillstudyPlanBean.setUid(Integer.parseInt(SharedPreferencesUtil.getInstance(this).getUserid()));
        finalWillstudyPlanBean.setAssetid(Integer.parseInt(mStringAssetid));
        finalWillstudyPlanBean.setGroupid((int) (System.currentTimeMillis() / 1000));
        finalWillstudyPlanBean.setDtime((int) (CalendarUtil.getTodayFirstTime() / 1000));
        if (mFinalStudyPlanBean != null) {
            finalWillstudyPlanBean.setStartindex(mFinalStudyPlanBean.getCurrentindex());
        } else {
            finalWillstudyPlanBean.setStartindex(0);
        }

        finalWillstudyPlanBean.setCurrentindex(finalWillstudyPlanBean.getStartindex());
        finalWillstudyPlanBean.setEndindex(finalWillstudyPlanBean.getStartindex() + mIntStudyPlanCount);

        int startIndex = finalWillstudyPlanBean.getStartindex();
        int endIndex = startIndex + mIntStudyPlanCount;
        if (endIndex >= mListRelaseCys.size()) {
            endIndex = mListRelaseCys.size();
        }

        List<DBbean> mListStudy = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            mListStudy.add(mListRelaseCys.get(i));
        }
        // Puts words with larger cyid first in the study slice.
        Collections.sort(mListStudy, new Comparator<DBbean>() {

            @Override
            public int compare(DBbean o1, DBbean o2) {
                return o1.getCyid() > o2.getCyid() ? -1 : 1;
            }
        });

        // The plan is saved on a pool thread while the study screen is started at once.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DbService.getInstance(ClassesCykDetailActivity.this).insertStudyPlan(finalWillstudyPlanBean);
            }
        });

        Intent intent = new Intent();
        intent.putExtra("title", mStringTitle);
        intent.putExtra("excisetype", 0);
        intent.putExtra("startindex", startIndex);
        intent.putExtra("endindex", endIndex);
        intent.putExtra("totalstudysize", mListRelaseCys.size());
        intent.putExtra("assetid", mStringAssetid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", (Serializable) mListStudy);
        bundle.putSerializable("studyplan", finalWillstudyPlanBean);
        intent.putExtra("isstudy", true);//是否是学习模式
        intent.putExtras(bundle);
        intent.setClass(this, KPYFillExciseActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Continues the last of today's plans if there is one. Otherwise it creates and saves a new
     * plan from the latest plan's current index, or 0, spanning the daily size. The slice sent is
     * cut at the list end, as in studyAnotherGroupAgain, and launched for result with request code
     * 1.
     */
    private void startStudy() {//开始今日学习
        if (mListRelaseCys == null || mListRelaseCys.size() <= 0) {
            return;
        }


        StudyPlanBean finalWillstudyPlanBean = null;
        if (mTodayStudyPlanListBean != null && mTodayStudyPlanListBean.size() > 0) {
            finalWillstudyPlanBean = mTodayStudyPlanListBean.get(mTodayStudyPlanListBean.size() - 1);
        }
        if (finalWillstudyPlanBean == null) {
            finalWillstudyPlanBean = new StudyPlanBean();
            finalWillstudyPlanBean.setUid(Integer.parseInt(SharedPreferencesUtil.getInstance(this).getUserid()));
            finalWillstudyPlanBean.setAssetid(Integer.parseInt(mStringAssetid));
            finalWillstudyPlanBean.setGroupid((int) (System.currentTimeMillis() / 1000));
            finalWillstudyPlanBean.setDtime((int) (CalendarUtil.getTodayFirstTime() / 1000));
            if (mFinalStudyPlanBean != null) {
                finalWillstudyPlanBean.setStartindex(mFinalStudyPlanBean.getCurrentindex());
            } else {
                finalWillstudyPlanBean.setStartindex(0);
            }

            finalWillstudyPlanBean.setCurrentindex(finalWillstudyPlanBean.getStartindex());
            finalWillstudyPlanBean.setEndindex(finalWillstudyPlanBean.getStartindex() + mIntStudyPlanCount);

            final StudyPlanBean finalFinalWillstudyPlanBean = finalWillstudyPlanBean;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    DbService.getInstance(ClassesCykDetailActivity.this).insertStudyPlan(finalFinalWillstudyPlanBean);
                }
            });
        }

        int startIndex = finalWillstudyPlanBean.getStartindex();

        int endIndex = finalWillstudyPlanBean.getEndindex();
        // Cuts only the local slice end; a plan reaching past the list keeps its stored end.
        if (endIndex >= mListRelaseCys.size()) {
            endIndex = mListRelaseCys.size();
        }

        List<DBbean> mListStudy = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) {
            mListStudy.add(mListRelaseCys.get(i));
        }
        Collections.sort(mListStudy, new Comparator<DBbean>() {

            @Override
            public int compare(DBbean o1, DBbean o2) {
                return o1.getCyid() > o2.getCyid() ? -1 : 1;
            }
        });

        Intent intent = new Intent();
        intent.putExtra("title", mStringTitle);
        intent.putExtra("excisetype", 0);
        intent.putExtra("startindex", startIndex);
        intent.putExtra("endindex", endIndex);
        intent.putExtra("totalstudysize", mListRelaseCys.size());
        intent.putExtra("assetid", mStringAssetid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", (Serializable) mListStudy);
        bundle.putSerializable("studyplan", finalWillstudyPlanBean);
        intent.putExtra("isstudy", true);//是否是学习模式
        intent.putExtras(bundle);
        intent.setClass(this, KPYFillExciseActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * When the study screen returns RESULT_OK for request 1, the finish button is clicked in code.
     * That runs onClick, which branches on the button's current label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode== TAG_GO_EXCISE_IN_STUDY && resultCode == Activity.RESULT_OK) {
            if (mTextFinishStudyStartExcise != null) {
                mTextFinishStudyStartExcise.performClick();
            }
        }


    }

    /**
     * Picks the first of the four modes, in order 0 to 3, whose count today is below today's
     * target. With no record, or with every mode done, it starts mode 0.
     */
    private void onExciseInStudyBtnClick() {//开始练习
        if (mIntTodayTotalCnt <= 0) {
            return;
        }
        if (mListRelaseCys == null || mListRelaseCys.size() <= 0) {
            return;
        }
        if (mTodayExciseInStudyBean == null) {
            startExciseInStudy(0);
            return;
        }
        int zhCount = mTodayExciseInStudyBean.getZhindex();
        int kysCount = mTodayExciseInStudyBean.getKysindex();
        int zcCount = mTodayExciseInStudyBean.getZcindex();
        int pyCount = mTodayExciseInStudyBean.getPyindex();

        if (zhCount < mIntTodayTotalCnt) {
            startExciseInStudy(0);
            return;
        }
        if (kysCount < mIntTodayTotalCnt) {
            startExciseInStudy(1);
            return;
        }

        if (zcCount < mIntTodayTotalCnt) {
            startExciseInStudy(2);
            return;
        }

        if (pyCount < mIntTodayTotalCnt) {
            startExciseInStudy(3);
            return;
        }
        startExciseInStudy(0);
    }

    /**
     * Starts practice in mode type over today's words, passing today's practice record so the
     * screen can continue from the stored count. With plans for today, each plan's slice is sorted
     * for the mode and the slices are joined. Otherwise one daily size of words from the latest
     * plan's current index, or from 0, is used. Indexes past the list end are skipped.
     */
    private void startExciseInStudy(int type) {

        if (mIntTodayTotalCnt <= 0) {
            return;
        }
        if (mListRelaseCys == null || mListRelaseCys.size() <= 0) {
            return;
        }

        // A record missing for today is built fresh with all counts at 0. It is not saved here; it
        // goes to the practice screen in the bundle.
        ExciseInStudyBean todayExciseInStudyBean = mTodayExciseInStudyBean;
        if (todayExciseInStudyBean == null) {//如果是空的话，就当是建立了新的模式
            todayExciseInStudyBean = new ExciseInStudyBean();
            todayExciseInStudyBean.setUid(Integer.parseInt(SharedPreferencesUtil.getInstance(this).getUserid()));
            todayExciseInStudyBean.setAssetid(Integer.parseInt(mStringAssetid));
            todayExciseInStudyBean.setDtime((int) (CalendarUtil.getTodayFirstTime() / 1000));

            todayExciseInStudyBean.setZhindex(0);
            todayExciseInStudyBean.setKysindex(0);
            todayExciseInStudyBean.setZcindex(0);
            todayExciseInStudyBean.setPyindex(0);
        }

        int exciseTemp = 0;
        int startIndexTemp = 0;
        int endIndexTemp = 0;
        List<DBbean> intentList = new ArrayList<>();
        if (todayExciseInStudyBean != null) {//这一步肯定不为空
            if (type == 0) {
                exciseTemp = todayExciseInStudyBean.getZhindex();
            } else if (type == 1) {
                exciseTemp = todayExciseInStudyBean.getKysindex();
            } else if (type == 2) {
                exciseTemp = todayExciseInStudyBean.getZcindex();
            } else if (type == 3) {
                exciseTemp = todayExciseInStudyBean.getPyindex();
            }
        }

        if (mTodayStudyPlanListBean != null && mTodayStudyPlanListBean.size() > 0) {
            //把今天每个学习计划里的成语分别排序后合在一起
            startIndexTemp = mTodayStudyPlanListBean.get(0).getStartindex();
            endIndexTemp = startIndexTemp + mIntTodayTotalCnt;
            for (StudyPlanBean studyPlanBean : mTodayStudyPlanListBean) {
                if (studyPlanBean == null) {
                    continue;
                }
                int start = studyPlanBean.getStartindex();
                int end = studyPlanBean.getEndindex();
                List<DBbean> intentListTemp = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    if (i < mListRelaseCys.size()) {
                        intentListTemp.add(mListRelaseCys.get(i));
                    }
                }
                List<DBbean> dbList = sortExciseInStudyList(intentListTemp, type);
                intentList.addAll(dbList);
            }
        } else {//今天还没有学习计划
            if (mFinalStudyPlanBean != null) {
                startIndexTemp = mFinalStudyPlanBean.getCurrentindex();
                endIndexTemp = startIndexTemp + mIntStudyPlanCount;
                List<DBbean> intentListTemp = new ArrayList<>();
                for (int i = startIndexTemp; i < endIndexTemp; i++) {
                    if (i < mListRelaseCys.size()) {
                        intentListTemp.add(mListRelaseCys.get(i));
                    }
                }
                List<DBbean> dbList = sortExciseInStudyList(intentListTemp, type);
                intentList.addAll(dbList);
            } else {
                startIndexTemp = 0;
                endIndexTemp = startIndexTemp + mIntStudyPlanCount;
                List<DBbean> intentListTemp = new ArrayList<>();
                for (int i = startIndexTemp; i < endIndexTemp; i++) {
                    if (i < mListRelaseCys.size()) {
                        intentListTemp.add(mListRelaseCys.get(i));
                    }
                }
                List<DBbean> dbList = sortExciseInStudyList(intentListTemp, type);
                intentList.addAll(dbList);
            }
        }
        // Cuts the reported end at the list size, matching the words actually added.
        if (endIndexTemp >= mListRelaseCys.size()) {
            endIndexTemp = mListRelaseCys.size();
        }

        Intent intent = new Intent();
        intent.putExtra("title", mStringTitle);
        intent.putExtra("hasexcisecnt", exciseTemp);
        intent.putExtra("excisetype", 0);
        intent.putExtra("startindex", startIndexTemp);
        intent.putExtra("endindex", endIndexTemp);
        intent.putExtra("assetid", mStringAssetid);
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", (Serializable) intentList);
        bundle.putSerializable("todayexcise", todayExciseInStudyBean);
        intent.putExtra("isstudy", false);//是否是学习模式
        intent.putExtras(bundle);
        // Modes 0 to 2 open ExciseActivity with the mode as "type"; mode 3 opens
        // KPYFillExciseActivity. Any other type launches nothing.
        if (type == 0 || type == 1 || type == 2) {
            intent.setClass(this, ExciseActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (type == 3) {
            intent.setClass(this, KPYFillExciseActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Sorts the list in place and returns that same list. Each word is URL-decoded and compared by
     * the character at index type (0 to 3) with a Chinese collator. A word that is empty or
     * shorter than four characters compares as 1, and any exception in a comparison is logged and
     * also gives 1.
     */
    private List<DBbean> sortExciseInStudyList(List<DBbean> list, final int type) {
        if (list == null) {
            return list;
        }
        try {
            Collections.sort(list, new Comparator<DBbean>() {
                private Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(DBbean o1, DBbean o2) {

                    try {
                        String content1 = o1.getWord();
                        String content2 = o2.getWord();
                        if (TextUtils.isEmpty(content1) || TextUtils.isEmpty(content2)) {
                            return 1;
                        }
                        content1 = URLDecoder.decode(content1);
                        content2 = URLDecoder.decode(content2);
                        // Makes sure charAt(3), the highest index used, exists in both words.
                        if (content1.length() < 4 || content2.length() < 4) {
                            return 1;
                        }

                        char pinYinFlag1 = '\0';
                        char pinYinFlag2 = '\0';
                        if (type == 0) {//中幻
                            pinYinFlag1 = content1.charAt(0);
                            pinYinFlag2 = content2.charAt(0);
                        } else if (type == 1) {//快英三
                            pinYinFlag1 = content1.charAt(1);
                            pinYinFlag2 = content2.charAt(1);
                        } else if (type == 2) {//word猜词
                            pinYinFlag1 = content1.charAt(2);
                            pinYinFlag2 = content2.charAt(2);
                        } else if (type == 3) {//快拼音
                            pinYinFlag1 = content1.charAt(3);
                            pinYinFlag2 = content2.charAt(3);
                        }

                        String src = "" + pinYinFlag1;
                        String dest = "" + pinYinFlag2;
                        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
                            return 1;
                        }
                        return collator.compare(src, dest);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("fgerg", "compare2222: " + e.getMessage());
                        return 1;
                    }

                }
            });
        } catch (Exception e) {
            Log.e("fgerg", "compare.111   : " + e.getMessage());
            return list;
        }
        return list;
    }

    /**
     * Hides the soft keyboard, then shows one top area and sets the record label to match: 0 shows
     * practice and "练习记录", anything else shows study and "学习记录". That label later decides which
     * record screen tv_excise_info opens.
     */
    private void changeArea(int area) {//0是练习，1是学习
        //先关闭键盘
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            /*隐藏软键盘*/
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (mBooleanIsChangingArea) {
            return;
        }
        if (mLinearTopExciseArea == null || mLinearTopStudyArea == null) {
            return;
        }
        mBooleanIsChangingArea = true;


        if (area == 0) {//点击练习地方区域
            mLinearTopExciseArea.setVisibility(View.VISIBLE);
            mLinearTopStudyArea.setVisibility(View.GONE);
            mLinearTopExciseArea.setVisibility(View.VISIBLE);
            mTextExxciseInfo.setText("练习记录");
        } else {
            mLinearTopExciseArea.setVisibility(View.GONE);
            mLinearTopStudyArea.setVisibility(View.VISIBLE);
            mLinearTopStudyArea.setVisibility(View.VISIBLE);
            mTextExxciseInfo.setText("学习记录");

        }
        mBooleanIsChangingArea = false;
    }

    /**
     * Runs free practice over the range typed in the boxes, given as inclusive 1-based positions
     * in mListRelaseCys. Example: 5 to 12 sends indexes 4 to 11, eight words. The range strings
     * are saved per asset only after the launch call, so an invalid range keeps the previous saved
     * range. Parse errors fall into the catch and are only logged.
     */
    private void startExcise(int type) {
        try {
            //先关闭键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            /*隐藏软键盘*/
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            if (mListRelaseCys == null || mListRelaseCys.size() <= 0) {
                return;
            }
            String startIndex = mEditStartCyIndex.getText().toString().trim();
            String endIndex = mEditEndCyIndex.getText().toString().trim();
            if (TextUtils.isEmpty(startIndex) || TextUtils.isEmpty(endIndex)) {
                ToastUtils.showShortToast(this, "请输入练习范围");
                return;
            }
            int start = Integer.parseInt(startIndex);
            int end = Integer.parseInt(endIndex);
            // Zero or negative bounds are refused with a toast before any slicing.
            if (start <= 0 || end <= 0) {
                ToastUtils.showShortToast(this, "练习范围不能等于0");
                return;
            }
            int cha = end - start;
            if (cha < 0) {
                ToastUtils.showShortToast(this, "请输入正确的练习范围");
                return;
            }

            // Both bounds must be within the list size, so get(end - 1) below stays in range.
            if (start > mListRelaseCys.size() || end > mListRelaseCys.size()) {

                ToastUtils.showShortToast(this, "请输入合理的练习范围");
                return;
            }

            List<DBbean> intentList = new ArrayList<>();
            for (int i = start - 1; i < end; i++) {
                intentList.add(mListRelaseCys.get(i));
            }

            Intent intent = new Intent();
            intent.putExtra("title", mStringTitle);
            intent.putExtra("startindex", start);
            intent.putExtra("endindex", end);
            // 1 marks free practice; study driven practice sends 0.
            intent.putExtra("excisetype", 1);//0是学习练习，1是自定义练习
            intent.putExtra("assetid", mStringAssetid);
            intent.putExtra("isstudy", false);//是否是学习模式
            Bundle bundle = new Bundle();
            bundle.putSerializable("items", (Serializable) intentList);
            intent.putExtras(bundle);
            // Mode routing matches startExciseInStudy: 0 to 2 go to ExciseActivity with "type", 3
            // to KPYFillExciseActivity.
            if (type == 0 || type == 1 || type == 2) {
                intent.setClass(this, ExciseActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (type == 3) {
                intent.setClass(this, KPYFillExciseActivity.class);
                startActivity(intent);
            }

            SharedPreferencesUtil.getInstance(this).setExciseStartIndex(mStringAssetid, startIndex);
            SharedPreferencesUtil.getInstance(this).setExciseEndIndex(mStringAssetid, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the list to the header whose label matches the picked index entry, using cell text
     * in "zimu" mode and flText otherwise. "TOP", or a label with no match, goes to row 0. Any
     * running fling is stopped first so it does not carry the list past the target, and the offset
     * of 0 puts the header at the top.
     */
    @Override
    public void onLetterSelected(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        if (mRecyclerCyk == null) {
            return;
        }
        if (mListData == null) {
            return;
        }
        mRecyclerCyk.stopScroll();
        int position = 0;

        if ("TOP".equals(s)) {
            position = 0;
        } else {
            for (int i = 0; i < mListData.size(); i++) {
                CYkBean cykBean = mListData.get(i);
                if (cykBean == null) {
                    continue;
                }
                String letter = "zimu".equals(mStringMode) ? cykBean.getCellText() : cykBean.getFlText();
                if (s.equals(letter)) {
                    position = i;
                    break;
                }

            }
        }
        ((LinearLayoutManager) mRecyclerCyk.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
}
