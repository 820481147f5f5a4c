/*
 * Maps coordinates to biomes through a CellSource. cellAt and its wrappers pass converted
 * coordinates straight through. sampleNearestCell instead compares the eight grid corners around a
 * block, each moved by a seed-derived jitter, and returns the value of the closest one. The
 * floating-point scales used in that search are rebuilt from the static long fields with
 * Double.longBitsToDouble each time they are used.
 */
package app.core;

import com.google.common.hash.Hashing;

public class CellNoiseSampler {
   public static final int CELL_BITS = BiomeCoords.toQuart(8);
   private static final int MIN_SHIFT = 2;
   private static final int MAX_SHIFT = 4;
   private static final int SHIFT_STEP = 3;
   private final CellSource source;
   private final long seed;
   public static volatile long scaleX;
   public static volatile long scaleY;
   public static volatile long scaleZ;
   public static volatile long offsetY;
   public static volatile long jitterScale;
   public static volatile long hashMultA;
   public static volatile long hashMultB;
   public static volatile long hashMultC;
   public static volatile long hashMultD;
   public static volatile long seedMixer;

   // The double constants are kept as XOR-masked bit patterns
   static {
      seedMixer = 1730605767538447806L;
      hashMultD = 2874520072890553790L;
      hashMultC = -5600324662156953366L;
      hashMultB = -3659273222760269590L;
      hashMultA = -3658212998468946905L;
      jitterScale = hashMultA ^ 0xe86f9112b37b4795L;
      offsetY = hashMultB ^ 0xe86f9112b37b4795L;
      scaleZ = hashMultC ^ 0xe86f9112b37b4795L;
      scaleY = hashMultD ^ 0xe86f9112b37b4795L;
      scaleX = seedMixer ^ 0xe86f9112b37b4795L;
   }
   public CellNoiseSampler(CellSource source, long seed) {
      this.source = source;
      this.seed = seed;
   }

   /**
    * Hashes the seed with Guava's SHA-256 and keeps the first eight bytes of the digest as a long.
    */
   public static long hashSeed(long seed) {
      return Hashing.sha256().hashLong(seed).asLong();
   }

   /**
    * Returns a new sampler with the same seed; this instance keeps its current source.
    */
   public CellNoiseSampler withSource(CellSource source) {
      return new CellNoiseSampler(source, this.seed);
   }

   public Biome sampleNearestCell(BlockPos pos) {
      // Subtracting 2 before the arithmetic shift moves the cell grid by half a cell. Block x = 5
      // gives x = 3, cellX = 0 and x & 3 = 3, while block x = 0 gives -2, cellX = -1 and x & 3 =
      // 2.
      int x = pos.getX() - 2;
      int y = pos.getY() - 2;
      int z = pos.getZ() - 2;
      int cellX = x >> 2;
      int cellY = y >> 2;
      int cellZ = z >> 2;
      double fracX = (double)(x & 3) / Double.longBitsToDouble(scaleX ^ 0xb07bc9d47724522bL);
      double fracY = (double)(y & 3) / Double.longBitsToDouble(scaleX ^ 0xb07bc9d47724522bL);
      double fracZ = (double)(z & 3) / Double.longBitsToDouble(scaleX ^ 0xb07bc9d47724522bL);
      int nearest = 0;
      double nearestDistance = Double.longBitsToDouble(scaleY ^ 0xb07bc9d47724522bL);

      // Bits 4, 2 and 1 of corner pick the high side in x, y and z. Corner 5 (binary 101) is
      // (cellX + 1, cellY, cellZ + 1) with offsets (fracX - 1, fracY, fracZ - 1). Only a strictly
      // smaller distance replaces the pick, so on a tie the lower-numbered corner is kept.
      for (int corner = 0; corner < 8; corner++) {
         boolean lowX = (corner & 4) == 0;
         boolean lowY = (corner & 2) == 0;
         boolean lowZ = (corner & 1) == 0;
         int cornerX = lowX ? cellX : cellX + 1;
         int cornerY = lowY ? cellY : cellY + 1;
         int cornerZ = lowZ ? cellZ : cellZ + 1;
         double dx = lowX ? fracX : fracX - 1.0;
         double dy = lowY ? fracY : fracY - 1.0;
         double dz = lowZ ? fracZ : fracZ - 1.0;
         double distance = cellDistance(this.seed, cornerX, cornerY, cornerZ, dx, dy, dz);
         if (nearestDistance > distance) {
            nearest = corner;
            nearestDistance = distance;
         }
      }

      int resultX = (nearest & 4) == 0 ? cellX : cellX + 1;
      int resultY = (nearest & 2) == 0 ? cellY : cellY + 1;
      int resultZ = (nearest & 1) == 0 ? cellZ : cellZ + 1;
      return this.source.valueAt(resultX, resultY, resultZ);
   }

   public Biome sampleAt(double x, double y, double z) {
      // Flooring first sends -0.5 to block -1 rather than 0, the same block a BlockPos would name.
      return this.cellAt(BiomeCoords.toQuart(MathHelper.floor(x)), BiomeCoords.toQuart(MathHelper.floor(y)), BiomeCoords.toQuart(MathHelper.floor(z)));
   }

   public Biome sampleAtPos(BlockPos pos) {
      return this.cellAt(BiomeCoords.toQuart(pos.getX()), BiomeCoords.toQuart(pos.getY()), BiomeCoords.toQuart(pos.getZ()));
   }

   public Biome cellAt(int x, int y, int z) {
      return this.source.valueAt(x, y, z);
   }

   /**
    * Mixes the seed with the corner coordinates twice over, then derives three jitters, mixing the
    * seed in again between them. It returns the squared distance from the sample point to the
    * jittered corner.
    */
   private static double cellDistance(long seed, int cellX, int cellY, int cellZ, double dx, double dy, double dz) {
      long hash = SeedHasher.mix(seed, cellX);
      hash = SeedHasher.mix(hash, cellY);
      hash = SeedHasher.mix(hash, cellZ);
      hash = SeedHasher.mix(hash, cellX);
      hash = SeedHasher.mix(hash, cellY);
      hash = SeedHasher.mix(hash, cellZ);
      double jitterX = hashToOffset(hash);
      hash = SeedHasher.mix(hash, seed);
      double jitterY = hashToOffset(hash);
      hash = SeedHasher.mix(hash, seed);
      double jitterZ = hashToOffset(hash);
      return MathHelper.square(dz + jitterZ) + MathHelper.square(dy + jitterY) + MathHelper.square(dx + jitterX);
   }

   private static double hashToOffset(long hash) {
      // floorMod keeps the bucket within 0 to 1023 even when the shifted hash is negative.
      double fraction = (double)Math.floorMod(hash >> 24, 1024) / Double.longBitsToDouble(scaleZ ^ 0x1ab837768e3d3f7fL);
      return (fraction - Double.longBitsToDouble(offsetY ^ 0x1ab837768e3d3f7fL)) * Double.longBitsToDouble(jitterScale ^ 0x1ab837768e3d3f7fL);
   }

   public interface CellSource {
      Biome valueAt(int x, int y, int z);
   }
}
