package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.view.CalendarUtil;
import java.util.ArrayList;
import java.util.List;

public class DbService {
    private SqlLiteHelper mSql;

    public ExciseInStudyBean getTodayExciseInStudyBean(String uid, String assetid) {
        // Returns null for an empty uid or assetid, or when no row exists for today.
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) return null;
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        ExciseInStudyBean rt = null;
        // Rows are keyed by the start of today in whole seconds, so a stored dtime only matches if
        // it was written the same way. For example, 86_400_000 ms becomes 86_400.
        int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);
        db.beginTransaction();
        try{
            cursor = db.rawQuery("select * from "+ "table_user_asset_excise_in_study_mx"+" where uid=? and assetid=? and dtime=?",
					new String[]{uid,assetid,todayTime+""});
            cursor.move(-1);
            if(cursor.moveToNext()){
                rt = new ExciseInStudyBean();
                // A non-numeric uid or assetid throws here. The exception is logged, and the
                // transaction is not marked successful.
                rt.setAssetid(Integer.parseInt(assetid));
                rt.setUid(Integer.parseInt(uid));
                rt.setDtime( todayTime);
                int index = cursor.getColumnIndex("zhindex");
                // getColumnIndex gives -1 for a missing column, and that field then keeps its
                // default.
                if(index>=0)    rt.setZhindex(cursor.getInt(index));
                index = cursor.getColumnIndex("kysindex");
                if(index>=0)    rt.setKysindex(cursor.getInt(index));
                index = cursor.getColumnIndex("zcindex");
                if(index>=0)    rt.setZcindex(cursor.getInt(index));
                index = cursor.getColumnIndex("pyindex");
                if(index>=0)    rt.setPyindex(cursor.getInt(index));
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
            dbclose(cursor);
        }
        return rt;
    }

    public void insertTodayExciseInfo(ExciseInStudyBean bean) {
        if(bean == null) return ;
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try{
            ContentValues values = new ContentValues();
            cursor = db.rawQuery("select * from "+ "table_user_asset_excise_in_study_mx"+" where uid=? and assetid=? and dtime=?",
                    new String[]{bean.getUid()+"",bean.getAssetid()+"",bean.getDtime()+""});
            cursor.move(-1);
            // The existence check and the write share one transaction, so the choice between
            // update and insert and the write itself commit together.
            boolean isExists = cursor.moveToNext();
            values.put("zhindex",bean.getZhindex());
            values.put("kysindex",bean.getKysindex());
            values.put("zcindex",bean.getZcindex());
            values.put("pyindex",bean.getPyindex());
            // update the existing row for that day, otherwise insert a new one
            if(isExists) {
                db.update("table_user_asset_excise_in_study_mx",values,"uid=? and assetid=? and dtime=?",
                        new String[]{bean.getUid()+"",bean.getAssetid()+"",bean.getDtime()+""});
            }else {
                // Key columns are only set on insert, because the update already matches on them.
                values.put("uid", bean.getUid());
                values.put("assetid", bean.getAssetid());
                values.put("dtime", bean.getDtime());
                db.insert("table_user_asset_excise_in_study_mx", null, values);
            }
            // If this throws, setTransactionSuccessful is skipped and the update or insert above
            // is rolled back.
            checkLocalUserData(db,bean.getUid());
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
            dbclose(cursor);
        }
    }
    public List<ExciseInStudyBean> queryAllExciseInStudyBean(String uid){
        List<ExciseInStudyBean> lst = new ArrayList<>();
        // An empty uid gives an empty list, never null.
        if(TextUtils.isEmpty(uid)) return lst;
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try{
            cursor = db.rawQuery("select * from "+ "table_user_asset_excise_in_study_mx"+" where uid=?",
                    new String[]{uid});
            cursor.move(-1);
            while(cursor.moveToNext()){
                ExciseInStudyBean bean = new ExciseInStudyBean();
                // A non-numeric uid throws inside the try, so only the rows added so far are
                // returned.
                bean.setUid(Integer.parseInt(uid));
                int index = cursor.getColumnIndex("assetid");
                if(index>=0)    bean.setAssetid(cursor.getInt(index));
                index = cursor.getColumnIndex("dtime");
                if(index>=0)    bean.setDtime(cursor.getInt(index));
                index = cursor.getColumnIndex("zhindex");
                if(index>=0)    bean.setZhindex(cursor.getInt(index));
                index = cursor.getColumnIndex("kysindex");
                if(index>=0)    bean.setKysindex(cursor.getInt(index));
                index = cursor.getColumnIndex("zcindex");
                if(index>=0)    bean.setZcindex(cursor.getInt(index));
                index = cursor.getColumnIndex("pyindex");
                if(index>=0)    bean.setPyindex(cursor.getInt(index));
                lst.add(bean);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
            dbclose(cursor);
        }
        return lst;
    }

}
