/*
 * Samples terrain and density for a chunk-sized block of cells. The constructor precomputes a
 * square grid of terrain points at quart resolution and builds the aquifer and two block pickers,
 * passing this chunk to the generator. Each Interpolator registers itself in interpolators and
 * stores noise values at cell corners in two slice buffers; the chunk-level methods forward each
 * step to every registered interpolator. A caller fills the start slice with resetInterpolators.
 * For each slice it calls advanceCellX, then selectCellYZ for a cell, then updateForX, updateForY
 * and updateForZ for a position, reads get, and calls swapSlices before the next slice.
 */
package app.core;

import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class NoiseChunk {
   private final TerrainNoiseSampler generator;
   public final GeneratorSettings cellSettings;
   public final int cellCountX;
   public final int cellCountZ;
   public final int startCellX;
   public final int startCellY;
   public final int startCellZ;
   private final int quartX;
   private final int quartZ;
   public final List<Interpolator> interpolators;
   private final TerrainNoiseSampler.TerrainPoint[][] terrainPoints;
   /**
    * Heights are memoized per packed quart coordinate and the map is never cleared, so it grows
    * with the number of distinct quarts queried.
    */
   private final Long2IntMap cache = new Long2IntOpenHashMap();
   private final Aquifer aquiferSampler;
   private final FluidPicker fluidPicker;
   private final FluidPicker barrierPicker;
   private final BlendedChunk noiseSettingsHolder;

   public static NoiseChunk forChunk(BaseChunk chunk, TerrainNoiseSampler generator, Supplier<NoiseSource> noiseSource, NoiseParameters noiseParameters, Aquifer.ColumnSource columnSource, BlendedChunk modifier) {
      ChunkPos chunkpos = chunk.getPos();
      GeneratorSettings noisesettings = noiseParameters.getSettings();
      // The vertical range is the overlap of the settings' range and the chunk's; k is the first
      // cell row and l the number of rows. With minY -64, height 384, chunk bounds -64..320 and
      // cell height 8, this gives i = -64, j = 320, k = -8 and l = 48.
      int i = Math.max(noisesettings.getMinY(), chunk.getBottomY());
      int j = Math.min(noisesettings.getMinY() + noisesettings.getHeight(), chunk.getTopY());
      int k = Math.floorDiv(i, noisesettings.getCellHeight());
      int l = Math.floorDiv(j - i, noisesettings.getCellHeight());
      // Against the constructor's parameters, cellCountX is 16 / cell width (4 for width 4),
      // cellCountZ receives the vertical row count l, and cellStart receives k.
      return new NoiseChunk(16 / noisesettings.getCellWidth(), l, k, generator, chunkpos.getMinBlockX(), chunkpos.getMinBlockZ(), noiseSource.get(), noiseParameters, columnSource, modifier);
   }

   public static NoiseChunk create(int x, int z, int minY, int height, TerrainNoiseSampler generator, NoiseParameters noiseSettings, Aquifer.ColumnSource aquiferGenerator) {
      // Builds a single horizontal cell with a noise source that returns 0 everywhere and an empty
      // blend.
      return new NoiseChunk(1, height, minY, generator, x, z, (x1, y1, z1) -> {
         return 0.0D;
      }, noiseSettings, aquiferGenerator, BlendedChunk.empty());
   }

   private NoiseChunk(int cellCountX, int cellCountZ, int cellStart, TerrainNoiseSampler generator, int startCellX, int startCellZ, NoiseSource noiseSource, NoiseParameters noiseParameters, Aquifer.ColumnSource columnSource, BlendedChunk modifier) {
      this.cellSettings = noiseParameters.getSettings();
      this.cellCountX = cellCountX;
      this.cellCountZ = cellCountZ;
      // startCellX takes cellStart, the vertical start cell. startCellY and startCellZ are the
      // block X and block Z floor-divided by the cell width; for example, block -20 with width 4
      // gives -5.
      this.startCellX = cellStart;
      this.generator = generator;
      int i = this.cellSettings.getCellWidth();
      this.startCellY = Math.floorDiv(startCellX, i);
      this.startCellZ = Math.floorDiv(startCellZ, i);
      // Created before the create* calls below, which receive this chunk while it is still under
      // construction.
      this.interpolators = Lists.newArrayList();
      this.quartX = ChunkMath.toQuart(startCellX);
      this.quartZ = ChunkMath.toQuart(startCellZ);
      int j = ChunkMath.toQuart(this.cellCountX * i);
      // The grid is square, with j + 1 points per side so that the far edge is included; noiseData
      // and computeHeight index it relative to quartX and quartZ.
      this.terrainPoints = new TerrainNoiseSampler.TerrainPoint[j + 1][];
      this.noiseSettingsHolder = modifier;

      int l;
      for(int k = 0; k <= j; ++k) {
         l = this.quartX + k;
         this.terrainPoints[k] = new TerrainNoiseSampler.TerrainPoint[j + 1];

         for(int i1 = 0; i1 <= j; ++i1) {
            int j1 = this.quartZ + i1;
            this.terrainPoints[k][i1] = generator.sampleNoisePoint(l, j1, modifier);
         }
      }

      this.aquiferSampler = generator.createFluidPicker(this, startCellX, startCellZ, cellStart, cellCountZ, columnSource, noiseParameters.getAquiferSettings());
      this.fluidPicker = generator.createFinalDensity(this, noiseSource, noiseParameters.getFluidSettings());
      this.barrierPicker = generator.createOreVeins(this, noiseParameters.getBarrierSettings());
   }

   public TerrainNoiseSampler.TerrainPoint noiseData(int x, int z) {
      // Coordinates outside the precomputed grid throw ArrayIndexOutOfBoundsException.
      return this.terrainPoints[x - this.quartX][z - this.quartZ];
   }

   public int getHeight(int x, int z) {
      // Block coordinates are reduced to quarts before the lookup, so all blocks in the same quart
      // share one computed height.
      return this.cache.computeIfAbsent(ChunkPos.pack(ChunkMath.toQuart(x), ChunkMath.toQuart(z)), this::computeHeight);
   }

   private int computeHeight(long pos) {
      int i = ChunkPos.unpackX(pos);
      int j = ChunkPos.unpackZ(pos);
      int k = i - this.quartX;
      int l = j - this.quartZ;
      int i1 = this.terrainPoints.length;
      ParticleJitter climateparams;
      // Inside the grid the stored point is reused; outside it a point is sampled on demand and
      // not stored. One length serves as the bound on both axes because the grid is square.
      if (k >= 0 && l >= 0 && k < i1 && l < i1) {
         climateparams = this.terrainPoints[k][l].getTerrainInfo();
      } else {
         climateparams = this.generator.sampleNoisePoint(i, j, this.noiseSettingsHolder).getTerrainInfo();
      }

      return this.generator.findTopSolidY(ChunkMath.toBlock(i), ChunkMath.toBlock(j), climateparams);
   }

   protected Interpolator createInterpolator(NoiseSource noiseSource) {
      return new Interpolator(noiseSource);
   }

   public BlendedChunk getBlendedChunk() {
      return this.noiseSettingsHolder;
   }

   @FunctionalInterface
   public interface FluidPicker {
      @Nullable
      CachedBlockState pick(int x, int y, int z);
   }

   @FunctionalInterface
   public interface InterpolatorFactory {
      ValueSupplier create(NoiseChunk chunk);
   }

   @FunctionalInterface
   public interface NoiseSource {
      double sample(int x, int y, int z);
   }

   @FunctionalInterface
   public interface ValueSupplier {
      double get();
   }

   public void resetInterpolators() {
      this.interpolators.forEach((interpolator) -> {
         interpolator.fillStartBuffer();
      });
   }

   public void advanceCellX(int cellY) {
      this.interpolators.forEach((interpolator) -> {
         interpolator.fillEndBuffer(cellY);
      });
   }

   public void selectCellYZ(int posY, int posX) {
      this.interpolators.forEach((interpolator) -> {
         interpolator.selectCell(posY, posX);
      });
   }

   public void updateForX(double delta) {
      this.interpolators.forEach((interpolator) -> {
         interpolator.updateX(delta);
      });
   }

   public void updateForY(double delta) {
      this.interpolators.forEach((interpolator) -> {
         interpolator.updateY(delta);
      });
   }

   public void updateForZ(double delta) {
      this.interpolators.forEach((interpolator) -> {
         interpolator.updateZ(delta);
      });
   }

   public void swapSlices() {
      this.interpolators.forEach(Interpolator::swapBuffers);
   }

   public Aquifer getAquifer() {
      return this.aquiferSampler;
   }

   @Nullable
   protected CachedBlockState computeBaseState(int x, int y, int z) {
      return this.fluidPicker.pick(x, y, z);
   }

   @Nullable
   protected CachedBlockState computeOreVeinState(int x, int y, int z) {
      return this.barrierPicker.pick(x, y, z);
   }

   public class Interpolator implements ValueSupplier {
      /**
       * The two buffers hold noise values at the corners of two adjacent slices. swapBuffers
       * exchanges them, so the end slice of one step becomes the start of the next without being
       * sampled again.
       */
      private double[][] startBuffer;
      private double[][] endBuffer;
      private final NoiseSource noise;
      private double v000;
      private double v010;
      private double v001;
      private double v011;
      private double v100;
      private double v110;
      private double v101;
      private double v111;
      private double x0;
      private double x1;
      private double x2;
      private double x3;
      private double y0;
      private double y1;
      private double z;

      public Interpolator(NoiseSource noise) {
         this.noise = noise;
         this.startBuffer = this.allocate(NoiseChunk.this.cellCountZ, NoiseChunk.this.cellCountX);
         this.endBuffer = this.allocate(NoiseChunk.this.cellCountZ, NoiseChunk.this.cellCountX);
         NoiseChunk.this.interpolators.add(this);
      }

      private double[][] allocate(int x, int z) {
         // Rows number cellCountX + 1 and columns cellCountZ + 1, which matches the loop bounds in
         // fillBuffer, since n cells have n + 1 corners.
         int i = z + 1;
         int j = x + 1;
         double[][] adouble = new double[i][j];

         for(int k = 0; k < i; ++k) {
            adouble[k] = new double[j];
         }

         return adouble;
      }

      public void fillStartBuffer() {
         this.fillBuffer(this.startBuffer, NoiseChunk.this.startCellY);
      }

      public void fillEndBuffer(int cellY) {
         // For slice cellY, the end buffer is sampled at startCellY + cellY + 1, the far side of
         // that slice, while fillStartBuffer samples at startCellY.
         this.fillBuffer(this.endBuffer, NoiseChunk.this.startCellY + cellY + 1);
      }

      private void fillBuffer(double[][] buffer, int cellY) {
         int i = NoiseChunk.this.cellSettings.getCellWidth();
         int j = NoiseChunk.this.cellSettings.getCellHeight();

         for(int k = 0; k < NoiseChunk.this.cellCountX + 1; ++k) {
            int l = NoiseChunk.this.startCellZ + k;

            for(int i1 = 0; i1 < NoiseChunk.this.cellCountZ + 1; ++i1) {
               int j1 = (i1 + NoiseChunk.this.startCellX) * j;
               // The first coordinate is the slice index times the cell width, the second is (i1 +
               // startCellX) times the cell height, and the third is (startCellZ + k) times the
               // cell width.
               double density = this.noise.sample(cellY * i, j1, l * i);
               buffer[k][i1] = density;
            }
         }

      }

      /**
       * Loads the eight corners of one cell. Both buffers must be filled, posX must be below
       * cellCountX and posY below cellCountZ.
       */
      public void selectCell(int posY, int posX) {
         this.v000 = this.startBuffer[posX][posY];
         this.v010 = this.startBuffer[posX + 1][posY];
         this.v001 = this.endBuffer[posX][posY];
         this.v011 = this.endBuffer[posX + 1][posY];
         this.v100 = this.startBuffer[posX][posY + 1];
         this.v110 = this.startBuffer[posX + 1][posY + 1];
         this.v101 = this.endBuffer[posX][posY + 1];
         this.v111 = this.endBuffer[posX + 1][posY + 1];
      }

      public void updateX(double delta) {
         // updateX blends from posY to posY + 1, updateY blends the start slice into the end
         // slice, and updateZ blends posX into posX + 1, so the three calls must run in that order
         // after selectCell. With v000 = 0, v100 = 4 and delta 0.25, x0 becomes 1.
         this.x0 = MathHelper.lerp(delta, this.v000, this.v100);
         this.x1 = MathHelper.lerp(delta, this.v001, this.v101);
         this.x2 = MathHelper.lerp(delta, this.v010, this.v110);
         this.x3 = MathHelper.lerp(delta, this.v011, this.v111);
      }

      public void updateY(double delta) {
         this.y0 = MathHelper.lerp(delta, this.x0, this.x1);
         this.y1 = MathHelper.lerp(delta, this.x2, this.x3);
      }

      public void updateZ(double delta) {
         this.z = MathHelper.lerp(delta, this.y0, this.y1);
      }

      @Override
      public double get() {
         // Returns the value from the last updateZ, which stays stale until the full sequence runs
         // for a new position.
         return this.z;
      }

      private void swapBuffers() {
         double[][] adouble = this.startBuffer;
         this.startBuffer = this.endBuffer;
         this.endBuffer = adouble;
      }
   }
}
