/*
 * Declares attribute-ID arrays, in the shape passed to obtainStyledAttributes, together with int
 * constants that give positions inside them. A constant such as attrsFiveIndex3 is meant to index
 * the TypedArray read with attrsFive, whose entries line up with the array one to one. Several
 * arrays share entries, so one attribute can sit at different positions in different arrays. Every
 * array is kept in ascending order, which obtainStyledAttributes expects.
 */
package app.res;

/**
 * Only static constants, no state; an index constant stays correct only while its array keeps its
 * current order, so inserting or moving an entry means renumbering every constant after it.
 */
public final class StyleableAttrs {

    // Indices into the attribute arrays declared below.
    public static final int attrsFiveIndex2 = 2;
    /**
     * attrsQuadCIndex3 = 3 picks 0x7f0402f2, the last of attrsQuadC's four entries;
     * attrsQuadCIndex2 further down picks 0x7f0402ee.
     */
    public static final int attrsQuadCIndex3 = 3;
    public static final int attrsFiveIndex3 = 3;
    /**
     * attrsFiveIndex4 = 4 reaches 0x7f04049b, the same ID that attrsSingle holds at
     * attrsSingleIndex0 = 0.
     */
    public static final int attrsFiveIndex4 = 4;
    /**
     * attrsSeven's constants run from 1 to 6; entry 0, 0x010100f2, is read by position alone.
     */
    public static final int attrsSevenIndex1 = 1;
    /**
     * attrsFour equals the first four entries of attrsFive, so attrsFourIndexN and attrsFiveIndexN
     * name the same attribute for N from 0 to 3.
     */
    public static final int attrsFourIndex0 = 0;
    public static final int attrsSevenIndex2 = 2;
    public static final int attrsFourIndex1 = 1;
    public static final int attrsSevenIndex3 = 3;
    public static final int attrsFourIndex2 = 2;
    public static final int attrsSevenIndex4 = 4;
    public static final int attrsFourIndex3 = 3;
    public static final int attrsSevenIndex5 = 5;
    public static final int attrsSevenIndex6 = 6;
    /**
     * attrsLarge has 36 entries, so its constants run from 0 to 35; here they are interleaved with
     * other arrays' constants, and only the name ties each one to its array.
     */
    public static final int attrsLargeIndex0 = 0;
    public static final int attrsLargeIndex1 = 1;
    /**
     * attrsTenA and attrsTenB hold the same ten IDs in the same order, so their index constants
     * agree value for value.
     */
    public static final int attrsTenAIndex0 = 0;
    public static final int attrsLargeIndex2 = 2;
    public static final int attrsTenAIndex1 = 1;
    public static final int attrsLargeIndex3 = 3;
    public static final int attrsTenAIndex2 = 2;
    public static final int attrsLargeIndex4 = 4;
    public static final int attrsTenAIndex3 = 3;
    public static final int attrsLargeIndex5 = 5;
    public static final int attrsTenAIndex4 = 4;
    public static final int attrsLargeIndex6 = 6;
    public static final int attrsTenAIndex5 = 5;
    public static final int attrsLargeIndex7 = 7;
    public static final int attrsTenAIndex6 = 6;
    public static final int attrsLargeIndex8 = 8;
    public static final int attrsTenAIndex7 = 7;
    public static final int attrsLargeIndex9 = 9;
    public static final int attrsTenAIndex8 = 8;
    public static final int attrsLargeIndex10 = 10;
    public static final int attrsTenAIndex9 = 9;
    public static final int attrsLargeIndex11 = 11;
    public static final int attrsLargeIndex12 = 12;
    public static final int attrsTenBIndex0 = 0;
    public static final int attrsLargeIndex13 = 13;
    public static final int attrsTenBIndex1 = 1;
    public static final int attrsLargeIndex14 = 14;
    public static final int attrsTenBIndex2 = 2;
    public static final int attrsLargeIndex15 = 15;
    public static final int attrsTenBIndex3 = 3;
    public static final int attrsLargeIndex16 = 16;
    public static final int attrsTenBIndex4 = 4;
    public static final int attrsLargeIndex17 = 17;
    public static final int attrsTenBIndex5 = 5;
    public static final int attrsLargeIndex18 = 18;
    public static final int attrsTenBIndex6 = 6;
    /**
     * attrsSix's six entries are attrsTenA's positions 0, 1, 2, 5, 6 and 7: attrsSixIndex3 = 3 and
     * attrsTenAIndex5 = 5 both reach 0x7f040161.
     */
    public static final int attrsSixIndex0 = 0;
    public static final int attrsLargeIndex19 = 19;
    public static final int attrsTenBIndex7 = 7;
    public static final int attrsSixIndex1 = 1;
    public static final int attrsLargeIndex20 = 20;
    public static final int attrsTenBIndex8 = 8;
    public static final int attrsSixIndex2 = 2;
    public static final int attrsLargeIndex21 = 21;
    public static final int attrsTenBIndex9 = 9;
    public static final int attrsSixIndex3 = 3;
    public static final int attrsLargeIndex22 = 22;
    public static final int attrsSixIndex4 = 4;
    public static final int attrsLargeIndex23 = 23;
    public static final int attrsSixIndex5 = 5;
    public static final int attrsLargeIndex24 = 24;
    public static final int attrsLargeIndex25 = 25;
    /**
     * attrsTwelve has twelve entries, covered by constants 0 through 11; its first six IDs come
     * before any 0x7f ID, as the ascending order requires.
     */
    public static final int attrsTwelveIndex0 = 0;
    public static final int attrsLargeIndex26 = 26;
    public static final int attrsTwelveIndex1 = 1;
    public static final int attrsLargeIndex27 = 27;
    public static final int attrsTwelveIndex2 = 2;
    public static final int attrsLargeIndex28 = 28;
    public static final int attrsTwelveIndex3 = 3;
    public static final int attrsLargeIndex29 = 29;
    public static final int attrsTwelveIndex4 = 4;
    public static final int attrsLargeIndex30 = 30;
    public static final int attrsTwelveIndex5 = 5;
    public static final int attrsLargeIndex31 = 31;
    public static final int attrsTwelveIndex6 = 6;
    public static final int attrsLargeIndex32 = 32;
    public static final int attrsTwelveIndex7 = 7;
    public static final int attrsLargeIndex33 = 33;
    public static final int attrsTwelveIndex8 = 8;
    public static final int attrsLargeIndex34 = 34;
    public static final int attrsTwelveIndex9 = 9;
    public static final int attrsLargeIndex35 = 35;
    public static final int attrsTwelveIndex10 = 10;
    public static final int attrsTwelveIndex11 = 11;
    /**
     * attrsSingle has one entry, so 0 is its only valid index.
     */
    public static final int attrsSingleIndex0 = 0;
    /**
     * attrsTriple's constants 1 and 2 select 0x7f040220 and 0x7f040336; its first entry,
     * 0x010101e7, is read by position alone.
     */
    public static final int attrsTripleIndex1 = 1;
    public static final int attrsTripleIndex2 = 2;
    public static final int attrsFiveIndex0 = 0;
    public static final int attrsFiveIndex1 = 1;
    public static final int attrsQuadCIndex2 = 2;

