/*
 * Holds int event ids in four separate, non-overlapping ranges that have gaps between them. Within
 * each range the ids are consecutive, and the numeric suffix n of each name maps to the range base
 * plus n minus one. Because these are static final int constants, Java inlines them into the code
 * that uses them, so changing a value means recompiling that code.
 */
package app.core;

public class WorldEvents {
   /**
    * Forty-nine ids, SOUND_01 to SOUND_49, run from 1000 to 1048, so SOUND_n is 999+n; for
    * example, SOUND_10 is 1009.
    */
   public static final int SOUND_01 = 1000;
   public static final int SOUND_02 = 1001;
   public static final int SOUND_03 = 1002;
   public static final int SOUND_04 = 1003;
   public static final int SOUND_05 = 1004;
   public static final int SOUND_06 = 1005;
   public static final int SOUND_07 = 1006;
   public static final int SOUND_08 = 1007;
   public static final int SOUND_09 = 1008;
   public static final int SOUND_10 = 1009;
   public static final int SOUND_11 = 1010;
   public static final int SOUND_12 = 1011;
   public static final int SOUND_13 = 1012;
   public static final int SOUND_14 = 1013;
   public static final int SOUND_15 = 1014;
   public static final int SOUND_16 = 1015;
   public static final int SOUND_17 = 1016;
   public static final int SOUND_18 = 1017;
   public static final int SOUND_19 = 1018;
   public static final int SOUND_20 = 1019;
   public static final int SOUND_21 = 1020;
   public static final int SOUND_22 = 1021;
   public static final int SOUND_23 = 1022;
   public static final int SOUND_24 = 1023;
   public static final int SOUND_25 = 1024;
   public static final int SOUND_26 = 1025;
   public static final int SOUND_27 = 1026;
   public static final int SOUND_28 = 1027;
   public static final int SOUND_29 = 1028;
   public static final int SOUND_30 = 1029;
   public static final int SOUND_31 = 1030;
   public static final int SOUND_32 = 1031;
   public static final int SOUND_33 = 1032;
   public static final int SOUND_34 = 1033;
   public static final int SOUND_35 = 1034;
   public static final int SOUND_36 = 1035;
   public static final int SOUND_37 = 1036;
   public static final int SOUND_38 = 1037;
   public static final int SOUND_39 = 1038;
   public static final int SOUND_40 = 1039;
   public static final int SOUND_41 = 1040;
   public static final int SOUND_42 = 1041;
   public static final int SOUND_43 = 1042;
   public static final int SOUND_44 = 1043;
   public static final int SOUND_45 = 1044;
   public static final int SOUND_46 = 1045;
   public static final int SOUND_47 = 1046;
   public static final int SOUND_48 = 1047;
   public static final int SOUND_49 = 1048;
   /**
    * Six ids run from 1500 to 1505, so RECORD_n is 1499+n.
    */
   public static final int RECORD_01 = 1500;
   public static final int RECORD_02 = 1501;
   public static final int RECORD_03 = 1502;
   public static final int RECORD_04 = 1503;
   public static final int RECORD_05 = 1504;
   public static final int RECORD_06 = 1505;
   /**
    * Ten ids run from 2000 to 2009, so PARTICLE_n is 1999+n; for example, PARTICLE_10 is 2009.
    */
   public static final int PARTICLE_01 = 2000;
   public static final int PARTICLE_02 = 2001;
   public static final int PARTICLE_03 = 2002;
   public static final int PARTICLE_04 = 2003;
   public static final int PARTICLE_05 = 2004;
   public static final int PARTICLE_06 = 2005;
   public static final int PARTICLE_07 = 2006;
   public static final int PARTICLE_08 = 2007;
   public static final int PARTICLE_09 = 2008;
   public static final int PARTICLE_10 = 2009;
   /**
    * Six ids run from 3000 to 3005, so EVENT_n is 2999+n.
    */
   public static final int EVENT_01 = 3000;
   public static final int EVENT_02 = 3001;
   public static final int EVENT_03 = 3002;
   public static final int EVENT_04 = 3003;
   public static final int EVENT_05 = 3004;
   public static final int EVENT_06 = 3005;
}
