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
 * Data access for the idiom tables reached through mSql. Every method opens its own transaction on
 * the writable database, and endTransaction in the finally block rolls back anything not marked
 * successful. Errors are printed, never thrown, so callers get an empty or default result instead.
 */
public class DbService {

    private SqlLiteHelper mSql;

    /**
     * 查询成语大观的所有成语,按照sp从小到大
     *
     * @param uid 用户id
     */
    public List<DBbean> queryAllDgOrderBySp(int uid) {

        SQLiteDatabase db = getWriteDatabase();

        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {
            cursor = db
                    .rawQuery("select * from " + mSql.table_user_dg + " where uid=? order by sp asc", new String[]{uid + ""});
            // On a fresh cursor this keeps the position before the first row, so moveToNext starts
            // at row 0.
            cursor.move(-1);
            while (cursor.moveToNext()) {
                result.add(createDbBeanFromCursor(cursor));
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
     * 根据Id查询到成语大观的数据
     */
    public List<HashMap> queryDgDataById(String uid) {
        List<HashMap> result = new ArrayList<HashMap>();
        if (TextUtils.isEmpty(uid)) {
            return result;
        }

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();

        try {
            cursor = db.rawQuery("select * from " + mSql.table_user_dg + " where uid=?",
                    new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap<String, Object> dgMap = new HashMap<String, Object>();
                int columnCount = cursor.getColumnCount();

                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    // uid is left out of each map because the caller already supplied it.
                    if ("uid".equals(columnName)) {
                        continue;
                    }
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            // Integer columns are read with getInt, so the map holds Integer
                            // values.
                            dgMap.put(columnName, cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            dgMap.put(columnName, cursor.getString(i));
                            break;
                        // BLOB and FLOAT columns are left out of the map entirely, while NULL
                        // columns are stored as "". So a missing key and an empty value mean
                        // different things.
                        case Cursor.FIELD_TYPE_BLOB:
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            dgMap.put(columnName, "");
                            break;
                    }
                }
                result.add(dgMap);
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
     * 将批量的成语个体添加到数据库中
     *
     * @return 新插入的条数
     */
    public int insertPayMoneyCkList(List<DBbean> cklist) {

        if (null == cklist || cklist.size() <= 0) {
            return 0;
        }

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        int insertCliuid = 0;
        Cursor cursor = null;
        try {
            for (int i = 0; i < cklist.size(); i++) {
                DBbean bean = cklist.get(i);
                // Entries with a non-positive uid or cyid are skipped and not counted.
                if (bean.getUid() <= 0 || bean.getCyid() <= 0) {
                    continue;
                }
                ContentValues values = new ContentValues();

                // Time is stored as whole seconds since the epoch, cast to int.
                long currentTimeMillis = System.currentTimeMillis() / 1000l;
                int time = (int) currentTimeMillis;
                cursor = db.rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? and cyid=? and assetid=?", new String[]{bean.getUid() + "", bean.getCyid() + "", bean.getAssetid() + ""});


                cursor.move(-1);
                // The cursor is closed right after reading whether a row exists, so the next loop
                // pass can reuse the variable without leaving the previous cursor open.
                boolean moveToNext = cursor.moveToNext();
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                values.put("sp", bean.getSp());

                // A match is found on uid, cyid and assetid, but the update below is keyed on uid
                // and cyid only.
                if (moveToNext) {//更新数据

                    values.put("utime", time);
                    db.update(mSql.table_pay_money_ck, values, "uid=? and cyid=?",
                            new String[]{bean.getUid() + "", bean.getCyid() + ""});
                    updataCyCount(db, bean.getUid() + "", bean.getCyid() + "");

                } else {//插入数据
                    values.put("uid", bean.getUid());
                    values.put("cyid", bean.getCyid());
                    values.put("itime", time);
                    values.put("utime", time);
                    values.put("count", 1);
                    values.put("fpy", bean.getFpy());
                    values.put("word", bean.getWord());
                    values.put("assetid", bean.getAssetid());
                    values.put("groupshortname", bean.getGroupshortname());
                    values.put("grouplongname", bean.getGrouplongname());
                    values.put("groupid", bean.getGroupid());

                    db.insert(mSql.table_pay_money_ck, null, values);
                    // Only new rows are counted, so updates do not add to the return value.
                    insertCliuid++;
                }
            }
            if (insertCliuid > 0) {
                // Only the first entry's uid is passed, even when that entry was skipped.
                checkLocalUserData(db, cklist.get(0).getUid());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On any exception the whole batch is rolled back, including rows already inserted in
            // this loop.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return insertCliuid;
    }

    /**
     * 将一条付费成语数据数据添加到数据库中
     */
    public void insertPayMoneyCk(DBbean bean) {

        if (null == bean) {
            return;
        }

        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            if (bean.getUid() > 0 && bean.getCyid() > 0) {

                ContentValues values = new ContentValues();

                long currentTimeMillis = System.currentTimeMillis() / 1000l;
                int time = (int) currentTimeMillis;
                // Unlike the batch insert, this matches on groupid too, and the update below uses
                // the same four keys.
                cursor = db.rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? and cyid=? and assetid=? and groupid=?", new String[]{bean.getUid() + "", bean.getCyid() + "", bean.getAssetid() + "", bean.getGroupid() + ""});

                cursor.move(-1);
                boolean moveToNext = cursor.moveToNext();

                values.put("sp", bean.getSp());
                if (moveToNext) {//更新数据

                    values.put("utime", time);
                    db.update(mSql.table_pay_money_ck, values, "uid=? and cyid=? and assetid=? and groupid=?",
                            new String[]{bean.getUid() + "", bean.getCyid() + "", bean.getAssetid() + "", bean.getGroupid() + ""});
                    updataCyCount(db, bean.getUid() + "", bean.getCyid() + "");

                } else {//插入数据
                    values.put("uid", bean.getUid());
                    values.put("cyid", bean.getCyid());
                    values.put("itime", time);
                    values.put("utime", time);
                    values.put("count", 1);
                    values.put("fpy", bean.getFpy());
                    values.put("word", bean.getWord());
                    values.put("assetid", bean.getAssetid());
                    values.put("groupshortname", bean.getGroupshortname());
                    values.put("grouplongname", bean.getGrouplongname());
                    values.put("groupid", bean.getGroupid());

                    db.insert(mSql.table_pay_money_ck, null, values);
                }
            }

            // This runs even when the bean's ids were not positive and nothing was written.
            checkLocalUserData(db, bean.getUid());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
    }

    /**
     * 查询所有的付费的成语数据
     */
    public List<DBbean> queryAllPayMoneyCkData(int uid) {
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {
            // Newest updates come first, ordered by utime descending.
            cursor = db.rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? order by utime desc", new String[]{uid + ""});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                result.add(createDbBeanFromCursor(cursor));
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
     * 查询所有的付费成语的个数
     */
    public int queryAllPayMoneyCkDataCount(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();

        try {
            // Returns 0 for an empty uid. count(1) always yields one row, so the value is read
            // from column 0.
            cursor = db.rawQuery("select count(1) as cnt from " + mSql.table_pay_money_ck + " where uid=?", new String[]{uid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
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
     * 获取某一个assetid下所有的成语
     *
     * @param order   排序语句,为空时按sp升序
     */
    public List<DBbean> queryAllAssetIdCy(String uid, String assetid, String order) {
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {

            // The order text is appended directly to the SQL, so it must be a complete clause that
            // starts with "order by". An empty or null value falls back to ascending sp.
            if (TextUtils.isEmpty(order)) {
                order = "order by sp asc";
            }

            cursor = db
                    .rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? and assetid=? " + order, new String[]{uid, assetid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                result.add(createDbBeanFromCursor(cursor));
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
     * 根据成语的id获取详细的付费成语详情内容
     */
    public DBbean queryAssetCyByCyId(String uid, String assetid, String cyid) {
        // Returns null for empty input and when no row matches. When several rows match, only the
        // first is used.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid) || TextUtils.isEmpty(cyid)) {
            return null;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        DBbean result = null;
        db.beginTransaction();

        try {
            cursor = db.rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? and assetid=? and cyid=?", new String[]{uid, assetid, cyid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                result = createDbBeanFromCursor(cursor);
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
     * 根据用户id和assetid获取某个付费的成语包里面含有的成语个数
     */
    public int queryAssetidCkCount(String uid, String assetid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return 0;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();

        try {
            cursor = db.rawQuery("select count(1) from " + mSql.table_pay_money_ck + " where uid=? and assetid=?", new String[]{uid, assetid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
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
     * 将用户的数据添加到数据库中去
     */
    public void insertUserDataKeyValue(String uid, String keytext, String valuetext) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(keytext)) {
            return;
        }
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;

        try {

            // parseInt throws on a non-numeric uid. The exception is caught, the transaction rolls
            // back, and nothing is stored.
            checkLocalUserData(db, Integer.parseInt(uid));  //查看用户是否存在

            ContentValues values = new ContentValues();

            long currentTimeMillis = System.currentTimeMillis() / 1000l;
            int time = (int) currentTimeMillis;
            cursor = db.rawQuery("select * from " + mSql.table_user_key_value + " where uid=? and keytext=?", new String[]{uid, keytext});

            cursor.move(-1);
            boolean moveToNext = cursor.moveToNext();

            values.put("utime", time);

            // An update changes only valuetext and utime. A null valuetext is written as NULL.
            if (moveToNext) {//更新数据
                values.put("valuetext", valuetext);
                db.update(mSql.table_user_key_value, values, "uid=? and keytext=?",
                        new String[]{uid, keytext});
            } else {//插入数据
                values.put("uid", Integer.parseInt(uid));
                values.put("keytext", keytext);
                values.put("valuetext", valuetext);
                db.insert(mSql.table_user_key_value, null, values);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
    }

    /**
     * 根据传递的用户和key获取用户某项的数据
     */
    public String queryUserDataByKey(String uid, String keytext) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(keytext)) {
            return "";
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        String result = "";
        db.beginTransaction();

        try {
            // Returns "" for empty input or a missing row. A stored NULL comes back as null from
            // getString.
            cursor = db.rawQuery("select valuetext from " + mSql.table_user_key_value + " where uid=? and keytext=?", new String[]{uid, keytext});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                result = cursor.getString(0);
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
     * 根据用户id查询到用户的所有用户自定义自存储的键值对
     */
    public List<HashMap> queryAllUserKeyValueData(String uid) {
        List<HashMap> result = new ArrayList<HashMap>();
        if (TextUtils.isEmpty(uid)) {
            return result;
        }

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();

        try {
            cursor = db.rawQuery("select * from " + mSql.table_user_key_value + " where uid=?",
                    new String[]{uid});
            cursor.move(-1);
            while (cursor.moveToNext()) {
                HashMap<String, Object> dgMap = new HashMap<String, Object>();
                int columnCount = cursor.getColumnCount();

                for (int i = 0; i < columnCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    if ("uid".equals(columnName)) {
                        continue;
                    }
                    int type = cursor.getType(i);
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            dgMap.put(columnName, cursor.getInt(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            dgMap.put(columnName, cursor.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            dgMap.put(columnName, "");
                            break;
                    }
                }
                result.add(dgMap);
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
     * 查看指定的成语是否都已经在常规成语数据列表中
     *
     * @param cyids 要检测的以逗号分隔的成语id
     */
    public boolean checkVipGiftCkBagInCkTable(String uid, String cyids) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(cyids)) {
            return false;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        boolean result = false;
        db.beginTransaction();

        try {
            int cyt = 0;

            String[] split = cyids.split(",");
            // The ids are bound as parameters, not concatenated, and spaces around each id are
            // trimmed.
            cursor = db.rawQuery("select count(1) from " + mSql.table_user_ck + " where uid=? and cyid in (" + buildPlaceholders(split.length) + ")", buildInArgs(uid, split));
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cyt = cursor.getInt(0);
            }
            // True only when the matching row count reaches the number of comma-separated entries.
            // For example, "12,34" with both rows present gives 2 >= 2. A repeated id such as
            // "12,12" is counted twice here but matches only one row.
            if (null != split && cyt >= split.length) {
                result = true;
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
     * 将常规成语表中指定的成语拆分成为单个的付费成语数据放到付费成语表里面
     *
     * @param cyids 以逗号分隔的成语id
     * @return true 表示成功
     */
    public boolean splitCkTableToPayMoneyCk(String uid, String cyids) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(cyids)) {
            return false;
        }
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) {
            return false;
        }
        boolean result = false;
        db.beginTransaction();

        try {

            String[] ids = cyids.split(",");
            String inList = buildPlaceholders(ids.length);
            String[] args = buildInArgs(uid, ids);
            // This inserts without a column list, so the selected values must stay in the same
            // order as the columns of the paid table. Each copied row gets count 1, and the asset
            // and group fields are fixed values instead of being read from the source row.
            db.execSQL("insert into " + mSql.table_pay_money_ck + " select uid , cyid , itime, utime, 1 as count, sp, fpy,word, 1011 as assetid, '' as groupshortname ,'' as grouplongname, 0 as groupid from " + mSql.table_user_ck + " where uid=?  and cyid in (" + inList + ")", args);
            // The delete must run before the decrement. In the other order, a row with count 2
            // would drop to 1 and then be deleted. The copy above must also run first, while the
            // source rows still exist.
            db.execSQL("delete from " + mSql.table_user_ck + " where uid=?  and count=1 and cyid in (" + inList + ")", args);
            db.execSQL("update " + mSql.table_user_ck + " set count = count-1 where uid=?  and count>1 and cyid in (" + inList + ")", args);

            // This opens a nested transaction on the same database. Its writes are committed only
            // when this outer transaction ends successfully.
            insertUserDataKeyValue(uid, "assetver_1011", "1");   //插入标识

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            // No cursor is opened here, so null is passed.
            dbclose(null);
        }
        return result;
    }

    /**
     * Builds one "?" per id for an IN list, for example 3 gives "?,?,?". A count of 0 gives "",
     * which makes "in ()".
     */
    private static String buildPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * The uid goes first to match the leading "uid=?", followed by the trimmed ids. For example,
     * "7" with [" 12","34"] gives ["7","12","34"].
     */
    private static String[] buildInArgs(String uid, String[] ids) {
        String[] args = new String[ids.length + 1];
        args[0] = uid;
        for (int i = 0; i < ids.length; i++) {
            args[i + 1] = ids[i].trim();
        }
        return args;
    }


}
