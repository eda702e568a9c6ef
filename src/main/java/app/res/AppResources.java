/*
 * Holds named int constants in nested holder classes, one per category, with no behavior beyond
 * storing values. Each holder is final with a private constructor, so it is used only through
 * static field access such as AppResources.IdRes.id_1. Nearly every scalar field has a literal
 * initializer and is therefore a compile-time constant; id_17 is the exception, set in a static
 * block. StyleableRes adds int arrays, each followed by index constants counting from 0 up to the
 * array length minus one, so each such name picks one position in its array.
 */
package app.res;

/**
 * Final outer class that only groups the nested holders; it has no instance state.
 */
public final class AppResources {

    /**
     * Private so no instance can be created; every member is static.
     */
    private AppResources() {

    }

    public final static class AnimRes {

        /**
         * Literal static finals like this are copied into each class that reads them at compile
         * time, so a caller compiled against an older value keeps it until that caller is
         * recompiled.
         */
        public static final int anim_1 = 2130772018;

        private AnimRes() {

        }

    }

    /**
     * AttrRes values reappear inside StyleableRes arrays, for example attr_1 is element 3 of
     * styleable_array_1, so changing a value here without the matching array entry makes the two
     * disagree.
     */
    public final static class AttrRes {

        public static final int attr_1 = 2130968622;

        public static final int attr_2 = 2130968880;

        public static final int attr_3 = 2130969085;

        /**
         * attr_4 through attr_9 take consecutive values and fill indexes 0 to 5 of
         * styleable_array_4, read through styleable_15 to styleable_20.
         */
        public static final int attr_4 = 2130969087;

        public static final int attr_5 = 2130969088;

        public static final int attr_6 = 2130969089;

        public static final int attr_7 = 2130969090;

        public static final int attr_8 = 2130969091;

        public static final int attr_9 = 2130969092;

        /**
         * attr_10, attr_11 and attr_12 sit at indexes 6, 7 and 8 of styleable_array_5, right after
         * attr_3 at index 5.
         */
        public static final int attr_10 = 2130969094;

        public static final int attr_11 = 2130969095;

        public static final int attr_12 = 2130969096;

        public static final int attr_13 = 2130969252;

        /**
         * attr_14 through attr_19 match indexes 1 to 6 of styleable_array_3 in the same order.
         */
        public static final int attr_14 = 2130969284;

        public static final int attr_15 = 2130969285;

        public static final int attr_16 = 2130969286;

        public static final int attr_17 = 2130969335;

        public static final int attr_18 = 2130969345;

        public static final int attr_19 = 2130969346;

        /**
         * Equals element 1 of styleable_array_2, read through styleable_7.
         */
        public static final int attr_20 = 2130969755;

        /**
         * Equals the last element, index 9, of styleable_array_5, read through styleable_31.
         */
        public static final int attr_21 = 2130969962;

        private AttrRes() {

        }

    }

    /**
     * color_1 and color_2 are adjacent values; color_3 and color_4 stand apart from them.
     */
    public final static class ColorRes {

        public static final int color_1 = 2131100374;

        public static final int color_2 = 2131100375;

        public static final int color_3 = 2131100410;

        public static final int color_4 = 2131100418;

        private ColorRes() {

        }

    }

    /**
     * dimen_1 to dimen_7 run consecutively from 2131165291 to 2131165297, and dimen_8 to dimen_22
     * run consecutively from 2131165855 to 2131165869, so each group is one block of adjacent
     * values.
     */
    public final static class DimenRes {

        public static final int dimen_1 = 2131165291;

        public static final int dimen_2 = 2131165292;

        public static final int dimen_3 = 2131165293;

        public static final int dimen_4 = 2131165294;

        public static final int dimen_5 = 2131165295;

        public static final int dimen_6 = 2131165296;

        public static final int dimen_7 = 2131165297;

        public static final int dimen_8 = 2131165855;

        public static final int dimen_9 = 2131165856;

        public static final int dimen_10 = 2131165857;

        public static final int dimen_11 = 2131165858;

        public static final int dimen_12 = 2131165859;

        public static final int dimen_13 = 2131165860;

        public static final int dimen_14 = 2131165861;

        public static final int dimen_15 = 2131165862;

        public static final int dimen_16 = 2131165863;

        public static final int dimen_17 = 2131165864;

        public static final int dimen_18 = 2131165865;

        public static final int dimen_19 = 2131165866;

        public static final int dimen_20 = 2131165867;

        public static final int dimen_21 = 2131165868;

        public static final int dimen_22 = 2131165869;

        private DimenRes() {

        }

    }

    /**
     * drawable_1 to drawable_12 are twelve consecutive values, 2131231412 through 2131231423, so
     * the suffix n maps to 2131231411 plus n.
     */
    public final static class DrawableRes {

        public static final int drawable_1 = 2131231412;

        public static final int drawable_2 = 2131231413;

        public static final int drawable_3 = 2131231414;

        public static final int drawable_4 = 2131231415;

        public static final int drawable_5 = 2131231416;

        public static final int drawable_6 = 2131231417;

        public static final int drawable_7 = 2131231418;

