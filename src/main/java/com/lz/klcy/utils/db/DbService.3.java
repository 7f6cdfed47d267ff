package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnProgress;
import java.util.ArrayList;
import java.util.List;

public class DbService {
    private SqlLiteHelper mSql;


    // 插入网络来的ck 和dg数据
    public void insertCkBagFromNetAsset(List<List<DBbean>> ckAsset, List<DBbean> dgAssetList, IInsetCkBagStatus insetCkStatus, IOnProgress onProgress) {
        // Counts beans, restore statements and dg beans, and is used only to scale progress.
        int totalSize = 0;
        Cursor cursor = null;
        boolean isSuccess = false;
        SQLiteDatabase db = getWriteDatabase();

        db.beginTransaction();
        // 记录已有 count>1 的数据对应的更新语句，然后删除该 asset 下的旧数据
        List<String> deleteClWids = new ArrayList<>();
        if (ckAsset != null && ckAsset.size() > 0) {


            for (List<DBbean> ckChildList : ckAsset) {

                StringBuilder cyids = new StringBuilder();
                if (ckChildList == null || ckChildList.size() <= 0) {
                    continue;
                }
                // The whole child list is treated as one asset. Its assetid and uid come from the
                // first element, so every bean in the list is expected to share them.
                int assetid = ckChildList.get(0).getAssetid();
                for (int i = 0; i < ckChildList.size(); i++) {
                    DBbean dbBean = ckChildList.get(i);
                    if (dbBean != null) {
                        int cyid = dbBean.getCyid();
                        // Joins with commas and leaves none after the last element. For example,
                        // cyids 3, 7, 9 give "3,7,9".
                        if (i == ckChildList.size() - 1) {
                            cyids.append(cyid + "");
                        } else {
                            cyids.append(cyid + ",");
                        }
                    }
                }

                // Skips lists with no non-null beans, since an empty "in ()" clause would not be
                // valid SQL.
                if (TextUtils.isEmpty(cyids.toString())) {
                    continue;
                }

                // Reads only rows with count above 1 for the cyids in this list. max(count)
                // grouped by cyid gives one restore statement per cyid, even when several groupid
                // rows share it.
                String sql = "select cyid, max(count) as count from " + "table_pay_money_ck" + " where uid=? and assetid=" + assetid + " and count>1 " + " and cyid in (" + cyids.toString() + ") " + " group by cyid ";
                String[] strings = new String[]{ckChildList.get(0).getUid() + ""};
                cursor = db.rawQuery(sql, strings);
                // Leaves the cursor before the first row, so the first moveToNext below reads row
                // one.
                cursor.move(-1);

                while (cursor.moveToNext()) {

                    int cyid = cursor.getInt(0);
                    int count = cursor.getInt(1);

                    String update = "update " + "table_pay_money_ck" + " set count=" + count + " where uid=" + ckChildList.get(0).getUid() + " and assetid=" + assetid + " and cyid=" + cyid;
                    deleteClWids.add(update);
                }

                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                // Must run after the counts above are captured, because it removes every row for
                // this uid and assetid, not just the listed cyids.
                sql = "delete from " + "table_pay_money_ck" + " where uid=? and assetid=" + assetid;

                strings = new String[]{ckChildList.get(0).getUid() + ""};
                db.execSQL(sql, strings);

            }
        }
        try {
            if (ckAsset != null && ckAsset.size() > 0 && ckAsset.get(0) != null && ckAsset.get(0).size() > 0 && ckAsset.get(0).get(0) != null) {
                // Called once before any insert, with the uid of the first ck bean, or of the
                // first dg bean when there are no ck beans.
                checkLocalUserData(db,ckAsset.get(0).get(0).getUid());
            } else {
                if (dgAssetList != null && dgAssetList.size() > 0) {
                    checkLocalUserData(db,dgAssetList.get(0).getUid());
                }
            }

            if (ckAsset != null) {
                for (List<DBbean> ckChildList : ckAsset) {
                    if (ckChildList == null) {
                        continue;
                    }
                    totalSize += ckChildList.size();
                }
            }
            // The progress total includes the saved restore statements. For example, lists of 5
            // and 3 beans, 2 restores and 4 dg beans give 14, and after 7 steps progress is
            // (int)(7 / 14 * 100) = 50.
            totalSize += deleteClWids.size();
            if (dgAssetList != null) {
                totalSize += dgAssetList.size();
            }

            int currentCount = 0;

            for (List<DBbean> ckChildList : ckAsset) {
                if (ckChildList == null) {
                    continue;
                }
                if (ckChildList != null && ckChildList.size() > 0) {
                    for (int j = 0; j < ckChildList.size(); j++) {

                        DBbean dbBean = ckChildList.get(j);
                        // Beans with a uid or cyid of zero or below are not written, but they
                        // still advance the progress count.
                        if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                            ContentValues contentValues = new ContentValues();
                            int assetid = dbBean.getAssetid();

                            // Deduplication here keys on uid, cyid, groupid and assetid. After the
                            // delete, this mainly stops a bean repeated within the same batch from
                            // being inserted twice.
                            String sql = "select * from " + "table_pay_money_ck" + " where uid=? and cyid=? and groupid=" + dbBean.getGroupid() + " and assetid=" + assetid;

                            String[] strings = new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""};
                            cursor = db.rawQuery(sql, strings);

                            cursor.move(-1);

                            // True when the row already exists. The cursor is closed straight away
                            // because only existence matters.
                            boolean isFind = cursor.moveToNext();

                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }


                            if (!isFind) {

                                contentValues.put("uid", dbBean.getUid());
                                contentValues.put("cyid", dbBean.getCyid());
                                contentValues.put("sp", dbBean.getSp());
                                contentValues.put("fpy", dbBean.getFpy());
                                contentValues.put("word", dbBean.getWord());
                                contentValues.put("itime", dbBean.getItime());
                                contentValues.put("count", dbBean.getCount());
                                contentValues.put("utime", dbBean.getUtime());
                                contentValues.put("assetid", dbBean.getAssetid());
                                contentValues.put("groupshortname", dbBean.getGroupshortname());
                                contentValues.put("grouplongname", dbBean.getGrouplongname());
                                contentValues.put("groupid", dbBean.getGroupid());

                                db.insert("table_pay_money_ck", null, contentValues);
                            }
                        }

                        currentCount++;
                        if (onProgress != null && totalSize > 0) {
                            // Computed in float so the division is not truncated to 0 before
                            // scaling. The result is 0..100 while currentCount stays within
                            // totalSize.
                            int progress = (int) ((currentCount * 1f / totalSize) * 100);
                            onProgress.onProgress(progress);
                        }
                    }

                    // 恢复删除前记录的 count，出错时停止执行剩余语句
                    try {
                        // Replays the counts saved before the delete, overwriting the count just
                        // inserted from the bean. Because the exception is caught here, a failing
                        // statement stops the rest of the replay but does not stop the transaction
                        // from committing.
                        for (int i = 0; i < deleteClWids.size(); i++) {

                            db.execSQL(deleteClWids.get(i));


                            currentCount++;
                            if (onProgress != null && totalSize > 0) {
                                int progress = (int) ((currentCount * 1f / totalSize) * 100);
                                onProgress.onProgress(progress);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            if (dgAssetList != null && dgAssetList.size() > 0) {
                for (int i = 0; i < dgAssetList.size(); i++) {
                    DBbean dbBean = dgAssetList.get(i);
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                        ContentValues contentValues = new ContentValues();

                        // dg rows are deduplicated on uid and cyid only, so an existing pair is
                        // never inserted again.
                        String sql = "select * from " + "table_user_dg" + " where uid=? and cyid=?";


                        String[] strings = new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""};
                        cursor = db.rawQuery(sql, strings);

                        cursor.move(-1);

                        boolean isFind = cursor.moveToNext();

                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }


                        if (!isFind) {

                            contentValues.put("uid", dbBean.getUid());
                            contentValues.put("cyid", dbBean.getCyid());
                            contentValues.put("word", dbBean.getWord());
                            contentValues.put("itime", dbBean.getItime());
                            contentValues.put("sp", dbBean.getSp());

                            db.insert("table_user_dg", null, contentValues);
                        }
                    }

                    currentCount++;
                    if (onProgress != null && totalSize > 0) {
                        int progress = (int) ((currentCount * 1f / totalSize) * 100);
                        onProgress.onProgress(progress);
                    }
                }
            }

            // Reached only when nothing above threw. Otherwise endTransaction rolls back
            // everything since beginTransaction, including the per-asset deletes done before this
            // try, so the old rows come back.
            db.setTransactionSuccessful();
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
            dbclose(cursor);
        }
        // Runs after endTransaction, so onSuccess is only sent once the data has been committed.
        if(insetCkStatus != null){
            if (isSuccess) {
                insetCkStatus.onSuccess();
            } else {
                insetCkStatus.onFailed();
            }
        }

    }

    /**
     * Same flow as the network import, but it writes to table_user_ck. It deletes nothing,
     * restores no counts, deduplicates on uid and cyid only, and stores no asset or group columns.
     */
    public void insertCkBagFromLocalAsset(List<List<DBbean>> ckAsset, List<DBbean> dgAssetList, IInsetCkBagStatus insetCkStatus, IOnProgress onProgress) {
        int totalSize = 0;
        Cursor cursor = null;
        boolean isSuccess = false;
        SQLiteDatabase db = getWriteDatabase();

        db.beginTransaction();
        try {
            if (ckAsset != null && ckAsset.size() > 0 && ckAsset.get(0) != null && ckAsset.get(0).size() > 0 && ckAsset.get(0).get(0) != null) {
                checkLocalUserData(db,ckAsset.get(0).get(0).getUid());
            } else {
                if (dgAssetList != null && dgAssetList.size() > 0) {
                    checkLocalUserData(db,dgAssetList.get(0).getUid());
                }
            }

            if (ckAsset != null) {
                for (List<DBbean> ckChildList : ckAsset) {
                    if (ckChildList == null) {
                        continue;
                    }
                    totalSize += ckChildList.size();
                }
            }
            if (dgAssetList != null) {
                totalSize += dgAssetList.size();
            }

            int currentCount = 0;

            for (List<DBbean> ckChildList : ckAsset) {
                if (ckChildList == null) {
                    continue;
                }
                if (ckChildList != null && ckChildList.size() > 0) {
                    for (int j = 0; j < ckChildList.size(); j++) {

                        DBbean dbBean = ckChildList.get(j);
                        if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                            ContentValues contentValues = new ContentValues();

                            String sql = "select * from " + "table_user_ck" + " where uid=? and cyid=?";

                            String[] strings = new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""};
                            cursor = db.rawQuery(sql, strings);

                            cursor.move(-1);

                            boolean isFind = cursor.moveToNext();

                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }


                            if (!isFind) {

                                contentValues.put("uid", dbBean.getUid());
                                contentValues.put("cyid", dbBean.getCyid());
                                contentValues.put("sp", dbBean.getSp());
                                contentValues.put("fpy", dbBean.getFpy());
                                contentValues.put("word", dbBean.getWord());
                                contentValues.put("itime", dbBean.getItime());
                                contentValues.put("count", dbBean.getCount());
                                contentValues.put("utime", dbBean.getUtime());

                                db.insert("table_user_ck", null, contentValues);
                            }
                        }

                        currentCount++;
                        if (onProgress != null && totalSize > 0) {
                            int progress = (int) ((currentCount * 1f / totalSize) * 100);
                            onProgress.onProgress(progress);
                        }
                    }
                }

            }

            if (dgAssetList != null && dgAssetList.size() > 0) {
                for (int i = 0; i < dgAssetList.size(); i++) {
                    DBbean dbBean = dgAssetList.get(i);

                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {

                        ContentValues contentValues = new ContentValues();

                        String sql = "select * from " + "table_user_dg" + " where uid=? and cyid=?";
                        String[] strings = new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""};
                        cursor = db.rawQuery(sql, strings);

                        cursor.move(-1);

                        boolean isFind = cursor.moveToNext();

                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }


                        if (!isFind) {

                            contentValues.put("uid", dbBean.getUid());
                            contentValues.put("cyid", dbBean.getCyid());
                            contentValues.put("word", dbBean.getWord());
                            contentValues.put("itime", dbBean.getItime());
                            contentValues.put("sp", dbBean.getSp());

                            db.insert("table_user_dg", null, contentValues);
                        }
                    }

                    currentCount++;
                    if (onProgress != null && totalSize > 0) {
                        int progress = (int) ((currentCount * 1f / totalSize) * 100);
                        onProgress.onProgress(progress);
                    }
                }
            }

            db.setTransactionSuccessful();
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
            dbclose(cursor);
        }
        if(insetCkStatus != null){
            if (isSuccess) {
                insetCkStatus.onSuccess();
            } else {
                insetCkStatus.onFailed();
            }
        }

    }


    /**
     * 插入非厘字到数据库
     */
    public int insertDgList(List<DBbean> dgAssetList) {

        if (dgAssetList != null && dgAssetList.size() > 0) {
            Cursor cursor = null;
            int nowDgCount = 0;

            SQLiteDatabase db = getWriteDatabase();
            db.beginTransaction();
            try {
                // The uid is taken from the first bean only, and the list is assumed to belong to
                // one user.
                checkLocalUserData(db,dgAssetList.get(0).getUid());

                for (int i = 0; i < dgAssetList.size(); i++) {
                    DBbean dbBean = dgAssetList.get(i);
                    if (dbBean.getUid() <= 0 || dbBean.getCyid() <= 0) {
                        continue;
                    }
                    ContentValues contentValues = new ContentValues();

                    String sql = "select * from " + "table_user_dg" + " where uid=? and cyid=?";


                    String[] strings = new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""};
                    cursor = db.rawQuery(sql, strings);

                    cursor.move(-1);

                    boolean isFind = cursor.moveToNext();

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }


                    if (!isFind) {

                        contentValues.put("uid", dbBean.getUid());
                        contentValues.put("cyid", dbBean.getCyid());
                        contentValues.put("word", dbBean.getWord());
                        contentValues.put("itime", dbBean.getItime());
                        contentValues.put("sp", dbBean.getSp());

                        db.insert("table_user_dg", null, contentValues);
                        nowDgCount++;
                    }
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                db.endTransaction();
                dbclose(cursor);
            }
            return nowDgCount;
        }
        return 0;

    }

    /**
     * 查询非厘库条数
     */
    public int queryDgCount(int uid) {
        Cursor cursor = null;
        int nowDgCount = 0;
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        try{
            String sql = "select count(1) as cnt from "+"table_user_dg" + " where uid=?";
            String[] strings = new String[]{uid + ""};
            cursor = db.rawQuery(sql, strings);
            cursor.move(-1);

            while (cursor.moveToNext()) {
                nowDgCount = cursor.getInt(0);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        return nowDgCount;
    }


}
