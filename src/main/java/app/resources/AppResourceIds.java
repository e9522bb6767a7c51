/*
 * Holds fixed integer data that callers read by position: named int constants give indices, and
 * int arrays hold the ids stored at those positions. Nothing here computes a value. A reader picks
 * an array and reads the element at one of the slot constants. The code itself never ties a
 * constant to its array, so the only rule is that the constant must be below that array's length.
 * Several arrays overlap heavily, so one id can sit at different positions in different arrays.
 * The class keeps no other state and needs no call order.
 */
package app.resources;

/** Attribute resource id arrays and the index constants into them. */
public final class AppResourceIds {
  /**
   * Each slot name is a compile-time constant. javac copies the literal value into every class
   * that reads it, so changing a value here does not reach callers that are already compiled until
   * they are rebuilt too. A slot is only a position: value n is a valid index for an array only
   * when n is less than its length. For example, 24 fits idsListA, which has 29 entries and so
   * accepts indices 0 to 28.
   */
  public static final int slotA0 = 24;
  /**
   * The constants ending in 1 count up by one from slotA1 at 2 to slotK1 at 12, then jump to
   * slotL1 at 15 and slotM1 at 16. No name here holds 13 or 14, so a neighbour's value plus one
   * does not reliably give the next name's value.
   */
  public static final int slotA1 = 2;
  /**
   * The constants ending in 2 form several runs. slotA2 to slotH2 run from 9 to 16, slotI2 and
   * slotJ2 jump to 19 and 20, slotL2 restarts at 0, and slotY2 restarts at 0 again. Values also
   * repeat inside the suffix: slotM2 and slotP2 are both 1, slotN2 and slotQ2 are both 2.
   */
  public static final int slotA2 = 9;
  /**
   * slotA4 and slotO4 both hold 2, because the suffix-4 names form two runs. slotA4 to slotH4
   * cover 2 to 9, and slotM4 to slotT4 restart at 0 and reach 7. Two names with equal values read
   * the same element of any array both are used with.
   */
  public static final int slotA4 = 2;
  public static final int slotA5 = 23;
  /**
   * The suffix-6 names rise by one from slotA6 at 32 to slotU6 at 52, then skip to slotV6 at 55
   * and go on to slotZ6 at 59. An index of 59 needs at least 60 entries. Of the arrays here, only
   * idsListBUpper, idsListL1, idsListM1, idsListO1, idsListH2 and idsListT5 are that long. Using
   * 59 on a shorter array such as idsListA, with 29 entries, throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int slotA6 = 32;
  public static final int slotB0 = 25;
  public static final int slotB1 = 3;
  public static final int slotB2 = 10;
  public static final int slotB4 = 3;
  public static final int slotB5 = 24;
  public static final int slotB6 = 33;
  public static final int slotC0 = 26;
  public static final int slotC1 = 4;
  public static final int slotC2 = 11;
  /**
   * slotC3 and slotN3 are both 0. From slotN3 the suffix-3 names climb by one per letter to slotZ3
   * at 12, so reading with slotZ3 needs an array of at least 13 entries.
   */
  public static final int slotC3 = 0;
  public static final int slotC4 = 4;
  public static final int slotC5 = 25;
  public static final int slotC6 = 34;
  /**
   * The names with no digit suffix form two runs: slotD to slotJ give 0 to 6, and slotO to slotZ
   * give 0 to 11. slotD and slotO therefore name the same position, and slotZ needs an array of 12
   * or more entries.
   */
  public static final int slotD = 0;
  public static final int slotD0 = 27;
  public static final int slotD1 = 5;
  public static final int slotD2 = 12;
  public static final int slotD4 = 5;
  public static final int slotD6 = 35;
  public static final int slotE = 1;
  public static final int slotE0 = 28;
  public static final int slotE1 = 6;
  public static final int slotE2 = 13;
  public static final int slotE4 = 6;
  /**
   * slotE5 restarts the suffix-5 values at 0, while slotA5 to slotC5 sit at 23 to 25. From slotO5
   * at 10 the values step by two: slotP5 is 12 and slotQ5 is 14. slotS5 and slotU5 then both drop
   * back to 0.
   */
  public static final int slotE5 = 0;
  public static final int slotE6 = 36;
  public static final int slotF = 2;
  public static final int slotF0 = 29;
  public static final int slotF1 = 7;
  public static final int slotF2 = 14;
  public static final int slotF4 = 7;
  public static final int slotF5 = 1;
  public static final int slotF6 = 37;
  public static final int slotG = 3;
  public static final int slotG0 = 30;
  public static final int slotG1 = 8;
  public static final int slotG2 = 15;
  public static final int slotG4 = 8;
  public static final int slotG5 = 2;
  public static final int slotG6 = 38;
  public static final int slotH = 4;
  public static final int slotH0 = 31;
  public static final int slotH1 = 9;
  public static final int slotH2 = 16;
  public static final int slotH4 = 9;
  public static final int slotH5 = 3;
  public static final int slotH6 = 39;
  public static final int slotI = 5;
  public static final int slotI0 = 32;
  public static final int slotI1 = 10;
  public static final int slotI2 = 19;
  public static final int slotI5 = 4;
  public static final int slotI6 = 40;
  public static final int slotJ = 6;
  public static final int slotJ0 = 33;
  public static final int slotJ1 = 11;
  public static final int slotJ2 = 20;
  public static final int slotJ5 = 5;
  public static final int slotJ6 = 41;
  public static final int slotK0 = 34;
  public static final int slotK1 = 12;
  public static final int slotK5 = 6;
  public static final int slotK6 = 42;
  public static final int slotL0 = 35;
  public static final int slotL1 = 15;
  public static final int slotL2 = 0;
  public static final int slotL5 = 7;
  public static final int slotL6 = 43;
  public static final int slotM0 = 36;
  public static final int slotM1 = 16;
  public static final int slotM2 = 1;
  public static final int slotM4 = 0;
  public static final int slotM5 = 8;
  public static final int slotM6 = 44;
  public static final int slotN0 = 37;
  public static final int slotN2 = 2;
  public static final int slotN3 = 0;
  public static final int slotN4 = 1;
  public static final int slotN5 = 9;
  public static final int slotN6 = 45;
  public static final int slotO = 0;
  /**
   * The suffix-0 values go from slotN0 at 37 to slotO0 at 39, so no name here holds 38. slotS0
   * then restarts at 0 and counts up to slotY0 at 6.
   */
  public static final int slotO0 = 39;
  public static final int slotO1 = 0;
  public static final int slotO3 = 1;
  public static final int slotO4 = 2;
  public static final int slotO5 = 10;
  public static final int slotO6 = 46;
  public static final int slotP = 1;
  public static final int slotP0 = 40;
  public static final int slotP2 = 1;
  public static final int slotP3 = 2;
  public static final int slotP4 = 3;
  public static final int slotP5 = 12;
  public static final int slotP6 = 47;
  public static final int slotQ = 2;
  public static final int slotQ0 = 41;
  public static final int slotQ1 = 0;
  public static final int slotQ2 = 2;
  public static final int slotQ3 = 3;
  public static final int slotQ4 = 4;
  public static final int slotQ5 = 14;
  public static final int slotQ6 = 48;
  public static final int slotR = 3;
  public static final int slotR1 = 1;
  public static final int slotR2 = 3;
  public static final int slotR3 = 4;
  public static final int slotR4 = 5;
  public static final int slotR6 = 49;
  public static final int slotS = 4;
  public static final int slotS0 = 0;
  public static final int slotS2 = 4;
  public static final int slotS3 = 5;
  public static final int slotS4 = 6;
  public static final int slotS5 = 0;
  public static final int slotS6 = 50;
  public static final int slotT = 5;
  public static final int slotT0 = 1;
  public static final int slotT2 = 6;
  public static final int slotT3 = 6;
  public static final int slotT4 = 7;
  public static final int slotT6 = 51;
  public static final int slotU = 6;
  public static final int slotU0 = 2;
  public static final int slotU2 = 7;
  public static final int slotU3 = 7;
  public static final int slotU5 = 0;
  public static final int slotU6 = 52;
  public static final int slotV = 7;
  public static final int slotV0 = 3;
  public static final int slotV1 = 0;
  public static final int slotV2 = 8;
  public static final int slotV3 = 8;
  public static final int slotV5 = 1;
  public static final int slotV6 = 55;
  public static final int slotW = 8;
  public static final int slotW0 = 4;
  public static final int slotW1 = 1;
  public static final int slotW2 = 9;
  public static final int slotW3 = 9;
  public static final int slotW5 = 2;
  public static final int slotW6 = 56;
  public static final int slotX = 9;
  public static final int slotX0 = 5;
  public static final int slotX1 = 2;
  public static final int slotX3 = 10;
  public static final int slotX5 = 3;
  public static final int slotX6 = 57;
  public static final int slotY = 10;
  public static final int slotY0 = 6;
  public static final int slotY2 = 0;
  public static final int slotY3 = 11;
  public static final int slotY5 = 4;
  public static final int slotY6 = 58;
  public static final int slotZ = 11;
  public static final int slotZ2 = 1;
  public static final int slotZ3 = 12;
  public static final int slotZ5 = 5;
  public static final int slotZ6 = 59;
  /**
   * Names with the lower suffix are separate constants from the same letter and digit without it:
   * slotA3lower is 2, while slotC3 is 0. The suffix-3 lower values restart at 0 several times, at
   * slotK3lower, slotN3lower, slotQ3lower, slotT3lower and slotX3lower. The position in the
   * alphabet does not predict the value.
   */
  public static final int slotA3lower = 2;
  /**
   * The suffix-4 lower names start high, with slotA4lower to slotH4lower at 13 to 20. slotO4lower,
   * slotT4lower, slotV4lower and slotY4lower all hold 0, and slotZ4lower holds 1.
   */
  public static final int slotA4lower = 13;
  public static final int slotA6lower = 6;
  /**
   * slotA7lower, slotB7lower and slotC7lower, at 60 to 62, hold the largest values among the slot
   * constants. Index 62 is valid only for an array of at least 63 entries. idsListT5 has exactly
   * 63 entries, so 62 is its last element, and 63 would already be out of range there.
   */
  public static final int slotA7lower = 60;
  public static final int slotB1lower = 0;
  public static final int slotB3lower = 3;
  public static final int slotB4lower = 14;
  public static final int slotB6lower = 7;
  public static final int slotB7lower = 61;
  public static final int slotC1lower = 1;
  public static final int slotC3lower = 4;
  public static final int slotC4lower = 15;
  public static final int slotC6lower = 8;
  public static final int slotC7lower = 62;
  public static final int slotD0lower = 0;
  public static final int slotD3lower = 5;
  public static final int slotD4lower = 16;
  public static final int slotD5lower = 0;
  public static final int slotD6lower = 9;
  public static final int slotE0lower = 1;
  public static final int slotE1lower = 0;
  public static final int slotE3lower = 6;
  public static final int slotE4lower = 17;
  public static final int slotE5lower = 1;
  public static final int slotE6lower = 10;
  /**
   * The suffix-7 lower names also include a low run, slotE7lower to slotG7lower at 0 to 2. The
   * same suffix therefore covers both the first three positions of an array and the positions 60
   * to 62.
   */
  public static final int slotE7lower = 0;
  public static final int slotF0lower = 3;
  public static final int slotF1lower = 1;
  public static final int slotF3lower = 7;
  public static final int slotF4lower = 18;
  public static final int slotF5lower = 2;
  public static final int slotF6lower = 11;
  public static final int slotF7lower = 1;
  public static final int slotG0lower = 4;
  public static final int slotG1lower = 2;
  public static final int slotG3lower = 8;
  public static final int slotG4lower = 19;
  public static final int slotG5lower = 3;
  public static final int slotG6lower = 12;
  public static final int slotG7lower = 2;
  public static final int slotH0lower = 5;
  public static final int slotH3lower = 9;
  public static final int slotH4lower = 20;
  public static final int slotH5lower = 4;
  public static final int slotH6lower = 13;
  public static final int slotI0lower = 6;
  public static final int slotI5lower = 5;
  public static final int slotI6lower = 14;
  public static final int slotJ0lower = 7;
  public static final int slotJ5lower = 6;
  public static final int slotJ6lower = 15;
  public static final int slotK0lower = 8;
  public static final int slotK3lower = 0;
  public static final int slotK5lower = 7;
  public static final int slotK6lower = 16;
  /**
   * The lower names with no digit run from slotLlower at 0 to slotSlower at 7, then restart with
   * slotVlower at 0 and slotWlower at 1.
   */
  public static final int slotLlower = 0;
  public static final int slotL0lower = 9;
  public static final int slotL3lower = 1;
  public static final int slotL5lower = 8;
  public static final int slotL6lower = 17;
  public static final int slotMlower = 1;
  public static final int slotM0lower = 10;
  public static final int slotM5lower = 9;
  public static final int slotM6lower = 18;
  public static final int slotNlower = 2;
  public static final int slotN0lower = 11;
  public static final int slotN3lower = 0;
  public static final int slotN5lower = 10;
  public static final int slotN6lower = 19;
  public static final int slotOlower = 3;
  public static final int slotO0lower = 12;
  public static final int slotO3lower = 1;
  public static final int slotO4lower = 0;
  public static final int slotO5lower = 11;
  public static final int slotO6lower = 20;
  public static final int slotPlower = 4;
  public static final int slotP0lower = 13;
  public static final int slotP2lower = 0;
  public static final int slotP5lower = 12;
  public static final int slotP6lower = 21;
  public static final int slotQlower = 5;
  public static final int slotQ0lower = 14;
  public static final int slotQ3lower = 0;
  public static final int slotQ5lower = 13;
  public static final int slotQ6lower = 22;
  public static final int slotRlower = 6;
  public static final int slotR0lower = 15;
  public static final int slotR2lower = 0;
  public static final int slotR3lower = 1;
  public static final int slotR5lower = 14;
  public static final int slotR6lower = 23;
  public static final int slotSlower = 7;
  public static final int slotS0lower = 16;
  public static final int slotS2lower = 1;
  public static final int slotS5lower = 15;
  public static final int slotS6lower = 24;
  public static final int slotT0lower = 17;
  public static final int slotT2lower = 2;
  public static final int slotT3lower = 0;
  public static final int slotT4lower = 0;
  public static final int slotT5lower = 16;
  public static final int slotT6lower = 25;
  public static final int slotU0lower = 18;
  public static final int slotU2lower = 3;
  public static final int slotU3lower = 1;
  public static final int slotU5lower = 17;
  public static final int slotU6lower = 26;
  public static final int slotVlower = 0;
  public static final int slotV0lower = 19;
  public static final int slotV1lower = 0;
  public static final int slotV2lower = 4;
  public static final int slotV3lower = 2;
  public static final int slotV4lower = 0;
  public static final int slotV5lower = 18;
  public static final int slotV6lower = 27;
  public static final int slotWlower = 1;
  public static final int slotW0lower = 20;
  public static final int slotW1lower = 1;
  public static final int slotW2lower = 5;
  public static final int slotW5lower = 19;
  public static final int slotW6lower = 28;
  public static final int slotX0lower = 21;
  public static final int slotX2lower = 6;
  public static final int slotX3lower = 0;
  public static final int slotX5lower = 20;
  public static final int slotX6lower = 29;
  public static final int slotY0lower = 22;
  public static final int slotY1lower = 0;
  public static final int slotY2lower = 7;
  public static final int slotY3lower = 1;
  public static final int slotY4lower = 0;
  public static final int slotY5lower = 21;
  public static final int slotY6lower = 30;
  public static final int slotZ0lower = 23;
  public static final int slotZ1lower = 1;
  public static final int slotZ2lower = 8;
  public static final int slotZ3lower = 2;
  public static final int slotZ4lower = 1;
  public static final int slotZ5lower = 22;
  public static final int slotZ6lower = 31;
  /**
   * The entries fall into two numeric ranges, one just under 17 million and one just over 2.13
   * billion. The larger ones still fit a signed int, whose maximum is 2147483647, so no literal
   * needs a long. idsListA has 29 entries in ascending order, and position matters. Inserting one
   * id at index 10 moves every later id up by one, so index 24 would then return what index 23
   * returns now.
   */
  public static final int[] idsListA = {
    2130903115,
    2130903122,
    2130903123,
    2130903293,
    2130903294,
    2130903295,
    2130903296,
    2130903297,
    2130903298,
    2130903337,
    2130903365,
    2130903366,
    2130903395,
    2130903488,
    2130903495,
    2130903501,
    2130903502,
    2130903505,
    2130903523,
    2130903545,
    2130903676,
    2130903803,
    2130903863,
    2130903881,
    2130903882,
    2130904026,
    2130904029,
    2130904143,
    2130904153
  };
  /**
   * A single entry, so 0 is its only valid index. The same value is also the first entry of
   * idsListQ1 and idsListJ2. Those are separate arrays, so their lengths and other positions
   * differ.
   */
  public static final int[] idsListB = {
    16842931
  };
  /**
   * A single entry. The same value appears in idsListB0, idsListL1, idsListM1, idsListO1 and
   * idsListI7, each time at a different position than here.
   */
  public static final int[] idsListC = {
    16843071
  };
  /**
   * The array has length 0, so every index, 0 included, throws ArrayIndexOutOfBoundsException, and
   * a for-each loop over it runs zero times. It is still a real, non-null array object, distinct
   * from every other array in the class.
   */
  public static final int[] idsListD = {
  };
  /**
   * Five of these six ids also occur in idsListA, but at other positions. 2130903488 is index 3
   * here and index 13 in idsListA, so an index chosen for one array does not carry over to the
   * other.
   */
  public static final int[] idsListE = {
    2130903115,
    2130903122,
    2130903251,
    2130903488,
    2130904029,
    2130904153
  };
  /**
   * Two entries, so only indices 0 and 1 are valid.
   */
  public static final int[] idsListF = {
    2130903419,
    2130903529
  };
  /**
   * Eight entries. The single smaller-range value comes first and the larger-range ids follow in
   * ascending order.
   */
  public static final int[] idsListG = {
    16842994,
    2130903170,
    2130903171,
    2130903664,
    2130903665,
    2130903799,
    2130903949,
    2130903959
  };
  /**
   * The contents are identical to idsListW4Upper. The two separate initializers still create two
   * distinct array objects, so an index valid for one is valid for the other, and a write to an
   * element of one leaves the other unchanged.
   */
  public static final int[] idsListH = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  /**
   * Two entries. 16842960 also appears in idsListV4, idsListD3, idsListE3, idsListK7, idsListP7,
   * idsListL1 and idsListO1.
   */
  public static final int[] idsListI = {
    16842960,
    16843161
  };
  /**
   * The first entry, 16843161, is also the only entry of idsListX4Upper and the second entry of
   * idsListI.
   */
  public static final int[] idsListJ = {
    16843161,
    16843849,
    16843850,
    16843851
  };
  /**
   * Eight entries, with three smaller-range values ahead of five larger-range ones.
   */
  public static final int[] idsListK = {
    16842964,
    16843919,
    16844096,
    2130903395,
    2130903420,
    2130903652,
    2130903653,
    2130903989
  };
  /**
   * Four ids in ascending order. 2130903985 is not in this array, though idsListI3 contains it.
   */
  public static final int[] idsListT = {
    2130903983,
    2130903984,
    2130903986,
    2130903987
  };
  public static final int[] idsListU = {
    2130903649,
    2130903650
  };
  public static final int[] idsListX = {
    16843033,
    2130903974,
    2130904141,
    2130904142
  };
  public static final int[] idsListY = {
    16843074,
    2130904137,
    2130904138,
    2130904139
  };
  /**
   * Seven entries. The first value, 16842804, is also the first entry of idsListAUpper, idsListC0,
   * idsListW3, idsListD7 and idsListI7.
   */
  public static final int[] idsListZ = {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };
  /**
   * 21 entries, indices 0 to 20.
   */
  public static final int[] idsListAUpper = {
    16842804,
    2130903109,
    2130903110,
    2130903111,
    2130903112,
    2130903113,
    2130903377,
    2130903378,
    2130903379,
    2130903380,
    2130903382,
    2130903383,
    2130903384,
    2130903385,
    2130903444,
    2130903468,
    2130903477,
    2130903572,
    2130903657,
    2130904085,
    2130904118
  };
  /**
   * 125 entries, indices 0 to 124. This is the longest array in the class, so every slot constant,
   * the largest being 62, is a valid index into it.
   */
  public static final int[] idsListBUpper = {
    16842839,
    16842926,
    2130903043,
    2130903044,
    2130903045,
    2130903046,
    2130903047,
    2130903048,
    2130903049,
    2130903050,
    2130903051,
    2130903052,
    2130903053,
    2130903054,
    2130903055,
    2130903057,
    2130903058,
    2130903059,
    2130903060,
    2130903061,
    2130903062,
    2130903063,
    2130903064,
    2130903065,
    2130903066,
    2130903067,
    2130903068,
    2130903069,
    2130903070,
    2130903071,
    2130903072,
    2130903073,
    2130903077,
    2130903082,
    2130903083,
    2130903084,
    2130903085,
    2130903108,
    2130903146,
    2130903163,
    2130903164,
    2130903165,
    2130903166,
    2130903167,
    2130903173,
    2130903174,
    2130903200,
    2130903209,
    2130903259,
    2130903260,
    2130903261,
    2130903262,
    2130903263,
    2130903264,
    2130903265,
    2130903272,
    2130903274,
    2130903283,
    2130903308,
    2130903355,
    2130903360,
    2130903361,
    2130903370,
    2130903372,
    2130903387,
    2130903388,
    2130903391,
    2130903392,
    2130903394,
    2130903501,
    2130903519,
    2130903660,
    2130903661,
    2130903662,
    2130903663,
    2130903666,
    2130903667,
    2130903668,
    2130903669,
    2130903670,
    2130903671,
    2130903672,
    2130903673,
    2130903674,
    2130903834,
    2130903835,
    2130903836,
    2130903862,
    2130903864,
    2130903886,
    2130903892,
    2130903893,
    2130903894,
    2130903914,
    2130903919,
    2130903921,
    2130903922,
    2130903970,
    2130903971,
    2130904042,
    2130904096,
    2130904098,
    2130904099,
    2130904100,
    2130904102,
    2130904103,
    2130904104,
    2130904105,
    2130904111,
    2130904114,
    2130904156,
    2130904157,
    2130904158,
    2130904159,
    2130904215,
    2130904226,
    2130904227,
    2130904228,
    2130904229,
    2130904230,
    2130904231,
    2130904232,
    2130904233,
    2130904234,
    2130904235
  };
  /**
   * Seven entries, all in the larger range.
   */
  public static final int[] idsListCUpper = {
    2130903116,
    2130903126,
    2130903128,
    2130903503,
    2130903727,
    2130903810,
    2130904214
  };
  public static final int[] idsListKUpper = {
    16843065,
    2130903493,
    2130903524,
    2130903767,
    2130903938,
    2130903940,
    2130904166,
    2130904169,
    2130904171
  };
  public static final int[] idsListLUpper = {
    2130903124,
    2130903395,
    2130903431,
    2130903432,
    2130903433,
    2130903434,
    2130903435,
    2130903496,
    2130903824,
    2130903826,
    2130903827
  };
  public static final int[] idsListMUpper = {
    2130903124,
    2130903395,
    2130903537,
    2130903540,
    2130903542,
    2130903543,
    2130903546,
    2130903558,
    2130903559,
    2130903560,
    2130903570,
    2130903764
  };
  public static final int[] idsListNUpper = {
    16843840,
    2130903124,
    2130903135,
    2130903136,
    2130903137,
    2130903138,
    2130903139,
    2130903141,
    2130903142,
    2130903143,
    2130903483,
    2130903931,
    2130903934
  };
  /**
   * A single entry, so only index 0 is valid.
   */
  public static final int[] idsListA0 = {
    2130903091
  };
  /**
   * 13 entries. It begins with the same value that makes up idsListC, followed by 12 more ids.
   */
  public static final int[] idsListB0 = {
    16843071,
    16843072,
    2130903184,
    2130903185,
    2130903186,
    2130903188,
    2130903189,
    2130903190,
    2130903299,
    2130903300,
    2130903302,
    2130903303,
    2130903305
  };
  /**
   * 42 entries, indices 0 to 41. Seven smaller-range values come first. Any slot constant above
   * 41, such as slotA6 at 32 plus ten, falls outside it.
   */
  public static final int[] idsListC0 = {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130903203,
    2130903204,
    2130903207,
    2130903208,
    2130903210,
    2130903211,
    2130903212,
    2130903214,
    2130903215,
    2130903216,
    2130903217,
    2130903218,
    2130903219,
    2130903220,
    2130903225,
    2130903226,
    2130903227,
    2130903229,
    2130903244,
    2130903245,
    2130903246,
    2130903247,
    2130903248,
    2130903249,
    2130903250,
    2130903408,
    2130903494,
    2130903507,
    2130903512,
    2130903903,
    2130903931,
    2130903934,
    2130903945,
    2130904115,
    2130904119
  };
  /**
   * Seven entries. It shares 2130903923 and 2130903962 with idsListK2Upper and idsListD1-style
   * short lists, so the same id appears in more than one array.
   */
  public static final int[] idsListR0 = {
    2130903202,
    2130903221,
    2130903222,
    2130903223,
    2130903923,
    2130903960,
    2130903962
  };
  public static final int[] idsListZ0 = {
    2130903525,
    2130903527,
    2130903528
  };
  public static final int[] idsListA1 = {
    2130903240,
    2130903243
  };
  public static final int[] idsListD1 = {
    2130903241,
    2130903719,
    2130903924
  };
  public static final int[] idsListH1 = {
    2130903255,
    2130903256,
    2130903306,
    2130903422,
    2130903423,
    2130903424,
    2130903425,
    2130903426,
    2130903427,
    2130903428,
    2130903731,
    2130903909,
    2130903911,
    2130903990,
    2130904143,
    2130904144,
    2130904155
  };
  public static final int[] idsListI1 = {
    2130903585,
    2130903586
  };
  public static final int[] idsListJ1 = {
    16843173,
    16843551,
    16844359,
    2130903092,
    2130903567
  };
  public static final int[] idsListK1 = {
    16843015,
    2130903168,
    2130903175,
    2130903176
  };
  /**
   * 110 entries, indices 0 to 109. idsListO1 holds nearly the same ids, but the positions do not
   * match. Here 16843551 is at index 13, while idsListO1 inserts 16843189 and 16843190 at indices
   * 13 and 14 and so holds 16843551 at 15. A constant computed for one array reads a different id
   * in the other.
   */
  public static final int[] idsListL1 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903098,
    2130903130,
    2130903131,
    2130903132,
    2130903198,
    2130903288,
    2130903289,
    2130903376,
    2130903448,
    2130903449,
    2130903450,
    2130903451,
    2130903452,
    2130903453,
    2130903454,
    2130903455,
    2130903456,
    2130903457,
    2130903458,
    2130903459,
    2130903460,
    2130903462,
    2130903463,
    2130903464,
    2130903465,
    2130903466,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903592,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903601,
    2130903602,
    2130903603,
    2130903604,
    2130903605,
    2130903606,
    2130903607,
    2130903608,
    2130903609,
    2130903610,
    2130903611,
    2130903612,
    2130903613,
    2130903614,
    2130903615,
    2130903616,
    2130903617,
    2130903618,
    2130903619,
    2130903620,
    2130903621,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903626,
    2130903627,
    2130903628,
    2130903630,
    2130903631,
    2130903635,
    2130903636,
    2130903637,
    2130903638,
    2130903639,
    2130903640,
    2130903780,
    2130903781,
    2130903842,
    2130903855,
    2130904175,
    2130904177,
    2130904216
  };
  /**
   * 91 entries, indices 0 to 90. It shares the long ascending run that starts at 2130903587 with
   * idsListL1, idsListO1 and idsListH2, but its earlier entries differ, so that run starts at a
   * different index in each array.
   */
  public static final int[] idsListM1 = {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843840,
    2130903130,
    2130903131,
    2130903132,
    2130903198,
    2130903285,
    2130903288,
    2130903289,
    2130903448,
    2130903449,
    2130903450,
    2130903451,
    2130903452,
    2130903453,
    2130903454,
    2130903455,
    2130903456,
    2130903457,
    2130903458,
    2130903459,
    2130903460,
    2130903462,
    2130903463,
    2130903464,
    2130903465,
    2130903466,
    2130903578,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903592,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903601,
    2130903602,
    2130903603,
    2130903604,
    2130903605,
    2130903606,
    2130903607,
    2130903608,
    2130903609,
    2130903610,
    2130903611,
    2130903612,
    2130903613,
    2130903614,
    2130903615,
    2130903616,
    2130903617,
    2130903618,
    2130903619,
    2130903620,
    2130903621,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903626,
    2130903627,
    2130903628,
    2130903630,
    2130903631,
    2130903635,
    2130903636,
    2130903637,
    2130903638,
    2130903639,
    2130903640,
    2130903647
  };
  /**
   * Two entries. This is a different array from idsListN1Upper, because Java identifiers are
   * case-sensitive and the Upper suffix names another field with other contents.
   */
  public static final int[] idsListN1 = {
    2130903291,
    2130903859
  };
  /**
   * 112 entries, indices 0 to 111. Compared with idsListL1 it adds 16843189, 16843190 and
   * 2130903352 and lacks 2130904216: 110 minus 1 plus 3 gives 112.
   */
  public static final int[] idsListO1 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130903098,
    2130903130,
    2130903131,
    2130903132,
    2130903198,
    2130903288,
    2130903289,
    2130903352,
    2130903376,
    2130903448,
    2130903449,
    2130903450,
    2130903451,
    2130903452,
    2130903453,
    2130903454,
    2130903455,
    2130903456,
    2130903457,
    2130903458,
    2130903459,
    2130903460,
    2130903462,
    2130903463,
    2130903464,
    2130903465,
    2130903466,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903592,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903601,
    2130903602,
    2130903603,
    2130903604,
    2130903605,
    2130903606,
    2130903607,
    2130903608,
    2130903609,
    2130903610,
    2130903611,
    2130903612,
    2130903613,
    2130903614,
    2130903615,
    2130903616,
    2130903617,
    2130903618,
    2130903619,
    2130903620,
    2130903621,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903626,
    2130903627,
    2130903628,
    2130903630,
    2130903631,
    2130903635,
    2130903636,
    2130903637,
    2130903638,
    2130903639,
    2130903640,
    2130903780,
    2130903781,
    2130903842,
    2130903855,
    2130904175,
    2130904177
  };
  public static final int[] idsListP1 = {
    2130903566,
    2130903988
  };
  public static final int[] idsListQ1 = {
    16842931,
    2130903582,
    2130903583,
    2130903584,
    2130903629,
    2130903641,
    2130903642
  };
  public static final int[] idsListR1 = {
    2130903107,
    2130903331,
    2130903332,
    2130903333,
    2130903334,
    2130903335,
    2130903336,
    2130903338,
    2130903339
  };
  public static final int[] idsListS1 = {
    2130903105,
    2130903106,
    2130903129,
    2130903258,
    2130903381,
    2130903482,
    2130903969,
    2130904125
  };
  public static final int[] idsListT1 = {
    2130903254,
    2130903395,
    2130903429,
    2130903494,
    2130903945,
    2130903950
  };
  public static final int[] idsListU1 = {
    2130903133,
    2130903134
  };
  public static final int[] idsListX1 = {
    16842766,
    2130903124,
    2130903125,
    2130903145,
    2130903395,
    2130903408,
    2130903436,
    2130903437,
    2130903494,
    2130903504,
    2130903729,
    2130903880,
    2130903903,
    2130903931,
    2130903934,
    2130903945,
    2130904208
  };
  /**
   * A single entry, 2130903133, which is also the first entry of idsListU1.
   */
  public static final int[] idsListN1Upper = {
    2130903133
  };
  public static final int[] idsListP1Upper = {
    2130903554,
    2130903658
  };
  public static final int[] idsListS1Upper = {
    2130903469,
    2130903470,
    2130903471,
    2130903472,
    2130903473,
    2130903474,
    2130903475
  };
  public static final int[] idsListT1Upper = {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130903467,
    2130903476,
    2130903477,
    2130903478,
    2130904182
  };
  public static final int[] idsListU1Upper = {
    16843017,
    16843264,
    2130903479
  };
  /**
   * Twelve entries, all in the smaller range.
   */
  public static final int[] idsListY1 = {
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
    16844051
  };
  public static final int[] idsListZ1 = {
    16843173,
    16844052
  };
  public static final int[] idsListA2 = {
    2130903096,
    2130903162,
    2130903307,
    2130903327,
    2130903821,
    2130903904,
    2130903905,
    2130903907,
    2130904218
  };
  public static final int[] idsListB2 = {
    2130903824,
    2130903826,
    2130903827
  };
  /**
   * 18 entries. Unlike idsListD2 and idsListF2, it keeps 16843552 and 16843553 after its first
   * value, so from index 1 onward its positions are offset from theirs.
   */
  public static final int[] idsListC2 = {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903330,
    2130903481,
    2130903780,
    2130903782,
    2130904175,
    2130904177
  };
  /**
   * 20 entries. Through index 15 it matches idsListF2 entry for entry. The arrays then diverge: at
   * index 16 this array holds 2130904220 and idsListF2 holds 2130904219, and from there each of
   * their last four entries is shifted by one id.
   */
  public static final int[] idsListD2 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903330,
    2130903481,
    2130903780,
    2130903782,
    2130904175,
    2130904177,
    2130904220,
    2130904221,
    2130904222,
    2130904223
  };
  public static final int[] idsListE2 = {
    2130903330,
    2130903376,
    2130903481,
    2130903564,
    2130903782,
    2130903842,
    2130903844,
    2130903845,
    2130903846,
    2130903847,
    2130903963,
    2130904175
  };
  /**
   * Same length as idsListD2, 20 entries. Its tail runs from 2130904219 to 2130904222 instead of
   * 2130904220 to 2130904223, so index 19 reads a different id in the two arrays.
   */
  public static final int[] idsListF2 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130903330,
    2130903481,
    2130903780,
    2130903782,
    2130904175,
    2130904177,
    2130904219,
    2130904220,
    2130904221,
    2130904222
  };
  public static final int[] idsListG2 = {
    2130903481,
    2130903782,
    2130903783,
    2130903784,
    2130903812,
    2130903814,
    2130903815,
    2130904179,
    2130904180,
    2130904181
  };
  /**
   * 68 entries, indices 0 to 67. It is long enough for every suffix-6 slot value, up to 59, but
   * not for the lower suffix-7 values 60 to 62 only if they exceed 67, which they do not; all
   * three are valid here.
   */
  public static final int[] idsListH2 = {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130903130,
    2130903131,
    2130903132,
    2130903198,
    2130903288,
    2130903289,
    2130903587,
    2130903588,
    2130903589,
    2130903590,
    2130903591,
    2130903592,
    2130903593,
    2130903594,
    2130903595,
    2130903596,
    2130903597,
    2130903598,
    2130903599,
    2130903600,
    2130903601,
    2130903602,
    2130903603,
    2130903604,
    2130903605,
    2130903606,
    2130903607,
    2130903608,
    2130903609,
    2130903610,
    2130903611,
    2130903612,
    2130903613,
    2130903614,
    2130903615,
    2130903616,
    2130903617,
    2130903619,
    2130903620,
    2130903621,
    2130903622,
    2130903623,
    2130903624,
    2130903625,
    2130903626,
    2130903627,
    2130903628,
    2130903630,
    2130903631,
    2130903635,
    2130903636,
    2130903637,
    2130903638,
    2130903639,
    2130903640,
    2130903728,
    2130903733,
    2130903766,
    2130903770
  };
  public static final int[] idsListI2 = {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130903366,
    2130903371,
    2130903763,
    2130903944
  };
  public static final int[] idsListJ2 = {
    16842931,
    16842996,
    16842997,
    16843137
  };
  public static final int[] idsListK2 = {
    2130903522,
    2130903526
  };
  public static final int[] idsListL2 = {
    16843436,
    16843437
  };
  public static final int[] idsListM2 = {
    2130903117,
    2130903118,
    2130903119,
    2130903120
  };
  public static final int[] idsListN2 = {
    2130903696,
    2130903697,
    2130903698,
    2130903699,
    2130903700
  };
  public static final int[] idsListO2 = {
    16843296
  };
  public static final int[] idsListQ2 = {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130903124,
    2130903125,
    2130903315,
    2130903395,
    2130903505,
    2130903508,
    2130903509,
    2130903510,
    2130903513,
    2130903514,
    2130903903,
    2130903931,
    2130903934,
    2130904022,
    2130904023
  };
  /**
   * Three entries, all also present in idsListR0, where they sit at indices 0, 4 and 6 instead of
   * 0 to 2.
   */
  public static final int[] idsListK2Upper = {
    2130903201,
    2130903923,
    2130903962
  };
  public static final int[] idsListO2Upper = {
    16843277,
    2130903340,
    2130903341,
    2130903342,
    2130903343,
    2130903809,
    2130903891,
    2130904236,
    2130904237,
    2130904238
  };
  public static final int[] idsListX2 = {
    16843191,
    16843192,
    16843193,
    16843194,
    2130903538,
    2130903547,
    2130903548,
    2130903555,
    2130903556,
    2130903560
  };
  public static final int[] idsListI3 = {
    16843237,
    2130903187,
    2130903203,
    2130903205,
    2130903206,
    2130903207,
    2130903903,
    2130903931,
    2130903934,
    2130903985,
    2130904022,
    2130904023
  };
  /**
   * The contents are identical to idsListM3, but the two are separate array objects. The second
   * entry, 2130904209, is also the only entry of idsListA5.
   */
  public static final int[] idsListJ3 = {
    2130903175,
    2130904209
  };
  public static final int[] idsListM3 = {
    2130903175,
    2130904209
  };
  public static final int[] idsListP3 = {
    2130903931,
    2130903934
  };
  /**
   * Three entries. The last two are the same as the last two of idsListW3, while the first entry
   * differs between the two arrays.
   */
  public static final int[] idsListS3 = {
    16843958,
    16844159,
    2130903657
  };
  public static final int[] idsListW3 = {
    16842804,
    16844159,
    2130903657
  };
  public static final int[] idsListA3 = {
    2130903242,
    2130903565
  };
  public static final int[] idsListB3 = {
    2130903802
  };
  public static final int[] idsListD3 = {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };
  /**
   * 23 entries, indices 0 to 22. Thirteen smaller-range values come before ten larger-range ones.
   */
  public static final int[] idsListE3 = {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130903056,
    2130903074,
    2130903076,
    2130903095,
    2130903292,
    2130903513,
    2130903514,
    2130903811,
    2130903939,
    2130904161
  };
  public static final int[] idsListF3 = {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130903879,
    2130904024
  };
  public static final int[] idsListG3 = {
    2130903771,
    2130903772,
    2130903773,
    2130903774,
    2130903775,
    2130903776
  };
  /**
   * Six entries. All six also occur in idsListL1 and idsListO1, at much higher indices there.
   */
  public static final int[] idsListH3 = {
    2130903098,
    2130903376,
    2130903779,
    2130903781,
    2130903842,
    2130904175
  };
  public static final int[] idsListI3Upper = {
    2130903813,
    2130903816
  };
  public static final int[] idsListJ3Upper = {
    2130903101,
    2130903329,
    2130903578,
    2130903777,
    2130903780,
    2130903946
  };
  public static final int[] idsListK3 = {
    2130903344,
    2130903579
  };
  public static final int[] idsListL3 = {
    2130904081,
    2130904082,
    2130904083
  };
  /**
   * 23 entries, indices 0 to 22.
   */
  public static final int[] idsListM3Upper = {
    16842964,
    16842973,
    16843039,
    2130903395,
    2130903487,
    2130903537,
    2130903539,
    2130903541,
    2130903542,
    2130903543,
    2130903544,
    2130903547,
    2130903548,
    2130903549,
    2130903550,
    2130903551,
    2130903552,
    2130903553,
    2130903557,
    2130903560,
    2130903764,
    2130903931,
    2130903934
  };
  public static final int[] idsListI4 = {
    2130903239,
    2130904080
  };
  public static final int[] idsListJ4 = {
    2130903373,
    2130903374,
    2130903375,
    2130903656,
    2130903724,
    2130903732,
    2130903785,
    2130903807,
    2130903817,
    2130904162,
    2130904163,
    2130904164
  };
  public static final int[] idsListK4 = {
    16843126,
    16843465,
    2130903820
  };
  public static final int[] idsListL4 = {
    2130903982
  };
  /**
   * Five entries. All five occur in idsListL1, but 2130904216 is not in idsListO1, so this list is
   * contained in one of those two large arrays and not the other.
   */
  public static final int[] idsListM4 = {
    16842972,
    16843551,
    2130903618,
    2130903780,
    2130904216
  };
  public static final int[] idsListN4 = {
    2130903719
  };
  public static final int[] idsListP4 = {
    2130903768,
    2130904213
  };
  public static final int[] idsListQ4 = {
    2130903823,
    2130903829
  };
  public static final int[] idsListR4 = {
    16842948,
    16842987,
    16842993,
    2130903438,
    2130903439,
    2130903440,
    2130903441,
    2130903442,
    2130903580,
    2130903902,
    2130903968,
    2130903975
  };
  public static final int[] idsListS4 = {
    2130903532
  };
  public static final int[] idsListU4 = {
    2130903140
  };
  /**
   * 17 entries, indices 0 to 16.
   */
  public static final int[] idsListW4 = {
    16842970,
    16843039,
    16843296,
    16843364,
    2130903244,
    2130903284,
    2130903345,
    2130903484,
    2130903515,
    2130903577,
    2130903883,
    2130903884,
    2130903912,
    2130903913,
    2130904025,
    2130904033,
    2130904217
  };
  public static final int[] idsListX4 = {
    2130903310,
    2130903311,
    2130903312,
    2130903313,
    2130903314,
    2130903316,
    2130903317,
    2130903318,
    2130903319,
    2130903320
  };
  public static final int[] idsListI4Upper = {
    2130903299,
    2130903300,
    2130903301,
    2130903302,
    2130903303,
    2130903304,
    2130903305,
    2130903931,
    2130903934,
    2130904022,
    2130904023
  };
  /**
   * 22 entries, indices 0 to 21.
   */
  public static final int[] idsListJ4Upper = {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130903485,
    2130903486,
    2130903568,
    2130903569,
    2130904126,
    2130904127,
    2130904128,
    2130904129,
    2130904130,
    2130904134,
    2130904135,
    2130904136,
    2130904140,
    2130904166,
    2130904167,
    2130904168,
    2130904170
  };
  public static final int[] idsListK4Upper = {
    2130903965,
    2130903966,
    2130903967
  };
  public static final int[] idsListL4Upper = {
    16843039,
    2130903075,
    2130903099,
    2130903121,
    2130903124,
    2130903125,
    2130903395,
    2130903725
  };
  public static final int[] idsListU4Upper = {
    16842930,
    16843126,
    16843131,
    16843362,
    2130903863
  };
  public static final int[] idsListV4 = {
    16842960,
    2130903290
  };
  /**
   * The same six ids, in the same order, as idsListH.
   */
  public static final int[] idsListW4Upper = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  /**
   * A single entry, 16843161, which also heads idsListJ.
   */
  public static final int[] idsListX4Upper = {
    16843161
  };
  public static final int[] idsListY4 = {
    2130903346
  };
  public static final int[] idsListZ4 = {
    16843044,
    16843045,
    16843074,
    2130903948,
    2130903972,
    2130904038,
    2130904039,
    2130904043,
    2130904131,
    2130904132,
    2130904133,
    2130904165,
    2130904172,
    2130904173
  };
  /**
   * A single entry, the same id as the second entry of idsListJ3 and idsListM3.
   */
  public static final int[] idsListA5 = {
    2130904209
  };
  public static final int[] idsListB5 = {
    16842754,
    16842994,
    16843087
  };
  /**
   * 26 entries, a nearly consecutive run of larger-range ids.
   */
  public static final int[] idsListC5 = {
    2130904048,
    2130904049,
    2130904050,
    2130904051,
    2130904052,
    2130904053,
    2130904054,
    2130904055,
    2130904056,
    2130904057,
    2130904058,
    2130904059,
    2130904060,
    2130904061,
    2130904062,
    2130904063,
    2130904064,
    2130904065,
    2130904066,
    2130904067,
    2130904068,
    2130904069,
    2130904070,
    2130904072,
    2130904073,
    2130904074
  };
  /**
   * 16 entries. Twelve smaller-range values come before four larger-range ids.
   */
  public static final int[] idsListD5 = {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130903468,
    2130903477,
    2130904085,
    2130904118
  };
  public static final int[] idsListR5 = {
    2130904116
  };
  /**
   * 63 entries, indices 0 to 62. 62 is exactly the value of slotC7lower, so any slot constant here
   * is in range, while a value of 63 would throw ArrayIndexOutOfBoundsException.
   */
  public static final int[] idsListT5 = {
    16842766,
    16842906,
    16843088,
    2130903151,
    2130903152,
    2130903153,
    2130903154,
    2130903155,
    2130903156,
    2130903157,
    2130903158,
    2130903159,
    2130903160,
    2130903161,
    2130903321,
    2130903322,
    2130903323,
    2130903324,
    2130903325,
    2130903326,
    2130903400,
    2130903401,
    2130903402,
    2130903403,
    2130903404,
    2130903405,
    2130903412,
    2130903413,
    2130903414,
    2130903415,
    2130903416,
    2130903417,
    2130903418,
    2130903421,
    2130903489,
    2130903490,
    2130903491,
    2130903492,
    2130903497,
    2130903498,
    2130903499,
    2130903500,
    2130903837,
    2130903838,
    2130903839,
    2130903840,
    2130903841,
    2130903856,
    2130903857,
    2130903858,
    2130903876,
    2130903877,
    2130903878,
    2130903931,
    2130903934,
    2130903977,
    2130903978,
    2130903979,
    2130903980,
    2130903981,
    2130904030,
    2130904031,
    2130904032
  };
  public static final int[] idsListD7 = {
    16842804,
    2130903406,
    2130903407
  };
  /**
   * 30 entries. Its runs from 2130903293 to 2130903298 and the ids 2130903676, 2130903863,
   * 2130904026 and 2130904143 also occur in idsListA, at other indices.
   */
  public static final int[] idsListH7 = {
    16842927,
    16843072,
    2130903169,
    2130903252,
    2130903253,
    2130903293,
    2130903294,
    2130903295,
    2130903296,
    2130903297,
    2130903298,
    2130903676,
    2130903677,
    2130903726,
    2130903764,
    2130903800,
    2130903801,
    2130903863,
    2130904026,
    2130904027,
    2130904028,
    2130904143,
    2130904145,
    2130904146,
    2130904147,
    2130904148,
    2130904149,
    2130904150,
    2130904151,
    2130904152
  };
  public static final int[] idsListI7 = {
    16842804,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130903124
  };
  public static final int[] idsListJ7 = {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840
  };
  /**
   * Eleven entries, one smaller-range value followed by ten larger-range ids.
   */
  public static final int[] idsListK7 = {
    16842960,
    2130903114,
    2130903286,
    2130903287,
    2130903390,
    2130903579,
    2130903778,
    2130903842,
    2130903976,
    2130904174,
    2130904176
  };
  public static final int[] idsListL7 = {
    2130903290,
    2130903896,
    2130903897,
    2130903898,
    2130903899
  };
  /**
   * Five entries. It opens with 16842752, the lowest value in any array shown here.
   */
  public static final int[] idsListM7 = {
    16842752,
    16842970,
    2130903825,
    2130903828,
    2130904123
  };
  public static final int[] idsListN7 = {
    16842964,
    2130903124,
    2130903125
  };
  /**
   * A single entry, so only index 0 is valid.
   */
  public static final int[] idsListO7 = {
    16842948
  };
  /**
   * Three entries, the last array in the class. 16842960 also appears in several others, such as
   * idsListI and idsListV4, and always as their first element.
   */
  public static final int[] idsListP7 = {
    16842960,
    16842994,
    16842995
  };
}
