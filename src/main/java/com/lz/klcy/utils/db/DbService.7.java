package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.lz.klcy.bean.StudyInfoBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.view.CalendarUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DbService {

    private SqlLiteHelper mSql;

    /***************
     * 以下是有关各广告的数据库操作
     ***************/

    /**
     * 获取倒计时时间
     */
    public int getAdCdCutdownTime(String uid, String mtype, String scene, String fun, int minutes, int adcoldtime, int maxcdcntime) {
        // Without a user or a positive window there is nothing to count, so no wait is reported.
        if (TextUtils.isEmpty(uid) || minutes <= 0) {
            return 0;
        }
        // Null selection arguments cannot be bound, so missing filters become empty strings and
        // match rows stored with empty values.
        if (TextUtils.isEmpty(mtype)) {
            mtype = "";
        }
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }
        if (TextUtils.isEmpty(fun)) {
            fun = "";
        }
        int itime_h = (int) (System.currentTimeMillis() / 1000L);
        int last_itime = 0;
        int first_itime = 0;
        int count = 0;
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        try {
            // The window start is computed in seconds and concatenated as a number rather than
            // bound. Only uid, mtype and scene filter the rows; fun is not part of the query.
            cursor = dbr.rawQuery("select count(1),max(itime),min(itime) from table_user_ad_mx where uid=? and mtype=? and scene=? and itime>" + (itime_h - minutes * 60), new String[]{uid, mtype, scene});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                last_itime = cursor.getInt(1);
                first_itime = cursor.getInt(2);
            }
            // Reads also run in a transaction; an exception skips this mark, so endTransaction
            // rolls back.
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        if (count >= maxcdcntime) {
            // When the cap is reached, the wait lasts until the oldest impression leaves the
            // window. For example, minutes=10 with the oldest 200 s ago gives 600 - 200 = 400
            // seconds.
            return minutes * 60 - (itime_h - first_itime);
        } else {
            // Below the cap, only the cool-down since the newest impression applies. With no rows,
            // max(itime) reads as 0, so the gap is the whole epoch time and the result is 0.
            return itime_h - last_itime < adcoldtime ? adcoldtime - (itime_h - last_itime) : 0;
        }
    }

    /**
     * ****************
     * 以下是有关学习计划数据的操作
     * ****************
     */

    /**
     * 插入学习计划表中
     */
    public void insertStudyPlan(StudyPlanBean msg) {
        if (msg == null) {
            return;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        try {
            ContentValues contents = new ContentValues();
            cursor = dbr.rawQuery("select * from table_user_asset_study_mx where uid=? and assetid=? and groupid=?", new String[]{msg.getUid() + "", msg.getAssetid() + "", msg.getGroupid() + ""});
            boolean mark = false;
            cursor.move(-1);
            if (cursor.moveToNext()) {
                mark = true;
            }
            contents.put("currentindex", msg.getCurrentindex());
            contents.put("startindex", msg.getStartindex());
            contents.put("endindex", msg.getEndindex());
            // This upserts on (uid, assetid, groupid). An existing group keeps its original dtime
            // and only its three index columns change.
            if (mark) {
                dbr.update("table_user_asset_study_mx", contents, "uid=? and assetid=? and groupid=?", new String[]{msg.getUid() + "", msg.getAssetid() + "", msg.getGroupid() + ""});
            } else {
                contents.put("uid", msg.getUid());
                contents.put("assetid", msg.getAssetid());
                contents.put("dtime", msg.getDtime());
                contents.put("groupid", msg.getGroupid());
                dbr.insert("table_user_asset_study_mx", null, contents);
            }
            // This runs inside the same transaction, so its writes commit or roll back together
            // with the plan row.
            checkLocalUserData(dbr, msg.getUid());
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
    }

    /**
     * 获取学习计划表中今日
     */
    public List<StudyPlanBean> getTodayStudyPlanListBean(String uid, String assetid) {
        // Returns null for missing arguments but an empty list when there are no rows for today.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }
        long firstT = CalendarUtil.getTodayFirstTime();
        // Stored dtime is the start of the day in seconds, so only rows saved with exactly this
        // value are returned.
        long dtime = firstT / 1000L;
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        List<StudyPlanBean> list = null;
        try {
            cursor = dbr.rawQuery("select * from table_user_asset_study_mx where uid=? and assetid=? and dtime=? order by groupid asc", new String[]{uid, assetid, dtime + ""});
            cursor.move(-1);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                StudyPlanBean msg = new StudyPlanBean();
                // A non-numeric uid or assetid throws here. The catch then returns the list as
                // filled so far, possibly empty, instead of null.
                msg.setAssetid(Integer.parseInt(assetid));
                msg.setUid(Integer.parseInt(uid));
                int columnIndex = -1;
                if ((columnIndex = cursor.getColumnIndex("dtime")) >= 0) {
                    msg.setDtime(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("groupid")) >= 0) {
                    msg.setGroupid(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("startindex")) >= 0) {
                    msg.setStartindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("endindex")) >= 0) {
                    msg.setEndindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("currentindex")) >= 0) {
                    msg.setCurrentindex(cursor.getInt(columnIndex));
                }
                list.add(msg);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return list;
    }

    /**
     * 获取所有学习历史
     */
    public List<StudyInfoBean> getAllStudyInfoListBean(String uid, String assetid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }

        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        List<StudyInfoBean> list = null;
        try {
            // Rows are grouped per day, newest first. cnt sums progress (currentindex -
            // startindex), not the planned size.
            cursor = dbr.rawQuery("select dtime,sum(currentindex - startindex) as cnt,min(endindex) as minendindex, max(currentindex) as maxcurrentindex from table_user_asset_study_mx where uid=? and assetid=? group by dtime order by dtime desc", new String[]{uid, assetid});
            cursor.move(-1);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                int dtime = cursor.getInt(0);
                int cnt = cursor.getInt(1);
                int minendindex = cursor.getInt(2);
                int maxcurrentindex = cursor.getInt(3);
               StudyInfoBean msg = new StudyInfoBean();
                msg.setDtime(dtime);
                msg.setStudy_cy_cnt(cnt);
                // A day counts as done once some progress exists and the furthest position reaches
                // the smallest group end. For example, ends 20 and 40 with a max current of 20
                // give status 1.
                if (maxcurrentindex > 0 && maxcurrentindex >= minendindex) {
                    msg.setStatus(1);
                } else {
                    msg.setStatus(0);
                }
                list.add(msg);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return list;
    }

    /**
     * 获取学习计划表中指定日期的学习数量
     */
    public int queryTodayStudyCnt(String uid, String assetid, int dtime) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid) || dtime <= 0) {
            return 0;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        int count = 0;
        try {
            // Unlike the history query, this sums the planned size (endindex - startindex). With
            // no rows, sum() is NULL and reads as 0.
            cursor = dbr.rawQuery("select sum(endindex - startindex) as cnt from table_user_asset_study_mx where uid=? and assetid=? and dtime=?", new String[]{uid, assetid, "" + dtime});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return count;
    }


    /**
     * 获取学习计划的天数
     */
    public int getStudyPlanDays(String uid, String assetid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return 0;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        int days = 0;
        try {
            // Counts distinct days that have at least one plan row.
            cursor = dbr.rawQuery("select count(distinct dtime) from table_user_asset_study_mx where uid=? and assetid=?", new String[]{uid, assetid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                days = cursor.getInt(0);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return days;
    }

    /**
     * 获取学习计划表中最后一组
     */
    public StudyPlanBean getFinalStudyPlanBean(String uid, String assetid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }

        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        StudyPlanBean msg = null;
        try {
            // This takes the highest groupid across all days, not just today. Returns null when
            // the user has no plan rows for this asset.
            cursor = dbr.rawQuery("select * from table_user_asset_study_mx where uid=? and assetid=? order by groupid desc limit 1", new String[]{uid, assetid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                msg = new StudyPlanBean();
                msg.setAssetid(Integer.parseInt(assetid));
                msg.setUid(Integer.parseInt(uid));
                int columnIndex = -1;
                if ((columnIndex = cursor.getColumnIndex("dtime")) >= 0) {
                    msg.setDtime(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("groupid")) >= 0) {
                    msg.setGroupid(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("startindex")) >= 0) {
                    msg.setStartindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("endindex")) >= 0) {
                    msg.setEndindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("currentindex")) >= 0) {
                    msg.setCurrentindex(cursor.getInt(columnIndex));
                }
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return msg;
    }

    /**
     * 获取用户学习计划表中所有记录
     */
    public List<StudyPlanBean> queryAllStudyPlanListBean(String uid) {
        // Unlike the other queries, this returns an empty list, never null, when uid is missing.
        List<StudyPlanBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return list;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = dbr.rawQuery("select * from table_user_asset_study_mx where uid=?", new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                StudyPlanBean msg = new StudyPlanBean();
                msg.setUid(Integer.parseInt(uid));
                int columnIndex = -1;
                if ((columnIndex = cursor.getColumnIndex("assetid")) >= 0) {
                    msg.setAssetid(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("dtime")) >= 0) {
                    msg.setDtime(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("groupid")) >= 0) {
                    msg.setGroupid(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("startindex")) >= 0) {
                    msg.setStartindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("endindex")) >= 0) {
                    msg.setEndindex(cursor.getInt(columnIndex));
                }
                if ((columnIndex = cursor.getColumnIndex("currentindex")) >= 0) {
                    msg.setCurrentindex(cursor.getInt(columnIndex));
                }
                list.add(msg);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        return list;
    }


}
