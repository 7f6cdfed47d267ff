/*
 * Control runs in a loop. onCreate reads the extras and sets the cursor mIntPassCyCount for the
 * mode. loadLevel asks the server for the next slice of idioms, and showLevel builds the top and
 * bottom grids from the reply. The grid views then call back into setSelectedGrid, fillGrid,
 * onFilledError, onFilledRight and passLevel, and passLevel loads the next slice or ends with
 * finishAll. mIntPassCyCount is the one cursor into mListCyBeans that all of these share. Database
 * writes run on ThreadPoolUtils, and every finish starts an upload of local data.
 */
package com.lz.klcy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.bean.AnswerCyStatus;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.FillPyStudyAndExciseBean;
import com.lz.klcy.bean.KpyFillCyBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.kpytcyexcise.KpyBottomGrid;
import com.lz.klcy.kpytcyexcise.KpyTopGrid;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * Pinyin study and exercise over the idioms of a pack, opened by ClassesCykDetailActivity with the
 * idioms in its extras. Up to four idioms a level show their pinyin; the shuffled characters below
 * fill them. Each idiom filled right moves the record that the mode keeps in fly.db: the study
 * plan (isstudy), today's pinyin count (excisetype 0) or the exercise row (excisetype 1).
 */
public class KPYFillExciseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * loadLevel asks for at most this many idioms, starting at mIntPassCyCount.
     */
    private static final int LEVEL_CY_COUNT = 4;

    private TextView mTextGuanka, mTextTishi;
    private LinearLayout mLinearTishi, mLinearCyContainer, mLinearBottoomGridContainer;
    private YoYo.YoYoString mTishiAnimation;
    /**
     * Posts the delayed level switch in passLevel on the main thread; finish removes its
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pixel sizes are computed once in initView from the screen width and reused for every level.
     */
    private int mIntTopGridSize, mIntTopGridInterval, mIntEachCyContainerHeight, mIntEachCyTopMargin;
    private int mIntBottomGridLineNum, mIntBottomGridInterval, mIntBottomGridWidth, mIntBottomGridHeight;

    private List<KpyTopGrid> mListTopGrids = new ArrayList<>();
    private List<KpyBottomGrid> mListBottomGrid = new ArrayList<>();
    /**
     * The top grid that takes the next character picked from the pool. It is null before a level
     * is built and once nothing is left to fill.
     */
    private KpyTopGrid mSelectTopGrid;
    /**
     * Read and written by the grid views through the accessors below; nothing else in this class
     * changes it.
     */
    private boolean isFillingSel = false;

    private List<DBbean> mListCyBeans;
    /**
     * The idioms actually shown in the current level, in row order; onFilledRight looks cyids up
     * here.
     */
    private List<DBbean> mListLevelCys = new ArrayList<>();
    private String mStringAssetid;
    private boolean mBooleanIsStudy;
    // 0 records today's pinyin count, 1 records an exercise row
    private int mIntExciseType;
    /**
     * Passed through to the exercise row in saveExciseInfo; they do not slice mListCyBeans.
     */
    private int mIntStartIndex, mIntEndIndex;
    private StudyPlanBean mStudyPlanBean;
    private ExciseInStudyBean mTodayExciseInStudyBean;
    /**
     * The answer log, with one AnswerCyStatus per finished idiom. In study and in today's exercise
     * it is written to SharedPreferences after each idiom.
     */
    private FillPyStudyAndExciseBean mFillPyStudyAndExciseBean;
    // idioms done so far, counted from the start of mListCyBeans
    private int mIntPassCyCount;
    private int mIntRightCnt, mIntWrongCnt;
    // once every idiom was done, going through them again records nothing
    private boolean mBooleanExciseTwiceMore;
    /**
     * The exercise row id, set to the creation time in epoch seconds, and only in the
     * custom-exercise branch; in the other modes it stays 0.
     */
    private int mIntExciseID;

    public boolean isFillingSel() {
        return isFillingSel;
    }

    public void setFillingSel(boolean fillingSel) {
        isFillingSel = fillingSel;
    }

    /**
     * Returns the live list, not a copy, so grid views see the grids of the current level.
     */
    public List<KpyTopGrid> getmListTopGrids() {
        return mListTopGrids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpy_fill_excise);
        Intent intent = getIntent();
        mStringAssetid = intent.getStringExtra("assetid");
        mBooleanIsStudy = intent.getBooleanExtra("isstudy", false);
        mIntExciseType = intent.getIntExtra("excisetype", 0);
        mIntStartIndex = intent.getIntExtra("startindex", 0);
        mIntEndIndex = intent.getIntExtra("endindex", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // items must be a serializable List of DBbean. studyplan and todayexcise may be
            // absent, and then they stay null.
            mListCyBeans = (List<DBbean>) bundle.getSerializable("items");
            mStudyPlanBean = (StudyPlanBean) bundle.getSerializable("studyplan");
            mTodayExciseInStudyBean = (ExciseInStudyBean) bundle.getSerializable("todayexcise");
        }
        // Without idioms or a pack id there is nothing to play, so the screen closes before any
        // view is set up.
        if (mListCyBeans == null || mListCyBeans.size() <= 0 || TextUtils.isEmpty(mStringAssetid)) {
            finish();
            return;
        }
        initView();

        // Study and today's exercise go on where they stopped; a custom exercise is shuffled.
        mFillPyStudyAndExciseBean = new FillPyStudyAndExciseBean();
        mFillPyStudyAndExciseBean.setCys(new ArrayList<AnswerCyStatus>());
        if (mBooleanIsStudy) {
            if (mStudyPlanBean != null) {
                // Study resumes from the plan's offset: startindex 10 with currentindex 14 gives 4
                // idioms already done.
                mIntPassCyCount = mStudyPlanBean.getCurrentindex() - mStudyPlanBean.getStartindex();
                mFillPyStudyAndExciseBean.setGroupid(mStudyPlanBean.getGroupid());
                mFillPyStudyAndExciseBean.setDtime(mStudyPlanBean.getDtime());
            }
        } else if (mIntExciseType == 0) {
            // Today's exercise resumes from the count passed in hasexcisecnt.
            mIntPassCyCount = intent.getIntExtra("hasexcisecnt", 0);
            if (mTodayExciseInStudyBean != null) {
                mFillPyStudyAndExciseBean.setDtime(mTodayExciseInStudyBean.getDtime());
            }
        } else {
            Collections.shuffle(mListCyBeans);
            // The exercise row is written at once with isFinish 0 and then rewritten after each
            // idiom.
            mIntExciseID = (int) (System.currentTimeMillis() / 1000);
            saveExciseInfo(0);
        }
        // A cursor outside the list restarts at 0 and switches to replay mode, where nothing is
        // recorded. For example, 20 done out of 20 restarts at 0.
        if (mIntPassCyCount < 0 || mIntPassCyCount >= mListCyBeans.size()) {
            mIntPassCyCount = 0;
            mBooleanExciseTwiceMore = true;
        }
        loadLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume so that the system bars are hidden again after leaving and coming
        // back.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    private void initView() {
        LinearLayout linearRoot = findViewById(R.id.ll_root);
        // The root is padded by the status bar height because onResume makes the status bar
        // translucent.
        linearRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(mBooleanIsStudy ? "拼音学习" : "拼音练习");
        mTextGuanka = findViewById(R.id.tv_guanka);
        mLinearTishi = findViewById(R.id.ll_tishi);
        mTextTishi = findViewById(R.id.tv_tishi);
        mLinearCyContainer = findViewById(R.id.ll_cy_container);
        mLinearBottoomGridContainer = findViewById(R.id.ll_level_bottom);

        // Sizes as in KPYFillGameActivity, scaled from a 375-wide design.
        int screenW = ScreenUtils.getScreenWidth(this);
        // On a 1080-px screen this gives a grid of 149, a gap of 40, a row height of 177 and a row
        // margin of 11.
        mIntTopGridSize = screenW * 52 / 375;
        mIntTopGridInterval = mIntTopGridSize * 14 / 52;
        mIntEachCyContainerHeight = mIntTopGridSize * 62 / 52;
        mIntEachCyTopMargin = mIntEachCyContainerHeight * 4 / 62;
        mIntBottomGridLineNum = 8;
        mIntBottomGridInterval = ScreenUtils.dp2px(this, 2);
        // Eight pool grids share the screen width minus 30dp and seven 2dp gaps. If dp2px gives 90
        // and 6 px on a 1080-px screen, each grid is (1080-90-42)/8 = 118 px wide and 118*86/78 =
        // 130 px high.
        mIntBottomGridWidth = (screenW - ScreenUtils.dp2px(this, 30) - (mIntBottomGridLineNum - 1) * mIntBottomGridInterval) / mIntBottomGridLineNum;
        mIntBottomGridHeight = mIntBottomGridWidth * 86 / 78;
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) return;
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Asks the server for the pinyin of the next up-to-four idioms (asset.ashx getNextWordPys), then
     * builds the level from its answer.
     */
    private void loadLevel() {
        StringBuilder cyids = new StringBuilder();
        // The slice is [mIntPassCyCount, end). With 10 idioms, 3 done asks for indices 3 to 6, and
        // 9 done asks only for index 9.
        int end = Math.min(mIntPassCyCount + LEVEL_CY_COUNT, mListCyBeans.size());
        for (int i = mIntPassCyCount; i < end; i++) {
            DBbean dBbean = mListCyBeans.get(i);
            if (dBbean != null) {
                // Null entries are skipped, so the comma-joined cyids can hold fewer than four
                // ids.
                cyids.append(cyids.length() > 0 ? "," : "").append(dBbean.getCyid());
            }
        }
        // levelEnd fixes the slice for showLevel at the moment of the request.
        final int levelEnd = end;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getNextWordPys");
        params.put("cyids", cyids.toString());
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiom-host.example//webservice/asset/asset.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A reply that arrives after the screen has started finishing is dropped.
                if (TextUtils.isEmpty(result) || isFinishing()) return;
                KpyFillCyBean kpyFillCyBean = mGson.fromJson(result, KpyFillCyBean.class);
                if (kpyFillCyBean == null) return;
                if (kpyFillCyBean.getStatus() == 0) {
                    showLevel(kpyFillCyBean, levelEnd);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(KPYFillExciseActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Nothing retries by itself; after the toast the screen stays on its earlier
                // level, or stays empty if this was the first request.
                ToastUtils.showShortToast(KPYFillExciseActivity.this, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * One row of top grids per idiom (its pinyin, the server's fills shown as characters), and the
     * characters left to fill plus the server's distractors shuffled into rows of eight bottom grids.
     */
    private void showLevel(KpyFillCyBean kpyFillCyBean, int end) {
        // Everything from the previous level is reset first, so grids never mix across levels.
        mSelectTopGrid = null;
        mListTopGrids.clear();
        mListBottomGrid.clear();
        mListLevelCys.clear();
        mLinearCyContainer.removeAllViews();
        mLinearBottoomGridContainer.removeAllViews();
        mLinearTishi.setVisibility(View.INVISIBLE);

        List<String> listChars = new ArrayList<>();
        List<KpyFillCyBean.LevelDataBean> levelData = kpyFillCyBean.getLevelData();
        for (int i = 0; levelData != null && i < levelData.size(); i++) {
            KpyFillCyBean.LevelDataBean levelDataBean = levelData.get(i);
            DBbean dBbean = null;
            // Matches the reply's cyid to an idiom in this slice by comparing ids as strings. If
            // an id occurs twice in the slice, the later entry is used.
            for (int j = mIntPassCyCount; levelDataBean != null && j < end; j++) {
                if ((mListCyBeans.get(j).getCyid() + "").equals(levelDataBean.getCyid())) {
                    dBbean = mListCyBeans.get(j);
                }
            }
            // Rows with no matching idiom, word or pinyin are left out, but they still count
            // toward end.
            if (dBbean == null || TextUtils.isEmpty(levelDataBean.getWord()) || TextUtils.isEmpty(levelDataBean.getPinyin())) continue;
            String word = URLDecoder.decode(levelDataBean.getWord());

            LinearLayout linearRow = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mIntEachCyContainerHeight);
            // The first row has no top margin; each later row is spaced by mIntEachCyTopMargin.
            rowParams.topMargin = mLinearCyContainer.getChildCount() == 0 ? 0 : mIntEachCyTopMargin;
            linearRow.setOrientation(LinearLayout.HORIZONTAL);
            linearRow.setGravity(Gravity.CENTER);
            linearRow.setBackgroundColor(Color.parseColor("#d7f8fc"));
            mLinearCyContainer.addView(linearRow, rowParams);

            List<KpyTopGrid> listGrids = new ArrayList<>();
            for (int z = 0; z < word.length(); z++) {
                KpyTopGrid grid = new KpyTopGrid(this);
                grid.setGridParentAndParams(linearRow, mIntTopGridSize, mIntTopGridInterval, z);
                // setCyData returns false for a character the player must fill in, and that
                // character goes into the bottom pool.
                if (!grid.setCyData(levelDataBean, z)) {
                    listChars.add(word.charAt(z) + "");
                }
                listGrids.add(grid);
                mListTopGrids.add(grid);
            }
            for (KpyTopGrid grid : listGrids) {
                // Each grid is given every grid of its idiom, which getmListIdiomGrids later
                // returns to autoSelectGrid.
                grid.addIdiom(listGrids);
            }
            mListLevelCys.add(dBbean);
        }
        if (mListLevelCys.size() <= 0) {
            // Idioms the server has no pinyin for are skipped.
            mIntPassCyCount = end;
            // If this was the last slice the screen finishes; otherwise the next slice is
            // requested, so a run of unusable idioms chains one request after another.
            if (mIntPassCyCount >= mListCyBeans.size()) {
                finishAll();
            } else {
                loadLevel();
            }
            return;
        }
        // The cursor counts back from end by the number of rows shown. For example, end 8 with 3
        // rows gives 5, and the three calls to onFilledRight bring it to 8.
        mIntPassCyCount = end - mListLevelCys.size();
        if (kpyFillCyBean.getGrx() != null) {
            for (String grx : kpyFillCyBean.getGrx()) {
                if (!TextUtils.isEmpty(grx)) listChars.add(URLDecoder.decode(grx));
            }
        }

        // Missing characters and distractors are mixed together, so a character's place in the
        // pool says nothing about the answer.
        Collections.shuffle(listChars);
        LinearLayout linearBottom = null;
        for (int j = 0; j < listChars.size(); j++) {
            // Every eighth character starts a new row, so 13 characters make rows of 8 and 5.
            if (j % mIntBottomGridLineNum == 0) {
                linearBottom = new LinearLayout(this);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lineParams.topMargin = j == 0 ? 0 : mIntBottomGridInterval;
                linearBottom.setOrientation(LinearLayout.HORIZONTAL);
                mLinearBottoomGridContainer.addView(linearBottom, lineParams);
            }
            KpyBottomGrid bottomGrid = new KpyBottomGrid(this);
            // j % 8 is the column inside the row, and it sets that grid's left spacing.
            bottomGrid.setGridParentAndParams(linearBottom, mIntBottomGridWidth, mIntBottomGridHeight, mIntBottomGridInterval, j % mIntBottomGridLineNum);
            bottomGrid.setGridData(listChars.get(j));
            mListBottomGrid.add(bottomGrid);
        }
        showProgress();
        autoSelectGrid();
    }

    private void showProgress() {
        // Shows done over total, for example "5 / 20".
        mTextGuanka.setText(mIntPassCyCount + " / " + mListCyBeans.size());
    }

    /**
     * Moves the selection to the next grid waiting to be filled (status 0), first in the selected
     * idiom, then in row order; clears it when none is left.
     */
    public void autoSelectGrid() {
        if (mSelectTopGrid != null) {
            for (KpyTopGrid grid : mSelectTopGrid.getmListIdiomGrids()) {
                if (grid != null && grid.getmIntStatus() == 0) {
                    grid.showGridStatus(5);
                    mSelectTopGrid = grid;
                    return;
                }
            }
        }
        for (KpyTopGrid grid : mListTopGrids) {
            if (grid != null && grid.getmIntStatus() == 0) {
                grid.showGridStatus(5);
                mSelectTopGrid = grid;
                return;
            }
        }
        // Null here means the level is fully filled, and from then on fillGrid ignores taps.
        mSelectTopGrid = null;
    }

    /**
     * The previous grid is redrawn from its own status: 0 as 0 and 1 as 2.
     */
    public void setSelectedGrid(KpyTopGrid kpyTopGrid) {
        // Other earlier statuses are left as drawn, and the new grid gets status 5 whatever its
        // own status is.
        if (kpyTopGrid == null) return;
        if (mSelectTopGrid != null) {
            int preStatus = mSelectTopGrid.getmIntStatus();
            if (preStatus == 0) {
                mSelectTopGrid.showGridStatus(0);
            } else if (preStatus == 1) {
                mSelectTopGrid.showGridStatus(2);
            }
        }
        mSelectTopGrid = kpyTopGrid;
        mSelectTopGrid.showGridStatus(5);
    }

    public void fillGrid(KpyBottomGrid kpyBottomGrid) {
        // A tap on the pool with no grid selected does nothing; the selected top grid decides what
        // happens with the character.
        if (kpyBottomGrid == null || mSelectTopGrid == null) return;
        mSelectTopGrid.fillGrid(kpyBottomGrid);
    }

    public void onFilledError(List<KpyTopGrid> idiomGrids, String cyid, boolean hasFilledError) {
        // A running fade is stopped so that each new error restarts the 3-second fade from full
        // opacity.
        if (mTishiAnimation != null && mTishiAnimation.isRunning()) {
            mTishiAnimation.stop();
        }
        mLinearTishi.setAlpha(1f);
        mLinearTishi.setVisibility(View.VISIBLE);
        mTextTishi.setTextColor(Color.parseColor("#ff4f38"));
        mTextTishi.setText("答错了");
        mTishiAnimation = YoYo.with(Techniques.FadeOut).duration(3000).playOn(mLinearTishi);
    }

    /**
     * One idiom done: an idiom filled wrong before counts as wrong. The mode's record moves on,
     * unless every idiom was already done.
     */
    public void onFilledRight(List<KpyTopGrid> idiomGrids, String cyid, boolean hasFilledError) {
        // The cursor and the counts move before anything is recorded, so passCount below includes
        // this idiom.
        mIntPassCyCount++;
        if (hasFilledError) {
            mIntWrongCnt++;
        } else {
            mIntRightCnt++;
        }
        showProgress();
        DBbean dBbean = null;
        // Finds the idiom in the current level; if it is absent, finalDBbean is null and is passed
        // to insertPayMoneyCk as it is.
        for (DBbean bean : mListLevelCys) {
            if ((bean.getCyid() + "").equals(cyid)) {
                dBbean = bean;
                break;
            }
        }
        AnswerCyStatus answerCyStatus = new AnswerCyStatus();
        answerCyStatus.setCyid(cyid);
        // Status 0 means right the first time; 1 means right after an earlier error.
        answerCyStatus.setStatus(hasFilledError ? 1 : 0);
        mFillPyStudyAndExciseBean.getCys().add(answerCyStatus);
        if (!mBooleanExciseTwiceMore) {
            if (mBooleanIsStudy) {
                // The whole answer log is written as JSON under the pack id after every idiom.
                SharedPreferencesUtil.getInstance(this).setHasAssetBagStudy(mStringAssetid, mGson.toJson(mFillPyStudyAndExciseBean));
            } else if (mIntExciseType == 0) {
                SharedPreferencesUtil.getInstance(this).setHasAssetBagExcise(mStringAssetid, 3, mGson.toJson(mFillPyStudyAndExciseBean));
            }
        }
        final DBbean finalDBbean = dBbean;
        // Copied into finals because the runnable runs later on a pool thread, while
        // mIntPassCyCount may have moved on.
        final int passCount = mIntPassCyCount;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The idiom's card in the pack counts one more time.
                DbService.getInstance(KPYFillExciseActivity.this).insertPayMoneyCk(finalDBbean);
                // In replay mode only the card count is recorded.
                if (mBooleanExciseTwiceMore) return;
                if (mBooleanIsStudy) {
                    if (mStudyPlanBean != null) {
                        // With startindex 10 and passCount 5 it stores currentindex 15, which
                        // onCreate reads back as 5 done.
                        mStudyPlanBean.setCurrentindex(mStudyPlanBean.getStartindex() + passCount);
                        DbService.getInstance(KPYFillExciseActivity.this).insertStudyPlan(mStudyPlanBean);
                    }
                } else if (mIntExciseType == 0) {
                    if (mTodayExciseInStudyBean != null) {
                        // pyindex takes the number of idioms done so far in this run.
                        mTodayExciseInStudyBean.setPyindex(passCount);
                        DbService.getInstance(KPYFillExciseActivity.this).insertTodayExciseInfo(mTodayExciseInStudyBean);
                    }
                }
            }
        });
        // A custom exercise rewrites its row after each idiom, and isFinish turns 1 once the
        // cursor reaches the list size.
        if (!mBooleanIsStudy && mIntExciseType == 1) {
            saveExciseInfo(mIntPassCyCount >= mListCyBeans.size() ? 1 : 0);
        }
    }

    private void saveExciseInfo(final int isFinish) {
        // The counts are copied now because the pool thread may run after later answers.
        final int wrongCnt = mIntWrongCnt;
        final int rightCnt = mIntRightCnt;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userid = SharedPreferencesUtil.getInstance(KPYFillExciseActivity.this).getUserid();
                // With no logged-in user id, no row is written.
                if (TextUtils.isEmpty(userid)) return;
                // mStringAssetid must be numeric here, since it is parsed as an int.
                DbService.getInstance(KPYFillExciseActivity.this).insertExciseInfo(userid, Integer.parseInt(mStringAssetid), mIntExciseID,
                        mIntStartIndex, mIntEndIndex, wrongCnt, rightCnt, isFinish);
            }
        });
    }

    /**
     * Every idiom of the level is right: the next level follows after the success animations.
     */
    public void passLevel() {
        // The 1500 ms delay leaves time for the success animations. finish clears the handler, and
        // isFinishing covers a run that comes late.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (mIntPassCyCount >= mListCyBeans.size()) {
                    finishAll();
                } else {
                    loadLevel();
                }
            }
        }, 1500);
    }

    /**
     * Study ends with RESULT_OK, so the pack page goes on to the exercise.
     */
    private void finishAll() {
        if (mBooleanIsStudy) {
            ToastUtils.showShortToast(this, "今日学习已完成");
            setResult(RESULT_OK);
        } else {
            // The exercise modes show the right and wrong counts of this run only.
            ToastUtils.showShortToast(this, "练习完成，答对 " + mIntRightCnt + " 个，答错 " + mIntWrongCnt + " 个");
        }
        finish();
    }

    @Override
    public void finish() {
        // Runs on every exit path, the back button included: pending level switches are dropped
        // and a local data upload is started.
        super.finish();
        mHandler.removeCallbacksAndMessages(null);
        FileKlcyUtil.checkLocalDataAndUploadData();
    }
}
