package id.web.abhimata.kiddo;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int agama = 2131099649;
        public static int bahasa_indonesia = 2131099650;
        public static int break_recess = 2131099651;
        public static int chinese = 2131099652;
        public static int computer_science = 2131099672;
        public static int english = 2131099673;
        public static int global_perspectives = 2131099674;
        public static int ic_launcher_background = 2131099683;
        public static int ic_launcher_foreground = 2131099684;
        public static int ic_notification = 2131099685;
        public static int mathematics = 2131099689;
        public static int music = 2131099690;
        public static int pancasila = 2131099704;
        public static int physical_education = 2131099705;
        public static int science = 2131099706;
        public static int splash_hero = 2131099707;
        public static int visual_arts = 2131099708;
    }

    public static final class font {
        private font() {}

        public static int nunito = 2131165184;
        public static int nunito_black = 2131165185;
        public static int nunito_bold = 2131165186;
        public static int nunito_extrabold = 2131165187;
        public static int nunito_italic = 2131165188;
        public static int nunito_medium = 2131165189;
        public static int nunito_regular = 2131165190;
        public static int nunito_semibold = 2131165191;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131558405;
        public static int default_web_client_id = 2131558436;
        public static int gcm_defaultSenderId = 2131558442;
        public static int google_api_key = 2131558443;
        public static int google_app_id = 2131558444;
        public static int google_crash_reporting_api_key = 2131558445;
        public static int google_storage_bucket = 2131558446;
        public static int project_id = 2131558518;
    }

    public static final class style {
        private style() {}

        public static int Theme_Kiddo = 2131623946;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;
    }
}
