package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.lz.klcy.bean.AddXueshiCoinBean;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.view.CalendarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each method opens its own transaction and marks it successful only when no exception was thrown,
 * so a failure rolls back that method's writes. Errors are printed and never rethrown from inside
 * the try. Callers get an empty list, 0 or null instead.
 */
public class DbService {

    private SqlLiteHelper mSql;

    /**
     * Returns only today's check-in rows for uid, one map per row. An empty uid or a failed query
     * gives an empty list.
     */
    public List<HashMap> queryMrdkData(String uid) {
        List<HashMap> list = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return list;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // itime is stored in seconds, so today's first moment is divided down from
            // milliseconds to match. For example, 1,700,000,000,000 ms compares as 1,700,000,000.
            long startTime = CalendarUtil.getTodayFirstTime() / 1000;

            cursor = db.rawQuery("select * from " + "user_dk" + " where uid=? and itime>=" + startTime, new String[]{uid + ""});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap userDkBean = new HashMap();
                int len = cursor.getColumnCount();
                for (int i = 0; i < len; i++) {
                    String fieldname = cursor.getColumnName(i);
                    // The uid column is left out of every map, because every row already belongs
                    // to the uid the caller passed.
                    if ("uid".equals(fieldname)) {
                        continue;
                    }
                    int filetype = cursor.getType(i);
                    // getType codes follow the Cursor constants: 0 is null, stored as "", 1 is
                    // integer, read with getInt, and 3 is string. Float (2) and blob (4) columns
                    // are left out of the map entirely.
                    switch (filetype) {
                        case 0:
                            userDkBean.put(fieldname, "");
                            break;
                        case 1:
                            userDkBean.put(fieldname, cursor.getInt(i));
                            break;
                        case 3:
                            userDkBean.put(fieldname, cursor.getString(i));
                            break;
                    }

                }
                list.add(userDkBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return list;
    }


    /**
     * Same row mapping as queryMrdkData, but with no time filter, so it returns every check-in row
     * for uid.
     */
    public List<HashMap> queryAllMrdkData(String uid) {
        List<HashMap> list = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return list;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + "user_dk" + " where uid=?", new String[]{uid + ""});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap userDkBean = new HashMap();
                int len = cursor.getColumnCount();
                for (int i = 0; i < len; i++) {
                    String fieldname = cursor.getColumnName(i);
                    if ("uid".equals(fieldname)) {
                        continue;
                    }
                    int filetype = cursor.getType(i);
                    switch (filetype) {
                        case 0:
                            userDkBean.put(fieldname, "");
                            break;
                        case 1:
                            userDkBean.put(fieldname, cursor.getInt(i));
                            break;
                        case 3:
                            userDkBean.put(fieldname, cursor.getString(i));
                            break;
                    }

                }
                list.add(userDkBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return list;
    }

    /**
     * Counts distinct cyid values, so repeated check-ins of the same cyid count once. A uid of 0
     * or below returns 0 without touching the database.
     */
    public int queryCntDk(int uid) {
        if (uid <= 0) {
            return 0;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        int cnt = 0;
        try {
            // The result has a single row, and a failed query leaves cnt at 0.
            cursor = db.rawQuery("select count(distinct cyid) from " + "user_dk" + " where uid=?", new String[]{uid + ""});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return cnt;
    }

    public void insertMrdkData(String uid, String cyid) {
        // Both uid and cyid must be non-empty, or nothing is written.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(cyid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Seconds, to match the itime comparison in queryMrdkData.
            long nowtm = System.currentTimeMillis() / 1000;
            values.put("uid", uid);
            values.put("cyid", cyid);
            values.put("itime", nowtm);
            db.insert("user_dk", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * 查询闯关最新成绩
     *
     * @param sql
     * @return
     */
    public int queryLocalCyCj(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return 0;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        if (db == null) {
            return 0;
        }
        db.beginTransaction();
        Cursor cursor = null;
        int cj = 0;
        try {
            cursor = db.rawQuery(sql, null);
            cursor.move(-1);
            while (cursor.moveToNext()) {
                cj = cursor.getInt(0);
                break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return cj;
    }

    /**
     * 过关流水统计
     *
     * @param userid
     * @param gametype
     * @param model
     * @param lv
     * @param usetime
     * @param sc
     * @param errorcnt      错误次数
     * @param tscnt
     * @param chengyulvcnt
     * @param chengyulvnew1
     */
    public void insertPassLevelMx(String userid, String gametype, String model, int lv, int usetime, int sc, int errorcnt, int tscnt, int chengyulvcnt, int chengyulvnew1) {
        // A call with usetime of 0 or less records nothing.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gametype) || usetime <= 0) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            long nowtm = System.currentTimeMillis() / 1000;
            values.put("uid", userid);
            values.put("gametype", gametype);
            values.put("model", model);
            values.put("lv", lv);
            values.put("spendtime", usetime);
            values.put("passstatus", sc);
            values.put("itime", nowtm);
            // dtime is the local calendar date taken from the same nowtm as itime, so the two
            // columns always describe the same moment.
            SimpleDateFormat simleDate = new SimpleDateFormat("yyyy-MM-dd");
            values.put("dtime", simleDate.format(new Date(nowtm * 1000)));
            values.put("errorcnt", errorcnt);
            values.put("tscnt", tscnt);
            values.put("cylvcnt", chengyulvcnt);
            values.put("cylvnewcnt", chengyulvnew1);
            db.insert("table_level_mx", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }


    /**
     * 学识币奖励记录
     *
     * @param userid
     * @param gametype
     * @param model
     * @param happyLvcoin  增加的学识
     * @param maxLvCoindan 增加的币
     */
    public void insertXueShiCoinMx(String userid, String gametype, String model, int happyLvcoin, int maxLvCoindan) {
        // Both userid and gametype must be non-empty, or no reward is recorded.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gametype)) {
            return;
        }
        //1 查询当天奖励

        SimpleDateFormat simleDate = new SimpleDateFormat("yyyy-MM-dd");
        // The day key is the device's local date, so rewards accumulate per local calendar day.
        String date = simleDate.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // This parseInt sits outside any try, so a non-numeric userid throws NumberFormatException
        // to the caller before anything is read or written.
        AddXueshiCoinBean xueshiCoinBean = queryAddXueshiCoinMx(Integer.parseInt(userid), date, gametype, model);
        if (xueshiCoinBean != null) {
            updateAddXueshiCoinMx(xueshiCoinBean, happyLvcoin, maxLvCoindan);
            return;
        }
        //2 插入一条新纪录
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("uid", Integer.parseInt(userid));
            values.put("dtime", date);
            values.put("gametype", gametype);
            values.put("model", model);
            values.put("addxueshi", happyLvcoin);
            values.put("addcoin", maxLvCoindan);
            db.insert("table_get_xs_jb", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * 查询某天、某类型、某模式的学识币奖励记录
     *
     * @param userid
     * @param date
     * @param gametype
     * @param model
     * @return
     */
    private AddXueshiCoinBean queryAddXueshiCoinMx(int userid, String date, String gametype, String model) {
        AddXueshiCoinBean xueshiCoinBean = null;
        if ((userid > 0)
                && !TextUtils.isEmpty(date)
                && !TextUtils.isEmpty(gametype)) {
        } else {
            return null;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {

            // Only the first matching row is read, since the loop breaks after building one bean.
            cursor = db.rawQuery("select * from " + "table_get_xs_jb" + " where uid=? and dtime=? and gametype=? and model=?", new String[]{userid + "", date, gametype, model});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                // only handed out once fully read, so a failed read yields null
                AddXueshiCoinBean bean = new AddXueshiCoinBean();
                int uididx = cursor.getColumnIndex("uid");
                if (uididx >= 0) {
                    bean.setUserid(cursor.getInt(uididx));
                }
                int dateidx = cursor.getColumnIndex("dtime");
                if (dateidx >= 0) {
                    bean.setDate(cursor.getString(dateidx));
                }

                int gametypeidx = cursor.getColumnIndex("gametype");
                if (gametypeidx >= 0) {
                    bean.setGametype(cursor.getString(gametypeidx));
                }
                int modelidx = cursor.getColumnIndex("model");
                if (modelidx >= 0) {
                    bean.setModel(cursor.getString(modelidx));
                }
                int xueshiidx = cursor.getColumnIndex("addxueshi");
                if (xueshiidx >= 0) {
                    bean.setAddxueshi(cursor.getInt(xueshiidx));
                }
                int coinidx = cursor.getColumnIndex("addcoin");
                if (coinidx >= 0) {
                    bean.setAddcoin(cursor.getInt(coinidx));
                }
                xueshiCoinBean = bean;
                break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return xueshiCoinBean;
    }

    /**
     * 更新获取成语币学识币记录
     *
     * @param xueshiCoinBean
     * @param happyLvcoin
     * @param maxLvCoindan
     */
    private void updateAddXueshiCoinMx(AddXueshiCoinBean xueshiCoinBean, int happyLvcoin, int maxLvCoindan) {
        // A null bean changes nothing.
        if (xueshiCoinBean == null) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // The new totals are the stored amounts plus this reward. For example, a stored
            // addxueshi of 10 plus happyLvcoin 5 writes 15, and a stored addcoin of 3 plus
            // maxLvCoindan 2 writes 5.
            cv.put("addxueshi", xueshiCoinBean.getAddxueshi() + happyLvcoin);
            cv.put("addcoin", xueshiCoinBean.getAddcoin() + maxLvCoindan);
            // The row is matched on the same four keys the lookup used, taken from the bean that
            // was read.
            String where = "uid=? and dtime=? and gametype=? and model=?";
            db.update("table_get_xs_jb", cv, where, new String[]{xueshiCoinBean.getUserid() + "", xueshiCoinBean.getDate(), xueshiCoinBean.getGametype(), xueshiCoinBean.getModel()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    /**
     * 插入练习成功或者失败的记录
     *
     * @param uid
     * @param assetid
     * @param exciseid
     * @param startindex
     * @param endindex
     * @param wrongcnt   错误数量
     * @param rightcnt   正确数量
     * @param isfinish   是否完成
     */
    public void insertExciseInfo(String uid, int assetid, int exciseid, int startindex, int endindex, int wrongcnt, int rightcnt, int isfinish) {
        // An empty uid returns without opening the database.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // This is the current time in seconds, cast to int, and it is written to utime.
            int uidInt = (int) (System.currentTimeMillis() / 1000L);
            //先查询是否有此数据
            String queryUserExciseCnt = "select count(1) as cnt from " + "table_user_excise_mx" + " where uid=? and exciseid=? and assetid=?";
            cursor = db.rawQuery(queryUserExciseCnt, new String[]{uid, exciseid + "", assetid + ""});
            cursor.move(-1);
            int cnt = 0;
            if (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            ContentValues values = new ContentValues();
            values.put("wrongcnt", wrongcnt);
            values.put("rightcnt", rightcnt);
            values.put("isfinish", isfinish);
            values.put("utime", uidInt);
            // Only a new row gets the identity and range fields. Later calls change only the
            // counts, isfinish and utime, so startindex and endindex keep the values from the
            // first insert.
            if (cnt == 0) {
                // The parse is inside the try, so a non-numeric uid is caught, the transaction
                // rolls back, and nothing is written.
                values.put("uid", Integer.parseInt(uid));
                values.put("exciseid", exciseid);
                values.put("startindex", startindex);
                values.put("endindex", endindex);
                values.put("assetid", assetid);
                db.insert("table_user_excise_mx", null, values);
            } else {
                db.update("table_user_excise_mx", values, "uid=? and exciseid=?", new String[]{uid, exciseid + ""});
            }

            // This runs before setTransactionSuccessful, so an exception thrown from it also rolls
            // back the insert or update above.
            checkLocalUserData(db, Integer.parseInt(uid));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
    }

    /**
     * 查询全部练习成功或者失败的记录
     *
     * @param uid
     * @param assertid
     */
    public List<ExciseInfoBean> queryAllExciseInfoDataByAssetid(String uid, String assertid) {
        List<ExciseInfoBean> result = new ArrayList<>();
        // Both uid and assertid must be non-empty, or the result is an empty list.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assertid)) {
            return result;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            // Newest first, ordered by utime.
            cursor = db.rawQuery("select * from " + "table_user_excise_mx" + " where uid=? and assetid=? order by utime desc", new String[]{uid, assertid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                ExciseInfoBean exciseInfoBean = new ExciseInfoBean();
                int uidIdx = cursor.getColumnIndex("uid");
                if (uidIdx >= 0) {
                    exciseInfoBean.setUid(cursor.getInt(uidIdx));
                }
                int exciseidIdx = cursor.getColumnIndex("exciseid");
                if (exciseidIdx >= 0) {
                    exciseInfoBean.setExciseid(cursor.getInt(exciseidIdx));
                }
                int assetidIdx = cursor.getColumnIndex("assetid");
                if (assetidIdx >= 0) {
                    exciseInfoBean.setAssetid(cursor.getInt(assetidIdx));
                }
                int startindexIdx = cursor.getColumnIndex("startindex");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setStartindex(cursor.getInt(startindexIdx));
                }
                int endindexIdx = cursor.getColumnIndex("endindex");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setEndindex(cursor.getInt(endindexIdx));
                }
                int wrongcntIdx = cursor.getColumnIndex("wrongcnt");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setWrongcnt(cursor.getInt(wrongcntIdx));
                }
                int rightcntIdx = cursor.getColumnIndex("rightcnt");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setRightcnt(cursor.getInt(rightcntIdx));
                }
                int isfinishIdx = cursor.getColumnIndex("isfinish");
                if (isfinishIdx >= 0) {
                    exciseInfoBean.setIsfinish(cursor.getInt(isfinishIdx));
                }
                int utimeIdx = cursor.getColumnIndex("utime");
                if (utimeIdx >= 0) {
                    exciseInfoBean.setUtime(cursor.getInt(utimeIdx));
                }
                result.add(exciseInfoBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return result;
    }

    /**
     * 查询全部练习成功或者失败的记录
     *
     * @param uid
     */
    public List<ExciseInfoBean> queryAllExciseInfoData(String uid) {
        // An empty uid gives an empty list.
        List<ExciseInfoBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(uid)) {
            return result;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from " + "table_user_excise_mx" + " where uid=?", new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                ExciseInfoBean exciseInfoBean = new ExciseInfoBean();
                int uidIdx = cursor.getColumnIndex("uid");
                if (uidIdx >= 0) {
                    exciseInfoBean.setUid(cursor.getInt(uidIdx));
                }
                int exciseidIdx = cursor.getColumnIndex("exciseid");
                if (exciseidIdx >= 0) {
                    exciseInfoBean.setExciseid(cursor.getInt(exciseidIdx));
                }
                int assetidIdx = cursor.getColumnIndex("assetid");
                if (assetidIdx >= 0) {
                    exciseInfoBean.setAssetid(cursor.getInt(assetidIdx));
                }
                int startindexIdx = cursor.getColumnIndex("startindex");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setStartindex(cursor.getInt(startindexIdx));
                }
                int endindexIdx = cursor.getColumnIndex("endindex");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setEndindex(cursor.getInt(endindexIdx));
                }
                int wrongcntIdx = cursor.getColumnIndex("wrongcnt");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setWrongcnt(cursor.getInt(wrongcntIdx));
                }
                int rightcntIdx = cursor.getColumnIndex("rightcnt");
                if (startindexIdx >= 0) {
                    exciseInfoBean.setRightcnt(cursor.getInt(rightcntIdx));
                }
                int isfinishIdx = cursor.getColumnIndex("isfinish");
                if (isfinishIdx >= 0) {
                    exciseInfoBean.setIsfinish(cursor.getInt(isfinishIdx));
                }
                int utimeIdx = cursor.getColumnIndex("utime");
                if (utimeIdx >= 0) {
                    exciseInfoBean.setUtime(cursor.getInt(utimeIdx));
                }
                result.add(exciseInfoBean);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return result;
    }

    /**
     * 插入扫描的广告信息
     *
     * @param uid
     * @param mtype
     * @param scene
     * @param adtype
     */
    public void insertScanAdInfo(String uid, String mtype, String scene, String adtype) {
        // An empty uid records nothing.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            long uidLong = System.currentTimeMillis() / 1000L;
            int uidInt = (int) uidLong;
            // Null or empty values are stored as "", so these three columns never receive null.
            mtype = TextUtils.isEmpty(mtype) ? "" : mtype;
            scene = TextUtils.isEmpty(scene) ? "" : scene;
            adtype = TextUtils.isEmpty(adtype) ? "" : adtype;
            ContentValues values = new ContentValues();
            // A non-numeric uid throws inside the try, so the row is skipped and the failure is
            // only printed.
            values.put("uid", Integer.parseInt(uid));
            values.put("mtype", mtype);
            values.put("scene", scene);
            values.put("adtype", adtype);
            // Insert time in seconds, cast to int.
            values.put("itime", uidInt);
            db.insert("table_user_ad_mx", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }
}
