package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Reads and writes per-user rows in user_data, user_kys, user_py and user_zc. Every method runs in
 * its own transaction and reports failure through its return value instead of throwing.
 */
public class DbService {

    private SqlLiteHelper mSql;

    //用户资料
    public int insertUserData(String uid,HashMap<String,Object> vms) {
        // Returns 1 when the row for uid exists and the update ran, and -1 on bad input or any
        // exception. On -1 nothing is kept, including the uid-only row.
        if (null ==vms || vms.size()<=0 || TextUtils.isEmpty(uid)) return -1;

        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // count(1) always yields exactly one row, so the loop just reads that single value.
            cursor = db.rawQuery("select count(1) as cnt from "+"user_data"+" where uid=?", new String[]{""+uid});
            cursor.move(-1);
            int cnt = 0;
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            //不存在则先插入一条只有 uid 的记录
            if (cnt ==0) {
                ContentValues values = new ContentValues();
                // uid must parse as an int. A non-numeric uid throws here, the transaction rolls
                // back and the call returns -1.
                values.put("uid", Integer.parseInt(uid));
                db.insert("user_data", null, values);
            }

            ContentValues values =new ContentValues();
            // Only Integer and String values are written. Other types, null values and empty keys
            // are skipped. Each key must name an existing user_data column, or the update throws
            // and everything rolls back.
            for (String item:vms.keySet()) {//遍历
                if (TextUtils.isEmpty(item) ) continue;

                Object mObj = vms.get(item);
                if (mObj instanceof Integer) {
                    values.put(item,(int)mObj);
                } else if (mObj instanceof String) {
                    values.put(item,(String)mObj);
                }
            }
            // If every entry was skipped, values is empty and update throws. The call then returns
            // -1 even though the map was not empty.
            db.update("user_data",values,"uid=?",new String[]{""+uid});
            db.setTransactionSuccessful();
            result=1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    /**
     * Single-field form of the map version. An empty model returns -1 before uid is checked.
     */
    public int insertUserData(String uid,String model,Object mObj) {
        if (TextUtils.isEmpty(model) ) return -1;
        HashMap<String,Object> vms = new HashMap<>();
        vms.put(model,mObj);
        return insertUserData(uid,vms);
    }

    public HashMap queryUserDataById(String uid) {
        HashMap returnMap = new HashMap();
        // Returns an empty map for an empty uid, a missing row or an error.
        if (TextUtils.isEmpty(uid)) return returnMap;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from "+"user_data"+" where uid=?", new String[]{uid});
            cursor.move(-1);
            // Only the first matching row is read, and uid is left out of the map.
            if (cursor.moveToNext()) {
                int count = cursor.getColumnCount();
                String key = null;
                for (int i = 0; i < count; i++) {
                    key = cursor.getColumnName(i);
                    if ("uid".equals(key)) continue;

                    int mTypeByColumn = cursor.getType(i);
                    switch (mTypeByColumn) {
                        // NULL columns come back as "", so callers see NULL and an empty string
                        // alike. Float and blob columns are left out of the map.
                        case Cursor.FIELD_TYPE_NULL:
                            returnMap.put(key,"");
                            break;
                        case Cursor.FIELD_TYPE_STRING://3,
                            returnMap.put(key,cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER://1,
                            returnMap.put(key,cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT://2,
                            break;
                        case Cursor.FIELD_TYPE_BLOB://4
                            break;
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return returnMap;
    }

    //插入 user_kys 记录，已存在则不插入
    public int insertKysData(int uid, int cyid, String model) {
        // Returns 1 both when a row is inserted and when the same uid, model and cyid already
        // exist. Returns -1 on bad input or error.
        if (uid <=0 || cyid<=0 || TextUtils.isEmpty(model)) return -1;
        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(1) as cnt from "+"user_kys"+" where uid=? and model=? and cyid=?",
                    new String[]{""+uid,model,""+cyid});
            cursor.move(-1);
            int cnt = 0;
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            if (cnt ==0 ) {//如果不存在，那么就插入
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("cyid", cyid);
                values.put("model", model);
                db.insert("user_kys", null, values);
                // Commit is only marked when a row was inserted. When the row already exists, the
                // transaction ends with nothing to roll back.
                db.setTransactionSuccessful();
            }
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //批量插入 user_py 记录，跳过已存在的 cyid
    public int insertKPyData(int uid, List<Integer> cyids, String model) {
        // All cyids go in one transaction. Any exception, such as a null element failing to unbox,
        // rolls back the whole batch and returns -1.
        if (uid <=0 || null ==cyids || cyids.size()<=0 || TextUtils.isEmpty(model)) return -1;
        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            for (int i = 0; i < cyids.size(); i++) {
                int cyid = cyids.get(i);
                // Non-positive cyids are skipped without failing the batch.
                if (cyid<=0) continue;

                cursor = db.rawQuery("select count(1) as cnt from "+"user_py"+" where uid=? and model=? and cyid=?",
                        new String[]{""+uid,model,""+cyid});
                cursor.move(-1);
                int cnt = 0;
                while (cursor.moveToNext()) {
                    cnt = cursor.getInt(0);
                }
                // Each lookup opens a new cursor into the same variable, so it is closed here
                // before the next pass. The finally block only sees the last one.
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                // The count sees rows inserted earlier in this same transaction, so a cyid
                // repeated in the list is stored once.
                if (cnt >0 ) continue;
                    ContentValues values = new ContentValues();
                    values.put("uid", uid);
                    values.put("cyid", cyid);
                    values.put("model", model);
                    db.insert("user_py", null, values);

            }

            db.setTransactionSuccessful();
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //插入 user_zc 记录，已存在则不插入
    public int insertZcData(int uid, int cyid, String model) {
        // Same rules as insertKysData, applied to user_zc.
        if (uid <=0 || cyid<=0 || TextUtils.isEmpty(model)) return -1;
        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(1) as cnt from "+"user_zc"+" where uid=? and model=? and cyid=?",
                    new String[]{""+uid,model,""+cyid});
            cursor.move(-1);
            int cnt = 0;
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            if (cnt ==0 ) {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("cyid", cyid);
                values.put("model", model);
                db.insert("user_zc", null, values);
                db.setTransactionSuccessful();
            }
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //获取 user_kys 总数
    public int queryAllKysCount (int uid,String model) {
        // Returns 0 for bad input and for errors, the same value as for a user with no rows.
        if (uid <= 0 || TextUtils.isEmpty(model)) return 0;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select count(1) as cnt from "+ "user_kys"+" where uid=? and model=?",
                    new String[]{""+uid,model});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return (result);
    }

    //清空 user_py
    public void clearPyData(int uid) {
        // A non-positive uid does nothing. Otherwise every user_py row of this uid is deleted,
        // across all models.
        if (uid <= 0) return;

        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return;
        db.beginTransaction();
        try {
            db.execSQL("delete from "+"user_py"+" where uid=?", new String[]{""+uid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    //清空 user_zc
    public void clearZcData(int uid) {
        // A non-positive uid does nothing. Otherwise every user_zc row of this uid is deleted,
        // across all models.
        if (uid <= 0) return;

        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return;
        db.beginTransaction();
        try {
            db.execSQL("delete from "+"user_zc"+" where uid=?", new String[]{""+uid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    //清空 user_kys
    public void clearKysData(int uid) {
        // A non-positive uid does nothing. Otherwise every user_kys row of this uid is deleted,
        // across all models.
        if (uid <= 0) return;

        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return;
        db.beginTransaction();
        try {
            db.execSQL("delete from "+"user_kys"+" where uid=?", new String[]{""+uid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
    }

    //随机取一个 user_kys 中没有的 cyid，没有则返回 0
    public int queryCyidNotInLocalKys (int uid) {
        // Candidates come from table_user_ck for this uid. uid is not checked here, so a
        // non-positive uid simply finds no rows. Returns 0 when every candidate is already in
        // user_kys, and also on error.
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return 0;
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();
        try {
            // order by random() limit 1 can pick a different candidate on each call.
            cursor = db.rawQuery("select cyid from "+"table_user_ck"+" where uid=? and cyid not in" +
                    "(select cyid from "+"user_kys"+" where uid=? )order by random() limit 1",
                    new String[]{""+uid,""+uid});
            cursor.move(-1);
            int cyid = 0;
            while (cursor.moveToNext()) {
                cyid = cursor.getInt(0);
            }

            result = cyid;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //随机取一个 user_zc 中没有的 cyid，没有则返回 0
    public int queryCyidNotInLocalZc (int uid) {
        // Same rules as queryCyidNotInLocalKys, checked against user_zc.
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return 0;
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select cyid from "+"table_user_ck"+" where uid=? and cyid not in" +
                            "(select cyid from "+"user_zc"+" where uid=? )order by random() limit 1",
                    new String[]{""+uid,""+uid});
            cursor.move(-1);
            int cyid = 0;
            while (cursor.moveToNext()) {
                cyid = cursor.getInt(0);
            }

            result = cyid;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //随机取最多 4 个 user_py 中没有的 cyid，以逗号分隔
    public String queryCyidsNotInLocalPy (int uid) {
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return "";
        Cursor cursor = null;
        String result = "";
        db.beginTransaction();
        try {
            // Picks up to 4 random candidates not yet in user_py, and fewer when fewer remain.
            cursor = db.rawQuery("select cyid from "+"table_user_ck"+" where uid=? and cyid not in" +
                            "(select cyid from "+"user_py"+" where uid=? )order by random() limit 4",
                   new String[]{""+uid,""+uid});
            cursor.move(-1);
            String cyids = "";
            while (cursor.moveToNext()) {
                cyids = cyids+cursor.getInt(0)+",";
            }

            if (!TextUtils.isEmpty(cyids)) {
                // Drops the trailing comma, so rows 12, 7 and 30 give "12,7,30". With no rows the
                // result stays "".
                cyids = cyids.substring(0,cyids.length()-1);
            }

            result = cyids;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return result;
    }

    //查询 user_kys 记录
    public List<HashMap> queryKYSDataById(String uid) {
        List<HashMap> returnList = new ArrayList<>();
        // One map per row with uid removed, using the same type mapping as queryUserDataById.
        // Returns an empty list for an empty uid, no rows or an error.
        if (TextUtils.isEmpty(uid)) return returnList;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from "+"user_kys"+" where uid=?", new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap returnMap = new HashMap();
                int count = cursor.getColumnCount();
                String key = null;
                for (int i = 0; i < count; i++) {
                    key = cursor.getColumnName(i);
                    if ("uid".equals(key)) continue;

                    int mTypeByColumn = cursor.getType(i);
                    switch (mTypeByColumn) {
                        case Cursor.FIELD_TYPE_NULL:
                            returnMap.put(key,"");
                            break;
                        case Cursor.FIELD_TYPE_STRING://3,
                            returnMap.put(key,cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER://1,
                            returnMap.put(key,cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT://2,
                            break;
                        case Cursor.FIELD_TYPE_BLOB://4
                            break;
                    }
                }


                returnList.add(returnMap);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return returnList;
    }

    //查询 user_zc 记录
    public List<HashMap> queryZcDataById(String uid) {
        List<HashMap> returnList = new ArrayList<>();
        // Same rules as queryKYSDataById, applied to user_zc.
        if (TextUtils.isEmpty(uid)) return returnList;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from "+"user_zc"+" where uid=?", new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap returnMap = new HashMap();
                int count = cursor.getColumnCount();
                String key = null;
                for (int i = 0; i < count; i++) {
                    key = cursor.getColumnName(i);
                    if ("uid".equals(key)) continue;

                    int mTypeByColumn = cursor.getType(i);
                    switch (mTypeByColumn) {
                        case Cursor.FIELD_TYPE_NULL:
                            returnMap.put(key,"");
                            break;
                        case Cursor.FIELD_TYPE_STRING://3,
                            returnMap.put(key,cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER://1,
                            returnMap.put(key,cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT://2,
                            break;
                        case Cursor.FIELD_TYPE_BLOB://4
                            break;
                    }
                }


                returnList.add(returnMap);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return returnList;
    }

    //查询 user_py 记录
    public List<HashMap> queryKpyDataById(String uid) {
        List<HashMap> returnList = new ArrayList<>();
        // Same rules as queryKYSDataById, applied to user_py.
        if (TextUtils.isEmpty(uid)) return returnList;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from "+"user_py"+" where uid=?", new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap returnMap = new HashMap();
                int count = cursor.getColumnCount();
                String key = null;
                for (int i = 0; i < count; i++) {
                    key = cursor.getColumnName(i);
                    if ("uid".equals(key)) continue;

                    int mTypeByColumn = cursor.getType(i);
                    switch (mTypeByColumn) {
                        case Cursor.FIELD_TYPE_NULL:
                            returnMap.put(key,"");
                            break;
                        case Cursor.FIELD_TYPE_STRING://3,
                            returnMap.put(key,cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER://1,
                            returnMap.put(key,cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT://2,
                            break;
                        case Cursor.FIELD_TYPE_BLOB://4
                            break;
                    }
                }


                returnList.add(returnMap);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }

        return returnList;
    }

}
