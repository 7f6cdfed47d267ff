/*
 * Static string constants grouped into nested classes, with no state or behaviour. The top-level
 * fields hold app-id and key values and package-name strings. GameType keys name game modes and
 * are compared with equals, as in KlcyPaihangbangAdapter, so their exact text matters rather than
 * identity. The other nested classes hold scene keys, ad platform and kind keys, and UserData key
 * names. Several groups reuse the same text, so a value alone does not show which group it came
 * from.
 */
package com.lz.klcy.bean;

public class Config {
    //穿山甲appid
    public static final String TT_APPID = "YOUR_TT_APPID";
    //广点通appid
    public static final String GDT_APPID = "YOUR_GDT_APPID";

    public static final String wx_appid = "YOUR_WX_APPID";
    public static final String wx_appkey = "YOUR_WX_APPKEY";
    public static final String ali_appid = "YOUR_ALI_APPID";

    public static final String QZONE_PAGE = "com.qzone";
    public static final String WEIXINAPPPACKAGEQQ = "com.tencent.mobileqq";
    public static final String WeChatPackageName = "com.tencent.mm";

    /**
     * KlcyPaihangbangAdapter compares these with equals against mStringType. There, KYS and PY
     * share one style, while numbered variants such as KYS1 or ZC2 match no branch and get no
     * styling.
     */
    public static class GameType {
        public static final String CG = "cg";
        public static final String KT = "kt";
        public static final String KYS = "kys";
        public static final String KYS1 = "kys1";
        public static final String KYS2 = "kys2";
        public static final String KYS3 = "kys3";
        public static final String PY = "py";
        public static final String PY1 = "py1";
        public static final String PY2 = "py2";
        public static final String PY3 = "py3";
        public static final String JL = "jl";
        public static final String DK = "dk";
        public static final String ZC = "zc";
        public static final String ZC1 = "zc1";
        public static final String ZC2 = "zc2";
        public static final String ZC3 = "zc3";
        public static final String LX = "lx";
        public static final String FYC = "fyc";
        public static final String JYC = "jyc";
        public static final String CJ = "cj";
    }

    /**
     * Each key joins a tl_ or ts_ prefix to a GameType text; for example TL_KYS1 is "tl_" plus
     * KYS1's "kys1". The two groups differ: only ts_ has DK and LX, and only tl_ has the ZC keys.
     */
    public static class TiLiScene{
        public static final String TL_CG = "tl_cg";
        public static final String TL_KT = "tl_kt";
        public static final String TL_KYS1 = "tl_kys1";
        public static final String TL_KYS2 = "tl_kys2";
        public static final String TL_KYS3 = "tl_kys3";
        public static final String TL_PY1 = "tl_py1";
        public static final String TL_PY2 = "tl_py2";
        public static final String TL_PY3 = "tl_py3";
        public static final String TL_JL = "tl_jl";
        public static final String TL_ZC1 = "tl_zc1";
        public static final String TL_ZC2 = "tl_zc2";
        public static final String TL_ZC3 = "tl_zc3";
        public static final String TS_CG = "ts_cg";
        public static final String TS_DK = "ts_dk";
        public static final String TS_JL = "ts_jl";
        public static final String TS_KT = "ts_kt";
        public static final String TS_KYS1 = "ts_kys1";
        public static final String TS_KYS2 = "ts_kys2";
        public static final String TS_KYS3 = "ts_kys3";
        public static final String TS_LX = "ts_lx";
        public static final String TS_PY1 = "ts_py1";
        public static final String TS_PY2 = "ts_py2";
        public static final String TS_PY3 = "ts_py3";
    }

    public static class CutLifeScene {
        public static final String SCENE_NEXT_LEVEL = "scene_next_level";
        public static final String SCENE_START_LEVEL = "scene_start_level";
    }

    public static class ShareScene {
        public static final String SCENE_DEFAULT = "scene_default";
        public static final String SCENE_MRRW = "scene_mrrw";
    }

    /**
     * These values repeat GameType texts; KPY holds "py", the same string as GameType.PY.
     */
    public static class ChengJiuScene {
        public static final String DEFAULT = "default";
        public static final String CG = "cg";
        public static final String KT = "kt";
        public static final String KYS = "kys";
        public static final String KPY = "py";
        public static final String JL = "jl";
        public static final String ZC = "zc";
        public static final String DK = "dk";
        public static final String LX = "lx";
    }

    /**
     * PLAT_ keys name a platform, and KP, QP, CP and JLSP name a kind. JLSP is "jl", the same text
     * as GameType.JL and AdShowScene.SCENE_JL.
     */
    public static class Adconfig {
        public static final String PLAT_CSJ = "plat_csj";
        public static final String PLAT_GDT = "plat_gdt";
        public static final String KP = "kp";
        public static final String QP = "qp";
        public static final String CP = "cp";
        public static final String JLSP = "jl";

        public static final String csjkp = "";
        public static final String csjqp = "";
        public static final String csjcp = "";
        public static final String csjjl = "";
        public static final String gdtkp = "";
        public static final String gdtqp = "";
        public static final String gdtcp = "";
        public static final String gdtjl = "";

        /**
         * SCENE_DEFAULT has the same text as ShareScene.SCENE_DEFAULT, and the game-mode scenes
         * reuse GameType texts, so equals comparisons treat them as the same key.
         */
        public static class AdShowScene {
            public static final String SCENE_DEFAULT = "scene_default";
            public static final String SCENE_CG = "cg";
            public static final String SCENE_KT = "kt";
            public static final String SCENE_KYS = "kys";
            public static final String SCENE_PY = "py";
            public static final String SCENE_JL = "jl";
            public static final String SCENE_DK = "dk";
            public static final String SCENE_ZC = "zc";
            public static final String SCENE_LX = "lx";
            public static final String TISHI = "tishi";
            public static final String TILI = "tili";
        }
    }

    /**
     * Only key names are defined here, with no values or defaults.
     */
    public static class UserData {
        public static final String KYSUTIME = "kysutime";
        public static final String PYUTIME = "pyutime";
        public static final String ZCUTIME = "zcutime";
        public static final String DATAVER = "dataver";
        public static final String INSERTASSETBAG = "insertassetbag";
        public static final String MRYX_STUDY_TIME = "mryx_study_time";
        public static final String SPLITPAYMONEYCK = "splitpaymoneyck";
        public static final String SYNCSTATUS = "syncstatus";
    }
}
