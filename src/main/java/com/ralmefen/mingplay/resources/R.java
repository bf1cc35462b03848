package com.ralmefen.mingplay.resources;

public final class R {
    private R() {}

    public static final class id {
        public static final int iv_icon = 0x7f070083;

        public static final int tv_name = 0x7f0700d4;

        public static final int menu_settings = 0x7f07008c;

        public static final int webpage = 0x7f0700da;

        private id() {}
    }

    public static final class drawable {
        public static final int app_icon = 0x7f06005f;

        public static final int aa_close = 0x7f060000;

        public static final int aa_facebook_icon = 0x7f060001;

        public static final int aa_game_logo = 0x7f060002;

        public static final int aa_ibexit = 0x7f060003;

        public static final int aa_ic_action_search = 0x7f060004;

        public static final int aa_ic_launcher = 0x7f060005;

        public static final int aa_push_toast = 0x7f060006;

        public static final int aa_webview_bar = 0x7f060007;

        public static final int ic_stat_name = 0x7f060094;

        private drawable() {}
    }

    public static final class string {
        public static final int title_activity_main = 0x7f0e0053;

        public static final int menu_settings = 0x7f0e004f;

        public static final int gcm_defaultSenderId = 0x7f0e0049;

        public static final int app_name = 0x7f0e001b;

        public static final int default_web_client_id = 0x7f0e0045;

        public static final int firebase_database_url = 0x7f0e0047;

        public static final int google_api_key = 0x7f0e004a;

        public static final int google_app_id = 0x7f0e004b;

        public static final int google_crash_reporting_api_key = 0x7f0e004c;

        public static final int google_storage_bucket = 0x7f0e004d;

        public static final int hello_world = 0x7f0e004e;

        private string() {}
    }

    public static final class raw {
        public static final int push_1 = 0x7f0d0000;
        public static final int push_2 = 0x7f0d0001;
        public static final int push_3 = 0x7f0d0002;

        private raw() {}
    }

    public static final class menu {
        public static final int activity_main = 0x7f0b0000;

        private menu() {}
    }

    public static final class layout {
        public static final int crop_selector = 0x7f0a0024;

        public static final int activity_main = 0x7f0a001c;

        public static final int webpage_layout = 0x7f0a0039;


        private layout() {}
    }

    public static final class xml {
        public static final int provider_paths = 0x7f110000;

        private xml() {}
    }
}
