package androidx.core;

public final class R {

    public static final class attr {
        public static final int      font                   = 2130969052;
        public static final int      fontProviderAuthority  = 2130969054;
        public static final int      fontProviderCerts      = 2130969055;
        public static final int      fontProviderFetchStrategy = 2130969056;
        public static final int      fontProviderFetchTimeout = 2130969057;
        public static final int      fontProviderPackage    = 2130969058;
        public static final int      fontProviderQuery      = 2130969059;
        public static final int      fontStyle              = 2130969060;
        public static final int      fontVariationSettings  = 2130969061;
        public static final int      fontWeight             = 2130969062;
        public static final int      ttcIndex               = 2130969777;
        public static final int      alpha                  = 2130968628;
    }

    public static final class color {
        public static final int      androidx_core_ripple_material_light = 2131099675;
        public static final int      androidx_core_secondary_text_default_material_light = 2131099676;
        public static final int      notification_action_color_filter = 2131100292;
        public static final int      notification_icon_bg_color = 2131100293;
    }

    public static final class dimen {
        public static final int      compat_button_inset_horizontal_material = 2131165269;
        public static final int      compat_button_inset_vertical_material = 2131165270;
        public static final int      compat_button_padding_horizontal_material = 2131165271;
        public static final int      compat_button_padding_vertical_material = 2131165272;
        public static final int      compat_control_corner_material = 2131165273;
        public static final int      notification_action_icon_size = 2131166040;
        public static final int      notification_action_text_size = 2131166041;
        public static final int      notification_big_circle_margin = 2131166042;
        public static final int      notification_content_margin_start = 2131166043;
        public static final int      notification_large_icon_height = 2131166044;
        public static final int      notification_large_icon_width = 2131166045;
        public static final int      notification_main_column_padding_top = 2131166046;
        public static final int      notification_media_narrow_margin = 2131166047;
        public static final int      notification_right_icon_size = 2131166048;
        public static final int      notification_right_side_padding_top = 2131166049;
        public static final int      notification_small_icon_background_padding = 2131166050;
        public static final int      notification_small_icon_size_as_large = 2131166051;
        public static final int      notification_subtext_size = 2131166052;
        public static final int      notification_top_pad = 2131166053;
        public static final int      notification_top_pad_large_text = 2131166054;
        public static final int      compat_notification_large_icon_max_height = 2131165274;
        public static final int      compat_notification_large_icon_max_width = 2131165275;
    }

    public static final class drawable {
        public static final int      notification_action_background = 2131232221;
        public static final int      notification_bg = 2131232222;
        public static final int      notification_bg_low = 2131232223;
        public static final int      notification_bg_low_normal = 2131232224;
        public static final int      notification_bg_low_pressed = 2131232225;
        public static final int      notification_bg_normal = 2131232226;
        public static final int      notification_bg_normal_pressed = 2131232227;
        public static final int      notification_icon_background = 2131232228;
        public static final int      notification_template_icon_bg = 2131232229;
        public static final int      notification_template_icon_low_bg = 2131232230;
        public static final int      notification_tile_bg   = 2131232231;
        public static final int      notify_panel_notification_icon_bg = 2131232232;
    }

    public static final class id {
        public static final int      accessibility_custom_action_0 = 2131296281;
        public static final int      accessibility_custom_action_1 = 2131296282;
        public static final int      accessibility_custom_action_10 = 2131296283;
        public static final int      accessibility_custom_action_11 = 2131296284;
        public static final int      accessibility_custom_action_12 = 2131296285;
        public static final int      accessibility_custom_action_13 = 2131296286;
        public static final int      accessibility_custom_action_14 = 2131296287;
        public static final int      accessibility_custom_action_15 = 2131296288;
        public static final int      accessibility_custom_action_16 = 2131296289;
        public static final int      accessibility_custom_action_17 = 2131296290;
        public static final int      accessibility_custom_action_18 = 2131296291;
        public static final int      accessibility_custom_action_19 = 2131296292;
        public static final int      accessibility_custom_action_2 = 2131296293;
        public static final int      accessibility_custom_action_20 = 2131296294;
        public static final int      accessibility_custom_action_21 = 2131296295;
        public static final int      accessibility_custom_action_22 = 2131296296;
        public static final int      accessibility_custom_action_23 = 2131296297;
        public static final int      accessibility_custom_action_24 = 2131296298;
        public static final int      accessibility_custom_action_25 = 2131296299;
        public static final int      accessibility_custom_action_26 = 2131296300;
        public static final int      accessibility_custom_action_27 = 2131296301;
        public static final int      accessibility_custom_action_28 = 2131296302;
        public static final int      accessibility_custom_action_29 = 2131296303;
        public static final int      accessibility_custom_action_3 = 2131296304;
        public static final int      accessibility_custom_action_30 = 2131296305;
        public static final int      accessibility_custom_action_31 = 2131296306;
        public static final int      accessibility_custom_action_4 = 2131296307;
        public static final int      accessibility_custom_action_5 = 2131296308;
        public static final int      accessibility_custom_action_6 = 2131296309;
        public static final int      accessibility_custom_action_7 = 2131296310;
        public static final int      accessibility_custom_action_8 = 2131296311;
        public static final int      accessibility_custom_action_9 = 2131296312;
        public static final int      action_container       = 2131296325;
        public static final int      action_divider         = 2131296327;
        public static final int      action_image           = 2131296328;
        public static final int      action_text            = 2131296334;
        public static final int      actions                = 2131296335;
        public static final int      async                  = 2131296358;
        public static final int      blocking               = 2131296384;
        public static final int      chronometer            = 2131296660;
        public static final int      dialog_button          = 2131296786;
        public static final int      forever                = 2131296935;
        public static final int      icon                   = 2131297043;
        public static final int      icon_group             = 2131297047;
        public static final int      info                   = 2131297126;
        public static final int      italic                 = 2131297150;
        public static final int      line1                  = 2131297226;
        public static final int      line3                  = 2131297227;
        public static final int      normal                 = 2131297417;
        public static final int      notification_background = 2131297418;
        public static final int      notification_main_column = 2131297419;
        public static final int      notification_main_column_container = 2131297420;
        public static final int      right_icon             = 2131297577;
        public static final int      right_side             = 2131297578;
        public static final int      tag_transition_group   = 2131297788;
        public static final int      text                   = 2131297802;
        public static final int      text2                  = 2131297803;
        public static final int      time                   = 2131298177;
        public static final int      title                  = 2131298179;
        public static final int      accessibility_action_clickable_span = 2131296279;
        public static final int      tag_accessibility_actions = 2131297762;
        public static final int      tag_accessibility_clickable_spans = 2131297763;
        public static final int      tag_accessibility_heading = 2131297764;
        public static final int      tag_accessibility_pane_title = 2131297765;
        public static final int      tag_screen_reader_focusable = 2131297782;
        public static final int      tag_unhandled_key_event_manager = 2131297789;
        public static final int      tag_unhandled_key_listeners = 2131297790;
    }

