/*
 * Wraps the shared preferences helper as a process-wide singleton that scopes stored values to the
 * current user. Each put and get appends the user id to the caller's key. canUseVip combines two
 * stored flags. clearData logs the user out by clearing those flags and deleting every entry whose
 * key ends in that user's id.
 */
package com.lz.klcy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

public class AccountManager {
    private static SharedPreferencesUtil mSharedPreferencesUtilInstance;

    private static AccountManager instance;
    private Context context;

    private AccountManager(Context context){
        this.context= context;
        mSharedPreferencesUtilInstance= SharedPreferencesUtil.getInstance(context);
    }

    /**
     * This method is not synchronized. The first call creates the instance and keeps that call's
     * context; contexts passed in later calls are ignored.
     */
    public static AccountManager getInstance(Context context){
        if(instance==null){
            instance=new AccountManager(context);
        }
        return instance;
    }


    /**
     * 是否能使用vip功能：已微信登录且是vip
     */
    public boolean canUseVip(){
        return SharedPreferencesUtil.getInstance(context).getIsWxLogin() && SharedPreferencesUtil.getInstance(context).getIsVip();
    }


    public String getUserid(){
        return mSharedPreferencesUtilInstance.getUserid();
    }
    /**
     * Example: key "level" with user id "5" is stored as "level5". getUserid is read on every
     * call, so after the user changes the same key reaches a different entry and the previous
     * user's value stays in place.
     */
    public boolean putString(String key,String value){
        return mSharedPreferencesUtilInstance.putString(key+getUserid(), value);
    }

    public boolean putInt(String key,int value){
        return mSharedPreferencesUtilInstance.putInt(key+getUserid(), value);
    }

    public boolean putLong(String key,long value){
        return mSharedPreferencesUtilInstance.putLong(key+getUserid(), value);
    }
    public boolean putFloat(String key,float value){
        return mSharedPreferencesUtilInstance.putFloat(key+getUserid(), value);
    }
    public boolean putBoolean(String key,boolean value){
        return mSharedPreferencesUtilInstance.putBoolean(key+getUserid(), value);
    }

    public String getString(String key,String defValue){
        return mSharedPreferencesUtilInstance.getString(key+getUserid(), defValue);
    }

    public int getInt(String key,int defValue){
        return mSharedPreferencesUtilInstance.getInt(key+getUserid(), defValue);
    }

    public long getLong(String key,long defValue){
        return mSharedPreferencesUtilInstance.getLong(key+getUserid(), defValue);
    }
    public float  getFloat(String key,float defValue){
        return mSharedPreferencesUtilInstance.getFloat(key+getUserid(), defValue);
    }
    public boolean getBoolean(String key,boolean defValue){
        return mSharedPreferencesUtilInstance.getBoolean(key+getUserid(), defValue);
    }
    /**
     * 登出 清除账号信息等
     */
    public void clearData(){
        mSharedPreferencesUtilInstance.setIsWxLogin(false);
        mSharedPreferencesUtilInstance.setIsVip(false);
        // Removals are queued in this editor and applied together by commit after the loop, so the
        // key set being iterated is not changed while the loop runs.
        SharedPreferences.Editor editor=SharedPreferencesUtil.getmSharedPreferences().edit();
        String userid=getUserid();
        for (String k : SharedPreferencesUtil.getmSharedPreferences().getAll().keySet()) {
            // Removal goes by suffix: a key is this user's when it ends with the user id right after
            // a name, which never ends in a digit (ids are numbers), so user 15's "level15" stays
            // when user 5 logs out. This includes keys not written through the put methods here.
            // Without a user id nothing is removed.
            int nameEnd=k.length()-userid.length();
            if (!TextUtils.isEmpty(k)&&!TextUtils.isEmpty(userid)&&k.endsWith(userid)&&(nameEnd==0||!Character.isDigit(k.charAt(nameEnd-1)))) {
                editor.remove(k);
            }
        }
        // commit writes synchronously, and its boolean result is dropped here, so a failed write
        // goes unreported.
        editor.commit();
    }
}
