/*
 * Sixty byte constants named TYPE_ID_1 through TYPE_ID_60, each equal to its own suffix.
 */
package app.core;

/**
 * Every value lies from 1 to 60, well inside the signed byte maximum of 127, and none is zero.
 */
public class TypeIds {
    /**
     * Declared as byte so the values can be stored or compared as single bytes without a cast.
     */
    public static final byte TYPE_ID_1 = 1;
    public static final byte TYPE_ID_2 = 2;
    public static final byte TYPE_ID_3 = 3;
    public static final byte TYPE_ID_4 = 4;
    public static final byte TYPE_ID_5 = 5;
    public static final byte TYPE_ID_6 = 6;
    public static final byte TYPE_ID_7 = 7;
    public static final byte TYPE_ID_8 = 8;
    public static final byte TYPE_ID_9 = 9;
    public static final byte TYPE_ID_10 = 10;
    public static final byte TYPE_ID_11 = 11;
    public static final byte TYPE_ID_12 = 12;
    public static final byte TYPE_ID_13 = 13;
    public static final byte TYPE_ID_14 = 14;
    public static final byte TYPE_ID_15 = 15;
    public static final byte TYPE_ID_16 = 16;
    public static final byte TYPE_ID_17 = 17;
    public static final byte TYPE_ID_18 = 18;
    public static final byte TYPE_ID_19 = 19;
    public static final byte TYPE_ID_20 = 20;
    public static final byte TYPE_ID_21 = 21;
    public static final byte TYPE_ID_22 = 22;
    public static final byte TYPE_ID_23 = 23;
    public static final byte TYPE_ID_24 = 24;
    public static final byte TYPE_ID_25 = 25;
    public static final byte TYPE_ID_26 = 26;
    public static final byte TYPE_ID_27 = 27;
    public static final byte TYPE_ID_28 = 28;
    public static final byte TYPE_ID_29 = 29;
    public static final byte TYPE_ID_30 = 30;
    public static final byte TYPE_ID_31 = 31;
    public static final byte TYPE_ID_32 = 32;
    public static final byte TYPE_ID_33 = 33;
    public static final byte TYPE_ID_34 = 34;
    public static final byte TYPE_ID_35 = 35;
    public static final byte TYPE_ID_36 = 36;
    public static final byte TYPE_ID_37 = 37;
    public static final byte TYPE_ID_38 = 38;
    public static final byte TYPE_ID_39 = 39;
    public static final byte TYPE_ID_40 = 40;
    public static final byte TYPE_ID_41 = 41;
    public static final byte TYPE_ID_42 = 42;
    public static final byte TYPE_ID_43 = 43;
    public static final byte TYPE_ID_44 = 44;
    public static final byte TYPE_ID_45 = 45;
    public static final byte TYPE_ID_46 = 46;
    public static final byte TYPE_ID_47 = 47;
    public static final byte TYPE_ID_48 = 48;
    public static final byte TYPE_ID_49 = 49;
    public static final byte TYPE_ID_50 = 50;
    public static final byte TYPE_ID_51 = 51;
    public static final byte TYPE_ID_52 = 52;
    public static final byte TYPE_ID_53 = 53;
    public static final byte TYPE_ID_54 = 54;
    public static final byte TYPE_ID_55 = 55;
    public static final byte TYPE_ID_56 = 56;
    public static final byte TYPE_ID_57 = 57;
    public static final byte TYPE_ID_58 = 58;
    public static final byte TYPE_ID_59 = 59;
    public static final byte TYPE_ID_60 = 60;
}
