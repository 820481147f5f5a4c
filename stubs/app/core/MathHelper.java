// Stand-in for the base game's maths helpers (host class, not rebuilt).
package app.core;

import java.util.Random;
import java.util.UUID;
import java.util.function.IntPredicate;

public final class MathHelper {
   public static final float PI = (float)Math.PI;
   public static final float HALF_PI = (float)(Math.PI / 2.0D);
   public static final float TWO_PI = (float)(Math.PI * 2.0D);
   public static final float DEG_TO_RAD = (float)(Math.PI / 180.0D);
   public static final float RAD_TO_DEG = (float)(180.0D / Math.PI);
   public static final float SQRT_OF_TWO = (float)Math.sqrt(2.0D);
   public static final float EPSILON = 1.0E-5F;
   private static int nextId;

   private MathHelper() {}

   /**
    * The sine and cosine here are exact Math.sin and Math.cos results, whereas the base game's
    * helper reads sine from a 65536-entry lookup table indexed by the angle, so its values are
    * coarser and can differ slightly from these.
    */
   public static float sin(float v) { return (float)Math.sin(v); }
   public static float sin(double v) { return (float)Math.sin(v); }
   public static float cos(float v) { return (float)Math.cos(v); }
   public static float cos(double v) { return (float)Math.cos(v); }
   public static float sqrt(float v) { return (float)Math.sqrt(v); }
   public static float sqrt(double v) { return (float)Math.sqrt(v); }
   public static float invSqrt(float v) { return 1.0F / (float)Math.sqrt(v); }
   public static double invSqrt(double v) { return 1.0D / Math.sqrt(v); }
   /**
    * This is exact Math.atan2, whereas the base game's atan2 uses its own table-based
    * approximation, so its angles can differ slightly from these.
    */
   public static double atan2(double y, double x) { return Math.atan2(y, x); }
   public static float atan2Degrees(double y, double x) { return (float)Math.toDegrees(Math.atan2(y, x)); }
   public static float toRadians(float deg) { return deg * DEG_TO_RAD; }
   public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }
   public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }
   public static float hypot(float x, float y) { return (float)Math.hypot(x, y); }
   public static double hypot(double x, double y) { return Math.hypot(x, y); }

   public static int floor(float v) { int i = (int)v; return v < i ? i - 1 : i; }
   public static int floor(double v) { int i = (int)v; return v < i ? i - 1 : i; }
   public static long lfloor(double v) { long i = (long)v; return v < i ? i - 1L : i; }
   public static int ceil(float v) { int i = (int)v; return v > i ? i + 1 : i; }
   public static int ceil(double v) { int i = (int)v; return v > i ? i + 1 : i; }
   public static int round(float v) { return Math.round(v); }
   public static long round(double v) { return Math.round(v); }
   public static int roundToInt(double v) { return (int)Math.round(v); }
   public static int roundUp(int value, int multiple) { return multiple == 0 ? 0 : (value + multiple - 1) / multiple * multiple; }
   public static int ceilDiv(int a, int b) { return -Math.floorDiv(-a, b); }
   public static int intFloorDiv(int a, int b) { return Math.floorDiv(a, b); }
   public static int quantize(double value, int step) { return floor(value / step) * step; }
   public static float frac(float v) { return v - floor(v); }
   public static double frac(double v) { return v - lfloor(v); }
   public static float toFloat(int v) { return (float)v; }
   public static float toFloat(double v) { return (float)v; }

   public static int abs(int v) { return Math.abs(v); }
   public static float abs(float v) { return Math.abs(v); }
   public static double abs(double v) { return Math.abs(v); }
   public static int sign(double v) { return v == 0.0D ? 0 : v > 0.0D ? 1 : -1; }
   public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }
   public static float positiveModulo(float a, float b) { return (a % b + b) % b; }
   public static double positiveModulo(double a, double b) { return (a % b + b) % b; }
   public static int square(int v) { return v * v; }
   public static float square(float v) { return v * v; }
   public static double square(double v) { return v * v; }
   public static long square(long v) { return v * v; }
   public static int max(int a, int b) { return Math.max(a, b); }
   public static double max(double a, double b) { return Math.max(a, b); }
   public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }
   public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }

   public static int clamp(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
   public static long clamp(long v, long min, long max) { return v < min ? min : Math.min(v, max); }
   public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
   public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
   public static float clamp(float v) { return clamp(v, 0.0F, 1.0F); }
   public static double clamp(double v) { return clamp(v, 0.0D, 1.0D); }

   public static float lerp(float t, float a, float b) { return a + t * (b - a); }
   public static double lerp(double t, double a, double b) { return a + t * (b - a); }
   public static int lerp(float t, int a, int b) { return a + floor(t * (b - a)); }
   public static double lerp2(double tx, double ty, double a, double b, double c, double d) { return lerp(ty, lerp(tx, a, b), lerp(tx, c, d)); }
   public static double lerp3(double tx, double ty, double tz, double a, double b, double c, double d, double e, double f, double g, double h) {
      return lerp(tz, lerp2(tx, ty, a, b, c, d), lerp2(tx, ty, e, f, g, h));
   }
   public static float clampedLerp(float a, float b, float t) { return t < 0.0F ? a : t > 1.0F ? b : lerp(t, a, b); }
   public static double clampedLerp(double a, double b, double t) { return t < 0.0D ? a : t > 1.0D ? b : lerp(t, a, b); }
   public static double inverseLerp(double v, double a, double b) { return (v - a) / (b - a); }
   public static float inverseLerp(float v, float a, float b) { return (v - a) / (b - a); }
   public static double map(double v, double a0, double a1, double b0, double b1) { return lerp(inverseLerp(v, a0, a1), b0, b1); }
   public static float map(float v, float a0, float a1, float b0, float b1) { return lerp(inverseLerp(v, a0, a1), b0, b1); }
   public static double clampedMap(double v, double a0, double a1, double b0, double b1) { return clampedLerp(b0, b1, inverseLerp(v, a0, a1)); }
   public static float clampedMap(float v, float a0, float a1, float b0, float b1) { return clampedLerp(b0, b1, inverseLerp(v, a0, a1)); }
   public static double smoothstep(double t) { return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D); }
   public static double smoothstepDerivative(double t) { return 30.0D * t * t * (t - 1.0D) * (t - 1.0D); }
   public static float triangleWave(float v, float period) { return (Math.abs(v % period - period * 0.5F) - period * 0.25F) / (period * 0.25F); }
   public static float wave(float v) { return (float)Math.sin(v); }
   public static float oscillate(float v) { return (float)Math.sin(v); }
   public static float approach(float from, float to, float step) { step = Math.abs(step); return from < to ? clamp(from + step, from, to) : clamp(from - step, to, from); }

   public static float wrapDegrees(float v) { float f = v % 360.0F; if (f >= 180.0F) f -= 360.0F; if (f < -180.0F) f += 360.0F; return f; }
   public static double wrapDegrees(double v) { double d = v % 360.0D; if (d >= 180.0D) d -= 360.0D; if (d < -180.0D) d += 360.0D; return d; }
   public static int wrapDegrees(int v) { int i = v % 360; if (i >= 180) i -= 360; if (i < -180) i += 360; return i; }
   public static float degreesDifference(float a, float b) { return wrapDegrees(b - a); }
   public static float rotateTowards(float from, float to, float step) { return from + clamp(degreesDifference(from, to), -step, step); }
   public static float clampAngleAround(float angle, float center, float range) { return center + clamp(degreesDifference(center, angle), -range, range); }
   public static float lerpAngle(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

   public static int nextInt(Random random, int min, int max) { return min >= max ? min : random.nextInt(max - min + 1) + min; }
   public static float nextFloat(Random random, float min, float max) { return min >= max ? min : random.nextFloat() * (max - min) + min; }
   public static double randomRange(Random random, double min, double max) { return min >= max ? min : random.nextDouble() * (max - min) + min; }
   public static float randomBetween(Random random, float min, float max) { return random.nextFloat() * (max - min) + min; }
   public static double randomBetween(Random random, double min, double max) { return random.nextDouble() * (max - min) + min; }
   /** A fresh random id (callers use it for new boss bars). */
   public static UUID nextId() { nextId++; return UUID.randomUUID(); }

   public static long getSeed(int x, int y, int z) { long l = (long)(x * 3129871) ^ (long)z * 116129781L ^ (long)y; l = l * l * 42317861L + l * 11L; return l >> 16; }
   public static long getSeed(BlockPos2 pos) { return getSeed(pos.getX(), pos.getY(), pos.getZ()); }
   public static int mixHash(int v) { return (int) mixHash((long) v); }
   public static long mixHash(long v) { v ^= v >>> 33; v *= 0xff51afd7ed558ccdL; v ^= v >>> 33; return v; }

   public static int smallestEncompassingPowerOfTwo(int v) { int i = v - 1; i |= i >> 1; i |= i >> 2; i |= i >> 4; i |= i >> 8; i |= i >> 16; return i + 1; }
   public static boolean isPowerOfTwo(int v) { return v != 0 && (v & v - 1) == 0; }
   public static int ceillog2(int v) { return 32 - Integer.numberOfLeadingZeros(Math.max(v, 1) - 1); }
   public static int log2(int v) { return ceillog2(v) - (isPowerOfTwo(v) ? 0 : 1); }
   public static int spacingFor(int v) { return v; }
   public static int binarySearch(int from, int to, IntPredicate test) {
      int len = to - from;
      while (len > 0) { int half = len / 2; int mid = from + half; if (test.test(mid)) { len = half; } else { from = mid + 1; len -= half + 1; } }
      return from;
   }

   public static int packRgb(float r, float g, float b) { return (floor(r * 255.0F) & 255) << 16 | (floor(g * 255.0F) & 255) << 8 | floor(b * 255.0F) & 255; }
   public static int hsvToRgb(float h, float s, float v) {
      int i = (int)(h * 6.0F) % 6;
      float f = h * 6.0F - (float)((int)(h * 6.0F));
      float p = v * (1.0F - s), q = v * (1.0F - f * s), t = v * (1.0F - (1.0F - f) * s);
      float r, g, b;
      switch (i) {
         case 0: r = v; g = t; b = p; break;
         case 1: r = q; g = v; b = p; break;
         case 2: r = p; g = v; b = t; break;
         case 3: r = p; g = q; b = v; break;
         case 4: r = t; g = p; b = v; break;
         default: r = v; g = p; b = q; break;
      }
      return packRgb(r, g, b);
   }
}