    /**
     * Two entries, kept in ascending order; no index constant refers to this array.
     */
    public static final int[] attrsPair = {
            0x0101030e,
            0x7f040397
    };
    /**
     * Six IDs, a subset of attrsTenA taken in the same relative order.
     */
    public static final int[] attrsSix = {
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x7f040161,
            0x7f0403e9,
            0x7f0403ea
    };
    /**
     * Twelve IDs, read through the attrsTwelveIndex constants.
     */
    public static final int[] attrsTwelve = {
            0x010101f2,
            0x010101f3,
            0x010101f4,
            0x010101f5,
            0x010101f6,
            0x010101f7,
            0x7f04015a,
            0x7f04015b,
            0x7f04015c,
            0x7f040160,
            0x7f040328,
            0x7f04035c
    };
    public static final int[] attrsSingle = {
            0x7f04049b
    };
    /**
     * Five IDs; the last, 0x7f04049b, also makes up attrsSingle.
     */
    public static final int[] attrsFive = {
            0x010100b2,
            0x010101f8,
            0x7f040195,
            0x7f040196,
            0x7f04049b
    };
    /**
     * The first four IDs of attrsFive, unchanged in order.
     */
    public static final int[] attrsFour = {
            0x010100b2,
            0x010101f8,
            0x7f040195,
            0x7f040196
    };
    /**
     * Thirty-six IDs; the last, 0x7f0404ad, is reached with attrsLargeIndex35.
     */
    public static final int[] attrsLarge = {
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
            0x7f040031,
            0x7f040033,
            0x7f040154,
            0x7f040157,
            0x7f040189,
            0x7f04018b,
            0x7f0401ea,
            0x7f040205,
            0x7f04020a,
            0x7f040225,
            0x7f040243,
            0x7f04024d,
            0x7f040335,
            0x7f040350,
            0x7f040396,
            0x7f0403a2,
            0x7f0403b1,
            0x7f0403e8,
            0x7f040468,
            0x7f0404ad
    };
    /**
     * Four IDs that attrsQuadB repeats exactly, in the same order.
     */
    public static final int[] attrsQuadA = {
            0x010100f2,
            0x01010129,
            0x0101012a,
            0x7f040032
    };
    /**
     * Same contents and order as attrsQuadA.
     */
    public static final int[] attrsQuadB = {
            0x010100f2,
            0x01010129,
            0x0101012a,
            0x7f040032
    };
    /**
     * Three IDs, ascending, indexed by the attrsTriple constants.
     */
    public static final int[] attrsTriple = {
            0x010101e7,
            0x7f040220,
            0x7f040336
    };
    /**
     * Four IDs, read through attrsQuadCIndex2 and attrsQuadCIndex3 for its last two.
     */
    public static final int[] attrsQuadC = {
            0x0101011f,
            0x01010120,
            0x7f0402ee,
            0x7f0402f2
    };
    /**
     * Seventeen IDs; the run 0x7f04035d to 0x7f040366 fills positions 4 through 13, and nothing
     * here names an index into it.
     */
    public static final int[] attrsSeventeen = {
            0x7f0400a4,
            0x7f04015d,
            0x7f04017d,
            0x7f040182,
            0x7f04035d,
            0x7f04035e,
            0x7f04035f,
            0x7f040360,
            0x7f040361,
            0x7f040362,
            0x7f040363,
            0x7f040364,
            0x7f040365,
            0x7f040366,
            0x7f040394,
            0x7f0403ed,
            0x7f0403ee
    };
    /**
     * Seven IDs, read through attrsSevenIndex1 to attrsSevenIndex6.
     */
    public static final int[] attrsSeven = {
            0x010100f2,
            0x01010136,
            0x7f04002c,
            0x7f0402f7,
            0x7f040393,
            0x7f0403a9,
            0x7f040498
    };
    /**
     * Ten IDs; positions 3 and 4 (0x0101036b, 0x0101036c) and 8 and 9 (0x7f0403f1, 0x7f0403f2) are
     * the ones attrsSix lacks.
     */
    public static final int[] attrsTenA = {
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x0101036b,
            0x0101036c,
            0x7f040161,
            0x7f0403e9,
            0x7f0403ea,
            0x7f0403f1,
            0x7f0403f2
    };
    /**
     * Same ten IDs as attrsTenA, in the same order.
     */
    public static final int[] attrsTenB = {
            0x010101ef,
            0x010101f0,
            0x010101f1,
            0x0101036b,
            0x0101036c,
            0x7f040161,
            0x7f0403e9,
            0x7f0403ea,
            0x7f0403f1,
            0x7f0403f2
    };
}
