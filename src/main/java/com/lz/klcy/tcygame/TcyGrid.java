/*
 * One cell of an idiom-filling board. It wraps an inflated grid view with a text label, six
 * background layers and a bottom strip, and holds the character it shows or, for a blank cell, the
 * character placed into it from a choice cell. Blank cells and choice cells link both ways through
 * fGrid and topGrid: fillGrid sets the link and hides the choice cell, and cancelFill clears it
 * and shows the choice cell again. Clicks go to the game activity, and after each fill the cell
 * checks its idioms, plays sounds, picks the next blank and may pass the level. bindLevelGrids
 * must run first, since showLabelStatus and clicks return early without the activity.
 */
package com.lz.klcy.tcygame;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on its own grid layout, registered in the constructor.
 */
public class TcyGrid implements View.OnClickListener {

	/**
	 * Status codes as showLabelStatus reads them: FixFilled shows bg1, Filled bg2, FillError bg3
	 * and FillOk bg4. FilledNormal matches no case, so it leaves all six backgrounds hidden.
	 */
	public static final int FilledNormal = 0;
	public static final int FixFilled = 1;
	public static final int Filled = 2;
	public static final int FillError = 3;
	public static final int FillOk = 4;
	
	/**成语数据*/
	private CYBean cyBean;
	/**字符*/
	private String charText;
	/**填入的字*/
	private String fillChar;
	/**下方被填入字的格子*/
	private TcyGrid fGrid;
	/**上方填字的格子*/
	private TcyGrid topGrid;
	private TCYGameActivity tcyGameActivity;
	private TextView mTextView;
	private RelativeLayout mRelativeGrid;
	/**使用标记*/
	private boolean isUsed;
	/**是否为填字的空格*/
	private boolean isSpaceGrid;
	/**格子状态*/
	private int mIntStatus = -1;
	/**是否为选字模式*/
	private boolean isSelectMode;
	/**下方填入字的格子是否可以用来填别的成语*/
	private boolean bottomGridCanResume = true;
	/**下方填入字格子是否填入字*/
	private boolean isBottomFilled = false;
	/**格子id*/
	private int mIntGridId = -1;
	/**
	 * Idioms that pass through this cell, kept unique by word in addIdiomRef; fillGrid and
	 * getNextSpaceGrid walk them in insertion order.
	 */
	private List<Idiom> mListIdiom;
	
	private View mViewGrid;
	private View mViewBg1;
	private View mViewBg2;
	private View mViewBg3;
	private View mViewBg4;
	private View mViewBg5;
	private View mViewBg6;
	/**底部背景*/
	private View mViewBgBottom;
	
	public int getmIntStatus() {
		return mIntStatus;
	}
	public void setmIntStatus(int mIntStatus) {
		this.mIntStatus = mIntStatus;
	}
	
	public RelativeLayout getmRelativeGrid() {
		return mRelativeGrid;
	}
	
	public boolean isBottomFilled() {
		return isBottomFilled;
	}
	public void setBottomFilled(boolean isBottomFilled) {
		this.isBottomFilled = isBottomFilled;
	}
	public boolean isBottomGridCanResume() {
		return bottomGridCanResume;
	}
	public void setBottomGridCanResume(boolean bottomGridCanResume) {
		this.bottomGridCanResume = bottomGridCanResume;
	}
	
	public boolean isSpaceGrid() {
		return isSpaceGrid;
	}
	
	public String getFillChar() {
		return fillChar;
	}
	
	public TcyGrid getTopGrid() {
		return topGrid;
	}
	public void setTopGrid(TcyGrid topGrid) {
		this.topGrid = topGrid;
	}
	
	public TcyGrid getfGrid() {
		return fGrid;
	}

