/*
 * Drives a downloaded idiom pack's detail screen under Robolectric, from the library tab through
 * planning, studying, the practice exercises and their records, and checks both the views and the
 * rows DbService stores. openPack brings each test to a loaded detail screen, and next turns the
 * activity the previous screen started into a built activity. choice, answer and playKpy click
 * through the exercises by reading each grid's expected character off the activity's own lists.
 * The tests rely on the pack holding 12 idioms, so counts such as days left and idioms remaining
 * follow from that total.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.excise.ExciseGrid;
import com.lz.klcy.fragment.ckfragment.FragmentClassesCyk;
import com.lz.klcy.fragment.ckfragment.LibraryJobsTest;
import com.lz.klcy.kpytcyexcise.KpyTopGrid;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.view.CalendarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19–J21: a pack's detail (study plan, study, practise, records), the exercise screens. */
public class ExciseJobsTest extends AppTestBase {
    /**
     * Phone number that startLoggedIn uses in openPack, so every test here logs in with it; stored
     * records are then read back through the user id in preferences, not through this number.
     */
    private static final String PHONE = "13900001516";

    /** The 词库 tab, 分类词库, the first pack (downloaded and imported), its detail screen. */
    private ActivityController<ClassesCykDetailActivity> openPack() throws Exception {
        // Opens the library tab by clicking the third child of the navigation bar's second child
        // group, then the classes entry. The first pack's card is looked up again on each check
        // because the fragment's view only exists once it has loaded.
        MainActivity main = startLoggedIn(PHONE);
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(2).performClick();
        settle(1500);
        main.findViewById(R.id.tv_cyk_classes).performClick();
        waitFor(() -> LibraryJobsTest.page(main, FragmentClassesCyk.class).getView().findViewById(R.id.fl_cy1) != null);
        LibraryJobsTest.page(main, FragmentClassesCyk.class).getView().findViewById(R.id.fl_cy1).performClick();
        // A one-element array lets the lambda keep the intent it finds; each check first runs any
        // started services and then takes the next started activity, stopping once one exists.
        final Intent[] detail = new Intent[1];
        waitFor(() -> {
            runStartedServices();
            return (detail[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        // setup() takes the detail activity through create, start and resume; the method returns
        // only after the recycler shows rows and a further pause, so callers can assert on the
        // page at once.
        ActivityController<ClassesCykDetailActivity> controller = Robolectric.buildActivity(ClassesCykDetailActivity.class, detail[0]).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() > 0);
        settle(1000);
        return controller;
    }

    /**
     * Pops the next intent that from started, fails unless it targets cls, and builds that
     * activity; calls must come after the click that starts it and take intents in the order they
     * were started.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Read from shared preferences on each call, because the id is set by the login in
     * startLoggedIn and is not known in advance.
     */
    private static String userid() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserid();
    }

    /** The clickable grid under the answer area whose character is text; null if none. */
    private static View choice(View bottom, int gridId, String text, boolean equal) {
        // Depth first: descendants are searched before the view itself, and the first match in
        // child order wins.
        if (bottom instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) bottom).getChildCount(); i++) {
                View found = choice(((ViewGroup) bottom).getChildAt(i), gridId, text, equal);
                if (found != null) {
                    return found;
                }
            }
        }
        // A view matches only if its id is gridId, it is clickable, and its tv_grid text equals
        // text exactly when equal is true; with equal false it returns the first clickable grid
        // holding any other character, which is how a wrong answer is picked.
        View grid = bottom.getId() == gridId ? bottom : null;
        return grid != null && grid.isClickable() && equal == text.equals(((TextView) grid.findViewById(R.id.tv_grid)).getText().toString()) ? grid : null;
    }

    /** Whether the pinyin screen's level (from the server) waits for characters. */
    private static boolean kpyLevel(KPYFillExciseActivity kpy) {
        // True as soon as one top grid is still in the default pinyin state, that is, the level
        // has grids left to fill.
        for (KpyTopGrid grid : kpy.getmListTopGrids()) {
            if (grid.getmIntStatus() == KpyTopGrid.GRID_STATUS_DEFAULT_PY) {
                return true;
            }
        }
        return false;
    }

    /** Fills each idiom of the pinyin level right, level after level, until the screen closes. */
    private void playKpy(KPYFillExciseActivity kpy) throws Exception {
        // At most ten levels are played, ending early once the activity is finishing; each pass
        // first waits for either a fillable level or the close.
        for (int level = 0; level < 10 && !kpy.isFinishing(); level++) {
            waitFor(() -> kpy.isFinishing() || kpyLevel(kpy));
            // Iterates a copy, so the loop is unaffected if a click changes the activity's list;
            // each default grid gets the bottom choice whose character equals its right text.
            for (KpyTopGrid grid : new ArrayList<>(kpy.getmListTopGrids())) {
                if (grid.getmIntStatus() == KpyTopGrid.GRID_STATUS_DEFAULT_PY) {
                    View choice = choice(kpy.findViewById(R.id.ll_level_bottom), R.id.rl_grid, grid.getmStringRightText(), true);
                    assertTrue(inWindow(choice));
                    choice.performClick();
                    settle(200);
                }
            }
            settle(1600);
        }
    }

    @Test
    public void packDetailPlanStudyThenPractise() throws Exception {
        ActivityController<ClassesCykDetailActivity> controller = openPack();
        ClassesCykDetailActivity detail = controller.get();
        // Grouped by grade, with the study area (drill 1).
        RecyclerView list = detail.findViewById(R.id.recycler);
        // The first row is the first-grade group covering idioms 1 to 4; the study total and the
        // one day left reflect the 12 idioms before any plan is chosen.
        assertEquals("一年级", text(list.getChildAt(0), R.id.tv_title_text));
        assertEquals("1~4", text(list.getChildAt(0), R.id.tv_title_count));
        assertEquals(" / 12", text(detail.getWindow().getDecorView(), R.id.tv_study_total));
        assertEquals("剩余 1 天", text(detail.getWindow().getDecorView(), R.id.tv_study_days));

        // The plan picker: 10 a day.
        detail.findViewById(R.id.iv_study_plan).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // NumberPicker.setValue does not notify the change listener, so the private
        // mOnValueChangeListener is fetched by reflection and called by hand with old value 1 and
        // new value 0, the first wheel entry, which the page then shows as 10 a day.
        wheels.get(0).setValue(0);
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(wheels.get(0), "mOnValueChangeListener").onValueChange(wheels.get(0), 1, 0);
        assertTrue(text(picker.getWindow().getDecorView(), R.id.tv_finish_all_plan_date).startsWith("完成计划日期："));
        picker.findViewById(R.id.tv_save).performClick();
        waitFor(() -> " 10 ".equals(text(detail.getWindow().getDecorView(), R.id.tv_plan_cnt_everyday)));
        assertEquals("计划保存成功", ShadowToast.getTextOfLatestToast());
        // With 10 a day, 12 idioms take two days: 10 today and 2 tomorrow.
        assertEquals("剩余 2 天", text(detail.getWindow().getDecorView(), R.id.tv_study_days));

        // Study: today's ten idioms by pinyin; the plan moves to 10 and the page goes on to practise.
        detail.findViewById(R.id.tv_start_study).performClick();
        // Peeking leaves the intent queued, so next() can still take it, and keeps the same intent
        // object for receiveResult below.
        Intent studyIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(10, ((List<?>) studyIntent.getSerializableExtra("items")).size());
        KPYFillExciseActivity study = next(detail, KPYFillExciseActivity.class);
        waitFor(() -> kpyLevel(study));
        assertEquals("0 / 10", text(study.getWindow().getDecorView(), R.id.tv_guanka));
        // Playing every level closes the study screen; the stored plan for asset 1 then has 10 as
        // both its current and its end index.
        playKpy(study);
        assertTrue(study.isFinishing());
        assertEquals("今日学习已完成", ShadowToast.getTextOfLatestToast());
        waitFor(() -> DbService.getInstance(detail).getFinalStudyPlanBean(userid(), "1").getCurrentindex() == 10);
        assertEquals(10, DbService.getInstance(detail).getFinalStudyPlanBean(userid(), "1").getEndindex());

        // Delivering RESULT_OK for the study request makes the detail page start the practice
        // screen over the same 10 idioms.
        shadowOf(detail).receiveResult(studyIntent, Activity.RESULT_OK, null);
        Intent practise = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExciseActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals(10, ((List<?>) practise.getSerializableExtra("items")).size());
        // Practising today's plan: one idiom right counts in today's record and on the page.
        ExciseActivity excise = Robolectric.buildActivity(ExciseActivity.class, practise).setup().get();
        // One fully right answer gives today's in-study record a zhindex of 1.
        answer(excise, true);
        waitFor(() -> DbService.getInstance(detail).getTodayExciseInStudyBean(userid(), "1") != null);
        assertEquals(1, DbService.getInstance(detail).getTodayExciseInStudyBean(userid(), "1").getZhindex());
        // The detail activity is paused and resumed before waiting for the page to show the count
        // of 1.
        controller.pause().resume();
        waitFor(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.tv_zh_excise_in_study_cnt)));
        assertEquals("今日学习已完成，练习一下", text(detail.getWindow().getDecorView(), R.id.tv_study_finish_des));

        // The study record lists today with its ten idioms.
        detail.findViewById(R.id.tv_excise_info).performClick();
        // The first day row shows ten idioms and the finished-plan mark.
        StudyInfoActivity info = next(detail, StudyInfoActivity.class);
        RecyclerView days = info.findViewById(R.id.recycler);
        waitFor(() -> days.getChildCount() > 1);
        assertEquals(" 10 ", text(days.getChildAt(0), R.id.tv_total_cnt));
        assertTrue(days.getChildAt(0).findViewById(R.id.tv_finish_plan).isShown());
    }

    /** Fills the exercise's empty grids in order (once its idiom came); wrong puts a wrong character into the last one. */
    private void answer(ExciseActivity excise, boolean right) throws Exception {
        // The list of empty grid indexes is rebuilt on every check, and the wait ends once the
        // current idiom has at least one empty grid.
        List<Integer> empty = new ArrayList<>();
        waitFor(() -> {
            empty.clear();
            for (int i = 0; i < excise.getmListTopCyGrid().size(); i++) {
                if (TextUtils.isEmpty(excise.getmListTopCyGrid().get(i).getmStringFillText())) {
                    empty.add(i);
                }
            }
            return !empty.isEmpty();
        });
        for (int i : empty) {
            // Every empty grid gets its correct character except, when right is false, the last
            // one: with empty [1, 3], grid 1 is filled right and grid 3 wrong.
            boolean equal = right || i != empty.get(empty.size() - 1);
            View choice = choice(excise.findViewById(R.id.ll_level_bottom), R.id.ll_grid, excise.getmListTopCyGrid().get(i).getmStringText(), equal);
            assertTrue(inWindow(choice));
            choice.performClick();
            settle(200);
        }
    }

    /**
     * Joins every top grid's expected character, giving the whole idiom that the hint is compared
     * with.
     */
    private static String word(ExciseActivity excise) {
        StringBuilder word = new StringBuilder();
        for (ExciseGrid grid : excise.getmListTopCyGrid()) {
            word.append(grid.getmStringText());
        }
        return word.toString();
    }

    /**
     * Writes the start and end boxes of the custom practice range as raw text; the page checks
     * them when a practice entry is clicked.
     */
    private static void range(ClassesCykDetailActivity detail, String start, String end) {
        ((EditText) detail.findViewById(R.id.et_start_cy_index)).setText(start);
        ((EditText) detail.findViewById(R.id.et_end_cy_index)).setText(end);
    }

    @Test
    public void customRangeExerciseRightWrongHintAndRecord() throws Exception {
        ClassesCykDetailActivity detail = openPack().get();
        detail.findViewById(R.id.tv_change_excise).performClick();
        assertTrue(detail.findViewById(R.id.ll_excise_area).isShown());
        assertEquals("练习记录", text(detail.getWindow().getDecorView(), R.id.tv_excise_info));
        // A start of 3 after an end of 2 is refused with a toast and nothing starts; 1 to 2 then
        // gives a count of 2.
        range(detail, "3", "2");
        detail.findViewById(R.id.ll_zh).performClick();
        assertEquals("请输入正确的练习范围", ShadowToast.getTextOfLatestToast());
        range(detail, "1", "2");
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tv_excise_cy_cnt));
        settle(1000);
        detail.findViewById(R.id.ll_zh).performClick();
        ExciseActivity excise = next(detail, ExciseActivity.class);
        // The grid list is empty until the first idiom arrives, so the total is read only after it
        // fills.
        waitFor(() -> !excise.getmListTopCyGrid().isEmpty());
        assertEquals(" / 2", text(excise.getWindow().getDecorView(), R.id.tv_total_guan));
        // The mixed exercise: the stand-in picks each idiom's kind (here a picture and pinyin, in the exercise's order).
        Set<String> kinds = new HashSet<>(Collections.singletonList(text(excise.getWindow().getDecorView(), R.id.tv_dk_des)));

        // First idiom: the hint shows the answer, then a right answer.
        excise.findViewById(R.id.fl_tishi).performClick();
        // The hint text equals the idiom built from the grids' expected characters.
        assertEquals(word(excise), text(excise.getWindow().getDecorView(), R.id.tv_tishi));
        answer(excise, true);
        settle(1600);
        // Second idiom: wrong (the filled characters go back), then right.
        answer(excise, false);
        // The second idiom's kind is read after its wrong try; the set compares the two kinds
        // regardless of their order.
        kinds.add(text(excise.getWindow().getDecorView(), R.id.tv_dk_des));
        assertEquals(new HashSet<>(Arrays.asList("看图片选出准确成语", "看拼音填成语")), kinds);
        // The wrong try shows the wrong-answer message in the hint line.
        assertEquals("答错了", text(excise.getWindow().getDecorView(), R.id.tv_tishi));
        settle(600);
        answer(excise, true);
        settle(1600);
        // The finish page: one of two right at the first try.
        waitFor(() -> excise.findViewById(R.id.ll_pass_level).isShown());
        assertEquals("2", text(excise.getWindow().getDecorView(), R.id.tv_total_dk_count));
        // Only the first idiom was right at the first try, so 1 of 2 gives 50 percent; the second,
        // right only on retry, does not count.
        assertEquals("50", text(excise.getWindow().getDecorView(), R.id.tv_finish_right_percent));

        // The exercise record lists the range and its share right.
        detail.findViewById(R.id.tv_excise_info).performClick();
        ExciseInfoActivity info = next(detail, ExciseInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() > 1);
        assertTrue(rows.isShown());
        // The record row keeps the range 1~2 and the same 50.
        assertEquals("1~2", text(rows.getChildAt(0), R.id.tv_excise_area));
        assertEquals("50", text(rows.getChildAt(0), R.id.tv_right_percent));
    }

    @Test
    public void pinyinExerciseOfARange() throws Exception {
        ClassesCykDetailActivity detail = openPack().get();
        detail.findViewById(R.id.tv_change_excise).performClick();
        // Range 1 to 4 sends four idioms to the pinyin screen; all are filled right, so the toast
        // reports 4 right and 0 wrong.
        range(detail, "1", "4");
        detail.findViewById(R.id.ll_kpy).performClick();
        KPYFillExciseActivity kpy = next(detail, KPYFillExciseActivity.class);
        assertEquals("拼音练习", text(kpy.getWindow().getDecorView(), R.id.tv_title));
        playKpy(kpy);
        assertEquals("练习完成，答对 4 个，答错 0 个", ShadowToast.getTextOfLatestToast());
        List<ExciseInfoBean> rows = new ArrayList<>();
        // Refills the list on each check and waits for exactly one stored practice row for asset 1
        // that is marked finished.
        waitFor(() -> {
            rows.clear();
            rows.addAll(DbService.getInstance(detail).queryAllExciseInfoDataByAssetid(userid(), "1"));
            return rows.size() == 1 && rows.get(0).getIsfinish() == 1;
        });
        assertEquals(4, rows.get(0).getRightcnt());
    }

    @Test
    public void planGoesOnFromYesterdaysProgress() throws Exception {
        ActivityController<ClassesCykDetailActivity> controller = openPack();
        ClassesCykDetailActivity detail = controller.get();
        // Yesterday's plan of 20 stopped after 4 idioms.
        StudyPlanBean yesterday = new StudyPlanBean();
        // A plan row for yesterday: dtime is today's start in seconds minus 86400, and the group
        // id reuses it; start 0, current 4, end 20.
        yesterday.setUid(Integer.parseInt(userid()));
        yesterday.setAssetid(1);
        yesterday.setDtime((int) (CalendarUtil.getTodayFirstTime() / 1000) - 86400);
        yesterday.setGroupid(yesterday.getDtime());
        yesterday.setStartindex(0);
        yesterday.setCurrentindex(4);
        yesterday.setEndindex(20);
        DbService.getInstance(detail).insertStudyPlan(yesterday);
        // Pause and resume, then wait for the page to show the inserted plan's current index of 4.
        controller.pause().resume();
        waitFor(() -> "4".equals(text(detail.getWindow().getDecorView(), R.id.tv_study_current)));
        assertEquals("开始今日学习", text(detail.getWindow().getDecorView(), R.id.tv_start_study));

        // Today's plan starts where yesterday stopped: the 8 idioms left.
        detail.findViewById(R.id.tv_start_study).performClick();
        Intent study = shadowOf(detail).getNextStartedActivity();
        // Today's study starts at index 4, and the 12 idioms minus the 4 done leave 8 items, even
        // though yesterday's plan ran to 20.
        assertEquals(4, study.getIntExtra("startindex", -1));
        assertEquals(8, ((List<?>) study.getSerializableExtra("items")).size());
        // Starting today's study gives the asset a second plan day.
        waitFor(() -> DbService.getInstance(detail).getStudyPlanDays(userid(), "1") == 2);
    }

    /**
     * Collects visible NumberPickers depth first; a picker's own children are not searched and
     * hidden pickers are skipped, so index 0 is the first visible wheel.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