        public static final int drawable_8 = 2131231419;

        public static final int drawable_9 = 2131231420;

        public static final int drawable_10 = 2131231421;

        public static final int drawable_11 = 2131231422;

        public static final int drawable_12 = 2131231423;

        private DrawableRes() {

        }

    }

    /**
     * Names here are not in value order: the odd-numbered id_27 to id_77 hold the 26 consecutive
     * values 2131361818 to 2131361843, while the even-numbered id_28 to id_76 rise from 2131362539
     * to 2131363703.
     */
    public final static class IdRes {

        /**
         * id_1 to id_7 continue the odd series: 2131361844 is one above id_77, and the seven run
         * up to 2131361850.
         */
        public static final int id_1 = 2131361844;

        public static final int id_2 = 2131361845;

        public static final int id_3 = 2131361846;

        public static final int id_4 = 2131361847;

        public static final int id_5 = 2131361848;

        public static final int id_6 = 2131361849;

        public static final int id_7 = 2131361850;

        public static final int id_8 = 2131361862;

        public static final int id_9 = 2131361864;

        public static final int id_10 = 2131361865;

        public static final int id_11 = 2131361871;

        public static final int id_12 = 2131361874;

        public static final int id_13 = 2131361894;

        public static final int id_14 = 2131361931;

        public static final int id_15 = 2131361932;

        public static final int id_16 = 2131361994;

        /**
         * Declared blank final, so the Java language requires exactly one assignment, made in the
         * static block below.
         */
        public static final int id_17;

        public static final int id_18 = 2131362065;

        public static final int id_19 = 2131362102;

        public static final int id_20 = 2131362231;

        public static final int id_21 = 2131362233;

        public static final int id_22 = 2131362269;

        public static final int id_23 = 2131362270;

        public static final int id_24 = 2131362300;

        public static final int id_25 = 2131362306;

        public static final int id_26 = 2131362533;

        public static final int id_27 = 2131361818;

        public static final int id_28 = 2131362539;

        public static final int id_29 = 2131361819;

        public static final int id_30 = 2131362540;

        public static final int id_31 = 2131361820;

        public static final int id_32 = 2131362823;

        public static final int id_33 = 2131361821;

        public static final int id_34 = 2131362824;

        public static final int id_35 = 2131361822;

        public static final int id_36 = 2131362826;

        public static final int id_37 = 2131361823;

        public static final int id_38 = 2131362827;

        public static final int id_39 = 2131361824;

        public static final int id_40 = 2131362828;

        public static final int id_41 = 2131361825;

        public static final int id_42 = 2131362946;

        public static final int id_43 = 2131361826;

        public static final int id_44 = 2131362949;

        public static final int id_45 = 2131361827;

        public static final int id_46 = 2131362951;

        public static final int id_47 = 2131361828;

        public static final int id_48 = 2131363172;

        public static final int id_49 = 2131361829;

        public static final int id_50 = 2131363207;

        public static final int id_51 = 2131361830;

        public static final int id_52 = 2131363208;

        public static final int id_53 = 2131361831;

        public static final int id_54 = 2131363209;

        public static final int id_55 = 2131361832;

        public static final int id_56 = 2131363210;

        public static final int id_57 = 2131361833;

        public static final int id_58 = 2131363214;

        public static final int id_59 = 2131361834;

        public static final int id_60 = 2131363216;

        public static final int id_61 = 2131361835;

        public static final int id_62 = 2131363217;

        public static final int id_63 = 2131361836;

        public static final int id_64 = 2131363218;

        public static final int id_65 = 2131361837;

        public static final int id_66 = 2131363227;

        public static final int id_67 = 2131361838;

        public static final int id_68 = 2131363229;

        public static final int id_69 = 2131361839;

        public static final int id_70 = 2131363251;

        public static final int id_71 = 2131361840;

        public static final int id_72 = 2131363254;

        public static final int id_73 = 2131361841;

        public static final int id_74 = 2131363269;

        public static final int id_75 = 2131361842;

        public static final int id_76 = 2131363703;

        public static final int id_77 = 2131361843;

        static {
            // Because this value is set at class initialization, id_17 is not a compile-time
            // constant: it is read from this class at run time instead of being inlined, and it
            // cannot serve as a switch case label or annotation value, unlike the other IdRes
            // fields.
            id_17 = 2131362047;
        }

        private IdRes() {

        }

    }

    public final static class LayoutRes {

        public static final int layout_1 = 2131427378;

        private LayoutRes() {

        }

    }

    /**
     * mipmap_2 and mipmap_3, mipmap_4 and mipmap_5, and mipmap_6 and mipmap_7 are pairs of
     * adjacent values, while mipmap_1 stands alone.
     */
    public final static class MipmapRes {

        public static final int mipmap_1 = 2131558540;

        public static final int mipmap_2 = 2131559008;

        public static final int mipmap_3 = 2131559009;

        public static final int mipmap_4 = 2131559016;

        public static final int mipmap_5 = 2131559017;

        public static final int mipmap_6 = 2131559021;

        public static final int mipmap_7 = 2131559022;

