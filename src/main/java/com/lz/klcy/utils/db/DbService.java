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

public class DbService {
	private SqlLiteHelper mSql;
	private AtomicInteger mOpenCounter;
	private SQLiteDatabase mDatabase;
	private Gson gson= null;
	private static DbService instance;

	private DbService(Context context) {
		mSql = new SqlLiteHelper(context);
		mOpenCounter = new AtomicInteger();
		gson = new Gson();
	}

	/**
	 * Only the context from the first call is used; later contexts are ignored.
	 */
	public static DbService getInstance(Context context) {
	    if(instance==null) {
	        instance= new DbService(context);
        }
		return instance;
	}
	
	private <T> boolean isRightBean(T t) {
		return t != null && t instanceof DbBeanInterface;
	}

	/**
	 * Returns 1 after a new row, -1 on rejected input or failure. queryById and update each open
	 * and close the database on their own, which keeps the open counter balanced.
	 */
	public int insert(DBbean bean) {
        if (!isRightBean(bean) || bean.getUserid()<=0 || bean.getCyid()<=0) {
            return -1;
        }

        DBbean temp = queryById(bean.getUserid(), bean.getCyid());
        if (temp!=null){
           // The stored row is passed on, so its own sp is written back and its count raised by
           // one.
           return update(temp);
        }

		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = null;
			checkLocalUserData(db,  bean.getUserid());
			cv = new ContentValues();
			{
				// Seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
				int utime= (int)(System.currentTimeMillis()/1000);
				cv.put("uid", bean.getUid());
				cv.put("cyid", bean.getCyid());
				cv.put("itime", utime);
				cv.put("utime", utime);
				cv.put("count", 1);
				cv.put("sp", bean.getSp());
				cv.put("fpy", bean.getFpy());
				cv.put("word", bean.getWord());

			}



			db.insert("table_user_ck", null, cv);
			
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
	 * Returns 1 only if every bean was handled; any exception rolls back the whole batch and
	 * returns -1.
	 */
	public int insert(List<DBbean> beans) {
		if (beans != null && beans.size() > 0) {
			SQLiteDatabase db = getWriteDatabase();
			db.beginTransaction();
			try {
				// User data is marked once, for the first bean's uid only, so a batch is expected
				// to hold one user.
				checkLocalUserData(db, beans.get(0).getUid());
				for (DBbean bean : beans) {
					// Beans with a non-positive uid or cyid are skipped without failing the batch.
					if (bean.getUid() <= 0 || bean.getCyid() <= 0) {
						continue;
					}

					ContentValues cv = new ContentValues();
					int utime= (int)(System.currentTimeMillis()/1000);
					Cursor c = null;
					try {
						c = db.rawQuery("select * from table_user_ck"
								+ " where uid=? and cyid=?",
								new String[] { bean.getUid() + "",
										bean.getCyid() + "" });
						c.move(-1);
						boolean used = false;
						if (c.moveToNext()) {
							used = true;
						}

						cv.put("sp", bean.getSp());
						if (used == true) {
							cv.put("utime", utime);
							db.update("table_user_ck", cv, "uid=? and cyid=?",
									new String[] { bean.getUid() + "",
											bean.getCyid() + "" });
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
						// Rethrown so the outer catch ends the transaction without marking it
						// successful.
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
	 * Raises count in both tables for the same uid and cyid; a table without a matching row is
	 * left as is. Errors are only printed, so the caller's transaction still commits.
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
	 * Ensures a user_data row exists for uid and marks it as changed. If syncstatus is 0, dataver
	 * is raised by one and syncstatus set to 1, so several writes before syncstatus is reset raise
	 * dataver only once (dataver 3, syncstatus 0 becomes 4 and 1; a second call leaves it). A new
	 * row gets dataver 1.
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
	 * Removes every user's rows from table_user_ck; user_data and table_pay_money_ck keep theirs.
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
            dbclose(c);
		}

		return null;
	}


	/**
	 * cyids is placed into the SQL text as is, so it must be a comma-separated list of numbers
	 * such as "3,7,9"; empty input returns 0.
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
	 * Returns a random matching cyid, or 0 when uid or fpy is missing or no row matches.
	 */
	public int queryCyidFromFpy(int uid, String fpy, String notCyids){
		int cyid = 0;
		if(uid <= 0 || TextUtils.isEmpty(fpy)) {
			return cyid;
		}

		// notCyids ends with a separator that is cut off here
		String notCyid = "0";
		if(!TextUtils.isEmpty(notCyids)) {
			// For example "3,7," becomes "3,7".
			notCyid = notCyids.substring(0, notCyids.length() - 1);
		}

		SQLiteDatabase db = getWriteDatabase();
		db.beginTransaction();
		Cursor c = null;
		try {
			c = db.rawQuery("select cyid from table_user_ck"
					+ " where uid=? and fpy=? and cyid not in ("+notCyid+") order by random() limit 1", new String[] { uid + "" , fpy});
			c.move(-1);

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
	 * Columns absent from the result, such as those not in table_user_ck, leave the bean's fields
	 * at their defaults.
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
	 * Reference-counted open: only the first caller with no other open user opens the database,
	 * and every call must be paired with exactly one dbclose, or the handle is either never closed
	 * or closed under another caller.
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
	 * closed in that same case.
	 */
	private synchronized void dbclose(Cursor cursor) {
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			if(mDatabase != null) {
				mDatabase.close();
				if (cursor !=null && !cursor.isClosed()){
					cursor.close();
				}
			}
		}
	}
}
