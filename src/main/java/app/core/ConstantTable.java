/*
 * Fills the chunkGenerators registry with sixty noise parameter sets under NoiseRouterKeys keys.
 * Each set holds an octave, a first amplitude and further amplitudes. getCurvesCfg drives the
 * work: two addCurves calls register four curve sets each, and fifty-two direct addStandard calls
 * register the rest. Some amplitudes come from the static encoded fields, which are XORed with one
 * of two long keys and reinterpreted as doubles; the static initializer assigns those fields
 * before any method can run.
 */
package app.core;

public class ConstantTable {
      // Registers every noise parameter set and returns the first registered entry.
      public static NormalNoise.NormalNoiseParams getCurvesCfg() {
            // Offset 0 gives the curve sets octaves -10, -8, -9 and -9.
            addCurves(0, NoiseRouterKeys.CURVE_FIRST, NoiseRouterKeys.CURVE_SECOND, NoiseRouterKeys.CURVE_THIRD, NoiseRouterKeys.CURVE_FOURTH);
            // Offset -2 moves each octave two lower: -12, -10, -11 and -11.
            addCurves(-2, NoiseRouterKeys.CURVE_FIRST_WIDE, NoiseRouterKeys.CURVE_SECOND_WIDE, NoiseRouterKeys.CURVE_THIRD_WIDE, NoiseRouterKeys.CURVE_FOURTH_WIDE);
            // This method pairs its fields with one XOR key, while addCurves pairs encodedF and
            // encodedH with a different key.
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_1, -7, 1, Double.longBitsToDouble(encodedD ^ 0x4e8cdc5d2c0e423bL), 1, 0, 0, 0);
            addStandard(NoiseRouterKeys.OCTAVE_3_NOISE_1, -3, 1, 1, 1, 0);
            addStandard(NoiseRouterKeys.OCTAVE_3_NOISE_2, -3, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_2, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_1_NOISE, -1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_5_NOISE_1, -5, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_3, -7, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_1, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_2, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_4, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_3, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_11_NOISE_1, -11, 1);
            addStandard(NoiseRouterKeys.OCTAVE_11_NOISE_2, -11, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_5, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_6, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_11_NOISE_3, -11, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_4, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_5_NOISE_2, -5, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_5, -8, 1);
            // The explicit array is passed as the varargs parameter itself, so its amplitudes
            // follow the first amplitude exactly as if they were listed.
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_7, -7, Double.longBitsToDouble(encodedB ^ 0x4e8cdc5d2c0e423bL), new double[]{Double.longBitsToDouble(encodedG ^ 0x4e8cdc5d2c0e423bL), 1.0D});
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_6, -8, 1);
            // A decoded value can repeat within one list; each occurrence is decoded again from
            // the field at that moment.
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_7, -8, Double.longBitsToDouble(encodedG ^ 0x4e8cdc5d2c0e423bL), 1, Double.longBitsToDouble(encodedD ^ 0x4e8cdc5d2c0e423bL), 1, Double.longBitsToDouble(encodedD ^ 0x4e8cdc5d2c0e423bL), 1, 0, Double.longBitsToDouble(encodedD ^ 0x4e8cdc5d2c0e423bL), 0);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_8, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_8, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_9, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_5_NOISE_3, -5, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_9, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_10, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_10, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_11, -7, 1);
            addStandard(NoiseRouterKeys.OCTAVE_16_NOISE, -16, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
            // The float literal 1.0F widens to 1.0 in the double array, so both entries equal 1.0.
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_1, -6, 1, new double[]{1.0F, 1.0D});
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_2, -6, 1, new double[]{1.0F, 1.0D});
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_11, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_2_NOISE_1, -2, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_12, -8, 1);
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_3, -6, 1, new double[]{1.0F, 1.0D});
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_4, -6, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_3_NOISE_3, -3, 1);
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_5, -6, 1, new double[]{1.0F, 1.0D});
            addStandard(NoiseRouterKeys.OCTAVE_2_NOISE_2, -2, 1);
            addStandard(NoiseRouterKeys.OCTAVE_9_NOISE, -9, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_13, -8, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_6_NOISE_6, -6, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_7_NOISE_12, -7, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_4_NOISE_1, -4, 1, 1, 1, 1);
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_14, -8, 1, 1, 1, 1, 0, 0, 0, 0, Double.longBitsToDouble(encodedC ^ 0x4e8cdc5d2c0e423bL));
            addStandard(NoiseRouterKeys.OCTAVE_8_NOISE_15, -8, 1, 1, 1, 1, 0, 0, 0, 0, Double.longBitsToDouble(encodedC ^ 0x4e8cdc5d2c0e423bL));
            addStandard(NoiseRouterKeys.OCTAVE_5_NOISE_4, -5, 1, 0, 0, 0, 0, Double.longBitsToDouble(encodedC ^ 0x4e8cdc5d2c0e423bL));
            addStandard(NoiseRouterKeys.OCTAVE_3_NOISE_4, -3, 1, 0, 0, Double.longBitsToDouble(encodedA ^ 0x4e8cdc5d2c0e423bL));
            addStandard(NoiseRouterKeys.OCTAVE_3_NOISE_5, -3, 1, 0, 0, Double.longBitsToDouble(encodedE ^ 0x4e8cdc5d2c0e423bL));
            addStandard(NoiseRouterKeys.OCTAVE_4_NOISE_2, -4, 1);
            // Each call registers all sixty keys again, and how a repeated key is handled rests
            // with Registries2.registerByResourceKey. The returned value comes from the registry's
            // iteration order, not from the last call made here.
            return Registries2.chunkGenerators.iterator().next();
      }

      /**
       * octave is the first value of the parameter set, amplitude is the first amplitude and
       * amplitudes holds the rest; a call with no extra values passes an empty array.
       */
      private static void addStandard(ResourceKey<NormalNoise.NormalNoiseParams> key, int octave, double amplitude, double... amplitudes) {
            Registries2.registerByResourceKey(Registries2.chunkGenerators, key, new NormalNoise.NormalNoiseParams(octave, amplitude, amplitudes));
      }

      /**
       * offset is added to each of the four base octaves -10, -8, -9 and -9, so a negative offset
       * moves all four sets to lower octaves together.
       */
      private static void addCurves(int offset, ResourceKey<NormalNoise.NormalNoiseParams> first, ResourceKey<NormalNoise.NormalNoiseParams> second, ResourceKey<NormalNoise.NormalNoiseParams> third, ResourceKey<NormalNoise.NormalNoiseParams> fourth) {
            // Only encodedF and encodedH are read here, and they are decoded on each call, so
            // later changes to these public fields reach both curve families.
            addStandard(first, -10 + offset, Double.longBitsToDouble(encodedF ^ 0x5e95c9ecd2b9122L), 0, 1, 0, 0, 0);
            addStandard(second, -8 + offset, 1, 1, 0, 0, 0, 0);
            addStandard(third, -9 + offset, 1, 1, Double.longBitsToDouble(encodedH ^ 0x5e95c9ecd2b9122L), Double.longBitsToDouble(encodedH ^ 0x5e95c9ecd2b9122L), Double.longBitsToDouble(encodedH ^ 0x5e95c9ecd2b9122L), 1, 1, 1, 1);
            addStandard(fourth, -9 + offset, 1, 1, 0, 1, 1);
      }

      // Encoded double values, decoded at use by XOR with a fixed key.
      public static volatile long encodedA;
      /**
       * These fields are public, mutable and volatile, so any reassignment is seen by the next
       * registration that decodes them.
       */
      public static volatile long encodedB;
      public static volatile long encodedC;
      public static volatile long encodedD;
      public static volatile long encodedE;
      public static volatile long encodedF;
      public static volatile long encodedG;
      public static volatile long encodedH = 5037659495307383074L;

      static {
            // Runs once at class initialization, after encodedH's own initializer, so the fields
            // hold these values before getCurvesCfg can be called.
            encodedF = 4184227365920674082L;
            encodedE = 8169547942777229046L;
            encodedA = 8168045638003991645L;
            encodedC = 8144639927278524788L;
            encodedG = 8173149716499808827L;
            encodedB = 8166510210468797345L;
            encodedD = 1048455105999684155L;
      }
}
