package android.arch.persistence.room.testing;

public final class R {
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131951976;
        public static final int TextAppearance_Compat_Notification_Info = 2131951977;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131951979;
        public static final int TextAppearance_Compat_Notification_Time = 2131951982;
        public static final int TextAppearance_Compat_Notification_Title = 2131951984;
        public static final int Widget_Compat_NotificationActionContainer = 2131952160;
        public static final int Widget_Compat_NotificationActionText = 2131952161;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131887089;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968967, 2130968975, 2130968976, 2130968977, 2130969543};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class layout {
        public static final int notification_action = 2131558733;
        public static final int notification_action_tombstone = 2131558734;
        public static final int notification_template_custom_big = 2131558741;
        public static final int notification_template_icon_group = 2131558742;
        public static final int notification_template_part_chronometer = 2131558746;
        public static final int notification_template_part_time = 2131558747;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427350;
    }

    public static final class id {
        public static final int action_container = 2131361818;
        public static final int action_divider = 2131361823;
        public static final int action_image = 2131361824;
        public static final int action_text = 2131361834;
        public static final int actions = 2131361836;
        public static final int async = 2131361895;
        public static final int blocking = 2131361908;
        public static final int chronometer = 2131362059;
        public static final int forever = 2131362242;
        public static final int icon = 2131362288;
        public static final int icon_group = 2131362289;
        public static final int info = 2131362402;
        public static final int italic = 2131362417;
        public static final int line1 = 2131362434;
        public static final int line3 = 2131362435;
        public static final int normal = 2131362604;
        public static final int notification_background = 2131362610;
        public static final int notification_main_column = 2131362616;
        public static final int notification_main_column_container = 2131362617;
        public static final int right_icon = 2131362765;
        public static final int right_side = 2131362766;
        public static final int text = 2131362953;
        public static final int text2 = 2131362954;
        public static final int time = 2131363001;
        public static final int title = 2131363009;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231201;
        public static final int notification_bg = 2131231202;
        public static final int notification_bg_low = 2131231203;
        public static final int notification_bg_low_normal = 2131231204;
        public static final int notification_bg_low_pressed = 2131231205;
        public static final int notification_bg_normal = 2131231206;
        public static final int notification_bg_normal_pressed = 2131231207;
        public static final int notification_icon_background = 2131231209;
        public static final int notification_template_icon_bg = 2131231210;
        public static final int notification_template_icon_low_bg = 2131231211;
        public static final int notification_tile_bg = 2131231212;
        public static final int notify_panel_notification_icon_bg = 2131231213;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165286;
        public static final int compat_button_inset_vertical_material = 2131165287;
        public static final int compat_button_padding_horizontal_material = 2131165288;
        public static final int compat_button_padding_vertical_material = 2131165289;
        public static final int compat_control_corner_material = 2131165290;
        public static final int notification_action_icon_size = 2131165472;
        public static final int notification_action_text_size = 2131165473;
        public static final int notification_big_circle_margin = 2131165474;
        public static final int notification_content_margin_start = 2131165475;
        public static final int notification_large_icon_height = 2131165476;
        public static final int notification_large_icon_width = 2131165477;
        public static final int notification_main_column_padding_top = 2131165478;
        public static final int notification_media_narrow_margin = 2131165479;
        public static final int notification_right_icon_size = 2131165480;
        public static final int notification_right_side_padding_top = 2131165481;
        public static final int notification_small_icon_background_padding = 2131165482;
        public static final int notification_small_icon_size_as_large = 2131165483;
        public static final int notification_subtext_size = 2131165484;
        public static final int notification_top_pad = 2131165485;
        public static final int notification_top_pad_large_text = 2131165486;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100046;
        public static final int notification_icon_bg_color = 2131100047;
        public static final int ripple_material_light = 2131100071;
        public static final int secondary_text_default_material_light = 2131100080;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        public static final int font = 2130968967;
        public static final int fontProviderAuthority = 2130968969;
        public static final int fontProviderCerts = 2130968970;
        public static final int fontProviderFetchStrategy = 2130968971;
        public static final int fontProviderFetchTimeout = 2130968972;
        public static final int fontProviderPackage = 2130968973;
        public static final int fontProviderQuery = 2130968974;
        public static final int fontStyle = 2130968975;
        public static final int fontWeight = 2130968977;
    }
}
