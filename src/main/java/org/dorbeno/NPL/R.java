package org.dorbeno.NPL;

public final class R {
    public static final class anim {
        public static final int umeng_share_popup_enter=0x7f040000;
        public static final int umeng_share_popup_exit=0x7f040001;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f0b0000;
        public static final int ga_reportUncaughtExceptions=0x7f0b0001;
    }
    public static final class color {
        public static final int activity_title_color=0x7f07002e;
        public static final int bantoumin=0x7f070031;
        public static final int bg_yellow=0x7f07002c;
        public static final int black=0x7f070024;
        public static final int content_text_color=0x7f07002a;
        public static final int green=0x7f070023;
        public static final int h_yellow=0x7f07002d;
        public static final int huise=0x7f070035;
        public static final int link_blue=0x7f07003a;
        public static final int loginreward=0x7f070032;
        public static final int lottery_zhezhao=0x7f070037;
        public static final int ltblack=0x7f070025;
        public static final int ltwhite=0x7f070028;
        public static final int mail_border_color=0x7f070039;
        public static final int normal_text_color=0x7f070029;
        public static final int orange_color=0x7f070038;
        public static final int prgblue=0x7f070033;
        public static final int queue_prg_bg=0x7f070034;
        public static final int red=0x7f070026;
        public static final int shop_item_bg_color=0x7f070030;
        public static final int shop_item_yellow_color=0x7f07002f;
        public static final int text_color_gray=0x7f07002b;
        public static final int transparent=0x7f070036;
        public static final int ui_btn_text_color=0x7f07003d;
        public static final int white=0x7f070022;
        public static final int yellow=0x7f070027;
    }
    public static final class drawable {
        public static final int icon=0x7f02004b;
        public static final int loading=0x7f02004c;
        public static final int notification_icon=0x7f02004d;
        public static final int text_color_yellow=0x7f020051;
    }
    public static final class raw {
        public static final int parsesound=0x7f050000;
        public static final int push_building=0x7f050001;
        public static final int push_chat=0x7f050002;
        public static final int push_dark_knight=0x7f050003;
        public static final int push_harbor=0x7f050004;
        public static final int push_mail=0x7f050005;
        public static final int push_reinforcement=0x7f050006;
        public static final int push_resouce_full=0x7f050007;
        public static final int push_under_attack=0x7f050008;
    }
    public static final class string {
        public static final int achievement_eliminate_the_barbarians_i=0x7f06003e;
        public static final int achievement_food_hoarder_i=0x7f060041;
        public static final int achievement_greed_is_good_i=0x7f060040;
        public static final int achievement_king_of_the_arena_i=0x7f06003f;
        public static final int achievement_wood_hoarder_i=0x7f060042;
        public static final int app_id=0x7f060020;
        public static final int app_misconfigured=0x7f060059;
        public static final int app_name=0x7f060069;
        public static final int billing_not_supported_message=0x7f060060;
        public static final int billing_not_supported_title=0x7f06005f;
        public static final int button_facebook_post=0x7f06004e;
        public static final int button_facebook_post_image=0x7f06004f;
        public static final int button_share_facebook=0x7f060051;
        public static final int button_share_twitter=0x7f060052;
        public static final int button_twitter_post=0x7f060050;
        public static final int cannot_connect_message=0x7f060062;
        public static final int cannot_connect_title=0x7f060061;
        public static final int edit_payload=0x7f060067;
        public static final int facebook_app_id=0x7f06005d;
        public static final int facebook_logged_out=0x7f060047;
        public static final int facebook_post_published=0x7f060045;
        public static final int facebook_post_publishing_failed=0x7f060046;
        public static final int fb_app_id=0x7f06006a;
        public static final int ga_trackingId=0x7f06003d;
        public static final int gamehelper_app_misconfigured=0x7f060055;
        public static final int gamehelper_license_failed=0x7f060056;
        public static final int gamehelper_sign_in_failed=0x7f060054;
        public static final int gamehelper_unknown_error=0x7f060057;
        public static final int google_app_id=0x7f06005c;
        public static final int help_url=0x7f060065;
        public static final int learn_more=0x7f060064;
        public static final int license_failed=0x7f06005a;
        public static final int menu_logout=0x7f060053;
        public static final int plus_generic_error=0x7f06006b;
        public static final int purchase_verify_failed=0x7f060068;
        public static final int restoring_transactions=0x7f060063;
        public static final int select_item=0x7f060066;
        public static final int share_message_title=0x7f06004d;
        public static final int sign_in_failed=0x7f060058;
        public static final int toast_facebook_auth_fail=0x7f060044;
        public static final int toast_facebook_auth_success=0x7f060043;
        public static final int toast_twitter_auth_fail=0x7f060049;
        public static final int toast_twitter_auth_success=0x7f060048;
        public static final int twitter_logged_out=0x7f06004c;
        public static final int twitter_post_published=0x7f06004a;
        public static final int twitter_post_publishing_failed=0x7f06004b;
        public static final int unknown_error=0x7f06005b;
        public static final int welcome=0x7f06005e;
    }
    public static final class style {
        public static final int MyTheme=0x7f090008;
        public static final int OrangeColorStyle=0x7f09000a;
        public static final int Theme=0x7f090007;
        public static final int Theme_IOSched=0x7f090009;
    }
}
