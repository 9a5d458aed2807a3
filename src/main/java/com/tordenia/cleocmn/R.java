package com.tordenia.cleocmn;

public final class R {

    public static final class id {
        public static final int btnGold = 2131296262;
        public static final int btnGta3Check = 2131296264;
        public static final int btnGta3Install = 2131296263;
        public static final int btnGta3InstallScripts = 2131296265;
        public static final int btnGta3ManageScripts = 2131296266;
        public static final int btnGtaSaCheck = 2131296268;
        public static final int btnGtaSaInstall = 2131296267;
        public static final int btnGtaSaInstallScripts = 2131296269;
        public static final int btnGtaSaManageScripts = 2131296270;
        public static final int btnGtaVcCheck = 2131296272;
        public static final int btnGtaVcInstall = 2131296271;
        public static final int btnGtaVcInstallScripts = 2131296273;
        public static final int btnGtaVcManageScripts = 2131296274;
        public static final int btnRateApp = 2131296261;
        public static final int desc_logo = 2131296259;
        public static final int desc_main = 2131296260;
        public static final int lvMain = 2131296256;
        public static final int lvPackedMain = 2131296258;
        public static final int menu_exit = 2131296287;
        public static final int menu_gtaf = 2131296286;
        public static final int menu_site = 2131296285;
        public static final int pager = 2131296257;
        public static final int packed_item_desc = 2131296284;
        public static final int packed_item_files = 2131296283;
        public static final int packed_item_image = 2131296281;
        public static final int packed_item_thumbnail = 2131296280;
        public static final int packed_item_title = 2131296282;
        public static final int script_item_desc = 2131296279;
        public static final int script_item_gui_name = 2131296278;
        public static final int script_item_image = 2131296276;
        public static final int script_item_thumbnail = 2131296275;
        public static final int script_item_title = 2131296277;
    }

    public static final class drawable {
        public static final int btn_gold = 2130837514;
        public static final int btn_gold_s = 2130837515;
        public static final int btn_iii = 2130837516;
        public static final int btn_sa = 2130837517;
        public static final int btn_vc = 2130837518;
        public static final int g3_def = 2130837521;
        public static final int gradient_bg = 2130837522;
        public static final int gradient_bg_hover = 2130837523;
        public static final int gradient_bg_white = 2130837524;
        public static final int gsa_def = 2130837525;
        public static final int gvc_def = 2130837526;
        public static final int icon_a = 2130837528;
        public static final int icon_i = 2130837529;
        public static final int icon_script = 2130837530;
        public static final int icon_t = 2130837531;
        public static final int list_selector = 2130837534;
        public static final int logo = 2130837535;
        public static final int logo_gold = 2130837536;
    }

    public static final class raw {
        public static final int scripts_iii = 2130968577;
        public static final int scripts_sa = 2130968578;
        public static final int scripts_vc = 2130968579;
    }

    public static final class layout {
        public static final int activity_installed_scripts = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_packed_scripts = 2130903042;
        public static final int fragment_desc = 2130903043;
        public static final int fragment_g3 = 2130903044;
        public static final int fragment_gsa = 2130903045;
        public static final int fragment_gvc = 2130903046;
        public static final int item_installed_script = 2130903047;
        public static final int item_packed_script = 2130903048;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class menu {
        public static final int main = 2131230720;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
