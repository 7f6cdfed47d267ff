/*
 * Turns a count into a star level from 0 to 6 and shows that level on three ImageViews, using one
 * of four icon sets. It also formats a numeric string with digit grouping. Each icon setter clamps
 * the count through getCyLevel, picks three drawable IDs by level, then applies them in slot
 * order. getCyTouchCount maps a float progress onto the same 0 to 6 range. The class holds no
 * state.
 */
package com.lz.klcy.utils.klcyUtil;

import android.widget.ImageView;

import com.lz.klcy.R;

import java.text.DecimalFormat;

public class CyUtil {

	/**
	 * Upper bound shared by getCyLevel and getCyTouchCount. The icon switches list only cases 0 to
	 * 6, so a higher value would leave higher levels on each setter's initial IDs.
	 */
	private static final int MAX_LEVEL = 6;

	/**
	 * 计算出CY的星级
	 * @param cyCount
	 * @return
	 */
	public static int getCyLevel(int cyCount) {
		// Zero and negative counts give level 0, and counts above MAX_LEVEL clamp to it: 9 gives
		// 6, while 4 stays 4.
		if (cyCount <= 0) {
			return 0;
		}
		return cyCount > MAX_LEVEL ? MAX_LEVEL : cyCount;
	}

	/**
	 * 计算出按钮触摸达到的状态
	 * @param progress
	 * @return
	 */
	public static int getCyTouchCount(float progress) {
		// Each half unit of progress adds one step, truncated. For example 1.7 gives (int) 3.4 = 3
		// and 0.4 gives 0. Anything above 3 gives MAX_LEVEL, and exactly 3.0 also reaches 6
		// through the multiply.
		if (progress <= 0f) {
			return 0;
		}
		return progress > 3f ? MAX_LEVEL : (int) (progress * 2f);
	}

	/**
	 * 设置cy图片
	 * @param st1
	 * @param st2
	 * @param st3
	 * @param cyCount
	 */
	public static void setCyCykMasterIcon(ImageView st1, ImageView st2, ImageView st3, int cyCount) {
		// If any of the three views is null, none of them is updated.
		if (st1 == null || st2 == null || st3 == null) {
			return;
		}
		// After clamping, the level is always 0 to 6, so a case below always replaces the initial
		// IDs. Odd levels put star_b on slot (level + 1) / 2 with star_s before it. Even levels
		// fill level / 2 slots with star_s. The remaining slots get star_g, so level 3 gives
		// star_s, star_b, star_g.
		int level = getCyLevel(cyCount);
		int st1Res = R.mipmap.star_s;
		int st2Res = R.mipmap.star_s;
		int st3Res = R.mipmap.star_s;
		switch (level) {
			case 0:
				st1Res = R.mipmap.star_g;
				st2Res = R.mipmap.star_g;
				st3Res = R.mipmap.star_g;
				break;
			case 1:
				st1Res = R.mipmap.star_b;
				st2Res = R.mipmap.star_g;
				st3Res = R.mipmap.star_g;
				break;
			case 2:
				st1Res = R.mipmap.star_s;
				st2Res = R.mipmap.star_g;
				st3Res = R.mipmap.star_g;
				break;
			case 3:
				st1Res = R.mipmap.star_s;
				st2Res = R.mipmap.star_b;
				st3Res = R.mipmap.star_g;
				break;
			case 4:
				st1Res = R.mipmap.star_s;
				st2Res = R.mipmap.star_s;
				st3Res = R.mipmap.star_g;
				break;
			case 5:
				st1Res = R.mipmap.star_s;
				st2Res = R.mipmap.star_s;
				st3Res = R.mipmap.star_b;
				break;
			case 6:
				st1Res = R.mipmap.star_s;
				st2Res = R.mipmap.star_s;
				st3Res = R.mipmap.star_s;
				break;
		}
		st1.setImageResource(st1Res);
		st2.setImageResource(st2Res);
		st3.setImageResource(st3Res);
	}

	public static void setCyCardMasterIcon(ImageView st1, ImageView st2, ImageView st3, int cyCount) {
		if (st1 == null || st2 == null || st3 == null) {
			return;
		}
		// Same layout with the card icons: card_starhalf goes on the odd-level slot, with
		// card_starshine before it and card_stargrey after. Level 5 gives shine, shine, half.
		int level = getCyLevel(cyCount);
		int st1Res = R.mipmap.card_starshine;
		int st2Res = R.mipmap.card_starshine;
		int st3Res = R.mipmap.card_starshine;
		switch (level) {
			case 0:
				st1Res = R.mipmap.card_stargrey;
				st2Res = R.mipmap.card_stargrey;
				st3Res = R.mipmap.card_stargrey;
				break;
			case 1:
				st1Res = R.mipmap.card_starhalf;
				st2Res = R.mipmap.card_stargrey;
				st3Res = R.mipmap.card_stargrey;
				break;
			case 2:
				st1Res = R.mipmap.card_starshine;
				st2Res = R.mipmap.card_stargrey;
				st3Res = R.mipmap.card_stargrey;
				break;
			case 3:
				st1Res = R.mipmap.card_starshine;
				st2Res = R.mipmap.card_starhalf;
				st3Res = R.mipmap.card_stargrey;
				break;
			case 4:
				st1Res = R.mipmap.card_starshine;
				st2Res = R.mipmap.card_starshine;
				st3Res = R.mipmap.card_stargrey;
				break;
			case 5:
				st1Res = R.mipmap.card_starshine;
				st2Res = R.mipmap.card_starshine;
				st3Res = R.mipmap.card_starhalf;
				break;
			case 6:
				st1Res = R.mipmap.card_starshine;
				st2Res = R.mipmap.card_starshine;
				st3Res = R.mipmap.card_starshine;
				break;
		}
		st1.setImageResource(st1Res);
		st2.setImageResource(st2Res);
		st3.setImageResource(st3Res);
	}