	/**
	 * With a null context every view and the idiom list stay null, and the null checks in later
	 * methods then turn most calls into no-ops.
	 */
	public TcyGrid(Context ctx) {
		if (ctx == null) {
			return;
		}
		mListIdiom = new ArrayList<Idiom>();
		mViewGrid = View.inflate(ctx, R.layout.view_tcy_grid, null);
		mTextView = (TextView) mViewGrid.findViewById(R.id.tv_grid);
		mRelativeGrid = (RelativeLayout) mViewGrid.findViewById(R.id.rl_grid);
		mRelativeGrid.setOnClickListener(this);
		
		mViewBg1 = mViewGrid.findViewById(R.id.view_grid_bg1);
		mViewBg2 = mViewGrid.findViewById(R.id.view_grid_bg2);
		mViewBg3 = mViewGrid.findViewById(R.id.view_grid_bg3);
		mViewBg4 = mViewGrid.findViewById(R.id.view_grid_bg4);
		mViewBg5 = mViewGrid.findViewById(R.id.view_grid_bg5);
		mViewBg6 = mViewGrid.findViewById(R.id.view_grid_bg6);
		mViewBgBottom = mViewGrid.findViewById(R.id.view_grid_bg_bottom);
	}
	
	public void bindLevelGrids(TCYGameActivity tCYGameActivity) {
		tcyGameActivity = tCYGameActivity;
	}
	
