/*
 * Checks that opening the database through SqlLiteHelper creates every table the helper names. The
 * table names are listed from sqlite_master and compared with the helper's table-name fields.
 */
package com.lz.klcy.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteHelperTest {

    @Test
    public void openingFlyDbCreatesEveryTable() {
        SqlLiteHelper helper = new SqlLiteHelper(RuntimeEnvironment.getApplication());
        // Opening a database that does not exist yet creates it, and with it the tables.
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        String[] expected = {helper.TABLE_CK, helper.TABLE_DG, helper.TABLE_USER, helper.TABLE_KYS,
                helper.TABLE_ZC, helper.TABLE_PY, helper.TABLE_DK, helper.TABLE_LEVEL_MX,
                helper.TABLE_GET_XS_JB, helper.TABLE_PAY_MONEY_CK, helper.TABLE_USER_KEY_VALUE,
                helper.TABLE_USER_EXCISE_MX, helper.TABLE_USER_AD_MX, helper.TABLE_USER_ASSET_STUDY_MX,
                helper.TABLE_USER_ASSET_EXCISE_IN_STUDY_MX};
        for (String table : expected) {
            // The message lists the tables found, so a missing one shows beside what was created.
            assertTrue(table + " missing from " + tables, tables.contains(table));
        }
        helper.close();
    }
}
