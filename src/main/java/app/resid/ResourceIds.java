/*
 * Holds fixed integer ids for colors, dimensions, drawables, views, a layout, animators, a theme,
 * styles and attributes, with one non-instantiable nested class per kind. The int fields are
 * compile-time constants, so Java copies their values into the code that reads them; a change here
 * reaches callers only once those callers are recompiled. StyleableIds adds arrays of attribute
 * ids, plus index constants that address positions inside those arrays.
 */
package app.resid;

public final class ResourceIds {
    /**
     * The private constructor stops the outer holder from being instantiated; each nested class
     * repeats the same pattern.
     */
    private ResourceIds() {}

    /**
     * Only COLOR_0 and COLOR_1 are adjacent values, so no color id can be derived from another by
     * an offset.
     */
    public static final class ColorIds {
        public static final int COLOR_0 = 2131100374;
        public static final int COLOR_1 = 2131100375;
        public static final int COLOR_2 = 2131100410;
        public static final int COLOR_3 = 2131100418;

        private ColorIds() {}
    }

    /**
     * DIMEN_0 to DIMEN_6 and DIMEN_7 to DIMEN_21 form two runs of consecutive values with a gap
     * between them. An offset from DIMEN_0 is therefore valid only within the first run.
     */
    public static final class DimenIds {
        public static final int DIMEN_0 = 2131165291;
        public static final int DIMEN_1 = 2131165292;
        public static final int DIMEN_2 = 2131165293;
        public static final int DIMEN_3 = 2131165294;
        public static final int DIMEN_4 = 2131165295;
        public static final int DIMEN_5 = 2131165296;
        public static final int DIMEN_6 = 2131165297;
        public static final int DIMEN_7 = 2131165855;
        public static final int DIMEN_8 = 2131165856;
        public static final int DIMEN_9 = 2131165857;
        public static final int DIMEN_10 = 2131165858;
        public static final int DIMEN_11 = 2131165859;
        public static final int DIMEN_12 = 2131165860;
        public static final int DIMEN_13 = 2131165861;
        public static final int DIMEN_14 = 2131165862;
        public static final int DIMEN_15 = 2131165863;
        public static final int DIMEN_16 = 2131165864;
        public static final int DIMEN_17 = 2131165865;
        public static final int DIMEN_18 = 2131165866;
        public static final int DIMEN_19 = 2131165867;
        public static final int DIMEN_20 = 2131165868;
        public static final int DIMEN_21 = 2131165869;

        private DimenIds() {}
    }

    /**
     * Twelve consecutive values, so DRAWABLE_n equals DRAWABLE_0 plus n for n from 0 to 11, for
     * example 2131231412 + 11 = 2131231423.
     */
    public static final class DrawableIds {
        public static final int DRAWABLE_0 = 2131231412;
        public static final int DRAWABLE_1 = 2131231413;
        public static final int DRAWABLE_2 = 2131231414;
        public static final int DRAWABLE_3 = 2131231415;
        public static final int DRAWABLE_4 = 2131231416;
        public static final int DRAWABLE_5 = 2131231417;
        public static final int DRAWABLE_6 = 2131231418;
        public static final int DRAWABLE_7 = 2131231419;
        public static final int DRAWABLE_8 = 2131231420;
        public static final int DRAWABLE_9 = 2131231421;
        public static final int DRAWABLE_10 = 2131231422;
        public static final int DRAWABLE_11 = 2131231423;

        private DrawableIds() {}
    }

    /**
     * Names do not follow value order: VIEW_26 and VIEW_27 are declared first yet hold the two
     * largest values. Most neighbours are also separated by gaps, so no view id can be computed
     * from another.
     */
    public static final class ViewIds {
        public static final int VIEW_26 = 2131363251;
        public static final int VIEW_27 = 2131363254;
        public static final int VIEW_0 = 2131361862;
        public static final int VIEW_1 = 2131361864;
        public static final int VIEW_2 = 2131361865;
        public static final int VIEW_3 = 2131361871;
        public static final int VIEW_4 = 2131361874;
        public static final int VIEW_5 = 2131361894;
        public static final int VIEW_6 = 2131361931;
        public static final int VIEW_7 = 2131361994;
        public static final int VIEW_8 = 2131362231;
        public static final int VIEW_9 = 2131362269;
        public static final int VIEW_10 = 2131362270;
        public static final int VIEW_11 = 2131362300;
        public static final int VIEW_12 = 2131362306;
        public static final int VIEW_13 = 2131362539;
        public static final int VIEW_14 = 2131362540;
        public static final int VIEW_15 = 2131362824;
        public static final int VIEW_16 = 2131362826;
        public static final int VIEW_17 = 2131362827;
        public static final int VIEW_18 = 2131362828;
        public static final int VIEW_19 = 2131362949;
        public static final int VIEW_20 = 2131362951;
        public static final int VIEW_21 = 2131363216;
        public static final int VIEW_22 = 2131363217;
        public static final int VIEW_23 = 2131363218;
        public static final int VIEW_24 = 2131363227;
        public static final int VIEW_25 = 2131363229;

        private ViewIds() {}
    }

    public static final class LayoutIds {
        public static final int LAYOUT_0 = 2131427378;

