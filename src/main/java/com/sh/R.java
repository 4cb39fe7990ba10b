package com.sh;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int progress_reached_bar_height = 2130771968;
        public static final int progress_reached_color = 2130771969;
        public static final int progress_text_color = 2130771970;
        public static final int progress_text_offset = 2130771971;
        public static final int progress_text_size = 2130771972;
        public static final int progress_text_visibility = 2130771973;
        public static final int progress_unreached_bar_height = 2130771974;
        public static final int progress_unreached_color = 2130771975;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
        public static final int ic_launcher_background = 2130837507;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_loading_m = 2130903040;
        public static final int ic_launcher = 2130903041;
        public static final int xdw_sdk_bg_loading = 2130903042;
        public static final int xdw_sdk_loading = 2130903043;
        public static final int xdw_sdk_update = 2130903044;
        public static final int xdw_sdk_update_bg = 2130903045;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bar = 2130968576;
        public static final int btn_login = 2130968577;
        public static final int cur_version = 2130968578;
        public static final int downLoadLog = 2130968579;
        public static final int img_bg = 2130968580;
        public static final int invisible = 2130968581;
        public static final int ll_btn_root = 2130968582;
        public static final int preLoadUri = 2130968583;
        public static final int progressBar = 2130968584;
        public static final int txt_bar = 2130968585;
        public static final int txt_loading = 2130968586;
        public static final int txt_platform = 2130968587;
        public static final int txt_username = 2130968588;
        public static final int visible = 2130968589;
        public static final int xdw_sdk_btn_cancel = 2130968590;
        public static final int xdw_sdk_btn_confirm = 2130968591;
        public static final int xdw_sdk_iv_circle = 2130968592;
        public static final int xdw_sdk_pb_down = 2130968593;
        public static final int xdw_sdk_tv_downContent = 2130968594;
        public static final int xdw_sdk_tv_msg = 2130968595;
        public static final int xdw_sdk_tv_updateContent = 2130968596;
        public static final int xdw_sdk_tv_updateDesc = 2130968597;
        public static final int xdw_sdk_tv_updateTitle = 2130968598;
        public static final int xdw_sdk_update_root = 2130968599;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int downLoadLog = 2131099649;
        public static final int filePath = 2131099650;
        public static final int loadingBg = 2131099651;
        public static final int login = 2131099652;
        public static final int platform = 2131099653;
        public static final int preLoadUri = 2131099654;
        public static final int textview = 2131099655;
        public static final int username = 2131099656;

        private string() {
        }
    }

    public static final class style {
        public static final int xdw_sdk_customDialog = 2131165184;

        private style() {
        }
    }

    public static final class layout {
        public static final int progress_launch = 2131034112;
        public static final int test_launch = 2131034113;
        public static final int xdw_sdk_activity_update = 2131034114;
        public static final int xdw_sdk_dialog_loading = 2131034115;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 0;
        public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;
        public static final int HorizontalProgressBarWithNumber_progress_text_color = 2;
        public static final int HorizontalProgressBarWithNumber_progress_text_offset = 3;
        public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;
        public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 5;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 6;
        public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 7;
        public static final int[] HorizontalProgressBarWithNumber = {R.attr.progress_reached_bar_height, R.attr.progress_reached_color, R.attr.progress_text_color, R.attr.progress_text_offset, R.attr.progress_text_size, R.attr.progress_text_visibility, R.attr.progress_unreached_bar_height, R.attr.progress_unreached_color};

        private styleable() {
        }
    }
}
