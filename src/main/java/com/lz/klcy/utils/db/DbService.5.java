package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.interfac.IOnFinish;
import com.lz.klcy.interfac.IOnProgress;
import java.util.HashMap;
import java.util.List;

/**
 * Writes restored backup data into the local SQLite tables named by mSql.
 */
public class DbService {

    private SqlLiteHelper mSql;

    /**
     * 恢复本地所有数据
     */
    public void resumeAllLocalData(List<DBbean> zhcyBean, HashMap<String,Object> userBean, List<HashMap> kysList,
                                   List<HashMap> zcList,List<HashMap> pyList,List<HashMap> dkListParams,List<DBbean> dgListParams,
                                   List<DBbean> pBean,List<HashMap> keyValue,List<ExciseInfoBean> exciseList, List<StudyPlanBean> studyPlanBeans,List<ExciseInStudyBean> exciseInStudyBeans
                                  , IOnProgress iOnProgress, IOnFinish iOnFinish)
    {
        // Restores every supplied list into its table inside one transaction, so either all rows
        // land or none do. A null argument or an empty list is skipped. The first exception rolls
        // back everything written so far and ends with iOnFinish.failed(). This includes a
        // ClassCastException from a map value of the wrong type and any exception thrown by
        // iOnProgress. Both callbacks run on the calling thread.
        SQLiteDatabase db = getWriteDatabase();
        boolean isSuccess = true;
        Cursor cursor = null;
        //开启事务
        db.beginTransaction();
        try {
            // The progress denominator is the summed sizes of all non-null inputs. userBean adds
            // its number of keys, not one. Null elements inside the map lists are counted here,
            // although the loops skip them with continue before tempCount advances.
            int count = 0;
            if (null != zhcyBean )
            {
                count += zhcyBean.size();
            }
            if (null != userBean)
            {
                count += userBean.size();
            }
            if (null != kysList)
            {
                count += kysList.size();
            }
            if (null != zcList)
            {
                count += zcList.size();
            }
            if (null != pyList)
            {
                count += pyList.size();
            }
            if (null != dkListParams)
            {
                count += dkListParams.size();
            }
            if (null != dgListParams)
            {
                count += dgListParams.size();
            }
            if (null != pBean)
            {
                count += pBean.size();
            }
            if(null != keyValue){
                count += keyValue.size();
            }
            if(null != exciseList){
                count += exciseList.size();
            }
            if(null != studyPlanBeans){
                count += studyPlanBeans.size();
            }
            if(null != exciseInStudyBeans){
                count += exciseInStudyBeans.size();
            }
            // Steps completed so far. It goes up once per visited element, including beans skipped
            // for a non-positive uid or cyid. Progress therefore tracks items visited rather than
            // rows written.
            int tempCount = 0;
            if (null != zhcyBean && zhcyBean.size() > 0)
            {
                for(DBbean dbBean : zhcyBean)
                {
                    // Only beans with positive uid and cyid are written; the others still count as
                    // a progress step.
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0)
                    {
                        ContentValues contentValues = new ContentValues();
                        // Seconds since the epoch, truncated to int. It is used as utime only when
                        // an existing row is updated.
                        int itime = (int) (System.currentTimeMillis() / 1000);
                        String sql = "select * from " + mSql.table_user_ck + " where uid=? and cyid=?";
                        cursor = db.rawQuery(sql, new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""});
                        cursor.move(-1);
                        // isHave only records whether any row matches. No column is read, so the
                        // cursor is closed right away.
                        boolean isHave = cursor.moveToNext();
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                        contentValues.put("uid", dbBean.getUid());
                        contentValues.put("cyid", dbBean.getCyid());
                        contentValues.put("sp", dbBean.getSp());
                        contentValues.put("fpy", dbBean.getFpy());
                        contentValues.put("word", dbBean.getWord());
                        contentValues.put("itime", dbBean.getItime());
                        contentValues.put("count", dbBean.getCount());
                        // An existing row is overwritten with the backup's fields and stamped with
                        // the current time. A new row keeps the backup's own utime.
                        if (isHave)
                        {
                            contentValues.put("utime", itime);
                            db.update(mSql.table_user_ck, contentValues, "uid=? and cyid=?", new String[]{"" + dbBean.getUid(), "" + dbBean.getCyid()});
                        }else {
                            contentValues.put("utime", dbBean.getUtime());
                            db.insert(mSql.table_user_ck, null, contentValues);
                        }
                    }
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        // Example: tempCount 3 of count 8 gives 0.375, reported as 37 because the
                        // int cast truncates.
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != userBean && userBean.size() > 0)
            {
                // uid defaults to 0 when the key is missing. If present, the value must be an
                // Integer or the cast throws and the whole restore aborts.
                int uid = 0;
                if (userBean.containsKey("uid"))
                {
                    uid = (int) userBean.get("uid");
                }
                // count(1) always returns exactly one row, so isHave is true and count_have
                // carries the real answer.
                cursor = db.rawQuery("select count(1) as cnt from " + mSql.user_data + " where uid=?", new String[]{uid + ""});
                cursor.move(-1);
                boolean isHave = cursor.moveToNext();
                int count_have = 0;
                if (isHave)
                {
                    count_have = cursor.getInt(0);
                }
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
                // Ensures a row exists for this uid, so the update below has something to write
                // to.
                if (count_have == 0)
                {
                    ContentValues uValue = new ContentValues();
                    uValue.put("uid", uid);
                    db.insert(mSql.user_data, null, uValue);
                }
                ContentValues cValue = new ContentValues();
                // Each non-empty key is used as a column name of user_data. A key with no matching
                // column makes the update throw and rolls back the whole restore. Only Integer and
                // String values are copied; any other type, and null, is dropped. The "uid" entry
                // is written back with the same value.
                for (String key : userBean.keySet())
                {
                    if (TextUtils.isEmpty(key))
                    {
                        continue;
                    }
                    Object value = userBean.get(key);
                    if (value instanceof Integer)
                    {
                        cValue.put(key, (int) value);
                    }else if (value instanceof String) {
                        cValue.put(key, (String) value);
                    }
                }

                // Android rejects an update with empty ContentValues. If no Integer or String
                // value survived the loop, this throws and the restore fails.
                db.update(mSql.user_data, cValue, "uid=?", new String[]{uid + ""});

                Log.e("fwefew","resumeAllLocalData: 恢复用户数据成功");
                // The whole user record counts as a single progress step.
                tempCount ++;
                if (null != iOnProgress && count > 0)
                {
                    float per = tempCount * 1.0f / count;
                    iOnProgress.onProgress((int) (per * 100));
                }
            }
            if (null != kysList && kysList.size() > 0)
            {
                for (HashMap map : kysList)
                {
                    // A null entry is skipped without advancing progress.
                    if (null == map)
                    {
                        continue;
                    }
                    int uid = 0;
                    if (map.containsKey("uid"))
                    {
                        uid = (int) map.get("uid");
                    }
                    int cyid = 0;
                    if (map.containsKey("cyid"))
                    {
                        cyid = (int) map.get("cyid");
                    }
                    String model = "";
                    if (map.containsKey("model"))
                    {
                        model = (String) map.get("model");
                    }
                    // A row is identified by uid, model and cyid. If one already exists it is left
                    // untouched, so restoring twice adds no duplicates. Missing keys default to 0
                    // or "" and are still inserted under those values.
                    cursor = db.rawQuery("select count(1) as cnt from " + mSql.user_kys + " where uid=? and model=? and cyid=?", new String[]{uid + "", model, "" + cyid});
                    cursor.move(-1);
                    boolean isHave = cursor.moveToNext();
                    int count_have = 0;
                    if (isHave)
                    {
                        count_have = cursor.getInt(0);
                    }
                    if (null != cursor && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    if (count_have == 0)
                    {
                        ContentValues uValue = new ContentValues();
                        uValue.put("uid", uid);
                        uValue.put("cyid", cyid);
                        uValue.put("model", model);
                        db.insert(mSql.user_kys, null, uValue);
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复看意思数据成功 " + cyid);
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != zcList && zcList.size() > 0)
            {
                for (HashMap map : zcList)
                {
                    if (null == map)
                    {
                        continue;
                    }
                    int uid = 0;
                    if (map.containsKey("uid"))
                    {
                        uid = (int) map.get("uid");
                    }
                    int cyid = 0;
                    if (map.containsKey("cyid"))
                    {
                        cyid = (int) map.get("cyid");
                    }
                    String model = "";
                    if (map.containsKey("model"))
                    {
                        model = (String) map.get("model");
                    }
                    // Same insert-if-absent rule as the kysList block, keyed on uid, model and
                    // cyid.
                    cursor = db.rawQuery("select count(1) as cnt from " + mSql.user_zc + " where uid=? and model=? and cyid=?", new String[]{uid + "", model, "" + cyid});
                    cursor.move(-1);
                    boolean isHave = cursor.moveToNext();
                    int count_have = 0;
                    if (isHave)
                    {
                        count_have = cursor.getInt(0);
                    }
                    if (null != cursor && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    if (count_have == 0)
                    {
                        ContentValues uValue = new ContentValues();
                        uValue.put("uid", uid);
                        uValue.put("cyid", cyid);
                        uValue.put("model", model);
                        db.insert(mSql.user_zc, null, uValue);
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复找茬数据成功 " + cyid);
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != pyList && pyList.size() > 0)
            {
                for (HashMap map : pyList)
                {
                    if (null == map)
                    {
                        continue;
                    }
                    int uid = 0;
                    if (map.containsKey("uid"))
                    {
                        uid = (int) map.get("uid");
                    }
                    int cyid = 0;
                    if (map.containsKey("cyid"))
                    {
                        cyid = (int) map.get("cyid");
                    }
                    String model = "";
                    if (map.containsKey("model"))
                    {
                        model = (String) map.get("model");
                    }
                    // Same insert-if-absent rule as the kysList block, keyed on uid, model and
                    // cyid.
                    cursor = db.rawQuery("select count(1) as cnt from " + mSql.user_py + " where uid=? and model=? and cyid=?", new String[]{uid + "", model, "" + cyid});
                    cursor.move(-1);
                    boolean isHave = cursor.moveToNext();
                    int count_have = 0;
                    if (isHave)
                    {
                        count_have = cursor.getInt(0);
                    }
                    if (null != cursor && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    if (count_have == 0)
                    {
                        ContentValues uValue = new ContentValues();
                        uValue.put("uid", uid);
                        uValue.put("cyid", cyid);
                        uValue.put("model", model);
                        db.insert(mSql.user_py, null, uValue);
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复拼音数据成功 " + cyid);
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != dkListParams && dkListParams.size() > 0)
            {
                for (HashMap map : dkListParams)
                {
                    if (null == map)
                    {
                        continue;
                    }
                    int uid = 0;
                    if (map.containsKey("uid"))
                    {
                        uid = (int) map.get("uid");
                    }
                    int cyid = 0;
                    if (map.containsKey("cyid"))
                    {
                        cyid = (int) map.get("cyid");
                    }
                    int itime = 0;
                    if (map.containsKey("itime"))
                    {
                        itime = (int) map.get("itime");
                    }
                    // The key is uid, itime and cyid. The same cyid with different itime values
                    // therefore produces separate rows.
                    cursor = db.rawQuery("select count(1) as cnt from " + mSql.user_dk + " where uid=? and itime=? and cyid=?", new String[]{uid + "", itime + "", cyid + ""});
                    cursor.move(-1);
                    boolean isHave = cursor.moveToNext();
                    int count_have = 0;
                    if (isHave)
                    {
                        count_have = cursor.getInt(0);
                    }
                    if (null != cursor && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    if (count_have == 0)
                    {
                        ContentValues uValue = new ContentValues();
                        uValue.put("uid", uid);
                        uValue.put("cyid", cyid);
                        uValue.put("itime", itime);
                        db.insert(mSql.user_dk, null, uValue);
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复打卡数据成功 " + cyid);
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != dgListParams && dgListParams.size() > 0)
            {

                for (DBbean dbBean : dgListParams)
                {
                    // Beans without a positive uid and cyid are skipped but still count as
                    // progress.
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0)
                    {
                        ContentValues contentValues = new ContentValues();
                        String sql = "select * from " + mSql.table_user_dg + " where uid=? and cyid=?";
                        cursor = db.rawQuery(sql, new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""});
                        cursor.move(-1);
                        boolean isHave = cursor.moveToNext();
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                        // Insert only: an existing row for this uid and cyid keeps its local word,
                        // itime and sp.
                        if (!isHave) {
                            contentValues.put("uid", dbBean.getUid());
                            contentValues.put("cyid", dbBean.getCyid());
                            contentValues.put("word", dbBean.getWord());
                            contentValues.put("itime", dbBean.getItime());
                            contentValues.put("sp", dbBean.getSp());
                            db.insert(mSql.table_user_dg, null, contentValues);
                        }
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复典故数据成功 " + dbBean.getCyid());
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != pBean && pBean.size() > 0)
            {
                for(DBbean dbBean : pBean)
                {
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0)
                    {
                        ContentValues contentValues = new ContentValues();
                        // Seconds since the epoch, truncated to int. It is stored as utime only on
                        // the update path.
                        int itime = (int) (System.currentTimeMillis() / 1000);
                        String sql = "select * from " + mSql.table_pay_money_ck + " where uid=? and cyid=? and assetid=? and groupid=?";
                        // Existence is checked on uid, cyid, assetid and groupid together.
                        cursor = db.rawQuery(sql, new String[]{dbBean.getUid() + "", dbBean.getCyid() + "",dbBean.getAssetid() + "",dbBean.getGroupid()+""});
                        cursor.move(-1);
                        boolean isHave = cursor.moveToNext();
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                        contentValues.put("uid", dbBean.getUid());
                        contentValues.put("cyid", dbBean.getCyid());
                        contentValues.put("sp", dbBean.getSp());
                        contentValues.put("fpy", dbBean.getFpy());
                        contentValues.put("word", dbBean.getWord());
                        contentValues.put("itime", dbBean.getItime());
                        contentValues.put("count", dbBean.getCount());
                        contentValues.put("assetid", dbBean.getAssetid());
                        contentValues.put("groupshortname", dbBean.getGroupshortname());
                        contentValues.put("grouplongname", dbBean.getGrouplongname());
                        contentValues.put("groupid", dbBean.getGroupid());
                        // Same overwrite-or-insert rule as the zhcyBean block, with the asset and
                        // group columns added. An update stamps the current time; an insert keeps
                        // the backup's utime.
                        if (isHave)
                        {
                            contentValues.put("utime", itime);
                            db.update(mSql.table_pay_money_ck, contentValues, "uid=? and cyid=? and assetid=?", new String[]{"" + dbBean.getUid(), "" + dbBean.getCyid(),dbBean.getAssetid() + ""});
                        }
                        else {
                            contentValues.put("utime", dbBean.getUtime());
                            db.insert(mSql.table_pay_money_ck, null, contentValues);
                        }
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复付费词库数据成功 " + dbBean.getCyid());
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != keyValue && keyValue.size() > 0){
                for (HashMap<String,Object> temp : keyValue){
                    if (null == temp) continue;
                    int uid = 0;
                    if (temp.containsKey("uid"))
                    {
                        // uid and utime must be Integer values, and keytext and valuetext must be
                        // Strings, or the cast throws and the restore aborts.
                        uid = (int) temp.get("uid");
                    }
                    int utime = 0;
                    if (temp.containsKey("utime"))
                    {
                        utime = (int) temp.get("utime");
                    }
                    String key = "";
                    if (temp.containsKey("keytext"))
                    {
                        key = (String) temp.get("keytext");
                    }
                    String value = "";
                    if (temp.containsKey("valuetext"))
                    {
                        value = (String) temp.get("valuetext");
                    }
                    // Keyed on uid and keytext. An existing key keeps its local valuetext and
                    // utime, and the backup's value is discarded.
                    cursor = db.rawQuery("select count(1) as cnt from " + mSql.table_user_key_value + " where uid=? and keytext=?", new String[]{uid + "", key});
                    cursor.move(-1);
                    boolean isHave = cursor.moveToNext();
                    int count_have = 0;
                    if (isHave)
                    {
                        count_have = cursor.getInt(0);
                    }
                    if (null != cursor && !cursor.isClosed())
                    {
                        cursor.close();
                    }
                    if (count_have == 0)
                    {
                        ContentValues uValue = new ContentValues();
                        uValue.put("uid", uid);
                        uValue.put("keytext", key);
                        uValue.put("valuetext", value);
                        uValue.put("utime", utime);

                        db.insert(mSql.table_user_key_value, null, uValue);
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复key-value数据成功 key：" + key + "         value:"+value);
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if(null != exciseList && exciseList.size() > 0){
                for (ExciseInfoBean exciseInfoBean : exciseList){
                    // Only uid > 0 is required here; exciseid and assetid are not checked before
                    // the query.
                    if (exciseInfoBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
                        // Keyed on uid, exciseid and assetid. A matching row keeps its local
                        // counts and finish state.
                        cursor = db.rawQuery("select count(1) as cnt from " + mSql.table_user_excise_mx + " where uid=? and exciseid=? and assetid=?", new String[]{exciseInfoBean.getUid() + "", exciseInfoBean.getExciseid() + "",exciseInfoBean.getAssetid()+""});
                        cursor.move(-1);
                        int count_have = 0;
                        boolean isHave = cursor.moveToNext();
                        if (isHave)
                        {
                            count_have = cursor.getInt(0);
                        }
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }

                        //不存在就插入新的
                        if(count_have <= 0){
                            contentValues.put("wrongcnt", exciseInfoBean.getWrongcnt());
                            contentValues.put("rightcnt", exciseInfoBean.getRightcnt());
                            contentValues.put("isfinish",exciseInfoBean.getIsfinish());
                            contentValues.put("utime", exciseInfoBean.getUtime());
                            contentValues.put("uid", exciseInfoBean.getUid());
                            contentValues.put("exciseid", exciseInfoBean.getExciseid());
                            contentValues.put("startindex", exciseInfoBean.getStartindex());
                            contentValues.put("endindex", exciseInfoBean.getEndindex());
                            contentValues.put("assetid", exciseInfoBean.getAssetid());
                            db.insert(mSql.table_user_excise_mx, null, contentValues);
                        }
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复练习数据成功 " + exciseInfoBean.getExciseid());
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if(null != studyPlanBeans && studyPlanBeans.size() > 0){
                for (StudyPlanBean studyPlanBean : studyPlanBeans){
                    // Only uid > 0 is required. Beans that fail the check still count as progress.
                    if(studyPlanBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
                        // Keyed on uid, assetid, dtime and groupid. An existing plan keeps its
                        // local currentindex.
                        cursor = db.rawQuery("select count(1) as cnt from " + mSql.table_user_asset_study_mx + " where uid=? and assetid=? and dtime=? and groupid=?", new String[]{studyPlanBean.getUid() + "", studyPlanBean.getAssetid() + "",studyPlanBean.getDtime()+"",studyPlanBean.getGroupid()+""});
                        cursor.move(-1);
                        boolean isHave = cursor.moveToNext();
                        int count_have = 0;
                        if (isHave)
                        {
                            count_have = cursor.getInt(0);
                        }
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                        if (count_have <= 0)
                        {
                            contentValues.put("uid", studyPlanBean.getUid());
                            contentValues.put("assetid", studyPlanBean.getAssetid());
                            contentValues.put("dtime", studyPlanBean.getDtime());
                            contentValues.put("groupid", studyPlanBean.getGroupid());
                            contentValues.put("startindex", studyPlanBean.getStartindex());
                            contentValues.put("endindex", studyPlanBean.getEndindex());
                            contentValues.put("currentindex",studyPlanBean.getCurrentindex());
                            db.insert(mSql.table_user_asset_study_mx, null, contentValues);
                        }
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复学习数据成功 " + studyPlanBean.getGroupid());
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if(null != exciseInStudyBeans && exciseInStudyBeans.size() > 0){
                for(ExciseInStudyBean exciseInStudyBean : exciseInStudyBeans){
                    // Only uid > 0 is required. Beans that fail the check still count as progress.
                    if(exciseInStudyBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
                        // Keyed on uid, assetid and dtime only; groupid plays no part in matching
                        // these rows.
                        cursor = db.rawQuery("select count(1) as cnt from " + mSql.table_user_asset_excise_in_study_mx+ " where uid=? and assetid=? and dtime=?", new String[]{exciseInStudyBean.getUid() + "", exciseInStudyBean.getAssetid() + "",exciseInStudyBean.getDtime()+""});
                        cursor.move(-1);
                        boolean isHave = cursor.moveToNext();
                        int count_have = 0;
                        if (isHave)
                        {
                            count_have = cursor.getInt(0);
                        }
                        if (null != cursor && !cursor.isClosed())
                        {
                            cursor.close();
                        }
                        if (count_have <= 0) {
                            contentValues.put("uid", exciseInStudyBean.getUid());
                            contentValues.put("assetid", exciseInStudyBean.getAssetid());
                            contentValues.put("dtime", exciseInStudyBean.getDtime());
                            contentValues.put("zhindex", exciseInStudyBean.getZhindex());
                            contentValues.put("kysindex",exciseInStudyBean.getKysindex());
                            contentValues.put("zcindex",exciseInStudyBean.getZcindex());
                            contentValues.put("pyindex",exciseInStudyBean.getPyindex());
                            db.insert(mSql.table_user_asset_excise_in_study_mx, null, contentValues);
                        }
                    }
                    Log.e("fwefew","resumeAllLocalData: 恢复学习中的练习数据成功 " + exciseInStudyBean.getDtime());
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            // Reached only when every block finished without throwing. Without this call,
            // endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
            Log.e("fwefew","resumeAllLocalData: 恢复数据异常 " + e.getMessage());
        } finally {
            // Commits or rolls back, depending on whether setTransactionSuccessful ran. dbclose
            // then receives the last cursor assigned, which covers one left open when an exception
            // struck between rawQuery and close.
            db.endTransaction();
            dbclose(cursor);
        }
        // Runs after endTransaction, so the callback sees data that is already committed or
        // already rolled back.
        if (null != iOnFinish)
        {
            if (isSuccess)
            {
                iOnFinish.success();
            }else {
                iOnFinish.failed();
            }
        }
    }

}
