/*
 * Reads and writes per-user rows of the app's SQLite database through one shared instance, mapping
 * them to DBbean and other beans or to column-name maps. Operations take the connection from
 * getWriteDatabase and give it back through dbclose, whose open counter keeps a single
 * SQLiteDatabase open while nested calls are still running. SQL runs in transactions, and
 * exceptions are printed and swallowed, so failure shows up as -1, 0, false, null, an empty result
 * or a failure callback. Many writes also call checkLocalUserData in the same transaction to
 * create or flag the user's user_data row.
 */
package com.lz.klcy.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.HashMap;
import java.util.Objects;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnProgress;
import android.util.Log;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.interfac.IOnFinish;
import com.lz.klcy.bean.AddXueshiCoinBean;
import com.lz.klcy.view.CalendarUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.lz.klcy.bean.StudyInfoBean;

/**
 * Methods follow one pattern: getWriteDatabase, beginTransaction, the work,
 * setTransactionSuccessful, then endTransaction and dbclose in finally. A thrown exception
 * therefore rolls back the work and still releases the connection.
 */
public class DbService {
	/**
	 * Opens the database on demand. Several queries also take table names from its fields, such as
	 * table_pay_money_ck, user_kys and table_user_key_value, instead of literal strings, so both
	 * spellings must name the same tables.
	 */
	private SqlLiteHelper mSql;
	/**
	 * Counts callers currently between getWriteDatabase and dbclose. The database opens when the
	 * count goes from 0 to 1 and closes when it returns to 0. A method that calls another method
	 * of this class while holding the connection therefore keeps it open for both.
	 */
	private AtomicInteger mOpenCounter;
	/**
	 * The handle given to callers. It is valid only while mOpenCounter is above zero, and it is
	 * replaced by a freshly opened one the next time the count leaves zero.
	 */
	private SQLiteDatabase mDatabase;
	private Gson gson= null;
	/**
	 * Single instance behind getInstance, so all users of this class share mOpenCounter and
	 * mDatabase.
	 */
	private static DbService instance;

	/**
	 * Private so instances come only from getInstance.
	 */
	private DbService(Context context) {
		mSql = new SqlLiteHelper(context);
		mOpenCounter = new AtomicInteger();
		gson = new Gson();
	}

	/**
	 * Creates the instance on the first call and returns it on later calls. Only the Context from
	 * that first call ever reaches SqlLiteHelper; later arguments are not used.
	 */
	public static DbService getInstance(Context context) {
	    if(instance==null) {
	        instance= new DbService(context);
        }
		return instance;
	}
	
	/**
	 * instanceof already yields false for null, so the result is true exactly when t implements
	 * DbBeanInterface.
	 */
	private <T> boolean isRightBean(T t) {
		return t != null && t instanceof DbBeanInterface;
	}

	/**
	 * Adds one table_user_ck row for the bean and returns 1 when the insert commits. It returns -1
	 * for a bean failing isRightBean, a non-positive userid or cyid, or an exception. When
	 * queryById finds an existing row, the method returns update's result for that stored row
	 * instead of inserting.
	 */
	public int insert(DBbean bean) {
        if (!isRightBean(bean) || bean.getUserid()<=0 || bean.getCyid()<=0) {
            return -1;
        }

        // queryById takes and releases the connection on its own before this method does, so the
        // existence check and the insert below are not in one transaction.
        DBbean temp = queryById(bean.getUserid(), bean.getCyid());
        if (temp!=null){
           return update(temp);
        }

		// The return inside try still passes through finally, so endTransaction and dbclose run on
		// success and on exception alike.
		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = null;
			// Uses the same db inside this transaction, so the user_data change commits or rolls
			// back together with the new row.
			checkLocalUserData(db,  bean.getUserid());
			cv = new ContentValues();
			{
				// Seconds since the epoch as int, shared by itime and utime so a new row starts
				// with both equal.
				int utime= (int)(System.currentTimeMillis()/1000);
				cv.put("uid", bean.getUid());
				cv.put("cyid", bean.getCyid());
				cv.put("itime", utime);
				cv.put("utime", utime);
				// New rows start at count 1. updataCyCount adds one on each later update made
				// through update or the batch insert.
				cv.put("count", 1);
				cv.put("sp", bean.getSp());
				cv.put("fpy", bean.getFpy());
				cv.put("word", bean.getWord());

			}



			// SQLiteDatabase.insert reports a rejected row by returning -1 rather than throwing.
			// That value is not read, so a return of 1 means the transaction committed.
			db.insert("table_user_ck", null, cv);
			
			// Marks the transaction to commit at endTransaction; without it, the finally block
			// would roll the insert back.
			db.setTransactionSuccessful();
			
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(null);
		}
		
