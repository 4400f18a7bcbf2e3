package com.albezo.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static int root = 2131034174, web = 2131034197, offline = 2131034169, retry = 2131034171,
                          splash = 2131034175, fullscreen = 2131034157, content = 2131034153;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131165184;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 2130968583, launch_screen = 2130968585, btn_gold = 2130968576,
                          ic_offline = 2130968584, logo_mark = 2130968586;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720, ic_launcher_round = 2131230721;
    }

    public static final class color {
        private color() {}
        public static int mark_badge = 2130837513, brand_bg = 2130837506, brand_gold = 2130837507,
                          brand_ink = 2130837508, brand_ink_dim = 2130837509, ic_launcher_background = 2130837512;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131296257, offline_title = 2131296272, offline_body = 2131296270,
                           offline_retry = 2131296271, press_back_again = 2131296273, no_app_for_link = 2131296269,
                           download_started = 2131296267, download_failed = 2131296266, download_unsupported = 2131296268,
                           attach_title = 2131296258;
    }

    public static final class style {
        private style() {}
        public static int Theme_AlbeZo = 2131361797, Theme_AlbeZo_Launch = 2131361798;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 2131492867, file_paths = 2131492866,
                           backup_rules = 2131492864, data_extraction_rules = 2131492865;
    }
}
