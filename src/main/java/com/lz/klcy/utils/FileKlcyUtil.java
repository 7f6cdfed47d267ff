/*
 * Moves a user's learning data between the local database, flat text files and the server, and
 * imports idiom packages that are downloaded or bundled in assets. Upload and restore mirror each
 * other. checkLocalDataAndUploadData writes each table into klcy_upload as comma-separated records
 * of pipe-separated fields, zips the folder and posts it. checkAndUpdateLocalData asks the server
 * for its data version; when that version is newer, startUpdateLocalData downloads the archive,
 * unzips it into klcy, parses the same files back and hands the lists to DbService.
 * insertCkBagList and insetAssetCkBagIntoLocalData unzip package archives, parse them with
 * getCyBagList and getCyBagDgList, insert the rows and then start an upload. Work runs on
 * ThreadPoolUtils threads, and UI changes go through runOnUiThread.
 */
package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.bean.ExciseInStudyBean;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.bean.StudyPlanBean;
import com.lz.klcy.interfac.IInsetCkBagStatus;
import com.lz.klcy.interfac.IOnFinish;
import com.lz.klcy.interfac.IOnProgress;
import com.lz.klcy.interfac.IOnZipFileStatus;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.CacheUtis.SDCardUtil;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.CkBagLoadingDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static. The state shared between methods is the file-name fields plus the
 * folders under getFilesDir(): klcy_upload, klcy, klcy_extradata, klcyckbag and klcybag. Each
 * operation clears its own folder when it starts, so a second run of the same operation while the
 * first is still working would use the same directory.
 */
public class FileKlcyUtil {

    // 词库相关
    public static String CKNAME = "ck.txt";
    /**
     * Name of the paid-word file inside the archive. Each record has eleven fields:
     * cyid|itime|utime|count|sp|fpy|word|assetid|grouplongname|groupshortname|groupid. The free
     * ck.txt backup uses only the first seven of these, in the same order.
     */
    public static String PAYMONEYCKNAME = "pay_money_ck.txt";
    /**
     * Records in this file are cyid|model. zc.txt and py.txt use the same two-field layout. On
     * restore, cyid is parsed as an int and model is kept as a string.
     */
    public static String KYSNAME = "kys.txt";
    public static String ZHAOCHA = "zc.txt";
    public static String KANPINYIN = "py.txt";
    /**
     * Records are cyid|itime, and both fields are parsed as ints on restore.
     */
    public static String DAKA = "dk.txt";
    /**
     * The backup writes story records as cyid|itime|word|sp. A downloaded or bundled package uses
     * cyid|sp|word instead (see getCyBagDgList), so each parser must read the layout its source
     * writes.
     */
    public static String DIANGU = "dg.txt";
    // 用户信息
    public static String USERNAME = "user.txt";
    /**
     * Records are keytext|valuetext|utime. On restore, utime is parsed whenever a third field is
     * present.
     */
    public static String USERKEYVALUE = "user_key_value.txt";
    /**
     * Nine fields: uid|assetid|exciseid|startindex|endindex|wrongcnt|rightcnt|isfinish|utime. This
     * is the only table whose restore takes uid from the file rather than from the current user
     * id.
     */
    public static String USEREXCISEINFO = "user_excise_info.txt";
    /**
     * Records are assetid|dtime|zhindex|kysindex|zcindex|pyindex.
     */
    public static String USEREXCISEINSTUDYINFO = "user_excise_in_study_mx.txt";
    /**
     * Records are assetid|dtime|groupid|startindex|endindex|currentindex.
     */
    public static String USERSTUDYINFO = "user_asset_study_mx.txt";

