/*
 * Supplies fixed lookup data only: named int arrays of attribute ids, filled by the static
 * initializer, and int constants that each give a position inside such an array. A caller reads an
 * id by pairing an array with a position, as in attrsa[18], which yields 2130969213. A position
 * counted in one array does not carry over to another, because the same id sits at different
 * offsets in different arrays. The class has no methods and no instance state, so all sharing
 * happens through these public static fields.
 */
package app.resources.styleable;

// Attribute id arrays of the styleables and the indices of single attributes within them.
public final class StyleableAttrs {

	/**
	 * Holds 29 ids in ascending order, so the valid positions are 0 to 28. For example, position
	 * 13 yields 2130969174 and position 18 yields 2130969213.
	 */
	public static final int[] attrsa;
	/**
	 * A one-element array, so position 0 is its sole valid index. It yields 16842931, the same
	 * value that opens attrsS1 and attrsw2.
	 */
	public static final int[] attrsb;
	/**
	 * Its single element, 16843071, is also position 0 of attrsg0, so attrsc[0] and attrsg0[0]
	 * return the same id from two separate arrays.
	 */
	public static final int[] attrsc;
	/**
	 * Its length is 0, so every index, 0 included, throws ArrayIndexOutOfBoundsException when
	 * applied to it.
	 */
	public static final int[] attrsd;
	/**
	 * Its first two ids match the first two of attrsa, but the rest diverge. 2130969174 sits at
	 * position 3 here and at position 13 in attrsa, which is why a position cannot be reused
	 * across arrays.
	 */
	public static final int[] attrse;
	public static final int[] attrsf;
	public static final int[] attrsg;
	/**
	 * Its contents equal attrsn5 element for element, yet the static block builds two separate
	 * arrays. As a result, attrsh == attrsn5 is false while Arrays.equals returns true, and
	 * writing into one leaves the other unchanged.
	 */
	public static final int[] attrsh;
	/**
	 * 16843161 is position 1 here, position 0 of attrsj, and the lone entry of attrso5. A lookup
	 * by id therefore lands on a different position in each of the three arrays.
	 */
	public static final int[] attrsi;
	public static final int[] attrsj;
	public static final int[] attrsk;
	public static final int[] attrst;
	public static final int[] attrsu;
	public static final int[] attrsx;
	public static final int[] attrsy;
	/**
	 * 16842804, its position 0, also opens attrsA, attrsh0, attrsJ3, attrsw7 and attrsB7. Position
	 * 0 of these arrays yields the same id even though the rest of their contents differ.
	 */
	public static final int[] attrsz;
	public static final int[] attrsA;
	/**
	 * At 127 entries this is the longest array here, with valid positions 0 to 126. The largest
	 * index constant below is 64, so every constant in this class lies within its bounds.
	 */
	public static final int[] attrsB;
	public static final int[] attrsC;
	public static final int[] attrsK;
	public static final int[] attrsL;
	public static final int[] attrsM;
	public static final int[] attrsN;
	public static final int[] attrsf0;
	public static final int[] attrsg0;
	/**
	 * Holds 42 ids, so its last valid position is 41, the same value as indexW0. Any position of
	 * 42 or more throws when applied to it.
	 */
	public static final int[] attrsh0;
	public static final int[] attrsX0;
	public static final int[] attrsf1;
	public static final int[] attrsg1;
	public static final int[] attrsj1;
	public static final int[] attrsn1;
	public static final int[] attrsI1;
	public static final int[] attrsL1;
	public static final int[] attrsM1;
	/**
	 * Holds 110 ids and nearly matches attrsQ1; see attrsQ1 for how the two differ and why their
	 * positions drift apart.
	 */
	public static final int[] attrsN1;
	/**
	 * Holds 91 ids and shares a long block of consecutive ids with attrsN1. Its different leading
	 * ids put that block at other positions: 2130969127 is at position 21 here but at 35 in
	 * attrsN1.
	 */
	public static final int[] attrsO1;
	public static final int[] attrsP1;
	/**
	 * Differs from attrsN1 in three ways: it inserts 16843189 and 16843190 after 16843072, inserts
	 * 2130969039 before 2130969055, and drops the trailing 2130970018. The first insertion shifts
	 * later entries by two, so 16843551 is at position 13 in attrsN1 but at 15 here.
	 */
	public static final int[] attrsQ1;
	public static final int[] attrsR1;
	public static final int[] attrsS1;
	public static final int[] attrsT1;
	public static final int[] attrsU1;
	public static final int[] attrsV1;
	public static final int[] attrsW1;
	/**
	 * Its first id, 16842766, also opens attrsS3, attrsa5 and attrsk6, and sits at position 1 of
	 * attrsT3.
	 */
	public static final int[] attrsZ1;
	public static final int[] attrsa2;
	public static final int[] attrsc2;
	public static final int[] attrsf2;
	public static final int[] attrsg2;
	public static final int[] attrsh2;
	public static final int[] attrsl2;
	public static final int[] attrsm2;
	public static final int[] attrsn2;
	public static final int[] attrso2;
	/**
	 * Holds 18 ids. Its positions 1 to 11 hold exactly the 11 ids of attrsC7, so attrsC7[i] equals
	 * attrsp2[i + 1] for i from 0 to 10.
	 */
	public static final int[] attrsp2;
	/**
	 * Holds 20 ids and agrees with attrss2 in positions 0 to 15; only the last four differ.
	 * Position 16 therefore yields 2130970022 here but 2130970021 in attrss2. Unlike attrsp2, it
	 * omits 16843552 and 16843553, so its ids sit two positions earlier from there on.
	 */
	public static final int[] attrsq2;
	public static final int[] attrsr2;
	public static final int[] attrss2;
	public static final int[] attrst2;
	/**
	 * Holds 68 ids, with valid positions 0 to 67. With attrsB, attrsN1, attrsO1, attrsQ1 and
	 * attrsk6, it is one of six arrays long enough for the largest index constant, 64.
	 */
	public static final int[] attrsu2;
	public static final int[] attrsv2;
	public static final int[] attrsw2;
	public static final int[] attrsx2;
	public static final int[] attrsy2;
	public static final int[] attrsz2;
	public static final int[] attrsA2;
	public static final int[] attrsB2;
	public static final int[] attrsD2;
	public static final int[] attrsX2;
	public static final int[] attrsb3;
	public static final int[] attrsk3;
	public static final int[] attrsv3;
	/**
	 * Equal in content to attrsz3, both holding 2130968744 then 2130970010, but built as two
	 * distinct arrays. Its second id is also the lone entry of attrsr5.
	 */
	public static final int[] attrsw3;
	public static final int[] attrsz3;
	/**
	 * The pair 2130969722, 2130969725 recurs in several longer arrays at other offsets, for
	 * example at positions 37 and 38 of attrsh0 and at 7 and 8 of attrsZ4.
	 */
	public static final int[] attrsC3;
	/**
	 * Shares its last two ids, 16844159 and 2130969355, with attrsJ3. The two arrays differ only
	 * at position 0: 16843958 here against 16842804 there.
	 */
	public static final int[] attrsF3;
	public static final int[] attrsJ3;
	public static final int[] attrsN3;
	public static final int[] attrsO3;
	public static final int[] attrsS3;
	public static final int[] attrsT3;
	public static final int[] attrsU3;
	public static final int[] attrsV3;
	public static final int[] attrsW3;
	public static final int[] attrsX3;
	public static final int[] attrsY3;
	public static final int[] attrsZ3;
	public static final int[] attrsa4;
	public static final int[] attrsb4;
	public static final int[] attrsc4;
	public static final int[] attrsd4;
	public static final int[] attrsz4;
	public static final int[] attrsA4;
	public static final int[] attrsB4;
	public static final int[] attrsC4;
	public static final int[] attrsD4;
	public static final int[] attrsE4;
	public static final int[] attrsG4;
	public static final int[] attrsH4;
	public static final int[] attrsI4;
	public static final int[] attrsJ4;
	public static final int[] attrsL4;
	public static final int[] attrsN4;
	/**
	 * Holds ten ids from 2130968958 to 2130968968 with 2130968963 left out. Positions from 5 on
	 * are therefore one lower than the offset from the first id would suggest; for example,
	 * 2130968964 is at position 5.
	 */
	public static final int[] attrsO4;
	/**
	 * Its first seven ids run from 2130968946 to 2130968952 without gaps. attrsg0 holds five of
	 * them and leaves out 2130968948 and 2130968951, so 2130968949 is position 3 here but position
	 * 10 in attrsg0.
	 */
	public static final int[] attrsZ4;
	public static final int[] attrsa5;
	public static final int[] attrsb5;
	public static final int[] attrsc5;
	public static final int[] attrsl5;
	public static final int[] attrsm5;
	public static final int[] attrsn5;
	public static final int[] attrso5;
	public static final int[] attrsp5;
	public static final int[] attrsq5;
	public static final int[] attrsr5;
	public static final int[] attrss5;
	/**
	 * Has 26 ids even though its first and last, 2130969845 and 2130969871, span 27 values,
	 * because 2130969868 is not among them. The length has to be read from the array, not computed
	 * from its endpoints.
	 */
	public static final int[] attrst5;
	public static final int[] attrsU5;
	public static final int[] attrsi6;
	/**
	 * Holds 65 ids, so its last valid position is 64, which equals indexv7, the largest index
	 * constant in this class.
	 */
	public static final int[] attrsk6;
	public static final int[] attrsw7;
	/**
	 * Holds 30 ids. It carries 2130968940 to 2130968945 at positions 5 to 10, the same six ids
	 * that attrsa holds at positions 3 to 8.
	 */
	public static final int[] attrsA7;
	public static final int[] attrsB7;
	public static final int[] attrsC7;
	public static final int[] attrsD7;
	public static final int[] attrsE7;
	public static final int[] attrsF7;
	public static final int[] attrsG7;
	public static final int[] attrsH7;
	/**
	 * Holds three ids. 16842960, at its position 0, also opens attrsi, attrsm5 and attrsD7, and it
	 * appears at position 1 in attrsS3 and at position 2 in attrsT3.
	 */
	public static final int[] attrsI7;
	/**
	 * The index fields are compile-time constants, so the compiler copies their values into each
	 * caller. Changing one here has no effect on callers that are already compiled until they are
	 * rebuilt, and reading these fields does not run the static block below.
	 */
	public static final int indexA0 = 18;
	/**
	 * indexA1 through indexH1 take the consecutive values 12 to 19, while other constants with the
	 * same suffix, such as indexJ1 and indexo1, restart at 0. The alphabetical order of the names
	 * does not follow the numeric order of the values.
	 */
	public static final int indexA1 = 12;
	public static final int indexA3 = 0;
	public static final int indexA5 = 6;
	public static final int indexA6 = 15;
	public static final int indexB0 = 19;
	public static final int indexB1 = 13;
	public static final int indexB3 = 1;
	public static final int indexB5 = 7;
	public static final int indexB6 = 16;
	public static final int indexC0 = 20;
	public static final int indexC1 = 14;
	public static final int indexC2 = 0;
	public static final int indexC5 = 8;
	public static final int indexC6 = 17;
	/**
	 * Several constants hold 0, among them indexD, indexO, indexl and indexv. Position 0 is the
	 * first entry of whichever array it is applied to, so it is valid for any non-empty array here
	 * but throws against attrsd.
	 */
	public static final int indexD = 0;
	public static final int indexD0 = 21;
	public static final int indexD1 = 15;
	public static final int indexD3 = 0;
	public static final int indexD5 = 9;
	public static final int indexD6 = 18;
	public static final int indexE = 1;
	public static final int indexE0 = 22;
	public static final int indexE1 = 16;
	public static final int indexE2 = 0;
	public static final int indexE3 = 1;
	public static final int indexE5 = 10;
	public static final int indexE6 = 19;
	public static final int indexF = 2;
	public static final int indexF0 = 23;
	public static final int indexF1 = 17;
	public static final int indexF2 = 1;
	public static final int indexF4 = 0;
	public static final int indexF5 = 11;
	public static final int indexF6 = 20;
	public static final int indexG = 3;
	public static final int indexG0 = 24;
	public static final int indexG1 = 18;
	public static final int indexG2 = 2;
	public static final int indexG3 = 0;
	public static final int indexG5 = 12;
	public static final int indexG6 = 21;
	public static final int indexH = 4;
	public static final int indexH0 = 25;
	public static final int indexH1 = 19;
	public static final int indexH2 = 3;
	public static final int indexH3 = 1;
	public static final int indexH5 = 13;
	public static final int indexH6 = 22;
	public static final int indexI = 5;
	public static final int indexI0 = 26;
	public static final int indexI2 = 4;
	public static final int indexI3 = 2;
	public static final int indexI5 = 14;
	public static final int indexI6 = 23;
	public static final int indexJ = 6;
	public static final int indexJ0 = 27;
	public static final int indexJ1 = 0;
	public static final int indexJ2 = 5;
	public static final int indexJ5 = 15;
	public static final int indexJ6 = 24;
	public static final int indexK0 = 28;
	public static final int indexK1 = 1;
	public static final int indexK2 = 6;
	public static final int indexK3 = 0;
	public static final int indexK4 = 0;
	public static final int indexK5 = 16;
	public static final int indexK6 = 25;
	public static final int indexL0 = 29;
	public static final int indexL2 = 7;
	public static final int indexL3 = 1;
	public static final int indexL5 = 17;
	public static final int indexL6 = 26;
	public static final int indexM0 = 30;
	public static final int indexM2 = 8;
	public static final int indexM3 = 2;
	public static final int indexM4 = 0;
	public static final int indexM5 = 18;
	public static final int indexM6 = 27;
	public static final int indexN0 = 31;
	public static final int indexN2 = 9;
	public static final int indexN5 = 19;
	public static final int indexN6 = 28;
	public static final int indexO = 0;
	public static final int indexO0 = 32;
	public static final int indexO2 = 10;
	public static final int indexO5 = 20;
	public static final int indexO6 = 29;
	public static final int indexP = 1;
	public static final int indexP0 = 33;
	public static final int indexP2 = 11;
	public static final int indexP3 = 0;
	public static final int indexP4 = 0;
	public static final int indexP5 = 21;
	public static final int indexP6 = 30;
	public static final int indexQ = 2;
	public static final int indexQ0 = 34;
	public static final int indexQ2 = 12;
	public static final int indexQ3 = 1;
	public static final int indexQ4 = 1;
	public static final int indexQ5 = 22;
	public static final int indexQ6 = 31;
	public static final int indexR = 3;
	public static final int indexR0 = 35;
	public static final int indexR2 = 13;
	public static final int indexR3 = 2;
	public static final int indexR4 = 2;
	public static final int indexR5 = 23;
	public static final int indexR6 = 32;
	public static final int indexS = 4;
	public static final int indexS0 = 36;
	public static final int indexS2 = 14;
	public static final int indexS4 = 3;
	public static final int indexS5 = 24;
	public static final int indexS6 = 33;
	public static final int indexT = 5;
	public static final int indexT0 = 37;
	public static final int indexT2 = 15;
	public static final int indexT4 = 4;
	public static final int indexT5 = 25;
	public static final int indexT6 = 34;
	public static final int indexU = 6;
	/**
	 * The run from indexA0 to indexT0 climbs by one from 18 to 37, but this constant jumps to 39,
	 * so no constant in that run names position 38.
	 */
	public static final int indexU0 = 39;
	public static final int indexU2 = 16;
	public static final int indexU4 = 5;
	public static final int indexU6 = 35;
	public static final int indexV = 7;
	public static final int indexV0 = 40;
	/**
	 * indexU2 is 16 and this is 19. In the suffix-2 run that climbs one by one from indexE2 at 0,
	 * positions 17 and 18 have no constant.
	 */
	public static final int indexV2 = 19;
	public static final int indexV4 = 6;
	public static final int indexV5 = 0;
	public static final int indexV6 = 36;
	public static final int indexW = 8;
	public static final int indexW0 = 41;
	public static final int indexW2 = 20;
	public static final int indexW4 = 7;
	public static final int indexW5 = 1;
	public static final int indexW6 = 37;
	public static final int indexX = 9;
	public static final int indexX1 = 0;
	public static final int indexX4 = 8;
	public static final int indexX5 = 2;
	public static final int indexX6 = 38;
	public static final int indexY = 10;
	/**
	 * The suffix-0 values restart here. After indexW0 reaches 41, indexY0 and indexZ0 take 0 and
	 * 1, and indexa0 continues from 12.
	 */
	public static final int indexY0 = 0;
	public static final int indexY1 = 1;
	public static final int indexY2 = 0;
	public static final int indexY4 = 9;
	public static final int indexY5 = 3;
	public static final int indexY6 = 39;
	public static final int indexZ = 11;
	public static final int indexZ0 = 1;
	public static final int indexZ2 = 1;
	public static final int indexZ5 = 4;
	public static final int indexZ6 = 40;
	public static final int indexa0 = 12;
	public static final int indexa1 = 2;
	public static final int indexa3 = 2;
	public static final int indexa6 = 5;
	/**
	 * Starts the run of suffix-7 constants that climbs by one to indexn7 at 54; the run resumes at
	 * indexo7 with 57.
	 */
	public static final int indexa7 = 41;
	public static final int indexb0 = 13;
	public static final int indexb1 = 3;
	public static final int indexb2 = 0;
	public static final int indexb6 = 6;
	public static final int indexb7 = 42;
	public static final int indexc0 = 14;
	public static final int indexc1 = 4;
	public static final int indexc3 = 1;
	public static final int indexc6 = 7;
	public static final int indexc7 = 43;
	public static final int indexd0 = 15;
	public static final int indexd1 = 5;
	public static final int indexd2 = 0;
	public static final int indexd3 = 2;
	public static final int indexd5 = 0;
	public static final int indexd6 = 8;
	public static final int indexd7 = 44;
	public static final int indexe0 = 16;
	public static final int indexe1 = 6;
	public static final int indexe2 = 1;
	public static final int indexe3 = 3;
	public static final int indexe4 = 0;
	public static final int indexe5 = 1;
	public static final int indexe6 = 9;
	public static final int indexe7 = 45;
	public static final int indexf3 = 4;
	public static final int indexf4 = 1;
	public static final int indexf5 = 2;
	public static final int indexf6 = 10;
	public static final int indexf7 = 46;
	/**
	 * indexf3 is 4 and this is 6, so position 5 has no constant in this run.
	 */
	public static final int indexg3 = 6;
	public static final int indexg4 = 2;
	public static final int indexg5 = 3;
	/**
	 * The suffix-6 run skips position 11 here, going from 10 at indexf6 to 12. It also skips 13,
	 * since indexh6 follows with 14.
	 */
	public static final int indexg6 = 12;
	public static final int indexg7 = 47;
	public static final int indexh1 = 0;
	public static final int indexh3 = 7;
	public static final int indexh4 = 3;
	public static final int indexh5 = 4;
	public static final int indexh6 = 14;
	public static final int indexh7 = 48;
	public static final int indexi0 = 0;
	public static final int indexi1 = 1;
	public static final int indexi2 = 0;
	public static final int indexi3 = 8;
	public static final int indexi4 = 4;
	public static final int indexi5 = 5;
	public static final int indexi7 = 49;
	public static final int indexj0 = 1;
	public static final int indexj2 = 1;
	public static final int indexj3 = 9;
	public static final int indexj4 = 5;
	public static final int indexj5 = 6;
	public static final int indexj6 = 0;
	public static final int indexj7 = 50;
	public static final int indexk0 = 2;
	public static final int indexk1 = 0;
	public static final int indexk2 = 2;
	public static final int indexk4 = 6;
	public static final int indexk5 = 7;
	public static final int indexk7 = 51;
	public static final int indexl = 0;
	public static final int indexl0 = 3;
	public static final int indexl1 = 1;
	public static final int indexl3 = 0;
	public static final int indexl4 = 7;
	public static final int indexl6 = 0;
	public static final int indexl7 = 52;
	public static final int indexm = 1;
	public static final int indexm0 = 4;
	public static final int indexm1 = 2;
	public static final int indexm3 = 1;
	public static final int indexm4 = 8;
	public static final int indexm6 = 1;
	public static final int indexm7 = 53;
	public static final int indexn = 2;
	public static final int indexn0 = 5;
	public static final int indexn3 = 2;
	public static final int indexn4 = 9;
	public static final int indexn6 = 2;
	public static final int indexn7 = 54;
	public static final int indexo = 3;
	public static final int indexo0 = 6;
	public static final int indexo1 = 0;
	public static final int indexo3 = 3;
	public static final int indexo4 = 10;
	public static final int indexo6 = 3;
	/**
	 * Follows indexn7 at 54, leaving positions 55 and 56 without a constant. From here the values
	 * climb by one to 64 at indexv7.
	 */
	public static final int indexo7 = 57;
	public static final int indexp = 4;
	public static final int indexp0 = 7;
	public static final int indexp1 = 1;
	public static final int indexp3 = 4;
	public static final int indexp4 = 11;
	public static final int indexp6 = 4;
	public static final int indexp7 = 58;
	public static final int indexq = 5;
	public static final int indexq0 = 8;
	public static final int indexq1 = 2;
	public static final int indexq3 = 5;
	public static final int indexq4 = 12;
	public static final int indexq6 = 5;
	public static final int indexq7 = 59;
	public static final int indexr = 6;
	public static final int indexr0 = 9;
	public static final int indexr1 = 3;
	public static final int indexr3 = 6;
	public static final int indexr4 = 13;
	public static final int indexr6 = 6;
	public static final int indexr7 = 60;
	public static final int indexs = 7;
	public static final int indexs0 = 10;
	public static final int indexs1 = 4;
	public static final int indexs3 = 7;
	public static final int indexs4 = 14;
	public static final int indexs6 = 7;
	public static final int indexs7 = 61;
	public static final int indext0 = 11;
	public static final int indext1 = 5;
	public static final int indext3 = 8;
	public static final int indext4 = 15;
	public static final int indext6 = 8;
	public static final int indext7 = 62;
	public static final int indexu0 = 12;
	public static final int indexu1 = 6;
	public static final int indexu3 = 9;
	public static final int indexu4 = 16;
	public static final int indexu5 = 0;
	public static final int indexu6 = 9;
	public static final int indexu7 = 63;
	public static final int indexv = 0;
	public static final int indexv0 = 13;
	public static final int indexv1 = 7;
	public static final int indexv4 = 17;
	public static final int indexv5 = 1;
	public static final int indexv6 = 10;
	/**
	 * At 64 this is the largest position in the class. Applied to an array with fewer than 65
	 * entries, such as the 42-entry attrsh0, it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int indexv7 = 64;
	public static final int indexw = 1;
	public static final int indexw0 = 14;
	public static final int indexw1 = 8;
	public static final int indexw4 = 18;
	public static final int indexw5 = 2;
	public static final int indexw6 = 11;
	public static final int indexx0 = 15;
	public static final int indexx1 = 9;
	public static final int indexx3 = 0;
	public static final int indexx4 = 19;
	public static final int indexx5 = 3;
	public static final int indexx6 = 12;
	/**
	 * After indexv7 at 64, the suffix-7 values restart: indexx7, indexy7 and indexz7 hold 0, 1 and
	 * 2.
	 */
	public static final int indexx7 = 0;
	public static final int indexy0 = 16;
	public static final int indexy1 = 10;
	public static final int indexy3 = 1;
	public static final int indexy4 = 20;
	public static final int indexy5 = 4;
	public static final int indexy6 = 13;
	public static final int indexy7 = 1;
	public static final int indexz0 = 17;
	public static final int indexz1 = 11;
	public static final int indexz5 = 5;
	public static final int indexz6 = 14;
	public static final int indexz7 = 2;

