package com.telsavik.wordskiller;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int background_art=0x7f020001;
        public static final int background_beach=0x7f020002;
        public static final int background_english_words=0x7f020003;
        public static final int books=0x7f020004;
        public static final int cet4=0x7f020005;
        public static final int cet6=0x7f020006;
        public static final int configuration=0x7f020007;
        public static final int corners_black_bg=0x7f020008;
        public static final int corners_white_bg=0x7f020009;
        public static final int error=0x7f02000a;
        public static final int gmat_ymh=0x7f02000b;
        public static final int gre_ymh=0x7f02000c;
        public static final int help=0x7f02000d;
        public static final int helper01=0x7f02000e;
        public static final int helper02=0x7f02000f;
        public static final int helper03=0x7f020010;
        public static final int helper04=0x7f020011;
        public static final int helper05=0x7f020012;
        public static final int helper06=0x7f020013;
        public static final int home=0x7f020014;
        public static final int info=0x7f020015;
        public static final int liuyi_fundamental=0x7f020016;
        public static final int logo=0x7f020017;
        public static final int new_concept_english_01=0x7f020018;
        public static final int new_concept_english_02=0x7f020019;
        public static final int new_concept_english_03=0x7f02001a;
        public static final int new_concept_english_04=0x7f02001b;
        public static final int resume=0x7f02001c;
        public static final int search=0x7f02001d;
        public static final int sound=0x7f02001e;
        public static final int speaker=0x7f02001f;
        public static final int start=0x7f020020;
        public static final int tofel_ymh=0x7f020021;
        public static final int undo=0x7f020022;
        public static final int vocabulary=0x7f020023;
        public static final int volume=0x7f020024;
    }
    public static final class id {
        public static final int menu_settings=0x7f080000;
    }
    public static final class layout {
        public static final int activity_helper=0x7f030000;
        public static final int activity_initial=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_select_book=0x7f030003;
        public static final int activity_settings=0x7f030004;
        public static final int activity_translator=0x7f030005;
    }
    public static final class menu {
        public static final int activity_helper=0x7f070000;
        public static final int activity_initial=0x7f070001;
        public static final int activity_main=0x7f070002;
        public static final int activity_select_book=0x7f070003;
        public static final int activity_settings=0x7f070004;
        public static final int activity_translator=0x7f070005;
    }
    public static final class raw {
        public static final int button_click_01=0x7f040000;
        public static final int button_click_02=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_helper=0x7f050005;
        public static final int title_activity_initial=0x7f050004;
        public static final int title_activity_select_book=0x7f050006;
        public static final int title_activity_settings=0x7f050003;
        public static final int title_activity_translator=0x7f050007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
