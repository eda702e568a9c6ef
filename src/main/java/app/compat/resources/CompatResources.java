package app.compat.resources;

/**
 * Same ids as AppResources, under class names prefixed with Compat, with every value equal to the
 * matching field there. The int fields are constants inlined into callers at compile time, so a
 * changed value needs callers rebuilt, and both classes must change together to stay equal.
 */
public final class CompatResources {
  private CompatResources() {}

  /** Color resource ids. */
  public static final class CompatColorIds {
    private CompatColorIds() {}

    /** compile time int. */
    public static final int colorA = 2131100374;
    /** compile time int. */
    public static final int colorB = 2131100375;
    /** compile time int. */
    public static final int colorC = 2131100410;
    /** compile time int. */
    public static final int colorD = 2131100418;
  }

  /** Styleable attribute arrays and their indices. */
  public static final class CompatStyleableIds {
    private CompatStyleableIds() {}

    /**
     * Ascending entries, with the index constants naming positions in these arrays, so an
     * insertion or removal shifts every later position. Indices 0 to 4 cover its 5 entries, and
     * entry 3 equals CompatAttrIds.attrA.
     */
    public static final int[] styleableArrayA = {
      16843173, 16843551, 16844359, 2130968622, 2130969275,
    };
    /** compile time int. */
    public static final int styleableIndexA = 0;
    /** compile time int. */
    public static final int styleableIndexB = 1;
    /** compile time int. */
    public static final int styleableIndexC = 2;
    /** compile time int. */
    public static final int styleableIndexD = 3;
    /** compile time int. */
    public static final int styleableIndexE = 4;
    /**
     * Seven ascending, consecutive entries, so valid indices are 0 to 6, the span of
     * styleableIndexSmallH through SmallN. The first six equal CompatAttrIds.attrC through attrH.
     * The last has no attribute constant.
     */
    public static final int[] styleableArrayG = {
      2130969087,
      2130969088,
      2130969089,
      2130969090,
      2130969091,
      2130969092,
      2130969093,
    };
    /** compile time int. */
    public static final int styleableIndexF = 5;
    /** compile time int. */
    public static final int styleableIndexG = 6;
    /** compile time int. */
    public static final int styleableIndexH = 7;
    /** compile time int. */
    public static final int styleableIndexI = 8;
    /** compile time int. */
    public static final int styleableIndexJ = 9;
    /** compile time int. */
    public static final int styleableIndexK = 10;
    /** compile time int. */
    public static final int styleableIndexL = 11;
    /** compile time int. */
    public static final int styleableIndexSmallB = 0;
    /** compile time int. */
    public static final int styleableIndexSmallC = 1;
    /** compile time int. */
    public static final int styleableIndexSmallD = 2;
    /** compile time int. */
    public static final int styleableIndexSmallE = 3;
    /** compile time int. */
    public static final int styleableIndexSmallF = 4;
    /** compile time int. */
    public static final int styleableIndexSmallH = 0;
    /** compile time int. */
    public static final int styleableIndexSmallI = 1;
    /** compile time int. */
    public static final int styleableIndexSmallJ = 2;
    /** compile time int. */
    public static final int styleableIndexSmallK = 3;
    /** compile time int. */
    public static final int styleableIndexSmallL = 4;
    /** compile time int. */
    public static final int styleableIndexSmallM = 5;
    /** compile time int. */
    public static final int styleableIndexSmallN = 6;
    /** compile time int. */
    public static final int styleableIndexSmallP = 0;
    /** compile time int. */
    public static final int styleableIndexSmallQ = 1;
    /** compile time int. */
    public static final int styleableIndexSmallR = 2;
    /** compile time int. */
    public static final int styleableIndexSmallS = 3;
    /** compile time int. */
    public static final int styleableIndexSmallT = 4;
    /** compile time int. */
    public static final int styleableIndexSmallU = 5;
    /** compile time int. */
    public static final int styleableIndexSmallV = 6;
    /** compile time int. */
    public static final int styleableIndexSmallW = 7;
    /** compile time int. */
    public static final int styleableIndexSmallX = 8;
    /** compile time int. */
    public static final int styleableIndexSmallY = 9;
    /**
     * Two entries, so only 0 and 1 are valid, the values of styleableIndexN and styleableIndexO.
     * It starts with the same entry as styleableArrayA.
     */
    public static final int[] styleableArrayM = {
      16843173, 16844052,
    };
    /** compile time int. */
    public static final int styleableIndexN = 0;
    /** compile time int. */
    public static final int styleableIndexO = 1;
    /**
     * Twelve entries, so indices 0 to 11 are valid. Among the arrays here, only this one is long
     * enough for styleableIndexF through L (5 to 11).
     */
    public static final int[] styleableArrayZ = {
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051,
    };
    /**
     * Ten entries, matching the 0 to 9 range of styleableIndexSmallP through SmallY. Entries 5 to
     * 9 equal CompatAttrIds attrB, attrI, attrJ, attrK and attrL, so reordering here changes what
     * those positions read.
     */
    public static final int[] styleableArrayO = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969085,
      2130969094,
      2130969095,
      2130969096,
      2130969962,
    };
  }

  /** String resource ids. */
  public static final class CompatStringIds {
    private CompatStringIds() {}

    /** compile time int. */
    public static final int stringA = 2131886383;
  }

  /** Dimension resource ids. */
  public static final class CompatDimenIds {
    /**
     * dimenA to dimenG are the consecutive ids 2131165291 to 2131165297, and dimenH to dimenV are
     * 2131165855 to 2131165869. A value shared by two names would make both refer to one resource.
     */
    private CompatDimenIds() {}

    /** compile time int. */
    public static final int dimenA = 2131165291;
    /** compile time int. */
    public static final int dimenB = 2131165292;
    /** compile time int. */
    public static final int dimenC = 2131165293;
    /** compile time int. */
    public static final int dimenD = 2131165294;
    /** compile time int. */
    public static final int dimenE = 2131165295;
    /** compile time int. */
    public static final int dimenF = 2131165296;
    /** compile time int. */
    public static final int dimenG = 2131165297;
    /** compile time int. */
    public static final int dimenH = 2131165855;
    /** compile time int. */
    public static final int dimenI = 2131165856;
    /** compile time int. */
    public static final int dimenJ = 2131165857;
    /** compile time int. */
    public static final int dimenK = 2131165858;
    /** compile time int. */
    public static final int dimenL = 2131165859;
    /** compile time int. */
    public static final int dimenM = 2131165860;
    /** compile time int. */
    public static final int dimenN = 2131165861;
    /** compile time int. */
    public static final int dimenO = 2131165862;
    /** compile time int. */
    public static final int dimenP = 2131165863;
    /** compile time int. */
    public static final int dimenQ = 2131165864;
    /** compile time int. */
    public static final int dimenR = 2131165865;
    /** compile time int. */
    public static final int dimenS = 2131165866;
    /** compile time int. */
    public static final int dimenT = 2131165867;
    /** compile time int. */
    public static final int dimenU = 2131165868;
    /** compile time int. */
    public static final int dimenV = 2131165869;
  }

  /** Layout resource ids. */
  public static final class CompatLayoutIds {
    private CompatLayoutIds() {}

    /** compile time int. */
    public static final int layoutA = 2131559008;
    /** compile time int. */
    public static final int layoutB = 2131559009;
    /** compile time int. */
    public static final int layoutC = 2131559016;
    /** compile time int. */
    public static final int layoutD = 2131559017;
    /** compile time int. */
    public static final int layoutE = 2131559021;
    /** compile time int. */
    public static final int layoutF = 2131559022;
  }

  /** Drawable resource ids. */
  public static final class CompatDrawableIds {
    private CompatDrawableIds() {}

    /** compile time int. */
    public static final int drawableA = 2131231412;
    /** compile time int. */
    public static final int drawableB = 2131231413;
    /** compile time int. */
    public static final int drawableC = 2131231414;
    /** compile time int. */
    public static final int drawableD = 2131231415;
    /** compile time int. */
    public static final int drawableE = 2131231416;
    /** compile time int. */
    public static final int drawableF = 2131231417;
    /** compile time int. */
    public static final int drawableG = 2131231418;
    /** compile time int. */
    public static final int drawableH = 2131231419;
    /** compile time int. */
    public static final int drawableI = 2131231420;
    /** compile time int. */
    public static final int drawableJ = 2131231421;
    /** compile time int. */
    public static final int drawableK = 2131231422;
    /** compile time int. */
    public static final int drawableL = 2131231423;
  }

  /** Integer resource ids. */
  public static final class CompatIntegerIds {
    private CompatIntegerIds() {}

    /** compile time int. */
    public static final int integerA = 2131427378;
  }

  /** View ids. */
  public static final class CompatIdIds {
    /**
     * View ids are compared by value, so each one here must stay distinct.
     */
    private CompatIdIds() {}

    /** compile time int. */
    public static final int idA = 2131361862;
    /** compile time int. */
    public static final int idB = 2131361864;
    /** compile time int. */
    public static final int idC = 2131361865;
    /** compile time int. */
    public static final int idD = 2131361871;
    /** compile time int. */
    public static final int idE = 2131361874;
    /** compile time int. */
    public static final int idF = 2131361894;
    /** compile time int. */
    public static final int idG = 2131361931;
    /** compile time int. */
    public static final int idH = 2131361994;
    /** compile time int. */
    public static final int idI = 2131362231;
    /** compile time int. */
    public static final int idJ = 2131362269;
    /** compile time int. */
    public static final int idK = 2131362270;
    /** compile time int. */
    public static final int idL = 2131362300;
    /** compile time int. */
    public static final int idM = 2131362306;
    /** compile time int. */
    public static final int idN = 2131362539;
    /** compile time int. */
    public static final int idO = 2131362540;
    /** compile time int. */
    public static final int idP = 2131362824;
    /** compile time int. */
    public static final int idQ = 2131362826;
    /** compile time int. */
    public static final int idR = 2131362827;
    /** compile time int. */
    public static final int idS = 2131362828;
    /** compile time int. */
    public static final int idT = 2131362949;
    /** compile time int. */
    public static final int idU = 2131362951;
    /** compile time int. */
    public static final int idV = 2131363216;
    /** compile time int. */
    public static final int idW = 2131363217;
    /** compile time int. */
    public static final int idX = 2131363218;
    /** compile time int. */
    public static final int idY = 2131363227;
    /** compile time int. */
    public static final int idZ = 2131363229;
    /**
     * These two are compile-time constants too and are inlined like the documented fields above.
     */
    public static final int idLargeA = 2131363251;
    public static final int idLargeB = 2131363254;
  }

  /** Attribute resource ids. */
  public static final class CompatAttrIds {
    /**
     * Each value also sits in a styleable array: attrA at styleableArrayA[3], attrC to attrH at
     * styleableArrayG[0] to [5], and attrB and attrI to attrL at styleableArrayO[5] to [9]. Keep
     * each value and its array entry equal.
     */
    private CompatAttrIds() {}

    /** compile time int. */
    public static final int attrA = 2130968622;
    /** compile time int. */
    public static final int attrB = 2130969085;
    /** compile time int. */
    public static final int attrC = 2130969087;
    /** compile time int. */
    public static final int attrD = 2130969088;
    /** compile time int. */
    public static final int attrE = 2130969089;
    /** compile time int. */
    public static final int attrF = 2130969090;
    /** compile time int. */
    public static final int attrG = 2130969091;
    /** compile time int. */
    public static final int attrH = 2130969092;
    /** compile time int. */
    public static final int attrI = 2130969094;
    /** compile time int. */
    public static final int attrJ = 2130969095;
    /** compile time int. */
    public static final int attrK = 2130969096;
    /** compile time int. */
    public static final int attrL = 2130969962;
  }

  /** Style resource ids. */
  public static final class CompatStyleIds {
    private CompatStyleIds() {}

    /** compile time int. */
    public static final int styleA = 2131952084;
    /** compile time int. */
    public static final int styleB = 2131952085;
    /** compile time int. */
    public static final int styleC = 2131952087;
    /** compile time int. */
    public static final int styleD = 2131952090;
    /** compile time int. */
    public static final int styleE = 2131952092;
    /** compile time int. */
    public static final int styleF = 2131952418;
    /** compile time int. */
    public static final int styleG = 2131952419;
  }
}
