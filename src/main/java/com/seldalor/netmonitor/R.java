package com.seldalor.netmonitor;

public final class R {

    public static final class attr {
        public static final int corner_radius = 2130771968;

        private attr() {
        }
    }

    public static final class color {
        public static final int dlhm_main_color = 2130837505;

        public static final int dlhm_permission_bg_color = 2130837506;

        public static final int dlhm_permission_button_color = 2130837507;

        public static final int dlhm_progress_bar_center_color = 2130837508;

        public static final int dlhm_progress_bar_end_color = 2130837509;

        private color() {
        }
    }

    public static final class drawable {

        public static final int dlhm_progress_bar_bg = 2130903053;

        private drawable() {
        }
    }

    public static final class id {
        public static final int webView = 2130968606;

        private id() {
        }
    }

    public static final class layout {

        public static final int dlhm_dialog_common_webview = 2131034117;

        public static final int dlhm_progress_dialog = 2131034118;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131165184;

        public static final int dlhm_cancel = 2131165185;

        public static final int dlhm_change_icon = 2131165186;

        public static final int dlhm_choose_photo = 2131165187;

        public static final int dlhm_device_no_relation_app = 2131165188;

        public static final int dlhm_float_close_hint_text = 2131165189;

        public static final int dlhm_float_open_hint_text = 2131165190;

        public static final int dlhm_no_apk_parser = 2131165191;

        public static final int dlhm_no_call_app = 2131165192;

        public static final int dlhm_take_photo = 2131165193;

        public static final int dlhm_vip_save_album = 2131165194;

        public static final int dlhm_webview_content_load_fail = 2131165195;

        public static final int dlhm_webview_content_loading = 2131165196;

        private string() {
        }
    }

    public static final class style {
        public static final int sdk_simple_dialog = 2131230721;
        public static final int sdk_simple_dialog_fuzzy = 2131230722;

        private style() {
        }
    }

    public static final class styleable {
        public static final int RoundedWebView_corner_radius = 0;
        public static final int[] RoundedWebView = {2130771968};

        private styleable() {
        }
    }

    private R() {
    }
}
