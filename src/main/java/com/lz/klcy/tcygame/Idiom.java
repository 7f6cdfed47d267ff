/*
 * Groups an ordered list of TcyGrid cells that together spell one idiom, holds that idiom's
 * CYBean, and drives the cells' states. After construction, setIdiomData gives each cell the bean
 * and its index, and updateGrids registers this idiom on each cell. checkIdiomFillResult joins the
 * cells' characters and compares them with the bean's word. onFillRight and onFillError then
 * change the cells' status codes, colours and animations. getFilledCharNum reports progress, and
 * findSpaceGrid picks the next cell to select.
 */
package com.lz.klcy.tcygame;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lz.klcy.tcygame.bean.CYBean;

import java.util.ArrayList;
import java.util.List;

public class Idiom {
    private List<TcyGrid> mListGrids;
    private boolean filled;
    private CYBean cyBean = null;
    /**
     * Bound to the main looper, so the delayed animations in onFillRight run on the UI thread
     * wherever onFillRight is called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int touchCount;

    public int getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public List<TcyGrid> getmListGrids() {
        return mListGrids;
    }

    public CYBean getCyBean() {
        return cyBean;
    }

    /**
     * A null list gives an empty idiom. Elements are copied into a new list, so later changes to
     * the caller's list are not seen; null elements are kept and skipped by every loop.
     */
    public Idiom(List<TcyGrid> list) {
        filled = false;
        mListGrids = new ArrayList<TcyGrid>();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                pushGrid(list.get(i));
            }
        }
    }

    private void pushGrid(TcyGrid gird) {
        if (mListGrids == null) {
            return;
        }
        mListGrids.add(gird);
    }

    public void setIdiomData(CYBean cyBean) {
        this.cyBean = cyBean;
        if (mListGrids == null) {
            return;
        }
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid gride = mListGrids.get(i);
            if (gride != null) {
                // The index passed is the cell's position within this idiom, starting at 0.
                gride.setIdiomData(cyBean, i);
            }
        }
    }

    public void updateGrids() {
        if (mListGrids == null) {
            return;
        }
        for (TcyGrid gride : mListGrids) {
            if (gride != null) {
                gride.addIdiomRef(this);
            }
        }
    }

    /**
     * 校验当前成语填空结果
     */
    public boolean checkIdiomFillResult() {
        if (mListGrids == null || cyBean == null)
            return false;
        // Characters are joined in list order and null cells are skipped. A match therefore needs
        // the remaining cells, in order, to spell the word exactly; an empty result always fails.
        String tmp = "";
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid gride = mListGrids.get(i);
            if (null != gride) {
                String ch = gride.getChar();
                tmp += ch;
            }
        }
        if (!TextUtils.isEmpty(tmp) && tmp.equals(cyBean.getWord())) {
            return true;
        }
        return false;
    }

    /**
     * 当前所有成语字符动画
     */
    public void onFillRight() {
        if (mListGrids == null) {
            return;
        }
        // Set before any animation is posted, so isFilled reports true straight away, while the
        // visual changes follow later.
        filled = true;
        for (int i = 0; i < mListGrids.size(); i++) {
            final TcyGrid gride = mListGrids.get(i);
            if (null != gride) {
                // The status changes to 4 at once, and only the animation, white text and label 3
                // are delayed.
                gride.setmIntStatus(4);
                TcyGrid fGrid = gride.getfGrid();
                if (fGrid != null) {
                    fGrid.setBottomGridCanResume(false);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gride != null) {
                            gride.fillOkAnim();
                            //更新为白色字体
                            gride.setTextColor("#ffffff");
                            gride.showLabelStatus(3);
                        }
                    }
                }, i * 100);
            }
        }
    }

    /**
     * 填错
     */
    public void onFillError() {
        if (mListGrids == null) {
            return;
        }
        for (int i = 0; i < mListGrids.size(); i++) {
            final TcyGrid gride = mListGrids.get(i);
            if (null != gride) {
                //加动画
                gride.shakeGride();
                boolean spaceGrid = gride.isSpaceGrid();
                int state = gride.getmIntStatus();
                //需要填空，且之前没反馈过
                if (spaceGrid && state == 2) {
                    gride.setmIntStatus(3);
                    gride.setTextColor("#fff169");
                    gride.showLabelStatus(2);
                }
            }
        }
    }

    /**
     * 已填字符格数
     */
    public int getFilledCharNum() {
        if (mListGrids == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid gride = mListGrids.get(i);
            if (null != gride) {
                boolean spaceGrid = gride.isSpaceGrid();
                String charStr = gride.getFillChar();
                // Counts fixed cells plus blank cells with a non-empty fill; for example, four
                // cells with two blanks, one of them filled, give 3.
                if (!spaceGrid || !TextUtils.isEmpty(charStr)) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 找到自动跳转的空方格
     */
    public TcyGrid findSpaceGrid() {
        if (mListGrids == null) {
            return null;
        }
        for (int i = 0; i < mListGrids.size(); i++) {
            TcyGrid grid = mListGrids.get(i);
            // Returns the first non-null cell, in list order, that accepts auto-selection, or null
            // if there is none.
            if (grid != null && grid.canAutoSelect()) {
                return grid;
            }
        }
        return null;
    }
}