	/**
	 * 设置格子的参数
	 * @param grids
	 * @param mIntGridWidth
	 * @param mIntGridHeight
	 * @param interval
	 * @param index
	 * @param listSize
	 * @param smallText
	 */
	public void setGridParentAndParams(LinearLayout grids, int mIntGridWidth, int mIntGridHeight,
				int interval, int index, int listSize, boolean smallText) {
		if (grids == null || mRelativeGrid == null || mIntGridWidth <= 0) {
			return;
		}
		if (mViewGrid == null || mTextView == null) {
			return;
		}
		grids.addView(mViewGrid);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelativeGrid.getLayoutParams();
		layoutParams.height = mIntGridHeight;
		layoutParams.width = mIntGridWidth;
		// The first cell gets a left margin and every cell but the last a right margin. With four
		// cells and interval 10 that gives gaps left of the first cell and between each pair, but
		// none after the last. A lone cell (index 0, listSize 1) gets only the left margin.
		if (index == 0) {
			layoutParams.leftMargin = interval;
		} else {
			layoutParams.leftMargin = 0;
		}
		if (index == listSize - 1) {
			layoutParams.rightMargin = 0;
		} else {
			layoutParams.rightMargin = interval;
		}
		mRelativeGrid.setLayoutParams(layoutParams);
		
		// Text size is set in pixels from the cell width, so a width of 100 gives 57px for small
		// text and 63px otherwise.
		if (smallText) {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntGridWidth * 0.57f);
		} else {
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIntGridWidth * 0.63f);
		}
	}
	
	/**
	 * 设置格子id
	 * @param mIntGridId
	 */
	public void setGridId(int mIntGridId) {
		this.mIntGridId = mIntGridId;
	}
	
	/**
	 * 获取格子id
	 * @return
	 */
	public int getGridId() {
		return mIntGridId;
	}
	
	/**
	 * 清空各种数据为初始状态
	 */
	public void clear() {
		// Resets the data only: views, grid id, select mode, the activity binding and
		// bottomGridCanResume are kept. Status becomes FilledNormal, not the initial -1.
		if (mListIdiom != null) {
			mListIdiom.clear();
		}
		cyBean = null;
		charText = "";
		fillChar = "";
		fGrid = null;
		topGrid = null;
		isUsed = false;
		isSpaceGrid = false;
		mIntStatus = FilledNormal;
		isBottomFilled = false;
	}
	
	/**
	 * 设置文本颜色
	 * @param color
	 */
	public void setTextColor(String color) {
		try {
			if (TextUtils.isEmpty(color)) {
				return;
			}
			if (mTextView != null) {
				mTextView.setTextColor(Color.parseColor(color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 选择
	 * @param used
	 */
	public void select(boolean used) {
		// Passing false only clears the flag and does not hide the text.
		isUsed = used;
		if (used && mTextView != null) {
			mTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The status field is not changed here, only the background: bg4 for a blank, bg1 for a fixed
	 * character.
	 */
	public void setSpaceGrid(boolean isSpace) {
		isSpaceGrid = isSpace;
		if (mTextView != null) {
			if (isSpaceGrid) {
				mTextView.setVisibility(View.GONE);
			} else {
				mTextView.setVisibility(View.VISIBLE);
			}
		}
		if (isSpaceGrid) {
			showLabelStatus(FillOk);
		} else {
			showLabelStatus(FixFilled);
		}
	}
	
	public String getCharText() {
		return charText;
	}

	/**
	 * 设置文本成语
	 * @param cyBean
	 * @param index
	 */
	public void setIdiomData(CYBean cyBean, int index) {
		// The bean is stored even when the index is out of range, in which case charText keeps its
		// old value. For a four-character word, index 2 picks the third character.
		if (cyBean == null || mTextView == null) {
			return;
		}
		this.cyBean = cyBean;
		String word = cyBean.getWord();
		if (TextUtils.isEmpty(word) || index < 0 || index >= word.length()) {
			return;
		}
		char c = word.charAt(index);
		charText = "" + c;
		if (isSpaceGrid) {
			mTextView.setVisibility(View.GONE);
		} else {
			mTextView.setVisibility(View.VISIBLE);
		}
		setCharLabel(charText);
	}
	
	/**
	 * A blank cell reports the character placed into it rather than its own answer character.
	 */
	public String getChar() {
		if (isSpaceGrid) {
			return fillChar;
		}
		return charText;
	}
	
	/**
	 * 添加成语引用
	 * @param idiom
	 */
	public void addIdiomRef(Idiom idiom) {
		if (mListIdiom == null) {
			return;
		}
		// Idioms are compared by word, so two Idiom objects with the same word are stored once.
		if (!isIdiomInRef(idiom)) {
			mListIdiom.add(idiom);
		}
	}
	
	/**
	 * 是否已存在成语引用
	 * @param idiom
	 * @return
	 */
	private boolean isIdiomInRef(Idiom idiom) {
		if (mListIdiom == null || idiom == null) {
			return false;
		}
		CYBean cyBean = idiom.getCyBean();
		if (cyBean == null) {
			return false;
		}
		String word = cyBean.getWord();
		if (TextUtils.isEmpty(word)) {
			return false;
		}
		for (Idiom id : mListIdiom) {
			if (id == null) {
				continue;
			}
			CYBean cb = id.getCyBean();
			if (cb == null) {
				continue;
			}
			String temp = cb.getWord();
			if (word.equals(temp)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置文本成语
	 * @param text
	 */
	public void setChar(String text) {
		charText = text;
		setCharLabel(text);
	}
	
	/**
	 * 设置文本标签
	 * @param text
	 */
	private void setCharLabel(String text) {
		try {
			if (mTextView != null) {
				mTextView.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showLabelStatus(int status) {
		if (tcyGameActivity == null || mViewBg1 == null
				|| mViewBg2 == null || mViewBg3 == null
				|| mViewBg4 == null || mViewBg5 == null
				|| mViewBg6 == null) {
			return;
		}
		// Hides every layer first so at most one background is visible after the switch.
		mViewBg1.setVisibility(View.GONE);
		mViewBg2.setVisibility(View.GONE);
		mViewBg3.setVisibility(View.GONE);
		mViewBg4.setVisibility(View.GONE);
		mViewBg5.setVisibility(View.GONE);
		mViewBg6.setVisibility(View.GONE);
		switch (status) {
		case FixFilled:
			mViewBg1.setVisibility(View.VISIBLE);
			break;
		case Filled:
			mViewBg2.setVisibility(View.VISIBLE);
			break;
		case FillError:
			mViewBg3.setVisibility(View.VISIBLE);
			break;
		case FillOk:
			mViewBg4.setVisibility(View.VISIBLE);
			break;
		// Codes 5 and 6 have no named constant; bg6 is also the layer that bottomGridResume and
		// bottomGridDisappear animate.
		case 5:
			mViewBg5.setVisibility(View.VISIBLE);
			break;
		case 6:
			mViewBg6.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_grid) {
			onGridClick();
		}
	}
	
	/**
	 * 格子点击响应
	 */
	private void onGridClick() {
		if (tcyGameActivity == null) {
			return;
		}
		// The activity flag is raised by bottomGridDisappear while a choice cell zooms out, so
		// clicks are ignored until that animation ends or is cancelled.
		if (tcyGameActivity.isFillingSel()) {
			return;
		}
		if (isSelectMode) {
			tcyGameActivity.fillGrid(this);
		} else {
			// Selecting a filled or wrong blank first gives its character back to the choice cell.
			if(mIntStatus == FillError || mIntStatus == Filled) {
				cancelFill();
			}
			tcyGameActivity.setmGridSelected(this);
		}
	}

	/**
	 * 设置格子是否可点击 选中状态
	 * @param selectMode
	 */
	public void setSelectMode(boolean selectMode, int gridHeight) {
		isSelectMode = selectMode;
		if (mViewBgBottom != null && mTextView != null && gridHeight > 0) {
			// Bottom padding is 15% of the height in select mode and 5% otherwise, so a height of
			// 100 gives 15px or 5px.
			mTextView.setPadding(0, 0, 0, (int)(gridHeight * (isSelectMode ? 0.15 : 0.05)));
			if(isSelectMode) {
				mViewBgBottom.setVisibility(View.VISIBLE);
			} else {
				mViewBgBottom.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 取消填入
	 */
	public void cancelFill() {
		// Status goes back to FilledNormal while the background shows bg4, the same look
		// setSpaceGrid gives a fresh blank.
		mIntStatus = FilledNormal;
		fillChar = "";
		setCharLabel("");
		showLabelStatus(FillOk);
		setTextColor("#0b825f");
		// The linked choice cell reappears, becomes clickable and forgets this cell, and this cell
		// forgets it.
		if (fGrid != null) {
			fGrid.bottomGridResume();
			fGrid.setBottomFilled(false);
			fGrid.setTopGrid(null);
			fGrid = null;
		}
	}
	
	/**
	 * 恢复显示下方格子
	 */
	public void bottomGridResume() {
		if (mTextView == null || mViewBg6 == null || mRelativeGrid == null) {
			return;
		}
		YoYo.with(Techniques.ZoomIn)
			.duration(100)
			.playOn(mViewBg6);
		YoYo.with(Techniques.ZoomIn)
			.duration(100)
			.playOn(mTextView);
		mTextView.setVisibility(View.VISIBLE);
		mViewBg6.setVisibility(View.VISIBLE);
		// Undoes the setClickable(false) from bottomGridDisappear so the choice can be picked
		// again.
		mRelativeGrid.setClickable(true);
	}

	/**
	 * 底部格子消失
	 */
	private void bottomGridDisappear() {
		if (tcyGameActivity == null || mTextView == null
				|| mViewBg6 == null || mRelativeGrid == null) {
			return;
		}
		// The filling flag stays up until the zoom-out ends or is cancelled. The views are hidden
		// only at the end, but clickability is dropped at once so the same choice cannot be picked
		// twice mid-animation.
		tcyGameActivity.setFillingSel(true);
		YoYo.with(Techniques.ZoomOut)
			.duration(100)
			.playOn(mViewBg6);
		
		YoYo.with(Techniques.ZoomOut)
			.duration(100)
			.withListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {}
				@Override
				public void onAnimationRepeat(Animator arg0) {}
				@Override
				public void onAnimationEnd(Animator arg0) {
					mTextView.setVisibility(View.GONE);
					mViewBg6.setVisibility(View.GONE);
					tcyGameActivity.setFillingSel(false);
				}
				@Override
				public void onAnimationCancel(Animator arg0) {
					tcyGameActivity.setFillingSel(false);
				}
			})
			.playOn(mTextView);
		mRelativeGrid.setClickable(false);
	}
	
	/**
	 * 填入格子变化
	 * @param bottomGrid
	 */
	public void fillGrid(TcyGrid bottomGrid) {
		if (bottomGrid == null) {
			return;
		}
		if (mListIdiom == null) {
			return;
		}
		if (tcyGameActivity == null) {
			return;
		}
		// Refilling with a different choice returns the previous one first; refilling with the
		// same choice skips the cancel.
		if (fGrid != null && fGrid != bottomGrid) {
			//清空上次填入
			cancelFill();
		}
		
		// The placed character is the choice cell's own charText, not its getChar result.
		fillChar = bottomGrid.getCharText();
		mIntStatus = Filled;
		if (mTextView != null) {
			mTextView.setVisibility(View.VISIBLE);
		}
		setCharLabel(fillChar);
		
		this.fGrid = bottomGrid;
		fGrid.bottomGridDisappear();
		fGrid.setBottomFilled(true);
		fGrid.setTopGrid(this);
		//是否所有成语都已填完
		boolean isAllFilled = true;
		//是否播放填入提示
		boolean isPlayFillChar = true;
		//判断填入情况
		List<Integer> listResult = new ArrayList<Integer>();
		// Each idiom adds 1 when its fill checks out, or when it is still incomplete and it is the
		// only idiom or none has four filled characters. It adds 0 when it has four wrong
		// characters, or is incomplete while another has four. With two idioms where A is complete
		// and right and B has three, the list is [1, 0], so the next blank is selected; if A were
		// complete and wrong, it is [0, 0] and the selection stays.
		for(int i = 0; i < mListIdiom.size(); i ++) {
			Idiom idiom = mListIdiom.get(i);
			if (idiom == null) {
				continue;
			}
			if(idiom.checkIdiomFillResult()) {
				SoundPoolUtil.getInstance().playFillOk(tcyGameActivity);
				idiom.onFillRight();
				isPlayFillChar = false;
				listResult.add(1);
			} else {
				if (idiom.getFilledCharNum() == 4) {
					//填完了，并且填错了
					SoundPoolUtil.getInstance().playFillError(tcyGameActivity);
					isPlayFillChar = false;
					idiom.onFillError();
					tcyGameActivity.onFillError();
					listResult.add(0);
				} else {
					if (mListIdiom.size() == 1) {
						//就这条是没有填完的，那么就要提前选中下一个空格
						listResult.add(1);
					} else {
						boolean isSet = true;;
						for (Idiom otherIdiom : mListIdiom) {
							if (otherIdiom == null) {
								continue;
							}
							if (otherIdiom.getFilledCharNum() == 4) {
								isSet = false;
							}
						}
						if (isSet) {
							//其他的都填完了，就这条没填，把下一格选中
							listResult.add(1);
						} else {
							//如果数量大于1，说明其他有好的成语，另一半没写完
							listResult.add(0);
						}
					}
				}
			}
		}
		// When no blank is left anywhere, the selection is cleared and hidden.
		if (listResult.contains(1)) {
			//说明可能错了一个，还有成功的，所以要提前选中下一格
			TcyGrid spaceGrid = getNextSpaceGrid();
			if (spaceGrid != null) {
				tcyGameActivity.selectGrid(spaceGrid);
			} else {
				tcyGameActivity.selectGrid(null);
				tcyGameActivity.hideSelect();
			}
		}
		// Checks every idiom in the activity; a null or empty list leaves isAllFilled true.
		List<Idiom> listIdioms = tcyGameActivity.getmListIdioms();
		if (listIdioms != null) {
			for (int i = 0; i < listIdioms.size(); i++) {
				Idiom idiom = listIdioms.get(i);
				if (idiom == null) {
					continue;
				}
				if (!idiom.isFilled()) {
					isAllFilled = false;
					break;
				}
			}
		}
		// The pass sound plays at once and the level passes one second later. The plain fill sound
		// is played only when neither a right nor a wrong sound was played above.
		if (isAllFilled) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					tcyGameActivity.passLevel();
				}
			}, 1000);
			SoundPoolUtil.getInstance().playPassLevel(tcyGameActivity);
		} else if(isPlayFillChar) {
			SoundPoolUtil.getInstance().playFillChar(tcyGameActivity);
		}
		
	}
	
	/**
	 * 获取下一个是空格子
	 * @return
	 */
	private TcyGrid getNextSpaceGrid() {
		// Searches in three passes: an empty blank in this cell's own idioms in list order; then,
		// for each other cell of those idioms, a blank from a crossing idiom; then any empty blank
		// among all the activity's grids. This cell was just filled, so the first pass cannot
		// return it.
		if (mListIdiom == null || tcyGameActivity == null) {
			return null;
		}
		List<TcyGrid> listGrids;
		Idiom idiom;
		TcyGrid grid;
		for (int i = 0; i < mListIdiom.size(); i++) {
			idiom = mListIdiom.get(i);
			if (idiom == null) {
				continue;
			}
			listGrids = idiom.getmListGrids();
			if (listGrids == null) {
				continue;
			}
			for (int j = 0; j < listGrids.size(); j++) {
				grid = listGrids.get(j);
				if (grid == null) {
					continue;
				}
				if (grid.canAutoSelect()) {
					return grid;
				}
			}
		}
		for (int i = 0; i < mListIdiom.size(); i++) {
			idiom = mListIdiom.get(i);
			if (idiom == null) {
				continue;
			}
			listGrids = idiom.getmListGrids();
			if (listGrids == null) {
				continue;
			}
			for (int j = 0; j < listGrids.size(); j++) {
				grid = listGrids.get(j);
				if (grid == null) {
					continue;
				}
				if (grid != this) {
					TcyGrid spaceGrid = grid.findSpaceGridExcludeIdiom(idiom);
					if(spaceGrid != null) {
						return spaceGrid;
					}
				}
			}
		}
		
		List<TcyGrid> listAllGrids = tcyGameActivity.getmListGrids();
		if (listAllGrids == null) {
			return null;
		}
		for (int i = 0; i < listAllGrids.size(); i++) {
			TcyGrid otherGrid = listAllGrids.get(i);
			if (otherGrid == null) {
				continue;
			}
			if (otherGrid.canAutoSelect()) {
				return otherGrid;
			}
		}
		return null;
	}
	
	/**
	 * 是否能自动选中
	 * @return
	 */
	public boolean canAutoSelect() {
		// A fresh cell has a null fillChar and a cleared one has an empty string;
		// TextUtils.isEmpty treats both as empty.
		return isSpaceGrid 
				&& TextUtils.isEmpty(fillChar);
	}

	/**
	 * 查找其他成语中的空格
	 * @param idiom
	 * @return
	 */
	private TcyGrid findSpaceGridExcludeIdiom(Idiom idiom) {
		TcyGrid spaceGrid;
		if (idiom == null) {
			return null;
		}
		if (mListIdiom == null) {
			return null;
		}
		for (int i = 0; i < mListIdiom.size(); i++) {
			Idiom id = mListIdiom.get(i);
			// The excluded idiom is skipped by object identity, not by word.
			if (id == null || id == idiom) {
				continue;
			}
			spaceGrid = id.findSpaceGrid();
			if (spaceGrid != null) {
				return spaceGrid;
			}
		}
		return null;
	}
	
	/**
	 * Shakes only the label for 100 ms; the backgrounds stay still.
	 */
	public void shakeGride() {
		if (mTextView == null) {
			return;
		}
		YoYo.with(Techniques.Shake)
			.duration(100)
			.playOn(mTextView);
	}
	
	/**
	 * Plays a 100 ms zoom-in on the label only.
	 */
	public void fillOkAnim() {
		if (mTextView == null) {
			return;
		}
		YoYo.with(Techniques.ZoomIn)
			.duration(100)
			.playOn(mTextView);
	}
}