        private MipmapRes() {

        }

    }

    public final static class RawRes {

        public static final int raw_1 = 2131886383;

        private RawRes() {

        }

    }

    /**
     * string_1 to string_5 lie close together without being consecutive; string_6 and string_7 are
     * adjacent.
     */
    public final static class StringRes {

        public static final int string_1 = 2131952084;

        public static final int string_2 = 2131952085;

        public static final int string_3 = 2131952087;

        public static final int string_4 = 2131952090;

        public static final int string_5 = 2131952092;

        public static final int string_6 = 2131952418;

        public static final int string_7 = 2131952419;

        public static final int string_8 = 2131952691;

        private StringRes() {

        }

    }

    /**
     * Index constant names keep counting across groups while their values restart at 0, so
     * styleable_N means a position in the nearest preceding array, e.g. styleable_22 is index 0 of
     * styleable_array_5. An index from another group can run past an array's end: styleable_48 is
     * 11, valid only for the twelve-element styleable_array_8.
     */
    public final static class StyleableRes {

        /**
         * Five elements, indexed by styleable_1 to styleable_5 (0 to 4); element 3 equals
         * AttrRes.attr_1.
         */
        public static final int[] styleable_array_1 = {16843173, 16843551, 16844359, 2130968622, 2130969275};

        public static final int styleable_1 = 0;

        public static final int styleable_2 = 1;

        public static final int styleable_3 = 2;

        public static final int styleable_4 = 3;

        public static final int styleable_5 = 4;

        /**
         * Two elements, equal to AttrRes.attr_13 and attr_20, read through styleable_6 and
         * styleable_7.
         */
        public static final int[] styleable_array_2 = {2130969252, 2130969755};

        public static final int styleable_6 = 0;

        public static final int styleable_7 = 1;

        /**
         * Seven elements for styleable_8 to styleable_14; the first is not among the AttrRes
         * constants, the other six are attr_14 to attr_19.
         */
        public static final int[] styleable_array_3 = {16842931, 2130969284, 2130969285, 2130969286, 2130969335, 2130969345, 2130969346};

        public static final int styleable_8 = 0;

        public static final int styleable_9 = 1;

        public static final int styleable_10 = 2;

        public static final int styleable_11 = 3;

        public static final int styleable_12 = 4;

        public static final int styleable_13 = 5;

        public static final int styleable_14 = 6;

        /**
         * Seven elements; indexes 0 to 5 equal attr_4 to attr_9, while index 6, 2130969093, falls
         * between attr_9 and attr_10 and has no AttrRes constant of its own.
         */
        public static final int[] styleable_array_4 = {2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093};

        public static final int styleable_15 = 0;

        public static final int styleable_16 = 1;

        public static final int styleable_17 = 2;

        public static final int styleable_18 = 3;

        public static final int styleable_19 = 4;

        public static final int styleable_20 = 5;

        public static final int styleable_21 = 6;

        /**
         * Ten elements for styleable_22 to styleable_31; the last five equal attr_3, attr_10,
         * attr_11, attr_12 and attr_21 in that order.
         */
        public static final int[] styleable_array_5 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969085, 2130969094, 2130969095, 2130969096, 2130969962};

        public static final int styleable_22 = 0;

        public static final int styleable_23 = 1;

        public static final int styleable_24 = 2;

        public static final int styleable_25 = 3;

        public static final int styleable_26 = 4;

        public static final int styleable_27 = 5;

        public static final int styleable_28 = 6;

        public static final int styleable_29 = 7;

        public static final int styleable_30 = 8;

        public static final int styleable_31 = 9;

        /**
         * Shares values with styleable_array_7: 16842755 is index 0 in both, but 16842961 is index
         * 2 here and index 1 there, so index constants from the two groups are not
         * interchangeable.
         */
        public static final int[] styleable_array_6 = {16842755, 16842960, 16842961};

        public static final int styleable_32 = 0;

        public static final int styleable_33 = 1;

        public static final int styleable_34 = 2;

        public static final int[] styleable_array_7 = {16842755, 16842961};

        public static final int styleable_35 = 0;

        public static final int styleable_36 = 1;

        /**
         * The largest array, twelve elements, indexed 0 to 11 by styleable_37 to styleable_48.
         */
        public static final int[] styleable_array_8 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        public static final int styleable_37 = 0;

        public static final int styleable_38 = 1;

        public static final int styleable_39 = 2;

        public static final int styleable_40 = 3;

        public static final int styleable_41 = 4;

        public static final int styleable_42 = 5;

        public static final int styleable_43 = 6;

        public static final int styleable_44 = 7;

        public static final int styleable_45 = 8;

        public static final int styleable_46 = 9;

        public static final int styleable_47 = 10;

        public static final int styleable_48 = 11;

        /**
         * Its first element, 16843173, is also the first element of styleable_array_1; each array
         * keeps its own index constants, here styleable_49 and styleable_50.
         */
        public static final int[] styleable_array_9 = {16843173, 16844052};

        public static final int styleable_49 = 0;

        public static final int styleable_50 = 1;

        private StyleableRes() {

        }

    }

}
