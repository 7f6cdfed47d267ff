/*
 * Keeps app settings in one private SharedPreferences file, through a process-wide singleton that
 * holds a single shared Editor. Each typed put method writes one key and commits at once, and each
 * get method returns the supplied default when the key is missing. The named accessors pair a
 * fixed key with a put and a get. Many of them add getUserid() to the key, so each stored user id
 * has its own values. setUserid therefore decides which set of per-user keys later calls read and
 * write. getInstance must run once before any other member, since the static preferences and
 * editor are only set in the constructor.
 */
package com.lz.klcy.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static SharedPreferencesUtil mInstance;
    /**
     * Static and assigned in the constructor, so it is null until the first getInstance call.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor is reused for every write; the synchronized put methods keep each put and its
     * commit together.
     */
    private static SharedPreferences.Editor mEditor;

    /**
     * All keys below live in this single preferences file.
     */
    private final static String SHAREDPREFERENCE_NAME = "sp_kuku_game_plat";

    /**
     * Returns null if getInstance has not been called yet.
     */
    public static SharedPreferences getmSharedPreferences() {
        return mSharedPreferences;
    }

    private SharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCE_NAME,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Only the first caller's context is used to open the file; contexts passed on later calls are
     * ignored.
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(context);
        }
        return mInstance;
    }

    /**
     * commit writes to disk synchronously and returns false if the write failed. The named setters
     * below drop that result.
     */
    public synchronized boolean putString(String findKey, String value) {
        mEditor.putString(findKey, value);
        return mEditor.commit();
    }

    public synchronized boolean putInt(String findKey, int value) {
        mEditor.putInt(findKey, value);
        return mEditor.commit();
    }

    public synchronized boolean putLong(String findKey, long value) {
        mEditor.putLong(findKey, value);
        return mEditor.commit();
    }

    public synchronized boolean putFloat(String findKey, float value) {
        mEditor.putFloat(findKey, value);
        return mEditor.commit();
    }

    public synchronized boolean putBoolean(String findKey, boolean value) {
        mEditor.putBoolean(findKey, value);
        return mEditor.commit();
    }

    /**
     * Reads are not synchronized and come from the in-memory SharedPreferences. A key stored under
     * a different type makes the typed getter throw ClassCastException.
     */
    public String getString(String findKey, String defValue) {
        return mSharedPreferences.getString(findKey, defValue);
    }

    public int getInt(String findKey, int defValue) {
        return mSharedPreferences.getInt(findKey, defValue);
    }

    public long getLong(String findKey, long defValue) {
        return mSharedPreferences.getLong(findKey, defValue);
    }

    public float getFloat(String findKey, float defValue) {
        return mSharedPreferences.getFloat(findKey, defValue);
    }

    public boolean getBoolean(String findKey, boolean defValue) {
        return mSharedPreferences.getBoolean(findKey, defValue);
    }

    private static final String USERIDTAG = "game_palt_userid";
    /**
     * Changing the stored user id moves every per-user accessor below onto a different set of
     * keys. Values saved under the old id are kept but are no longer reached.
     */
    public void setUserid(String value){
        putString(USERIDTAG, value);
    }
    /**
     * Until an id is stored, per-user keys get an empty suffix; for example, the background-music
     * key is then just "switch_bg_music".
     */
    public String getUserid(){
        return getString(USERIDTAG, "");
    }

    private static final String TOKENTAG = "game_palt_token";
    public void setToken(String value){
        putString(TOKENTAG, value);
    }
    public String getToken(){
        return getString(TOKENTAG, "");
    }

    private static final String FIRSTINTAG = "firstintag";
    public void setFirstInTime(String value){
        putString(FIRSTINTAG, value);
    }
    public String getFirstInTime(){
        return getString(FIRSTINTAG, "");
    }

    private static final String LAUNCHTIMESTAG = "launchtimestag";
    /**
     * Stored as an int with default 0, so a first read before any write returns 0.
     */
    public void setLaunchTimes(int value){
        putInt(LAUNCHTIMESTAG, value);
    }
    public int getLaunchTimes(){
        return getInt(LAUNCHTIMESTAG, 0);
    }

    private static final String MAINOPENGAMETAG = "mainopengametag";
    public void setMainOpenGameTimes(int value){
        putInt(MAINOPENGAMETAG, value);
    }
    public int getMainOpenGameTimes(){
        return getInt(MAINOPENGAMETAG, 0);
    }

    private static final String LASTSHOW_SPLASH_AD_TYPE = "lastshow_splash_ad_type";
    public void setLastShowSpalshAdType(String value){
        putString(LASTSHOW_SPLASH_AD_TYPE, value);
    }
    public String getLastshowSplashAdType(){
        // Unlike most string getters here, the default is "-1" rather than "".
        return getString(LASTSHOW_SPLASH_AD_TYPE, "-1");
    }

    private static final String CONTINUE_SPLASHAD_COUNT = "continue_splashad_count";
    /**
     * An int counter with default 0. Callers read it, change it and write it back, so the update
     * is not atomic across threads.
     */
    public void setContinueSplashadCount(int value){
        putInt(CONTINUE_SPLASHAD_COUNT, value);
    }
    public int getContinueSplashadCount(){
        return getInt(CONTINUE_SPLASHAD_COUNT, 0);
    }

    private static final String MAIN_NOTICE_ID_TAG = "main_notice_id_tag";
    public void setMainNoticeID(String value){
        putString(MAIN_NOTICE_ID_TAG, value);
    }
    public String getMainNoticeID(){
        return getString(MAIN_NOTICE_ID_TAG, "");
    }

    private static final String SEARCH_HISTORY = "search_history";
    public void setSearchHistory(String value){
        putString(SEARCH_HISTORY, value);
    }
    public String getSearchHistory(){
        return getString(SEARCH_HISTORY, "");
    }

    private static final String FL_TT_REWARDID = "fl_tt_rewardid";
    public void setFlTtRewardid(String value){
        putString(FL_TT_REWARDID, value);
    }
    public String getFlTtRewardid(){
        return getString(FL_TT_REWARDID, "");
    }

    private static final String FL_GDT_REWARDID = "fl_gdt_rewardid";
    public void setFlGdtRewardid(String value){
        putString(FL_GDT_REWARDID, value);
    }
    public String getFlGdtRewardid(){
        return getString(FL_GDT_REWARDID, "");
    }

    private static final String FL_TT_XXLID = "fl_tt_xxlid";
    public void setFlTtXxlid(String value){
        putString(FL_TT_XXLID, value);
    }
    public String getFlTtXxlid(){
        return getString(FL_TT_XXLID, "");
    }

    private static final String FL_GDT_XXLID = "fl_gdt_xxlid";
    public void setFlGdtXxlid(String value){
        putString(FL_GDT_XXLID, value);
    }
    public String getFlGdtXxlid(){
        return getString(FL_GDT_XXLID, "");
    }

    private static final String FL_KS_JLID = "fl_ks_jlid";
    public void setFlKsJlid(String value){
        putString(FL_KS_JLID, value);
    }
    public String getFlKsJlid(){
        return getString(FL_KS_JLID, "");
    }

    private static final String FL_TT_NATIVEID = "fl_tt_nativeid";
    public void setFlTtNativeid(String value){
        putString(FL_TT_NATIVEID, value);
    }
    public String getFlTtNativeid(){
        return getString(FL_TT_NATIVEID, "");
    }

    private static final String FL_GDT_NATIVEID = "fl_gdt_nativeid";
    public void setFlGdtNativeid(String value){
        putString(FL_GDT_NATIVEID, value);
    }
    public String getFlGdtNativeid(){
        return getString(FL_GDT_NATIVEID, "");
    }

    private static final String NEW_VERISON = "new_verison";
    public void setNewVerison(String value){
        putString(NEW_VERISON, value);
    }
    public String getNewVerison(){
        return getString(NEW_VERISON, "");
    }

    private static final String INSTALL_MODE = "install_mode";
    /**
     * Stored under the literal key "install_version_code". The INSTALL_MODE constant above belongs
     * to setInstallMode and getInstallMode further down.
     */
    public void setInstallVerisonCode(int value){
        putInt("install_version_code", value);
    }
    public int getInstallVerisonCode(){
        return getInt("install_version_code", 0);
    }

    private static final String OAID = "oaid";
    public void setOaid(String value){
        putString(OAID, value);
    }
    public String getOaid(){
        return getString(OAID, "");
    }

    private static final String HASSHOWYSXY = "xieyi_zhengce";
    public void setHasshowysxy(boolean value){
        putBoolean(HASSHOWYSXY, value);
    }
    public boolean getHasShowysxy(){
        // Defaults to false, so this reads false until it is explicitly set.
        return getBoolean(HASSHOWYSXY, false);
    }

    private static final String CLICK_DISAGREE_PERMISSION = "click_disagree_permission";
    public void setClickDisagreePermission(boolean value){
        putBoolean(CLICK_DISAGREE_PERMISSION, value);
    }
    public boolean getClickDisagreePermission(){
        return getBoolean(CLICK_DISAGREE_PERMISSION, false);
    }

    /**
     * Uses the key "install_mode"; the getter falls back to the string "0".
     */
    public void setInstallMode(String value){
        putString(INSTALL_MODE, value);
    }
    public String getInstallMode(){
        return getString(INSTALL_MODE, "0");
    }

    private static final String CAN_GOIN_WITHOUT_PERMISSION = "can_goin_without_permission";
    public void setCanGoinWithoutPermission(boolean value){
        putBoolean(CAN_GOIN_WITHOUT_PERMISSION, value);
    }
    public boolean getCanGoinWithoutPermission(){
        // Defaults to false when nothing has been stored.
        return getBoolean(CAN_GOIN_WITHOUT_PERMISSION, false);
    }

    private static final String WXAPPID = "wx_share_appid";
    public void setWxShareAppid(String value){
        putString(WXAPPID, value);
    }
    public String getWxShareAppid(){
        return getString(WXAPPID, "");
    }

    private static final String WXKEY = "wx_share_key";
    public void setWxShareKey(String value){
        putString(WXKEY, value);
    }
    public String getWxShareKey(){
        return getString(WXKEY, "");
    }

    private static final String CSJ_OPEN_DOWNLOADDIALOG = "csj_open_downloaddialog";
    public void setCsjOpenDownloaddialog(String value){
        putString(CSJ_OPEN_DOWNLOADDIALOG, value);
    }
    public String getCsjOpenDownloaddialog(){
        return getString(CSJ_OPEN_DOWNLOADDIALOG, "");
    }

    private static final String TUIJIAN_SWITCH = "tuijian_switch";
    public void setTuijianSwitch(boolean value){
        putBoolean(TUIJIAN_SWITCH, value);
    }
    public boolean getTuijianSwitch(){
        return getBoolean(TUIJIAN_SWITCH, false);
    }

    private static final String AN_ZHUO_ID = "an_zhuo_id";
    public void setAnZhuoid(String value){
        putString(AN_ZHUO_ID, value);
    }
    public String getAnZhuoid(){
        return getString(AN_ZHUO_ID, "");
    }

    private static final String HAS_SHOW_ZC_HELP = "has_show_zc_help";
    public void setHasShowZcHelp(boolean value){
        putBoolean(HAS_SHOW_ZC_HELP, value);
    }
    public boolean getHasShowZcHelp(){
        return getBoolean(HAS_SHOW_ZC_HELP, false);
    }

    private static final String AD_SHOW_CONFIG = "ad_show_config";
    /**
     * Stores whatever string it is given; this class never parses it.
     */
    public void setAdShowConfig(String value){
        putString(AD_SHOW_CONFIG, value);
    }

    public String getAdShowConfig(){
        return getString(AD_SHOW_CONFIG, "");
    }
    private static final String AD_SHOW_JL_CONFIG_RELEASE = "ad_show_jlsp_config_release";
    public void setAdShowJlConfigRelease(String value){
        putString(AD_SHOW_JL_CONFIG_RELEASE, value);
    }
    public String getAdShowJlConfigRelease(){
        return getString(AD_SHOW_JL_CONFIG_RELEASE, "");
    }

    private static final String AD_SHOW_KP_CONFIG_RELEASE = "ad_show_kp_config_release";
    public void setAdShowKpConfigRelease(String value){
        putString(AD_SHOW_KP_CONFIG_RELEASE, value);
    }
    public String getAdShowKpConfigRelease(){
        return getString(AD_SHOW_KP_CONFIG_RELEASE, "");
    }

    private static final String AD_SHOW_QP_CONFIG_RELEASE = "ad_show_qp_config_release";
    public void setAdShowQpConfigRelease(String value){
        putString(AD_SHOW_QP_CONFIG_RELEASE, value);
    }
    public String getAdShowQpConfigRelease(){
        return getString(AD_SHOW_QP_CONFIG_RELEASE, "");
    }

    private static final String AD_SHOW_CP_CONFIG_RELEASE = "ad_show_cp_config_release";
    public void setAdShowCpConfigRelease(String value){
        putString(AD_SHOW_CP_CONFIG_RELEASE, value);
    }
    public String getAdShowCpConfigRelease(){
        return getString(AD_SHOW_CP_CONFIG_RELEASE, "");
    }

    private static final String AD_SHOW_IDS = "ad_show_ids";
    public void setAdShowIds(String value){
        putString(AD_SHOW_IDS, value);
    }
    public String getAdShowIds(){
        return getString(AD_SHOW_IDS, "");
    }

    private static final String HAS_SHOW_GUID = "has_show_guid";
    public void setHasShowGuid(boolean value){
        putBoolean(HAS_SHOW_GUID, value);
    }
    public boolean getHasShowGuid(){
        return getBoolean(HAS_SHOW_GUID, false);
    }

    private static final String KF_QQ = "kf_qq";
    public void setKf_qq(String value){
        putString(KF_QQ, value);
    }
    public String getKf_qq(){
        return getString(KF_QQ, "");
    }
    private static final String KF_WX = "kf_wx";
    public void setKf_wx(String value){
        putString(KF_WX, value);
    }
    public String getKf_wx(){
        return getString(KF_WX, "");
    }

    private static final String DK_ACTION_DETAIL = "dk_action_detail";
    /**
     * actionType is added with no separator, so actionType "1" gives the key "dk_action_detail1".
     * A null actionType gives "dk_action_detailnull".
     */
    public void setDkActionDetail(String actionType, String value){
        putString(DK_ACTION_DETAIL+actionType, value);
    }
    public String getDkActionDetail(String actionType){
        return getString(DK_ACTION_DETAIL+actionType, "");
    }

    private static final String XR_VIP_TY = "xr_vip_ty";
    public void setXrVipTy(boolean value){
        // Per-user flag: with user id "42" the key is "xr_vip_ty42".
        putBoolean(XR_VIP_TY+getUserid(), value);
    }
    public boolean getXrVipTy(){
        return getBoolean(XR_VIP_TY+getUserid(), false);
    }

    private static final String SWITCH_BG_MUSIC = "switch_bg_music";
    public void setSwitchBgMusic(boolean value){
        putBoolean(SWITCH_BG_MUSIC+getUserid(), value);
    }
    public boolean getSwitchBgMusic(){
        // Defaults to true, so music counts as on for a user who has never changed it.
        return getBoolean(SWITCH_BG_MUSIC+getUserid(), true);
    }

    private static final String SWITCH_YINXIAO = "switch_yinxiao";
    public void setSwitchYinxiao(boolean value){
        putBoolean(SWITCH_YINXIAO+getUserid(), value);
    }
    public boolean getSwitchYinxiao(){
        // Also per user and defaulting to true, like the music switch above.
        return getBoolean(SWITCH_YINXIAO+getUserid(), true);
    }

    public void setCutlifeLastLevel(String gameId, int value){
        // Key format is "cutlife_<gameId>_<userid>", e.g. "cutlife_7_42". The getter's default of
        // -1 lets callers tell "no level stored" apart from a stored 0.
        putInt("cutlife_"+gameId+"_"+getUserid(), value);
    }
    public int getCutlifeLastLevel(String gameId){
        return getInt("cutlife_"+gameId+"_"+getUserid(), -1);
    }

    public void setKysOrZcLastLevelCyid(String gameId, String value){
        // Same "<prefix><gameId>_<userid>" scheme as the level above, but stores a string value.
        putString("levelcyid_"+gameId+"_"+getUserid(), value);
    }
    public String getKysOrZcLastLevelCyid(String gameId){
        return getString("levelcyid_"+gameId+"_"+getUserid(), "");
    }

    public void setShowBaoXiangLevel(int value){
        // Per user but not per game: "baoxianglevel_42" for user id "42".
        putInt("baoxianglevel_"+getUserid(), value);
    }
    public int getShowBaoXiangLevel(){
        return getInt("baoxianglevel_"+getUserid(), 0);
    }

    public void setShowBaoXiangCount(int value){
        // Same per-user scheme as the level above; the count defaults to 0.
        putInt("baoxiangcount_"+getUserid(), value);
    }
    public int getShowBaoXiangCount(){
        return getInt("baoxiangcount_"+getUserid(), 0);
    }

    public void setUpLoadBaiduOcpc(boolean value){
        // Global key, not scoped by user id.
        putBoolean("uploadbaiduocpc", value);
    }
    public boolean getUpLoadBaiduOcpc(){
        return getBoolean("uploadbaiduocpc", false);
    }

    public void setExciseStartIndex(String gameId, String value){
        putString("excise_start_index_"+gameId+"_"+getUserid(), value);
    }
    public String getExciseStartIndex(String gameId){
        // The default start index is the string "1", not a number.
        return getString("excise_start_index_"+gameId+"_"+getUserid(), "1");
    }

    public void setExciseEndIndex(String gameId, String value){
        putString("excise_end_index_"+gameId+"_"+getUserid(), value);
    }
    public String getExciseEndIndex(String gameId){
        // The default end index is the string "20". With no stored values, a range reads as "1" to
        // "20".
        return getString("excise_end_index_"+gameId+"_"+getUserid(), "20");
    }

    public void setHasMRDKStudy(String value){
        // Per user only, with no game id in the key.
        putString("mrdkstudy_"+getUserid(), value);
    }
    public String getHasMRDKStudy(){
        return getString("mrdkstudy_"+getUserid(), "");
    }

    public void setHasAssetBagExcise(String gameId, int bagId, String value){
        // The int bagId is turned into text inside the key, e.g. game "7", bag 3, user "42" gives
        // "assetexcise_7_3_42".
        putString("assetexcise_"+gameId+"_"+bagId+"_"+getUserid(), value);
    }
    public String getHasAssetBagExcise(String gameId, int bagId){
        return getString("assetexcise_"+gameId+"_"+bagId+"_"+getUserid(), "");
    }

    public void setHasAssetBagStudy(String gameId, String value){
        // Scoped by game and user but not by bag, unlike the bag-level key above.
        putString("assetstudy_"+gameId+"_"+getUserid(), value);
    }
    public String getHasAssetBagStudy(String gameId){
        return getString("assetstudy_"+gameId+"_"+getUserid(), "");
    }

    public void setOpenGamePageCnt(String gameId, int value){
        // Per game and per user counter; the default 0 is returned for a game not yet opened.
        putInt("openGameCnt_"+gameId+"_"+getUserid(), value);
    }
    public int getOpenGamePageCnt(String gameId){
        return getInt("openGameCnt_"+gameId+"_"+getUserid(), 0);
    }

    public void setIsWxLogin(boolean value){
        // Global rather than per user, so it survives a change of the stored user id.
        putBoolean("is_wx_login", value);
    }
    public boolean getIsWxLogin(){
        return getBoolean("is_wx_login", false);
    }

    public void setIsVip(boolean value){
        // Global flag, also not scoped by user id.
        putBoolean("is_vip", value);
    }
    public boolean getIsVip(){
        return getBoolean("is_vip", false);
    }

    public void setSpentTiliTime(String gameId, long value){
        // gameId and user id are joined with no separator, e.g. game "1" with user "23" gives
        // "spenttilitime_123". The value is a long with default 0.
        putLong("spenttilitime_"+gameId+getUserid(), value);
    }
    public long getSpentTiliTime(String gameId){
        return getLong("spenttilitime_"+gameId+getUserid(), 0);
    }

    public void setSpendTiLiCnt(String gameId, int value){
        // Uses the same no-separator "<prefix><gameId><userid>" key form as the time above, for an
        // int count.
        putInt("spend_tili_cnt_"+gameId+getUserid(), value);
    }
    public int getSpendTiLiCnt(String gameId){
        return getInt("spend_tili_cnt_"+gameId+getUserid(), 0);
    }

    public void setSpendNewPersonTiLiCnt(String gameId, int value){
        // Same no-separator key form, kept under its own prefix so its count is separate from the
        // general count above.
        putInt("spend_new_person_tili_cnt_"+gameId+getUserid(), value);
    }
    public int getSpendNewPersonTiLiCnt(String gameId){
        return getInt("spend_new_person_tili_cnt_"+gameId+getUserid(), 0);
    }

    public void setTiLiConfig(String gameId, String value){
        // Same no-separator key form; the string is stored as given and the getter returns "" when
        // absent.
        putString("tili_config_" + gameId + getUserid(), value);
    }

    public String getTiLiConfig(String gameId){
        return getString("tili_config_" + gameId + getUserid(), "");
    }

}
