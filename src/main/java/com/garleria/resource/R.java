package com.garleria.resource;

public final class R {
    public static final class string {

        private string() {
        }

        public static final int cancel = 2131230872;
        public static final int amazon_analytics_app_id = 2131231176;
        public static final int amazon_analytics_app_type = 2131231177;
        public static final int amazon_analytics_identity_pool_id = 2131231178;
        public static final int navigation_drawer_close = 2131231103;
        public static final int navigation_drawer_open = 2131231104;
        public static final int roboto_condensed = 2131231239;
        public static final int roboto_light = 2131231240;
        public static final int roboto_medium = 2131231241;
        public static final int roboto_regular = 2131231242;
        public static final int roboto_thin = 2131231243;
        public static final int setting_cancel = 2131230839;
        public static final int setting_home_locker_screen = 2131230840;
        public static final int setting_home_screen = 2131230841;
        public static final int setting_locker_screen = 2131231113;
        public static final int store_applied_tip = 2131231132;
        public static final int store_no_apply_tip = 2131231133;
        public static final int store_set_wallpaper = 2131231134;
        public static final int toast_turn_off_locker = 2131231144;
        public static final int toast_turn_on_locker = 2131231145;
        public static final int turn_on_locker_dialog_cancel = 2131231146;
        public static final int turn_on_locker_dialog_ok = 2131231147;
        public static final int turn_on_locker_dialog_title = 2131231148;
        public static final int words_space = 2131231151;
    }

    public static final class integer {

        private integer() {
        }

        public static final int bjf4_ad_sdk_pingstart_app_id = 2131558404;
        public static final int bjf4_ad_sdk_pingstart_slot_id = 2131558405;
    }

    public static final class color {

        private color() {
        }

        public static final int action_color_blue = 2131623943;
        public static final int action_color_blue_half = 2131623944;
        public static final int action_color_green = 2131623945;
        public static final int action_color_green_half = 2131623946;
        public static final int ad_wall_color = 2131623947;
        public static final int apply_success = 2131623949;
        public static final int black_10 = 2131623956;
        public static final int black_100 = 2131623957;
        public static final int black_15 = 2131623958;
        public static final int black_20 = 2131623959;
        public static final int black_25 = 2131623960;
        public static final int black_30 = 2131623961;
        public static final int black_35 = 2131623962;
        public static final int black_40 = 2131623963;
        public static final int black_5 = 2131623964;
        public static final int black_50 = 2131623965;
        public static final int black_55 = 2131623966;
        public static final int black_60 = 2131623967;
        public static final int black_70 = 2131623968;
        public static final int black_75 = 2131623969;
        public static final int black_80 = 2131623970;
        public static final int black_90 = 2131623971;
        public static final int black_95 = 2131623972;
        public static final int bt_ad_blocker_download = 2131623979;
        public static final int bt_ad_blocker_download_press = 2131623980;
        public static final int bt_ad_download = 2131623981;
        public static final int bt_ad_download_press = 2131623982;
        public static final int colorAccent = 2131623990;
        public static final int colorPrimary = 2131623991;
        public static final int colorPrimaryDark = 2131623992;
        public static final int common_activity_white_bg = 2131623993;
        public static final int dialog_item_text_color = 2131624012;
        public static final int dialog_msg_text_color = 2131624013;
        public static final int dialog_title_color = 2131624014;
        public static final int dialog_window_background = 2131624015;
        public static final int empty = 2131624040;
        public static final int fab_sel = 2131624043;
        public static final int grey = 2131624047;
        public static final int main_color = 2131624050;
        public static final int quit_dialog_window_background = 2131624089;
        public static final int status_bar_color = 2131624096;
        public static final int store_action_bar_bg = 2131624097;
        public static final int store_layout_bg = 2131624105;
        public static final int store_tab_selected = 2131624108;
        public static final int store_tab_unselected = 2131624109;
        public static final int temp_noselect = 2131624116;
        public static final int temp_select = 2131624117;
        public static final int theme_color = 2131624118;
        public static final int toolbar_color = 2131624119;
        public static final int wait_color_exit = 2131624123;
        public static final int warning_bg = 2131624124;
        public static final int warning_content_color = 2131624125;
        public static final int warning_content_text = 2131624126;
        public static final int warning_icon_bg = 2131624127;
        public static final int warning_noti_black_dark = 2131624128;
        public static final int warning_noti_black_light = 2131624129;
        public static final int warning_orange = 2131624130;
        public static final int warning_red = 2131624131;
        public static final int warning_time_color = 2131624132;
        public static final int warning_yellow = 2131624133;
        public static final int weather_fragment_default_color = 2131624134;
        public static final int white = 2131624135;
        public static final int white_10 = 2131624136;
        public static final int white_100 = 2131624137;
        public static final int white_20 = 2131624138;
        public static final int white_30 = 2131624139;
        public static final int white_40 = 2131624140;
        public static final int white_50 = 2131624141;
        public static final int white_60 = 2131624142;
        public static final int white_70 = 2131624143;
        public static final int white_75 = 2131624144;
        public static final int white_80 = 2131624145;
        public static final int white_90 = 2131624146;
        public static final int white_95 = 2131624147;
        public static final int widget_click_zone_button_selctor = 2131624149;
        public static final int widget_click_zone_button_selctor_pressed_dark = 2131624150;
        public static final int widget_click_zone_button_selctor_pressed_light = 2131624151;
    }
}