    public static final class integer {
        public static final int      status_bar_notification_info_maxnum = 2131361865;
    }

    public static final class layout {
        public static final int      custom_dialog          = 2131492899;
        public static final int      notification_action    = 2131493483;
        public static final int      notification_action_tombstone = 2131493484;
        public static final int      notification_template_custom_big = 2131493485;
        public static final int      notification_template_icon_group = 2131493486;
        public static final int      notification_template_part_chronometer = 2131493487;
        public static final int      notification_template_part_time = 2131493488;
    }

    public static final class string {
        public static final int      status_bar_notification_info_overflow = 2131823047;
    }

    public static final class style {
        public static final int      TextAppearance_Compat_Notification = 2131886866;
        public static final int      TextAppearance_Compat_Notification_Info = 2131886867;
        public static final int      TextAppearance_Compat_Notification_Line2 = 2131886868;
        public static final int      TextAppearance_Compat_Notification_Time = 2131886869;
        public static final int      TextAppearance_Compat_Notification_Title = 2131886870;
        public static final int      Widget_Compat_NotificationActionContainer = 2131887109;
        public static final int      Widget_Compat_NotificationActionText = 2131887110;
    }

    public static final class styleable {
        public static final int[]    ColorStateListItem     = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
        public static final int      ColorStateListItem_android_alpha = 1;
        public static final int      ColorStateListItem_android_color = 0;
        public static final int      ColorStateListItem_alpha = 2;
        public static final int[]    FontFamily             = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int      FontFamily_fontProviderAuthority = 0;
        public static final int      FontFamily_fontProviderCerts = 1;
        public static final int      FontFamily_fontProviderFetchStrategy = 2;
        public static final int      FontFamily_fontProviderFetchTimeout = 3;
        public static final int      FontFamily_fontProviderPackage = 4;
        public static final int      FontFamily_fontProviderQuery = 5;
        public static final int[]    FontFamilyFont         = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int      FontFamilyFont_android_font = 0;
        public static final int      FontFamilyFont_android_fontStyle = 2;
        public static final int      FontFamilyFont_android_fontVariationSettings = 4;
        public static final int      FontFamilyFont_android_fontWeight = 1;
        public static final int      FontFamilyFont_android_ttcIndex = 3;
        public static final int      FontFamilyFont_font    = 5;
        public static final int      FontFamilyFont_fontStyle = 6;
        public static final int      FontFamilyFont_fontVariationSettings = 7;
        public static final int      FontFamilyFont_fontWeight = 8;
        public static final int      FontFamilyFont_ttcIndex = 9;
        public static final int[]    GradientColor          = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        public static final int      GradientColor_android_centerColor = 7;
        public static final int      GradientColor_android_centerX = 3;
        public static final int      GradientColor_android_centerY = 4;
        public static final int      GradientColor_android_endColor = 1;
        public static final int      GradientColor_android_endX = 10;
        public static final int      GradientColor_android_endY = 11;
        public static final int      GradientColor_android_gradientRadius = 5;
        public static final int      GradientColor_android_startColor = 0;
        public static final int      GradientColor_android_startX = 8;
        public static final int      GradientColor_android_startY = 9;
        public static final int      GradientColor_android_tileMode = 6;
        public static final int      GradientColor_android_type = 2;
        public static final int[]    GradientColorItem      = {android.R.attr.color, android.R.attr.offset};
        public static final int      GradientColorItem_android_color = 0;
        public static final int      GradientColorItem_android_offset = 1;
    }
}
