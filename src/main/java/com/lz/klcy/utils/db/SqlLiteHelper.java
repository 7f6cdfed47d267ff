/*
 * Opens the app's SQLite file "fly.db" at schema version 7 and defines its fifteen tables.
 * SQLiteOpenHelper calls onCreate for a database that does not exist yet, which builds every table
 * in one pass. It calls onUpgrade for a database stored at a lower version, which adds only the
 * tables introduced by each later step. The table names live in public instance constants, so
 * other classes build their SQL from the same strings. No table declares a primary key or unique
 * constraint, so identical rows can coexist and any deduplication is left to callers.
 */
package com.lz.klcy.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqlLiteHelper extends SQLiteOpenHelper {
    // 版本号
    private static final int DBVersion = 7;

    public final String TABLE_CK = "table_user_ck";
    public final String TABLE_DG = "table_user_dg";
    public final String TABLE_USER = "user_data";
    public final String TABLE_KYS = "user_kys";
    public final String TABLE_ZC = "user_zc";
    public final String TABLE_PY = "user_py";
    public final String TABLE_DK = "user_dk";
    public final String TABLE_LEVEL_MX = "table_level_mx";
    public final String TABLE_GET_XS_JB = "table_get_xs_jb";
    public final String TABLE_PAY_MONEY_CK = "table_pay_money_ck";
    public final String TABLE_USER_KEY_VALUE = "table_user_key_value";
    public final String TABLE_USER_EXCISE_MX = "table_user_excise_mx";
    public final String TABLE_USER_AD_MX = "table_user_ad_mx";

    public final String TABLE_USER_ASSET_STUDY_MX = "table_user_asset_study_mx";
    public final String TABLE_USER_ASSET_EXCISE_IN_STUDY_MX = "table_user_asset_excise_in_study_mx";

    // DbService reads the table names by their values' own names.
    public final String table_user_ck = TABLE_CK, table_user_dg = TABLE_DG, user_data = TABLE_USER;
    /**
     * These instance fields are initialized in declaration order, and Java rejects a simple-name
     * read of a field declared later, so the aliases must stay below the TABLE_ constants.
     */
    public final String user_kys = TABLE_KYS, user_zc = TABLE_ZC, user_py = TABLE_PY, user_dk = TABLE_DK;
    public final String table_pay_money_ck = TABLE_PAY_MONEY_CK, table_user_key_value = TABLE_USER_KEY_VALUE;
    public final String table_user_excise_mx = TABLE_USER_EXCISE_MX;
    public final String table_user_asset_study_mx = TABLE_USER_ASSET_STUDY_MX;
    public final String table_user_asset_excise_in_study_mx = TABLE_USER_ASSET_EXCISE_IN_STUDY_MX;

    public SqlLiteHelper(Context context) {
        // A null cursor factory gives the platform's default cursor; the file is only opened or
        // created on the first getReadableDatabase or getWritableDatabase call.
        super(context, "fly.db", null, DBVersion);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names match the DBbean fields except the asset and group ones. Every column in
        // every table has a default, so inserts may name only the columns they set and the rest
        // become 0 or null.
        db.execSQL("create table if not exists " + TABLE_CK + "(uid integer default 0, cyid integer default 0, itime integer default 0, utime integer default 0, " +
                "count integer default 0, " +
                "sp text null, " +
                "fpy text null," +
                "word text null);");

        // Holds per-user sync state; the two update stamps are text, while dataver, syncstatus and
        // insertassetbag are integers defaulting to 0.
        db.execSQL("create table if not exists " + TABLE_USER + "(" +
                "uid integer default 0," +
                "zcutime text null, " +
                "kysutime text null, " +
                "dataver integer default 0," +
                "syncstatus integer default 0," +
                "insertassetbag integer default 0" +
                ");");
        db.execSQL("create table if not exists " + TABLE_KYS + "(uid integer default 0, cyid integer default 0, " +
                "model text null);");
        db.execSQL("create table if not exists " + TABLE_ZC + "(uid integer default 0, cyid integer default 0, " +
                "model text null);");
        db.execSQL("create table if not exists " + TABLE_DK + "(uid integer default 0, cyid integer default 0,itime integer default 0);");



        // In the level table, itime is an integer while dtime is kept as text.
        db.execSQL("create table if not exists " + TABLE_LEVEL_MX + "(uid integer default 0," +
                "gametype text null," +
                "model text null, lv integer default 0," +
                "spendtime integer default 0," +
                "passstatus integer default 0," +
                "itime integer default 0,"+
                "dtime text null," +
                "errorcnt integer default 0," +
                "tscnt integer default 0," +
                "cylvcnt integer default 0," +
                "cylvnewcnt integer default 0" +
                ");");

        db.execSQL("create table if not exists " + TABLE_GET_XS_JB + "(" +
                "uid integer default 0," +
                " dtime text null," +
                "gametype text null," +
                "model text null," +
                "addxueshi integer default 0," +
                "addcoin integer default 0" +
                ");");

        // Logged at error level between statements; it has no effect on the schema.
        Log.e("freg", "onCreate: 重新创建数据库表");



        db.execSQL("create table if not exists " + TABLE_DG + "(uid integer default 0, cyid integer default 0, itime integer default 0, " +
                "word text null, " +
                "sp text null);" );


        // The only table whose columns cover every DBbean field, including the URL-encoded word
        // and group names.
        db.execSQL("create table if not exists " + TABLE_PAY_MONEY_CK +
                "(uid integer default 0, cyid integer default 0, itime integer default 0, utime integer default 0, " +
                "count integer default 0, " +
                "sp text null, " +
                "fpy text null," +
                "word text null, " +
                "assetid integer default 0, " +
                "groupshortname text null," +
                "grouplongname text null," +
                "groupid integer default 0"+
                ");" );


        db.execSQL("create table if not exists " + TABLE_USER_KEY_VALUE + "(uid integer default 0, keytext text null, valuetext text null, utime integer default 0" +
                ");");


        db.execSQL("create table if not exists " + TABLE_USER_EXCISE_MX + "(uid integer default 0, exciseid integer default 0, assetid integer default 0, startindex integer default 0, endindex integer default 0," +
                " wrongcnt integer default 0, rightcnt integer default 0, isfinish integer default 0, utime integer default 0);");

        db.execSQL("create table if not exists " + TABLE_PY + "(uid integer default 0, cyid integer default 0, " +
                "model text null);");

        db.execSQL("create table if not exists " + TABLE_USER_AD_MX + "(uid integer default 0, mtype text null, scene text null, adtype text null, itime integer default 0);");

        // Here dtime is an integer, unlike the text dtime of the level and reward tables.
        db.execSQL("create table if not exists " + TABLE_USER_ASSET_STUDY_MX + "(uid integer default 0, assetid integer default 0, dtime integer default 0, groupid integer default 0, startindex integer default 0," +
                " endindex integer default 0, currentindex integer default 0);");

        db.execSQL("create table if not exists " + TABLE_USER_ASSET_EXCISE_IN_STUDY_MX + "(uid integer default 0, assetid integer default 0, dtime integer default 0, zhindex integer default 0, kysindex integer default 0," +
                " zcindex integer default 0, pyindex integer default 0);");


    }

    /**
     * Each step runs when oldVersion < k <= newVersion, in ascending order, so a jump of several
     * versions replays every step in between. For example, oldVersion 4 and newVersion 7 skip the
     * blocks for 2 to 4 and run those for 5, 6 and 7, creating the py table, the ad table and both
     * asset study tables. Tables that no step names are created only by onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An exception in any step is printed, not rethrown. The remaining steps are skipped, yet
        // onUpgrade returns normally and the helper still records the new version, so the failed
        // steps are not retried on later opens.
        try {
            if (oldVersion < 2 && newVersion >= 2) {
                // Each create here repeats the definition in onCreate word for word; a column
                // change must be made in both so that fresh and upgraded databases end up with the
                // same schema.
                db.execSQL("create table if not exists " + TABLE_DG + "(uid integer default 0, cyid integer default 0, itime integer default 0, " +
                        "word text null, " +
                        "sp text null);" );
                // Unlike the creates, this alter has no "if not exists" guard and throws if the
                // column is already there; that is caught so the later steps still run.
                try {
                    db.execSQL("alter table " + TABLE_USER + " add column insertassetbag integer default 0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (oldVersion < 3 && newVersion >= 3) {
                db.execSQL("create table if not exists " + TABLE_PAY_MONEY_CK +
                        "(uid integer default 0, cyid integer default 0, itime integer default 0, utime integer default 0, " +
                        "count integer default 0, " +
                        "sp text null, " +
                        "fpy text null," +
                        "word text null, " +
                        "assetid integer default 0, " +
                        "groupshortname text null," +
                        "grouplongname text null," +
                        "groupid integer default 0"+
                        ");" );

                db.execSQL("create table if not exists " + TABLE_USER_KEY_VALUE + "(uid integer default 0, keytext text null, valuetext text null, utime integer default 0" +
                        ");");

            }

            if (oldVersion < 4 && newVersion >= 4) {
                db.execSQL("create table if not exists " + TABLE_USER_EXCISE_MX + "(uid integer default 0, exciseid integer default 0, assetid integer default 0, startindex integer default 0, endindex integer default 0," +
                        " wrongcnt integer default 0, rightcnt integer default 0, isfinish integer default 0, utime integer default 0);");

            }
            if (oldVersion < 5 && newVersion >= 5) {
                db.execSQL("create table if not exists " + TABLE_PY + "(uid integer default 0, cyid integer default 0, " +
                        "model text null);");

            }
            if (oldVersion < 6 && newVersion >= 6) {
                db.execSQL("create table if not exists " + TABLE_USER_AD_MX + "(uid integer default 0, mtype text null, scene text null, adtype text null, itime integer default 0);");

            }

            if (oldVersion < 7 && newVersion >= 7) {
                db.execSQL("create table if not exists " + TABLE_USER_ASSET_STUDY_MX + "(uid integer default 0, assetid integer default 0, dtime integer default 0, groupid integer default 0, startindex integer default 0," +
                        " endindex integer default 0, currentindex integer default 0);");

                db.execSQL("create table if not exists " + TABLE_USER_ASSET_EXCISE_IN_STUDY_MX + "(uid integer default 0, assetid integer default 0, dtime integer default 0, zhindex integer default 0, kysindex integer default 0," +
                        " zcindex integer default 0, pyindex integer default 0);");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }








}
