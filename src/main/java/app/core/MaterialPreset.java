/*
 * Defines a fixed set of presets, each a pair of floats plus five sound holders, exposed as static
 * constants built during class initialization. The two floats are not stored as given: the
 * constructor XORs their bit patterns with the low 32 bits of a key drawn at random once per run,
 * and getVolume and getPitch apply the same key again to remove the mask. The holders are stored
 * and returned unchanged through two parallel sets of getters. Many presets share holders with
 * another preset and differ in only one or two of the five slots, or only in a float.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Instances are immutable: all seven fields are final and set once in the constructor.
 */
public class MaterialPreset {
   // Random per-run key that masks the stored float fields; must be set before any preset is built.
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
   /**
    * Arguments in order: the width float (read back by getVolume), the height float (read back by
    * getPitch), then the holders returned by getBreakSound, getStepSound, getPlaceSound,
    * getHitSound and getFallSound. PRESET_23 reuses four of these holders.
    */
   public static final MaterialPreset PRESET_01 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_01_FIRST, SoundEvents.PRESET_01_SECOND, SoundEvents.PRESET_01_THIRD, SoundEvents.PRESET_01_FOURTH, SoundEvents.PRESET_01_FIFTH);
   /**
    * Every later constant follows the same argument order; most pass 1.0F for both floats and
    * their own holder in each slot.
    */
   public static final MaterialPreset PRESET_02 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_02_FIRST, SoundEvents.PRESET_02_SECOND, SoundEvents.PRESET_02_THIRD, SoundEvents.PRESET_02_FOURTH, SoundEvents.PRESET_02_FIFTH);
   /**
    * PRESET_03's holders are the most widely shared here, borrowed in whole or in part by
    * PRESET_04, PRESET_21, PRESET_22 and PRESET_72.
    */
   public static final MaterialPreset PRESET_03 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_03_FIRST, SoundEvents.PRESET_03_SECOND, SoundEvents.PRESET_03_THIRD, SoundEvents.PRESET_03_FOURTH, SoundEvents.PRESET_03_FIFTH);
   /**
    * Reuses PRESET_03's holders in every slot except the third, which is its own.
    */
   public static final MaterialPreset PRESET_04 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_03_FIRST, SoundEvents.PRESET_03_SECOND, SoundEvents.PRESET_04_THIRD, SoundEvents.PRESET_03_FOURTH, SoundEvents.PRESET_03_FIFTH);
   public static final MaterialPreset PRESET_05 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_05_FIRST, SoundEvents.PRESET_05_SECOND, SoundEvents.PRESET_05_THIRD, SoundEvents.PRESET_05_FOURTH, SoundEvents.PRESET_05_FIFTH);
   /**
    * Differs from the common pair only by a height of 1.5F, which getPitch returns for this
    * preset.
    */
   public static final MaterialPreset PRESET_06 = new MaterialPreset(1.0F, 1.5F, SoundEvents.PRESET_06_FIRST, SoundEvents.PRESET_06_SECOND, SoundEvents.PRESET_06_THIRD, SoundEvents.PRESET_06_FOURTH, SoundEvents.PRESET_06_FIFTH);
   public static final MaterialPreset PRESET_07 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_07_FIRST, SoundEvents.PRESET_07_SECOND, SoundEvents.PRESET_07_THIRD, SoundEvents.PRESET_07_FOURTH, SoundEvents.PRESET_07_FIFTH);
   public static final MaterialPreset PRESET_08 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_08_FIRST, SoundEvents.PRESET_08_SECOND, SoundEvents.PRESET_08_THIRD, SoundEvents.PRESET_08_FOURTH, SoundEvents.PRESET_08_FIFTH);
   public static final MaterialPreset PRESET_09 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_09_FIRST, SoundEvents.PRESET_09_SECOND, SoundEvents.PRESET_09_THIRD, SoundEvents.PRESET_09_FOURTH, SoundEvents.PRESET_09_FIFTH);
   public static final MaterialPreset PRESET_10 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_10_FIRST, SoundEvents.PRESET_10_SECOND, SoundEvents.PRESET_10_THIRD, SoundEvents.PRESET_10_FOURTH, SoundEvents.PRESET_10_FIFTH);
   public static final MaterialPreset PRESET_11 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_11_FIRST, SoundEvents.PRESET_11_SECOND, SoundEvents.PRESET_11_THIRD, SoundEvents.PRESET_11_FOURTH, SoundEvents.PRESET_11_FIFTH);
   public static final MaterialPreset PRESET_12 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_12_FIRST, SoundEvents.PRESET_12_SECOND, SoundEvents.PRESET_12_THIRD, SoundEvents.PRESET_12_FOURTH, SoundEvents.PRESET_12_FIFTH);
   /**
    * The only preset with a width other than 1.0F; getVolume on it returns 0.3F.
    */
   public static final MaterialPreset PRESET_13 = new MaterialPreset(0.3F, 1.0F, SoundEvents.PRESET_13_FIRST, SoundEvents.PRESET_13_SECOND, SoundEvents.PRESET_13_THIRD, SoundEvents.PRESET_13_FOURTH, SoundEvents.PRESET_13_FIFTH);
   public static final MaterialPreset PRESET_14 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_14_FIRST, SoundEvents.PRESET_14_SECOND, SoundEvents.PRESET_14_THIRD, SoundEvents.PRESET_14_FOURTH, SoundEvents.PRESET_14_FIFTH);
   public static final MaterialPreset PRESET_15 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_15_FIRST, SoundEvents.PRESET_15_SECOND, SoundEvents.PRESET_15_THIRD, SoundEvents.PRESET_15_FOURTH, SoundEvents.PRESET_15_FIFTH);
   public static final MaterialPreset PRESET_16 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_16_FIRST, SoundEvents.PRESET_16_SECOND, SoundEvents.PRESET_16_THIRD, SoundEvents.PRESET_16_FOURTH, SoundEvents.PRESET_16_FIFTH);
   public static final MaterialPreset PRESET_17 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_17_FIRST, SoundEvents.PRESET_17_SECOND, SoundEvents.PRESET_17_THIRD, SoundEvents.PRESET_17_FOURTH, SoundEvents.PRESET_17_FIFTH);
   public static final MaterialPreset PRESET_18 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_18_FIRST, SoundEvents.PRESET_18_SECOND, SoundEvents.PRESET_18_THIRD, SoundEvents.PRESET_18_FOURTH, SoundEvents.PRESET_18_FIFTH);
   /**
    * Mixes its own first, third and fourth holders with PRESET_18's second and fifth.
    */
   public static final MaterialPreset PRESET_19 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_19_FIRST, SoundEvents.PRESET_18_SECOND, SoundEvents.PRESET_19_THIRD, SoundEvents.PRESET_19_FOURTH, SoundEvents.PRESET_18_FIFTH);
   public static final MaterialPreset PRESET_20 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_20_FIRST, SoundEvents.PRESET_20_SECOND, SoundEvents.PRESET_20_THIRD, SoundEvents.PRESET_20_FOURTH, SoundEvents.PRESET_20_FIFTH);
   /**
    * Like PRESET_22 after it, takes the second, fourth and fifth holders from PRESET_03 and
    * supplies its own first and third.
    */
   public static final MaterialPreset PRESET_21 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_21_FIRST, SoundEvents.PRESET_03_SECOND, SoundEvents.PRESET_21_THIRD, SoundEvents.PRESET_03_FOURTH, SoundEvents.PRESET_03_FIFTH);
   public static final MaterialPreset PRESET_22 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_22_FIRST, SoundEvents.PRESET_03_SECOND, SoundEvents.PRESET_22_THIRD, SoundEvents.PRESET_03_FOURTH, SoundEvents.PRESET_03_FIFTH);
   /**
    * Identical to PRESET_01 except the third slot, which uses PRESET_22's holder, so its place
    * sound matches PRESET_22 and the other four match PRESET_01.
    */
   public static final MaterialPreset PRESET_23 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_01_FIRST, SoundEvents.PRESET_01_SECOND, SoundEvents.PRESET_22_THIRD, SoundEvents.PRESET_01_FOURTH, SoundEvents.PRESET_01_FIFTH);
   /**
    * Supplies its own holder in every slot; its second holder is also borrowed by PRESET_72.
    */
   public static final MaterialPreset PRESET_24 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_24_FIRST, SoundEvents.PRESET_24_SECOND, SoundEvents.PRESET_24_THIRD, SoundEvents.PRESET_24_FOURTH, SoundEvents.PRESET_24_FIFTH);
   /**
    * Takes the second, fourth and fifth holders from PRESET_05 and supplies its own first and
    * third.
    */
   public static final MaterialPreset PRESET_25 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_25_FIRST, SoundEvents.PRESET_05_SECOND, SoundEvents.PRESET_25_THIRD, SoundEvents.PRESET_05_FOURTH, SoundEvents.PRESET_05_FIFTH);
   public static final MaterialPreset PRESET_26 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_26_FIRST, SoundEvents.PRESET_26_SECOND, SoundEvents.PRESET_26_THIRD, SoundEvents.PRESET_26_FOURTH, SoundEvents.PRESET_26_FIFTH);
   public static final MaterialPreset PRESET_27 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_27_FIRST, SoundEvents.PRESET_27_SECOND, SoundEvents.PRESET_27_THIRD, SoundEvents.PRESET_27_FOURTH, SoundEvents.PRESET_27_FIFTH);
   public static final MaterialPreset PRESET_28 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_28_FIRST, SoundEvents.PRESET_28_SECOND, SoundEvents.PRESET_28_THIRD, SoundEvents.PRESET_28_FOURTH, SoundEvents.PRESET_28_FIFTH);
   public static final MaterialPreset PRESET_29 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_29_FIRST, SoundEvents.PRESET_29_SECOND, SoundEvents.PRESET_29_THIRD, SoundEvents.PRESET_29_FOURTH, SoundEvents.PRESET_29_FIFTH);
   public static final MaterialPreset PRESET_30 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_30_FIRST, SoundEvents.PRESET_30_SECOND, SoundEvents.PRESET_30_THIRD, SoundEvents.PRESET_30_FOURTH, SoundEvents.PRESET_30_FIFTH);
   public static final MaterialPreset PRESET_31 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_31_FIRST, SoundEvents.PRESET_31_SECOND, SoundEvents.PRESET_31_THIRD, SoundEvents.PRESET_31_FOURTH, SoundEvents.PRESET_31_FIFTH);
   public static final MaterialPreset PRESET_32 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_32_FIRST, SoundEvents.PRESET_32_SECOND, SoundEvents.PRESET_32_THIRD, SoundEvents.PRESET_32_FOURTH, SoundEvents.PRESET_32_FIFTH);
   /**
    * Same five holders as PRESET_32; only the height differs, 0.5F instead of 1.0F, so the two
    * presets differ only in what getPitch returns.
    */
   public static final MaterialPreset PRESET_33 = new MaterialPreset(1.0F, 0.5F, SoundEvents.PRESET_32_FIRST, SoundEvents.PRESET_32_SECOND, SoundEvents.PRESET_32_THIRD, SoundEvents.PRESET_32_FOURTH, SoundEvents.PRESET_32_FIFTH);
   public static final MaterialPreset PRESET_34 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_34_FIRST, SoundEvents.PRESET_34_SECOND, SoundEvents.PRESET_34_THIRD, SoundEvents.PRESET_34_FOURTH, SoundEvents.PRESET_34_FIFTH);
   public static final MaterialPreset PRESET_35 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_35_FIRST, SoundEvents.PRESET_35_SECOND, SoundEvents.PRESET_35_THIRD, SoundEvents.PRESET_35_FOURTH, SoundEvents.PRESET_35_FIFTH);
   public static final MaterialPreset PRESET_36 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_36_FIRST, SoundEvents.PRESET_36_SECOND, SoundEvents.PRESET_36_THIRD, SoundEvents.PRESET_36_FOURTH, SoundEvents.PRESET_36_FIFTH);
   public static final MaterialPreset PRESET_37 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_37_FIRST, SoundEvents.PRESET_37_SECOND, SoundEvents.PRESET_37_THIRD, SoundEvents.PRESET_37_FOURTH, SoundEvents.PRESET_37_FIFTH);
   public static final MaterialPreset PRESET_38 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_38_FIRST, SoundEvents.PRESET_38_SECOND, SoundEvents.PRESET_38_THIRD, SoundEvents.PRESET_38_FOURTH, SoundEvents.PRESET_38_FIFTH);
   public static final MaterialPreset PRESET_39 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_39_FIRST, SoundEvents.PRESET_39_SECOND, SoundEvents.PRESET_39_THIRD, SoundEvents.PRESET_39_FOURTH, SoundEvents.PRESET_39_FIFTH);
   public static final MaterialPreset PRESET_40 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_40_FIRST, SoundEvents.PRESET_40_SECOND, SoundEvents.PRESET_40_THIRD, SoundEvents.PRESET_40_FOURTH, SoundEvents.PRESET_40_FIFTH);
   public static final MaterialPreset PRESET_41 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_41_FIRST, SoundEvents.PRESET_41_SECOND, SoundEvents.PRESET_41_THIRD, SoundEvents.PRESET_41_FOURTH, SoundEvents.PRESET_41_FIFTH);
   public static final MaterialPreset PRESET_42 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_42_FIRST, SoundEvents.PRESET_42_SECOND, SoundEvents.PRESET_42_THIRD, SoundEvents.PRESET_42_FOURTH, SoundEvents.PRESET_42_FIFTH);
   public static final MaterialPreset PRESET_43 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_43_FIRST, SoundEvents.PRESET_43_SECOND, SoundEvents.PRESET_43_THIRD, SoundEvents.PRESET_43_FOURTH, SoundEvents.PRESET_43_FIFTH);
   public static final MaterialPreset PRESET_44 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_44_FIRST, SoundEvents.PRESET_44_SECOND, SoundEvents.PRESET_44_THIRD, SoundEvents.PRESET_44_FOURTH, SoundEvents.PRESET_44_FIFTH);
   public static final MaterialPreset PRESET_45 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_45_FIRST, SoundEvents.PRESET_45_SECOND, SoundEvents.PRESET_45_THIRD, SoundEvents.PRESET_45_FOURTH, SoundEvents.PRESET_45_FIFTH);
   public static final MaterialPreset PRESET_46 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_46_FIRST, SoundEvents.PRESET_46_SECOND, SoundEvents.PRESET_46_THIRD, SoundEvents.PRESET_46_FOURTH, SoundEvents.PRESET_46_FIFTH);
   public static final MaterialPreset PRESET_47 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_47_FIRST, SoundEvents.PRESET_47_SECOND, SoundEvents.PRESET_47_THIRD, SoundEvents.PRESET_47_FOURTH, SoundEvents.PRESET_47_FIFTH);
   public static final MaterialPreset PRESET_48 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_48_FIRST, SoundEvents.PRESET_48_SECOND, SoundEvents.PRESET_48_THIRD, SoundEvents.PRESET_48_FOURTH, SoundEvents.PRESET_48_FIFTH);
   public static final MaterialPreset PRESET_49 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_49_FIRST, SoundEvents.PRESET_49_SECOND, SoundEvents.PRESET_49_THIRD, SoundEvents.PRESET_49_FOURTH, SoundEvents.PRESET_49_FIFTH);
   public static final MaterialPreset PRESET_50 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_50_FIRST, SoundEvents.PRESET_50_SECOND, SoundEvents.PRESET_50_THIRD, SoundEvents.PRESET_50_FOURTH, SoundEvents.PRESET_50_FIFTH);
   /**
    * Its second, fourth and fifth holders are shared by the three presets that follow.
    */
   public static final MaterialPreset PRESET_51 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_51_FIRST, SoundEvents.PRESET_51_SECOND, SoundEvents.PRESET_51_THIRD, SoundEvents.PRESET_51_FOURTH, SoundEvents.PRESET_51_FIFTH);
   /**
    * PRESET_52 through PRESET_54 each keep their own first and third holders and borrow the
    * second, fourth and fifth from PRESET_51.
    */
   public static final MaterialPreset PRESET_52 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_52_FIRST, SoundEvents.PRESET_51_SECOND, SoundEvents.PRESET_52_THIRD, SoundEvents.PRESET_51_FOURTH, SoundEvents.PRESET_51_FIFTH);
   public static final MaterialPreset PRESET_53 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_53_FIRST, SoundEvents.PRESET_51_SECOND, SoundEvents.PRESET_53_THIRD, SoundEvents.PRESET_51_FOURTH, SoundEvents.PRESET_51_FIFTH);
   public static final MaterialPreset PRESET_54 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_54_FIRST, SoundEvents.PRESET_51_SECOND, SoundEvents.PRESET_54_THIRD, SoundEvents.PRESET_51_FOURTH, SoundEvents.PRESET_51_FIFTH);
   public static final MaterialPreset PRESET_55 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_55_FIRST, SoundEvents.PRESET_55_SECOND, SoundEvents.PRESET_55_THIRD, SoundEvents.PRESET_55_FOURTH, SoundEvents.PRESET_55_FIFTH);
   public static final MaterialPreset PRESET_56 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_56_FIRST, SoundEvents.PRESET_56_SECOND, SoundEvents.PRESET_56_THIRD, SoundEvents.PRESET_56_FOURTH, SoundEvents.PRESET_56_FIFTH);
   public static final MaterialPreset PRESET_57 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_57_FIRST, SoundEvents.PRESET_57_SECOND, SoundEvents.PRESET_57_THIRD, SoundEvents.PRESET_57_FOURTH, SoundEvents.PRESET_57_FIFTH);
   public static final MaterialPreset PRESET_58 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_58_FIRST, SoundEvents.PRESET_58_SECOND, SoundEvents.PRESET_58_THIRD, SoundEvents.PRESET_58_FOURTH, SoundEvents.PRESET_58_FIFTH);
   public static final MaterialPreset PRESET_59 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_59_FIRST, SoundEvents.PRESET_59_SECOND, SoundEvents.PRESET_59_THIRD, SoundEvents.PRESET_59_FOURTH, SoundEvents.PRESET_59_FIFTH);
   public static final MaterialPreset PRESET_60 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_60_FIRST, SoundEvents.PRESET_60_SECOND, SoundEvents.PRESET_60_THIRD, SoundEvents.PRESET_60_FOURTH, SoundEvents.PRESET_60_FIFTH);
   public static final MaterialPreset PRESET_61 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_61_FIRST, SoundEvents.PRESET_61_SECOND, SoundEvents.PRESET_61_THIRD, SoundEvents.PRESET_61_FOURTH, SoundEvents.PRESET_61_FIFTH);
   public static final MaterialPreset PRESET_62 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_62_FIRST, SoundEvents.PRESET_62_SECOND, SoundEvents.PRESET_62_THIRD, SoundEvents.PRESET_62_FOURTH, SoundEvents.PRESET_62_FIFTH);
   public static final MaterialPreset PRESET_63 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_63_FIRST, SoundEvents.PRESET_63_SECOND, SoundEvents.PRESET_63_THIRD, SoundEvents.PRESET_63_FOURTH, SoundEvents.PRESET_63_FIFTH);
   public static final MaterialPreset PRESET_64 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_64_FIRST, SoundEvents.PRESET_64_SECOND, SoundEvents.PRESET_64_THIRD, SoundEvents.PRESET_64_FOURTH, SoundEvents.PRESET_64_FIFTH);
   public static final MaterialPreset PRESET_65 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_65_FIRST, SoundEvents.PRESET_65_SECOND, SoundEvents.PRESET_65_THIRD, SoundEvents.PRESET_65_FOURTH, SoundEvents.PRESET_65_FIFTH);
   public static final MaterialPreset PRESET_66 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_66_FIRST, SoundEvents.PRESET_66_SECOND, SoundEvents.PRESET_66_THIRD, SoundEvents.PRESET_66_FOURTH, SoundEvents.PRESET_66_FIFTH);
   public static final MaterialPreset PRESET_67 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_67_FIRST, SoundEvents.PRESET_67_SECOND, SoundEvents.PRESET_67_THIRD, SoundEvents.PRESET_67_FOURTH, SoundEvents.PRESET_67_FIFTH);
   public static final MaterialPreset PRESET_68 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_68_FIRST, SoundEvents.PRESET_68_SECOND, SoundEvents.PRESET_68_THIRD, SoundEvents.PRESET_68_FOURTH, SoundEvents.PRESET_68_FIFTH);
   public static final MaterialPreset PRESET_69 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_69_FIRST, SoundEvents.PRESET_69_SECOND, SoundEvents.PRESET_69_THIRD, SoundEvents.PRESET_69_FOURTH, SoundEvents.PRESET_69_FIFTH);
   public static final MaterialPreset PRESET_70 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_70_FIRST, SoundEvents.PRESET_70_SECOND, SoundEvents.PRESET_70_THIRD, SoundEvents.PRESET_70_FOURTH, SoundEvents.PRESET_70_FIFTH);
   public static final MaterialPreset PRESET_71 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_71_FIRST, SoundEvents.PRESET_71_SECOND, SoundEvents.PRESET_71_THIRD, SoundEvents.PRESET_71_FOURTH, SoundEvents.PRESET_71_FIFTH);
   /**
    * PRESET_03's holders in every slot but the second, which comes from PRESET_24.
    */
   public static final MaterialPreset PRESET_72 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_03_FIRST, SoundEvents.PRESET_24_SECOND, SoundEvents.PRESET_03_THIRD, SoundEvents.PRESET_03_FOURTH, SoundEvents.PRESET_03_FIFTH);
   public static final MaterialPreset PRESET_73 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_73_FIRST, SoundEvents.PRESET_73_SECOND, SoundEvents.PRESET_73_THIRD, SoundEvents.PRESET_73_FOURTH, SoundEvents.PRESET_73_FIFTH);
   public static final MaterialPreset PRESET_74 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_74_FIRST, SoundEvents.PRESET_74_SECOND, SoundEvents.PRESET_74_THIRD, SoundEvents.PRESET_74_FOURTH, SoundEvents.PRESET_74_FIFTH);
   public static final MaterialPreset PRESET_75 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_75_FIRST, SoundEvents.PRESET_75_SECOND, SoundEvents.PRESET_75_THIRD, SoundEvents.PRESET_75_FOURTH, SoundEvents.PRESET_75_FIFTH);
   public static final MaterialPreset PRESET_76 = new MaterialPreset(1.0F, 1.0F, SoundEvents.PRESET_76_FIRST, SoundEvents.PRESET_76_SECOND, SoundEvents.PRESET_76_THIRD, SoundEvents.PRESET_76_FOURTH, SoundEvents.PRESET_76_FIFTH);
   /**
    * Holds the masked bits of the first constructor argument, not the argument itself. Reading the
    * field directly gives a value that changes from run to run, so getVolume is the accessor that
    * yields the value passed in.
    */
   public final float width;
   /**
    * Masked in the same way as width; getPitch undoes it.
    */
   public final float height;
   /**
    * The five holders are kept exactly as passed and returned unchanged by both getter families.
    */
   private final IdentifierHolder firstSet;
   private final IdentifierHolder secondSet;
   private final IdentifierHolder thirdSet;
   private final IdentifierHolder fourthSet;
   private final IdentifierHolder fifthSet;
   
   /**
    * Masks only the two floats; the holders are stored as passed, with no null check.
    */
   public MaterialPreset(float width, float height, IdentifierHolder firstSet, IdentifierHolder secondSet, IdentifierHolder thirdSet, IdentifierHolder fourthSet, IdentifierHolder fifthSet) {
      // floatToRawIntBits keeps every bit of the argument, including any NaN payload, so the XOR
      // works on its exact pattern.
      this.width = Float.intBitsToFloat(Float.floatToRawIntBits(width) ^ (int)XOR_KEY);
      this.height = Float.intBitsToFloat(Float.floatToRawIntBits(height) ^ (int)XOR_KEY);
      this.firstSet = firstSet;
      this.secondSet = secondSet;
      this.thirdSet = thirdSet;
      this.fourthSet = fourthSet;
      this.fifthSet = fifthSet;
   }
   
   // The sound-type names callers use: break/step/place/hit/fall = the five sets.
   public IdentifierHolder getBreakSound() { return this.firstSet; }
   /**
    * Returns the same field as getSecondSet; both naming schemes read the same five fields.
    */
   public IdentifierHolder getStepSound() { return this.secondSet; }
   public IdentifierHolder getPlaceSound() { return this.thirdSet; }
   public IdentifierHolder getHitSound() { return this.fourthSet; }
   public IdentifierHolder getFallSound() { return this.fifthSet; }

   /**
    * Returns the unmasked value, the same as the static getVolume.
    */
   public float getVolume() {
      // Delegates to the static form with this instance, so the unmasking lives in one method.
      return getVolume(this);
   }

   /**
    * Undoes the mask on height through the static getPitch, so PRESET_06 yields 1.5F and PRESET_33
    * yields 0.5F.
    */
   public float getPitch() {
      return getPitch(this);
   }

   /**
    * getFirstSet through getFifthSet expose the same five fields as the sound-named getters, in
    * constructor order.
    */
   public IdentifierHolder getFirstSet() {
      return this.firstSet;
   }

   public IdentifierHolder getSecondSet() {
      return this.secondSet;
   }

   public IdentifierHolder getThirdSet() {
      return this.thirdSet;
   }

   public IdentifierHolder getFourthSet() {
      return this.fourthSet;
   }

   public IdentifierHolder getFifthSet() {
      return this.fifthSet;
   }
   
   /**
    * Static form that takes the preset explicitly. It XORs the stored width bits with the same low
    * 32 bits of XOR_KEY that the constructor used, and since the same XOR applied twice cancels,
    * the bits passed to intBitsToFloat are those of the original width. Example: PRESET_13 was
    * built with 0.3F, so this returns 0.3F for it and 1.0F for presets such as PRESET_01.
    */
   public static float getVolume(MaterialPreset preset) {
      return Float.intBitsToFloat(Float.floatToRawIntBits(preset.width) ^ (int)XOR_KEY);
   }

   /**
    * Applies the same cancellation to height; for PRESET_06 the constructor masked 1.5F and this
    * unmasks it back to 1.5F.
    */
   public static float getPitch(MaterialPreset preset) {
      return Float.intBitsToFloat(Float.floatToRawIntBits(preset.height) ^ (int)XOR_KEY);
   }
}
