/*
 * Holds int resource identifiers grouped by resource type, plus styleable arrays and the index
 * constants that pick entries out of those arrays. The int fields are static final with literal
 * initializers, so they are compile-time constants and can appear where Java requires constants,
 * such as annotation arguments and switch labels; the int[] fields are not constants.
 */
package unnamed;

public final class R2 {
    /**
     * Attribute identifiers; several of these values reappear inside the styleable arrays below.
     * For example, alpha's 2130968618 is element 2 of ColorStateListItem.
     */
    public static final class attr {
        public static final int alpha = 2130968618;
        public static final int font = 2130968815;
        public static final int fontProviderAuthority = 2130968817;
        public static final int fontProviderCerts = 2130968818;
        public static final int fontProviderFetchStrategy = 2130968819;
        public static final int fontProviderFetchTimeout = 2130968820;
        public static final int fontProviderPackage = 2130968821;
        public static final int fontProviderQuery = 2130968822;
        public static final int fontStyle = 2130968823;
        public static final int fontVariationSettings = 2130968824;
        public static final int fontWeight = 2130968825;
        /**
         * ttcIndex's value is the final element of FontFamilyFont, at index 9, which is what
         * FontFamilyFont_ttcIndex names.
         */
        public static final int ttcIndex = 2130969083;
    }

    /**
     * color, dimen, drawable, id, integer, layout and string each map a resource name to one
     * identifier. Their values fall in distinct ranges per group, so a field must be read from the
     * group that matches its resource type.
     */
    public static final class color {
        public static final int notification_action_color_filter = 2131099817;
        public static final int notification_icon_bg_color = 2131099818;
        public static final int ripple_material_light = 2131099834;
        public static final int secondary_text_default_material_light = 2131099841;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165285;
        public static final int compat_button_inset_vertical_material = 2131165286;
        public static final int compat_button_padding_horizontal_material = 2131165287;
        public static final int compat_button_padding_vertical_material = 2131165288;
        public static final int compat_control_corner_material = 2131165289;
        public static final int compat_notification_large_icon_max_height = 2131165290;
        public static final int compat_notification_large_icon_max_width = 2131165291;
        public static final int notification_action_icon_size = 2131165401;
        public static final int notification_action_text_size = 2131165402;
        public static final int notification_big_circle_margin = 2131165403;
        public static final int notification_content_margin_start = 2131165404;
        public static final int notification_large_icon_height = 2131165405;
        public static final int notification_large_icon_width = 2131165406;
        public static final int notification_main_column_padding_top = 2131165407;
        public static final int notification_media_narrow_margin = 2131165408;
        public static final int notification_right_icon_size = 2131165409;
        public static final int notification_right_side_padding_top = 2131165410;
        public static final int notification_small_icon_background_padding = 2131165411;
        public static final int notification_small_icon_size_as_large = 2131165412;
        public static final int notification_subtext_size = 2131165413;
        public static final int notification_top_pad = 2131165414;
        public static final int notification_top_pad_large_text = 2131165415;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230911;
        public static final int notification_bg = 2131230912;
        public static final int notification_bg_low = 2131230913;
        public static final int notification_bg_low_normal = 2131230914;
        public static final int notification_bg_low_pressed = 2131230915;
        public static final int notification_bg_normal = 2131230916;
        public static final int notification_bg_normal_pressed = 2131230917;
        public static final int notification_icon_background = 2131230918;
        public static final int notification_template_icon_bg = 2131230919;
        public static final int notification_template_icon_low_bg = 2131230920;
        public static final int notification_tile_bg = 2131230921;
        public static final int notify_panel_notification_icon_bg = 2131230922;
    }

    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int async = 2131296296;
        public static final int blocking = 2131296304;
        public static final int chronometer = 2131296337;
        public static final int forever = 2131296386;
        public static final int icon = 2131296393;
        public static final int icon_group = 2131296394;
        public static final int info = 2131296398;
        public static final int italic = 2131296400;
        public static final int line1 = 2131296409;
        public static final int line3 = 2131296410;
        public static final int normal = 2131296437;
        public static final int notification_background = 2131296438;
        public static final int notification_main_column = 2131296439;
        public static final int notification_main_column_container = 2131296440;
        public static final int right_icon = 2131296462;
        public static final int right_side = 2131296463;
        public static final int tag_transition_group = 2131296519;
        public static final int tag_unhandled_key_event_manager = 2131296520;
        public static final int tag_unhandled_key_listeners = 2131296521;
        public static final int text = 2131296523;
        public static final int text2 = 2131296524;
        public static final int time = 2131296533;
        public static final int title = 2131296534;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class layout {
        public static final int notification_action = 2131492945;
        public static final int notification_action_tombstone = 2131492946;
        public static final int notification_template_custom_big = 2131492953;
        public static final int notification_template_icon_group = 2131492954;
        public static final int notification_template_part_chronometer = 2131492958;
        public static final int notification_template_part_time = 2131492959;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689673;
    }

    /**
     * Each int[] lists attribute identifiers in a fixed order, and each Name_attr constant is the
     * position of that attribute within the array Name. Array order and index constants must
     * therefore change together.
     */
    public static final class styleable {
        /**
         * Index 0 holds 16843173 (ColorStateListItem_android_color), index 1 holds 16843551
         * (android_alpha), and index 2 holds 2130968618, the value of attr.alpha
         * (ColorStateListItem_alpha).
         */
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130968618};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        /**
         * FontFamily holds the six fontProvider values from attr in their declared order,
         * 2130968817 through 2130968822, matching FontFamily_fontProviderAuthority = 0 through
         * FontFamily_fontProviderQuery = 5.
         */
        public static final int[] FontFamily = new int[]{2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822};
        /**
         * The first five entries go with the android_ index constants 0 to 4, and the last five
         * are attr values. For example, index 5 is 2130968815 = attr.font and index 9 is
         * 2130969083 = attr.ttcIndex.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968815, 2130968823, 2130968824, 2130968825, 2130969083};
        /**
         * The android_ indices do not follow name order: font is 0, fontWeight 1, fontStyle 2,
         * ttcIndex 3 and fontVariationSettings 4, so look each constant up rather than assume an
         * alphabetical position.
         */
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
        /**
         * These index FontFamily, not FontFamilyFont, even though they are declared after
         * FontFamilyFont's constants.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * GradientColor has twelve entries and GradientColorItem two; none of them equals a value
         * in attr.
         */
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};
        /**
         * GradientColorItem_android_color = 0 picks 16843173, the same value found at index 0 of
         * ColorStateListItem, and android_offset = 1 picks 16844052.
         */
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        /**
         * These indices are also out of name order: startColor 0, endColor 1, type 2, centerX 3,
         * centerY 4, gradientRadius 5, tileMode 6, centerColor 7, startX 8, startY 9, endX 10,
         * endY 11. For example, centerColor reads element 7, which is 16843275.
         */
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