	/**
	 * 设置cy图片
	 * @param st1
	 * @param st2
	 * @param st3
	 * @param cyCount
	 */
	public static void setCyTcyMasterIcon(ImageView st1, ImageView st2, ImageView st3, int cyCount) {
		if (st1 == null || st2 == null || st3 == null) {
			return;
		}
		// Here the odd-level slot gets cg_star_sb, full slots get cg_stars_bg and the rest get
		// cg_starg_bg. Level 1 gives cg_star_sb, cg_starg_bg, cg_starg_bg.
		int level = getCyLevel(cyCount);
		int st1Res = R.mipmap.cg_star_sb;
		int st2Res = R.mipmap.cg_star_sb;
		int st3Res = R.mipmap.cg_star_sb;
		switch (level) {
			case 0:
				st1Res = R.mipmap.cg_starg_bg;
				st2Res = R.mipmap.cg_starg_bg;
				st3Res = R.mipmap.cg_starg_bg;
				break;
			case 1:
				st1Res = R.mipmap.cg_star_sb;
				st2Res = R.mipmap.cg_starg_bg;
				st3Res = R.mipmap.cg_starg_bg;
				break;
			case 2:
				st1Res = R.mipmap.cg_stars_bg;
				st2Res = R.mipmap.cg_starg_bg;
				st3Res = R.mipmap.cg_starg_bg;
				break;
			case 3:
				st1Res = R.mipmap.cg_stars_bg;
				st2Res = R.mipmap.cg_star_sb;
				st3Res = R.mipmap.cg_starg_bg;
				break;
			case 4:
				st1Res = R.mipmap.cg_stars_bg;
				st2Res = R.mipmap.cg_stars_bg;
				st3Res = R.mipmap.cg_starg_bg;
				break;
			case 5:
				st1Res = R.mipmap.cg_stars_bg;
				st2Res = R.mipmap.cg_stars_bg;
				st3Res = R.mipmap.cg_star_sb;
				break;
			case 6:
				st1Res = R.mipmap.cg_stars_bg;
				st2Res = R.mipmap.cg_stars_bg;
				st3Res = R.mipmap.cg_stars_bg;
				break;
		}
		st1.setImageResource(st1Res);
		st2.setImageResource(st2Res);
		st3.setImageResource(st3Res);
	}

	/**
	 * 设置cy图片
	 * @param st1
	 * @param st2
	 * @param st3
	 * @param cyCount
	 */
	public static void setCyCyjlMasterIcon(ImageView st1, ImageView st2, ImageView st3, int cyCount) {
		if (st1 == null || st2 == null || st3 == null) {
			return;
		}
		// Same pattern with the jl_ icons: jl_star_sb on the odd-level slot, jl_stars_bg for full
		// slots and jl_starg_bg for the rest.
		int level = getCyLevel(cyCount);
		int st1Res = R.mipmap.jl_star_sb;
		int st2Res = R.mipmap.jl_star_sb;
		int st3Res = R.mipmap.jl_star_sb;
		switch (level) {
			case 0:
				st1Res = R.mipmap.jl_starg_bg;
				st2Res = R.mipmap.jl_starg_bg;
				st3Res = R.mipmap.jl_starg_bg;
				break;
			case 1:
				st1Res = R.mipmap.jl_star_sb;
				st2Res = R.mipmap.jl_starg_bg;
				st3Res = R.mipmap.jl_starg_bg;
				break;
			case 2:
				st1Res = R.mipmap.jl_stars_bg;
				st2Res = R.mipmap.jl_starg_bg;
				st3Res = R.mipmap.jl_starg_bg;
				break;
			case 3:
				st1Res = R.mipmap.jl_stars_bg;
				st2Res = R.mipmap.jl_star_sb;
				st3Res = R.mipmap.jl_starg_bg;
				break;
			case 4:
				st1Res = R.mipmap.jl_stars_bg;
				st2Res = R.mipmap.jl_stars_bg;
				st3Res = R.mipmap.jl_starg_bg;
				break;
			case 5:
				st1Res = R.mipmap.jl_stars_bg;
				st2Res = R.mipmap.jl_stars_bg;
				st3Res = R.mipmap.jl_star_sb;
				break;
			case 6:
				st1Res = R.mipmap.jl_stars_bg;
				st2Res = R.mipmap.jl_stars_bg;
				st3Res = R.mipmap.jl_stars_bg;
				break;
		}
		st1.setImageResource(st1Res);
		st2.setImageResource(st2Res);
		st3.setImageResource(st3Res);
	}

	/**
	 * 加逗号
	 * xx,xxx,xxx
	 * @param s
	 * @return
	 */
	public static String addComma(String s) {
		// The pattern groups digits by three and keeps no fraction digits, so values are rounded
		// half-even: "1234567.6" gives "1,234,568". Separators follow the default locale.
		// Non-numeric input throws NumberFormatException and null throws NullPointerException, and
		// neither is caught here.
		DecimalFormat df = new DecimalFormat(",###");
		return df.format(Double.parseDouble(s));
	}
}
