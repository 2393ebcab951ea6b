package com.appnext.actionssdk;

public final class R {

    public static final class string {

        public static final int common_google_play_services_enable_button = 0x7f090013;
        public static final int common_google_play_services_enable_text = 0x7f090014;
        public static final int common_google_play_services_enable_title = 0x7f090015;
        public static final int common_google_play_services_install_button = 0x7f090016;
        public static final int common_google_play_services_install_text = 0x7f090017;
        public static final int common_google_play_services_install_title = 0x7f090018;
        public static final int common_google_play_services_notification_ticker = 0x7f090019;
        public static final int common_google_play_services_unknown_issue = 0x7f09001a;
        public static final int common_google_play_services_unsupported_text = 0x7f09001b;
        public static final int common_google_play_services_update_button = 0x7f09001c;
        public static final int common_google_play_services_update_text = 0x7f09001d;
        public static final int common_google_play_services_update_title = 0x7f09001e;
        public static final int common_google_play_services_updating_text = 0x7f09001f;
        public static final int common_google_play_services_wear_update_text = 0x7f090020;
        public static final int common_open_on_phone = 0x7f090021;
        public static final int common_signin_button_text_long = 0x7f090023;
        public static final int common_signin_button_text = 0x7f090022;

    }

    public static final class styleable {

