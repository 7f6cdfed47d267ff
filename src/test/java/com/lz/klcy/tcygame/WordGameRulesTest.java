/*
 * Tests of the crossword's rules inside a running TCYGameActivity. In the first, an Idiom is built
 * from four TcyGrid cells: cells 1 and 3 are blanks and cells 0 and 2 are fixed. It is filled with
 * tiles made by tile(), and each cell's status is checked at every step. The second checks
 * CyUtil.getCyLevel's mapping of counts to levels and the three star icons that setCyTcyMasterIcon
 * sets for a count.
 */
package com.lz.klcy.tcygame;

import android.widget.ImageView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.klcyUtil.CyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the crossword rests on: an idiom judged once its four cells are full, and the star tally. */
public class WordGameRulesTest extends AppTestBase {

    /**
     * Builds a bottom tile in select mode that carries one character, ready to be passed to
     * fillGrid.
     */
    private static TcyGrid tile(TCYGameActivity a, String ch) {
        TcyGrid t = new TcyGrid(a);
        t.bindLevelGrids(a);
        t.setSelectMode(true, 40);
        t.setChar(ch);
        return t;
    }

    @Test
    public void idiomJudgedOnlyWhenFull() {
        TCYGameActivity a = Robolectric.buildActivity(TCYGameActivity.class).setup().get();
        List<TcyGrid> cells = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TcyGrid g = new TcyGrid(a);
            g.bindLevelGrids(a);
            g.clear();
            // i % 2 == 1 makes cells 1 and 3 the blanks; cells 0 and 2 are fixed.
            g.setSpaceGrid(i % 2 == 1);
            cells.add(g);
        }
        Idiom idiom = new Idiom(cells);
        CYBean bean = new CYBean();
        bean.setWord("一鸣惊人");
        idiom.setIdiomData(bean);
        // Fills the fixed cells from the word (一 and 惊), so two of the four cells count as filled
        // before any tile is placed.
        idiom.updateGrids();
        TcyGrid ren = tile(a, "人");
        TcyGrid ming = tile(a, "鸣");

        // three of four: not judged yet
        cells.get(1).fillGrid(ren);
        // 3 is the two fixed cells plus the one tile.
        assertEquals(3, idiom.getFilledCharNum());
        assertEquals(TcyGrid.Filled, cells.get(1).getmIntStatus());
        // full and wrong: the filled blanks turn wrong, the fixed cells stay
        cells.get(3).fillGrid(ming);
        assertFalse(idiom.checkIdiomFillResult());
        assertEquals(TcyGrid.FillError, cells.get(1).getmIntStatus());
        assertEquals(TcyGrid.FillError, cells.get(3).getmIntStatus());
        assertEquals(TcyGrid.FilledNormal, cells.get(0).getmIntStatus());
        assertFalse(idiom.isFilled());
        // taken back (the tiles free again) and filled right: done, and its tiles can't be taken back
        cells.get(1).cancelFill();
        cells.get(3).cancelFill();
        assertFalse(ren.isBottomFilled());
        // The right order: 鸣 in cell 1 and 人 in cell 3 make 一鸣惊人.
        cells.get(1).fillGrid(ming);
        cells.get(3).fillGrid(ren);
        assertTrue(idiom.isFilled());
        assertEquals(TcyGrid.FillOk, cells.get(0).getmIntStatus());
        assertFalse(ren.isBottomGridCanResume());
    }

    @Test
    public void starTallyHalfStarsUpToThree() {
        // Counts map to levels as −2→0, 0→0, 1→1, 4→4, 6→6, 9→6: below 0 gives 0, and the level
        // never exceeds 6.
        assertArrayEquals(new int[]{0, 0, 1, 4, 6, 6}, new int[]{CyUtil.getCyLevel(-2), CyUtil.getCyLevel(0),
                CyUtil.getCyLevel(1), CyUtil.getCyLevel(4), CyUtil.getCyLevel(6), CyUtil.getCyLevel(9)});
        ImageView[] stars = {new ImageView(org.robolectric.RuntimeEnvironment.getApplication()),
                new ImageView(org.robolectric.RuntimeEnvironment.getApplication()),
                new ImageView(org.robolectric.RuntimeEnvironment.getApplication())};
        int[][] expected = {{R.mipmap.cg_starg_bg, R.mipmap.cg_starg_bg, R.mipmap.cg_starg_bg},
                {R.mipmap.cg_stars_bg, R.mipmap.cg_star_sb, R.mipmap.cg_starg_bg},
                {R.mipmap.cg_stars_bg, R.mipmap.cg_stars_bg, R.mipmap.cg_stars_bg}};
        // Three cases: 0 gives three grey stars, 3 gives one full, one half and one grey star, and
        // 9 gives three full stars, the same as 6.
        int[] counts = {0, 3, 9};
        for (int k = 0; k < counts.length; k++) {
            CyUtil.setCyTcyMasterIcon(stars[0], stars[1], stars[2], counts[k]);
            for (int i = 0; i < 3; i++) {
                // The drawable is checked through the resource id it was created from.
                assertEquals(expected[k][i], shadowOf(stars[i].getDrawable()).getCreatedFromResId());
            }
        }
    }
}
