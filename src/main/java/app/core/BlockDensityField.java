/*
 * Sums a density value at a block position from structure pieces and jigsaw junctions near one
 * chunk. The constructor collects the pieces and junctions once. For each piece, sample adds a
 * burial or beard term, and for each junction it adds a junction term. Beard and junction terms
 * read a precomputed 24 by 24 by 24 table of kernel values, so offsets beyond its range add zero.
 * Both lists are fixed after construction and are walked by shared field iterators that sample
 * rewinds after each pass.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectListIterator;

public class BlockDensityField implements NoiseChunk.NoiseSource {
    public static final int RADIUS = 12;
    private static final int SIZE = 24;
    private static final float[] NOISE_TABLE;
    /**
     * Holds rigid jigsaw pieces and every non-jigsaw piece near the chunk, while non-rigid jigsaw
     * pieces feed only their junctions into points.
     */
    private final ObjectList<StructurePiece> features;
    private final ObjectList<JigsawJunction> points;
    /**
     * These iterators are created once and shared by every sample call, and each call relies on
     * both starting at position 0.
     */
    private final ObjectListIterator<StructurePiece> featureIterator;
    private final ObjectListIterator<JigsawJunction> pointIterator;

    protected BlockDensityField(StructureManager pManager, BaseChunk pChunk) {
        ChunkPos chunkpos = pChunk.getPos();
        int i = chunkpos.getMinBlockX();
        int j = chunkpos.getMinBlockZ();
        this.points = new ObjectArrayList<>(32);
        this.features = new ObjectArrayList<>(10);

        for (EntityAccess entityaccess : EntityAccess.ALL_TYPES) {
            pManager.getStructures(SectionPos.of(pChunk.getPos(), pChunk.getMinSection()), entityaccess).forEach(start -> {
                for (StructurePiece structurepiece : start.getPieces()) {
                    if (structurepiece.isNearChunk(chunkpos, 12)) {
                        if (structurepiece instanceof JigsawPiece) {
                            JigsawPiece jigsawpiece = (JigsawPiece)structurepiece;
                            WeightedElementPool.Projection projection = jigsawpiece.getPoolElement().getProjection();
                            if (projection == WeightedElementPool.Projection.RIGID) {
                                this.features.add(jigsawpiece);
                            }

                            for (JigsawJunction jigsawjunction : jigsawpiece.getJunctions()) {
                                int k = jigsawjunction.getSourceX();
                                int l = jigsawjunction.getSourceZ();
                                // Keeps junctions whose source satisfies min - 12 < x < min + 27,
                                // and likewise for z: with a min block x of 32, x must be 21 to
                                // 58.
                                if (k > i - 12 && l > j - 12 && k < i + 15 + 12 && l < j + 15 + 12) {
                                    this.points.add(jigsawjunction);
                                }
                            }
                        } else {
                            this.features.add(structurepiece);
                        }
                    }
                }
            });
        }

        this.featureIterator = this.features.iterator();
        this.pointIterator = this.points.iterator();
    }

    @Override
    public double sample(int pX, int pY, int pZ) {
        double density = 0.0;

        while (this.featureIterator.hasNext()) {
            StructurePiece structurepiece = this.featureIterator.next();
            BoundingBox boundingbox = structurepiece.getBoundingBox();
            // The horizontal gap is zero inside the box and otherwise the distance past the
            // nearest face: for a box spanning x 10 to 20, pX 5 gives 5, pX 15 gives 0 and pX 23
            // gives 3.
            int i = Math.max(0, Math.max(boundingbox.getMinX() - pX, pX - boundingbox.getMaxX()));
            // This vertical offset is signed and measured from the box bottom, raised by the
            // ground level delta for jigsaw pieces, so it is negative below that level.
            int j = pY - (boundingbox.getMinY() + (structurepiece instanceof JigsawPiece ? ((JigsawPiece)structurepiece).getGroundLevelDelta() : 0));
            int k = Math.max(0, Math.max(boundingbox.getMinZ() - pZ, pZ - boundingbox.getMaxZ()));
            BeardStyle beardstyle = structurepiece.getBeardStyle();
            if (beardstyle == BeardStyle.BURY) {
                density += burialDensity(i, j, k);
            } else if (beardstyle == BeardStyle.BEARD) {
                density += noiseAt(i, j, k) * Double.longBitsToDouble(BlockDensityField.beardWeight ^ 0x969d84e0385769e8L);
            }
        }

        // Rewinding by the list size puts the shared iterator back at the start; without it the
        // next call would find it exhausted and skip every piece.
        this.featureIterator.back(this.features.size());

        while (this.pointIterator.hasNext()) {
            JigsawJunction jigsawjunction = this.pointIterator.next();
            // Junction terms use the raw signed offset from the junction source on all three axes.
            density += noiseAt(pX - jigsawjunction.getSourceX(), pY - jigsawjunction.getSourceY(), pZ - jigsawjunction.getSourceZ())
                * Double.longBitsToDouble(BlockDensityField.pointWeight ^ 0x969d84e0385769e8L);
        }

        this.pointIterator.back(this.points.size());
        return density;
    }

    private static double burialDensity(int pXSquared, int pYScaled, int pZSquared) {
        // The y offset is divided by a decoded divisor before the Euclidean length is taken, and
        // the result goes to clampedMap with input range 0 to a decoded limit and output range 1
        // to 0.
        double distance = MathHelper.length((double)pXSquared, (double)pYScaled / Double.longBitsToDouble(BlockDensityField.burialDivisor ^ 0xde41ca05ac2a920cL), (double)pZSquared);
        return MathHelper.clampedMap(
            distance, 0.0, Double.longBitsToDouble(BlockDensityField.burialLimit ^ 0xde41ca05ac2a920cL), 1.0, 0.0
        );
    }

    private static double noiseAt(int pX, int pY, int pZ) {
        int i = pX + 12;
        int j = pY + 12;
        int k = pZ + 12;
        // Each offset is shifted by 12 into an index, so every axis accepts -12 to 11; noiseAt(0,
        // 0, 0) reads index 12*576 + 12*24 + 12 = 7212, and noiseAt(12, 0, 0) returns 0.
        if (i >= 0 && i < 24) {
            if (j >= 0 && j < 24) {
                return k >= 0 && k < 24 ? (double)NOISE_TABLE[k * 24 * 24 + i * 24 + j] : 0.0;
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Returns -offsetY divided by the scaled distance and by falloffScale, then times falloff.
     * Here offsetY is the y offset plus a decoded shift, and falloff raises a decoded base to
     * minus the squared distance over denominator.
     */
    private static double kernel(int pRelativeX, int pRelativeY, int pRelativeZ) {
        double horizontalDistSqr = (double)(pRelativeX * pRelativeX + pRelativeZ * pRelativeZ);
        double offsetY = (double)pRelativeY + Double.longBitsToDouble(BlockDensityField.yOffset ^ 0x4f089047c86c6b08L);
        double offsetYSqr = offsetY * offsetY;
        double falloff = Math.pow(
            Double.longBitsToDouble(BlockDensityField.powBase ^ 0x4f089047c86c6b08L),
            -(offsetYSqr / Double.longBitsToDouble(BlockDensityField.denominator ^ 0x4f089047c86c6b08L) + horizontalDistSqr / Double.longBitsToDouble(BlockDensityField.denominator ^ 0x4f089047c86c6b08L))
        );
        return -offsetY
            / MathHelper.sqrt(offsetYSqr / Double.longBitsToDouble(BlockDensityField.falloffScale ^ 0x4f089047c86c6b08L) + horizontalDistSqr / Double.longBitsToDouble(BlockDensityField.falloffScale ^ 0x4f089047c86c6b08L))
            / Double.longBitsToDouble(BlockDensityField.falloffScale ^ 0x4f089047c86c6b08L)
            * falloff;
    }

   /**
    * These fields hold the static block's XOR results. Each use site XORs one again with a fixed
    * constant, and Double.longBitsToDouble turns the outcome into a double.
    */
   public static volatile long beardWeight;
   public static volatile long pointWeight;
   public static volatile long burialDivisor;
   public static volatile long burialLimit;
   public static volatile long yOffset;
   public static volatile long powBase;
   public static volatile long denominator;
   public static volatile long falloffScale;
   public static volatile long encodedFalloffScale;
   public static volatile long encodedDenominator;
   public static volatile long encodedPowBase;
   public static volatile long encodedYOffset;
   public static volatile long encodedBurialLimit;
   public static volatile long encodedBurialDivisor;
   public static volatile long encodedPointWeight;
   public static volatile long encodedBeardWeight = -2499848495098804619L;

   // Weights and kernel parameters are kept as XOR-masked double bit patterns;
   // the noise table is built only after they are decoded.
   static {
      encodedPointWeight = -2486337696216693131L;
      encodedBurialDivisor = -1550620951363509237L;
      encodedBurialLimit = -1557376350804564981L;
      encodedYOffset = 347423923336764687L;
      encodedPowBase = 8878832634707413606L;
      encodedDenominator = 8863730818694372623L;
      encodedFalloffScale = 8877241617576484111L;
      falloffScale = encodedFalloffScale ^ 0x743adc707899b607L;
      denominator = encodedDenominator ^ 0x743adc707899b607L;
      powBase = encodedPowBase ^ 0x743adc707899b607L;
      yOffset = encodedYOffset ^ 0x743adc707899b607L;
      burialLimit = encodedBurialLimit ^ 0x743adc707899b607L;
      burialDivisor = encodedBurialDivisor ^ 0x743adc707899b607L;
      pointWeight = encodedPointWeight ^ 0x743adc707899b607L;
      beardWeight = encodedBeardWeight ^ 0x743adc707899b607L;
      // The table is z-major, then x, then y: entry z*576 + x*24 + y holds kernel(x - 12, y - 12,
      // z - 12), which matches the order noiseAt reads.
      NOISE_TABLE = Util.make(new float[24 * 24 * 24], table -> {
         for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 24; j++) {
               for (int k = 0; k < 24; k++) {
                  table[i * 24 * 24 + j * 24 + k] = (float)kernel(j - 12, k - 12, i - 12);
               }
            }
         }
      });
   }
}
