/*
 * Tests DbService's writes against the real SQLite schema from SqlLiteHelper. The test resets the
 * service's singleton for each new application. It checks results through DbService queries and
 * through raw counts opened on their own helper. Rules checked: a card saved twice becomes one row
 * with count 2, a pass row needs time spent, a key keeps its last value per user, a check-in day
 * counts once per user, and an imported pack stores its cards under their groups.
 */
package com.lz.klcy.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbServiceTest {
    private DbService mDb;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the first context; each test has a new application.
        Field instance = DbService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null static field makes the next getInstance build on this test's application.
        instance.set(null, null);
        mDb = DbService.getInstance(RuntimeEnvironment.getApplication());
    }

    private int count(String sql, String... args) {
        // Opens a separate helper on the same database, so counts see what DbService wrote without
        // going through it.
        SQLiteDatabase db = new SqlLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    private static DBbean card(int uid, int cyid, int assetid, int groupid) {
        DBbean bean = new DBbean();
        bean.setUid(uid);
        bean.setCyid(cyid);
        bean.setSp("yi xin yi yi");
        bean.setFpy("y");
        // The word is stored URL-encoded, as the card data is.
        bean.setWord("%E4%B8%80%E5%BF%83%E4%B8%80%E6%84%8F");
        bean.setAssetid(assetid);
        bean.setGroupid(groupid);
        bean.setCount(1);
        return bean;
    }

    @Test
    public void cardSavedTwiceCountsTwo() {
        assertEquals(1, mDb.insert(card(7, 3, 0, 0)));
        mDb.insert(card(7, 3, 0, 0));
        // The second insert of uid 7 and cyid 3 adds to the count instead of adding a row: count
        // 2, one row.
        assertEquals(2, mDb.queryById(7, 3).getCount());
        assertEquals(1, count("select count(*) from table_user_ck where uid=7"));
    }

    @Test
    public void passRowNeedsTimeSpent() {
        // With 0 time spent no row is written; the same call with 30 writes one.
        mDb.insertPassLevelMx("7", "tcy", "1", 1, 0, 1, 0, 0, 4, 4);
        assertEquals(0, count("select count(*) from table_level_mx"));
        mDb.insertPassLevelMx("7", "tcy", "1", 1, 30, 1, 0, 0, 4, 4);
        assertEquals(1, count("select count(*) from table_level_mx where uid=7 and lv=1 and spendtime=30"));
    }

    @Test
    public void keyValueStoreKeepsLastValuePerKey() {
        mDb.insertUserDataKeyValue("7", "music", "1");
        mDb.insertUserDataKeyValue("7", "music", "0");
        mDb.insertUserDataKeyValue("8", "music", "1");
        assertEquals("0", mDb.queryUserDataByKey("7", "music"));
        assertEquals("1", mDb.queryUserDataByKey("8", "music"));
        // A key with no value for that user reads back as an empty string, not null.
        assertEquals("", mDb.queryUserDataByKey("7", "sound"));
    }

    @Test
    public void checkInDaysCountedPerUser() {
        mDb.insertMrdkData("7", "1");
        mDb.insertMrdkData("7", "2");
        // Day 2 again for user 7 is not counted twice: days 1 and 2 give 2.
        mDb.insertMrdkData("7", "2");
        mDb.insertMrdkData("8", "5");
        assertEquals(2, mDb.queryCntDk(7));
        assertEquals(1, mDb.queryCntDk(8));
    }

    @Test
    public void importedPackFillsItsGroups() {
        List<List<DBbean>> groups = new ArrayList<>();
        // Three cards of asset 101: two in group 1, one in group 2.
        groups.add(Arrays.asList(card(7, 1, 101, 1), card(7, 2, 101, 1)));
        groups.add(Arrays.asList(card(7, 3, 101, 2)));
        final boolean[] done = new boolean[1];
        mDb.insertCkBagFromNetAsset(groups, new ArrayList<DBbean>(), new com.lz.klcy.interfac.IInsetCkBagStatus() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
            }
        }, null);
        // Success is checked right after the call, so the import reports it before
        // insertCkBagFromNetAsset returns.
        assertEquals(true, done[0]);
        assertEquals(3, mDb.queryAssetidCkCount("7", "101"));
        // Both groups are stored: 2 distinct groupids for asset 101.
        assertEquals(2, count("select count(distinct groupid) from table_pay_money_ck where uid=7 and assetid=101"));
    }
}