	static {
		// Each blank final array above must be assigned exactly once in this block, or the class
		// fails to compile. The block runs once, when the class is first initialized, for example
		// on the first read of one of the array fields. Because final fixes only the reference,
		// code that holds an array can still overwrite its elements, and every later reader sees
		// the change.
		attrsa = new int[] { 2130968664, 2130968672, 2130968673, 2130968940, 2130968941, 2130968942,
				2130968943, 2130968944, 2130968945, 2130969008, 2130969045, 2130969046,
				2130969073, 2130969174, 2130969182, 2130969190, 2130969191, 2130969197,
				2130969213, 2130969237, 2130969389, 2130969558, 2130969616, 2130969624,
				2130969625, 2130969831, 2130969835, 2130969938, 2130969950 };
		attrsb = new int[] { 16842931 };
		attrsc = new int[] { 16843071 };
		// The empty initializer creates a real array object, not null. So attrsd.length is 0, and
		// a loop over it runs zero times instead of throwing NullPointerException.
		attrsd = new int[] {  };
		attrse = new int[] { 2130968664, 2130968672, 2130968888, 2130969174, 2130969835,
				2130969950 };
		attrsf = new int[] { 2130969096, 2130969220 };
		attrsg = new int[] { 16842994, 2130968739, 2130968740, 2130969365, 2130969366,
				2130969553, 2130969756, 2130969782 };
		attrsh = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
		attrsi = new int[] { 16842960, 16843161 };
		attrsj = new int[] { 16843161, 16843849, 16843850, 16843851 };
		attrsk = new int[] { 16842964, 16843919, 16844096, 2130969073, 2130969097, 2130969346,
				2130969347, 2130969822 };
		attrst = new int[] { 2130969816, 2130969817, 2130969819, 2130969820 };
		attrsu = new int[] { 2130969331, 2130969332 };
		attrsx = new int[] { 16843033, 2130969805, 2130969936, 2130969937 };
		attrsy = new int[] { 16843074, 2130969931, 2130969932, 2130969933 };
		attrsz = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
				16843667 };
		attrsA = new int[] { 16842804, 2130968650, 2130968651, 2130968652, 2130968653,
				2130968654, 2130969056, 2130969057, 2130969058, 2130969059, 2130969061,
				2130969062, 2130969063, 2130969064, 2130969123, 2130969147, 2130969156,
				2130969263, 2130969355, 2130969885, 2130969914 };
		// Opens with two smaller ids, then lists larger ids in ascending order from position 2.
		// Some values are skipped: 2130968591 is absent between 2130968590 and 2130968592,
		// although attrsT3 carries it.
		attrsB = new int[] { 16842839, 16842926, 2130968578, 2130968579, 2130968580,
				2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
				2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
				2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
				2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
				2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615,
				2130968621, 2130968622, 2130968623, 2130968624, 2130968649, 2130968708,
				2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968742,
				2130968743, 2130968815, 2130968824, 2130968897, 2130968898, 2130968899,
				2130968900, 2130968901, 2130968902, 2130968903, 2130968910, 2130968911,
				2130968918, 2130968955, 2130969041, 2130969042, 2130969043, 2130969047,
				2130969049, 2130969067, 2130969068, 2130969070, 2130969071, 2130969072,
				2130969190, 2130969211, 2130969361, 2130969362, 2130969363, 2130969364,
				2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
				2130969373, 2130969374, 2130969375, 2130969585, 2130969586, 2130969587,
				2130969615, 2130969617, 2130969643, 2130969645, 2130969646, 2130969647,
				2130969713, 2130969715, 2130969716, 2130969717, 2130969802, 2130969803,
				2130969843, 2130969896, 2130969898, 2130969899, 2130969900, 2130969902,
				2130969903, 2130969904, 2130969905, 2130969909, 2130969910, 2130969952,
				2130969953, 2130969954, 2130969955, 2130970016, 2130970026, 2130970027,
				2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033,
				2130970034, 2130970035 };
		attrsC = new int[] { 2130968665, 2130968676, 2130968678, 2130969192, 2130969442,
				2130969567, 2130970014 };
		attrsK = new int[] { 16843065, 2130969179, 2130969214, 2130969486, 2130969744,
				2130969748, 2130969963, 2130969966, 2130969968 };
		attrsL = new int[] { 2130968674, 2130969073, 2130969109, 2130969110, 2130969111,
				2130969112, 2130969113, 2130969183, 2130969578, 2130969580, 2130969581 };
		attrsM = new int[] { 2130969232 };
		attrsN = new int[] { 16843039, 16843840, 2130968674, 2130968696, 2130968697,
				2130968698, 2130968699, 2130968700, 2130968702, 2130968703, 2130968704,
				2130969165, 2130969578, 2130969580, 2130969581, 2130969584, 2130969722,
				2130969725 };
		attrsf0 = new int[] { 2130968633 };
		attrsg0 = new int[] { 16843071, 16843072, 2130968806, 2130968807, 2130968808,
				2130968810, 2130968811, 2130968812, 2130968946, 2130968947, 2130968949,
				2130968950, 2130968952 };
		attrsh0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
				16843237, 2130968818, 2130968819, 2130968822, 2130968823, 2130968825,
				2130968826, 2130968827, 2130968829, 2130968830, 2130968831, 2130968832,
				2130968833, 2130968834, 2130968835, 2130968840, 2130968841, 2130968842,
				2130968844, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885,
				2130968886, 2130968887, 2130969086, 2130969181, 2130969198, 2130969203,
				2130969661, 2130969722, 2130969725, 2130969752, 2130969911, 2130969916 };
		attrsX0 = new int[] { 2130968817, 2130968836, 2130968837, 2130968838, 2130969719,
				2130969783, 2130969784 };
		attrsf1 = new int[] { 2130969215, 2130969217, 2130969219 };
		attrsg1 = new int[] { 2130968877, 2130968880 };
		attrsj1 = new int[] { 2130968878, 2130969434, 2130969720 };
		attrsn1 = new int[] { 2130968892, 2130968893, 2130968953, 2130969099, 2130969100,
				2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969108,
				2130969158, 2130969446, 2130969684, 2130969686, 2130969823, 2130969938,
				2130969940, 2130969941, 2130969951 };
		attrsI1 = new int[] { 2130969272, 2130969273 };
		attrsL1 = new int[] { 16843173, 16843551, 2130968634 };
		attrsM1 = new int[] { 16843015, 2130968737, 2130968744, 2130968745 };
		// The first 27 entries, positions 0 to 26, are the smaller ids from 16842948 to 16843840.
		// The larger ids begin at position 27 with 2130968638.
		attrsN1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
				16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
				16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
				16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
				2130968638, 2130968684, 2130968685, 2130968686, 2130968814, 2130968935,
				2130968936, 2130969055, 2130969127, 2130969128, 2130969129, 2130969130,
				2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
				2130969137, 2130969138, 2130969139, 2130969141, 2130969142, 2130969143,
				2130969144, 2130969145, 2130969274, 2130969275, 2130969276, 2130969277,
				2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
				2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
				2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
				2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
				2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
				2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
				2130969314, 2130969315, 2130969320, 2130969321, 2130969322, 2130969323,
				2130969324, 2130969325, 2130969326, 2130969327, 2130969517, 2130969518,
				2130969593, 2130969602, 2130969978, 2130969980, 2130970018 };
		attrsO1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
				16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
				16843840, 2130968684, 2130968685, 2130968686, 2130968814, 2130968932,
				2130968935, 2130968936, 2130969127, 2130969128, 2130969129, 2130969130,
				2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
				2130969137, 2130969138, 2130969139, 2130969141, 2130969142, 2130969143,
				2130969144, 2130969145, 2130969266, 2130969274, 2130969275, 2130969276,
				2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
				2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
				2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
				2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
				2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
				2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
				2130969313, 2130969314, 2130969315, 2130969320, 2130969321, 2130969322,
				2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969330 };
		attrsP1 = new int[] { 2130968938, 2130969606 };
		// Three ids inserted and one dropped relative to attrsN1 give 112 entries here against 110
		// there. Positions past 12 do not line up between the two arrays.
		attrsQ1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
				16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
				16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
				16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
				16843770, 16843840, 2130968638, 2130968684, 2130968685, 2130968686,
				2130968814, 2130968935, 2130968936, 2130969039, 2130969055, 2130969127,
				2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
				2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
				2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969274,
				2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
				2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
				2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
				2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
				2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
				2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
				2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969320,
				2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
				2130969327, 2130969517, 2130969518, 2130969593, 2130969602, 2130969978,
				2130969980 };
		attrsR1 = new int[] { 2130969259, 2130969821 };
		attrsS1 = new int[] { 16842931, 2130969269, 2130969270, 2130969271, 2130969316,
				2130969328, 2130969329 };
		attrsT1 = new int[] { 2130968648, 2130969002, 2130969003, 2130969004, 2130969005,
				2130969006, 2130969007, 2130969009, 2130969010 };
		attrsU1 = new int[] { 2130968646, 2130968647, 2130968679, 2130968896, 2130969060,
				2130969164, 2130969801, 2130969919 };
		attrsV1 = new int[] { 2130968891, 2130969073, 2130969106, 2130969181, 2130969752,
				2130969766 };
		attrsW1 = new int[] { 2130968694, 2130968695 };
		attrsZ1 = new int[] { 16842766, 2130968674, 2130968675, 2130968707, 2130969073,
				2130969086, 2130969114, 2130969115, 2130969181, 2130969195, 2130969445,
				2130969623, 2130969661, 2130969722, 2130969725, 2130969752, 2130970008 };
		attrsa2 = new int[] { 2130968694 };
		attrsc2 = new int[] { 2130969247, 2130969356 };
		attrsf2 = new int[] { 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
				2130969153, 2130969154 };
		attrsg2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969146,
				2130969155, 2130969156, 2130969157, 2130969989 };
		attrsh2 = new int[] { 16843017, 16843264, 2130969159 };
		attrsl2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
				16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
		attrsm2 = new int[] { 16843173, 16844052 };
		attrsn2 = new int[] { 2130968636, 2130968729, 2130968954, 2130968992, 2130969576,
				2130969666, 2130969667, 2130969682, 2130970020 };
		attrso2 = new int[] { 2130969578, 2130969580, 2130969581, 2130969584 };
		attrsp2 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
				16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969001,
				2130969161, 2130969517, 2130969519, 2130969978, 2130969980 };
		attrsq2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
				16843559, 16843560, 16843770, 16843840, 2130969001, 2130969161,
				2130969517, 2130969519, 2130969978, 2130969980, 2130970022, 2130970023,
				2130970024, 2130970025 };
		attrsr2 = new int[] { 2130969001, 2130969055, 2130969161, 2130969257, 2130969519,
				2130969593, 2130969595, 2130969596, 2130969597, 2130969598, 2130969785,
				2130969978 };
		attrss2 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
				16843559, 16843560, 16843770, 16843840, 2130969001, 2130969161,
				2130969517, 2130969519, 2130969978, 2130969980, 2130970021, 2130970022,
				2130970023, 2130970024 };
		attrst2 = new int[] { 2130969161, 2130969519, 2130969520, 2130969521, 2130969569,
				2130969571, 2130969572, 2130969982, 2130969983, 2130969984 };
		attrsu2 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
				16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686,
				2130968814, 2130968935, 2130968936, 2130969274, 2130969275, 2130969276,
				2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
				2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
				2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
				2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
				2130969301, 2130969302, 2130969303, 2130969304, 2130969306, 2130969307,
				2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
				2130969314, 2130969315, 2130969320, 2130969321, 2130969322, 2130969323,
				2130969324, 2130969325, 2130969326, 2130969327, 2130969444, 2130969448,
				2130969485, 2130969489 };
		attrsv2 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969046,
				2130969048, 2130969480, 2130969749 };
		attrsw2 = new int[] { 16842931, 16842996, 16842997, 16843137 };
		attrsx2 = new int[] { 2130969212, 2130969216 };
		attrsy2 = new int[] { 16843436, 16843437 };
		attrsz2 = new int[] { 2130968667, 2130968668, 2130968669, 2130968670 };
		attrsA2 = new int[] { 2130969411, 2130969412, 2130969413, 2130969414, 2130969415 };
		attrsB2 = new int[] { 16843296 };
		attrsD2 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
				2130968674, 2130968675, 2130968963, 2130969073, 2130969197, 2130969199,
				2130969201, 2130969202, 2130969204, 2130969206, 2130969661, 2130969722,
				2130969725, 2130969825, 2130969828 };
		attrsX2 = new int[] { 2130968816, 2130969719, 2130969784 };
		attrsb3 = new int[] { 16843277, 2130969026, 2130969027, 2130969028, 2130969029,
				2130969565, 2130969644, 2130970036, 2130970037, 2130970038 };
		attrsk3 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969228, 2130969240,
				2130969241, 2130969248, 2130969249, 2130969253 };
		attrsv3 = new int[] { 16843237, 2130968809, 2130968818, 2130968820, 2130968821,
				2130968822, 2130969661, 2130969722, 2130969725, 2130969818, 2130969825,
				2130969828 };
		attrsw3 = new int[] { 2130968744, 2130970010 };
		attrsz3 = new int[] { 2130968744, 2130970010 };
		attrsC3 = new int[] { 2130969722, 2130969725 };
		attrsF3 = new int[] { 16843958, 16844159, 2130969355 };
		attrsJ3 = new int[] { 16842804, 16844159, 2130969355 };
		attrsN3 = new int[] { 2130968879, 2130969258 };
		attrsO3 = new int[] { 2130969557, 2130969832, 2130969939 };
		attrsS3 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
		attrsT3 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
				16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375,
				2130968591, 2130968611, 2130968613, 2130968635, 2130968939, 2130969204,
				2130969206, 2130969568, 2130969745, 2130969957 };
		attrsU3 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
				16843057, 2130969622, 2130969829 };
		attrsV3 = new int[] { 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
				2130969498 };
		attrsW3 = new int[] { 2130968638, 2130969055, 2130969516, 2130969518, 2130969593,
				2130969978 };
		attrsX3 = new int[] { 2130969570, 2130969573 };
		attrsY3 = new int[] { 2130968643, 2130968998, 2130969266, 2130969502, 2130969517,
				2130969754 };
		attrsZ3 = new int[] { 2130969032, 2130969267 };
		attrsa4 = new int[] { 2130969881, 2130969882, 2130969883 };
		attrsb4 = new int[] { 2130968674, 2130969073, 2130969226, 2130969234, 2130969235,
				2130969239, 2130969251, 2130969252, 2130969253, 2130969262, 2130969482 };
		attrsc4 = new int[] { 2130969173, 2130969483 };
		attrsd4 = new int[] { 16842964, 16842973, 16843039, 2130969073, 2130969173,
				2130969226, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236,
				2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
				2130969246, 2130969250, 2130969253, 2130969482, 2130969722, 2130969725 };
		attrsz4 = new int[] { 2130968876, 2130969872 };
		attrsA4 = new int[] { 2130969052, 2130969053, 2130969054, 2130969353, 2130969439,
				2130969447, 2130969522, 2130969563, 2130969574, 2130969958, 2130969959,
				2130969960 };
		attrsB4 = new int[] { 16843126, 16843465, 2130969575 };
		attrsC4 = new int[] { 2130969815 };
		attrsD4 = new int[] { 16842972, 16843551, 2130969305, 2130969517, 2130970018 };
		attrsE4 = new int[] { 2130969434 };
		attrsG4 = new int[] { 2130969487, 2130970013 };
		attrsH4 = new int[] { 2130969577, 2130969583 };
		attrsI4 = new int[] { 16842948, 16842987, 16842993, 2130969116, 2130969117,
				2130969118, 2130969119, 2130969120, 2130969268, 2130969655, 2130969800,
				2130969806 };
		attrsJ4 = new int[] { 2130969222 };
		attrsL4 = new int[] { 2130968701 };
		attrsN4 = new int[] { 16842970, 16843039, 16843296, 16843364, 2130968881, 2130968931,
				2130969034, 2130969167, 2130969207, 2130969265, 2130969639, 2130969640,
				2130969711, 2130969712, 2130969830, 2130969839, 2130970019 };
		attrsO4 = new int[] { 2130968958, 2130968959, 2130968960, 2130968961, 2130968962,
				2130968964, 2130968965, 2130968966, 2130968967, 2130968968 };
		attrsZ4 = new int[] { 2130968946, 2130968947, 2130968948, 2130968949, 2130968950,
				2130968951, 2130968952, 2130969722, 2130969725, 2130969825, 2130969828 };
		attrsa5 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969169,
				2130969170, 2130969260, 2130969261, 2130969920, 2130969921, 2130969922,
				2130969923, 2130969924, 2130969928, 2130969929, 2130969930, 2130969934,
				2130969963, 2130969964, 2130969965, 2130969967 };
		attrsb5 = new int[] { 2130969794, 2130969795, 2130969796 };
		attrsc5 = new int[] { 16843039, 2130968612, 2130968639, 2130968671, 2130968674,
				2130968675, 2130969073, 2130969440 };
		attrsl5 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969616 };
		attrsm5 = new int[] { 16842960, 2130968937 };
		attrsn5 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
		attrso5 = new int[] { 16843161 };
		attrsp5 = new int[] { 2130969035 };
		attrsq5 = new int[] { 16843044, 16843045, 16843074, 2130969755, 2130969804,
				2130969841, 2130969842, 2130969844, 2130969925, 2130969926, 2130969927,
				2130969962, 2130969969, 2130969970 };
		attrsr5 = new int[] { 2130970010 };
		attrss5 = new int[] { 16842754, 16842994, 16843087 };
		attrst5 = new int[] { 2130969845, 2130969846, 2130969847, 2130969848, 2130969849,
				2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855,
				2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861,
				2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867,
				2130969869, 2130969870, 2130969871 };
		// Holds sixteen ids. Its last four, 2130969147, 2130969156, 2130969885 and 2130969914, are
		// at positions 12 to 15 here, but attrsA holds them at positions 15, 16, 19 and 20.
		attrsU5 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
				16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969147,
				2130969156, 2130969885, 2130969914 };
		attrsi6 = new int[] { 2130969912 };
		// Positions 0 to 4 hold the five smaller ids and positions 5 to 64 hold the remaining 60,
		// for 65 entries in all.
		attrsk6 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 2130968718,
				2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724,
				2130968725, 2130968726, 2130968727, 2130968728, 2130968970, 2130968971,
				2130968972, 2130968973, 2130968974, 2130968975, 2130969078, 2130969079,
				2130969080, 2130969081, 2130969082, 2130969083, 2130969088, 2130969089,
				2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969098,
				2130969175, 2130969176, 2130969177, 2130969178, 2130969186, 2130969187,
				2130969188, 2130969189, 2130969588, 2130969589, 2130969590, 2130969591,
				2130969592, 2130969603, 2130969604, 2130969605, 2130969619, 2130969620,
				2130969621, 2130969722, 2130969725, 2130969809, 2130969810, 2130969811,
				2130969812, 2130969813, 2130969836, 2130969837, 2130969838 };
		attrsw7 = new int[] { 16842804, 2130969084, 2130969085 };
		attrsA7 = new int[] { 16842927, 16843072, 2130968738, 2130968889, 2130968890,
				2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945,
				2130969389, 2130969390, 2130969441, 2130969482, 2130969555, 2130969556,
				2130969616, 2130969831, 2130969833, 2130969834, 2130969938, 2130969942,
				2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948,
				2130969949 };
		attrsB7 = new int[] { 16842804, 16842965, 16842998, 16843071, 16843072, 16843087,
				2130968674 };
		attrsC7 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
				16843558, 16843559, 16843560, 16843770, 16843840 };
		attrsD7 = new int[] { 16842960, 2130968655, 2130968933, 2130968934, 2130969069,
				2130969267, 2130969514, 2130969593, 2130969807, 2130969977, 2130969979 };
		attrsE7 = new int[] { 2130968937, 2130969649, 2130969650, 2130969651, 2130969652 };
		attrsF7 = new int[] { 16842752, 16842970, 2130969579, 2130969582, 2130969917 };
		attrsG7 = new int[] { 16842964, 2130968674, 2130968675 };
		// Its single id, 16842948, is also position 0 of attrsN1, attrsO1, attrsQ1, attrsu2 and
		// attrsI4, and position 1 of attrsv2.
		attrsH7 = new int[] { 16842948 };
		// 16842994, at position 1 here, also opens attrsg and sits at position 1 of attrss5.
		// 16842995 follows at position 2.
		attrsI7 = new int[] { 16842960, 16842994, 16842995 };
	}
}