        private LayoutIds() {}
    }

    /**
     * The values come in three adjacent pairs: ANIMATOR_0 and 1, ANIMATOR_2 and 3, and ANIMATOR_4
     * and 5.
     */
    public static final class AnimatorIds {
        public static final int ANIMATOR_0 = 2131559008;
        public static final int ANIMATOR_1 = 2131559009;
        public static final int ANIMATOR_2 = 2131559016;
        public static final int ANIMATOR_3 = 2131559017;
        public static final int ANIMATOR_4 = 2131559021;
        public static final int ANIMATOR_5 = 2131559022;

        private AnimatorIds() {}
    }

    public static final class ThemeIds {
        public static final int THEME_0 = 2131886383;

        private ThemeIds() {}
    }

    public static final class StyleIds {
        public static final int STYLE_0 = 2131952084;
        public static final int STYLE_1 = 2131952085;
        public static final int STYLE_2 = 2131952087;
        public static final int STYLE_3 = 2131952090;
        public static final int STYLE_4 = 2131952092;
        public static final int STYLE_5 = 2131952418;
        public static final int STYLE_6 = 2131952419;

        private StyleIds() {}
    }

    /**
     * ATTR_0 reappears in STYLEABLE_0, ATTR_2 to ATTR_7 in STYLEABLE_1, and ATTR_1 plus ATTR_8 to
     * ATTR_11 in STYLEABLE_2. A change to one of these values has to be mirrored in the array that
     * repeats it.
     */
    public static final class AttrIds {
        public static final int ATTR_0 = 2130968622;
        public static final int ATTR_1 = 2130969085;
        public static final int ATTR_2 = 2130969087;
        public static final int ATTR_3 = 2130969088;
        public static final int ATTR_4 = 2130969089;
        public static final int ATTR_5 = 2130969090;
        public static final int ATTR_6 = 2130969091;
        public static final int ATTR_7 = 2130969092;
        public static final int ATTR_8 = 2130969094;
        public static final int ATTR_9 = 2130969095;
        public static final int ATTR_10 = 2130969096;
        public static final int ATTR_11 = 2130969962;

        private AttrIds() {}
    }

    public static final class StyleableIds {
        /**
         * Each array lists its ids in ascending order, and STYLEABLE_0 and STYLEABLE_4 begin with
         * the same id. The index constants below address fixed positions, so inserting an entry
         * shifts every later position.
         */
        public static final int[] STYLEABLE_0 = new int[]{16843173, 16843551, 16844359, 2130968622, 2130969275};
        public static final int[] STYLEABLE_1 = new int[]{2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093};
        public static final int[] STYLEABLE_2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969085, 2130969094, 2130969095, 2130969096, 2130969962};
        public static final int[] STYLEABLE_3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] STYLEABLE_4 = new int[]{16843173, 16844052};
        /**
         * IDX1_A to IDX1_L run from 0 to 11, matching the twelve entries of STYLEABLE_3. Using an
         * index past an array's length throws ArrayIndexOutOfBoundsException.
         */
        public static final int IDX1_A = 0;
        public static final int IDX1_B = 1;
        public static final int IDX1_C = 2;
        public static final int IDX1_D = 3;
        public static final int IDX1_E = 4;
        public static final int IDX1_F = 5;
        public static final int IDX1_G = 6;
        public static final int IDX1_H = 7;
        public static final int IDX1_I = 8;
        public static final int IDX1_J = 9;
        public static final int IDX1_K = 10;
        public static final int IDX1_L = 11;
        /**
         * IDX2 covers 0 and 1, matching the two entries of STYLEABLE_4.
         */
        public static final int IDX2_N = 0;
        public static final int IDX2_O = 1;
        /**
         * IDX3 runs from 0 to 4, matching the five entries of STYLEABLE_0, where IDX3_E = 3 lands
         * on the ATTR_0 value.
         */
        public static final int IDX3_B = 0;
        public static final int IDX3_C = 1;
        public static final int IDX3_D = 2;
        public static final int IDX3_E = 3;
        public static final int IDX3_F = 4;
        /**
         * IDX4 runs from 0 to 6 for the seven entries of STYLEABLE_1; IDX4_N = 6 reaches the one
         * entry with no AttrIds constant.
         */
        public static final int IDX4_H = 0;
        public static final int IDX4_I = 1;
        public static final int IDX4_J = 2;
        public static final int IDX4_K = 3;
        public static final int IDX4_L = 4;
        public static final int IDX4_M = 5;
        public static final int IDX4_N = 6;
        /**
         * IDX5 runs from 0 to 9 for the ten entries of STYLEABLE_2; IDX5_Y = 9 yields the ATTR_11
         * value, the largest in that array.
         */
        public static final int IDX5_P = 0;
        public static final int IDX5_Q = 1;
        public static final int IDX5_R = 2;
        public static final int IDX5_S = 3;
        public static final int IDX5_T = 4;
        public static final int IDX5_U = 5;
        public static final int IDX5_V = 6;
        public static final int IDX5_W = 7;
        public static final int IDX5_X = 8;
        public static final int IDX5_Y = 9;

        private StyleableIds() {}
    }
}
