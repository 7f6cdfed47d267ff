package com.lz.lzadutis;

public final class R {
    private R() {}

    public static final class color {
        public static final int transparent = 2131034217;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_kp_click_tips = 2131165350;
        public static final int bg_kp_djs = 2131165351;
        public static final int bg_kp_logo = 2131165352;
        public static final int lz_appdownloader_action_bg = 2131165455;
        public static final int lz_appdownloader_download_progress_bar_horizontal_new = 2131165456;
        public static final int progress_ad_loading = 2131165486;
        public static final int shape_ad_loading = 2131165499;
        public static final int ttdownloader_icon_download = 2131165545;

        private drawable() {
        }
    }

    public static final class id {

        public static final int tt_appdownloader_icon = 2131297123;
        public static final int fl_ad_kp = 2131296360;
        public static final int fl_click_tip = 2131296375;
        public static final int fl_container = 2131296376;
        public static final int iv_hand = 2131296497;
        public static final int iv_kp = 2131296516;
        public static final int iv_qq = 2131296565;
        public static final int ll_djs = 2131296738;
        public static final int pb_load = 2131296937;
        public static final int tv_click_tip = 2131297188;
        public static final int tt_appdownloader_action = 2131297113;
        public static final int tv_load_dialog = 2131297338;
        public static final int tt_appdownloader_desc = 2131297114;
        public static final int tt_appdownloader_download_progress_new = 2131297116;
        public static final int tt_appdownloader_download_size = 2131297117;
        public static final int tt_appdownloader_download_status = 2131297118;
        public static final int tt_appdownloader_download_success = 2131297119;
        public static final int tt_appdownloader_download_success_size = 2131297120;
        public static final int tt_appdownloader_download_success_status = 2131297121;
        public static final int tv_djs = 2131297248;
        public static final int tt_appdownloader_download_text = 2131297122;
        public static final int tt_appdownloader_root = 2131297124;
        public static final int web_float = 2131297557;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_reward_video = 2131427377;
        public static final int dialog_ad_loading = 2131427397;
        public static final int view_lzad_download_notify = 2131427535;
        public static final int view_kp = 2131427525;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int hand_click_kp = 2131493052;
        public static final int qq_kp_click = 2131493263;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int default_filedownloader_notification_content = 2131623972;
        public static final int default_filedownloader_notification_title = 2131623973;

        private string() {
        }
    }

    public static final class style {
        public static final int adLoadingDialog = 2131689860;
        public static final int lz_appdownloader_style_progress_bar_new = 2131689866;

        private style() {
        }
    }
}