        /**
         * Attributes that can be used with a SignInButton
         */
        public static final int SignInButton[] = {0x7f010133, 0x7f010134, 0x7f010135};

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] LoadingImageView = {
                0x7f010103, 0x7f010104, 0x7f010105
        };
    }

    public static final class style {

        public static final int AppnextActionsResolver = 0x7f0c0040;

        public static final int apnxtActionsWindow = 0x7f0c0182;

    }

    public static final class layout {
        public static final int apnxt_action_alert_item = 0x7f040029;
        public static final int appnext_actions_resolve_list_item = 0x7f04002a;
        public static final int appnext_actions_resolver_list = 0x7f04002b;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0b0008;
    }

    public static final class id {
        public static final int ad = 0x7f0f00ae;
        public static final int adjust_height = 0x7f0f0041;
        public static final int adjust_width = 0x7f0f0042;
        public static final int auto = 0x7f0f002d;
        public static final int contentPanel = 0x7f0f005c;
        public static final int dark = 0x7f0f004b;
        public static final int desc = 0x7f0f00af;
        public static final int empty = 0x7f0f00b2;
        public static final int icon = 0x7f0f0057;
        public static final int icon_only = 0x7f0f0048;
        public static final int light = 0x7f0f004c;
        public static final int none = 0x7f0f0017;
        public static final int resolver_list = 0x7f0f00b1;
        public static final int standard = 0x7f0f0049;
        public static final int text1 = 0x7f0f00b0;
        public static final int title = 0x7f0f0058;
        public static final int wide = 0x7f0f004a;
    }

    public static final class drawable {
        public static final int apnxt_ad = 0x7f020054;
        public static final int apnxt_bottom_round = 0x7f020055;
        public static final int apnxt_missing_icon = 0x7f020056;

        public static final int apnxt_sabh_black = 0x7f020057;
        public static final int apnxt_sabh_white = 0x7f020058;
        public static final int apnxt_sabv_black = 0x7f020059;
        public static final int apnxt_sabv_white = 0x7f02005a;

        public static final int apnxt_saei_black = 0x7f02005b;
        public static final int apnxt_saei_white = 0x7f02005c;
        public static final int apnxt_safpe_black = 0x7f02005d;
        public static final int apnxt_safpe_white = 0x7f02005e;
        public static final int apnxt_salmu_black = 0x7f02005f;
        public static final int apnxt_salmu_white = 0x7f020060;
        public static final int apnxt_samnp_black = 0x7f020061;
        public static final int apnxt_samnp_white = 0x7f020062;
        public static final int apnxt_sand_black = 0x7f020063;
        public static final int apnxt_sand_white = 0x7f020064;
        public static final int apnxt_saof_black = 0x7f020065;
        public static final int apnxt_saof_white = 0x7f020066;
        public static final int apnxt_saop_black = 0x7f020067;
        public static final int apnxt_saop_white = 0x7f020068;
        public static final int apnxt_saot_black = 0x7f020069;
        public static final int apnxt_saot_white = 0x7f02006a;
        public static final int apnxt_sapad_black = 0x7f02006b;
        public static final int apnxt_sapad_white = 0x7f02006c;
        public static final int apnxt_sapag_black = 0x7f02006d;
        public static final int apnxt_sapag_white = 0x7f02006e;
        public static final int apnxt_sapat_black = 0x7f02006f;
        public static final int apnxt_sapat_white = 0x7f020070;
        public static final int apnxt_sapbg_black = 0x7f020071;
        public static final int apnxt_sapbg_white = 0x7f020072;
        public static final int apnxt_sapca_black = 0x7f020073;
        public static final int apnxt_sapca_white = 0x7f020074;
        public static final int apnxt_sapcg_black = 0x7f020075;
        public static final int apnxt_sapcg_white = 0x7f020076;
        public static final int apnxt_sapcr_black = 0x7f020077;
        public static final int apnxt_sapcr_white = 0x7f020078;
        public static final int apnxt_sapeg_black = 0x7f020079;
        public static final int apnxt_sapeg_white = 0x7f02007a;
        public static final int apnxt_sapmg_black = 0x7f02007b;
        public static final int apnxt_sapmg_white = 0x7f02007c;
        public static final int apnxt_sappg_black = 0x7f02007d;
        public static final int apnxt_sappg_white = 0x7f02007e;
        public static final int apnxt_saprg_black = 0x7f02007f;
        public static final int apnxt_saprg_white = 0x7f020080;
        public static final int apnxt_saprp_black = 0x7f020081;
        public static final int apnxt_saprp_white = 0x7f020082;
        public static final int apnxt_sapsg_black = 0x7f020083;
        public static final int apnxt_sapsg_white = 0x7f020084;
        public static final int apnxt_sapsp_black = 0x7f020085;
        public static final int apnxt_sapsp_white = 0x7f020086;
        public static final int apnxt_sapst_black = 0x7f020087;
        public static final int apnxt_sapst_white = 0x7f020088;
        public static final int apnxt_sapt_black = 0x7f020089;
        public static final int apnxt_sapt_white = 0x7f02008a;
        public static final int apnxt_saptg_black = 0x7f02008b;
        public static final int apnxt_saptg_white = 0x7f02008c;
        public static final int apnxt_sapwg_black = 0x7f02008d;
        public static final int apnxt_sapwg_white = 0x7f02008e;
        public static final int apnxt_saso_black = 0x7f02008f;
        public static final int apnxt_saso_white = 0x7f020090;
        public static final int apnxt_sastr_black = 0x7f020091;
        public static final int apnxt_sastr_white = 0x7f020092;
        public static final int apnxt_sawmo_black = 0x7f020093;
        public static final int apnxt_sawmo_white = 0x7f020094;
        public static final int apnxt_spag_black = 0x7f020095;
        public static final int apnxt_spag_white = 0x7f020096;
        public static final int apnxt_top_round = 0x7f020097;

        public static final int appnext_actions_back = 0x7f020099;
        public static final int appnext_actions_dots = 0x7f02009a;
        public static final int appnext_actions_logo = 0x7f02009b;

        public static final int common_full_open_on_phone = 0x7f0200a3;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200a4;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200a5;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200a6;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0200a7;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0200a8;
        public static final int common_google_signin_btn_icon_light = 0x7f0200a9;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200aa;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200ab;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0200ac;
        public static final int common_google_signin_btn_text_dark = 0x7f0200ad;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200ae;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200af;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0200b0;
        public static final int common_google_signin_btn_text_disabled = 0x7f0200b1;
        public static final int common_google_signin_btn_text_light = 0x7f0200b2;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200b3;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200b4;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0200b5;
        public static final int googleg_disabled_color_18 = 0x7f0200bf;
        public static final int googleg_standard_color_18 = 0x7f0200c0;

    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0e0069;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0e0016;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e0017;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0e0018;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e0019;
        public static final int common_google_signin_btn_text_light = 0x7f0e006a;
        public static final int common_google_signin_btn_text_light_default = 0x7f0e001a;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0e001b;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0e001c;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0e001d;
        public static final int common_google_signin_btn_tint = 0x7f0e006b;
    }

    public static final class attr {
        public static final int buttonSize = 0x7f010133;
        public static final int circleCrop = 0x7f010105;
        public static final int colorScheme = 0x7f010134;
        public static final int imageAspectRatio = 0x7f010104;
        public static final int imageAspectRatioAdjust = 0x7f010103;
        public static final int scopeUris = 0x7f010135;
    }
}
