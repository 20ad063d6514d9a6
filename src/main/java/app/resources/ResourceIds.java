/*
 * Supplies static lookup tables: int arrays named attrs001 to attrs135 that hold numeric ids, and
 * int constants that each give a position inside one of those arrays. A caller reads one id by
 * pairing an array with the constant whose name carries the same three-digit number; for example,
 * attrs026[attrs026Index5] yields 16843087. There are no methods and no instance state. The arrays
 * are built when the class is initialized and are then shared by every reader. The constant
 * declarations are interleaved across arrays rather than grouped by array, so their order in the
 * text carries no meaning.
 */
package app.resources;

/**
 * Attribute id arrays, and the position of single attributes inside them.
 * Each {@code attrsNNNIndexV} constant is an index into the array {@code attrsNNN}.
 */
public final class ResourceIds {
    /**
     * Every index constant below is a static final int set from a literal, which makes it a
     * compile-time constant that javac copies into each class that reads it. After a value is
     * changed here, callers must be recompiled, or they keep the old number. Reading one of these
     * constants also does not trigger initialization of this class, unlike reading an array field.
     * In every declaration the value equals the number after Index, so attrs026Index5 is 5.
     */
    public static final int attrs026Index5 = 5;
    /**
     * attrs051 has three elements, and every position has a constant; attrs051[attrs051Index1] is
     * 16843264.
     */
    public static final int attrs051Index1 = 1;
    /**
     * attrs073 has ten elements, but constants exist only for positions 1 to 4 and 6 to 9. So
     * attrs073[attrs073Index4] reads 2130903379, while elements 0 and 5 have no named position.
     */
    public static final int attrs073Index4 = 4;
    /**
     * attrs083 has five elements, so 4 is its last valid index and attrs083[attrs083Index4] is
     * 2130904288; any larger index would throw ArrayIndexOutOfBoundsException.
     */
    public static final int attrs083Index4 = 4;
    /**
     * attrs109Index4 has the same value as attrs083Index4 but belongs to a different array:
     * attrs109[4] is 2130903348, whereas attrs083[4] is 2130904288. Both are plain ints, so the
     * compiler cannot catch a constant used with the wrong array, and an in-range mix-up returns a
     * wrong id rather than an error.
     */
    public static final int attrs109Index4 = 4;
    public static final int attrs125Index1 = 1;
    /**
     * attrs125 has 67 elements (valid indices 0 to 66), the largest array that has index constants
     * here; attrs125[attrs125Index53] is 2130904036.
     */
    public static final int attrs125Index53 = 53;
    /**
     * attrs026Index6 reads 16843237, the last of the smaller ids in attrs026; from attrs026Index7
     * onward, the elements are the larger ids, starting with 2130903203.
     */
    public static final int attrs026Index6 = 6;
    /**
     * attrs031 has 23 elements and a constant for each of positions 0 to 22, so every element can
     * be reached by name; attrs031[attrs031Index0] is 2130903256.
     */
    public static final int attrs031Index0 = 0;
    public static final int attrs051Index2 = 2;
    public static final int attrs073Index6 = 6;
    public static final int attrs109Index5 = 5;
    public static final int attrs125Index2 = 2;
    public static final int attrs125Index54 = 54;
    public static final int attrs026Index7 = 7;
    public static final int attrs031Index1 = 1;
    public static final int attrs073Index7 = 7;
    public static final int attrs109Index6 = 6;
    public static final int attrs125Index3 = 3;
    public static final int attrs125Index55 = 55;
    public static final int attrs026Index8 = 8;
    public static final int attrs031Index2 = 2;
    public static final int attrs073Index8 = 8;
    public static final int attrs109Index7 = 7;
    public static final int attrs125Index4 = 4;
    public static final int attrs125Index56 = 56;
    /**
     * attrs019 has twelve elements, each covered by attrs019Index0 to attrs019Index11;
     * attrs019[attrs019Index0] is 2130903110.
     */
    public static final int attrs019Index0 = 0;
    public static final int attrs026Index9 = 9;
    public static final int attrs031Index3 = 3;
    public static final int attrs073Index9 = 9;
    public static final int attrs109Index8 = 8;
    /**
     * attrs121 has three elements, named by attrs121Index0 to attrs121Index2, and all three are
     * smaller ids.
     */
    public static final int attrs121Index0 = 0;
    public static final int attrs125Index5 = 5;
    /**
     * The attrs125 constants jump from 56 to 59. Positions 57 and 58, which hold 2130904094 and
     * 2130904097, have no constant, so attrs125Index59 reads 2130904133 rather than the element
     * right after attrs125Index56. Inserting or removing an element before any of these positions
     * would shift them and require renumbering every later constant.
     */
    public static final int attrs125Index59 = 59;
    public static final int attrs019Index1 = 1;
    public static final int attrs026Index10 = 10;
    public static final int attrs031Index4 = 4;
    public static final int attrs109Index9 = 9;
    public static final int attrs121Index1 = 1;
    public static final int attrs125Index6 = 6;
    public static final int attrs125Index60 = 60;
    public static final int attrs019Index2 = 2;
    public static final int attrs026Index11 = 11;
    public static final int attrs031Index5 = 5;
    /**
     * attrs074 has ten elements, all named by attrs074Index0 to attrs074Index9. Its first four
     * entries are the smaller ids, so attrs074[attrs074Index0] is 16843191.
     */
    public static final int attrs074Index0 = 0;
    public static final int attrs121Index2 = 2;
    public static final int attrs125Index7 = 7;
    public static final int attrs125Index61 = 61;
    public static final int attrs019Index3 = 3;
    public static final int attrs026Index12 = 12;
    public static final int attrs031Index6 = 6;
    public static final int attrs074Index1 = 1;
    /**
     * attrs110 has eleven elements; its constants cover positions 0 to 6 and then 9 and 10, which
     * leaves positions 7 and 8 unnamed.
     */
    public static final int attrs110Index0 = 0;
    public static final int attrs125Index8 = 8;
    public static final int attrs125Index62 = 62;
    public static final int attrs019Index4 = 4;
    public static final int attrs026Index13 = 13;
    public static final int attrs031Index7 = 7;
    public static final int attrs074Index2 = 2;
    public static final int attrs110Index1 = 1;
    /**
     * attrs122 has 26 elements. Its first 22 ids climb by one, from 2130904169 to 2130904190, so
     * position and id advance together up to attrs122Index21. The array then skips 2130904191 and
     * 2130904193, so attrs122Index22 reads 2130904192 and attrs122Index25 reads 2130904196; a
     * position therefore cannot be found by subtracting the first id across the whole array.
     */
    public static final int attrs122Index0 = 0;
    public static final int attrs125Index9 = 9;
    public static final int attrs125Index63 = 63;
    public static final int attrs019Index5 = 5;
    public static final int attrs026Index14 = 14;
    public static final int attrs031Index8 = 8;
    public static final int attrs074Index3 = 3;
    public static final int attrs110Index2 = 2;
    public static final int attrs122Index1 = 1;
    public static final int attrs125Index10 = 10;
    public static final int attrs125Index64 = 64;
    public static final int attrs019Index6 = 6;
    public static final int attrs026Index15 = 15;
    public static final int attrs031Index9 = 9;
    public static final int attrs074Index4 = 4;
    public static final int attrs110Index3 = 3;
    public static final int attrs122Index2 = 2;
    public static final int attrs125Index11 = 11;
    public static final int attrs125Index65 = 65;
    public static final int attrs019Index7 = 7;
    public static final int attrs026Index16 = 16;
    public static final int attrs031Index10 = 10;
    public static final int attrs074Index5 = 5;
    /**
     * attrs093 has five elements, each named by attrs093Index0 to attrs093Index4.
     */
    public static final int attrs093Index0 = 0;
    public static final int attrs110Index4 = 4;
    public static final int attrs122Index3 = 3;
    public static final int attrs125Index12 = 12;
    public static final int attrs125Index66 = 66;
    public static final int attrs019Index8 = 8;
    public static final int attrs026Index17 = 17;
    public static final int attrs031Index11 = 11;
    public static final int attrs074Index6 = 6;
    public static final int attrs093Index1 = 1;
    public static final int attrs110Index5 = 5;
    public static final int attrs122Index4 = 4;
    public static final int attrs125Index13 = 13;
    public static final int attrs019Index9 = 9;
    public static final int attrs026Index18 = 18;
    public static final int attrs031Index12 = 12;
    public static final int attrs074Index7 = 7;
    public static final int attrs093Index2 = 2;
    public static final int attrs110Index6 = 6;
    public static final int attrs122Index5 = 5;
    public static final int attrs125Index14 = 14;
    /**
     * attrs126 has three elements, named by attrs126Index0 to attrs126Index2;
     * attrs126[attrs126Index0] is 16842804.
     */
    public static final int attrs126Index0 = 0;
    public static final int attrs019Index10 = 10;
    public static final int attrs026Index19 = 19;
    public static final int attrs031Index13 = 13;
    public static final int attrs074Index8 = 8;
    public static final int attrs093Index3 = 3;
    /**
     * attrs110[attrs110Index9] is 2130904148. The same id sits at position 11 of attrs075 and
     * position 19 of attrs071, so each array needs its own constant to reach it.
     */
    public static final int attrs110Index9 = 9;
    public static final int attrs122Index6 = 6;
    public static final int attrs125Index15 = 15;
    public static final int attrs126Index1 = 1;
    public static final int attrs019Index11 = 11;
    public static final int attrs026Index20 = 20;
    public static final int attrs031Index14 = 14;
    public static final int attrs074Index9 = 9;
    public static final int attrs093Index4 = 4;
    public static final int attrs110Index10 = 10;
    public static final int attrs122Index7 = 7;
    public static final int attrs125Index16 = 16;
    public static final int attrs126Index2 = 2;
    public static final int attrs026Index21 = 21;
    public static final int attrs031Index15 = 15;
    public static final int attrs122Index8 = 8;
    public static final int attrs125Index17 = 17;
    public static final int attrs026Index22 = 22;
    public static final int attrs031Index16 = 16;
    /**
     * attrs075 has 13 elements; its constants name positions 0 to 7 and then 11 and 12.
     */
    public static final int attrs075Index0 = 0;
    public static final int attrs094Index0 = 0;
    public static final int attrs111Index0 = 0;
    public static final int attrs122Index9 = 9;
    public static final int attrs125Index18 = 18;
    public static final int attrs026Index23 = 23;
    public static final int attrs031Index17 = 17;
    public static final int attrs075Index1 = 1;
    public static final int attrs094Index1 = 1;
    /**
     * attrs111 has no constant for position 1; its constants are 0 and then 2 through 21, so
     * attrs111[attrs111Index2] is 16843078, the third element.
     */
    public static final int attrs111Index2 = 2;
    public static final int attrs122Index10 = 10;
    public static final int attrs125Index19 = 19;
    /**
     * attrs128 has eight elements, and all of them are named by attrs128Index0 to attrs128Index7.
     */
    public static final int attrs128Index0 = 0;
    /**
     * attrs022 has two elements, 16843072 and 2130903759, named by attrs022Index0 and
     * attrs022Index1.
     */
    public static final int attrs022Index0 = 0;
    public static final int attrs026Index24 = 24;
    public static final int attrs031Index18 = 18;
    public static final int attrs075Index2 = 2;
    public static final int attrs094Index2 = 2;
    public static final int attrs111Index3 = 3;
    public static final int attrs122Index11 = 11;
    public static final int attrs125Index20 = 20;
    public static final int attrs128Index1 = 1;
    public static final int attrs022Index1 = 1;
    public static final int attrs026Index25 = 25;
    public static final int attrs031Index19 = 19;
    public static final int attrs075Index3 = 3;
    public static final int attrs094Index3 = 3;
    public static final int attrs111Index4 = 4;
    public static final int attrs122Index12 = 12;
    public static final int attrs125Index21 = 21;
    public static final int attrs128Index2 = 2;
    public static final int attrs026Index26 = 26;
    public static final int attrs031Index20 = 20;
    /**
     * attrs070 has three elements, each with a constant; attrs070[attrs070Index0] is 16843296.
     */
    public static final int attrs070Index0 = 0;
    public static final int attrs075Index4 = 4;
    public static final int attrs094Index4 = 4;
    public static final int attrs111Index5 = 5;
    public static final int attrs122Index13 = 13;
    public static final int attrs125Index22 = 22;
    public static final int attrs128Index3 = 3;
    /**
     * attrs023 has 22 elements and constants for positions 0 to 20; its last element, 2130904097
     * at position 21, has no constant.
     */
    public static final int attrs023Index0 = 0;
    public static final int attrs026Index27 = 27;
    public static final int attrs031Index21 = 21;
    public static final int attrs070Index1 = 1;
    public static final int attrs075Index5 = 5;
    public static final int attrs094Index5 = 5;
    public static final int attrs111Index6 = 6;
    public static final int attrs122Index14 = 14;
    public static final int attrs125Index23 = 23;
    public static final int attrs128Index4 = 4;
    public static final int attrs023Index1 = 1;
    public static final int attrs026Index28 = 28;
    public static final int attrs031Index22 = 22;
    public static final int attrs070Index2 = 2;
    public static final int attrs075Index6 = 6;
    public static final int attrs094Index6 = 6;
    public static final int attrs111Index7 = 7;
    public static final int attrs122Index15 = 15;
    public static final int attrs125Index24 = 24;
    public static final int attrs128Index5 = 5;
    public static final int attrs023Index2 = 2;
    public static final int attrs026Index29 = 29;
    public static final int attrs075Index7 = 7;
    public static final int attrs094Index7 = 7;
    public static final int attrs111Index8 = 8;
    public static final int attrs122Index16 = 16;
    public static final int attrs125Index25 = 25;
    public static final int attrs128Index6 = 6;
    public static final int attrs023Index3 = 3;
    public static final int attrs026Index30 = 30;
    /**
     * attrs032 has two elements, named by attrs032Index0 and attrs032Index1.
     */
    public static final int attrs032Index0 = 0;
    public static final int attrs071Index0 = 0;
    /**
     * attrs075Index11 points to 2130904148, and attrs075Index12 points to 2130904149, the last
     * element of the 13-element array.
     */
    public static final int attrs075Index11 = 11;
    public static final int attrs094Index8 = 8;
    public static final int attrs111Index9 = 9;
    public static final int attrs122Index17 = 17;
    public static final int attrs125Index26 = 26;
    public static final int attrs128Index7 = 7;
    public static final int attrs023Index4 = 4;
    public static final int attrs026Index31 = 31;
    public static final int attrs032Index1 = 1;
    public static final int attrs071Index1 = 1;
    public static final int attrs075Index12 = 12;
    public static final int attrs094Index9 = 9;
    public static final int attrs111Index10 = 10;
    public static final int attrs122Index18 = 18;
    public static final int attrs125Index27 = 27;
    public static final int attrs023Index5 = 5;
    public static final int attrs026Index32 = 32;
    public static final int attrs071Index2 = 2;
    public static final int attrs094Index10 = 10;
    public static final int attrs111Index11 = 11;
    public static final int attrs122Index19 = 19;
    public static final int attrs125Index28 = 28;
    public static final int attrs023Index6 = 6;
    public static final int attrs026Index33 = 33;
    public static final int attrs071Index3 = 3;
    /**
     * attrs076 has three elements, each named by attrs076Index0 to attrs076Index2.
     */
    public static final int attrs076Index0 = 0;
    public static final int attrs094Index11 = 11;
    public static final int attrs111Index12 = 12;
    public static final int attrs122Index20 = 20;
    public static final int attrs125Index29 = 29;
    public static final int attrs023Index7 = 7;
    public static final int attrs026Index34 = 34;
    public static final int attrs071Index4 = 4;
    public static final int attrs076Index1 = 1;
    public static final int attrs094Index12 = 12;
    public static final int attrs111Index13 = 13;
    public static final int attrs122Index21 = 21;
    public static final int attrs125Index30 = 30;
    public static final int attrs023Index8 = 8;
    public static final int attrs026Index35 = 35;
    public static final int attrs071Index5 = 5;
    public static final int attrs076Index2 = 2;
    public static final int attrs094Index13 = 13;
    public static final int attrs111Index14 = 14;
    public static final int attrs122Index22 = 22;
    public static final int attrs125Index31 = 31;
    public static final int attrs023Index9 = 9;
    public static final int attrs026Index36 = 36;
    public static final int attrs071Index6 = 6;
    public static final int attrs111Index15 = 15;
    public static final int attrs122Index23 = 23;
    public static final int attrs125Index32 = 32;
    public static final int attrs023Index10 = 10;
    public static final int attrs026Index37 = 37;
    public static final int attrs071Index7 = 7;
    public static final int attrs111Index16 = 16;
    public static final int attrs122Index24 = 24;
    public static final int attrs125Index33 = 33;
    public static final int attrs023Index11 = 11;
    /**
     * No attrs026Index38 is declared, so the attrs026 constants step from 37 to 39;
     * attrs026[attrs026Index39] is 2130904104.
     */
    public static final int attrs026Index39 = 39;
    public static final int attrs071Index8 = 8;
    /**
     * attrs078 holds two ids that also appear in attrs076, at positions 0 and 2 of that array.
     * Because the positions differ, attrs078Index1 and attrs076Index2 both reach 2130904335, but
     * each one does so only through its own array.
     */
    public static final int attrs078Index0 = 0;
    public static final int attrs111Index17 = 17;
    public static final int attrs122Index25 = 25;
    public static final int attrs125Index34 = 34;
    public static final int attrs023Index12 = 12;
    public static final int attrs026Index40 = 40;
    public static final int attrs071Index9 = 9;
    public static final int attrs078Index1 = 1;
    public static final int attrs111Index18 = 18;
    public static final int attrs125Index35 = 35;
    public static final int attrs023Index13 = 13;
    public static final int attrs026Index41 = 41;
    public static final int attrs071Index10 = 10;
    public static final int attrs111Index19 = 19;
    /**
     * attrs123 has 16 elements; its constants cover positions 0 to 10, then 12 and 14.
     */
    public static final int attrs123Index0 = 0;
    public static final int attrs125Index36 = 36;
    public static final int attrs023Index14 = 14;
    public static final int attrs071Index11 = 11;
    public static final int attrs079Index0 = 0;
    public static final int attrs111Index20 = 20;
    public static final int attrs123Index1 = 1;
    public static final int attrs125Index37 = 37;
    /**
     * attrs011 has eight elements, all named; attrs011[attrs011Index3] is 2130903600, an id that
     * also occurs at position 6 of attrs113.
     */
    public static final int attrs011Index0 = 0;
    public static final int attrs023Index15 = 15;
    public static final int attrs027Index0 = 0;
    public static final int attrs071Index12 = 12;
    public static final int attrs079Index1 = 1;
    public static final int attrs111Index21 = 21;
    public static final int attrs123Index2 = 2;
    public static final int attrs125Index38 = 38;
    public static final int attrs011Index1 = 1;
    public static final int attrs023Index16 = 16;
    public static final int attrs027Index1 = 1;
    public static final int attrs071Index13 = 13;
    public static final int attrs123Index3 = 3;
    public static final int attrs125Index39 = 39;
    public static final int attrs011Index2 = 2;
    public static final int attrs023Index17 = 17;
    public static final int attrs027Index2 = 2;
    public static final int attrs071Index14 = 14;
    /**
     * attrs080 and attrs081 each have three elements and share their last two ids; only their
     * first elements differ (16843958 versus 16842804).
     */
    public static final int attrs080Index0 = 0;
    /**
     * attrs102 has a single element, so attrs102Index0 is its only valid index.
     */
    public static final int attrs102Index0 = 0;
    public static final int attrs123Index4 = 4;
    public static final int attrs125Index40 = 40;
    public static final int attrs011Index3 = 3;
    public static final int attrs023Index18 = 18;
    public static final int attrs027Index3 = 3;
    /**
     * attrs045 has two elements, named by attrs045Index0 and attrs045Index1; attrs047 holds only
     * the first of these two ids.
     */
    public static final int attrs045Index0 = 0;
    public static final int attrs071Index15 = 15;
    public static final int attrs080Index1 = 1;
    public static final int attrs113Index0 = 0;
    public static final int attrs123Index5 = 5;
    public static final int attrs125Index41 = 41;
    public static final int attrs011Index4 = 4;
    public static final int attrs023Index19 = 19;
    public static final int attrs027Index4 = 4;
    public static final int attrs045Index1 = 1;
    public static final int attrs071Index16 = 16;
    public static final int attrs080Index2 = 2;
    public static final int attrs113Index1 = 1;
    public static final int attrs123Index6 = 6;
    public static final int attrs125Index42 = 42;
    public static final int attrs011Index5 = 5;
    public static final int attrs023Index20 = 20;
    public static final int attrs027Index5 = 5;
    /**
     * attrs071 has 21 elements, and its constants skip positions 17 and 18, so attrs071Index19
     * reaches 2130904148 and attrs071Index20 reaches the last element.
     */
    public static final int attrs071Index19 = 19;
    public static final int attrs113Index2 = 2;
    public static final int attrs123Index7 = 7;
    public static final int attrs125Index43 = 43;
    public static final int attrs011Index6 = 6;
    public static final int attrs027Index6 = 6;
    public static final int attrs071Index20 = 20;
    public static final int attrs081Index0 = 0;
    public static final int attrs113Index3 = 3;
    public static final int attrs123Index8 = 8;
    public static final int attrs125Index44 = 44;
    public static final int attrs011Index7 = 7;
    /**
     * attrs047 has one element, so attrs047Index0 is its only valid index.
     */
    public static final int attrs047Index0 = 0;
    public static final int attrs081Index1 = 1;
    public static final int attrs113Index4 = 4;
    public static final int attrs123Index9 = 9;
    public static final int attrs125Index45 = 45;
    /**
     * attrs025Index3 is the only constant for attrs025, which has 13 elements; attrs025[3] is
     * 2130903178.
     */
    public static final int attrs025Index3 = 3;
    public static final int attrs072Index0 = 0;
    public static final int attrs081Index2 = 2;
    /**
     * attrs107 has a single element, reached through attrs107Index0.
     */
    public static final int attrs107Index0 = 0;
    public static final int attrs113Index5 = 5;
    public static final int attrs123Index10 = 10;
    public static final int attrs125Index46 = 46;
    public static final int attrs029Index0 = 0;
    public static final int attrs048Index0 = 0;
    public static final int attrs072Index1 = 1;
    public static final int attrs113Index6 = 6;
    /**
     * attrs123Index12 reads 2130903685, the first larger id in attrs123, because positions 0 to 11
     * hold the smaller ids.
     */
    public static final int attrs123Index12 = 12;
    public static final int attrs125Index47 = 47;
    /**
     * attrs013 has three elements, named by attrs013Index0 to attrs013Index2.
     */
    public static final int attrs013Index0 = 0;
    public static final int attrs026Index0 = 0;
    public static final int attrs029Index1 = 1;
    public static final int attrs048Index1 = 1;
    public static final int attrs072Index2 = 2;
    public static final int attrs113Index7 = 7;
    /**
     * attrs123Index14 reads 2130904202; the final element, at position 15, has no constant.
     */
    public static final int attrs123Index14 = 14;
    public static final int attrs125Index48 = 48;
    public static final int attrs013Index1 = 1;
    public static final int attrs026Index1 = 1;
    public static final int attrs083Index0 = 0;
    public static final int attrs109Index0 = 0;
    public static final int attrs125Index49 = 49;
    public static final int attrs013Index2 = 2;
    public static final int attrs026Index2 = 2;
    /**
     * attrs030 has three elements, named by attrs030Index0 to attrs030Index2.
     */
    public static final int attrs030Index0 = 0;
    public static final int attrs073Index1 = 1;
    public static final int attrs083Index1 = 1;
    public static final int attrs109Index1 = 1;
    /**
     * attrs124 holds one id, so attrs124Index0 is its only valid index.
     */
    public static final int attrs124Index0 = 0;
    public static final int attrs125Index50 = 50;
    public static final int attrs026Index3 = 3;
    public static final int attrs030Index1 = 1;
    public static final int attrs073Index2 = 2;
    public static final int attrs083Index2 = 2;
    public static final int attrs109Index2 = 2;
    public static final int attrs125Index51 = 51;
    public static final int attrs026Index4 = 4;
    public static final int attrs030Index2 = 2;
    /**
     * attrs051[attrs051Index0] is 16843017, the first of its three ids.
     */
    public static final int attrs051Index0 = 0;
    public static final int attrs073Index3 = 3;
    public static final int attrs083Index3 = 3;
    public static final int attrs109Index3 = 3;
    /**
     * attrs125[attrs125Index0] is 16842766. Positions 0 to 6 of attrs125 hold the smaller ids, and
     * the larger ones start at position 7.
     */
    public static final int attrs125Index0 = 0;
    public static final int attrs125Index52 = 52;
    /**
     * The array fields follow. Each is static final, which fixes the reference but not the
     * contents: any code can assign an element, and every reader then sees the new value. Unlike
     * the index constants, the arrays are not compile-time constants, so reading one triggers
     * class initialization, which is where all the arrays are created. Adding or removing an
     * element shifts every later position and breaks the matching Index constants unless they are
     * renumbered too. attrs001 has 29 elements and no index constants of its own.
     */
    public static final int[] attrs001 = {2130903109, 2130903116, 2130903117, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903370, 2130903391, 2130903392, 2130903600, 2130903707, 2130903714, 2130903720, 2130903721, 2130903725, 2130903744, 2130903765, 2130903888, 2130903992, 2130904045, 2130904052, 2130904053, 2130904156, 2130904160, 2130904287, 2130904300};
    /**
     * attrs002 and attrs003 each hold a single id; the id in attrs003, 16843071, is also the first
     * element of attrs025.
     */
    public static final int[] attrs002 = {16842931};
    public static final int[] attrs003 = {16843071};
    /**
     * attrs004 is empty: its length is 0, a loop over it runs no iterations, and any indexed read
     * throws ArrayIndexOutOfBoundsException. No index constant names it.
     */
    public static final int[] attrs004 = new int[0];
    public static final int[] attrs005 = {2130903109, 2130903116, 2130903252, 2130903707, 2130904160, 2130904300};
    public static final int[] attrs006 = {2130903624, 2130903750};
    public static final int[] attrs007 = {16842994, 2130903170, 2130903171, 2130903877, 2130903878, 2130903987, 2130904107, 2130904111};
    /**
     * attrs008 and attrs116 hold the same six ids in the same order but are separate array
     * objects. attrs008 == attrs116 is false while Arrays.equals returns true, and changing an
     * element of one does not change the other.
     */
    public static final int[] attrs008 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs009 = {16842960, 16843161};
    public static final int[] attrs010 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] attrs011 = {16842964, 16843919, 16844096, 2130903600, 2130903625, 2130903867, 2130903868, 2130904146};
    public static final int[] attrs012 = {2130904139, 2130904140, 2130904142, 2130904143};
    public static final int[] attrs013 = {2130903863, 2130903864, 2130903865};
    public static final int[] attrs014 = {16843033, 2130904129, 2130904285, 2130904286};
    public static final int[] attrs015 = {16843074, 2130904281, 2130904282, 2130904283};
    public static final int[] attrs016 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrs017 = {16842804, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903404, 2130903405, 2130903406, 2130903407, 2130903409, 2130903410, 2130903411, 2130903412, 2130903604, 2130903654, 2130903685, 2130903694, 2130903791, 2130903870, 2130904202, 2130904257};
    /**
     * attrs018 has no index constants. Like attrs026 and attrs125, it lists its ids in ascending
     * order with the smaller ids first, so Arrays.binarySearch can be applied to it directly.
     */
    public static final int[] attrs018 = {16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903079, 2130903083, 2130903084, 2130903085, 2130903086, 2130903102, 2130903145, 2130903163, 2130903164, 2130903165, 2130903166, 2130903167, 2130903173, 2130903174, 2130903200, 2130903210, 2130903265, 2130903266, 2130903267, 2130903269, 2130903270, 2130903271, 2130903272, 2130903289, 2130903291, 2130903302, 2130903342, 2130903388, 2130903389, 2130903390, 2130903394, 2130903399, 2130903416, 2130903417, 2130903597, 2130903598, 2130903599, 2130903720, 2130903738, 2130903873, 2130903874, 2130903875, 2130903876, 2130903879, 2130903880, 2130903881, 2130903882, 2130903883, 2130903884, 2130903885, 2130903886, 2130903887, 2130904018, 2130904019, 2130904020, 2130904044, 2130904046, 2130904060, 2130904062, 2130904063, 2130904064, 2130904087, 2130904088, 2130904089, 2130904090, 2130904121, 2130904122, 2130904167, 2130904225, 2130904227, 2130904228, 2130904229, 2130904231, 2130904232, 2130904233, 2130904234, 2130904245, 2130904246, 2130904302, 2130904303, 2130904305, 2130904306, 2130904339, 2130904353, 2130904354, 2130904355, 2130904356, 2130904357, 2130904358, 2130904359, 2130904360, 2130904361, 2130904362};
    public static final int[] attrs019 = {2130903110, 2130903120, 2130903121, 2130903123, 2130903124, 2130903125, 2130903722, 2130903723, 2130903936, 2130903999, 2130904337, 2130904338};
    public static final int[] attrs020 = {16843065, 2130903712, 2130903745, 2130903948, 2130904100, 2130904102, 2130904314, 2130904317, 2130904319};
    public static final int[] attrs021 = {2130903118, 2130903600, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903715, 2130903991, 2130904011, 2130904013, 2130904014};
    public static final int[] attrs022 = {16843072, 2130903759};
    public static final int[] attrs023 = {16843039, 16843040, 16843840, 2130903118, 2130903132, 2130903133, 2130903134, 2130903135, 2130903136, 2130903138, 2130903139, 2130903140, 2130903700, 2130903893, 2130903894, 2130903895, 2130904011, 2130904013, 2130904014, 2130904017, 2130904094, 2130904097};
    public static final int[] attrs024 = {2130903087};
    public static final int[] attrs025 = {16843071, 16843072, 2130903177, 2130903178, 2130903179, 2130903181, 2130903182, 2130903183, 2130903333, 2130903334, 2130903336, 2130903337, 2130903339};
    /**
     * attrs026 has 42 elements (indices 0 to 41); its constants cover every position except 38,
     * which holds 2130904097.
     */
    public static final int[] attrs026 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903203, 2130903204, 2130903208, 2130903209, 2130903211, 2130903212, 2130903213, 2130903215, 2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903226, 2130903227, 2130903228, 2130903230, 2130903245, 2130903246, 2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903614, 2130903713, 2130903726, 2130903730, 2130904075, 2130904094, 2130904097, 2130904104, 2130904247, 2130904262};
    public static final int[] attrs027 = {2130903202, 2130903222, 2130903223, 2130903224, 2130904091, 2130904112, 2130904113};
    public static final int[] attrs028 = {2130903746, 2130903748, 2130903749};
    public static final int[] attrs029 = {2130903241, 2130903244};
    public static final int[] attrs030 = {2130903242, 2130903924, 2130904092};
    /**
     * attrs031 has 23 elements, one for each of its constants 0 to 22.
     */
    public static final int[] attrs031 = {2130903256, 2130903257, 2130903258, 2130903340, 2130903627, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903641, 2130903696, 2130903939, 2130904082, 2130904084, 2130904147, 2130904287, 2130904289, 2130904290, 2130904297, 2130904301};
    public static final int[] attrs032 = {2130903801, 2130903802};
    public static final int[] attrs033 = {16843173, 16843551, 16844359, 2130903088, 2130903787};
    public static final int[] attrs034 = {16843015, 2130903168, 2130903175, 2130903176};
    /**
     * attrs035, attrs036 and attrs038 share many ids, but at different positions; for example,
     * 16843039 is at position 9 of attrs035 and position 14 of attrs036. None of the three has
     * index constants.
     */
    public static final int[] attrs035 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903091, 2130903092, 2130903127, 2130903128, 2130903129, 2130903196, 2130903322, 2130903323, 2130903403, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903703, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903861, 2130903866, 2130903981, 2130903982, 2130904026, 2130904033, 2130904038, 2130904054, 2130904055, 2130904056, 2130904322, 2130904324, 2130904326, 2130904344};
    public static final int[] attrs036 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903127, 2130903128, 2130903129, 2130903196, 2130903234, 2130903235, 2130903236, 2130903237, 2130903238, 2130903319, 2130903322, 2130903323, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903703, 2130903795, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903861, 2130903862, 2130903866};
    public static final int[] attrs037 = {2130903325, 2130904037};
    public static final int[] attrs038 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903091, 2130903092, 2130903127, 2130903128, 2130903129, 2130903196, 2130903318, 2130903322, 2130903323, 2130903386, 2130903403, 2130903665, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903703, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903845, 2130903846, 2130903847, 2130903848, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903861, 2130903866, 2130903981, 2130903982, 2130904026, 2130904033, 2130904038, 2130904056, 2130904324, 2130904326};
    public static final int[] attrs039 = {2130903786, 2130904145};
    public static final int[] attrs040 = {16842931, 2130903798, 2130903799, 2130903800, 2130903849, 2130903859, 2130903860};
    public static final int[] attrs041 = {2130903100, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903371, 2130903372, 2130903373, 2130903945};
    public static final int[] attrs042 = {2130903098, 2130903099, 2130903126, 2130903264, 2130903408, 2130903699, 2130904120, 2130904269};
    public static final int[] attrs043 = {2130903600};
    public static final int[] attrs044 = {2130903255, 2130903600, 2130903635, 2130903713, 2130904104, 2130904108};
    public static final int[] attrs045 = {2130903130, 2130903131};
    /**
     * attrs046 has 17 elements and no index constants.
     */
    public static final int[] attrs046 = {16842766, 2130903118, 2130903119, 2130903144, 2130903600, 2130903614, 2130903647, 2130903648, 2130903713, 2130903724, 2130903938, 2130904051, 2130904075, 2130904094, 2130904097, 2130904104, 2130904334};
    public static final int[] attrs047 = {2130903130};
    public static final int[] attrs048 = {2130903776, 2130903871};
    public static final int[] attrs049 = {2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692};
    public static final int[] attrs050 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903684, 2130903693, 2130903694, 2130903695, 2130904331};
    public static final int[] attrs051 = {16843017, 16843264, 2130903697};
    public static final int[] attrs052 = {16842755, 16842960, 16842961};
    public static final int[] attrs053 = {16842755, 16842961};
    public static final int[] attrs054 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrs055 = {16843173, 16844052};
    public static final int[] attrs056 = {2130903090, 2130903141, 2130903162, 2130903341, 2130903361, 2130903739, 2130903740, 2130903741, 2130903742, 2130904009, 2130904077, 2130904078, 2130904079, 2130904346};
    public static final int[] attrs057 = {2130903893, 2130903894, 2130903895, 2130904011, 2130904013, 2130904014, 2130904017};
    public static final int[] attrs058 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903363, 2130903698, 2130903981, 2130903983, 2130904322, 2130904324, 2130904326};
    public static final int[] attrs059 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903363, 2130903698, 2130903981, 2130903983, 2130904324, 2130904326, 2130904348, 2130904349, 2130904350, 2130904351, 2130904352};
    public static final int[] attrs060 = {2130903363, 2130903403, 2130903698, 2130903784, 2130903983, 2130904026, 2130904028, 2130904029, 2130904030, 2130904031, 2130904114, 2130904324};
    public static final int[] attrs061 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903363, 2130903698, 2130903981, 2130903983, 2130904324, 2130904326, 2130904347, 2130904348, 2130904349, 2130904350, 2130904351};
    public static final int[] attrs062 = {2130903698, 2130903983, 2130903984, 2130903985, 2130904001, 2130904003, 2130904004, 2130904328, 2130904329, 2130904330, 2130904341, 2130904342, 2130904343};
    public static final int[] attrs063 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903127, 2130903128, 2130903129, 2130903196, 2130903322, 2130903323, 2130903703, 2130903803, 2130903804, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903861, 2130903866, 2130903937, 2130903941, 2130903947, 2130903951};
    public static final int[] attrs064 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130903392, 2130903397, 2130903942, 2130904103};
    public static final int[] attrs065 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] attrs066 = {2130903743, 2130903747};
    public static final int[] attrs067 = {16843436, 16843437};
    public static final int[] attrs068 = {2130903111, 2130903112, 2130903113, 2130903114};
    public static final int[] attrs069 = {2130903896, 2130903897, 2130903898, 2130903899, 2130903900, 2130903901};
    public static final int[] attrs070 = {16843296, 2130904109, 2130904110};
    /**
     * attrs071 has 21 elements (indices 0 to 20); positions 17 and 18 have no constant.
     */
    public static final int[] attrs071 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903118, 2130903119, 2130903349, 2130903600, 2130903725, 2130903727, 2130903728, 2130903729, 2130903731, 2130903732, 2130904075, 2130904094, 2130904097, 2130904148, 2130904149};
    public static final int[] attrs072 = {2130903201, 2130904091, 2130904113};
    public static final int[] attrs073 = {16843277, 2130903376, 2130903377, 2130903378, 2130903379, 2130903997, 2130904061, 2130904363, 2130904364, 2130904365};
    public static final int[] attrs074 = {16843191, 16843192, 16843193, 16843194, 2130903757, 2130903769, 2130903770, 2130903777, 2130903778, 2130903782};
    /**
     * attrs075 has 13 elements; positions 8, 9 and 10 have no constant.
     */
    public static final int[] attrs075 = {16843237, 2130903180, 2130903203, 2130903205, 2130903206, 2130903207, 2130903208, 2130904075, 2130904094, 2130904097, 2130904141, 2130904148, 2130904149};
    public static final int[] attrs076 = {2130903175, 2130903195, 2130904335};
    public static final int[] attrs077 = {2130903393, 2130903395, 2130903396, 2130903398, 2130903792};
    public static final int[] attrs078 = {2130903175, 2130904335};
    /**
     * attrs079 holds two ids that also appear in attrs093, attrs110 and attrs125, among others.
     * 2130904094 is at position 0 here, 4 in attrs093 and 7 in attrs110, so an index is meaningful
     * only with its own array.
     */
    public static final int[] attrs079 = {2130904094, 2130904097};
    public static final int[] attrs080 = {16843958, 16844159, 2130903870};
    public static final int[] attrs081 = {16842804, 16844159, 2130903870};
    public static final int[] attrs082 = {2130903243, 2130903785};
    public static final int[] attrs083 = {2130903889, 2130903891, 2130903991, 2130904157, 2130904288};
    public static final int[] attrs084 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrs085 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903089, 2130903326, 2130903731, 2130903732, 2130904000, 2130904101, 2130904308};
    public static final int[] attrs086 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904050, 2130904150};
    public static final int[] attrs087 = {2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957};
    public static final int[] attrs088 = {2130903091, 2130903092, 2130903403, 2130903980, 2130903982, 2130904026, 2130904054, 2130904055, 2130904056, 2130904324};
    public static final int[] attrs089 = {2130904002, 2130904005};
    public static final int[] attrs090 = {2130903095, 2130903362, 2130903795, 2130903958, 2130903981, 2130904105};
    public static final int[] attrs091 = {2130903380, 2130903796};
    public static final int[] attrs092 = {2130904199, 2130904200, 2130904201};
    /**
     * attrs093[attrs093Index4] is 2130904094, its last element.
     */
    public static final int[] attrs093 = {16843093, 16843097, 16843173, 2130903892, 2130904094};
    public static final int[] attrs094 = {2130903118, 2130903600, 2130903755, 2130903756, 2130903761, 2130903762, 2130903766, 2130903767, 2130903768, 2130903780, 2130903781, 2130903782, 2130903790, 2130903943};
    public static final int[] attrs095 = {2130903706, 2130903764, 2130903944, 2130904011, 2130904017};
    /**
     * attrs096 has 35 elements and no index constants.
     */
    public static final int[] attrs096 = {16842931, 16842964, 16842973, 16843039, 2130903147, 2130903395, 2130903396, 2130903414, 2130903600, 2130903706, 2130903756, 2130903758, 2130903760, 2130903761, 2130903762, 2130903763, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903779, 2130903782, 2130903783, 2130903943, 2130904094, 2130904097, 2130904151, 2130904152, 2130904153, 2130904154, 2130904309};
    public static final int[] attrs097 = {2130903240, 2130904197};
    public static final int[] attrs098 = {2130903101, 2130903400, 2130903401, 2130903402, 2130903869, 2130903933, 2130903940, 2130903986, 2130903995, 2130904007, 2130904076, 2130904124, 2130904125, 2130904126, 2130904127, 2130904128, 2130904310, 2130904311, 2130904312};
    public static final int[] attrs099 = {16843126, 16843465, 2130904008};
    public static final int[] attrs100 = {2130904138};
    public static final int[] attrs101 = {16842972, 16843551, 2130903837, 2130903981, 2130904344};
    public static final int[] attrs102 = {2130903924};
    public static final int[] attrs103 = {2130903949, 2130904336};
    public static final int[] attrs104 = {2130904010, 2130904016};
    public static final int[] attrs105 = {16842948, 16842987, 16842993, 2130903649, 2130903650, 2130903651, 2130903652, 2130903653, 2130903797, 2130904074, 2130904119, 2130904130};
    public static final int[] attrs106 = {2130903751};
    public static final int[] attrs107 = {2130903137};
    public static final int[] attrs108 = {16842970, 16843039, 16843296, 16843364, 2130903245, 2130903317, 2130903382, 2130903701, 2130903733, 2130903794, 2130904057, 2130904058, 2130904085, 2130904086, 2130904155, 2130904164, 2130904345};
    /**
     * attrs109 has ten elements, each named by attrs109Index0 to attrs109Index9.
     */
    public static final int[] attrs109 = {2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354};
    public static final int[] attrs110 = {2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130904094, 2130904097, 2130904148, 2130904149};
    public static final int[] attrs111 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130903704, 2130903705, 2130903788, 2130903789, 2130904270, 2130904271, 2130904272, 2130904273, 2130904274, 2130904278, 2130904279, 2130904280, 2130904284, 2130904314, 2130904315, 2130904316, 2130904318};
    public static final int[] attrs112 = {2130904116, 2130904117, 2130904118};
    public static final int[] attrs113 = {16843039, 2130903077, 2130903093, 2130903115, 2130903118, 2130903119, 2130903600, 2130903934};
    public static final int[] attrs114 = {16842930, 16843126, 16843131, 16843362, 2130904045};
    public static final int[] attrs115 = {16842960, 2130903324};
    /**
     * attrs116 matches attrs008 element by element; because they are separate objects, an edit to
     * one is not seen through the other.
     */
    public static final int[] attrs116 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrs117 = {16843161};
    public static final int[] attrs118 = {2130903383};
    public static final int[] attrs119 = {16843044, 16843045, 16843074, 2130904106, 2130904123, 2130904165, 2130904166, 2130904168, 2130904275, 2130904276, 2130904277, 2130904313, 2130904320, 2130904321};
    public static final int[] attrs120 = {2130904335};
    public static final int[] attrs121 = {16842754, 16842994, 16843087};
    /**
     * attrs122 has 26 elements, all named by attrs122Index0 to attrs122Index25.
     */
    public static final int[] attrs122 = {2130904169, 2130904170, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176, 2130904177, 2130904178, 2130904179, 2130904180, 2130904181, 2130904182, 2130904183, 2130904184, 2130904185, 2130904186, 2130904187, 2130904188, 2130904189, 2130904190, 2130904192, 2130904194, 2130904195, 2130904196};
    public static final int[] attrs123 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903685, 2130903694, 2130904202, 2130904257};
    public static final int[] attrs124 = {2130904252};
    /**
     * attrs125 has 67 elements (indices 0 to 66); its constants cover all positions except 57 and
     * 58.
     */
    public static final int[] attrs125 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903626, 2130903708, 2130903709, 2130903710, 2130903711, 2130903716, 2130903717, 2130903718, 2130903719, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 2130904034, 2130904035, 2130904036, 2130904047, 2130904048, 2130904049, 2130904094, 2130904097, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904161, 2130904162, 2130904163};
    public static final int[] attrs126 = {16842804, 2130903612, 2130903613};
    public static final int[] attrs127 = {16842927, 16843072, 2130903169, 2130903253, 2130903254, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903888, 2130903890, 2130903935, 2130903943, 2130903989, 2130903990, 2130904045, 2130904156, 2130904158, 2130904159, 2130904287, 2130904291, 2130904292, 2130904293, 2130904294, 2130904295, 2130904296, 2130904298, 2130904299};
    /**
     * attrs128 has eight elements, all reachable through attrs128Index0 to attrs128Index7.
     */
    public static final int[] attrs128 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903118};
    public static final int[] attrs129 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904322};
    public static final int[] attrs130 = {16842960, 2130903108, 2130903320, 2130903321, 2130903595, 2130903796, 2130903978, 2130904026, 2130904131, 2130904323, 2130904325};
    public static final int[] attrs131 = {2130903324, 2130904070, 2130904071, 2130904072, 2130904073};
    public static final int[] attrs132 = {16842752, 16842970, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130904012, 2130904015, 2130904267};
    public static final int[] attrs133 = {16842964, 2130903118, 2130903119};
    public static final int[] attrs134 = {16842948};
    /**
     * attrs135 has three elements and no index constants; it is the last of the arrays.
     */
    public static final int[] attrs135 = {16842960, 16842994, 16842995};
}
