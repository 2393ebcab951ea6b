package com.appnext.core;

public final class R {

    public static final class color {

        public static final int common_google_signin_btn_text_dark = 2131624041;
        public static final int common_google_signin_btn_text_dark_default = 2131623958;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623959;
        public static final int common_google_signin_btn_text_dark_focused = 2131623960;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623961;
        public static final int common_google_signin_btn_text_light = 2131624042;
        public static final int common_google_signin_btn_text_light_default = 2131623962;
        public static final int common_google_signin_btn_text_light_disabled = 2131623963;
        public static final int common_google_signin_btn_text_light_focused = 2131623964;
        public static final int common_google_signin_btn_text_light_pressed = 2131623965;
        public static final int common_google_signin_btn_tint = 2131624043;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 2130837667;
        public static final int common_google_signin_btn_icon_dark = 2130837668;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837669;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837670;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837671;
        public static final int common_google_signin_btn_icon_disabled = 2130837672;
        public static final int common_google_signin_btn_icon_light = 2130837673;
        public static final int common_google_signin_btn_icon_light_focused = 2130837674;
        public static final int common_google_signin_btn_icon_light_normal = 2130837675;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837676;
        public static final int common_google_signin_btn_text_dark = 2130837677;
        public static final int common_google_signin_btn_text_dark_focused = 2130837678;
        public static final int common_google_signin_btn_text_dark_normal = 2130837679;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837680;
        public static final int common_google_signin_btn_text_disabled = 2130837681;
        public static final int common_google_signin_btn_text_light = 2130837682;
        public static final int common_google_signin_btn_text_light_focused = 2130837683;
        public static final int common_google_signin_btn_text_light_normal = 2130837684;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837685;
        public static final int googleg_disabled_color_18 = 2130837695;
        public static final int googleg_standard_color_18 = 2130837696;
    }

    public static final class id {

        public static final int adjust_height = 2131689537;
        public static final int adjust_width = 2131689538;
        public static final int auto = 2131689517;
        public static final int dark = 2131689547;
        public static final int icon_only = 2131689544;
        public static final int light = 2131689548;
        public static final int none = 2131689495;
        public static final int standard = 2131689545;
        public static final int wide = 2131689546;
    }

    public static final class integer {

        public static final int google_play_services_version = 2131427336;
    }

    public static final class string {

        public static final int common_google_play_services_enable_button = 2131296275;
        public static final int common_google_play_services_enable_text = 2131296276;
        public static final int common_google_play_services_enable_title = 2131296277;
        public static final int common_google_play_services_install_button = 2131296278;
        public static final int common_google_play_services_install_text = 2131296279;
        public static final int common_google_play_services_install_title = 2131296280;
        public static final int common_google_play_services_notification_ticker = 2131296281;
        public static final int common_google_play_services_unknown_issue = 2131296282;
        public static final int common_google_play_services_unsupported_text = 2131296283;
        public static final int common_google_play_services_update_button = 2131296284;
        public static final int common_google_play_services_update_text = 2131296285;
        public static final int common_google_play_services_update_title = 2131296286;
        public static final int common_google_play_services_updating_text = 2131296287;
        public static final int common_google_play_services_wear_update_text = 2131296288;
        public static final int common_open_on_phone = 2131296289;
        public static final int common_signin_button_text = 2131296290;
        public static final int common_signin_button_text_long = 2131296291;
    }

    public static final class styleable {

        public static final int[] LoadingImageView =
                new int[] { 2130772227, 2130772228, 2130772229 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton =
                new int[] { 2130772275, 2130772276, 2130772277 };

        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class attr {

        public static final int buttonSize = 2130772275;
        public static final int circleCrop = 2130772229;
        public static final int colorScheme = 2130772276;
        public static final int imageAspectRatio = 2130772228;
        public static final int imageAspectRatioAdjust = 2130772227;
        public static final int scopeUris = 2130772277;
    }
}
