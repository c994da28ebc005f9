package com.seldalor.hardcode_base;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * 圆角
         */
        public static final int corner_radius = 0x7f010000;

        private attr() {
        }
    }

    public static final class color {
        /**
         * 主题色
         */
        public static final int dlhm_main_color = 0x7f020001;
        /**
         * 权限背景色
         */
        public static final int dlhm_permission_bg_color = 0x7f020002;
        /**
         * 权限按钮色
         */
        public static final int dlhm_permission_button_color = 0x7f020003;
        /**
         * 进度条色
         */
        public static final int dlhm_progress_bar_center_color = 0x7f020004;
        public static final int dlhm_progress_bar_end_color = 0x7f020005;

        private color() {
        }
    }

    public static final class drawable {
        /**
         * 进度条背景
         */
        public static final int dlhm_progress_bar_bg = 0x7f03000d;

        private drawable() {
        }
    }

    public static final class id {

        /**
         * webView
         */
        public static final int webView = 0x7f04001e;

        private id() {
        }
    }

    public static final class layout {
        /**
         * 包含webView Dialog
         */
        public static final int dlhm_dialog_common_webview = 0x7f050005;
        /**
         * 进度条Dialog
         */
        public static final int dlhm_progress_dialog = 0x7f050006;


        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int dlhm_cancel = 0x7f070001;
        public static final int dlhm_change_icon = 0x7f070002;
        public static final int dlhm_choose_photo = 0x7f070003;
        public static final int dlhm_device_no_relation_app = 0x7f070004;
        /**
         * 悬浮窗
         */
        public static final int dlhm_float_close_hint_text = 0x7f070005;
        public static final int dlhm_float_open_hint_text = 0x7f070006;
        public static final int dlhm_no_apk_parser = 0x7f070007;
        public static final int dlhm_no_call_app = 0x7f070008;
        public static final int dlhm_take_photo = 0x7f070009;
        /**
         * VIP保存相册
         */
        public static final int dlhm_vip_save_album = 0x7f07000a;
        /**
         * web加载失败提示
         */
        public static final int dlhm_webview_content_load_fail = 0x7f07000b;
        /**
         * web加载中提示
         */
        public static final int dlhm_webview_content_loading = 0x7f07000c;


        private string() {
        }
    }

    public static final class style {
        /**
         * 简单正常Dialog
         */
        public static final int sdk_simple_dialog = 0x7f080001;
        /**
         * 简单带灰度背板的Dialog
         */
        public static final int sdk_simple_dialog_fuzzy = 0x7f080002;

        private style() {
        }
    }

    public static final class styleable {
        /** Attributes that can be used with a RoundedWebView.
         @see #RoundedWebView_corner_radius
         */
        public static final int[] RoundedWebView = {
                0x7f010000
        };
        /**
         * <p>This symbol is the offset where the {@link R.attr#corner_radius}
         * attribute's value can be found in the {@link #RoundedWebView} array.
         */
        public static final int RoundedWebView_corner_radius = 0;

        private styleable() {
        }
    }
}