    /**
     * Runs entirely on a pool thread. It needs a live MainActivity, a stored user id and a user
     * row whose syncstatus is not 0. It writes twelve table files into klcy_upload, carries over
     * any extra files from klcy_extradata, zips the folder to klcy_upload.zip and posts it.
     * iOnFinish.success() fires only when the server answers with status 0. Every earlier exit
     * calls failed(), including the case where there is nothing to upload.
     */
    public static void checkLocalDataAndUploadData(IOnFinish iOnFinish) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The activity comes from AppManager rather than a parameter, so this works only
                // while MainActivity is registered there. Otherwise the method reports failed() at
                // once.
                Activity mActivity_KLCY = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                if (mActivity_KLCY == null) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                String userid = SharedPreferencesUtil.getInstance((MainActivity) mActivity_KLCY).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                HashMap userInfo = DbService.getInstance((MainActivity) mActivity_KLCY).queryUserDataById(userid);
                if (null == userInfo) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // A missing dataver is treated as version 0. The value is sent unchanged as the
                // "dataver" form field.
                int dataVer = 0;//本地数据版本号
                if (userInfo.containsKey("dataver")) {
                    dataVer = (int) userInfo.get("dataver");//本地数据版本号
                }
                int syncStatus = 0;//是否需要上传标志 0-表示不需要上传，1-表示需要上传
                if (userInfo.containsKey("syncstatus")) {
                    syncStatus = (int) userInfo.get("syncstatus");//是否需要上传标志 0-表示不需要上传，1-表示需要上传
                }
                // syncstatus 0 means nothing has changed since the last upload. That case reports
                // failed(), not success(), but the callers in this class run the same code for
                // both outcomes.
                if (syncStatus == 0) {// 如果不需要上传
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                String filePath = mActivity_KLCY.getFilesDir().getPath();
                if (TextUtils.isEmpty(filePath)) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // The upload has its own folder and zip: a restore running meanwhile unzips and reads "klcy".
                String path = filePath + File.separator + "klcy_upload";
                // Starting from an empty folder means every file in the zip comes from this run. A
                // stale file from an earlier upload cannot slip into the archive.
                File folder = new File(path);
                if (folder.exists() && folder.isDirectory()) {
                    SDCardUtil.deleteDir(folder);//需要上传的时候，先清空本地数据
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // userid must be numeric here. A non-numeric id makes Integer.parseInt throw,
                // which ends the pool task without any callback.
                List<DBbean> ckList = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllData(Integer.parseInt(userid));
                if (null == ckList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // Records are joined without escaping, and the reader splits first on ',' and then
                // on '|'. A round trip keeps a value intact only if it contains neither character.
                // Example: cyid 12, itime 100, utime 200, count 3 gives
                // "12|100|200|3|sp|fpy|word".
                StringBuilder ckBuilder = new StringBuilder();
                for (int i = 0; i < ckList.size(); i++) {
                    DBbean dBbean = ckList.get(i);
                    if (dBbean != null) {
                        String s = dBbean.getCyid() + "|"
                                + dBbean.getItime() + "|"
                                + dBbean.getUtime() + "|"
                                + dBbean.getCount() + "|"
                                + dBbean.getSp() + "|"
                                + dBbean.getFpy() + "|"
                                + dBbean.getWord();
                        // The comma goes in only between list positions. If the last bean is null,
                        // a trailing comma is left behind; the reader skips it as an empty record.
                        if (i < ckList.size() - 1) {
                            s += ",";
                        }
                        ckBuilder.append(s);
                    }
                }
                File cyFile = new File(folder, CKNAME);// 词库相关文件
                // When a write fails the upload stops. Files already written stay in klcy_upload
                // until the next run clears the folder.
                boolean b = writeToFile(ckBuilder.toString(), cyFile);
                if (!b) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // Each value is appended only when its key is present, but the restore reads the
                // fields by position: 1 kysutime, 2 dataver, 3 zcutime, 5 insertassetbag. With
                // every key present, "7|k|4|z|1|1" restores dataver 4. A missing key shifts every
                // later field one slot to the left.
                String userString = userid;
                if (userInfo.containsKey("kysutime")) {
                    userString += "|" + userInfo.get("kysutime");
                }
                if (userInfo.containsKey("dataver")) {
                    userString += "|" + userInfo.get("dataver");
                }
                if (userInfo.containsKey("zcutime")) {
                    userString += "|" + userInfo.get("zcutime");
                }
                if (userInfo.containsKey("syncstatus")) {
                    userString += "|" + userInfo.get("syncstatus");
                }
                if (userInfo.containsKey("insertassetbag")) {
                    userString += "|" + userInfo.get("insertassetbag");
                }
                File userFile = new File(folder, USERNAME);
                boolean b1 = writeToFile(userString, userFile);
                if (!b1) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // Word-game rows: cyid plus model. A row missing cyid still starts with "|"
                // followed by the model.
                List<HashMap> kysList = DbService.getInstance((MainActivity) mActivity_KLCY).queryKYSDataById(userid);
                if (null == kysList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder kysbBuilder = new StringBuilder();
                for (int i = 0; i < kysList.size(); i++) {
                    HashMap hashMap = kysList.get(i);
                    if (hashMap != null) {
                        String s = "";
                        if (hashMap.containsKey("cyid")) {
                            s += hashMap.get("cyid");
                        }
                        if (hashMap.containsKey("model")) {
                            s += "|" + hashMap.get("model");
                        }
                        if (i < kysList.size() - 1) {
                            s += ",";
                        }
                        kysbBuilder.append(s);
                    }
                }
                File kysFile = new File(folder, KYSNAME);
                boolean b2 = writeToFile(kysbBuilder.toString(), kysFile);
                if (!b2) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // Check-in rows: cyid and itime only.
                List<HashMap> dakaList = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllMrdkData(userid);
                if (null == dakaList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder dakaBuilder = new StringBuilder();
                for (int i = 0; i < dakaList.size(); i++) {
                    HashMap hashMap = dakaList.get(i);
                    if (hashMap != null) {
                        String s = "";
                        if (hashMap.containsKey("cyid")) {
                            s += hashMap.get("cyid");
                        }
                        if (hashMap.containsKey("itime")) {
                            s += "|" + hashMap.get("itime");
                        }
                        if (i < dakaList.size() - 1) {
                            s += ",";
                        }
                        dakaBuilder.append(s);
                    }
                }
                File dakaFile = new File(folder, DAKA);
                boolean b4 = writeToFile(dakaBuilder.toString(), dakaFile);
                if (!b4) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }

                // Same cyid|model layout as kys.txt, written to zc.txt.
                List<HashMap> zcList = DbService.getInstance((MainActivity) mActivity_KLCY).queryZcDataById(userid);
                if (null == zcList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder zcBuilder = new StringBuilder();
                for (int i = 0; i < zcList.size(); i++) {
                    HashMap hashMap = zcList.get(i);
                    if (hashMap != null) {
                        String s = "";
                        if (hashMap.containsKey("cyid")) {
                            s += hashMap.get("cyid");
                        }
                        if (hashMap.containsKey("model")) {
                            s += "|" + hashMap.get("model");
                        }
                        if (i < zcList.size() - 1) {
                            s += ",";
                        }
                        zcBuilder.append(s);
                    }
                }
                File zcFile = new File(folder, ZHAOCHA);
                boolean b3 = writeToFile(zcBuilder.toString(), zcFile);
                if (!b3) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                // Same cyid|model layout again, written to py.txt.
                List<HashMap> kpyList = DbService.getInstance((MainActivity) mActivity_KLCY).queryKpyDataById(userid);
                if (null == kpyList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder pyBuilder = new StringBuilder();
                for (int i = 0; i < kpyList.size(); i++) {
                    HashMap hashMap = kpyList.get(i);
                    if (hashMap != null) {
                        String s = "";
                        if (hashMap.containsKey("cyid")) {
                            s += hashMap.get("cyid");
                        }
                        if (hashMap.containsKey("model")) {
                            s += "|" + hashMap.get("model");
                        }
                        if (i < kpyList.size() - 1) {
                            s += ",";
                        }
                        pyBuilder.append(s);
                    }
                }
                File pyFile = new File(folder, KANPINYIN);
                boolean b5 = writeToFile(pyBuilder.toString(), pyFile);
                if (!b5) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                // Story rows are written as cyid|itime|word|sp. The restore reads word from index
                // 2 and sp from index 3 to match.
                List<HashMap> dgList = DbService.getInstance((MainActivity) mActivity_KLCY).queryDgDataById(userid);
                if (null == dgList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder dgBuilder = new StringBuilder();
                for (int i = 0; i < dgList.size(); i++) {
                    HashMap hashMap = dgList.get(i);
                    if (hashMap != null) {
                        String s = "";
                        if (hashMap.containsKey("cyid")) {
                            s += hashMap.get("cyid");
                        }
                        if (hashMap.containsKey("itime")) {
                            s += "|" + hashMap.get("itime");
                        }
                        if (hashMap.containsKey("word")) {
                            s += "|" + hashMap.get("word");
                        }
                        if (hashMap.containsKey("sp")) {
                            s += "|" + hashMap.get("sp");
                        }
                        if (i < dgList.size() - 1) {
                            s += ",";
                        }
                        dgBuilder.append(s);
                    }
                }
                File dgFile = new File(folder, DIANGU);
                boolean b6 = writeToFile(dgBuilder.toString(), dgFile);
                if (!b6) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                // Like ck.txt, this needs a numeric user id. The four trailing asset and group
                // fields let the restore rebuild each paid entry's package link.
                List<DBbean> dbBeans = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllPayMoneyCkData(Integer.parseInt(userid));
                if (null == dbBeans) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder payMoneyCKBuilder = new StringBuilder();
                for (int i = 0; i < dbBeans.size(); i++) {
                    DBbean bean = dbBeans.get(i);
                    if (bean != null) {
                        String s = bean.getCyid() + "|"
                                + bean.getItime() + "|"
                                + bean.getUtime() + "|"
                                + bean.getCount() + "|"
                                + bean.getSp() + "|"
                                + bean.getFpy() + "|"
                                + bean.getWord() + "|"
                                + bean.getAssetid() + "|"
                                + bean.getGrouplongname() + "|"
                                + bean.getGroupshortname() + "|"
                                + bean.getGroupid();
                        if (i < dbBeans.size() - 1) {
                            s += ",";
                        }
                        payMoneyCKBuilder.append(s);
                    }
                }
                File payMoneyCKFile = new File(folder, PAYMONEYCKNAME);
                boolean b7 = writeToFile(payMoneyCKBuilder.toString(), payMoneyCKFile);
                if (!b7) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }

                /**
                 * keytext text,
                 ValueText text,
                 utime int
                 */
                List<HashMap> keyValueList = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllUserKeyValueData(userid);
                // A null list means the query itself failed, so the upload aborts. An empty list
                // only produces an empty file.
                if (null == keyValueList) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder keyValueBuilder = new StringBuilder();
                for (int i = 0; i < keyValueList.size(); i++) {
                    HashMap map = keyValueList.get(i);
                    if (map != null) {
                        String s = "";
                        if (map.containsKey("keytext")) {
                            s += map.get("keytext");
                        }
                        if (map.containsKey("valuetext")) {
                            s += "|" + map.get("valuetext");
                        }
                        if (map.containsKey("utime")) {
                            s += "|" + map.get("utime");
                        }
                        if (i < keyValueList.size() - 1) {
                            s += ",";
                        }
                        keyValueBuilder.append(s);
                    }
                }
                File keyValueFile = new File(folder, USERKEYVALUE);
                boolean b8 = writeToFile(keyValueBuilder.toString(), keyValueFile);
                if (!b8) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }

                // uid is written first and taken from the bean, not from the current user id.
                List<ExciseInfoBean> exciseLIst = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllExciseInfoData(userid);
                if (null == exciseLIst) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder exciseBuilder = new StringBuilder();
                for (int i = 0; i < exciseLIst.size(); i++) {
                    ExciseInfoBean infoBean = exciseLIst.get(i);
                    if (infoBean != null) {
                        String s = infoBean.getUid() + "|"
                                + infoBean.getAssetid() + "|"
                                + infoBean.getExciseid() + "|"
                                + infoBean.getStartindex() + "|"
                                + infoBean.getEndindex() + "|"
                                + infoBean.getWrongcnt() + "|"
                                + infoBean.getRightcnt() + "|"
                                + infoBean.getIsfinish() + "|"
                                + infoBean.getUtime();
                        if (i < exciseLIst.size() - 1) {
                            s += ",";
                        }
                        exciseBuilder.append(s);
                    }
                }
                File exciseFile = new File(folder, USEREXCISEINFO);
                boolean b9 = writeToFile(exciseBuilder.toString(), exciseFile);
                if (!b9) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                // Study-plan rows. uid is left out and filled from the current user on restore.
                List<StudyPlanBean> planBeans = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllStudyPlanListBean(userid);
                if (null == planBeans) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder studyPlanBuilder = new StringBuilder();
                for (int i = 0; i < planBeans.size(); i++) {
                    StudyPlanBean planBean = planBeans.get(i);
                    if (planBean != null) {
                        String s = planBean.getAssetid() + "|"
                                + planBean.getDtime() + "|"
                                + planBean.getGroupid() + "|"
                                + planBean.getStartindex() + "|"
                                + planBean.getEndindex() + "|"
                                + planBean.getCurrentindex();
                        if (i < planBeans.size() - 1) {
                            s += ",";
                        }
                        studyPlanBuilder.append(s);
                    }
                }
                File studyPlanFile = new File(folder, USERSTUDYINFO);
                boolean b10 = writeToFile(studyPlanBuilder.toString(), studyPlanFile);
                if (!b10) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                /**当前情况下需要保存的字段如下：
                 zhindex int,
                 kysindex int,
                 zcindex int,
                 pyindex int,
                 dtime int,
                 assetid int
                 */
                List<ExciseInStudyBean> exciseInStudyBeans = DbService.getInstance((MainActivity) mActivity_KLCY).queryAllExciseInStudyBean(userid);
                // Per-day exercise positions. As with the study plan, uid comes from the current
                // user on restore.
                if (null == exciseInStudyBeans) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                StringBuilder exciseInStartinfoBuilder = new StringBuilder();
                for (int i = 0; i < exciseInStudyBeans.size(); i++) {
                    ExciseInStudyBean bean = exciseInStudyBeans.get(i);
                    if (bean != null) {
                        String s = bean.getAssetid() + "|"
                                + bean.getDtime() + "|"
                                + bean.getZhindex() + "|"
                                + bean.getKysindex() + "|"
                                + bean.getZcindex() + "|"
                                + bean.getPyindex();
                        if (i < exciseInStudyBeans.size() - 1) {
                            s += ",";
                        }
                        exciseInStartinfoBuilder.append(s);
                    }
                }
                File exciseInStartInfo = new File(folder, USEREXCISEINSTUDYINFO);
                boolean b11 = writeToFile(exciseInStartinfoBuilder.toString(), exciseInStartInfo);
                if (!b11) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }


                // klcy_extradata holds the files a previous restore did not parse. Copying them
                // into the upload folder keeps them on the server.
                String extratData = filePath + "/klcy_extradata";//词库数据源
                File extraFolder = new File(extratData);
                if (extraFolder.exists() && extraFolder.isDirectory()) {
                    File[] files = extraFolder.listFiles();
                    String savePath = path;
                    // The folder listing is taken once, before the loop. It contains exactly the
                    // twelve files written above, which the extra copies must not overwrite.
                    String[] list = folder.list();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file == null || !file.isFile()) {
                            continue;
                        }
                        String name = file.getName();
                        boolean isLocaleData = false;
                        if (list != null) {
                            for (String str : list) {
                                if (!TextUtils.isEmpty(str) && str.equals(name)) {
                                    isLocaleData = true;
                                    break;
                                }
                            }
                        }
                        // Only names not produced by this run are copied. A copy failure is
                        // ignored because copySdcardFile's result is not checked.
                        if (!isLocaleData) {// 如果不是本地数据
                            copySdcardFile(files[i].getPath(), savePath + "/" + files[i].getName());
                        }
                    }
                }

                // The old archive is deleted before zipping, so a stale zip cannot be posted if
                // ZipKLCYUtil.zip writes nothing.
                File zipFile = new File(filePath + File.separator + "klcy_upload.zip");
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                boolean zip = ZipKLCYUtil.zip(folder, zipFile);
                if (!zip) {
                    if (iOnFinish != null) iOnFinish.failed();
                    return;
                }
                // The counts are the sizes of the lists the queries returned, including any null
                // entries. They are not the number of records written.
                String ckCount = ckList.size() + "";
                String storyCnt = dgList.size() + "";
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "uploadUserCK");
                map.put("dataver", dataVer + "");
                map.put("ckcnt", ckCount);
                map.put("storycnt", storyCnt);
                // The zip is posted with action uploadUserCK together with the local data version
                // and counts. Completion is reported only from this callback.
                HttpUtil.getInstance().postFile((MainActivity) mActivity_KLCY, "https://app.idiomgame.example//webservice/game/chengyu.ashx", map, "",
                        zipFile, new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                if (TextUtils.isEmpty(result)) {
                                    if (iOnFinish != null) iOnFinish.failed();
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(result);
                                // A reply without "status" counts as failure here, because the
                                // default is -1. The restore path defaults to 0 instead.
                                int status = -1;
                                if (jsonObject.has("status")) {
                                    status = jsonObject.getInt("status");
                                }
                                if (status == 0) {
                                    // 同步成功，把syncstatus改为0。
                                    DbService.getInstance((MainActivity) mActivity_KLCY).insertUserData(userid, "syncstatus", 0);
                                    if (iOnFinish != null) iOnFinish.success();
                                } else {
                                    if (iOnFinish != null) iOnFinish.failed();
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                if (iOnFinish != null) iOnFinish.failed();
                            }
                        });
            }
        });
    }

    /**
     * Fire-and-forget form. Every callback site above checks iOnFinish for null, so passing null
     * is allowed.
     */
    public static void checkLocalDataAndUploadData() {
        checkLocalDataAndUploadData(null);
    }

    /**
     * Ignores an IOException from close(). Each finally block calls it after an explicit close,
     * and closing an already-closed stream has no further effect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns true only after the text has been written, flushed and closed. A null file returns
     * false, and a null or empty string creates an empty file. An IOException is logged and gives
     * false.
     */
    private static boolean writeToFile(String writeStr, File file) {
        if (file == null) {
            return false;
        }
        boolean isSuccess = false;
        if (TextUtils.isEmpty(writeStr)) {
            writeStr = "";
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Uses the platform default charset. fileToString reads with the same default, so both
            // sides agree on one device.
            OutputStreamWriter osw = new OutputStreamWriter(out);
            osw.write(writeStr);
            osw.flush();
            // Closing the writer also closes out. The later closeQuietly(out) then has no effect.
            osw.close();
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
        return isSuccess;
    }

    /**
     * @return 将文件内容读取为String
     */
    public static String fileToString(File file) {
        // Returns "" for a null file and for any read error, so callers cannot tell a missing file
        // from an empty one.
        if (file == null) {
            return "";
        }
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine drops line breaks and the lines are concatenated. Since records are split
            // only on commas, line breaks inside a file do not change the parsed result.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(fin);
        }
    }

    /**
     * Asks the server for the user's stored data version and archive location. The actual
     * comparison and download happen in startUpdateLocalData. Like the upload, it needs a live
     * MainActivity, a stored user id and a user row.
     */
    public static void checkAndUpdateLocalData(IOnFinish iOnFinish) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Activity mActivity_KLCY = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
                if (mActivity_KLCY == null) {
                    return;
                }
                String userid = SharedPreferencesUtil.getInstance((MainActivity) mActivity_KLCY).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                HashMap userInfo = DbService.getInstance((MainActivity) mActivity_KLCY).queryUserDataById(userid);
                if (null == userInfo) {
                    return;
                }
                int dataVer = 0;//本地数据版本号
                if (userInfo.containsKey("dataver")) {
                    dataVer = (int) userInfo.get("dataver");//本地数据版本号
                }
                // A copy of dataVer that the HTTP callback can capture, because the callback may
                // only capture effectively final locals.
                int finalLocalDataVer = dataVer;
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "getUserCKInfo");
                HttpUtil.getInstance().postFormRequest((MainActivity) mActivity_KLCY, "https://app.idiomgame.example//webservice/game/chengyu.ashx", map, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            if (iOnFinish != null) iOnFinish.failed();
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without "status" counts as success here, the opposite of the
                        // upload's default of -1.
                        int status = 0;
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (status == 0) {
                            // A missing "dataver" becomes "0". Then a local version of 0 or more
                            // counts as up to date, and no download starts.
                            String dataver = "0";
                            if (jsonObject.has("dataver")) {
                                dataver = jsonObject.getString("dataver");
                            }
                            String datafile = "";
                            if (jsonObject.has("datafile")) {
                                datafile = jsonObject.getString("datafile");
                            }
                            // Runs on whatever thread HttpUtil calls back on. Any work that
                            // touches the UI inside startUpdateLocalData is posted with
                            // runOnUiThread.
                            startUpdateLocalData((MainActivity) mActivity_KLCY, dataver, finalLocalDataVer, datafile, iOnFinish);
                        } else {
                            if (iOnFinish != null) iOnFinish.failed();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (iOnFinish != null) iOnFinish.failed();
                    }
                });
            }
        });
    }

    /**
     * Decides from the two versions whether to do nothing, upload or download. A download goes
     * into klcy.zip, is unzipped into klcy, is parsed back into the same twelve tables and is
     * restored through DbService.resumeAllLocalData, while the loading view shows progress.
     */
    private static void startUpdateLocalData(MainActivity mActivity_KLCY, String serverDataVer, int locDataVer, String dataFile, IOnFinish iOnFinish) {
        if (mActivity_KLCY == null || TextUtils.isEmpty(serverDataVer)) {
            if (iOnFinish != null) iOnFinish.failed();
            return;
        }
        // Examples: server 5 and local 5 reports success with nothing else. Server 4 and local 5
        // reports success and also starts an upload with no callback. Server 6 and local 5 goes on
        // to download. A non-numeric serverDataVer makes parseInt throw.
        if (Integer.parseInt(serverDataVer) <= locDataVer) {
            if (iOnFinish != null) iOnFinish.success();
            if (Integer.parseInt(serverDataVer) < locDataVer) {
                checkLocalDataAndUploadData();
            }
            return;
        }
        if (TextUtils.isEmpty(dataFile)) {
            if (iOnFinish != null) iOnFinish.failed();
            return;
        }
        // The loading view is shown only after the version check, so the equal-version and upload
        // paths never show it.
        mActivity_KLCY.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity_KLCY.setLoadingDataVisibility(true);
            }
        });
        String klcyDir = mActivity_KLCY.getFilesDir().getPath();
        String useridString = SharedPreferencesUtil.getInstance(mActivity_KLCY).getUserid();
        if (TextUtils.isEmpty(klcyDir) || TextUtils.isEmpty(useridString)) {// klcy文件夹
            return;
        }
        // A leftover archive is removed first, so the download always writes a fresh file at this
        // path.
        String finalPath = klcyDir + "/" + "klcy.zip";
        File folder = new File(finalPath);
        if (folder.exists()) {
            folder.delete();
        }
        // Only completed and error act. pending, progress, paused and warn are left empty, so the
        // round progress does not move during the transfer itself.
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                mActivity_KLCY.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The round progress follows fixed steps: 5 after the download, 8 after
                        // the unzip, 16 after parsing, 16 to 360 while the database is restored,
                        // and 360 at the end. An unzip error also jumps to 360.
                        mActivity_KLCY.setRoundProgress(8 - 3);
                    }
                });
                // Unzipping and parsing run on a pool thread instead of inside the download
                // callback.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // unZip deletes and recreates klcy first, so only files from this archive
                        // are parsed.
                        unZip(finalPath, mActivity_KLCY.getFilesDir().getPath() + "/klcy", new IOnZipFileStatus() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onError(String err) {
                                mActivity_KLCY.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity_KLCY.setRoundProgress(360);
                                        if (iOnFinish != null) iOnFinish.failed();
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                                mActivity_KLCY.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity_KLCY.setRoundProgress(8);
                                    }
                                });
                                // The archive is no longer needed once it has been extracted.
                                File file = new File(finalPath);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                                // Fields are read by position. Empty numeric fields are left
                                // unset, while sp, fpy and word are stored even when empty.
                                // Example: "12|100|200|3|a|b|c" gives cyid 12, itime 100, utime
                                // 200, count 3.
                                List<DBbean> ckList = new ArrayList<>();
                                File ckFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + CKNAME);
                                if (ckFile.exists() && ckFile.isFile()) {// 词库
                                    String s = fileToString(ckFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    DBbean dBbean = new DBbean();
                                                    // uid always comes from the signed-in user, not from
                                                    // the file. The backup format does not store it for
                                                    // this table.
                                                    dBbean.setUid(Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        dBbean.setCyid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        dBbean.setItime(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        dBbean.setUtime(Integer.parseInt(data[2]));
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        dBbean.setCount(Integer.parseInt(data[3]));
                                                    }
                                                    if (data.length > 4) {
                                                        dBbean.setSp(data[4]);
                                                    }
                                                    if (data.length > 5) {
                                                        dBbean.setFpy(data[5]);
                                                    }
                                                    if (data.length > 6) {
                                                        dBbean.setWord(data[6]);
                                                    }

                                                    ckList.add(dBbean);
                                                }
                                            }
                                        }
                                    }
                                    // Each parsed file is deleted so that only unparsed files
                                    // remain in klcy for the klcy_extradata copy below.
                                    ckFile.delete();
                                }

                                File userFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + USERNAME);
                                HashMap<String, Object> userData = new HashMap<>();
                                if (userFile.exists() && userFile.isFile()) {// 用户数据
                                    String s = fileToString(userFile).replace("\uFEFF", "");
                                    // The user file holds a single pipe-separated line. Index 0,
                                    // the stored user id, is ignored in favour of the current one.
                                    String[] split = s.split("\\|");
                                    if (split != null && split.length > 0) {
                                        userData.put("uid", Integer.parseInt(useridString));
                                        if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                                            userData.put("kysutime", split[1]);
                                        }
                                        if (split.length > 2 && !TextUtils.isEmpty(split[2])) {
                                            userData.put("dataver", Integer.parseInt(split[2]));
                                        }
                                        if (split.length > 3 && !TextUtils.isEmpty(split[3])) {
                                            userData.put("zcutime", split[3]);
                                        }
                                        // Always stored as 0, whatever index 4 of the file says.
                                        // The restored data therefore counts as in sync, and
                                        // checkLocalDataAndUploadData returns early until the flag
                                        // is set again. The restored dataver becomes the new local
                                        // version.
                                        userData.put("syncstatus", 0);
                                        if (split.length > 5 && !TextUtils.isEmpty(split[5])) {
                                            userData.put("insertassetbag", split[5]);
                                        }
                                    }
                                    userFile.delete();
                                }

                                File kysFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + KYSNAME);
                                // Word-game rows restore as maps of uid, cyid and model. A row
                                // whose first field is empty still gets uid and, when present,
                                // model.
                                List<HashMap> kysList = new ArrayList<>();
                                if (kysFile.exists() && kysFile.isFile()) {// 看一看
                                    String s = fileToString(kysFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    hashMap.put("uid", Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        hashMap.put("cyid", Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        hashMap.put("model", data[1]);
                                                    }
                                                    kysList.add(hashMap);
                                                }
                                            }
                                        }
                                    }
                                    kysFile.delete();
                                }

                                File zcFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + ZHAOCHA);
                                // Same parse as kys.txt, read from zc.txt.
                                List<HashMap> zcList = new ArrayList<>();
                                if (zcFile.exists() && zcFile.isFile()) {// 找错
                                    String s = fileToString(zcFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    hashMap.put("uid", Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        hashMap.put("cyid", Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        hashMap.put("model", data[1]);
                                                    }
                                                    zcList.add(hashMap);
                                                }
                                            }
                                        }
                                    }
                                    zcFile.delete();
                                }

                                File kpyFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + KANPINYIN);
                                // Same parse again, read from py.txt.
                                List<HashMap> kpyList = new ArrayList<>();
                                if (kpyFile.exists() && kpyFile.isFile()) {// 看拼音
                                    String s = fileToString(kpyFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    hashMap.put("uid", Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        hashMap.put("cyid", Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        hashMap.put("model", data[1]);
                                                    }
                                                    kpyList.add(hashMap);
                                                }
                                            }
                                        }
                                    }
                                    kpyFile.delete();
                                }


                                File dakaFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + DAKA);
                                // Check-in rows: itime is parsed as an int, unlike model in the
                                // three files above.
                                List<HashMap> dakaList = new ArrayList<>();
                                if (dakaFile.exists() && dakaFile.isFile()) {// 打卡
                                    String s = fileToString(dakaFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    hashMap.put("uid", Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        hashMap.put("cyid", Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        hashMap.put("itime", Integer.parseInt(data[1]));
                                                    }
                                                    dakaList.add(hashMap);
                                                }
                                            }
                                        }
                                    }
                                    dakaFile.delete();
                                }


                                File dgFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + DIANGU);
                                // Backup story layout cyid|itime|word|sp. Fields 2 and 3 are
                                // stored only when non-empty.
                                List<DBbean> dgList = new ArrayList<>();
                                if (dgFile.exists() && dgFile.isFile()) {// 典故
                                    String s = fileToString(dgFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    DBbean dBbean = new DBbean();
                                                    dBbean.setUid(Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        dBbean.setCyid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        dBbean.setItime(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        dBbean.setWord(data[2]);
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        dBbean.setSp(data[3]);
                                                    }

                                                    dgList.add(dBbean);
                                                }
                                            }
                                        }
                                    }
                                    dgFile.delete();
                                }


                                // Paid words are read with the eleven-field layout the upload
                                // writes, including assetid and the group fields at indexes 7 to
                                // 10.
                                List<DBbean> payMoneyCKList = new ArrayList<>();//付费词库list
                                File payMoneyCKFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + PAYMONEYCKNAME);
                                if (payMoneyCKFile.exists() && payMoneyCKFile.isFile()) {
                                    String s = fileToString(payMoneyCKFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    DBbean dBbean = new DBbean();
                                                    dBbean.setUid(Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        dBbean.setCyid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        dBbean.setItime(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        dBbean.setUtime(Integer.parseInt(data[2]));
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        dBbean.setCount(Integer.parseInt(data[3]));
                                                    }
                                                    if (data.length > 4) {
                                                        dBbean.setSp(data[4]);
                                                    }
                                                    if (data.length > 5) {
                                                        dBbean.setFpy(data[5]);
                                                    }
                                                    if (data.length > 6) {
                                                        dBbean.setWord(data[6]);
                                                    }
                                                    if (data.length > 7 && !TextUtils.isEmpty(data[7])) {
                                                        dBbean.setAssetid(Integer.parseInt(data[7]));
                                                    }
                                                    if (data.length > 8) {
                                                        dBbean.setGrouplongname(data[8]);
                                                    }
                                                    if (data.length > 9) {
                                                        dBbean.setGroupshortname(data[9]);
                                                    }
                                                    if (data.length > 10) {
                                                        dBbean.setGroupid(Integer.parseInt(data[10]));
                                                    }

                                                    payMoneyCKList.add(dBbean);
                                                }
                                            }
                                        }
                                    }
                                    payMoneyCKFile.delete();
                                }


                                /**
                                 keytext text,
                                 ValueText text,
                                 utime int
                                 */
                                File keyValueFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + USERKEYVALUE);
                                // The value and utime fields are taken by position. An empty
                                // keytext is left out of the map, but the row is still added.
                                List<HashMap> userKeyValueList = new ArrayList<>();// 用户键值数据
                                if (keyValueFile.exists() && keyValueFile.isFile()) {// 用户键值数据
                                    String s = fileToString(keyValueFile).replace("\uFEFF", "");
                                    String[] split = s.split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    HashMap<String, Object> hashMap = new HashMap<>();
                                                    hashMap.put("uid", Integer.parseInt(useridString));
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        hashMap.put("keytext", data[0]);
                                                    }
                                                    if (data.length > 1) {
                                                        hashMap.put("valuetext", data[1]);
                                                    }
                                                    if (data.length > 2) {
                                                        hashMap.put("utime", Integer.parseInt(data[2]));
                                                    }
                                                    userKeyValueList.add(hashMap);
                                                }
                                            }
                                        }
                                    }
                                    keyValueFile.delete();
                                }

                                /**uid int,
                                 assetid int,
                                 exciseid int,
                                 startindex int,
                                 endindex int,
                                 wrongcnt int,
                                 rightcnt int,
                                 isfinish int,
                                 utime int*/
                                File exciseInfoFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + USEREXCISEINFO);
                                // The only restore loop that does not set uid from the current
                                // user. It keeps the uid written in the file.
                                List<ExciseInfoBean> exciseList = new ArrayList<>();// 用户习题信息数据
                                if (exciseInfoFile.exists() && exciseInfoFile.isFile()) {// 用户习题信息数据
                                    String[] split = fileToString(exciseInfoFile).replace("\uFEFF", "").split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    ExciseInfoBean infoBean = new ExciseInfoBean();
                                                    if (!TextUtils.isEmpty(data[0])) {
                                                        infoBean.setUid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        infoBean.setAssetid(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        infoBean.setExciseid(Integer.parseInt(data[2]));
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        infoBean.setStartindex(Integer.parseInt(data[3]));
                                                    }
                                                    if (data.length > 4 && !TextUtils.isEmpty(data[4])) {
                                                        infoBean.setEndindex(Integer.parseInt(data[4]));
                                                    }
                                                    if (data.length > 5 && !TextUtils.isEmpty(data[5])) {
                                                        infoBean.setWrongcnt(Integer.parseInt(data[5]));
                                                    }
                                                    if (data.length > 6 && !TextUtils.isEmpty(data[6])) {
                                                        infoBean.setRightcnt(Integer.parseInt(data[6]));
                                                    }
                                                    if (data.length > 7 && !TextUtils.isEmpty(data[7])) {
                                                        infoBean.setIsfinish(Integer.parseInt(data[7]));
                                                    }
                                                    if (data.length > 8 && !TextUtils.isEmpty(data[8])) {
                                                        infoBean.setUtime(Integer.parseInt(data[8]));
                                                    }
                                                    exciseList.add(infoBean);
                                                }
                                            }
                                        }
                                    }
                                    exciseInfoFile.delete();
                                }


                                File userStudyPlanFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + USERSTUDYINFO);
                                // Study-plan rows get the current user's uid plus up to six
                                // positional ints.
                                List<StudyPlanBean> userStudyPlanList = new ArrayList<>();// 用户学习计划数据
                                if (userStudyPlanFile.exists() && userStudyPlanFile.isFile()) {// 用户学习计划数据
                                    String[] split = fileToString(userStudyPlanFile).replace("\uFEFF", "").split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    StudyPlanBean planBean = new StudyPlanBean();
                                                    planBean.setUid(Integer.parseInt(useridString));
                                                    if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
                                                        planBean.setAssetid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        planBean.setDtime(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        planBean.setGroupid(Integer.parseInt(data[2]));
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        planBean.setStartindex(Integer.parseInt(data[3]));
                                                    }
                                                    if (data.length > 4 && !TextUtils.isEmpty(data[4])) {
                                                        planBean.setEndindex(Integer.parseInt(data[4]));
                                                    }
                                                    if (data.length > 5 && !TextUtils.isEmpty(data[5])) {
                                                        planBean.setCurrentindex(Integer.parseInt(data[5]));
                                                    }

                                                    userStudyPlanList.add(planBean);
                                                }
                                            }
                                        }
                                    }
                                    userStudyPlanFile.delete();
                                }


                                File exciseInStudyInfoFile = new File(mActivity_KLCY.getFilesDir().getPath() + "/klcy/" + USEREXCISEINSTUDYINFO);
                                // Per-day exercise rows get the current user's uid plus up to six
                                // positional ints.
                                List<ExciseInStudyBean> exciseInStudybeans = new ArrayList<>();// 每次学的数据
                                if (exciseInStudyInfoFile.exists() && exciseInStudyInfoFile.isFile()) {// 每次学的数据
                                    String[] split = fileToString(exciseInStudyInfoFile).replace("\uFEFF", "").split(",");
                                    if (split != null && split.length > 0) {
                                        for (String line : split) {
                                            if (!TextUtils.isEmpty(line)) {
                                                String[] data = line.split("\\|");
                                                if (data != null && data.length > 0) {
                                                    ExciseInStudyBean inStudyBean = new ExciseInStudyBean();
                                                    inStudyBean.setUid(Integer.parseInt(useridString));
                                                    if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
                                                        inStudyBean.setAssetid(Integer.parseInt(data[0]));
                                                    }
                                                    if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                                        inStudyBean.setDtime(Integer.parseInt(data[1]));
                                                    }
                                                    if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                                        inStudyBean.setZhindex(Integer.parseInt(data[2]));
                                                    }
                                                    if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                                        inStudyBean.setKysindex(Integer.parseInt(data[3]));
                                                    }
                                                    if (data.length > 4 && !TextUtils.isEmpty(data[4])) {
                                                        inStudyBean.setZcindex(Integer.parseInt(data[4]));
                                                    }
                                                    if (data.length > 5 && !TextUtils.isEmpty(data[5])) {
                                                        inStudyBean.setPyindex(Integer.parseInt(data[5]));
                                                    }

                                                    exciseInStudybeans.add(inStudyBean);
                                                }
                                            }
                                        }
                                    }
                                    exciseInStudyInfoFile.delete();
                                }

                                // 把剩余的数据文件copy到klcy_extradata文件夹下
                                final String extratDataPath = mActivity_KLCY.getFilesDir().getPath() + "/klcy_extradata";
                                final File extraDataFofloder = new File(extratDataPath);
                                if (extraDataFofloder.exists() && extraDataFofloder.isDirectory()) {
                                    SDCardUtil.deleteDir(extraDataFofloder);
                                }
                                if (!extraDataFofloder.exists()) {
                                    extraDataFofloder.mkdirs();
                                }
                                // copy() recurses into subfolders, so any folder inside the
                                // archive is carried over as well.
                                copy(mActivity_KLCY.getFilesDir().getPath() + "/klcy", mActivity_KLCY.getFilesDir().getPath() + "/klcy_extradata");

                                mActivity_KLCY.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity_KLCY.setRoundProgress(16);
                                    }
                                });

                                // All twelve lists go to DbService in one call. Progress and
                                // completion come back through the two listeners.
                                DbService.getInstance((MainActivity) mActivity_KLCY).resumeAllLocalData(
                                        ckList, userData, kysList, zcList, kpyList, dakaList, dgList, payMoneyCKList,
                                        userKeyValueList, exciseList, userStudyPlanList, exciseInStudybeans
                                        , new IOnProgress() {
                                    int roundProgress = 16;

                                    @Override
                                    public void onProgress(int progress) {
                                        if (progress > 0 && progress <= 100) {
                                            // Maps DbService progress from 1 to 100 onto 16 to
                                            // 360. For example, 50 gives (int)(0.5 * 344) + 16 =
                                            // 188. Values outside 1 to 100 resend the previous
                                            // figure.
                                            roundProgress = (int) (progress * 1.0f / 100 * 344) + 16;
                                        }
                                        final int finalRoundProgress = roundProgress;
                                        mActivity_KLCY.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity_KLCY.setRoundProgress(finalRoundProgress);
                                            }
                                        });
                                    }
                                }, new IOnFinish() {
                                    @Override
                                    public void success() {
                                        mActivity_KLCY.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // success() is called on the UI thread together with
                                                // the final step, while failed() is called on
                                                // whatever thread DbService uses.
                                                mActivity_KLCY.setRoundProgress(360);
                                                if (iOnFinish != null) iOnFinish.success();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failed() {
                                        if (iOnFinish != null) iOnFinish.failed();
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                // A download error reports failure straight away. No retry remains beyond the
                // single one configured below.
                Log.e("fewf", "error: " + e.getMessage());
                if (iOnFinish != null) iOnFinish.failed();
            }

            @Override
            protected void warn(final BaseDownloadTask task) {
            }
        };
        // The server's datafile value is URL-decoded before it is used as the download address.
        // The task retries once and is queued under this listener.
        FileDownloader.getImpl().create(URLDecoder.decode(dataFile))
                .setPath(finalPath)
                .setAutoRetryTimes(1)// 自动重试次数
                .setListener(fileDownloadListener)
                .asInQueueTask().enqueue();
        // Starts the tasks queued with this listener. false selects parallel rather than serial
        // mode, which makes no difference for a single task.
        FileDownloader.getImpl().start(fileDownloadListener, false);
    }

    /**
     * Extracts a zip into savePath, which is emptied first. Callbacks run synchronously on the
     * calling thread. onComplete fires only after every entry has been written, and an empty path
     * or any exception calls onError instead. Files extracted before an error stay on disk.
     */
    private static void unZip(String targetZipPath, String savePath, IOnZipFileStatus listener) {
        if (TextUtils.isEmpty(targetZipPath) || TextUtils.isEmpty(savePath)) {
            if (listener != null) {
                listener.onError("");
            }
            return;
        }
        ZipInputStream zin = null;
        FileOutputStream out = null;
        try {
            File folder = new File(savePath);
            if (folder.exists() && folder.isDirectory()) {
                SDCardUtil.deleteDir(folder);
            }
            if (!folder.exists()) {
                folder.mkdirs();
            }

            if (listener != null) {
                listener.onStart();
            }
            FileInputStream fileInputStream = new FileInputStream(targetZipPath);
            zin = new ZipInputStream(new BufferedInputStream(fileInputStream));
            // The total uncompressed size is read in a separate pass so that progress can be
            // reported. If it is 0, no progress calls are made.
            long zipTrueSize = getZipTrueSize(targetZipPath);
            int readSize = 0;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                String fileName = entry.getName();
                //判断是否为文件夹，是则去掉末尾的“/”
                boolean isDirectory = false;
                if (entry.isDirectory()) {
                    isDirectory = true;
                    // Directory entries end with "/". For example, "data/" becomes "data" before
                    // the folder is created.
                    fileName = fileName.substring(0, fileName.length() - 1);
                }
                if (isDirectory) {
                    resolveZipEntry(folder, savePath + File.separator + fileName).mkdirs();
                    continue;
                }
                // Every entry path goes through resolveZipEntry. An entry that resolves outside
                // savePath throws, and the whole extraction ends in onError.
                File file = resolveZipEntry(folder, savePath + File.separator + fileName);
                //如果文件不存在就新建
                if (!file.exists()) {
                    // Creates missing parent folders, so an entry such as "a/b/c.txt" works even
                    // when the archive has no directory entries.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // out is replaced for each entry after the previous stream was closed at the end
                // of its loop. The finally block therefore only needs to close the last one.
                out = new FileOutputStream(file);
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = zin.read(buffer)) != -1) {
                    readSize += len;
                    if (zipTrueSize > 0) {
                        // readSize adds up across all entries, so the percentage covers the whole
                        // archive. For example, 512 bytes read of 2048 gives 512*100/2048 = 25.
                        int curProgress = (int) (readSize * 100 / zipTrueSize);
                        if (listener != null) {
                            listener.onProgress(curProgress);
                        }
                    }
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
            zin.close();
            if (listener != null) {
                listener.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            closeQuietly(out);
            closeQuietly(zin);
        }

    }

    /**
     * Returns the file only when its canonical path is the base folder or lies under it. For
     * example, with base /files/klcy the entry "/files/klcy/../x" resolves to /files/x and throws
     * an IOException.
     */
    private static File resolveZipEntry(File baseFolder, String entryPath) throws IOException {
        File file = new File(entryPath);
        String basePath = baseFolder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target folder: " + entryPath);
        }
        return file;
    }

    /**
     * Adds up the uncompressed sizes of all entries. An entry of unknown size reports -1 and
     * lowers the sum. If the archive cannot be opened, 0 or the partial sum is returned.
     */
    private static long getZipTrueSize(String zipFileString) {
        long size = 0;
        ZipFile f = null;
        try {
            f = new ZipFile(zipFileString);
            Enumeration en = f.entries();
            while (en.hasMoreElements()) {
                // The cast is needed because entries() is used as a raw Enumeration.
                size += ((ZipEntry) en.nextElement()).getSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException ignored) {
                }
            }
        }
        return size;
    }

    /**
     * Takes a JSON array of package descriptors and builds one download URL per object. It
     * downloads all of them in parallel into klcyckbag, unzips each one into klcybag, parses the
     * word and story files and inserts them through DbService. It then records the versions, tells
     * the server and starts an upload. The outcome goes to the IInsetCkBagStatus that MainActivity
     * supplies.
     */
    public static void insertCkBagList(String ckbagList) {
        IInsetCkBagStatus iInsetCkBagStatus = null;
        boolean isShowLoadingDialog = false;
        try {
            // The status listener comes from MainActivity. Without it the whole flow still runs,
            // only with no one notified.
            MainActivity mActivity_KLCY = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
            if (mActivity_KLCY != null) {
                iInsetCkBagStatus = mActivity_KLCY.getiInsetCkBagStatus();
            }
            final IInsetCkBagStatus finalIInsetCkBagStatus = iInsetCkBagStatus;
            List<JSONObject> jsonObjectList = new ArrayList<>();
            // Text that is not a JSON array throws and ends in the outer catch. An empty array
            // reports onFailed.
            JSONArray jsonArray = new JSONArray(ckbagList);
            if (jsonArray.length() <= 0) {
                if (finalIInsetCkBagStatus != null)
                    finalIInsetCkBagStatus.onFailed();
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                // Every element must be a JSON object. Any other element type throws
                // ClassCastException, which the outer catch turns into onFailed.
                JSONObject jsonObject = (JSONObject) object;
                jsonObjectList.add(jsonObject);
            }
            if (jsonObjectList.size() <= 0) {
                if (finalIInsetCkBagStatus != null)
                    finalIInsetCkBagStatus.onFailed();
                return;
            }
            final Activity topActivity = AppManager.getInstance().getTopActivity();
            if (topActivity == null) {
                if (finalIInsetCkBagStatus != null)
                    finalIInsetCkBagStatus.onFailed();
                return;
            }
            List<String> listUrls = new ArrayList<>();
            List<String> localZipPaths = new ArrayList<>();
            boolean showLoading = false;
            List<String> listAssetIds = new ArrayList<>();//资源包id
            List<String> listAssetVers = new ArrayList<>();//资源包版本号
            for (int i = 0; i < jsonObjectList.size(); i++) {
                JSONObject jsonObj = jsonObjectList.get(i);
                if (jsonObj == null) {
                    continue;
                }
                // Only the first object's "showloading" decides whether the progress dialog is
                // shown for the whole batch.
                if (i == 0) {
                    int someItem = JsonUtil.getInt(jsonObj, "showloading");//	是否需要显示进度框，1-显示；0-不显示
                    showLoading = someItem != 0;
                    isShowLoadingDialog = showLoading;
                }
                Iterator<String> keys = jsonObj.keys();// 遍历所有键
                HashMap<String, String> paramsHashMap = new HashMap<>();
                String assetid = "", assetver = "";
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object keyObject = jsonObj.get(key);
                        // Only String and Integer values become request parameters. Values of any
                        // other JSON type, such as a long, a double or a boolean, are dropped.
                        if (keyObject instanceof String) {
                            paramsHashMap.put(key, keyObject.toString());
                            if ("assetid".equals(key)) {
                                assetid = keyObject.toString();
                            }
                            if ("assetver".equals(key)) {
                                assetver = keyObject.toString();
                            }
                        } else if (keyObject instanceof Integer) {
                            int intValue = (Integer) keyObject;
                            paramsHashMap.put(key, intValue + "");
                            if ("assetid".equals(key)) {
                                assetid = intValue + "";
                            }
                            if ("assetver".equals(key)) {
                                assetver = intValue + "";
                            }
                        }
                    }
                }
                // Each descriptor's parameters, assetid and assetver included, are added to the
                // download address. The three lists stay index-aligned.
                String downloadFinalReqUrl = HttpUtil.getInstance().joinUrlConfig(topActivity, "https://app.idiomgame.example//webservice/asset/download.ashx", "", paramsHashMap);
                listUrls.add(downloadFinalReqUrl);
                listAssetIds.add(assetid);
                listAssetVers.add(assetver);
            }
            if (listUrls.size() <= 0) {
                if (finalIInsetCkBagStatus != null)
                    finalIInsetCkBagStatus.onFailed();
                return;
            }

            final boolean finalShowLoading = showLoading;
            if (showLoading) {
                CkBagLoadingDialog.getInstance().showCkBagLoading(topActivity);
                CkBagLoadingDialog.getInstance().setDesText("正在加载成语词库");
            }
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Folder setup and starting the downloads run off the calling thread. Every
                    // callback to the listener from here on is posted to the UI thread, except
                    // from the download listener, which calls it directly.
                    final String klcyDir = topActivity.getFilesDir().getPath();
                    String useridString = SharedPreferencesUtil.getInstance(topActivity).getUserid();
                    if (TextUtils.isEmpty(klcyDir) || TextUtils.isEmpty(useridString)) {// klcy文件夹
                        topActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalShowLoading) {
                                    CkBagLoadingDialog.getInstance().dismiss();
                                }
                                if (finalIInsetCkBagStatus != null)
                                    finalIInsetCkBagStatus.onFailed();
                            }
                        });
                        return;
                    }
                    // klcyckbag is emptied first, so only this batch's archives are present when
                    // they are unzipped.
                    final String ckbagPath = klcyDir + "/" + "klcyckbag";
                    File folder = new File(ckbagPath);
                    if (folder.exists() && folder.isDirectory()) {
                        SDCardUtil.deleteDir(folder);
                    }
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    FileDownloadListener fileDownloadListener = new FileDownloadListener() {
                        // Counts completed tasks. The listener instance is shared by every task in
                        // the queue set.
                        int downLoadSuccessCount = 0;

                        @Override
                        protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void completed(final BaseDownloadTask task) {

                            downLoadSuccessCount++;
                            // Download progress is the share of finished tasks. For example, the
                            // 1st of 4 gives (int)(100 * 0.25) = 25, capped at 100.
                            int downLoadProgress = (int) (100 * (downLoadSuccessCount * 1.0f / listUrls.size()) * 1.0f);
                            if (downLoadProgress > 100) {
                                downLoadProgress = 100;
                            }
                            if (finalShowLoading) {
                                //下载进度框
                                CkBagLoadingDialog.getInstance().setLoadingProgress(downLoadProgress);
                            }
                            // Each completion returns early until the last task has finished.
                            // Unzipping starts only once every archive is present.
                            if (downLoadSuccessCount < listUrls.size()) {// 下载未完成
                                return;
                            }

                            // Archives are unzipped one at a time on a pool thread. Because unZip
                            // reports synchronously, each onComplete below runs inside this loop.
                            ThreadPoolUtils.execute(new Runnable() {

                                int unZipSuccessCount = 0;
                                List<String> unZipPaths = new ArrayList<>();// 解压成功的文件路径

                                @Override
                                public void run() {
                                    //执行 解压操作
                                    for (int i = 0; i < localZipPaths.size(); i++) {
                                        final String targetZipPath = localZipPaths.get(i);
                                        String assetid = "";
                                        String assetver = "";
                                        // Recovers the id and version from the local file name.
                                        // For example, "klcyckbag_12_3.zip" becomes
                                        // "klcyckbag_12_3", which splits into [klcyckbag, 12, 3],
                                        // giving assetid 12 and assetver 3.
                                        String[] split = targetZipPath.split("/");
                                        if (split != null && split.length > 0) {
                                            String targetName = split[split.length - 1];
                                            if (!TextUtils.isEmpty(targetName)) {
                                                targetName = targetName.replace(".zip", "");
                                                String[] split1 = targetName.split("_");
                                                if (split1 != null && split1.length >= 3) {
                                                    assetid = split1[1];
                                                    assetver = split1[2];
                                                }
                                            }
                                        }
                                        // A name without both parts, such as "klcyckbag__.zip"
                                        // whose split yields only [klcyckbag], stops the loop and
                                        // reports failure. The remaining archives are not
                                        // unzipped.
                                        if (TextUtils.isEmpty(assetid) || TextUtils.isEmpty(assetver)) {
                                            topActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (finalShowLoading) {
                                                        CkBagLoadingDialog.getInstance().dismiss();
                                                        ToastUtils.showShortToast(topActivity, "资源包下载失败assetid或者assetidver为空");
                                                    }
                                                    if (finalIInsetCkBagStatus != null)
                                                        finalIInsetCkBagStatus.onFailed();
                                                }
                                            });
                                            break;
                                        }
                                        // Each package is extracted into its own
                                        // klcybag/klcyckbag_<id>_<ver> folder. unZip clears only
                                        // that folder, so packages extracted earlier under klcybag
                                        // stay in place.
                                        String unzipFolder = topActivity.getFilesDir().getPath() + "/klcybag/" + "klcyckbag_" + assetid + "_" + assetver;
                                        unZipPaths.add(unzipFolder);
                                        unZip(targetZipPath, unzipFolder, new IOnZipFileStatus() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onProgress(int progress) {
                                            }

                                            @Override
                                            public void onError(String err) {
                                                topActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (finalShowLoading) {
                                                            CkBagLoadingDialog.getInstance().dismiss();
                                                        }
                                                        if (finalIInsetCkBagStatus != null)
                                                            finalIInsetCkBagStatus.onFailed();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onComplete() {
                                                File file = new File(targetZipPath);
                                                if (file.exists() && file.isFile()) {
                                                    file.delete();
                                                }
                                                // The import runs only inside the onComplete that
                                                // brings the count up to the number of archives. If
                                                // any unzip fails or the loop breaks, it never runs.
                                                unZipSuccessCount++;
                                                if (unZipSuccessCount != localZipPaths.size()) {
                                                    return;
                                                }
                                                topActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (finalShowLoading) {
                                                            CkBagLoadingDialog.getInstance().setDesText("加载成功，开始导入");
                                                        }
                                                    }
                                                });
                                                List<List<DBbean>> ckBagList_list = new ArrayList<>();
                                                List<DBbean> ckBagDgList = new ArrayList<>();
                                                for (int j = 0; j < unZipPaths.size(); j++) {
                                                    String unZipPath = unZipPaths.get(j);
                                                    final File unzipFolder = new File(unZipPath);
                                                    // An extracted folder with no files stops the import
                                                    // for the whole batch and reports failure. Nothing
                                                    // from this batch is inserted.
                                                    if (!unzipFolder.isDirectory() || unzipFolder.listFiles() == null || unzipFolder.listFiles().length <= 0) {//词库包无法使用
                                                        topActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (finalShowLoading) {
                                                                    CkBagLoadingDialog.getInstance().dismiss();
                                                                    ToastUtils.showShortToast(topActivity, "资源包获取异常");
                                                                }
                                                                if (finalIInsetCkBagStatus != null)
                                                                    finalIInsetCkBagStatus.onFailed();
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    File ckFile = new File(unZipPath + "/" + CKNAME);
                                                    if (ckFile.exists() && ckFile.isFile()) {// 词库
                                                        // The id comes from the folder name. For example,
                                                        // "klcyckbag_12_3" gives 12, which getCyBagList
                                                        // stores on every word row.
                                                        String assetid = "";
                                                        String[] split = unZipPath.split("/");
                                                        if (split != null && split.length > 0) {
                                                            String targetName = split[split.length - 1];
                                                            if (!TextUtils.isEmpty(targetName)) {
                                                                String[] split1 = targetName.split("_");
                                                                if (split1 != null && split1.length >= 3) {
                                                                    assetid = split1[1];
                                                                }
                                                            }
                                                        }
                                                        List<DBbean> cyBagList = getCyBagList(ckFile, useridString, assetid);
                                                        ckBagList_list.add(cyBagList);
                                                    }
                                                    File dgFile = new File(unZipPath + "/" + DIANGU);
                                                    if (dgFile.exists() && dgFile.isFile()) {// 典故
                                                        // Story rows from all packages are merged into one
                                                        // list, while word rows stay grouped per package.
                                                        List<DBbean> cyBagDgList = getCyBagDgList(dgFile, useridString);
                                                        ckBagDgList.addAll(cyBagDgList);
                                                    }
                                                }
                                                // Success, failure and progress for the database
                                                // insert are reported through the three callbacks
                                                // that follow.
                                                DbService.getInstance(topActivity).insertCkBagFromNetAsset(ckBagList_list, ckBagDgList, new IInsetCkBagStatus() {
                                                    @Override
                                                    public void onSuccess() {
                                                        String assetidStr = "";
                                                        for (int i = 0; i < unZipPaths.size(); i++) {
                                                            String cur_unZipPath = unZipPaths.get(i);
                                                            String assetid = "";
                                                            String assetver = "";
                                                            String[] split = cur_unZipPath.split("/");
                                                            if (split != null && split.length > 0) {
                                                                String targetName = split[split.length - 1];
                                                                if (!TextUtils.isEmpty(targetName)) {
                                                                    String[] split1 = targetName.split("_");
                                                                    if (split1 != null && split1.length >= 3) {
                                                                        assetid = split1[1];
                                                                        assetver = split1[2];
                                                                    }
                                                                }
                                                            }
                                                            if (i == unZipPaths.size() - 1) {
                                                                // Builds "id_ver" pairs joined by commas. For
                                                                // example, packages 12 v3 and 15 v1 give
                                                                // "12_3,15_1".
                                                                assetidStr += assetid + "_" + assetver;
                                                            } else {
                                                                assetidStr += assetid + "_" + assetver + ",";
                                                            }

                                                            // Stores each package's version under the key
                                                            // "assetver_<id>" in the user's key-value data,
                                                            // which is written to the next upload.
                                                            DbService.getInstance(topActivity).insertUserDataKeyValue(SharedPreferencesUtil.getInstance(topActivity).getUserid(), "assetver_" + assetid, assetver);
                                                        }
                                                        // 给服务器返回值
                                                        if (!TextUtils.isEmpty(assetidStr)) {
                                                            HashMap<String, String> hashMap = new HashMap<>();
                                                            hashMap.put("action", "receivedAsset");
                                                            hashMap.put("assetid", assetidStr);
                                                            // The receipt is posted with no callback, and the
                                                            // flow continues without waiting for a reply.
                                                            HttpUtil.getInstance().postFormRequest(topActivity, "https://app.idiomgame.example//webservice/asset/asset.ashx", hashMap, "", null);
                                                        }
                                                        // The upload includes the newly inserted words. Both
                                                        // of its outcomes lead to the same success handling.
                                                        FileKlcyUtil.checkLocalDataAndUploadData(new IOnFinish() {
                                                            @Override
                                                            public void success() {

                                                                topActivity.runOnUiThread(runnable);
                                                            }

                                                            @Override
                                                            public void failed() {
                                                                topActivity.runOnUiThread(runnable);
                                                            }

                                                            // A field initializer runs when the anonymous
                                                            // IOnFinish is created, before success() or failed()
                                                            // can be called, so the field is already set when it
                                                            // is used.
                                                            Runnable runnable = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (finalShowLoading) {
                                                                        CkBagLoadingDialog.getInstance().showSuccess(true);
                                                                    }
                                                                    // The Handler is created on the UI thread inside the
                                                                    // runnable. The listener's onSuccess arrives 2000 ms
                                                                    // after the success state is shown.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (finalIInsetCkBagStatus != null)
                                                                                finalIInsetCkBagStatus.onSuccess();
                                                                        }
                                                                    }, 2000);

                                                                }
                                                            };
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailed() {
                                                        topActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (finalShowLoading) {
                                                                    CkBagLoadingDialog.getInstance().dismiss();
                                                                    ToastUtils.showShortToast(topActivity, "资源包获取异常");
                                                                }
                                                                if (finalIInsetCkBagStatus != null)
                                                                    finalIInsetCkBagStatus.onFailed();
                                                            }
                                                        });
                                                    }
                                                }, new IOnProgress() {
                                                    @Override
                                                    public void onProgress(final int progressRate) {
                                                        topActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Clamps DbService progress to the range 0 to 100
                                                                // before the dialog shows it.
                                                                int shortProgress = progressRate;
                                                                if (shortProgress > 100) {
                                                                    shortProgress = 100;
                                                                }
                                                                if (shortProgress < 0) {
                                                                    shortProgress = 0;
                                                                }
                                                                if (finalShowLoading) {
                                                                    //解析进度框
                                                                    CkBagLoadingDialog.getInstance().setLoadingProgress(shortProgress);
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });

                        }

                        @Override
                        protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        }

                        @Override
                        protected void error(final BaseDownloadTask task, final Throwable e) {
                            // Called for each failed task, so several failures can call onFailed
                            // more than once. The successful tasks never reach the completion
                            // count.
                            if (finalShowLoading) {

                                CkBagLoadingDialog.getInstance().dismiss();
                                ToastUtils.showShortToast(topActivity, "资源包下载失败");
                            }
                            if (finalIInsetCkBagStatus != null)
                                finalIInsetCkBagStatus.onFailed();
                        }

                        @Override
                        protected void warn(final BaseDownloadTask task) {
                        }
                    };
                    // One queue set drives every package download with the shared listener.
                    final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(fileDownloadListener);
                    final List<BaseDownloadTask> tasks = new ArrayList<>();
                    for (int i = 0; i < listUrls.size(); i++) {
                        String cur_assetid = "";
                        String cur_assetver = "";
                        if (i < listAssetIds.size() && i < listAssetVers.size()) {
                            cur_assetid = listAssetIds.get(i);
                            cur_assetver = listAssetVers.get(i);
                        }

                        // The local name puts the id and version into the file name, for example
                        // klcyckbag/klcyckbag_12_3.zip. The unzip step parses them back out of it.
                        String localZipPath = ckbagPath + "/" + "klcyckbag_" + cur_assetid + "_" + cur_assetver + (".zip");
                        // This list is filled before start(), so it is complete and in listUrls
                        // order by the time any completion callback reads it.
                        localZipPaths.add(localZipPath);// 资源包本地路径
                        tasks.add(FileDownloader.getImpl().create(listUrls.get(i)).setPath(localZipPath));
                    }
                    queueSet.disableCallbackProgressTimes(); // 只关心每个任务是否完成，不需要每个任务都回调progress
                    queueSet.setAutoRetryTimes(0); // 下载失败时不自动重试
                    // Turns on FileDownloader's global option that spaces out callbacks to the
                    // main thread.
                    FileDownloader.enableAvoidDropFrame();
                    // downloadTogether runs the tasks in parallel rather than one after another.
                    queueSet.downloadTogether(tasks);
                    queueSet.start();
                }
            });
        } catch (Exception e) {
            // This catch covers only the work before the pool task starts. Errors on the pool
            // thread are reported through the callbacks above.
            if (isShowLoadingDialog) {
                CkBagLoadingDialog.getInstance().dismiss();
            }
            if (iInsetCkBagStatus != null)
                iInsetCkBagStatus.onFailed();
        }

    }

    /**
     * Parses a package word file laid out as
     * cyid|sp|fpy|word|grouplongname|groupshortname|groupid. Any exception, such as a non-numeric
     * cyid, stops parsing and returns the beans read so far. A null file or empty user id gives an
     * empty list.
     */
    public static List<DBbean> getCyBagList(File ckFile, String userid, String assetid) {
        List<DBbean> list = new ArrayList<>();
        try {
            if (ckFile == null || TextUtils.isEmpty(userid)) {
                return list;
            }
            String s = fileToString(ckFile).replace("\uFEFF", "");
            String[] split = s.split(",");
            if (split != null && split.length > 0) {
                for (String line : split) {
                    if (!TextUtils.isEmpty(line)) {
                        String[] data = line.split("\\|");
                        if (data != null && data.length > 0) {
                            DBbean dBbean = new DBbean();
                            dBbean.setUid(Integer.parseInt(userid));
                            if (!TextUtils.isEmpty(data[0])) {
                                // Only cyid is trimmed, so " 105" parses as 105. A space around
                                // groupid would still throw.
                                dBbean.setCyid(Integer.parseInt(data[0].trim()));
                            }
                            // A package carries no timestamps. Every row gets the current Unix
                            // time in seconds as both itime and utime, with count 1.
                            int nowTime = (int) (System.currentTimeMillis() / 1000);//当前时间
                            dBbean.setItime(nowTime);// 加入时间
                            dBbean.setUtime(nowTime);// 最后一次加入时间（同加入时间）
                            dBbean.setCount(1);// 加入次数
                            if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                dBbean.setSp(data[1]);
                            }
                            if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                dBbean.setFpy(data[2]);
                            }
                            if (data.length > 3 && !TextUtils.isEmpty(data[3])) {
                                dBbean.setWord(data[3]);
                            }

                            if (data.length > 4 && !TextUtils.isEmpty(data[4])) {
                                dBbean.setGrouplongname(data[4]);
                            }
                            if (data.length > 5 && !TextUtils.isEmpty(data[5])) {
                                dBbean.setGroupshortname(data[5]);
                            }
                            if (data.length > 6 && !TextUtils.isEmpty(data[6])) {
                                dBbean.setGroupid(Integer.parseInt(data[6]));
                            }
                            // Bundled asset packages pass "" here, which leaves assetid unset.
                            // Downloaded packages pass the id taken from their folder name.
                            if (!TextUtils.isEmpty(assetid)) {
                                dBbean.setAssetid(Integer.parseInt(assetid));
                            }

                            list.add(dBbean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a package story file laid out as cyid|sp|word, a different order from the backup's
     * cyid|itime|word|sp. itime is set to the current time. On an exception, the rows parsed so
     * far are returned.
     */
    public static List<DBbean> getCyBagDgList(File dgFile, String userid) {
        List<DBbean> list = new ArrayList<>();
        try {
            if (dgFile == null || TextUtils.isEmpty(userid)) {
                return list;
            }
            String s = fileToString(dgFile).replace("\uFEFF", "");
            String[] split = s.split(",");
            if (split != null && split.length > 0) {
                for (String line : split) {
                    if (!TextUtils.isEmpty(line)) {
                        String[] data = line.split("\\|");
                        if (data != null && data.length > 0) {
                            DBbean dBbean = new DBbean();
                            dBbean.setUid(Integer.parseInt(userid));
                            if (!TextUtils.isEmpty(data[0])) {
                                dBbean.setCyid(Integer.parseInt(data[0].trim()));
                            }
                            int nowTime = (int) (System.currentTimeMillis() / 1000);//当前时间
                            dBbean.setItime(nowTime);// 加入时间

                            if (data.length > 1 && !TextUtils.isEmpty(data[1])) {
                                dBbean.setSp(data[1]);
                            }
                            if (data.length > 2 && !TextUtils.isEmpty(data[2])) {
                                dBbean.setWord(data[2]);
                            }

                            list.add(dBbean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Imports the free word package bundled in the app's assets. Every path shown here ends in
     * iSuccess.success(), whether the asset is missing, the unzip fails or the insert fails, so
     * callers only learn that the step has finished. On a successful insert, an upload runs before
     * success() is called.
     */
    public static void insetAssetCkBagIntoLocalData(final Context context, final ISuccess iSuccess) {
        if (context == null) {
            if (iSuccess != null) {
                iSuccess.success();
            }
            return;
        }
        // If the archive is not among the assets, the method returns at once with success().
        final String assets_CK_FILE_ZIP_NAME = "asset_free.zip";// 免费资源包zip文件
        // 判断是否在Asset存在这个压缩文件
        if (!ZipKLCYUtil.exitInAsset(context, "", assets_CK_FILE_ZIP_NAME)) {
            if (iSuccess != null) {
                iSuccess.success();
            }
            return;
        }
        // The bundled package is extracted straight into klcybag, not into a per-package
        // subfolder, so ck.txt and dg.txt are read from there.
        final String outPutFilePath = context.getFilesDir().getPath() + "/klcybag";// 压缩包释放的路径
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                ZipKLCYUtil.unZipAssetsFile(context, assets_CK_FILE_ZIP_NAME, outPutFilePath, new IOnZipFileStatus() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(String err) {
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // An extraction that leaves klcybag empty is treated as nothing to import.
                        final File filePath = new File(outPutFilePath + "/");
                        if (!filePath.isDirectory() || filePath.listFiles() == null || filePath.listFiles().length <= 0) {//词库包无法使用
                            if (iSuccess != null) {
                                iSuccess.success();
                            }
                            return;
                        }
                        List<List<DBbean>> ckBagList_list = new ArrayList<>();
                        String useridString = SharedPreferencesUtil.getInstance(context).getUserid();
                        if (TextUtils.isEmpty(useridString)) {
                            if (iSuccess != null) {
                                iSuccess.success();
                            }
                            return;
                        }
                        File ckFile = new File(context.getFilesDir().getPath() + "/klcybag/" + CKNAME);
                        if (ckFile.exists() && ckFile.isFile()) {// 词库
                            List<DBbean> cyBagList = getCyBagList(ckFile, useridString, "");
                            ckBagList_list.add(cyBagList);
                        }
                        // Stays null when the package has no dg.txt, and is passed to DbService as
                        // null.
                        List<DBbean> ckBagDgList = null;
                        File dgFile = new File(context.getFilesDir().getPath() + "/klcybag/" + DIANGU);
                        if (dgFile.exists() && dgFile.isFile()) {// 典故
                            ckBagDgList = getCyBagDgList(dgFile, useridString);
                        }
                        // The progress listener is null because no dialog follows the bundled
                        // import.
                        DbService.getInstance(context).insertCkBagFromLocalAsset(ckBagList_list, ckBagDgList, new IInsetCkBagStatus() {
                            @Override
                            public void onSuccess() {
                                // Marks the user row so the bundled package counts as inserted.
                                // This flag is written to and restored from user.txt at index 5.
                                DbService.getInstance(context).insertUserData(useridString, "insertassetbag", 1);// 意味着已经插入了免费资源包

                                FileKlcyUtil.checkLocalDataAndUploadData(new IOnFinish() {
                                    @Override
                                    public void success() {

                                        if (iSuccess != null) {
                                            iSuccess.success();
                                        }
                                    }

                                    @Override
                                    public void failed() {
                                        if (iSuccess != null) {
                                            iSuccess.success();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailed() {
                                if (iSuccess != null) {
                                    iSuccess.success();
                                }
                            }
                        }, null);
                    }
                });
            }
        });
    }

    /**
     * Copies a folder tree recursively. It returns false only when oldPath does not exist, and
     * errors on single files are not reported. A file path with no listing makes files null.
     */
    public static boolean copy(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {//文件不存在时
            return false;
        }
        File[] files = oldFile.listFiles();
        File newF = new File(newPath);
        if (!newF.exists()) {
            newF.mkdirs();
        }
        // Subfolders recurse with the matching target path. Files go through copySdcardFile, which
        // overwrites any existing target.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {//如果是子文件夹
                copy(files[i].getPath(), newPath + "/" + files[i].getName());
            } else {
                copySdcardFile(files[i].getPath(), newPath + "/" + files[i].getName());
            }

        }
        return true;

    }

    /**
     * 复制单个文件，成功返回0，失败返回-1
     */
    public static int copySdcardFile(String oldPath, String newPath) {
        // Copies bytes from oldPath to newPath, creating or overwriting the target. It returns 0
        // on success and -1 when a stream cannot be opened or a read or write fails. A partial
        // target may be left behind.
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(oldPath);
            fosto = new FileOutputStream(newPath);
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of file. Testing > 0 also stops the loop on a 0-byte read,
            // which a file stream does not return for a non-empty buffer.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            return -1;
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
        }
        return 0;
    }

    /**
     * 以行为单位读取文件，一次读一行
     */
    public static String readStringFromAssets(Context context, String filePath) {
        // Returns "" for a null context or an empty path. An IOException is logged, and the text
        // gathered so far is returned.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        InputStream is = null;
        BufferedReader bufferedReader = null;
        InputStreamReader isr = null;
        AssetManager assetManager = context.getAssets();
        StringBuffer sb = new StringBuffer();
        String str;
        try {

            is = assetManager.open(filePath);
            isr = new InputStreamReader(is);

            bufferedReader = new BufferedReader(isr);

            //一次读一行
            if ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }

            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            bufferedReader.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        // Removes every U+FEFF character, which also strips a leading byte-order mark, the same
        // way the restore and package parsers clean their input.
        return sb.toString().replace("\uFEFF", "");
    }

}
