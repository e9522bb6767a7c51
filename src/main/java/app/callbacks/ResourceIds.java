/*
 * Holds public static final int arrays of attribute ids, one per styleable, and nothing else:
 * there are no methods, no call order, and no shared state beyond the arrays themselves. When an
 * array is passed to Android's styled-attribute lookup, the values come back in that array's
 * order, so the index of an id within its own array is the position a reader must use. In each
 * array the ids run in ascending numeric order with no repeats, and 0x0101 values come before
 * 0x7f03 values. The same id often sits at different indexes in different arrays, and several
 * arrays repeat one another in whole or in part.
 */
package app.callbacks;

/** Attribute id arrays of the styleable resources. */
public final class ResourceIds {
  /**
   * A single id, so 0 is the only valid index. The field is final, which fixes the reference but
   * not the contents: an assignment into an element changes what every later reader of this field
   * sees.
   */
  public static final int[] styleableIdSet001 = new int[] {
      0x7f0301e1
  };
  /**
   * 29 ids, indexes 0 to 28, from 0x7f03004b to 0x7f030459. They share the same high digits, so
   * the low half alone sets their order. Position is the index readers use, so inserting an id in
   * the middle moves every later entry by one place: 0x7f0301c0, now at index 13, would move to
   * 14, and a reader still using 13 would get a different attribute.
   */
  public static final int[] styleableIdSet002 = new int[] {
      0x7f03004b,
      0x7f030052,
      0x7f030053,
      0x7f0300fd,
      0x7f0300fe,
      0x7f0300ff,
      0x7f030100,
      0x7f030101,
      0x7f030102,
      0x7f030129,
      0x7f030145,
      0x7f030146,
      0x7f030163,
      0x7f0301c0,
      0x7f0301c7,
      0x7f0301cd,
      0x7f0301ce,
      0x7f0301d1,
      0x7f0301e3,
      0x7f0301f9,
      0x7f03027c,
      0x7f0302fb,
      0x7f030337,
      0x7f030349,
      0x7f03034a,
      0x7f0303da,
      0x7f0303dd,
      0x7f03044f,
      0x7f030459
  };
  /**
   * A single id at index 0. The same value also opens set048 and set081, where it is likewise at
   * index 0 because it is smaller than every other id in those arrays.
   */
  public static final int[] styleableIdSet003 = new int[] {
      0x010100b3
  };
  /**
   * A single id at index 0. The value also appears in set030, set043, set044, set046 and set163,
   * at a different place in each, for example index 0 in set030 and index 11 in set043.
   */
  public static final int[] styleableIdSet004 = new int[] {
      0x0101013f
  };
  /**
   * An empty array of length 0, so any index read against a lookup built from it is out of range.
   * set073, set074 and set075 are also empty, but each field holds its own array object.
   */
  public static final int[] styleableIdSet005 = new int[] {
  };
  /**
   * Six ids, five of which are also in set002, yet the indexes differ between the two arrays.
   * 0x7f0301c0 is index 3 here and index 13 in set002, so an index is meaningful only together
   * with the array it came from.
   */
  public static final int[] styleableIdSet006 = new int[] {
      0x7f03004b,
      0x7f030052,
      0x7f0300d3,
      0x7f0301c0,
      0x7f0303dd,
      0x7f030459
  };
  /**
   * Two ids from the 0x7f03 range, 0x7f03017b at index 0 and 0x7f0301e9 at index 1, with no 0x0101
   * value before them.
   */
  public static final int[] styleableIdSet007 = new int[] {
      0x7f03017b,
      0x7f0301e9
  };
  /**
   * Eight ids. The one 0x0101 value comes first because it is the lowest number, and seven 0x7f03
   * values follow at indexes 1 to 7.
   */
  public static final int[] styleableIdSet008 = new int[] {
      0x010100f2,
      0x7f030082,
      0x7f030083,
      0x7f030270,
      0x7f030271,
      0x7f0302f7,
      0x7f03038d,
      0x7f030397
  };
  /**
   * Six ids, equal in value and order to set149. The two fields still refer to distinct array
   * objects, so writing into one leaves the other unchanged.
   */
  public static final int[] styleableIdSet009 = new int[] {
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };
  /**
   * Two ids. 0x01010199, at index 1 here, is index 0 of set011 and the only entry of set150.
   */
  public static final int[] styleableIdSet010 = new int[] {
      0x010100d0,
      0x01010199
  };
  /**
   * Four ids. 0x01010199 comes first because it is lower than the three 0x0101044x values that
   * follow it.
   */
  public static final int[] styleableIdSet011 = new int[] {
      0x01010199,
      0x01010449,
      0x0101044a,
      0x0101044b
  };
  /**
   * Eight ids. Three 0x0101 values fill indexes 0 to 2, which puts 0x7f030163 at index 3. In
   * set145 the same id is at index 6, because six smaller ids come before it there.
   */
  public static final int[] styleableIdSet012 = new int[] {
      0x010100d4,
      0x0101048f,
      0x01010540,
      0x7f030163,
      0x7f03017c,
      0x7f030264,
      0x7f030265,
      0x7f0303b5
  };
  /**
   * Four ids, 0x7f0303af, 0x7f0303b0, 0x7f0303b2 and 0x7f0303b3. 0x7f0303b1 is skipped, so the
   * index is not the id minus 0x7f0303af after index 1: 0x7f0303b2 is at index 2, not 3.
   */
  public static final int[] styleableIdSet013 = new int[] {
      0x7f0303af,
      0x7f0303b0,
      0x7f0303b2,
      0x7f0303b3
  };
  public static final int[] styleableIdSet014 = new int[] {
      0x7f030261,
      0x7f030262
  };
  public static final int[] styleableIdSet015 = new int[] {
      0x01010119,
      0x7f0303a6,
      0x7f03044d,
      0x7f03044e
  };
  public static final int[] styleableIdSet016 = new int[] {
      0x01010142,
      0x7f030449,
      0x7f03044a,
      0x7f03044b
  };
  /**
   * Seven ids, all in the 0x0101 range. The first, 0x01010034, also opens set018, set105, set161
   * and set163.
   */
  public static final int[] styleableIdSet017 = new int[] {
      0x01010034,
      0x0101016d,
      0x0101016e,
      0x0101016f,
      0x01010170,
      0x01010392,
      0x01010393
  };
  /**
   * 21 ids. The last four here, 0x7f0301ac, 0x7f0301b5, 0x7f030415 and 0x7f030436, sit at indexes
   * 15, 16, 19 and 20. In set158 the same four are at indexes 12 to 15, because this array places
   * 0x7f030214 and 0x7f030269 between them.
   */
  public static final int[] styleableIdSet018 = new int[] {
      0x01010034,
      0x7f030045,
      0x7f030046,
      0x7f030047,
      0x7f030048,
      0x7f030049,
      0x7f030151,
      0x7f030152,
      0x7f030153,
      0x7f030154,
      0x7f030156,
      0x7f030157,
      0x7f030158,
      0x7f030159,
      0x7f030194,
      0x7f0301ac,
      0x7f0301b5,
      0x7f030214,
      0x7f030269,
      0x7f030415,
      0x7f030436
  };
  /**
   * 125 ids, the longest array in this class. Two 0x0101 values take indexes 0 and 1, then 123
   * from the 0x7f03 range follow, ending with 0x7f0304ab at index 124. Runs that look consecutive
   * still have gaps, for example 0x7f030003 to 0x7f03000f and then 0x7f030011 with 0x7f030010
   * absent. An index therefore cannot be worked out by subtracting a base id; it must be the
   * actual position.
   */
  public static final int[] styleableIdSet019 = new int[] {
      0x01010057,
      0x010100ae,
      0x7f030003,
      0x7f030004,
      0x7f030005,
      0x7f030006,
      0x7f030007,
      0x7f030008,
      0x7f030009,
      0x7f03000a,
      0x7f03000b,
      0x7f03000c,
      0x7f03000d,
      0x7f03000e,
      0x7f03000f,
      0x7f030011,
      0x7f030012,
      0x7f030013,
      0x7f030014,
      0x7f030015,
      0x7f030016,
      0x7f030017,
      0x7f030018,
      0x7f030019,
      0x7f03001a,
      0x7f03001b,
      0x7f03001c,
      0x7f03001d,
      0x7f03001e,
      0x7f03001f,
      0x7f030020,
      0x7f030021,
      0x7f030025,
      0x7f03002a,
      0x7f03002b,
      0x7f03002c,
      0x7f03002d,
      0x7f030044,
      0x7f03006a,
      0x7f03007b,
      0x7f03007c,
      0x7f03007d,
      0x7f03007e,
      0x7f03007f,
      0x7f030085,
      0x7f030086,
      0x7f0300a0,
      0x7f0300a9,
      0x7f0300db,
      0x7f0300dc,
      0x7f0300dd,
      0x7f0300de,
      0x7f0300df,
      0x7f0300e0,
      0x7f0300e1,
      0x7f0300e8,
      0x7f0300ea,
      0x7f0300f3,
      0x7f03010c,
      0x7f03013b,
      0x7f030140,
      0x7f030141,
      0x7f03014a,
      0x7f03014c,
      0x7f03015b,
      0x7f03015c,
      0x7f03015f,
      0x7f030160,
      0x7f030162,
      0x7f0301cd,
      0x7f0301df,
      0x7f03026c,
      0x7f03026d,
      0x7f03026e,
      0x7f03026f,
      0x7f030272,
      0x7f030273,
      0x7f030274,
      0x7f030275,
      0x7f030276,
      0x7f030277,
      0x7f030278,
      0x7f030279,
      0x7f03027a,
      0x7f03031a,
      0x7f03031b,
      0x7f03031c,
      0x7f030336,
      0x7f030338,
      0x7f03034e,
      0x7f030354,
      0x7f030355,
      0x7f030356,
      0x7f03036a,
      0x7f03036f,
      0x7f030371,
      0x7f030372,
      0x7f0303a2,
      0x7f0303a3,
      0x7f0303ea,
      0x7f030420,
      0x7f030422,
      0x7f030423,
      0x7f030424,
      0x7f030426,
      0x7f030427,
      0x7f030428,
      0x7f030429,
      0x7f03042f,
      0x7f030432,
      0x7f03045c,
      0x7f03045d,
      0x7f03045e,
      0x7f03045f,
      0x7f030497,
      0x7f0304a2,
      0x7f0304a3,
      0x7f0304a4,
      0x7f0304a5,
      0x7f0304a6,
      0x7f0304a7,
      0x7f0304a8,
      0x7f0304a9,
      0x7f0304aa,
      0x7f0304ab
  };
  /**
   * Two ids. 0x0101030e comes before 0x7f030371, which is also present in set019.
   */
  public static final int[] styleableIdSet020 = new int[] {
      0x0101030e,
      0x7f030371
  };
  /**
   * Seven ids from the 0x7f03 range. The first, 0x7f03004c, also appears in set171 at index 6.
   */
  public static final int[] styleableIdSet021 = new int[] {
      0x7f03004c,
      0x7f030056,
      0x7f030058,
      0x7f0301cf,
      0x7f0302af,
      0x7f030302,
      0x7f030496
  };
  /**
   * Nine ids. The single 0x0101 value, 0x01010139, comes first, and eight 0x7f03 values follow.
   */
  public static final int[] styleableIdSet022 = new int[] {
      0x01010139,
      0x7f0301c5,
      0x7f0301e4,
      0x7f0302d7,
      0x7f030382,
      0x7f030384,
      0x7f030466,
      0x7f030469,
      0x7f03046b
  };
  public static final int[] styleableIdSet023 = new int[] {
      0x7f030414
  };
  /**
   * Six consecutive ids, 0x7f030375 to 0x7f03037a, so here the index equals the id minus
   * 0x7f030375. That shortcut holds only for arrays with no gaps, like this one.
   */
  public static final int[] styleableIdSet024 = new int[] {
      0x7f030375,
      0x7f030376,
      0x7f030377,
      0x7f030378,
      0x7f030379,
      0x7f03037a
  };
  /**
   * Eleven ids. The last three, at indexes 8 to 10, are exactly the contents of set070, where they
   * sit at indexes 0 to 2.
   */
  public static final int[] styleableIdSet025 = new int[] {
      0x7f030054,
      0x7f030163,
      0x7f030187,
      0x7f030188,
      0x7f030189,
      0x7f03018a,
      0x7f03018b,
      0x7f0301c8,
      0x7f030310,
      0x7f030312,
      0x7f030313
  };
  /**
   * Twelve ids. It shares 0x7f030054 at index 0 and 0x7f030163 at index 1 with set025, where both
   * have the same positions.
   */
  public static final int[] styleableIdSet026 = new int[] {
      0x7f030054,
      0x7f030163,
      0x7f0301f1,
      0x7f0301f4,
      0x7f0301f6,
      0x7f0301f7,
      0x7f0301fa,
      0x7f030206,
      0x7f030207,
      0x7f030208,
      0x7f030212,
      0x7f0302d4
  };
  /**
   * Thirteen ids. 0x7f03037b and 0x7f03037e, at indexes 11 and 12, are the same pair that makes up
   * set103, and that pair recurs in set032, set059, set095, set099, set119, set141 and set160.
   */
  public static final int[] styleableIdSet027 = new int[] {
      0x01010440,
      0x7f030054,
      0x7f03005f,
      0x7f030060,
      0x7f030061,
      0x7f030062,
      0x7f030063,
      0x7f030065,
      0x7f030066,
      0x7f030067,
      0x7f0301bb,
      0x7f03037b,
      0x7f03037e
  };
  public static final int[] styleableIdSet028 = new int[] {
      0x7f030033
  };
  public static final int[] styleableIdSet029 = new int[] {
      0x7f03034d,
      0x7f030380
  };
  /**
   * Thirteen ids, two 0x0101 values followed by eleven 0x7f03 values. Five of those, from
   * 0x7f030103 to 0x7f030109 with 0x7f030105 and 0x7f030108 left out, are also in set141.
   */
  public static final int[] styleableIdSet030 = new int[] {
      0x0101013f,
      0x01010140,
      0x7f030090,
      0x7f030091,
      0x7f030092,
      0x7f030094,
      0x7f030095,
      0x7f030096,
      0x7f030103,
      0x7f030104,
      0x7f030106,
      0x7f030107,
      0x7f030109
  };
  /**
   * Six ids, all of which reappear in set154 and set155, which add four more. 0x7f030144 is index
   * 3 here but index 5 there, because 0x0101036b and 0x0101036c come before it in those arrays.
   */
  public static final int[] styleableIdSet031 = new int[] {
      0x010101ef,
      0x010101f0,
      0x010101f1,
      0x7f030144,
      0x7f0303e3,
      0x7f0303e4
  };
  /**
   * 42 ids. Seven 0x0101 values take indexes 0 to 6, then 35 from 0x7f03 follow, the last being
   * 0x7f030437 at index 41.
   */
  public static final int[] styleableIdSet032 = new int[] {
      0x01010034,
      0x01010095,
      0x01010098,
      0x010100ab,
      0x0101011f,
      0x0101014f,
      0x010101e5,
      0x7f0300a3,
      0x7f0300a4,
      0x7f0300a7,
      0x7f0300a8,
      0x7f0300aa,
      0x7f0300ab,
      0x7f0300ac,
      0x7f0300ae,
      0x7f0300af,
      0x7f0300b0,
      0x7f0300b1,
      0x7f0300b2,
      0x7f0300b3,
      0x7f0300b4,
      0x7f0300b9,
      0x7f0300ba,
      0x7f0300bb,
      0x7f0300bd,
      0x7f0300cc,
      0x7f0300cd,
      0x7f0300ce,
      0x7f0300cf,
      0x7f0300d0,
      0x7f0300d1,
      0x7f0300d2,
      0x7f030170,
      0x7f0301c6,
      0x7f0301d3,
      0x7f0301d8,
      0x7f03035f,
      0x7f03037b,
      0x7f03037e,
      0x7f030389,
      0x7f030433,
      0x7f030437
  };
  /**
   * Seven ids. 0x7f030373 and 0x7f03039a also appear in set096, but set096 starts with 0x7f0300a1
   * where this array starts with 0x7f0300a2.
   */
  public static final int[] styleableIdSet033 = new int[] {
      0x7f0300a2,
      0x7f0300b5,
      0x7f0300b6,
      0x7f0300b7,
      0x7f030373,
      0x7f030398,
      0x7f03039a
  };
  /**
   * Four consecutive ids, 0x7f0300c3 to 0x7f0300c6, at indexes 0 to 3.
   */
  public static final int[] styleableIdSet034 = new int[] {
      0x7f0300c3,
      0x7f0300c4,
      0x7f0300c5,
      0x7f0300c6
  };
  public static final int[] styleableIdSet035 = new int[] {
      0x7f0301e5,
      0x7f0301e7,
      0x7f0301e8
  };
  public static final int[] styleableIdSet036 = new int[] {
      0x7f0300c8,
      0x7f0300cb
  };
  public static final int[] styleableIdSet037 = new int[] {
      0x7f0300c9,
      0x7f0302a7,
      0x7f030374
  };
  /**
   * 17 ids, all from the 0x7f03 range. 0x7f03017e to 0x7f030184 form an unbroken run at indexes 3
   * to 9.
   */
  public static final int[] styleableIdSet038 = new int[] {
      0x7f0300d7,
      0x7f0300d8,
      0x7f03010a,
      0x7f03017e,
      0x7f03017f,
      0x7f030180,
      0x7f030181,
      0x7f030182,
      0x7f030183,
      0x7f030184,
      0x7f0302b3,
      0x7f030365,
      0x7f030367,
      0x7f0303b6,
      0x7f03044f,
      0x7f030450,
      0x7f03045b
  };
  public static final int[] styleableIdSet039 = new int[] {
      0x7f030221,
      0x7f030222
  };
  /**
   * Thirteen ids from the 0x7f03 range. 0x7f03032a to 0x7f03032e run unbroken at indexes 7 to 11.
   */
  public static final int[] styleableIdSet040 = new int[] {
      0x7f030035,
      0x7f030036,
      0x7f030068,
      0x7f030136,
      0x7f0301ea,
      0x7f030266,
      0x7f030267,
      0x7f03032a,
      0x7f03032b,
      0x7f03032c,
      0x7f03032d,
      0x7f03032e,
      0x7f0304a0
  };
  /**
   * Five ids. Three 0x0101 values come before 0x7f030034 and 0x7f03020f.
   */
  public static final int[] styleableIdSet041 = new int[] {
      0x010101a5,
      0x0101031f,
      0x01010647,
      0x7f030034,
      0x7f03020f
  };
  public static final int[] styleableIdSet042 = new int[] {
      0x01010107,
      0x7f030080,
      0x7f030087,
      0x7f030088
  };
  /**
   * 110 ids. 27 from the 0x0101 range take indexes 0 to 26, then 83 from 0x7f03 follow, the last
   * being 0x7f030498 at index 109.
   */
  public static final int[] styleableIdSet043 = new int[] {
      0x010100c4,
      0x010100d0,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103b5,
      0x010103b6,
      0x010103fa,
      0x01010440,
      0x7f03003a,
      0x7f03005a,
      0x7f03005b,
      0x7f03005c,
      0x7f03009e,
      0x7f0300f8,
      0x7f0300f9,
      0x7f030150,
      0x7f030198,
      0x7f030199,
      0x7f03019a,
      0x7f03019b,
      0x7f03019c,
      0x7f03019d,
      0x7f03019e,
      0x7f03019f,
      0x7f0301a0,
      0x7f0301a1,
      0x7f0301a2,
      0x7f0301a3,
      0x7f0301a4,
      0x7f0301a6,
      0x7f0301a7,
      0x7f0301a8,
      0x7f0301a9,
      0x7f0301aa,
      0x7f030223,
      0x7f030224,
      0x7f030225,
      0x7f030226,
      0x7f030227,
      0x7f030228,
      0x7f030229,
      0x7f03022a,
      0x7f03022b,
      0x7f03022c,
      0x7f03022d,
      0x7f03022e,
      0x7f03022f,
      0x7f030230,
      0x7f030231,
      0x7f030232,
      0x7f030233,
      0x7f030234,
      0x7f030235,
      0x7f030236,
      0x7f030237,
      0x7f030238,
      0x7f030239,
      0x7f03023a,
      0x7f03023b,
      0x7f03023c,
      0x7f03023d,
      0x7f03023e,
      0x7f03023f,
      0x7f030240,
      0x7f030241,
      0x7f030242,
      0x7f030243,
      0x7f030244,
      0x7f030245,
      0x7f030246,
      0x7f030247,
      0x7f030248,
      0x7f030249,
      0x7f03024a,
      0x7f03024b,
      0x7f03024c,
      0x7f03024e,
      0x7f03024f,
      0x7f030253,
      0x7f030254,
      0x7f030255,
      0x7f030256,
      0x7f030257,
      0x7f030258,
      0x7f0302e4,
      0x7f0302e5,
      0x7f030322,
      0x7f03032f,
      0x7f03046f,
      0x7f030471,
      0x7f030498
  };
  /**
   * 91 ids. It overlaps heavily with set043 and set046 but equals neither: it holds 0x7f03021a,
   * which they lack, and ends with 0x7f03025f at index 90.
   */
  public static final int[] styleableIdSet044 = new int[] {
      0x010100c4,
      0x010100d5,
      0x010100d6,
      0x010100d7,
      0x010100d8,
      0x010100d9,
      0x010100dc,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x010103b3,
      0x010103b4,
      0x01010440,
      0x7f03005a,
      0x7f03005b,
      0x7f03005c,
      0x7f03009e,
      0x7f0300f5,
      0x7f0300f8,
      0x7f0300f9,
      0x7f030198,
      0x7f030199,
      0x7f03019a,
      0x7f03019b,
      0x7f03019c,
      0x7f03019d,
      0x7f03019e,
      0x7f03019f,
      0x7f0301a0,
      0x7f0301a1,
      0x7f0301a2,
      0x7f0301a3,
      0x7f0301a4,
      0x7f0301a6,
      0x7f0301a7,
      0x7f0301a8,
      0x7f0301a9,
      0x7f0301aa,
      0x7f03021a,
      0x7f030223,
      0x7f030224,
      0x7f030225,
      0x7f030226,
      0x7f030227,
      0x7f030228,
      0x7f030229,
      0x7f03022a,
      0x7f03022b,
      0x7f03022c,
      0x7f03022d,
      0x7f03022e,
      0x7f03022f,
      0x7f030230,
      0x7f030231,
      0x7f030232,
      0x7f030233,
      0x7f030234,
      0x7f030235,
      0x7f030236,
      0x7f030237,
      0x7f030238,
      0x7f030239,
      0x7f03023a,
      0x7f03023b,
      0x7f03023c,
      0x7f03023d,
      0x7f03023e,
      0x7f03023f,
      0x7f030240,
      0x7f030241,
      0x7f030242,
      0x7f030243,
      0x7f030244,
      0x7f030245,
      0x7f030246,
      0x7f030247,
      0x7f030248,
      0x7f030249,
      0x7f03024a,
      0x7f03024b,
      0x7f03024c,
      0x7f03024e,
      0x7f03024f,
      0x7f030253,
      0x7f030254,
      0x7f030255,
      0x7f030256,
      0x7f030257,
      0x7f030258,
      0x7f03025f
  };
  public static final int[] styleableIdSet045 = new int[] {
      0x7f0300fb,
      0x7f030333
  };
  /**
   * 112 ids: those of set043 except 0x7f030498, plus 0x010101b5, 0x010101b6 and 0x7f030138. The
   * two 0x0101 additions go in at indexes 13 and 14, so from that point every id shared with
   * set043 sits at a higher index here. For example, 0x0101031f is index 13 in set043 and index 15
   * here.
   */
  public static final int[] styleableIdSet046 = new int[] {
      0x010100c4,
      0x010100d0,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x010101b5,
      0x010101b6,
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103b5,
      0x010103b6,
      0x010103fa,
      0x01010440,
      0x7f03003a,
      0x7f03005a,
      0x7f03005b,
      0x7f03005c,
      0x7f03009e,
      0x7f0300f8,
      0x7f0300f9,
      0x7f030138,
      0x7f030150,
      0x7f030198,
      0x7f030199,
      0x7f03019a,
      0x7f03019b,
      0x7f03019c,
      0x7f03019d,
      0x7f03019e,
      0x7f03019f,
      0x7f0301a0,
      0x7f0301a1,
      0x7f0301a2,
      0x7f0301a3,
      0x7f0301a4,
      0x7f0301a6,
      0x7f0301a7,
      0x7f0301a8,
      0x7f0301a9,
      0x7f0301aa,
      0x7f030223,
      0x7f030224,
      0x7f030225,
      0x7f030226,
      0x7f030227,
      0x7f030228,
      0x7f030229,
      0x7f03022a,
      0x7f03022b,
      0x7f03022c,
      0x7f03022d,
      0x7f03022e,
      0x7f03022f,
      0x7f030230,
      0x7f030231,
      0x7f030232,
      0x7f030233,
      0x7f030234,
      0x7f030235,
      0x7f030236,
      0x7f030237,
      0x7f030238,
      0x7f030239,
      0x7f03023a,
      0x7f03023b,
      0x7f03023c,
      0x7f03023d,
      0x7f03023e,
      0x7f03023f,
      0x7f030240,
      0x7f030241,
      0x7f030242,
      0x7f030243,
      0x7f030244,
      0x7f030245,
      0x7f030246,
      0x7f030247,
      0x7f030248,
      0x7f030249,
      0x7f03024a,
      0x7f03024b,
      0x7f03024c,
      0x7f03024e,
      0x7f03024f,
      0x7f030253,
      0x7f030254,
      0x7f030255,
      0x7f030256,
      0x7f030257,
      0x7f030258,
      0x7f0302e4,
      0x7f0302e5,
      0x7f030322,
      0x7f03032f,
      0x7f03046f,
      0x7f030471
  };
  public static final int[] styleableIdSet047 = new int[] {
      0x7f03020e,
      0x7f0303b4
  };
  /**
   * Seven ids. 0x010100b3 comes first, then six 0x7f03 values.
   */
  public static final int[] styleableIdSet048 = new int[] {
      0x010100b3,
      0x7f03021e,
      0x7f03021f,
      0x7f030220,
      0x7f03024d,
      0x7f030259,
      0x7f03025a
  };
  public static final int[] styleableIdSet049 = new int[] {
      0x7f030043,
      0x7f030123,
      0x7f030124,
      0x7f030125,
      0x7f030126,
      0x7f030127,
      0x7f030128,
      0x7f03012a,
      0x7f03012b
  };
  /**
   * Twelve ids. Six consecutive 0x0101 values, 0x010101f2 to 0x010101f7, take indexes 0 to 5.
   */
  public static final int[] styleableIdSet050 = new int[] {
      0x010101f2,
      0x010101f3,
      0x010101f4,
      0x010101f5,
      0x010101f6,
      0x010101f7,
      0x7f03013c,
      0x7f03013d,
      0x7f03013e,
      0x7f030142,
      0x7f0302fe,
      0x7f03033a
  };
  public static final int[] styleableIdSet051 = new int[] {
      0x7f030041,
      0x7f030042,
      0x7f030059,
      0x7f0300da,
      0x7f030155,
      0x7f0301ba,
      0x7f0303a1,
      0x7f03043d
  };
  /**
   * A single id, 0x7f030492, which is also the last entry of set085.
   */
  public static final int[] styleableIdSet052 = new int[] {
      0x7f030492
  };
  public static final int[] styleableIdSet053 = new int[] {
      0x7f030173
  };
  /**
   * Six ids. 0x7f030163 at index 1 and 0x7f0301c6 at index 3 also appear in set059, at different
   * positions.
   */
  public static final int[] styleableIdSet054 = new int[] {
      0x7f0300d6,
      0x7f030163,
      0x7f030185,
      0x7f0301c6,
      0x7f030389,
      0x7f03038e
  };
  public static final int[] styleableIdSet055 = new int[] {
      0x7f03005d,
      0x7f03005e
  };
  /**
   * Six ids from the 0x7f03 range, at indexes 0 to 5.
   */
  public static final int[] styleableIdSet056 = new int[] {
      0x7f03003e,
      0x7f030040,
      0x7f0300c1,
      0x7f030193,
      0x7f03035d,
      0x7f030362
  };
  public static final int[] styleableIdSet057 = new int[] {
      0x7f03002e,
      0x7f03002f,
      0x7f030147,
      0x7f030148,
      0x7f030149,
      0x7f030195,
      0x7f030196,
      0x7f03020a,
      0x7f0302b2,
      0x7f030385,
      0x7f030386,
      0x7f030387
  };
  public static final int[] styleableIdSet058 = new int[] {
      0x7f03021d,
      0x7f030250,
      0x7f030251,
      0x7f030252,
      0x7f03025b,
      0x7f03025c,
      0x7f03025d,
      0x7f03025e,
      0x7f030260,
      0x7f030263
  };
  /**
   * 17 ids. 0x0101000e is at index 0, and 16 values from 0x7f03 follow.
   */
  public static final int[] styleableIdSet059 = new int[] {
      0x0101000e,
      0x7f030054,
      0x7f030055,
      0x7f030069,
      0x7f030163,
      0x7f030170,
      0x7f03018c,
      0x7f03018d,
      0x7f0301c6,
      0x7f0301d0,
      0x7f0302b1,
      0x7f030348,
      0x7f03035f,
      0x7f03037b,
      0x7f03037e,
      0x7f030389,
      0x7f030490
  };
  /**
   * A single id, equal to index 0 of set055, so index 0 names the same id in both arrays.
   */
  public static final int[] styleableIdSet060 = new int[] {
      0x7f03005d
  };
  public static final int[] styleableIdSet061 = new int[] {
      0x7f030202,
      0x7f03026a
  };
  /**
   * Seven consecutive ids, 0x7f0301ad to 0x7f0301b3, so the index is the id minus 0x7f0301ad.
   */
  public static final int[] styleableIdSet062 = new int[] {
      0x7f0301ad,
      0x7f0301ae,
      0x7f0301af,
      0x7f0301b0,
      0x7f0301b1,
      0x7f0301b2,
      0x7f0301b3
  };
  /**
   * Ten ids. Five 0x0101 values come first, then five 0x7f03 values running from 0x7f0301ab to
   * 0x7f030476.
   */
  public static final int[] styleableIdSet063 = new int[] {
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f0301ab,
      0x7f0301b4,
      0x7f0301b5,
      0x7f0301b6,
      0x7f030476
  };
  public static final int[] styleableIdSet064 = new int[] {
      0x01010109,
      0x01010200,
      0x7f0301b7
  };
  /**
   * Three ids. set066 is this array without 0x010100d0, which moves 0x010100d1 from index 2 here
   * to index 1 there.
   */
  public static final int[] styleableIdSet065 = new int[] {
      0x01010003,
      0x010100d0,
      0x010100d1
  };
  public static final int[] styleableIdSet066 = new int[] {
      0x01010003,
      0x010100d1
  };
  /**
   * Twelve ids, all from the 0x0101 range, ending with 0x01010510 to 0x01010513 at indexes 8 to
   * 11.
   */
  public static final int[] styleableIdSet067 = new int[] {
      0x0101019d,
      0x0101019e,
      0x010101a1,
      0x010101a2,
      0x010101a3,
      0x010101a4,
      0x01010201,
      0x0101020b,
      0x01010510,
      0x01010511,
      0x01010512,
      0x01010513
  };
  public static final int[] styleableIdSet068 = new int[] {
      0x010101a5,
      0x01010514
  };
  /**
   * Nine ids from the 0x7f03 range. 0x7f030360, 0x7f030361 and 0x7f030363 sit together at indexes
   * 5 to 7.
   */
  public static final int[] styleableIdSet069 = new int[] {
      0x7f030038,
      0x7f03007a,
      0x7f03010b,
      0x7f03011f,
      0x7f03030d,
      0x7f030360,
      0x7f030361,
      0x7f030363,
      0x7f03049a
  };
  public static final int[] styleableIdSet070 = new int[] {
      0x7f030310,
      0x7f030312,
      0x7f030313
  };
  /**
   * 18 ids. The first twelve are 0x0101 values, and the last six are 0x7f03 values that also
   * appear in set072 and set077.
   */
  public static final int[] styleableIdSet071 = new int[] {
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f030122,
      0x7f0301b9,
      0x7f0302e4,
      0x7f0302e6,
      0x7f03046f,
      0x7f030471
  };
  /**
   * Twenty ids. The first sixteen match set077 value for value, and the two arrays differ only at
   * the end: this one ends with 0x7f03049c to 0x7f03049f, set077 with 0x7f03049b to 0x7f03049e. So
   * index 16 is 0x7f03049c here but 0x7f03049b in set077.
   */
  public static final int[] styleableIdSet072 = new int[] {
      0x0101031f,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f030122,
      0x7f0301b9,
      0x7f0302e4,
      0x7f0302e6,
      0x7f03046f,
      0x7f030471,
      0x7f03049c,
      0x7f03049d,
      0x7f03049e,
      0x7f03049f
  };
  /**
   * An empty array, like set005, set074 and set075. Its length is 0, so no index is valid.
   */
  public static final int[] styleableIdSet073 = new int[] {
  };
  public static final int[] styleableIdSet074 = new int[] {
  };
  public static final int[] styleableIdSet075 = new int[] {
  };
  /**
   * Twelve ids from the 0x7f03 range. 0x7f030324 to 0x7f030327 form an unbroken run at indexes 6
   * to 9.
   */
  public static final int[] styleableIdSet076 = new int[] {
      0x7f030122,
      0x7f030150,
      0x7f0301b9,
      0x7f03020c,
      0x7f0302e6,
      0x7f030322,
      0x7f030324,
      0x7f030325,
      0x7f030326,
      0x7f030327,
      0x7f03039b,
      0x7f03046f
  };
  public static final int[] styleableIdSet077 = new int[] {
      0x0101031f,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f030122,
      0x7f0301b9,
      0x7f0302e4,
      0x7f0302e6,
      0x7f03046f,
      0x7f030471,
      0x7f03049b,
      0x7f03049c,
      0x7f03049d,
      0x7f03049e
  };
  /**
   * Ten ids. 0x7f030473 to 0x7f030475 close the array at indexes 7 to 9.
   */
  public static final int[] styleableIdSet078 = new int[] {
      0x7f0301b9,
      0x7f0302e6,
      0x7f0302e7,
      0x7f0302e8,
      0x7f030304,
      0x7f030306,
      0x7f030307,
      0x7f030473,
      0x7f030474,
      0x7f030475
  };
  /**
   * 68 ids. It runs from 0x7f030241 straight to 0x7f030243, leaving out 0x7f030242, which set043
   * and set130 both contain. Every later id therefore sits one place earlier than an unbroken run
   * would give.
   */
  public static final int[] styleableIdSet079 = new int[] {
      0x010100c4,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x010103b5,
      0x010103b6,
      0x7f03005a,
      0x7f03005b,
      0x7f03005c,
      0x7f03009e,
      0x7f0300f8,
      0x7f0300f9,
      0x7f030223,
      0x7f030224,
      0x7f030225,
      0x7f030226,
      0x7f030227,
      0x7f030228,
      0x7f030229,
      0x7f03022a,
      0x7f03022b,
      0x7f03022c,
      0x7f03022d,
      0x7f03022e,
      0x7f03022f,
      0x7f030230,
      0x7f030231,
      0x7f030232,
      0x7f030233,
      0x7f030234,
      0x7f030235,
      0x7f030236,
      0x7f030237,
      0x7f030238,
      0x7f030239,
      0x7f03023a,
      0x7f03023b,
      0x7f03023c,
      0x7f03023d,
      0x7f03023e,
      0x7f03023f,
      0x7f030240,
      0x7f030241,
      0x7f030243,
      0x7f030244,
      0x7f030245,
      0x7f030246,
      0x7f030247,
      0x7f030248,
      0x7f030249,
      0x7f03024a,
      0x7f03024b,
      0x7f03024c,
      0x7f03024e,
      0x7f03024f,
      0x7f030253,
      0x7f030254,
      0x7f030255,
      0x7f030256,
      0x7f030257,
      0x7f030258,
      0x7f0302b0,
      0x7f0302b5,
      0x7f0302d6,
      0x7f0302da
  };
  /**
   * Nine ids. Five 0x0101 values come first, then four 0x7f03 values.
   */
  public static final int[] styleableIdSet080 = new int[] {
      0x010100af,
      0x010100c4,
      0x01010126,
      0x01010127,
      0x01010128,
      0x7f030146,
      0x7f03014b,
      0x7f0302d3,
      0x7f030388
  };
  public static final int[] styleableIdSet081 = new int[] {
      0x010100b3,
      0x010100f4,
      0x010100f5,
      0x01010181
  };
  public static final int[] styleableIdSet082 = new int[] {
      0x7f0301e2,
      0x7f0301e6
  };
  public static final int[] styleableIdSet083 = new int[] {
      0x7f030139,
      0x7f0303a5,
      0x7f03044f
  };
  public static final int[] styleableIdSet084 = new int[] {
      0x010102ac,
      0x010102ad
  };
  /**
   * Five ids. Dropping the last one, 0x7f030492, leaves exactly set117, so indexes 0 to 3 name the
   * same ids in both arrays.
   */
  public static final int[] styleableIdSet085 = new int[] {
      0x010100b2,
      0x010101f8,
      0x7f030171,
      0x7f030172,
      0x7f030492
  };
  public static final int[] styleableIdSet086 = new int[] {
      0x7f0300bf,
      0x7f0301dd,
      0x7f0301de
  };
  /**
   * Sixteen consecutive ids, 0x7f03027e to 0x7f03028d, so the index is the id minus 0x7f03027e.
   */
  public static final int[] styleableIdSet087 = new int[] {
      0x7f03027e,
      0x7f03027f,
      0x7f030280,
      0x7f030281,
      0x7f030282,
      0x7f030283,
      0x7f030284,
      0x7f030285,
      0x7f030286,
      0x7f030287,
      0x7f030288,
      0x7f030289,
      0x7f03028a,
      0x7f03028b,
      0x7f03028c,
      0x7f03028d
  };
  public static final int[] styleableIdSet088 = new int[] {
      0x7f0302ce
  };
  public static final int[] styleableIdSet089 = new int[] {
      0x7f03028e,
      0x7f03035c
  };
  public static final int[] styleableIdSet090 = new int[] {
      0x7f030439,
      0x7f03043a
  };
  /**
   * 24 ids from the 0x7f03 range. 0x7f030487 to 0x7f03048e run unbroken at indexes 14 to 21.
   */
  public static final int[] styleableIdSet091 = new int[] {
      0x7f030039,
      0x7f030089,
      0x7f03008a,
      0x7f03008b,
      0x7f03008c,
      0x7f03008d,
      0x7f03008e,
      0x7f03008f,
      0x7f030215,
      0x7f030216,
      0x7f030217,
      0x7f030218,
      0x7f03027b,
      0x7f03028f,
      0x7f030487,
      0x7f030488,
      0x7f030489,
      0x7f03048a,
      0x7f03048b,
      0x7f03048c,
      0x7f03048d,
      0x7f03048e,
      0x7f030494,
      0x7f0304af
  };
  public static final int[] styleableIdSet092 = new int[] {
      0x7f03004d,
      0x7f03004e,
      0x7f03004f,
      0x7f030050
  };
  /**
   * Five consecutive ids, 0x7f030290 to 0x7f030294.
   */
  public static final int[] styleableIdSet093 = new int[] {
      0x7f030290,
      0x7f030291,
      0x7f030292,
      0x7f030293,
      0x7f030294
  };
  public static final int[] styleableIdSet094 = new int[] {
      0x01010220
  };
  /**
   * 21 ids. Six 0x0101 values come first, and 0x7f03037b and 0x7f03037e sit at indexes 17 and 18.
   */
  public static final int[] styleableIdSet095 = new int[] {
      0x010100d4,
      0x010101b7,
      0x010101b8,
      0x010101b9,
      0x010101ba,
      0x010101e5,
      0x7f030054,
      0x7f030055,
      0x7f030113,
      0x7f030163,
      0x7f0301d1,
      0x7f0301d4,
      0x7f0301d5,
      0x7f0301d6,
      0x7f0301d9,
      0x7f0301da,
      0x7f03035f,
      0x7f03037b,
      0x7f03037e,
      0x7f0303d6,
      0x7f0303d7
  };
  public static final int[] styleableIdSet096 = new int[] {
      0x7f0300a1,
      0x7f030373,
      0x7f03039a
  };
  /**
   * Ten ids. 0x0101020d comes first, and 0x7f0304ac to 0x7f0304ae close the array.
   */
  public static final int[] styleableIdSet097 = new int[] {
      0x0101020d,
      0x7f03012c,
      0x7f03012d,
      0x7f03012e,
      0x7f03012f,
      0x7f030301,
      0x7f030353,
      0x7f0304ac,
      0x7f0304ad,
      0x7f0304ae
  };
  /**
   * Ten ids. It shares 0x010101b7 to 0x010101ba, at indexes 0 to 3, with set095, where they are at
   * indexes 1 to 4.
   */
  public static final int[] styleableIdSet098 = new int[] {
      0x010101b7,
      0x010101b8,
      0x010101b9,
      0x010101ba,
      0x7f0301f2,
      0x7f0301fb,
      0x7f0301fc,
      0x7f030203,
      0x7f030204,
      0x7f030208
  };
  /**
   * Twelve ids. 0x010101e5 is at index 0, and the 0x7f03 values that follow include 0x7f03037b and
   * 0x7f03037e.
   */
  public static final int[] styleableIdSet099 = new int[] {
      0x010101e5,
      0x7f030093,
      0x7f0300a3,
      0x7f0300a5,
      0x7f0300a6,
      0x7f0300a7,
      0x7f03035f,
      0x7f03037b,
      0x7f03037e,
      0x7f0303b1,
      0x7f0303d6,
      0x7f0303d7
  };
  /**
   * Two ids, identical to set102. 0x7f030491, at index 1, is also the only entry of set153.
   */
  public static final int[] styleableIdSet100 = new int[] {
      0x7f030087,
      0x7f030491
  };
  /**
   * Thirteen consecutive ids, 0x7f0302ea to 0x7f0302f6, so the index is the id minus 0x7f0302ea.
   */
  public static final int[] styleableIdSet101 = new int[] {
      0x7f0302ea,
      0x7f0302eb,
      0x7f0302ec,
      0x7f0302ed,
      0x7f0302ee,
      0x7f0302ef,
      0x7f0302f0,
      0x7f0302f1,
      0x7f0302f2,
      0x7f0302f3,
      0x7f0302f4,
      0x7f0302f5,
      0x7f0302f6
  };
  public static final int[] styleableIdSet102 = new int[] {
      0x7f030087,
      0x7f030491
  };
  public static final int[] styleableIdSet103 = new int[] {
      0x7f03037b,
      0x7f03037e
  };
  /**
   * Three ids. set105 differs only at index 0, where it has 0x01010034, so indexes 1 and 2 name
   * the same ids in both arrays.
   */
  public static final int[] styleableIdSet104 = new int[] {
      0x010104b6,
      0x0101057f,
      0x7f030269
  };
  public static final int[] styleableIdSet105 = new int[] {
      0x01010034,
      0x0101057f,
      0x7f030269
  };
  public static final int[] styleableIdSet106 = new int[] {
      0x7f0300ca,
      0x7f03020d
  };
  public static final int[] styleableIdSet107 = new int[] {
      0x7f0302fa
  };
  /**
   * Six ids, all from the 0x0101 range. Five of them also appear in set109.
   */
  public static final int[] styleableIdSet108 = new int[] {
      0x0101000e,
      0x010100d0,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e0
  };
  /**
   * 23 ids. Thirteen 0x0101 values come first, then ten 0x7f03 values follow, ending with
   * 0x7f030461 at index 22.
   */
  public static final int[] styleableIdSet109 = new int[] {
      0x01010002,
      0x0101000e,
      0x010100d0,
      0x01010106,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e1,
      0x010101e2,
      0x010101e3,
      0x010101e4,
      0x010101e5,
      0x0101026f,
      0x7f030010,
      0x7f030022,
      0x7f030024,
      0x7f030037,
      0x7f0300fc,
      0x7f0301d9,
      0x7f0301da,
      0x7f030303,
      0x7f030383,
      0x7f030461
  };
  /**
   * Nine ids. Seven 0x0101 values come before 0x7f030347 and 0x7f0303d8.
   */
  public static final int[] styleableIdSet110 = new int[] {
      0x010100ae,
      0x0101012c,
      0x0101012d,
      0x0101012e,
      0x0101012f,
      0x01010130,
      0x01010131,
      0x7f030347,
      0x7f0303d8
  };
  /**
   * Six consecutive ids, 0x7f0302db to 0x7f0302e0.
   */
  public static final int[] styleableIdSet111 = new int[] {
      0x7f0302db,
      0x7f0302dc,
      0x7f0302dd,
      0x7f0302de,
      0x7f0302df,
      0x7f0302e0
  };
  public static final int[] styleableIdSet112 = new int[] {
      0x7f03003a,
      0x7f030150,
      0x7f0302e3,
      0x7f0302e5,
      0x7f030322,
      0x7f03046f
  };
  public static final int[] styleableIdSet113 = new int[] {
      0x7f030305,
      0x7f030308
  };
  public static final int[] styleableIdSet114 = new int[] {
      0x7f03003d,
      0x7f030121,
      0x7f03021a,
      0x7f0302e1,
      0x7f0302e4,
      0x7f03038a
  };
  public static final int[] styleableIdSet115 = new int[] {
      0x7f030130,
      0x7f03021b
  };
  public static final int[] styleableIdSet116 = new int[] {
      0x7f030411,
      0x7f030412,
      0x7f030413
  };
  public static final int[] styleableIdSet117 = new int[] {
      0x010100b2,
      0x010101f8,
      0x7f030171,
      0x7f030172
  };
  public static final int[] styleableIdSet118 = new int[] {
      0x7f0301dc,
      0x7f0301e0,
      0x7f0301f0,
      0x7f030209
  };
  /**
   * 23 ids. Three 0x0101 values come first, and 0x7f03037b and 0x7f03037e close the array at
   * indexes 21 and 22.
   */
  public static final int[] styleableIdSet119 = new int[] {
      0x010100d4,
      0x010100dd,
      0x0101011f,
      0x7f030163,
      0x7f0301bf,
      0x7f0301f1,
      0x7f0301f3,
      0x7f0301f5,
      0x7f0301f6,
      0x7f0301f7,
      0x7f0301f8,
      0x7f0301fb,
      0x7f0301fc,
      0x7f0301fd,
      0x7f0301fe,
      0x7f0301ff,
      0x7f030200,
      0x7f030201,
      0x7f030205,
      0x7f030208,
      0x7f0302d4,
      0x7f03037b,
      0x7f03037e
  };
  public static final int[] styleableIdSet120 = new int[] {
      0x7f0300c7,
      0x7f030410
  };
  /**
   * Twelve ids from the 0x7f03 range. 0x7f03014d to 0x7f03014f open the array at indexes 0 to 2.
   */
  public static final int[] styleableIdSet121 = new int[] {
      0x7f03014d,
      0x7f03014e,
      0x7f03014f,
      0x7f030268,
      0x7f0302ac,
      0x7f0302b4,
      0x7f0302e9,
      0x7f0302ff,
      0x7f030309,
      0x7f030462,
      0x7f030463,
      0x7f030464
  };
  public static final int[] styleableIdSet122 = new int[] {
      0x01010176,
      0x010102c9,
      0x7f03030c
  };
  public static final int[] styleableIdSet123 = new int[] {
      0x7f0303ae
  };
  /**
   * 37 ids. Sixteen 0x0101 values take indexes 0 to 15, then 21 from 0x7f03 follow, the last being
   * 0x7f0304a1 at index 36.
   */
  public static final int[] styleableIdSet124 = new int[] {
      0x01010002,
      0x0101000d,
      0x0101000e,
      0x010100f2,
      0x010101e1,
      0x010101e6,
      0x010101e8,
      0x010101e9,
      0x010101ea,
      0x010101eb,
      0x010101ec,
      0x010101ed,
      0x010101ee,
      0x010102e3,
      0x0101055c,
      0x01010561,
      0x7f030030,
      0x7f030032,
      0x7f030133,
      0x7f030137,
      0x7f030166,
      0x7f030167,
      0x7f0301b8,
      0x7f0301d1,
      0x7f0301d7,
      0x7f0301ef,
      0x7f03020b,
      0x7f030219,
      0x7f03030a,
      0x7f030329,
      0x7f030370,
      0x7f030381,
      0x7f030399,
      0x7f0303e2,
      0x7f03044f,
      0x7f030493,
      0x7f0304a1
  };
  /**
   * Four ids, identical to set126. Each field still holds its own array object.
   */
  public static final int[] styleableIdSet125 = new int[] {
      0x010100f2,
      0x01010129,
      0x0101012a,
      0x7f030031
  };
  public static final int[] styleableIdSet126 = new int[] {
      0x010100f2,
      0x01010129,
      0x0101012a,
      0x7f030031
  };
  public static final int[] styleableIdSet127 = new int[] {
      0x010101e7,
      0x7f0301eb,
      0x7f03030b
  };
  public static final int[] styleableIdSet128 = new int[] {
      0x0101011f,
      0x01010120,
      0x7f0302b0,
      0x7f0302b5
  };
  /**
   * 16 ids. 0x7f03033b to 0x7f030343 form an unbroken run at indexes 4 to 12.
   */
  public static final int[] styleableIdSet129 = new int[] {
      0x7f03009f,
      0x7f03013f,
      0x7f03015d,
      0x7f030161,
      0x7f03033b,
      0x7f03033c,
      0x7f03033d,
      0x7f03033e,
      0x7f03033f,
      0x7f030340,
      0x7f030341,
      0x7f030342,
      0x7f030343,
      0x7f03036e,
      0x7f0303e8,
      0x7f0303e9
  };
  public static final int[] styleableIdSet130 = new int[] {
      0x010100dc,
      0x0101031f,
      0x7f030242,
      0x7f0302e4,
      0x7f030498
  };
  public static final int[] styleableIdSet131 = new int[] {
      0x7f0302a7
  };
  public static final int[] styleableIdSet132 = new int[] {
      0x7f0302d8,
      0x7f030495
  };
  public static final int[] styleableIdSet133 = new int[] {
      0x7f03030f,
      0x7f030315
  };
  /**
   * Twelve ids. Three 0x0101 values come first, then 0x7f03018e to 0x7f030192 at indexes 3 to 7.
   */
  public static final int[] styleableIdSet134 = new int[] {
      0x010100c4,
      0x010100eb,
      0x010100f1,
      0x7f03018e,
      0x7f03018f,
      0x7f030190,
      0x7f030191,
      0x7f030192,
      0x7f03021c,
      0x7f03035e,
      0x7f0303a0,
      0x7f0303a7
  };
  public static final int[] styleableIdSet135 = new int[] {
      0x7f030120,
      0x7f0303e5
  };
  public static final int[] styleableIdSet136 = new int[] {
      0x7f0301ec
  };
  public static final int[] styleableIdSet137 = new int[] {
      0x7f030064
  };
  /**
   * 17 ids. Four 0x0101 values come first, and 0x7f030499 closes the array at index 16.
   */
  public static final int[] styleableIdSet138 = new int[] {
      0x010100da,
      0x0101011f,
      0x01010220,
      0x01010264,
      0x7f0300cc,
      0x7f0300f4,
      0x7f030131,
      0x7f0301bc,
      0x7f0301db,
      0x7f030219,
      0x7f03034b,
      0x7f03034c,
      0x7f030368,
      0x7f030369,
      0x7f0303d9,
      0x7f0303e1,
      0x7f030499
  };
  public static final int[] styleableIdSet139 = new int[] {
      0x010100f2,
      0x01010136,
      0x7f030026,
      0x7f0302d5,
      0x7f03036d,
      0x7f03038b,
      0x7f03048f
  };
  public static final int[] styleableIdSet140 = new int[] {
      0x7f03010e,
      0x7f03010f,
      0x7f030110,
      0x7f030111,
      0x7f030112,
      0x7f030114,
      0x7f030115,
      0x7f030116,
      0x7f030117,
      0x7f030118
  };
  public static final int[] styleableIdSet141 = new int[] {
      0x7f030103,
      0x7f030104,
      0x7f030105,
      0x7f030106,
      0x7f030107,
      0x7f030108,
      0x7f030109,
      0x7f03037b,
      0x7f03037e,
      0x7f0303d6,
      0x7f0303d7
  };
  public static final int[] styleableIdSet142 = new int[] {
      0x7f030084,
      0x7f0300ef,
      0x7f030364
  };
  /**
   * 22 ids. Five 0x0101 values come first, then seventeen 0x7f03 values, ending with 0x7f03046a at
   * index 21.
   */
  public static final int[] styleableIdSet143 = new int[] {
      0x0101000e,
      0x01010024,
      0x01010146,
      0x010102de,
      0x010102df,
      0x7f0301bd,
      0x7f0301be,
      0x7f030210,
      0x7f030211,
      0x7f03043e,
      0x7f03043f,
      0x7f030440,
      0x7f030441,
      0x7f030442,
      0x7f030446,
      0x7f030447,
      0x7f030448,
      0x7f03044c,
      0x7f030466,
      0x7f030467,
      0x7f030468,
      0x7f03046a
  };
  public static final int[] styleableIdSet144 = new int[] {
      0x7f03039d,
      0x7f03039e,
      0x7f03039f
  };
  /**
   * Eight ids. Here 0x7f030163 is at index 6, whereas set012 has it at index 3.
   */
  public static final int[] styleableIdSet145 = new int[] {
      0x0101011f,
      0x7f030023,
      0x7f03003b,
      0x7f030051,
      0x7f030054,
      0x7f030055,
      0x7f030163,
      0x7f0302ad
  };
  public static final int[] styleableIdSet146 = new int[] {
      0x010100b2,
      0x01010176,
      0x0101017b,
      0x01010262,
      0x7f030337
  };
  /**
   * Eight consecutive ids, 0x7f03038f to 0x7f030396.
   */
  public static final int[] styleableIdSet147 = new int[] {
      0x7f03038f,
      0x7f030390,
      0x7f030391,
      0x7f030392,
      0x7f030393,
      0x7f030394,
      0x7f030395,
      0x7f030396
  };
  public static final int[] styleableIdSet148 = new int[] {
      0x010100d0,
      0x7f0300fa
  };
  public static final int[] styleableIdSet149 = new int[] {
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };
  public static final int[] styleableIdSet150 = new int[] {
      0x01010199
  };
  public static final int[] styleableIdSet151 = new int[] {
      0x7f030132
  };
  /**
   * 14 ids. Three 0x0101 values come first, then eleven 0x7f03 values.
   */
  public static final int[] styleableIdSet152 = new int[] {
      0x01010124,
      0x01010125,
      0x01010142,
      0x7f03038c,
      0x7f0303a4,
      0x7f0303e6,
      0x7f0303e7,
      0x7f0303eb,
      0x7f030443,
      0x7f030444,
      0x7f030445,
      0x7f030465,
      0x7f03046c,
      0x7f03046d
  };
  public static final int[] styleableIdSet153 = new int[] {
      0x7f030491
  };
  /**
   * Ten ids, identical to set155. It contains all of set031 plus 0x0101036b, 0x0101036c,
   * 0x7f0303ec and 0x7f0303ed.
   */
  public static final int[] styleableIdSet154 = new int[] {
      0x010101ef,
      0x010101f0,
      0x010101f1,
      0x0101036b,
      0x0101036c,
      0x7f030144,
      0x7f0303e3,
      0x7f0303e4,
      0x7f0303ec,
      0x7f0303ed
  };
  public static final int[] styleableIdSet155 = new int[] {
      0x010101ef,
      0x010101f0,
      0x010101f1,
      0x0101036b,
      0x0101036c,
      0x7f030144,
      0x7f0303e3,
      0x7f0303e4,
      0x7f0303ec,
      0x7f0303ed
  };
  public static final int[] styleableIdSet156 = new int[] {
      0x01010002,
      0x010100f2,
      0x0101014f
  };
  /**
   * 26 ids climbing from 0x7f0303f0 to 0x7f03040a with 0x7f030407 skipped. Positions after
   * 0x7f030406 are therefore one less than the id's offset: 0x7f030408 is at index 23, not 24.
   */
  public static final int[] styleableIdSet157 = new int[] {
      0x7f0303f0,
      0x7f0303f1,
      0x7f0303f2,
      0x7f0303f3,
      0x7f0303f4,
      0x7f0303f5,
      0x7f0303f6,
      0x7f0303f7,
      0x7f0303f8,
      0x7f0303f9,
      0x7f0303fa,
      0x7f0303fb,
      0x7f0303fc,
      0x7f0303fd,
      0x7f0303fe,
      0x7f0303ff,
      0x7f030400,
      0x7f030401,
      0x7f030402,
      0x7f030403,
      0x7f030404,
      0x7f030405,
      0x7f030406,
      0x7f030408,
      0x7f030409,
      0x7f03040a
  };
  /**
   * 16 ids. Twelve 0x0101 values take indexes 0 to 11, then four 0x7f03 values at 12 to 15 that
   * set018 holds at other indexes.
   */
  public static final int[] styleableIdSet158 = new int[] {
      0x01010095,
      0x01010096,
      0x01010097,
      0x01010098,
      0x0101009a,
      0x0101009b,
      0x01010161,
      0x01010162,
      0x01010163,
      0x01010164,
      0x010103ac,
      0x01010585,
      0x7f0301ac,
      0x7f0301b5,
      0x7f030415,
      0x7f030436
  };
  public static final int[] styleableIdSet159 = new int[] {
      0x7f030434
  };
  /**
   * 63 ids. Three 0x0101 values come first, then 60 from 0x7f03. 0x7f03037b and 0x7f03037e sit at
   * indexes 53 and 54 here, against 11 and 12 in set027.
   */
  public static final int[] styleableIdSet160 = new int[] {
      0x0101000e,
      0x0101009a,
      0x01010150,
      0x7f03006f,
      0x7f030070,
      0x7f030071,
      0x7f030072,
      0x7f030073,
      0x7f030074,
      0x7f030075,
      0x7f030076,
      0x7f030077,
      0x7f030078,
      0x7f030079,
      0x7f030119,
      0x7f03011a,
      0x7f03011b,
      0x7f03011c,
      0x7f03011d,
      0x7f03011e,
      0x7f030168,
      0x7f030169,
      0x7f03016a,
      0x7f03016b,
      0x7f03016c,
      0x7f03016d,
      0x7f030174,
      0x7f030175,
      0x7f030176,
      0x7f030177,
      0x7f030178,
      0x7f030179,
      0x7f03017a,
      0x7f03017d,
      0x7f0301c1,
      0x7f0301c2,
      0x7f0301c3,
      0x7f0301c4,
      0x7f0301c9,
      0x7f0301ca,
      0x7f0301cb,
      0x7f0301cc,
      0x7f03031d,
      0x7f03031e,
      0x7f03031f,
      0x7f030320,
      0x7f030321,
      0x7f030330,
      0x7f030331,
      0x7f030332,
      0x7f030344,
      0x7f030345,
      0x7f030346,
      0x7f03037b,
      0x7f03037e,
      0x7f0303a9,
      0x7f0303aa,
      0x7f0303ab,
      0x7f0303ac,
      0x7f0303ad,
      0x7f0303de,
      0x7f0303df,
      0x7f0303e0
  };
  public static final int[] styleableIdSet161 = new int[] {
      0x01010034,
      0x7f03016e,
      0x7f03016f
  };
  /**
   * Thirty ids. Two 0x0101 values come first, and 0x7f030451 to 0x7f030458 close the array at
   * indexes 22 to 29.
   */
  public static final int[] styleableIdSet162 = new int[] {
      0x010100af,
      0x01010140,
      0x7f030081,
      0x7f0300d4,
      0x7f0300d5,
      0x7f0300fd,
      0x7f0300fe,
      0x7f0300ff,
      0x7f030100,
      0x7f030101,
      0x7f030102,
      0x7f03027c,
      0x7f03027d,
      0x7f0302ae,
      0x7f0302d4,
      0x7f0302f8,
      0x7f0302f9,
      0x7f030337,
      0x7f0303da,
      0x7f0303db,
      0x7f0303dc,
      0x7f03044f,
      0x7f030451,
      0x7f030452,
      0x7f030453,
      0x7f030454,
      0x7f030455,
      0x7f030456,
      0x7f030457,
      0x7f030458
  };
  /**
   * Seven ids. Six 0x0101 values come before the single 0x7f030054 at index 6.
   */
  public static final int[] styleableIdSet163 = new int[] {
      0x01010034,
      0x010100d5,
      0x010100f6,
      0x0101013f,
      0x01010140,
      0x0101014f,
      0x7f030054
  };
  /**
   * Eleven ids, all from the 0x0101 range. Every one also appears in set071, where 0x0101031f
   * comes before them.
   */
  public static final int[] styleableIdSet164 = new int[] {
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440
  };
  /**
   * Eleven ids. 0x010100d0 comes first, and ten 0x7f03 values follow, ending with 0x7f030470.
   */
  public static final int[] styleableIdSet165 = new int[] {
      0x010100d0,
      0x7f03004a,
      0x7f0300f6,
      0x7f0300f7,
      0x7f03015e,
      0x7f03021b,
      0x7f0302e2,
      0x7f030322,
      0x7f0303a8,
      0x7f03046e,
      0x7f030470
  };
  public static final int[] styleableIdSet166 = new int[] {
      0x7f0300fa,
      0x7f030358,
      0x7f030359,
      0x7f03035a,
      0x7f03035b
  };
  public static final int[] styleableIdSet167 = new int[] {
      0x01010000,
      0x010100da,
      0x7f030311,
      0x7f030314,
      0x7f03043b
  };
  public static final int[] styleableIdSet168 = new int[] {
      0x010100d4,
      0x7f030054,
      0x7f030055
  };
  public static final int[] styleableIdSet169 = new int[] {
      0x010100c4
  };
  public static final int[] styleableIdSet170 = new int[] {
      0x010100d0,
      0x010100f2,
      0x010100f3
  };
  /**
   * 47 ids, all from the 0x7f03 range, starting with 0x7f030000 at index 0 and ending with
   * 0x7f03045a at index 46.
   */
  public static final int[] styleableIdSet171 = new int[] {
      0x7f030000,
      0x7f030001,
      0x7f030002,
      0x7f030027,
      0x7f030028,
      0x7f030029,
      0x7f03004c,
      0x7f030098,
      0x7f030099,
      0x7f03009a,
      0x7f03009b,
      0x7f03009c,
      0x7f03009d,
      0x7f0300be,
      0x7f0300e9,
      0x7f0300eb,
      0x7f0300ee,
      0x7f030143,
      0x7f030213,
      0x7f0302fd,
      0x7f030316,
      0x7f030317,
      0x7f030318,
      0x7f030319,
      0x7f030334,
      0x7f030339,
      0x7f03034f,
      0x7f030350,
      0x7f030351,
      0x7f030352,
      0x7f03036b,
      0x7f0303d4,
      0x7f0303d5,
      0x7f0303ee,
      0x7f0303ef,
      0x7f03040b,
      0x7f03040c,
      0x7f03040d,
      0x7f03040e,
      0x7f03040f,
      0x7f03042c,
      0x7f03042d,
      0x7f03042e,
      0x7f030430,
      0x7f030431,
      0x7f030438,
      0x7f03045a
  };
  /**
   * 29 consecutive ids, 0x7f0303b7 to 0x7f0303d3, so throughout this array the index is the id
   * minus 0x7f0303b7. For example, 0x7f0303c0 is at index 9.
   */
  public static final int[] styleableIdSet172 = new int[] {
      0x7f0303b7,
      0x7f0303b8,
      0x7f0303b9,
      0x7f0303ba,
      0x7f0303bb,
      0x7f0303bc,
      0x7f0303bd,
      0x7f0303be,
      0x7f0303bf,
      0x7f0303c0,
      0x7f0303c1,
      0x7f0303c2,
      0x7f0303c3,
      0x7f0303c4,
      0x7f0303c5,
      0x7f0303c6,
      0x7f0303c7,
      0x7f0303c8,
      0x7f0303c9,
      0x7f0303ca,
      0x7f0303cb,
      0x7f0303cc,
      0x7f0303cd,
      0x7f0303ce,
      0x7f0303cf,
      0x7f0303d0,
      0x7f0303d1,
      0x7f0303d2,
      0x7f0303d3
  };
  /**
   * Three consecutive ids, 0x7f030477 to 0x7f030479.
   */
  public static final int[] styleableIdSet173 = new int[] {
      0x7f030477,
      0x7f030478,
      0x7f030479
  };
  /**
   * Thirteen consecutive ids, 0x7f03047a to 0x7f030486, so 0x7f030480 is at index 6.
   */
  public static final int[] styleableIdSet174 = new int[] {
      0x7f03047a,
      0x7f03047b,
      0x7f03047c,
      0x7f03047d,
      0x7f03047e,
      0x7f03047f,
      0x7f030480,
      0x7f030481,
      0x7f030482,
      0x7f030483,
      0x7f030484,
      0x7f030485,
      0x7f030486
  };
  /** The app's own NavigationItemView styleable: 0 icon, 2 selection enabled, 3 title. */
  public static final int[] navigationItemView = ch.nornetor.smartalarmv2.R.styleable.NavigationItemView;
}