		return -1;
	}

	/**
	 * Batch form. Beans with a non-positive uid or cyid are skipped. An existing (uid, cyid) row
	 * gets the bean's sp, utime = now and a count increment through updataCyCount; a missing one
	 * is inserted with count 1. The whole list shares one transaction, so any exception rolls back
	 * every bean and returns -1. A null or empty list also returns -1, and a committed batch
	 * returns 1.
	 */
	public int insert(List<DBbean> beans) {
		if (beans != null && beans.size() > 0) {
			SQLiteDatabase db = getWriteDatabase();
			db.beginTransaction();
			try {
				// User_data bookkeeping runs once, for the first bean's uid, so the list is meant
				// to hold a single user's rows.
				checkLocalUserData(db, beans.get(0).getUid());
				for (DBbean bean : beans) {
					if (bean.getUid() <= 0 || bean.getCyid() <= 0) {
						continue;
					}

					ContentValues cv = new ContentValues();
					// Read per bean, so rows of one batch may differ by a second if the loop
					// crosses a second boundary.
					int utime= (int)(System.currentTimeMillis()/1000);
					Cursor c = null;
					try {
						c = db.rawQuery("select * from table_user_ck"
								+ " where uid=? and cyid=?",
								new String[] { bean.getUid() + "",
										bean.getCyid() + "" });
						// The cursor starts before the first row. move(-1) asks for position -2,
						// which AbstractCursor clamps back to before-first, so moveToNext still
						// lands on row 0. The same call appears before the read loops throughout
						// this class, with the same effect.
						c.move(-1);
						boolean used = false;
						// Only whether a row exists is used; none of its columns are read.
						if (c.moveToNext()) {
							used = true;
						}

						// sp is set on both branches. For an existing row, sp and utime are the
						// only columns this update changes, and count is handled by updataCyCount.
						cv.put("sp", bean.getSp());
						if (used == true) {
							cv.put("utime", utime);
							db.update("table_user_ck", cv, "uid=? and cyid=?",
									new String[] { bean.getUid() + "",
											bean.getCyid() + "" });
							// Runs in the same transaction after the update. It also adds one to
							// count for matching table_pay_money_ck rows of the same uid and cyid.
							updataCyCount(db, bean.getUid() + "", bean.getCyid() + "");
						} else {
							cv.put("uid", bean.getUid());
							cv.put("cyid", bean.getCyid());
							cv.put("itime", utime);
							cv.put("utime", utime);
							cv.put("count", 1);
							cv.put("fpy", bean.getFpy());
							cv.put("word", bean.getWord());
							db.insert("table_user_ck", null, cv);
						}
					} catch(Exception e){
						// Rethrowing hands the error to the outer catch, which skips
						// setTransactionSuccessful, so every bean written so far is rolled back.
						// The inner finally still closes this bean's cursor first.
						throw e;
					} finally{
						if (c != null && !c.isClosed()) {
							c.close();
						}
					}

				}

				db.setTransactionSuccessful();

				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				dbclose(null);
			}

		}

		return -1;
	}



	/**
	 * Adds 1 to count for uid and cyid in table_user_ck and in table_pay_money_ck, touching zero
	 * or more rows in each. Errors are printed and swallowed, so the caller's transaction can
	 * still commit with whichever increment ran. It uses the caller's db and transaction and opens
	 * nothing itself. Example: a table_user_ck row at count 2 and two pay-money rows at 1 and 4
	 * for the same pair become 3, 2 and 5.
	 */
	private void updataCyCount(SQLiteDatabase db, String uid, String cyid){
		if(db == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(cyid)) {
			return;
		}

		try {
			db.execSQL(
					"update table_user_ck"
							+ " set count=count+1 where uid=? and cyid=?",
					new String[] { uid,
							cyid });

			db.execSQL(
					"update table_pay_money_ck"
							+ " set count=count+1 where uid=? and cyid=?",
					new String[] { uid,
							cyid });
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Ensures user_data has a row for uid and flags it as changed. A missing row is inserted
	 * holding only uid. Then, if syncstatus read 0, dataver becomes dataver+1 and syncstatus
	 * becomes 1. Example: dataver 4 with syncstatus 0 becomes 5 and 1, and a second call leaves it
	 * alone until syncstatus is 0 again. It works on the caller's db, so its writes join the
	 * caller's transaction, and its errors are printed without stopping the caller.
	 */
	private void checkLocalUserData(SQLiteDatabase db, int uid) {
		if (db == null || uid <= 0) {
			return;
		}

		Cursor c = null;
		try {
			c = db.rawQuery("select * from user_data"
					+ " where uid=?", new String[] { uid + "" });
			c.move(-1);
			boolean used = false;
			int dataver = 0;
			int syncstatus = 0;

			// A missing column reads as 0, the same as a missing row, so the insert and update
			// still go ahead.
			if (c.moveToNext()) {
				used = true;
				int index;
				index = c.getColumnIndex("dataver");
				dataver = index >= 0 ? c.getInt(index) : 0;
				index = c.getColumnIndex("syncstatus");
				syncstatus = index >= 0 ? c.getInt(index) : 0;
			}

			ContentValues cv = null;
			if (!used) {
				cv = new ContentValues();
				cv.put("uid", uid);

				db.insert("user_data", null, cv);
			}

			// For a row inserted just above, both values are still 0, so the new row ends with
			// dataver 1 and syncstatus 1.
			if (syncstatus == 0) {
				cv = new ContentValues();
				cv.put("dataver", dataver + 1);
				cv.put("syncstatus", 1);

				db.update("user_data", cv, "uid=?",
						new String[] { uid + "" });
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * Removes the rows of every user, since there is no uid filter. On error the delete is rolled
	 * back and the table stays as it was.
	 */
	public void clearTable() {
		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		try {
			db.execSQL("DELETE FROM table_user_ck");

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(null);
		}
	}

	/**
	 * Sets sp from the bean and utime to now on the table_user_ck row for (uid, cyid). It then
	 * raises count there and in table_pay_money_ck through updataCyCount, all in one transaction
	 * with the user_data bookkeeping. Returns the number of table_user_ck rows changed, 0 when
	 * none matched, or -1 for a bean rejected by isRightBean or an exception.
	 */
	private int update(DBbean bean) {
		if (!isRightBean(bean)) {
			return -1;
		}

		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		try {
			checkLocalUserData(db,  bean.getUserid());

			ContentValues cv = new ContentValues();
			int utime= (int)(System.currentTimeMillis()/1000);
			cv.put("sp", bean.getSp());
			cv.put("utime", utime);

			int r = db.update("table_user_ck", cv,
					"uid=? and cyid=?",
					new String[] { bean.getUid() + "", bean.getCyid() + "" });
			updataCyCount(db, bean.getUid() + "", bean.getCyid() + "");
			db.setTransactionSuccessful();
			return r;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(null);
		}

		return -1;
	}

	/**
	 * Returns the table_user_ck row for (uid, cyid) as a DBbean, or null when none exists or the
	 * query fails. It reads through the writable connection inside a transaction, following the
	 * same open and close pairing as the writers.
	 */
	public DBbean queryById(int uid, int cyid) {
		Cursor c = null;

		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		try {
			c = db.rawQuery(
					"select * from table_user_ck"
							+ " where uid=? and cyid=?", new String[] {  uid + "",
							cyid + "" });
			c.move(-1);

			DBbean bean = null;

			if (c.moveToNext()) {
				bean = createDbBeanFromCursor(c);
			}

			db.setTransactionSuccessful();
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            // The bean holds copies of the column values, so closing the cursor here leaves it
            // intact.
            dbclose(c);
		}

		return null;
	}


	/**
	 * Counts table_user_ck rows of uid whose cyid appears in cyids. cyids is a comma-separated
	 * list such as "12,40,7" that is pasted into the SQL text, so it must contain only numeric ids
	 * and commas. Returns 0 for an empty list, no match or a query error.
	 */
	public int queryCntByIds(int uid, String cyids) {
		if (TextUtils.isEmpty(cyids)) {
			return 0;
		}

		SQLiteDatabase db = getWriteDatabase();
		Cursor c = null;
		db.beginTransaction();
		try {
			c = db.rawQuery(
					"select count(1) from table_user_ck"
							+ " where uid=? and cyid in(" + cyids + ")", new String[] {uid + ""});
			c.move(-1);

			int cnt  = 0;

			if (c.moveToNext()) {
				cnt = c.getInt(0);
			}

			db.setTransactionSuccessful();

			return cnt;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(c);
		}

		return 0;
	}
	
	/**
	 * The user's table_user_ck rows, latest utime first. The list is never null; on an error it
	 * holds the rows read before the failure.
	 */
	public List<DBbean> queryAllData(int uid) {
		SQLiteDatabase db = getWriteDatabase();
		List<DBbean> ret = new ArrayList<DBbean>();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from table_user_ck"
					+ " where uid=? order by utime desc", new String[] { uid + "" });
			c.move(-1);

			while (c.moveToNext()) {
				ret.add(createDbBeanFromCursor(c));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(c);
		}

		return ret;
	}

	/**
	 * Returns one random cyid of uid whose fpy matches and which is outside notCyids. It returns 0
	 * when uid or fpy is invalid, nothing qualifies or the query fails. Example: notCyids
	 * "3,8,15," becomes the list "3,8,15". An empty notCyids uses "0", which excludes no stored
	 * row because the table_user_ck insert paths in this class skip cyid <= 0.
	 */
	public int queryCyidFromFpy(int uid, String fpy, String notCyids){
		int cyid = 0;
		if(uid <= 0 || TextUtils.isEmpty(fpy)) {
			return cyid;
		}

		// notCyids ends with a separator that is cut off here
		String notCyid = "0";
		if(!TextUtils.isEmpty(notCyids)) {
			notCyid = notCyids.substring(0, notCyids.length() - 1);
		}

		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.rawQuery("select cyid from table_user_ck"
					+ " where uid=? and fpy=? and cyid not in ("+notCyid+") order by random() limit 1", new String[] { uid + "" , fpy});
			c.move(-1);

			// With limit 1 at most one row comes back, so this loop runs zero or one time.
			while (c.moveToNext()) {
				cyid = c.getInt(0);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(c);
		}
		return cyid;
	}

	/**
	 * Returns up to limit of the user's most recently updated table_user_ck rows. limit is written
	 * into the SQL as "limit 0,N": 0 gives an empty list, and SQLite treats a negative N as no
	 * limit.
	 */
	public List<DBbean> queryUserNewData(int uid, int limit){
		SQLiteDatabase db = getWriteDatabase();
		List<DBbean> ret = new ArrayList<DBbean>();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from table_user_ck"
					+ " where uid=? order by utime desc limit 0,"+limit, new String[] { uid + "" });
			c.move(-1);

			while (c.moveToNext()) {
				ret.add(createDbBeanFromCursor(c));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(c);
		}

		return ret;
	}

	/**
	 * Same rows as queryAllData, ordered by sp ascending instead of by time.
	 */
	public List<DBbean> queryAllDataOrderBySp(int uid) {
		SQLiteDatabase db = getWriteDatabase();
		List<DBbean> ret = new ArrayList<DBbean>();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.rawQuery("select * from table_user_ck"
					+ " where uid=? order by sp asc", new String[] { uid + "" });
			c.move(-1);

			while (c.moveToNext()) {
				ret.add(createDbBeanFromCursor(c));
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
            dbclose(c);
		}

		return ret;
	}

	/**
	 * Copies the current row into a new DBbean, setting a field only when its column is present in
	 * the result. The same method therefore serves table_user_ck, table_pay_money_ck and
	 * table_user_dg queries, and absent columns keep the bean's defaults. The caller must already
	 * have moved the cursor onto a row; null is returned only for a null cursor.
	 */
	private DBbean createDbBeanFromCursor(Cursor c) {
		if (c == null) {
			return null;
		}

		DBbean bean = new DBbean();

		int index = c.getColumnIndex("uid");
		if (index >= 0) {
			bean.setUid(c.getInt(index));
		}

		index = c.getColumnIndex("cyid");
		if (index >= 0) {
			bean.setCyid(c.getInt(index));
		}

		index = c.getColumnIndex("itime");
		if (index >= 0) {
			bean.setItime(c.getInt(index));
		}

		index = c.getColumnIndex("utime");
		if (index >= 0) {
			bean.setUtime(c.getInt(index));
		}

		index = c.getColumnIndex("count");
		if (index >= 0) {
			bean.setCount(c.getInt(index));
		}

		index = c.getColumnIndex("sp");
		if (index >= 0) {
			bean.setSp(c.getString(index));
		}

		index = c.getColumnIndex("fpy");
		if (index >= 0) {
			bean.setFpy(c.getString(index));
		}

		index = c.getColumnIndex("word");
		if (index >= 0) {
			bean.setWord(c.getString(index));
		}

		index = c.getColumnIndex("assetid");
		if (index >= 0) {
			bean.setAssetid(c.getInt(index));
		}

		index = c.getColumnIndex("groupshortname");
		if (index >= 0) {
			bean.setGroupshortname(c.getString(index));
		}

		index = c.getColumnIndex("grouplongname");
		if (index >= 0) {
			bean.setGrouplongname(c.getString(index));
		}

		index = c.getColumnIndex("groupid");
		if (index >= 0) {
			bean.setGroupid(c.getInt(index));
		}

		return bean;
	}


	/**
	 * count(1) yields exactly one row, so cnt becomes the user's row count, or stays 0 on an
	 * error.
	 */
	public int queryAllDataCount(int uid) {
		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		Cursor c = null;
		int cnt = 0;
		try {
			c = db.rawQuery("select count(1) as cnt from table_user_ck"
					+ " where uid=?", new String[] { uid + "" });
			c.move(-1);

			while (c.moveToNext()) {
				cnt = c.getInt(0);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dbclose(c);
		}

		return cnt;
	}

	
	/**
	 * Raises the open count and opens the database only on the step from 0 to 1, so calls made
	 * while another operation holds the connection share its handle and transaction. It is
	 * synchronized together with dbclose, so opening and closing decisions do not interleave
	 * between threads. Each call needs exactly one matching dbclose: an extra one closes the
	 * handle under another user, and a missing one keeps it open.
	 */
	private synchronized SQLiteDatabase getWriteDatabase() {
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			mDatabase = mSql.getWritableDatabase();
		}
		return mDatabase;
	}

	/**
	 * Closes the shared database only when the last paired caller leaves; the given cursor is
	 * always closed.
	 */
	private synchronized void dbclose(Cursor cursor) {
		if (cursor !=null && !cursor.isClosed()){
			cursor.close();
		}
		// Example: while splitCkTableToPayMoneyCk holds the count at 1, insertUserDataKeyValue
		// raises it to 2. Its dbclose brings the count back to 1, so the database stays open for
		// the outer transaction until the outer dbclose reaches 0.
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			if(mDatabase != null) {
				mDatabase.close();
			}
		}
	}

    /**
     * Reads and writes per-user rows in user_data, user_kys, user_py and user_zc. Every method runs in
     * its own transaction and reports failure through its return value instead of throwing.
     */
    //用户资料
    public int insertUserData(String uid,HashMap<String,Object> vms) {
        // Creates the user_data row for uid if count(1) finds none, then writes the map in one
        // update. Entries with a non-empty key and an Integer or String value become columns;
        // others, such as Long, Double or null values, are left out. Keys are used as column
        // names, so an unknown one makes the update throw, rolling back even the new row and
        // returning -1. An update with nothing left to write also throws. Example: {"coin": 30,
        // "nick": "a", "rate": 1.5} writes coin and nick.
        if (null ==vms || vms.size()<=0 || TextUtils.isEmpty(uid)) return -1;

        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select count(1) as cnt from "+"user_data"+" where uid=?", new String[]{""+uid});
            cursor.move(-1);
            int cnt = 0;
            while (cursor.moveToNext()) {
                cnt = cursor.getInt(0);
            }
            //不存在则先插入一条只有 uid 的记录
            if (cnt ==0) {
                ContentValues values = new ContentValues();
                // parseInt throws for a non-numeric uid, and the catch turns that into -1 with
                // nothing written.
                values.put("uid", Integer.parseInt(uid));
                db.insert("user_data", null, values);
            }

            ContentValues values =new ContentValues();
            for (String item:vms.keySet()) {//遍历
                if (TextUtils.isEmpty(item) ) continue;

                Object mObj = vms.get(item);
                if (mObj instanceof Integer) {
                    values.put(item,(int)mObj);
                } else if (mObj instanceof String) {
                    values.put(item,(String)mObj);
                }
            }
            // Runs even when the row already existed, so every surviving entry overwrites the
            // stored column.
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
     * Single-column form. It wraps model and mObj into a one-entry map, so the same type rules
     * apply, and an empty uid is rejected by the map version.
     */
    public int insertUserData(String uid,String model,Object mObj) {
        if (TextUtils.isEmpty(model) ) return -1;
        HashMap<String,Object> vms = new HashMap<>();
        vms.put(model,mObj);
        return insertUserData(uid,vms);
    }

    /**
     * Returns the user_data row of uid as a map from column name to value, without uid. NULL
     * becomes "", integers come from getInt and text from getString, and FLOAT and BLOB columns
     * are left out. An empty map means no row, an empty uid or an error.
     */
    public HashMap queryUserDataById(String uid) {
        HashMap returnMap = new HashMap();
        if (TextUtils.isEmpty(uid)) return returnMap;

        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select * from "+"user_data"+" where uid=?", new String[]{uid});
            cursor.move(-1);
            if (cursor.moveToNext()) {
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
                            // getInt narrows SQLite's 64-bit integers to int, so values outside
                            // the int range come back changed.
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
        // Adds (uid, cyid, model) to user_kys only when count(1) finds no equal row, so repeated
        // calls keep one row. Returns -1 for a non-positive uid or cyid, an empty model or an
        // exception, and 1 otherwise, including when the row already existed.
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
                // Reached only on the insert branch. When the row already exists nothing was
                // written, so ending the transaction without this call discards nothing.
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
        // For each positive cyid, inserts (uid, cyid, model) into user_py unless an equal row
        // exists, all in one transaction. A cyid repeated in the list is inserted once, because
        // the second lookup sees the row written earlier in the same transaction. Returns 1 on
        // commit, and -1 for bad arguments or an exception, which rolls back the whole list.
        if (uid <=0 || null ==cyids || cyids.size()<=0 || TextUtils.isEmpty(model)) return -1;
        SQLiteDatabase db = getWriteDatabase();
        int result = -1;
        db.beginTransaction();
        Cursor cursor = null;
        try {
            for (int i = 0; i < cyids.size(); i++) {
                // Unboxing a null element throws, which ends the loop and rolls back the whole
                // call.
                int cyid = cyids.get(i);
                if (cyid<=0) continue;

                cursor = db.rawQuery("select count(1) as cnt from "+"user_py"+" where uid=? and model=? and cyid=?",
                        new String[]{""+uid,model,""+cyid});
                cursor.move(-1);
                int cnt = 0;
                while (cursor.moveToNext()) {
                    cnt = cursor.getInt(0);
                }
                // Closed on each iteration. The variable keeps the last cursor, which dbclose
                // finds already closed and leaves alone.
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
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
        // Same rule as insertKysData but for user_zc: one row per (uid, cyid, model), -1 for bad
        // arguments or an exception, 1 otherwise.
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
        // Number of user_kys rows for uid and model; 0 for invalid arguments, no rows or an error.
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
        // Removes only this user's user_py rows; an error rolls the delete back.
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
        // Removes this user's user_zc rows in their own transaction.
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
        // Removes this user's user_kys rows in their own transaction.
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
        // Picks a random cyid from the user's table_user_ck rows that has no user_kys row for the
        // same uid, whatever its model. Returns 0 when none qualifies or the query fails. uid is
        // bound twice because the subquery filters user_kys by it as well.
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return 0;
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();
        try {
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
        // Same selection as queryCyidNotInLocalKys, measured against user_zc.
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
        // Same selection against user_py, but returns up to four ids separated by commas. Rows 5,
        // 9 and 2 give "5,9,2", and no rows give "".
        SQLiteDatabase db = getWriteDatabase();
        if (null == db) return "";
        Cursor cursor = null;
        String result = "";
        db.beginTransaction();
        try {
            cursor = db.rawQuery("select cyid from "+"table_user_ck"+" where uid=? and cyid not in" +
                            "(select cyid from "+"user_py"+" where uid=? )order by random() limit 4",
                   new String[]{""+uid,""+uid});
            cursor.move(-1);
            String cyids = "";
            while (cursor.moveToNext()) {
                // Each id is followed by a comma, so the last character is dropped below when
                // anything was read.
                cyids = cyids+cursor.getInt(0)+",";
            }

            if (!TextUtils.isEmpty(cyids)) {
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
        // One map per user_kys row of uid, keyed by column name without uid and typed as in
        // queryUserDataById. Rows read before an error stay in the list.
        List<HashMap> returnList = new ArrayList<>();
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
        // One map per user_zc row, built as in queryKYSDataById.
        List<HashMap> returnList = new ArrayList<>();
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
        // One map per user_py row, built as in queryKYSDataById.
        List<HashMap> returnList = new ArrayList<>();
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


    // 插入网络来的ck 和dg数据
    public void insertCkBagFromNetAsset(List<List<DBbean>> ckAsset, List<DBbean> dgAssetList, IInsetCkBagStatus insetCkStatus, IOnProgress onProgress) {
        // Rebuilds table_pay_money_ck per asset from network data and adds missing table_user_dg
        // rows, all in one transaction. Phase 1, for each inner list, records a count-restoring
        // statement for every cyid whose stored count is above 1, then deletes the asset's rows
        // for the list's uid. Phase 2 inserts the ck beans, phase 3 runs the recorded statements,
        // and phase 4 inserts dg beans whose (uid, cyid) is missing. onSuccess or onFailed is
        // called after the transaction ends.
        int totalSize = 0;
        Cursor cursor = null;
        boolean isSuccess = false;
        SQLiteDatabase db = getWriteDatabase();

        db.beginTransaction();
        try {
            // 记录已有 count>1 的数据对应的更新语句，然后删除该 asset 下的旧数据
            List<String> deleteClWids = new ArrayList<>();
            if (ckAsset != null && ckAsset.size() > 0) {


                for (List<DBbean> ckChildList : ckAsset) {

                    StringBuilder cyids = new StringBuilder();
                    if (ckChildList == null || ckChildList.size() <= 0) {
                        continue;
                    }
                    // Each inner list takes its assetid and uid from its first element for the
                    // lookup and delete; the inserts in phase 2 use each bean's own values.
                    int assetid = ckChildList.get(0).getAssetid();
                    // Example: cyids 11, 12 and 30 give "11,12,30", which goes into the IN list
                    // below.
                    for (int i = 0; i < ckChildList.size(); i++) {
                        DBbean dbBean = ckChildList.get(i);
                        if (dbBean != null) {
                            int cyid = dbBean.getCyid();
                            if (i == ckChildList.size() - 1) {
                                cyids.append(cyid + "");
                            } else {
                                cyids.append(cyid + ",");
                            }
                        }
                    }

                    if (TextUtils.isEmpty(cyids.toString())) {
                        continue;
                    }

                    // Reads only cyids stored with count above 1, one row per cyid carrying its
                    // highest count across the asset's groups. A cyid with count 1 gets no restore
                    // statement and ends with the count of the bean inserted in phase 2.
                    String sql = "select cyid, max(count) as count from " + "table_pay_money_ck" + " where uid=? and assetid=" + assetid + " and count>1 " + " and cyid in (" + cyids.toString() + ") " + " group by cyid ";
                    String[] strings = new String[]{ckChildList.get(0).getUid() + ""};
                    cursor = db.rawQuery(sql, strings);
                    cursor.move(-1);

                    while (cursor.moveToNext()) {

                        int cyid = cursor.getInt(0);
                        int count = cursor.getInt(1);

                        // Kept as SQL text because the rows it targets are deleted next and exist
                        // again only after phase 2. It sets count on every row of that uid, asset
                        // and cyid, whatever the groupid. Example: stored counts 3 and 2 for cyid
                        // 40 in two groups give one statement, and both reinserted rows end with
                        // 3.
                        String update = "update " + "table_pay_money_ck" + " set count=" + count + " where uid=" + ckChildList.get(0).getUid() + " and assetid=" + assetid + " and cyid=" + cyid;
                        deleteClWids.add(update);
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    // Clears the whole asset for that uid, including cyids absent from the new
                    // list, so afterwards that asset holds only what this call inserts for the
                    // uid.
                    sql = "delete from " + "table_pay_money_ck" + " where uid=? and assetid=" + assetid;

                    strings = new String[]{ckChildList.get(0).getUid() + ""};
                    db.execSQL(sql, strings);

                }
            }
            // checkLocalUserData needs a uid. It uses the first bean of the first ck list, else
            // the first dg bean, and is skipped when there is neither.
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
                    // totalSize counts every ck bean, skipped ones included, plus the recorded
                    // statements and the dg beans, so the percentage reaches 100 once all items
                    // are handled. Example: ck lists of 30 and 20, 5 statements and 45 dg beans
                    // give 100 items, and the 60th handled item reports 60.
                    totalSize += ckChildList.size();
                }
            }
            totalSize += deleteClWids.size();
            if (dgAssetList != null) {
                totalSize += dgAssetList.size();
            }

            int currentCount = 0;

            // A null outer list becomes an empty one, so this loop does nothing.
            for (List<DBbean> ckChildList : ckAsset != null ? ckAsset : new ArrayList<List<DBbean>>()) {
                if (ckChildList == null) {
                    continue;
                }
                if (ckChildList != null && ckChildList.size() > 0) {
                    for (int j = 0; j < ckChildList.size(); j++) {

                        DBbean dbBean = ckChildList.get(j);
                        if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                            ContentValues contentValues = new ContentValues();
                            int assetid = dbBean.getAssetid();

                            // The match includes groupid and assetid, so one cyid may hold a row
                            // per group and asset. For a uid and asset cleared in phase 1, a match
                            // can come only from a bean inserted earlier in this call, so a
                            // duplicate in the input is inserted once.
                            String sql = "select * from " + "table_pay_money_ck" + " where uid=? and cyid=? and groupid=" + dbBean.getGroupid() + " and assetid=" + assetid;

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
                                // itime, count and utime come from the bean as received, whereas
                                // insertPayMoneyCk uses the current time and count 1.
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
                            // Integer percentage truncated toward zero: 1 of 3 items gives 33, and
                            // 3 of 3 gives 100.
                            int progress = (int) ((currentCount * 1f / totalSize) * 100);
                            onProgress.onProgress(progress);
                        }
                    }
                }

            }

            // 恢复删除前记录的 count，出错时停止执行剩余语句
            try {
                for (int i = 0; i < deleteClWids.size(); i++) {

                    db.execSQL(deleteClWids.get(i));


                    currentCount++;
                    if (onProgress != null && totalSize > 0) {
                        int progress = (int) ((currentCount * 1f / totalSize) * 100);
                        onProgress.onProgress(progress);
                    }
                }
            } catch (Exception e) {
                // The error stays inside this block, so phase 4 still runs and the transaction can
                // commit with the restores that did run. Progress then falls short by the
                // statements not run.
                e.printStackTrace();
            }

            if (dgAssetList != null && dgAssetList.size() > 0) {
                for (int i = 0; i < dgAssetList.size(); i++) {
                    DBbean dbBean = dgAssetList.get(i);
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                        ContentValues contentValues = new ContentValues();

                        // table_user_dg is matched on uid and cyid only, and an existing row keeps
                        // its stored values.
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
            // everything since beginTransaction, including the per-asset deletes done at the
            // start, so the old rows come back.
            db.setTransactionSuccessful();
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            db.endTransaction();
            dbclose(cursor);
        }
        // Called after the transaction has ended and the connection has been released, on the
        // calling thread; either listener may be null.
        if(insetCkStatus != null){
            if (isSuccess) {
                insetCkStatus.onSuccess();
            } else {
                insetCkStatus.onFailed();
            }
        }

    }

    public void insertCkBagFromLocalAsset(List<List<DBbean>> ckAsset, List<DBbean> dgAssetList, IInsetCkBagStatus insetCkStatus, IOnProgress onProgress) {
        // Loads ck and dg beans from local data in one transaction, with the same progress and
        // callback handling as insertCkBagFromNetAsset. Unlike that method, ck beans go into
        // table_user_ck and nothing is deleted first. A bean whose (uid, cyid) already exists is
        // skipped, so stored counts and times stay as they were. totalSize here counts only ck and
        // dg beans.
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

            for (List<DBbean> ckChildList : ckAsset != null ? ckAsset : new ArrayList<List<DBbean>>()) {
                if (ckChildList == null) {
                    continue;
                }
                if (ckChildList != null && ckChildList.size() > 0) {
                    for (int j = 0; j < ckChildList.size(); j++) {

                        DBbean dbBean = ckChildList.get(j);
                        if (dbBean.getUid() > 0 && dbBean.getCyid() > 0) {
                            ContentValues contentValues = new ContentValues();

                            // Only uid and cyid identify a row here, and the bean's asset and
                            // group fields are not stored.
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

        // Inserts table_user_dg rows, in one transaction, for beans with positive uid and cyid
        // whose (uid, cyid) is not stored yet. Returns nowDgCount, the number of inserts issued.
        // An empty or null list returns 0 without touching the database.
        if (dgAssetList != null && dgAssetList.size() > 0) {
            Cursor cursor = null;
            int nowDgCount = 0;

            SQLiteDatabase db = getWriteDatabase();
            db.beginTransaction();
            try {
                // Runs once, for the first bean's uid, before the per-bean filtering.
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
        // Number of table_user_dg rows for uid. There is no uid check, so uid 0 counts rows stored
        // with uid 0. Errors give 0.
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



    /**
     * 查询成语大观的所有成语,按照sp从小到大
     *
     * @param uid 用户id
     */
    public List<DBbean> queryAllDgOrderBySp(int uid) {

        // Reads table_user_dg through createDbBeanFromCursor, which sets only fields whose columns
        // exist. The table name comes from the SqlLiteHelper field rather than a literal.
        SQLiteDatabase db = getWriteDatabase();

        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {
            cursor = db
                    .rawQuery("select * from " + mSql.table_user_dg + " where uid=? order by sp asc", new String[]{uid + ""});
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
        // One map per table_user_dg row without uid, typed like queryUserDataById. The switch
        // lists its cases in another order with the same result.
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
     * 将批量的成语个体添加到数据库中
     *
     * @return 新插入的条数
     */
    public int insertPayMoneyCkList(List<DBbean> cklist) {

        // For each bean with positive uid and cyid, looks up table_pay_money_ck by uid, cyid and
        // assetid. A match gets the bean's sp, utime = now and, through updataCyCount, a count
        // increment in both tables; otherwise a full row is inserted with count 1 and itime =
        // utime = now. Returns how many inserts were issued, and checkLocalUserData runs only when
        // that number is positive. A null or empty list returns 0.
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
                if (bean.getUid() <= 0 || bean.getCyid() <= 0) {
                    continue;
                }
                ContentValues values = new ContentValues();

                // Seconds since the epoch, recomputed for each bean.
                long currentTimeMillis = System.currentTimeMillis() / 1000l;
                int time = (int) currentTimeMillis;
                cursor = db.rawQuery("select * from " + mSql.table_pay_money_ck + " where uid=? and cyid=? and assetid=?", new String[]{bean.getUid() + "", bean.getCyid() + "", bean.getAssetid() + ""});


                cursor.move(-1);
                boolean moveToNext = cursor.moveToNext();
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                values.put("sp", bean.getSp());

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
                    insertCliuid++;
                }
            }
            // Uses the first bean's uid even when that bean itself was skipped.
            if (insertCliuid > 0) {
                checkLocalUserData(db, cklist.get(0).getUid());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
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

        // Upserts one table_pay_money_ck row identified by uid, cyid, assetid and groupid. An
        // existing row gets the bean's sp, utime = now and a count increment through
        // updataCyCount, which also touches table_user_ck. A new row gets count 1 and itime =
        // utime = now. Beans with a non-positive uid or cyid write nothing here.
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

            // Called whatever the check above decided; checkLocalUserData returns at once for uid
            // <= 0.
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
        // The user's table_pay_money_ck rows, latest utime first, with asset and group fields
        // filled.
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {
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
        // Number of table_pay_money_ck rows for uid across all assets; 0 for an empty uid or an
        // error.
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        int result = 0;
        db.beginTransaction();

        try {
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
        // Rows of one asset for uid. order is appended verbatim after the where clause, so it must
        // be a full clause such as "order by utime desc". A null uid or assetid makes the argument
        // binding throw, which yields an empty list.
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        List<DBbean> result = new ArrayList<DBbean>();
        db.beginTransaction();

        try {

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
        // First row matching uid, assetid and cyid across all groupids, or null. There is no order
        // by, so when several groups hold the cyid, which row comes back is left to SQLite.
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
        // Row count of one asset for uid; 0 for empty arguments, no rows or an error.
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
        // Upserts (uid, keytext) in the key-value table. utime becomes now on both branches; an
        // existing row gets the new valuetext, and a new row stores uid, keytext and valuetext. A
        // non-numeric uid makes parseInt throw before anything is written. Inside another
        // transaction, as in splitCkTableToPayMoneyCk, this becomes a nested transaction on the
        // same connection.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(keytext)) {
            return;
        }
        SQLiteDatabase db = getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;

        try {

            // Runs first so the user_data flag is part of the same transaction as the key-value
            // write.
            checkLocalUserData(db, Integer.parseInt(uid));  //查看用户是否存在

            ContentValues values = new ContentValues();

            long currentTimeMillis = System.currentTimeMillis() / 1000l;
            int time = (int) currentTimeMillis;
            cursor = db.rawQuery("select * from " + mSql.table_user_key_value + " where uid=? and keytext=?", new String[]{uid, keytext});

            cursor.move(-1);
            boolean moveToNext = cursor.moveToNext();

            values.put("utime", time);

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
        // Returns valuetext for (uid, keytext), or "" when the row is absent, the arguments are
        // empty or an error occurs. A stored NULL comes back as null from getString.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(keytext)) {
            return "";
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        String result = "";
        db.beginTransaction();

        try {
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
        // One map per key-value row of uid, without uid and typed like queryUserDataById.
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
        // True when table_user_ck holds at least as many rows for uid within the listed cyids as
        // the list has entries. Ids are bound as ? placeholders: "4,9,12" gives "?,?,?" and
        // arguments {uid, "4", "9", "12"}, and a count of 3 returns true. A repeated id is matched
        // once by IN but counted twice in the list, so "4,4" returns false even when 4 is stored.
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
            cursor = db.rawQuery("select count(1) from " + mSql.table_user_ck + " where uid=? and cyid in (" + buildPlaceholders(split.length) + ")", buildInArgs(uid, split));
            cursor.move(-1);
            if (cursor.moveToNext()) {
                cyt = cursor.getInt(0);
            }
            // split never returns null, so the count comparison alone decides.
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
        // Moves the listed cyids of uid from table_user_ck into table_pay_money_ck under assetid
        // 1011, with empty group names and groupid 0, in one transaction. The steps are: copy with
        // count 1, delete source rows whose count is 1, decrement the rest. Example: a row with
        // count 3 stays in table_user_ck with count 2 and gains a pay-money copy with count 1. It
        // then stores keytext assetver_1011 with value "1". Returns false for empty arguments or
        // an exception thrown here.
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
            // No column list is given, so table_pay_money_ck's column order must match this select
            // list.
            db.execSQL("insert into " + mSql.table_pay_money_ck + " select uid , cyid , itime, utime, 1 as count, sp, fpy,word, 1011 as assetid, '' as groupshortname ,'' as grouplongname, 0 as groupid from " + mSql.table_user_ck + " where uid=?  and cyid in (" + inList + ")", args);
            // The copy runs first so it still sees every row. The delete must come before the
            // decrement; otherwise a count of 2 would drop to 1 and then be deleted.
            db.execSQL("delete from " + mSql.table_user_ck + " where uid=?  and count=1 and cyid in (" + inList + ")", args);
            db.execSQL("update " + mSql.table_user_ck + " set count = count-1 where uid=?  and count>1 and cyid in (" + inList + ")", args);

            // Nested call on the same connection: it raises the open count to 2 and opens a nested
            // transaction. If it fails, it prints the error and ends its transaction unmarked, and
            // Android then rolls back the outer transaction when that one ends.
            insertUserDataKeyValue(uid, "assetver_1011", "1");   //插入标识

            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            dbclose(null);
        }
        return result;
    }

    /**
     * Returns count question marks joined by commas, so 3 gives "?,?,?", matching the ids bound by
     * buildInArgs.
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
     * Puts uid first, then each id trimmed, matching SQL with uid=? before the IN list. Example:
     * uid "7" and ids {"4", " 9"} give {"7", "4", "9"}.
     */
    private static String[] buildInArgs(String uid, String[] ids) {
        String[] args = new String[ids.length + 1];
        args[0] = uid;
        for (int i = 0; i < ids.length; i++) {
            args[i + 1] = ids[i].trim();
        }
        return args;
    }



    /**
     * 恢复本地所有数据
     */
    public void resumeAllLocalData(List<DBbean> zhcyBean, HashMap<String,Object> userBean, List<HashMap> kysList,
                                   List<HashMap> zcList,List<HashMap> pyList,List<HashMap> dkListParams,List<DBbean> dgListParams,
                                   List<DBbean> pBean,List<HashMap> keyValue,List<ExciseInfoBean> exciseList, List<StudyPlanBean> studyPlanBeans,List<ExciseInStudyBean> exciseInStudyBeans
                                  , IOnProgress iOnProgress, IOnFinish iOnFinish)
    {
        // Restores a user's data into up to twelve tables in one transaction and reports progress
        // over the total number of inputs; iOnFinish gets success or failed after the transaction
        // ends. table_user_ck and table_pay_money_ck rows are upserted with the incoming values,
        // user_data columns are updated from userBean, and the remaining tables only gain rows not
        // yet present. Map values must be Integer for uid, cyid, itime and utime and String for
        // model, keytext and valuetext, or the cast throws and everything rolls back.
        SQLiteDatabase db = getWriteDatabase();
        boolean isSuccess = true;
        Cursor cursor = null;
        //开启事务
        db.beginTransaction();
        try {
            // count sums the list sizes plus userBean's number of entries, while tempCount rises
            // by one per list item and by one for the whole userBean. Example: 10 ck beans, a
            // userBean with 5 entries and 5 kys maps give count 20. After the ck beans and
            // userBean, tempCount is 11, reported as 55.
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
            int tempCount = 0;
            if (null != zhcyBean && zhcyBean.size() > 0)
            {
                for(DBbean dbBean : zhcyBean)
                {
                    if (dbBean.getUid() > 0 && dbBean.getCyid() > 0)
                    {
                        ContentValues contentValues = new ContentValues();
                        // Used as utime only when an existing row is updated; a new row keeps the
                        // bean's utime.
                        int itime = (int) (System.currentTimeMillis() / 1000);
                        String sql = "select * from " + mSql.table_user_ck + " where uid=? and cyid=?";
                        cursor = db.rawQuery(sql, new String[]{dbBean.getUid() + "", dbBean.getCyid() + ""});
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
                        if (isHave)
                        {
                            contentValues.put("utime", itime);
                            // The update also overwrites sp, fpy, word, itime and count with the
                            // incoming values.
                            db.update(mSql.table_user_ck, contentValues, "uid=? and cyid=?", new String[]{"" + dbBean.getUid(), "" + dbBean.getCyid()});
                        }else {
                            contentValues.put("utime", dbBean.getUtime());
                            db.insert(mSql.table_user_ck, null, contentValues);
                        }
                    }
                    tempCount ++;
                    if (null != iOnProgress && count > 0)
                    {
                        float per = tempCount * 1.0f / count;
                        iOnProgress.onProgress((int) (per * 100));
                    }
                }
            }
            if (null != userBean && userBean.size() > 0)
            {
                // uid defaults to 0 when the map has no "uid" entry. That entry is also written
                // back in the update below, which leaves it unchanged.
                int uid = 0;
                if (userBean.containsKey("uid"))
                {
                    uid = (int) userBean.get("uid");
                }
                // count(1) always yields one row, so isHave is true and count_have carries the
                // answer.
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
                if (count_have == 0)
                {
                    ContentValues uValue = new ContentValues();
                    uValue.put("uid", uid);
                    db.insert(mSql.user_data, null, uValue);
                }
                ContentValues cValue = new ContentValues();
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

                // Keys are used as column names, as in insertUserData, so an unknown key throws
                // and rolls back the whole restore.
                db.update(mSql.user_data, cValue, "uid=?", new String[]{uid + ""});

                Log.e("fwefew","resumeAllLocalData: 恢复用户数据成功");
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
                    if (null == map)
                    {
                        continue;
                    }
                    // A missing "uid", "cyid" or "model" entry falls back to 0, 0 or "", and such
                    // a row is still inserted when no equal row exists.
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
                    // Existence is checked on uid, model and cyid, the same triple insertKysData
                    // uses.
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
            // user_zc rows follow the same rules as the user_kys block above.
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
            // user_py rows follow the same rules as the user_kys block above.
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
                    // user_dk rows count as equal on uid, itime and cyid, so one cyid with
                    // different itime values is restored as separate rows.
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
                    // A bean with a non-positive uid or cyid is counted for progress but not
                    // written; existing (uid, cyid) rows are left unchanged.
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
                        int itime = (int) (System.currentTimeMillis() / 1000);
                        // Matched on uid, cyid, assetid and groupid, the same key insertPayMoneyCk
                        // uses.
                        String sql = "select * from " + mSql.table_pay_money_ck + " where uid=? and cyid=? and assetid=? and groupid=?";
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
                        if (isHave)
                        {
                            contentValues.put("utime", itime);
                            db.update(mSql.table_pay_money_ck, contentValues, "uid=? and cyid=? and assetid=? and groupid=?", new String[]{"" + dbBean.getUid(), "" + dbBean.getCyid(),dbBean.getAssetid() + "",dbBean.getGroupid() + ""});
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
                    // An existing (uid, keytext) row keeps its value, unlike
                    // insertUserDataKeyValue, which overwrites it.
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
                    // Rows with uid <= 0 are skipped, and an existing (uid, exciseid, assetid) row
                    // keeps its stored counts.
                    if (exciseInfoBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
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
                    // Equality here includes dtime, whereas insertStudyPlan matches on uid,
                    // assetid and groupid only.
                    if(studyPlanBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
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
                    if(exciseInStudyBean.getUid() > 0) {
                        ContentValues contentValues = new ContentValues();
                        // Keyed on uid, assetid and dtime, the same key insertTodayExciseInfo
                        // uses.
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
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Makes iOnFinish.failed run once the rollback in finally has happened.
            isSuccess = false;
            Log.e("fwefew","resumeAllLocalData: 恢复数据异常 " + e.getMessage());
        } finally {
            db.endTransaction();
            dbclose(cursor);
        }
        // Runs after the connection is released, on the calling thread.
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


    /**
     * Returns today's user_dk rows for uid as maps without uid. The day start is
     * CalendarUtil.getTodayFirstTime divided by 1000, written into the SQL as a number and
     * compared with itime, so only rows at or after it are returned.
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
            long startTime = CalendarUtil.getTodayFirstTime() / 1000;

            cursor = db.rawQuery("select * from " + "user_dk" + " where uid=? and itime>=" + startTime, new String[]{uid + ""});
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
                        // Codes 0, 1 and 3 are Cursor.FIELD_TYPE_NULL, FIELD_TYPE_INTEGER and
                        // FIELD_TYPE_STRING. FLOAT and BLOB columns are skipped, as in the other
                        // map readers.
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
     * Every user_dk row of uid as a map without uid, with no time filter.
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
     * Number of distinct cyids in the user's user_dk rows, so several rows for one cyid count
     * once; 0 for uid <= 0 or an error.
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

    /**
     * Appends a user_dk row with itime = now in seconds. There is no duplicate check, so each call
     * adds a row, while queryCntDk still counts that cyid once. It does not call
     * checkLocalUserData.
     */
    public void insertMrdkData(String uid, String cyid) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(cyid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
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
        // Runs the caller's complete SQL text with no bound arguments and returns the first column
        // of the first row as int. Returns 0 for empty text, no rows or an error.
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
                // The break limits the read to the first row even when the statement returns more.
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
        // Appends one table_level_mx row; nothing is written for an empty userid or gametype or a
        // usetime <= 0. usetime goes into spendtime, sc into passstatus, and chengyulvcnt and
        // chengyulvnew1 into cylvcnt and cylvnewcnt.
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
            SimpleDateFormat simleDate = new SimpleDateFormat("yyyy-MM-dd");
            // dtime is the yyyy-MM-dd date of the same instant as itime, formatted in the device's
            // default time zone.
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
        // Accumulates rewards per user, day, gametype and model. If queryAddXueshiCoinMx finds
        // today's row, updateAddXueshiCoinMx adds the new amounts to it; otherwise a row is
        // inserted with them. Example: calls with (5, 2) and then (3, 1) on one day leave
        // addxueshi 8 and addcoin 3. The lookup and the write run in separate transactions.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gametype)) {
            return;
        }
        //1 查询当天奖励

        SimpleDateFormat simleDate = new SimpleDateFormat("yyyy-MM-dd");
        String date = simleDate.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(date)) {
            return;
        }
        // parseInt runs outside any try, so a non-numeric userid throws NumberFormatException to
        // the caller.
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
        // Returns the first reward row for the four keys as an AddXueshiCoinBean. Returns null for
        // a non-positive userid, an empty date or gametype, no match, or an error. Columns absent
        // from the result leave the bean's defaults.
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
        // Writes new totals back to the row identified by the bean's uid, dtime, gametype and
        // model; a null bean writes nothing.
        if (xueshiCoinBean == null) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // The totals are computed from the values read earlier plus the increments, so a
            // stored 8 plus 4 gives 12.
            cv.put("addxueshi", xueshiCoinBean.getAddxueshi() + happyLvcoin);
            cv.put("addcoin", xueshiCoinBean.getAddcoin() + maxLvCoindan);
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
        // Upserts a table_user_excise_mx row keyed by uid, exciseid and assetid. wrongcnt,
        // rightcnt, isfinish and utime = now are written on both branches, while startindex and
        // endindex are set only when the row is created. checkLocalUserData runs in the same
        // transaction.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        try {
            // uidInt holds the current time in seconds and is written as utime.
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
            if (cnt == 0) {
                values.put("uid", Integer.parseInt(uid));
                values.put("exciseid", exciseid);
                values.put("startindex", startindex);
                values.put("endindex", endindex);
                values.put("assetid", assetid);
                db.insert("table_user_excise_mx", null, values);
            } else {
                db.update("table_user_excise_mx", values, "uid=? and exciseid=? and assetid=?", new String[]{uid, exciseid + "", assetid + ""});
            }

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
        // The user's rows for one asset, latest utime first, each copied into an ExciseInfoBean;
        // empty arguments give an empty list.
        List<ExciseInfoBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assertid)) {
            return result;
        }
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        db.beginTransaction();
        try {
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
        // All the user's rows across assets, in the order SQLite returns them.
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
        // Appends one table_user_ad_mx row with itime = now; getAdCdCutdownTime reads these rows
        // back by uid, mtype and scene.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        SQLiteDatabase db = this.getWriteDatabase();
        db.beginTransaction();
        try {
            long uidLong = System.currentTimeMillis() / 1000L;
            int uidInt = (int) uidLong;
            // Turning null or empty values into "" keeps them matchable by the equality filters in
            // getAdCdCutdownTime, which binds "" for the same inputs.
            mtype = TextUtils.isEmpty(mtype) ? "" : mtype;
            scene = TextUtils.isEmpty(scene) ? "" : scene;
            adtype = TextUtils.isEmpty(adtype) ? "" : adtype;
            ContentValues values = new ContentValues();
            values.put("uid", Integer.parseInt(uid));
            values.put("mtype", mtype);
            values.put("scene", scene);
            values.put("adtype", adtype);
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

    /**
     * 数据库操作类
     */
    /***************
     * 以下是有关各广告的数据库操作
     ***************/

    /**
     * 获取倒计时时间
     */
    public int getAdCdCutdownTime(String uid, String mtype, String scene, String fun, int minutes, int adcoldtime, int maxcdcntime) {
        // Returns the seconds to wait before another ad of this mtype and scene, based on rows
        // from the last minutes minutes. If there were at least maxcdcntime such rows, the wait
        // lasts until the oldest leaves that window; otherwise it is what remains of adcoldtime
        // since the newest. Example: minutes 10, maxcdcntime 3, now 10000 and rows at 9500, 9700
        // and 9950 give count 3, so the result is 600 - (10000 - 9500) = 100.
        if (TextUtils.isEmpty(uid) || minutes <= 0) {
            return 0;
        }
        if (TextUtils.isEmpty(mtype)) {
            mtype = "";
        }
        if (TextUtils.isEmpty(scene)) {
            scene = "";
        }
        if (TextUtils.isEmpty(fun)) {
            fun = "";
        }
        // A single clock reading is used for the window start and for both returned waits.
        int itime_h = (int) (System.currentTimeMillis() / 1000L);
        int last_itime = 0;
        int first_itime = 0;
        int count = 0;
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = dbr.rawQuery("select count(1),max(itime),min(itime) from table_user_ad_mx where uid=? and mtype=? and scene=? and itime>" + (itime_h - minutes * 60), new String[]{uid, mtype, scene});
            cursor.move(-1);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
                last_itime = cursor.getInt(1);
                first_itime = cursor.getInt(2);
            }
            dbr.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbr.endTransaction();
            dbclose(cursor);
        }
        if (count >= maxcdcntime) {
            return minutes * 60 - (itime_h - first_itime);
        } else {
            // Example: adcoldtime 60, the newest row at 9950 and now 10000 give 60 - 50 = 10. With
            // no rows in the window, max(itime) is NULL and reads as 0, so when this branch is
            // taken the gap exceeds adcoldtime and the result is 0.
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
        // Upserts a table_user_asset_study_mx row matched on uid, assetid and groupid.
        // currentindex, startindex and endindex are written on both branches, while dtime is set
        // only at creation, so a later call for the same group keeps the first day.
        // checkLocalUserData runs in the same transaction.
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
            if (mark) {
                dbr.update("table_user_asset_study_mx", contents, "uid=? and assetid=? and groupid=?", new String[]{msg.getUid() + "", msg.getAssetid() + "", msg.getGroupid() + ""});
            } else {
                contents.put("uid", msg.getUid());
                contents.put("assetid", msg.getAssetid());
                contents.put("dtime", msg.getDtime());
                contents.put("groupid", msg.getGroupid());
                dbr.insert("table_user_asset_study_mx", null, contents);
            }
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
        // Today's study rows of one asset, in groupid order, where dtime must equal
        // CalendarUtil.getTodayFirstTime divided by 1000 exactly. Returns null for empty arguments
        // or a failed query, otherwise a list that may be empty. uid and assetid on each bean come
        // from the arguments.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }
        long firstT = CalendarUtil.getTodayFirstTime();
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
        // One StudyInfoBean per dtime, newest first. study_cy_cnt is the sum of currentindex -
        // startindex over that day's rows, and status is 1 when the largest currentindex is
        // positive and at least the smallest endindex. Example: rows (start 0, current 10, end 10)
        // and (start 10, current 15, end 20) give 10 + 5 = 15, and 15 ≥ 10 gives status 1. Returns
        // null for empty arguments or a failed query.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }

        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        List<StudyInfoBean> list = null;
        try {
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
        // Sum of endindex - startindex over the day's rows, unlike getAllStudyInfoListBean, which
        // sums up to currentindex. No rows give NULL, which reads as 0.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid) || dtime <= 0) {
            return 0;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        int count = 0;
        try {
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
        // Number of distinct dtime values for the asset, so several groups on one day count once.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return 0;
        }
        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        int days = 0;
        try {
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
        // The row with the highest groupid for the asset, or null. When several rows share that
        // groupid, which one is returned is left to SQLite.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) {
            return null;
        }

        SQLiteDatabase dbr = getWriteDatabase();
        dbr.beginTransaction();
        Cursor cursor = null;
        StudyPlanBean msg = null;
        try {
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
        // Every study row of the user across assets, with uid taken from the argument rather than
        // the row.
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



    /**
     * Returns today's row for uid and asset, or null when there is none; dtime must equal the
     * start of today in seconds. The bean's uid, assetid and dtime come from the arguments and the
     * clock rather than the row.
     */
    public ExciseInStudyBean getTodayExciseInStudyBean(String uid, String assetid) {
        if(TextUtils.isEmpty(uid) || TextUtils.isEmpty(assetid)) return null;
        SQLiteDatabase db = getWriteDatabase();
        Cursor cursor = null;
        ExciseInStudyBean rt = null;
        int todayTime = (int) (CalendarUtil.getTodayFirstTime() / 1000);
        db.beginTransaction();
        try{
            cursor = db.rawQuery("select * from "+ "table_user_asset_excise_in_study_mx"+" where uid=? and assetid=? and dtime=?",
					new String[]{uid,assetid,todayTime+""});
            cursor.move(-1);
            if(cursor.moveToNext()){
                rt = new ExciseInStudyBean();
                rt.setAssetid(Integer.parseInt(assetid));
                rt.setUid(Integer.parseInt(uid));
                rt.setDtime( todayTime);
                int index = cursor.getColumnIndex("zhindex");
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

    /**
     * The day comes from bean.getDtime, not the clock, so it must match the value
     * getTodayExciseInStudyBean computes for the row to be found again. checkLocalUserData runs in
     * the same transaction.
     */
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
                values.put("uid", bean.getUid());
                values.put("assetid", bean.getAssetid());
                values.put("dtime", bean.getDtime());
                db.insert("table_user_asset_excise_in_study_mx", null, values);
            }
            checkLocalUserData(db,bean.getUid());
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
            dbclose(cursor);
        }
    }
    /**
     * Every excise-in-study row of the user as beans, with uid set from the argument; an empty uid
     * gives an empty list.
     */
    public List<ExciseInStudyBean> queryAllExciseInStudyBean(String uid){
        List<ExciseInStudyBean> lst = new ArrayList<>();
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
