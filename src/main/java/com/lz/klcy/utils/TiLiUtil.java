/*
 * Tracks a per-game stamina allowance in shared preferences: hasTili asks whether a play is
 * allowed, cutTili spends one unit, getTiLiCnt and getDefaultTiLiCnt report the remaining and full
 * amounts, and clearTili zeroes the regular count. Each call reparses the game's JSON config. In
 * it, tl_num is the regular limit, tl_num_zs is an extra allowance that cutTili spends before the
 * regular count, and tl_reset_day is the number of days after the last regular spend at which the
 * regular count resets. When UserAccountUtil.canUseVip is true, counting is skipped. getDayDiffer
 * measures the reset gap in calendar days.
 */
package com.lz.klcy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class TiLiUtil {
    /**
     * Returns true when canUseVip holds, when the reset period has passed, when tl_num is 0 or
     * less, or while regular plus extra spends stay below tl_num plus tl_num_zs. Example: tl_num
     * 3, tl_num_zs 2, two extra and two regular spends gives 4 < 5, so true; one more spend gives
     * 5, so false.
     */
    public static boolean hasTili(Context context, String game) {

        if (UserAccountUtil.canUseVip(context)){
            return true;
        }
        // Defaults apply when the config is missing or lacks a key: a limit of 5, no extra
        // allowance, and a reset period of 99999 days.
        int tLimit = 5;
        int cd = 99999;
        String config = SharedPreferencesUtil.getInstance(context).getTiLiConfig(game);
        int min_Limit = 0;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String tl_num_zs = JsonUtil.getString(jsonObject, "tl_num_zs");
                String tl_num = JsonUtil.getString(jsonObject, "tl_num");
                String tl_reset_day = JsonUtil.getString(jsonObject, "tl_reset_day");
                if (!TextUtils.isEmpty(tl_num_zs)) {
                    min_Limit = Integer.parseInt(tl_num_zs);
                }
                if (!TextUtils.isEmpty(tl_num)) {
                    tLimit = Integer.parseInt(tl_num);
                }
                if (!TextUtils.isEmpty(tl_reset_day)) {
                    cd = Integer.parseInt(tl_reset_day);
                }
            } catch (Exception e) {
                // A malformed config or a non-numeric value is logged and skipped. Keys parsed
                // before the failing one keep their values, and later ones keep the defaults.
                e.printStackTrace();
            }
        }

        long spentTiliTime = SharedPreferencesUtil.getInstance(context).getSpentTiliTime(game);
        int diffDays = getDayDiffer(spentTiliTime, System.currentTimeMillis());
        // A reset both answers true and writes the regular count back to 0, so this query changes
        // stored state. The extra-allowance count is left as it is.
        if (diffDays >= cd) {
            SharedPreferencesUtil.getInstance(context).setSpendTiLiCnt(game, 0);
            return true;
        } else {
            int cnt = SharedPreferencesUtil.getInstance(context).getSpendTiLiCnt(game);
            int index=SharedPreferencesUtil.getInstance(context).getSpendNewPersonTiLiCnt(game);
            // A tl_num of 0 or less turns the cap off, whatever tl_num_zs says.
            if(tLimit>0&&(cnt+index)>=(tLimit+min_Limit)){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Spends one unit. The extra count grows until it reaches tl_num_zs, and only after that does
     * the regular count grow and the spend time get stamped, so extra-allowance spends never start
     * the reset period.
     */
    public static void cutTili(final Context context, String game) {
        if (UserAccountUtil.canUseVip(context)){
            return;
        }
        String config = SharedPreferencesUtil.getInstance(context).getTiLiConfig(game);
        int min_Limit = 0;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String tl_num_zs = JsonUtil.getString(jsonObject, "tl_num_zs");
                if (!TextUtils.isEmpty(tl_num_zs)) {
                    min_Limit = Integer.parseInt(tl_num_zs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the config cannot be read, min_Limit stays 0 and every spend goes to the regular
        // count.
        if(SharedPreferencesUtil.getInstance(context).getSpendNewPersonTiLiCnt(game)<min_Limit){
            SharedPreferencesUtil.getInstance(context).setSpendNewPersonTiLiCnt(game,SharedPreferencesUtil.getInstance(context).getSpendNewPersonTiLiCnt(game)+1);
        }else {
            SharedPreferencesUtil.getInstance(context).setSpendTiLiCnt(game, SharedPreferencesUtil.getInstance(context).getSpendTiLiCnt(game) + 1);
            SharedPreferencesUtil.getInstance(context).setSpentTiliTime(game, System.currentTimeMillis());
        }
    }

    /**
     * Zeroes only the regular count; the extra-allowance count and the last spend time are
     * untouched.
     */
    public static void clearTili(final Context context, String game) {

        SharedPreferencesUtil.getInstance(context).setSpendTiLiCnt(game, 0);
    }

    /**
     * Returns the units left: tl_num plus tl_num_zs minus both counts, with 10 as the default
     * limit here. Example: tl_num 3, tl_num_zs 2, one regular and two extra spends gives 5 - 1 - 2
     * = 2.
     */
    public static int getTiLiCnt(final Context context, String game) {
        int tLimit = 10;
        int cd = 99999;
        String config = SharedPreferencesUtil.getInstance(context).getTiLiConfig(game);
        int min_Limit = 0;
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String tl_num_zs = JsonUtil.getString(jsonObject, "tl_num_zs");
                String tl_num = JsonUtil.getString(jsonObject, "tl_num");
                String tl_reset_day = JsonUtil.getString(jsonObject, "tl_reset_day");
                if (!TextUtils.isEmpty(tl_num_zs)) {
                    min_Limit = Integer.parseInt(tl_num_zs);
                }
                if (!TextUtils.isEmpty(tl_num)) {
                    tLimit = Integer.parseInt(tl_num);
                }
                if (!TextUtils.isEmpty(tl_reset_day)) {
                    cd = Integer.parseInt(tl_reset_day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The config is read before this check, so canUseVip callers get the configured full
        // amount rather than a fixed number.
        if (UserAccountUtil.canUseVip(context)){
            return tLimit+min_Limit;
        }

        long spentTiliTime = SharedPreferencesUtil.getInstance(context).getSpentTiliTime(game);
        int diffDays = getDayDiffer(spentTiliTime, System.currentTimeMillis());
        // As in hasTili, a passed reset zeroes the regular count, so only extra spends are
        // subtracted.
        if (diffDays >= cd) {
            SharedPreferencesUtil.getInstance(context).setSpendTiLiCnt(game, 0);
            int index=SharedPreferencesUtil.getInstance(context).getSpendNewPersonTiLiCnt(game);
            return tLimit+min_Limit - index;
        } else {
            int cnt = SharedPreferencesUtil.getInstance(context).getSpendTiLiCnt(game);
            int index=SharedPreferencesUtil.getInstance(context).getSpendNewPersonTiLiCnt(game);
            // With tl_num 0 or less this check is skipped and the plain difference is returned,
            // which can be 0 or below.
            if(tLimit>0&&(cnt+index)>=(tLimit+min_Limit)){
                return 0;
            }else{
                return (tLimit +min_Limit- cnt)-index;
            }
        }
    }

    /**
     * 获取默认的体力数
     * @param context
     * @param game
     * @return
     */
    public static int getDefaultTiLiCnt(final Context context, String game) {
        // Reports the full amount without looking at counts, spend time or canUseVip; with no
        // config this is 10. A failing parse keeps whatever was parsed before it.
        int tLimit = 10;
        int min_Limit = 0;
        String config = SharedPreferencesUtil.getInstance(context).getTiLiConfig(game);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                String tl_num_zs = JsonUtil.getString(jsonObject, "tl_num_zs");
                String tl_num = JsonUtil.getString(jsonObject, "tl_num");
                if (!TextUtils.isEmpty(tl_num_zs)) {
                    min_Limit = Integer.parseInt(tl_num_zs);
                }
                if (!TextUtils.isEmpty(tl_num)) {
                    tLimit = Integer.parseInt(tl_num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (tLimit +min_Limit);
    }

    /**
     * @param beginDateValue 较小的时间
     * @param endDateValue   较大的时间
     * @return 相差天数
     */
    public static int getDayDiffer(long beginDateValue, long endDateValue) {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day in the default time
        // zone, so 23:59 one day and 00:01 the next differ by 1. The result is negative when begin
        // is the later date, and any exception yields 0.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            String beginDate = dateFormat.format(beginDateValue);
            String endDate = dateFormat1.format(endDateValue);
            Date dateA = dateFormat.parse(beginDate);
            Date dateB = dateFormat1.parse(endDate);
            Calendar calBegin = Calendar.getInstance();
            Calendar calEnd = Calendar.getInstance();
            // 使用给定的 Date 日期设置此 Calendar 的时间。
            calBegin.setTime(dateA);
            calEnd.setTime(dateB);
            // A day is 1000*3600*24 = 86,400,000 ms. The gap is rounded, so a day that daylight
            // saving makes 23 or 25 hours long still counts as one.
            long dayDiff = Math.round((calEnd.getTimeInMillis() - calBegin.getTimeInMillis()) / (1000d * 3600 * 24));
            // Whole-day counts fit easily in an int, so the cast loses nothing for realistic
            // timestamps.
            return (int) dayDiff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
