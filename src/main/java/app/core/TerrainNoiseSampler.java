/*
 * Builds every noise generator for world generation from one seed and turns them into per-chunk
 * terrain density, cave carving, ore veins, aquifers and climate target points. The constructor
 * creates each noise and wraps some in height-limited interpolator factories. The protected
 * factory methods then bind those factories to a NoiseChunk and return lambdas that combine the
 * interpolated values. Terrain density flows from interpolatedDensity through computeDensity and
 * computeDensityCore into createFinalDensity, which passes raw and final density to the chunk's
 * aquifer. Climate targets flow from sampleNoisePoint through computeTerrainInfo into
 * sampleTargetAt. Numeric constants are kept as bit patterns in static long fields and decoded
 * where they are used.
 */
package app.core;

import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

/**
 * Every instance field is final and is set in the constructor. Later calls only read noises and
 * settings, plus the static encoded constants.
 */
public class TerrainNoiseSampler implements ClimateSampling.ClimateSampler
{
  private final GeneratorSettings settings;
  private final boolean amplified;
  /**
   * A per-chunk factory whose interpolator source is computeDensity. Terrain info is looked up at
   * the column that BiomeCoords.toQuart maps x and z to, so every block sharing that column shares
   * one offset, factor and jaggedness.
   */
  private final NoiseChunk.InterpolatorFactory interpolatedDensity;
  private final ChunkNoiseSampler chunkNoise;
  /**
   * Non-null only when settings.hasBarrierNoise() was true at construction. While it is set,
   * computeDensityCore takes its shape term from this sampler instead of the terrain shaper.
   */
  @Nullable
  private final BarrierNoiseSampler barrierNoise;
  private final NormalNoise caveNoise;
  private final NormalNoise continentalNoise;
  private final NormalNoise erosionNoise;
  private final NormalNoise weirdnessNoise;
  private final NormalNoise ridgeNoise;
  private final NormalNoise temperatureNoise;
  private final NormalNoise jaggedNoise;
  private final NormalNoise depthNoise;
  private final NormalNoise fluidNoise;
  private final NormalNoise caveEntranceNoise;
  private final NormalNoise pillarNoise;
  private final NormalNoise spaghettiNoise;
  private final NormalNoise spaghettiRarityNoise;
  private final NormalNoise cheeseNoise;
  private final NormalNoise noodleNoise;
  private final NormalNoise noodleThicknessNoise;
  private final NormalNoise floorNoise;
  private final NormalNoise surfaceNoise;
  private final NormalNoise lavaNoise;
  private final NormalNoise largeBiomeNoise;
  private final NormalNoise sandNoise;
  private final NormalNoise continentalShapeNoise;
  private final NormalNoise erosionShapeNoise;
  private final NormalNoise baseNoise;
  private final NormalNoise baseNoiseAlt;
  private final NormalNoise flatNoise;
  private final NormalNoise shiftNoise;
  private final NormalNoise oreVeinNoise;
  /**
   * The three ore interpolators are limited to the combined ore height range and read 0 outside
   * it.
   */
  private final NoiseChunk.InterpolatorFactory copperVeinDensity;
  private final NoiseChunk.InterpolatorFactory ironVeinDensity;
  private final NoiseChunk.InterpolatorFactory copperVeinGate;
  private final NoiseChunk.InterpolatorFactory slopeDensity;
  /**
   * The four cave-layer interpolators below are read only by createFinalDensity, and only when it
   * is asked for cave layers.
   */
  private final NoiseChunk.InterpolatorFactory caveDensity;
  private final NoiseChunk.InterpolatorFactory cavePillarDensity;
  private final NoiseChunk.InterpolatorFactory cavePruneDensity;
  /**
   * Positional random factories split from the root factory by hashing a fixed name. Their results
   * therefore do not depend on the order in which the other noises are created.
   */
  private final ComponentFactory aquiferSampler;
  private final ComponentFactory oreSampler;
  private final ComponentFactory depthLayerSampler;
  /**
   * Loaded once per instance and passed to ClimateSampling.findSpawnPosition by getSpawnTargets.
   */
  private final List<ClimateSampling.SpawnTarget> spawnTargets = (new SpawnTargetLoader()).load();
  private final boolean oceanFlag;

  public TerrainNoiseSampler(GeneratorSettings settings, boolean amplified, long seed, Registries<NormalNoise.NormalNoiseParams> noiseParams, RandomSourceFactory.GenerationMode generationMode)
  {
    this.settings = settings;
    this.amplified = amplified;
    this.interpolatedDensity = (chunk) -> {
      return chunk.createInterpolator((x, y, z) -> {
        return this.computeDensity(x, y, z, chunk.noiseData(BiomeCoords.toQuart(x), BiomeCoords.toQuart(z)).getTerrainInfo(), chunk.getBlendedChunk());
      });
    };

    // The barrier noise gets its own RandomSource from the seed and skips 17292 draws before use,
    // so it does not share a sequence with the other sources built from the same seed. Changing
    // that count changes the barrier layout for every seed.
    if (settings.hasBarrierNoise())
    {
      RandomSource worldgenrandom = generationMode.newInstance(seed);
      worldgenrandom.consumeCount(17292);
      this.barrierNoise = new BarrierNoiseSampler(worldgenrandom);
    }
    else
    {
      this.barrierNoise = null;
    }

    this.oceanFlag = settings.oceanFlag();
    int minY = settings.minY();
    // Lowest minY and highest maxY over all ore types. With COPPER 0..50 and IRON -60..-8, oreMinY = -60
    // and oreMaxY = 50. orElse applies only if the enum had no constants.
    int oreMinY = Stream.of(TerrainNoiseSampler.OreType.values()).mapToInt((oreType) -> {
      return oreType.minY;
    }).min().orElse(minY);
    int oreMaxY = Stream.of(TerrainNoiseSampler.OreType.values()).mapToInt((oreType) -> {
      return oreType.maxY;
    }).max().orElse(minY);
    float fl = Float.intBitsToFloat((int) (TerrainNoiseSampler.scratchFloatBits ^ 0x9ff4434b6a985dd4L));
    double d3 = Double.longBitsToDouble(TerrainNoiseSampler.scratchDoubleBits ^ 0x9ff4434b6a985dd4L);
    // Cave layers are sampled only from four blocks above minY up to minY + height. For example,
    // minY -64 and height 384 give caveMinY = -60 and caveMaxY = 320.
    int caveMinY = minY + 4;
    int caveMaxY = minY + settings.height();
    boolean largeBiomes = settings.largeBiomes();

    // Root positional factory. The named noises below are all instantiated from it together with a
    // registry key, and the aquifer, ore and depth-layer factories are split from it by name.
    ComponentFactory factory = generationMode.newInstance(seed).forkPositional();
    // In LEGACY mode the base chunk noise and the two shape noises use fresh seed-based sources
    // instead of the positional factory. The erosion shape uses seed + 1, so it differs from the
    // continental shape noise. The legacy shift noise is built with first octave 0, amplitude 0.0
    // and an empty amplitude array.
    if (generationMode == RandomSourceFactory.GenerationMode.LEGACY)
    {
      this.chunkNoise = new ChunkNoiseSampler(generationMode.newInstance(seed), settings.samplingSettings(), settings.cellWidth(), settings.cellHeight());
      this.continentalShapeNoise = NormalNoise.create(generationMode.newInstance(seed), new NormalNoise.NormalNoiseParams(-7, 1.0D, 1.0D));
      this.erosionShapeNoise = NormalNoise.create(generationMode.newInstance(seed + 1L), new NormalNoise.NormalNoiseParams(-7, 1.0D, 1.0D));
      this.shiftNoise = NormalNoise.createLegacy(factory.fromHashOf(NoiseRouterKeys.SHIFT.location()), new NormalNoise.NormalNoiseParams(0, 0.0D, new double[0]));
    }
    else
    {
      // In the other modes the base chunk noise comes from the factory hashed with "terrain". The
      // shape noises switch to their large variants when largeBiomes is set.
      this.chunkNoise = new ChunkNoiseSampler(factory.fromHashOf(new ResourceLocation("terrain")), settings.samplingSettings(), settings.cellWidth(), settings.cellHeight());
      this.continentalShapeNoise = NoiseRouterKeys.instantiate(noiseParams, factory, largeBiomes ? NoiseRouterKeys.CONTINENTAL_SHAPE_LARGE : NoiseRouterKeys.CONTINENTAL_SHAPE);
      this.erosionShapeNoise = NoiseRouterKeys.instantiate(noiseParams, factory, largeBiomes ? NoiseRouterKeys.EROSION_SHAPE_LARGE : NoiseRouterKeys.EROSION_SHAPE);
      this.shiftNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SHIFT);
    }

    this.aquiferSampler = factory.fromHashOf(new ResourceLocation("aquifer")).forkPositional();
    this.oreSampler = factory.fromHashOf(new ResourceLocation("ore")).forkPositional();
    this.depthLayerSampler = factory.fromHashOf(new ResourceLocation("depth_based_layer")).forkPositional();
    this.continentalNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CONTINENTAL);
    this.erosionNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.EROSION);
    this.ridgeNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.RIDGE);
    this.weirdnessNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.WEIRDNESS);
    this.jaggedNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.JAGGED);
    this.depthNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.DEPTH);
    this.fluidNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.FLUID);
    this.caveEntranceNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CAVE_ENTRANCE);
    this.pillarNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.PILLAR);
    this.spaghettiNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SPAGHETTI);
    this.spaghettiRarityNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SPAGHETTI_RARITY);
    this.cheeseNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CHEESE);
    this.noodleNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.NOODLE);
    this.noodleThicknessNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.NOODLE_THICKNESS);
    this.floorNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.FLOOR);
    this.surfaceNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SURFACE);
    this.lavaNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.LAVA);
    this.largeBiomeNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.LARGE_BIOME);
    this.temperatureNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.TEMPERATURE);
    this.sandNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SAND);
    this.baseNoise = NoiseRouterKeys.instantiate(noiseParams, factory, largeBiomes ? NoiseRouterKeys.BASE_LARGE : NoiseRouterKeys.BASE);
    this.baseNoiseAlt = NoiseRouterKeys.instantiate(noiseParams, factory, largeBiomes ? NoiseRouterKeys.BASE_ALT_LARGE : NoiseRouterKeys.BASE_ALT);
    this.flatNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.FLAT);
    // Ore veins use the combined range oreMinY..oreMaxY (-60..50) with an outside value of 0. At y
    // = 100 the copper map reads 0, which pickOreType treats as IRON; since 100 lies above iron's
    // maxY of -8, it returns null.
    this.copperVeinDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.COPPER_VEIN), oreMinY, oreMaxY, 0, Double.longBitsToDouble(TerrainNoiseSampler.surfaceYMin ^ 0x9ff4434b6a985dd4L));
    this.ironVeinDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.IRON_VEIN), oreMinY, oreMaxY, 0, Double.longBitsToDouble(TerrainNoiseSampler.veinDensityOffset ^ 0x9ff4434b6a985dd4L));
    this.copperVeinGate = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.COPPER_VEIN_GATE), oreMinY, oreMaxY, 0, Double.longBitsToDouble(TerrainNoiseSampler.veinDensityOffset ^ 0x9ff4434b6a985dd4L));
    this.oreVeinNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.ORE_VEIN);
    // The outside value of -1 matters. createFinalDensity carves cave layers only while the slope
    // value is at least 0, so no cave-layer carving happens below caveMinY or above caveMaxY.
    this.slopeDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.SLOPE), caveMinY, caveMaxY, -1, 1.0D);
    // The cave layer, pillar and prune maps read 0 outside caveMinY..caveMaxY. There the slope map
    // already reads -1, so createFinalDensity never uses them.
    this.caveDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CAVE_LAYER), caveMinY, caveMaxY, 0, 1.0D);
    this.cavePillarDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CAVE_PILLAR), caveMinY, caveMaxY, 0, Double.longBitsToDouble(TerrainNoiseSampler.scratchDoubleBits ^ 0x9ff4434b6a985dd4L));
    this.cavePruneDensity = limitedInterpolator(NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CAVE_PRUNE), caveMinY, caveMaxY, 0, Double.longBitsToDouble(TerrainNoiseSampler.scratchDoubleBits ^ 0x9ff4434b6a985dd4L));
    this.caveNoise = NoiseRouterKeys.instantiate(noiseParams, factory, NoiseRouterKeys.CAVE);
  }

  // Samples the noise only between minY and maxY; elsewhere the fixed outside value is used.
  private static NoiseChunk.InterpolatorFactory limitedInterpolator(NormalNoise noise, int minY, int maxY, int outsideValue, double scale)
  {
    // Both bounds are inclusive, and the same scale multiplies all three coordinates. With maxY =
    // 50, y = 50 is sampled and y = 51 returns the outside value.
    NoiseChunk.NoiseSource source = (x, y, z) -> {
      return y <= maxY && y >= minY ? noise.getValue((double) x * scale, (double) y * scale, (double) z * scale) : (double) outsideValue;
    };
    // The bounded source is built once and shared, while each chunk passed in gets its own
    // interpolator over it.
    return (chunk) -> {
      return chunk.createInterpolator(source);
    };
  }

  /**
   * Samples the base chunk noise at the block and runs the full density pipeline with jaggedness
   * on. Caves are evaluated only when amplified is true, because noCaves receives !amplified.
   */
  private double computeDensity(int x, int y, int z, ParticleJitter terrainInfo, BlendedChunk blendedChunk)
  {
    double baseDensity = this.chunkNoise.sample(x, y, z);
    return this.computeDensityCore(x, y, z, terrainInfo, baseDensity, !this.amplified, true, blendedChunk);
  }

  /**
   * Produces one clamped density in three steps: a shape term plus baseDensity, then the terrain,
   * caves and floor triple, then the slides and blending. noCaves and withJaggedness let
   * findTopSolidY run a cheaper pass without cave noise, jaggedness or blending.
   */
  private double computeDensityCore(int x, int y, int z, ParticleJitter terrainInfo, double baseDensity, boolean noCaves, boolean withJaggedness, BlendedChunk blendedChunk)
  {
    double shapeDensity;

    // Barrier mode uses integer division, which truncates toward zero. Every x from -7 to 7
    // becomes 0, while 8 becomes 1 and -8 becomes -1. The result is then offset and divided by
    // decoded constants.
    if (this.barrierNoise != null)
    {
      shapeDensity = ((double) BiomeNoiseSource.computeDensity(this.barrierNoise, x / 8, z / 8) - Double.longBitsToDouble(TerrainNoiseSampler.fluidSurfaceOffset ^ 0xfb7d865dae433537L)) / Double.longBitsToDouble(TerrainNoiseSampler.fluidSurfaceScale ^ 0xfb7d865dae433537L);
    }
    else
    {
      double jaggedness;
      // findTopSolidY passes false, so its height scan ignores jaggedness and never samples
      // caveNoise.
      if (withJaggedness)
      {
        jaggedness = this.computeCaveFactor(terrainInfo.jaggedness(), (double) x, (double) z);
      }
      else
      {
        jaggedness = 0.0D;
      }

      // Positive shape values are multiplied by 4 and negative ones are kept as they are, so
      // terrain above the gradient is pushed harder than terrain below it. A shape of 0.25 becomes
      // 1.0, while -0.25 stays -0.25.
      double shape = (jaggedness + this.computeHeightGradient(y, terrainInfo)) * terrainInfo.factor();
      shapeDensity = shape * (shape > 0.0D ? 4 : 1);
    }

    double density = shapeDensity + baseDensity;
    double floor;
    double caves;
    double terrain;

    // Written as !(density < floor), so a NaN density also enters the cave branch. Densities below the
    // floor skip all cave sampling.
    if (!noCaves && !(density < Double.longBitsToDouble(TerrainNoiseSampler.aquiferFloor ^ 0xfb7d865dae433537L)))
    {
      // At this point floor holds how far density lies above the lower limit. It is used as a sign
      // test and as the slope input before it is overwritten in both branches.
      floor = density - Double.longBitsToDouble(TerrainNoiseSampler.aquiferLowerLimit ^ 0xfb7d865dae433537L);
      // When density is under the lower limit, the cave value is scaled down and the floor becomes the
      // lower bound. Otherwise spaghetti caves and the cave floor noise also take part.
      boolean belowLowerLimit = floor < 0.0D;
      // Both of these samples are taken before the branch because each path needs them, and
      // lavaLevel is added to the entrance term and later to the spaghetti term.
      double depth = this.sampleDepthNoise(x, y, z);
      double lavaLevel = this.sampleLavaLevel(x, y, z);
      caves = Math.min(depth, TerrainNoiseSampler.this.sampleCaveEntrance(x, y, z) + lavaLevel);

      if (belowLowerLimit)
      {
        // Below the lower limit, terrain keeps the raw density and the cave value is scaled by a
        // constant. floor is set to the same constant that later serves as the lower clamp bound.
        terrain = density;
        caves = caves * Double.longBitsToDouble(TerrainNoiseSampler.aquiferScale ^ 0xfb7d865dae433537L);
        floor = Double.longBitsToDouble(TerrainNoiseSampler.aquiferFloor ^ 0xfb7d865dae433537L);
      }
      else
      {
        double temperatureBias = this.sampleTemperatureBias(x, y, z);
        // A bias above the upper clamp value pins terrain to that value and skips the sand-based term.
        if (temperatureBias > Double.longBitsToDouble(TerrainNoiseSampler.maxClampValue ^ 0xfb7d865dae433537L))
        {
          terrain = Double.longBitsToDouble(TerrainNoiseSampler.maxClampValue ^ 0xfb7d865dae433537L);
        }
        else
        {
          // The sand term samples its noise with y divided by a constant, adds an offset and
          // clamps the result to the range from the decoded baseScale to 1.0.
          double sand = MathHelper.clamp(this.sandNoise.getValue(x, (double) y / Double.longBitsToDouble(TerrainNoiseSampler.basePowerScale ^ 0xfb7d865dae433537L), z) + Double.longBitsToDouble(TerrainNoiseSampler.baseOffset ^ 0xfb7d865dae433537L), Double.longBitsToDouble(TerrainNoiseSampler.baseScale ^ 0xfb7d865dae433537L), 1.0D);
          // The slope weight grows with floor, which is density's distance above the lower limit.
          // It picks a point between slopeLimit and 0 through clampedLerp, and the sand term and
          // temperature bias are then added to it.
          double d11 = floor * Double.longBitsToDouble(TerrainNoiseSampler.slopeScale ^ 0xfb7d865dae433537L);
          double d12 = sand + MathHelper.clampedLerp(Double.longBitsToDouble(TerrainNoiseSampler.slopeLimit ^ 0xfb7d865dae433537L), 0.0D, d11);
          terrain = d12 + temperatureBias;
        }

        // Spaghetti caves can only lower the cave value further. The cave floor noise then
        // replaces floor as the lower bound for the combination step.
        caves = Math.min(caves, this.sampleSpaghetti(x, y, z) + lavaLevel);
        floor = this.sampleCaveFloor(x, y, z);
      }
    }
    else
    {
      // Without caves, caves takes the upper clamp value, so min(terrain, caves) leaves terrain
      // unchanged unless terrain is above that clamp. floor takes the lower clamp value.
      terrain = density;
      caves = Double.longBitsToDouble(TerrainNoiseSampler.maxClampValue ^ 0xfb7d865dae433537L);
      floor = Double.longBitsToDouble(TerrainNoiseSampler.aquiferFloor ^ 0xfb7d865dae433537L);
    }

    // The three values combine as max(min(terrain, caves), floor), so floor bounds the carved result from below.
    // For example, terrain = 0.8, caves = 0.3 and floor = 0.1 give 0.3. y / cellHeight truncates toward zero,
    // turning block y into a cell index for the slides.
    double blended = blendedChunk.blendDensity(x, y, z, this.sampleLayerDensity(Math.max(Math.min(terrain, caves), floor), y / this.settings.cellHeight()));
    // Keeps the blended result inside the same two decoded bounds that the cave branches use for
    // caves and floor.
    return MathHelper.clamp(blended, Double.longBitsToDouble(TerrainNoiseSampler.aquiferFloor ^ 0xfb7d865dae433537L), Double.longBitsToDouble(TerrainNoiseSampler.maxClampValue ^ 0xfb7d865dae433537L));
  }

  /**
   * Returns 0 without sampling when amplitude is 0. Otherwise it samples caveNoise at scaled x and
   * z with y fixed at 0. Positive noise is scaled by amplitude, and negative noise is also divided
   * by a decoded constant, so the response is asymmetric around zero.
   */
  private double computeCaveFactor(double amplitude, double x, double z)
  {
    if (amplitude == 0.0D)
    {
      return 0.0D;
    }
    else
    {
      float f = Float.intBitsToFloat((int) (TerrainNoiseSampler.cubicBits ^ 0xf900be199939db61L));
      double noise = this.caveNoise.getValue(x * Double.longBitsToDouble(TerrainNoiseSampler.interpolationScale ^ 0xf900be199939db61L), 0.0D, z * Double.longBitsToDouble(TerrainNoiseSampler.interpolationScale ^ 0xf900be199939db61L));
      return noise > 0.0D ? amplitude * noise : amplitude / Double.longBitsToDouble(TerrainNoiseSampler.interpolationDivisor ^ 0xf900be199939db61L) * noise;
    }
  }

  /**
   * Linear in y: 1 minus y divided by a decoded constant, plus the point's offset.
   * computeDensityCore uses it for the shape term, and sampleTargetAt reports it as depth.
   */
  private double computeHeightGradient(int y, ParticleJitter point)
  {
    return 1.0D - (double) y / Double.longBitsToDouble(TerrainNoiseSampler.shiftedYScale ^ 0xac607958bfa2a632L) + point.offset();
  }

  /**
   * i is the cell index counted from the lowest cell. With minCellY -8 and cellCountY 48, cell -8
   * gives i = 0, so the top slide sees 48 cells of distance and the bottom slide sees 0. The top
   * slide is applied first and its output feeds the bottom slide.
   */
  private double sampleLayerDensity(double value, int y)
  {
    int i = y - this.settings.minCellY();
    double d0 = this.settings.topSlide().applySlide(value, this.settings.cellCountY() - i);
    return this.settings.bottomSlide().applySlide(d0, i);
  }

  /**
   * All suppliers are created once per chunk before the lambda is returned. They take no
   * coordinates, so each call reads whatever position the chunk's interpolators currently hold; x,
   * y and z go only to extraDensity and the aquifer. Without cave layers the slope supplier
   * returns a decoded constant and the other three return 0.
   */
  protected NoiseChunk.FluidPicker createFinalDensity(NoiseChunk chunk, NoiseChunk.NoiseSource extraDensity, boolean withCaveLayers)
  {
    NoiseChunk.ValueSupplier densityMap = this.interpolatedDensity.create(chunk);
    NoiseChunk.ValueSupplier slopeMap = withCaveLayers ? this.slopeDensity.create(chunk) : () -> {
      return Double.longBitsToDouble(TerrainNoiseSampler.defaultWeight ^ 0xaac2c4f3a63a28abL);
    };
    NoiseChunk.ValueSupplier caveMap = withCaveLayers ? this.caveDensity.create(chunk) : () -> {
      return 0.0D;
    };
    NoiseChunk.ValueSupplier pillarMap = withCaveLayers ? this.cavePillarDensity.create(chunk) : () -> {
      return 0.0D;
    };
    NoiseChunk.ValueSupplier pruneMap = withCaveLayers ? this.cavePruneDensity.create(chunk) : () -> {
      return 0.0D;
    };
    return (x, y, z) -> {
      double rawDensity = densityMap.get();
      // The interpolated density is scaled and clamped to the range from densityOffset to 1.0. It
      // is then shaped by a cubic of the form c/a - c³/b.
      double clamped = MathHelper.clamp(rawDensity * Double.longBitsToDouble(TerrainNoiseSampler.densityScale ^ 0xc5727f1ddedc2d97L), Double.longBitsToDouble(TerrainNoiseSampler.densityOffset ^ 0xc5727f1ddedc2d97L), 1.0D);
      double density = clamped / Double.longBitsToDouble(TerrainNoiseSampler.densityDivisor ^ 0xc5727f1ddedc2d97L) - clamped * clamped * clamped / Double.longBitsToDouble(TerrainNoiseSampler.densityCubicDivisor ^ 0xc5727f1ddedc2d97L);
      // Cave layers apply only where the slope value is at least 0.
      if (slopeMap.get() >= 0.0D)
      {
        // The cave value is mapped from the range densityOffset to 1.0 onto the range
        // densityClampLow to densityClampHigh, giving the threshold that the pillar and prune
        // terms must exceed.
        double threshold = MathHelper.clampedMap(caveMap.get(), Double.longBitsToDouble(TerrainNoiseSampler.densityOffset ^ 0xc5727f1ddedc2d97L), 1.0D, Double.longBitsToDouble(TerrainNoiseSampler.densityClampLow ^ 0xc5727f1ddedc2d97L), Double.longBitsToDouble(TerrainNoiseSampler.densityClampHigh ^ 0xc5727f1ddedc2d97L));
        // min() means this step can only lower density, carving where either pillar or prune
        // magnitude exceeds the cave threshold.
        density = Math.min(density, Math.max(Math.abs(Double.longBitsToDouble(TerrainNoiseSampler.densitySlope ^ 0xc5727f1ddedc2d97L) * pillarMap.get()) - threshold, Math.abs(Double.longBitsToDouble(TerrainNoiseSampler.densitySlope ^ 0xc5727f1ddedc2d97L) * pruneMap.get()) - threshold));
      }

      // extraDensity is added after cave carving. The aquifer receives both the raw interpolated
      // density and this final value.
      double finalDensity = density + extraDensity.sample(x, y, z);
      return chunk.getAquifer().getBlockState(x, y, z, rawDensity, finalDensity);
    };
  }

  /**
   * When disabled, the returned picker yields null for every position.
   */
  protected NoiseChunk.FluidPicker createOreVeins(NoiseChunk chunk, boolean enabled)
  {
    if (!enabled)
    {
      return (x, y, z) -> {
        return null;
      };
    }
    else
    {
      NoiseChunk.ValueSupplier copperVeinMap = this.copperVeinDensity.create(chunk);
      NoiseChunk.ValueSupplier ironVeinMap = this.ironVeinDensity.create(chunk);
      NoiseChunk.ValueSupplier veinGateMap = this.copperVeinGate.create(chunk);
      // This local stays null, so each test that fails below returns null, meaning no vein block
      // at that position.
      CachedBlockState blockstate = null;
      return (x, y, z) -> {
        // A RandomSource is taken for each sampled position from oreSampler. Its draws are
        // consumed in a fixed order: the chance gate, then the richness test, then raw block
        // against ore. Reordering the tests would change every vein.
        RandomSource random = this.oreSampler.at(x, y, z);
        double veinDensity = copperVeinMap.get();
        // The sign of the copper vein density picks the ore type, and pickOreType also applies the
        // y range and the edge penalty. A null result ends the check before any random draw.
        TerrainNoiseSampler.OreType oreType = this.pickOreType(veinDensity, y);
        // The tests run in this order: random chance, then both gate maps near zero
        // (isNearSurface), then a richness chance mapped from |veinDensity|, then oreVeinNoise
        // above a threshold. Failing the chance or gate test yields null. Failing richness or the
        // noise threshold yields the filler. Passing all of them yields the raw block with a small
        // chance, otherwise the ore.
        return oreType == null ? blockstate : (random.nextFloat() > Float.intBitsToFloat((int) (TerrainNoiseSampler.oreChance ^ 0x94f6c6d3a70024f5L)) ? blockstate : (this.isNearSurface(ironVeinMap.get(), veinGateMap.get()) ? (random.nextFloat() < MathHelper.clampedMap(Math.abs(veinDensity), Double.longBitsToDouble(TerrainNoiseSampler.oreLowA ^ 0x94f6c6d3a70024f5L), Double.longBitsToDouble(TerrainNoiseSampler.oreHighA ^ 0x94f6c6d3a70024f5L), Double.longBitsToDouble(TerrainNoiseSampler.oreLowB ^ 0x94f6c6d3a70024f5L), Double.longBitsToDouble(TerrainNoiseSampler.oreHighB ^ 0x94f6c6d3a70024f5L)) ? (this.oreVeinNoise.getValue(x, y, z) > Double.longBitsToDouble(TerrainNoiseSampler.oreVeinThreshold ^ 0x94f6c6d3a70024f5L) ? (random.nextFloat() < Float.intBitsToFloat((int) (TerrainNoiseSampler.oreRawChance ^ 0x94f6c6d3a70024f5L)) ? oreType.rawOreBlock : oreType.ore) : oreType.filler) : oreType.filler) : blockstate));
      };
    }
  }

  /**
   * Scans cell tops from minCellY + cellCountY down to minCellY inclusive, which is cellCountY + 1
   * steps. Each step evaluates density at a cell-aligned block y with a fixed base density, no
   * caves, no jaggedness and no blending. With minCellY -8, cellCountY 48 and cellHeight 8, blockY
   * runs from 320 down to -64. It returns the first blockY whose density exceeds the cutoff, or a
   * decoded fallback y.
   */
  protected int findTopSolidY(int x, int z, ParticleJitter terrainInfo)
  {
    int topCellY = this.settings.minCellY() + this.settings.cellCountY();

    for (int j = topCellY; j >= this.settings.minCellY(); --j)
    {
      int blockY = j * this.settings.cellHeight();
      double density = this.computeDensityCore(x, blockY, z, terrainInfo, Double.longBitsToDouble(TerrainNoiseSampler.caveThreshold ^ 0xf077163bd31f79b8L), true, false, BlendedChunk.empty());

      if (density > Double.longBitsToDouble(TerrainNoiseSampler.caveCutoff ^ 0xf077163bd31f79b8L))
      {
        return blockY;
      }
    }

    return (int) (TerrainNoiseSampler.fallbackY ^ 0xf077163bd31f79b8L);
  }

  /**
   * When disabled, only the column source drives fluids. Otherwise the aquifer is keyed by the
   * section coordinates of block x and z and gets four climate noises and the aquifer random
   * factory. Cell values are converted to blocks: minCellY -8 with cellHeight 8 gives a minimum of
   * -64.
   */
  protected Aquifer createFluidPicker(NoiseChunk chunk, int x, int z, int minCellY, int cellCountY, Aquifer.ColumnSource columns, boolean enabled)
  {
    if (!enabled)
    {
      return Aquifer.createFromColumns(columns);
    }
    else
    {
      int sectionX = SectionPos.blockToSectionCoord(x);
      int sectionZ = SectionPos.blockToSectionCoord(z);
      return Aquifer.createAquifer(chunk, new ChunkPos(sectionX, sectionZ), this.continentalNoise, this.erosionNoise, this.weirdnessNoise, this.ridgeNoise, this.aquiferSampler, minCellY * this.settings.cellHeight(), cellCountY * this.settings.cellHeight(), columns);
    }
  }

  /**
   * One shift noise gives separate X and Z offsets through permuted arguments. At x = 10 and z =
   * 20 the X shift samples (10, 0, 20) and the Z shift samples (20, 10, 0). The climate noises are
   * read at the shifted position with y 0, while computeTerrainInfo receives x and z converted by
   * BiomeCoords.toBlock.
   */
  @VisibleForDebug
  public TerrainNoiseSampler.TerrainPoint sampleNoisePoint(int x, int z, BlendedChunk blendedChunk)
  {
    double shiftX = computeShift(x, 0, z);
    double shiftZ = computeShift(z, x, 0);
    double px = (double) x + shiftX;
    double pz = (double) z + shiftZ;
    double pContinentalness = this.sampleContinentalness(px, 0D, pz);
    double pWeirdness = this.sampleWeirdness(px, 0D, pz);
    double pErosion = this.sampleErosion(px, 0D, pz);
    ParticleJitter terrainInfo = this.computeTerrainInfo(BiomeCoords.toBlock(x), BiomeCoords.toBlock(z), (float) pContinentalness, (float) pWeirdness, (float) pErosion, blendedChunk);
    return new TerrainNoiseSampler.TerrainPoint(px, pz, pContinentalness, pWeirdness, pErosion, terrainInfo);
  }

  /**
   * Recomputes the column point on every call with empty blending, then adds the y-dependent
   * parts.
   */
  @Override
  public ClimateSampling.TargetPoint sampleTarget(int x, int y, int z)
  {
    TerrainNoiseSampler.TerrainPoint terrainPoint = sampleNoisePoint(x, z, BlendedChunk.empty());
    return sampleTargetAt(x, y, z, terrainPoint);
  }

  /**
   * The y shift uses a third argument order, (quartY, quartZ, quartX). Both shape samplers read at
   * height 0, so the first two target values depend only on the stored shifted x and z. Depth is
   * the height gradient at the block y converted from quartY.
   */
  @VisibleForDebug
  public ClimateSampling.TargetPoint sampleTargetAt(int quartX, int quartY, int quartZ, TerrainNoiseSampler.TerrainPoint terrainPoint)
  {
    double shiftedX = terrainPoint.getShiftX();
    double shiftedY = quartY + computeShift(quartY, quartZ, quartX);
    double shiftedZ = terrainPoint.getShiftedZ();
    double depth = this.computeHeightGradient(BiomeCoords.toBlock(quartY), terrainPoint.getTerrainInfo());
    double temperature = this.sampleContinentalShape(shiftedX, shiftedY, shiftedZ);
    double humidity = this.sampleErosionShape(shiftedX, shiftedY, shiftedZ);
    return ClimateSampling.target((float) temperature, (float) humidity, (float) terrainPoint.getContinentalness(), (float) terrainPoint.getErosion(), (float) depth, (float) terrainPoint.getWeirdness());
  }

  /**
   * The shaper point is built in the order continentalness, erosion, weirdness, which differs from
   * this method's parameter order. The offset, factor and jaggedness are then passed through
   * chunk.blendColor before being returned.
   */
  public ParticleJitter computeTerrainInfo(int blockX, int blockZ, float continentalness, float weirdness, float erosion, BlendedChunk chunk)
  {
    TerrainShaper terrainshaper = this.settings.terrainShaper();
    TerrainShaper.TerrainPoint shaperPoint = terrainshaper.createPoint(continentalness, erosion, weirdness);
    float offset = terrainshaper.sampleOffset(shaperPoint);
    float factor = terrainshaper.sampleFactor(shaperPoint);
    float jaggedness = terrainshaper.sampleJaggedness(shaperPoint);
    return chunk.blendColor(blockX, blockZ, new ParticleJitter(offset, factor, jaggedness));
  }

  @Override
  public BlockPos getSpawnTargets()
  {
    return ClimateSampling.findSpawnPosition(this.spawnTargets, this);
  }

  /**
   * The shift noise value scaled by a decoded constant. Callers permute its arguments to get
   * independent offsets per axis.
   */
  @VisibleForDebug
  public double computeShift(int x, int y, int z)
  {
    return this.shiftNoise.getValue(x, y, z) * Double.longBitsToDouble(TerrainNoiseSampler.globalScale ^ 0xe672659674044e59L);
  }

  /**
   * Reads at y 0, so the y argument has no effect; the same holds for sampleErosionShape.
   */
  private double sampleContinentalShape(double x, double y, double z)
  {
    return this.continentalShapeNoise.getValue(x, 0.0D, z);
  }

  private double sampleErosionShape(double x, double y, double z)
  {
    return this.erosionShapeNoise.getValue(x, 0.0D, z);
  }

  /**
   * The debug flags are checked in order: the grid first, then waves, and otherwise baseNoise. Off
   * the marked cells, the grid mode builds a sawtooth from frac(x / scale) and then applies a
   * signed square: d0 = -0.5 gives -0.25 and d0 = 0.5 gives 0.25. Wave mode returns sin(x + a·sin
   * x) after scaling x.
   */
  @VisibleForDebug
  public double sampleContinentalness(double x, double y, double z)
  {
    if (DebugFlags.climateGrid)
    {
      if (DebugFlags.isGridCell(new ChunkPos(BiomeCoords.fromBlock(MathHelper.floor(x)), BiomeCoords.fromBlock(MathHelper.floor(z)))))
      {
        return Double.longBitsToDouble(TerrainNoiseSampler.zeroOrOne ^ 0xc4b3262f2dd70a7cL);
      }
      else
      {
        double d0 = MathHelper.frac(x / Double.longBitsToDouble(TerrainNoiseSampler.tempScale ^ 0xc4b3262f2dd70a7cL)) * Double.longBitsToDouble(TerrainNoiseSampler.tempWeight ^ 0xc4b3262f2dd70a7cL) - 1.0D;
        return d0 * d0 * (double) (d0 < 0.0D ? -1 : 1);
      }
    }
    else if (DebugFlags.climateWaves)
    {
      x = x * Double.longBitsToDouble(TerrainNoiseSampler.sinFrequency ^ 0xc4b3262f2dd70a7cL);
      return Math.sin(x + Double.longBitsToDouble(TerrainNoiseSampler.sinAmplitude ^ 0xc4b3262f2dd70a7cL) * Math.sin(x));
    }
    else
    {
      return this.baseNoise.getValue(x, y, z);
    }
  }

  /**
   * Mirrors sampleContinentalness, but the sawtooth and wave debug patterns run along z, and the
   * normal path uses baseNoiseAlt.
   */
  @VisibleForDebug
  public double sampleErosion(double x, double y, double z)
  {
    if (DebugFlags.climateGrid)
    {
      if (DebugFlags.isGridCell(new ChunkPos(BiomeCoords.fromBlock(MathHelper.floor(x)), BiomeCoords.fromBlock(MathHelper.floor(z)))))
      {
        return Double.longBitsToDouble(TerrainNoiseSampler.caveScale ^ 0x429fe5ee8bd739a8L);
      }
      else
      {
        double d0 = MathHelper.frac(z / Double.longBitsToDouble(TerrainNoiseSampler.depthScale ^ 0x429fe5ee8bd739a8L)) * Double.longBitsToDouble(TerrainNoiseSampler.depthOffset ^ 0x429fe5ee8bd739a8L) - 1.0D;
        return d0 * d0 * (double) (d0 < 0.0D ? -1 : 1);
      }
    }
    else if (DebugFlags.climateWaves)
    {
      z = z * Double.longBitsToDouble(TerrainNoiseSampler.depthFrequency ^ 0x429fe5ee8bd739a8L);
      return Math.sin(z + Double.longBitsToDouble(TerrainNoiseSampler.depthSinAmplitude ^ 0x429fe5ee8bd739a8L) * Math.sin(z));
    }
    else
    {
      return this.baseNoiseAlt.getValue(x, y, z);
    }
  }

  /**
   * No debug overrides apply here; it always reads flatNoise.
   */
  @VisibleForDebug
  public double sampleWeirdness(double x, double y, double z)
  {
    return this.flatNoise.getValue(x, y, z);
  }

  /**
   * x and z are scaled by one constant and y by another before sampling. delta is measured from
   * quartY = -10, where it is 0, and it grows as quartY rises, moving the clampedLerp term from d5
   * toward 0.
   */
  private double sampleDepthNoise(int quartX, int quartY, int quartZ)
  {
    int i = -10;
    double scaledX = (double) quartX * Double.longBitsToDouble(TerrainNoiseSampler.noiseOffsetA ^ 0x6db55e0da9da8b60L);
    double scaledY = (double) quartY * Double.longBitsToDouble(TerrainNoiseSampler.noiseOffsetB ^ 0x6db55e0da9da8b60L);
    double scaledZ = (double) quartZ * Double.longBitsToDouble(TerrainNoiseSampler.noiseOffsetA ^ 0x6db55e0da9da8b60L);
    double noise = this.largeBiomeNoise.getValue(scaledX, scaledY, scaledZ) + Double.longBitsToDouble(TerrainNoiseSampler.noiseOffsetC ^ 0x6db55e0da9da8b60L);
    double delta = (double) (quartY - i) / Double.longBitsToDouble(TerrainNoiseSampler.depthDivisor ^ 0x6db55e0da9da8b60L);
    double d5 = Double.longBitsToDouble(TerrainNoiseSampler.depthStep ^ 0x6db55e0da9da8b60L);
    return noise + MathHelper.clampedLerp(d5, 0.0D, delta);
  }

  /**
   * Combines three noises. depthNoise is read with bounds 0 and wiggleScale. fluidNoise is read
   * with bounds 0 and rootScale and then raised to a power. jaggedNoise is read at scaled
   * coordinates and multiplied by wiggleScale. The result d6·(d11 - d5) is returned only when it
   * is above floorClamp; otherwise minClamp is returned.
   */
  private double sampleCaveFloor(int quartX, int quartY, int quartZ)
  {
    double d0 = 0.0D;
    double d4 = Double.longBitsToDouble(TerrainNoiseSampler.wiggleScale ^ 0xc6ae00a68f85d930L);
    double d5 = NoiseUtil.sampleInRange(this.depthNoise, quartX, quartY, quartZ, d0, d4);
    d4 = Double.longBitsToDouble(TerrainNoiseSampler.rootScale ^ 0xc6ae00a68f85d930L);
    double d6 = Math.pow(NoiseUtil.sampleInRange(this.fluidNoise, quartX, quartY, quartZ, d0, d4), Double.longBitsToDouble(TerrainNoiseSampler.rootPower ^ 0xc6ae00a68f85d930L));
    // d0 must still be 0 for the two range calls above, because only here is it reused as the
    // scaled x coordinate.
    d0 = quartX * Double.longBitsToDouble(TerrainNoiseSampler.wiggleXScale ^ 0xc6ae00a68f85d930L);
    double d1 = quartY * Double.longBitsToDouble(TerrainNoiseSampler.wiggleZScale ^ 0xc6ae00a68f85d930L);
    double d2 = quartZ * Double.longBitsToDouble(TerrainNoiseSampler.wiggleXScale ^ 0xc6ae00a68f85d930L);
    double d11 = this.jaggedNoise.getValue(d0, d1, d2) * Double.longBitsToDouble(TerrainNoiseSampler.wiggleScale ^ 0xc6ae00a68f85d930L);
    double d12 = d6 * (d11 - d5);
    return d12 > Double.longBitsToDouble(TerrainNoiseSampler.floorClamp ^ 0xc6ae00a68f85d930L) ? d12 : Double.longBitsToDouble(TerrainNoiseSampler.minClamp ^ 0xc6ae00a68f85d930L);
  }

  /**
   * Squaring makes the noise term non-negative before the decoded scale is applied. y is stretched
   * by 8 before sampling.
   */
  private double sampleTemperatureBias(int quartX, int quartY, int quartZ)
  {
    return MathHelper.square(this.temperatureNoise.getValue(quartX, quartY * 8, quartZ)) * Double.longBitsToDouble(TerrainNoiseSampler.caveScaleB ^ 0x6cb4efa2f010e992L);
  }

  /**
   * Thickness comes from the stepped high curve, read at doubled x and z. Cheese and noodle noise
   * are sampled at coordinates divided by that thickness. Whichever magnitude exceeds the floor
   * range by more is kept, then clamped by clampDensity.
   */
  private double sampleCaveEntrance(int quartX, int quartY, int quartZ)
  {
    double d0 = 0.0D;
    double d1 = 0.0D;
    double d2 = 0.0D;
    double d3 = 0.0D;
    double d4 = 0.0D;
    d0 = quartX * 2;
    d1 = quartY;
    d2 = quartZ * 2;
    double thickness = SplineCurves.sampleHighCurve(this.noodleThicknessNoise.getValue(d0, d1, d2));
    d3 = Double.longBitsToDouble(TerrainNoiseSampler.caveOffsetA ^ 0x233907fbfc1f07a9L);
    d4 = Double.longBitsToDouble(TerrainNoiseSampler.caveOffsetB ^ 0x233907fbfc1f07a9L);
    double floorRange = NoiseUtil.sampleInRange(this.floorNoise, quartX, quartY, quartZ, d3, d4);
    double cheese = sampleNormalScaled(this.cheeseNoise, (double) quartX, (double) quartY, (double) quartZ, thickness);
    double noodle = sampleNormalScaled(this.noodleNoise, (double) quartX, (double) quartY, (double) quartZ, thickness);
    double d10 = Math.max(Math.abs(thickness * cheese) - floorRange, Math.abs(thickness * noodle) - floorRange);
    return clampDensity(d10);
  }

  /**
   * The tube term compares the spaghetti value, scaled by its stepped curve, against roughness
   * times rarity. The pillar term compares pillar noise (read at y 0, bounded below by minCellY)
   * against quartY divided by caveDivisor, minus rarity. Cubing the pillar term keeps its sign.
   * The larger term is returned after clamping.
   */
  private double sampleSpaghetti(int quartX, int quartY, int quartZ)
  {
    double d1 = 0.0D;
    double d2 = 0.0D;
    double d3 = 0.0D;
    double d0 = quartX * 2;
    d1 = quartY;
    d2 = quartZ * 2;
    double d4 = SplineCurves.sampleLowCurve(this.spaghettiNoise.getValue(d0, d1, d2));
    double d5 = Double.longBitsToDouble(TerrainNoiseSampler.caveFrequencyA ^ 0xb90c345c76f2793cL);
    double d6 = Double.longBitsToDouble(TerrainNoiseSampler.caveFrequencyB ^ 0xb90c345c76f2793cL);
    double rarity = NoiseUtil.sampleInRange(this.spaghettiRarityNoise, quartX * 2, quartY, quartZ * 2, d5, d6);
    double d8 = TerrainNoiseSampler.this.sampleNormalScaled(this.caveEntranceNoise, (double) quartX, (double) quartY, (double) quartZ, d4);
    d3 = Double.longBitsToDouble(TerrainNoiseSampler.spaghettiRoughness ^ 0xb90c345c76f2793cL);
    // The rarity value narrows both the spaghetti tube and the pillar term.
    double tube = Math.abs(d4 * d8) - d3 * rarity;
    int i = this.settings.minCellY();
    d4 = 8;
    d4 = Double.longBitsToDouble(TerrainNoiseSampler.caveDivisor ^ 0xb90c345c76f2793cL);
    d2 = NoiseUtil.sampleInRange(this.pillarNoise, quartX, 0.0D, quartZ, i, d4);
    d3 = 1.0D;
    double pillar = Math.abs(d2 - (double) quartY / Double.longBitsToDouble(TerrainNoiseSampler.caveDivisor ^ 0xb90c345c76f2793cL)) - d3 * rarity;
    double d11 = pillar * pillar * pillar;
    double d12 = Math.max(d11, tube);
    return clampDensity(d12);
  }

  /**
   * The lava range noise is multiplied by caveLimit - |surfaceNoise|, so a larger surface noise
   * magnitude lowers the result.
   */
  private double sampleLavaLevel(int quartX, int quartY, int quartZ)
  {
    double d0 = 0.0D;
    double d1 = Double.longBitsToDouble(TerrainNoiseSampler.caveWeight ^ 0xc3ad602ee40c0668L);
    double d2 = NoiseUtil.sampleInRange(this.lavaNoise, quartX, quartY, quartZ, d0, d1);
    double d3 = Double.longBitsToDouble(TerrainNoiseSampler.caveLimit ^ 0xc3ad602ee40c0668L) - Math.abs(this.surfaceNoise.getValue(quartX, quartY, quartZ));
    return d3 * d2;
  }

  public ComponentFactory getDepthLayerSampler()
  {
    return depthLayerSampler;
  }

  /**
   * Clamps to the range from the decoded lower bound to 1.0. The entrance and spaghetti terms both
   * pass through here.
   */
  private static double clampDensity(double density)
  {
    return MathHelper.clamp(density, Double.longBitsToDouble(TerrainNoiseSampler.rangeLowerBound ^ 0x864c1f751082d945L), 1.0D);
  }

  /**
   * Dividing by scale stretches the noise, so a larger scale gives broader features.
   */
  private static double sampleNormalScaled(NormalNoise noise, double x, double y, double z, double scale)
  {
    return noise.getValue(x / scale, y / scale, z / scale);
  }

  /**
   * max(|a| - e, |b| - e) < 0 holds only when both |a| and |b| are strictly below the decoded
   * epsilon e. If either map reaches e, the vein is skipped.
   */
  private boolean isNearSurface(double first, double second)
  {
    return Math.max(Math.abs(1.0D * first) - Double.longBitsToDouble(TerrainNoiseSampler.rangeEpsilon ^ 0x127c1093baa50fc4L), Math.abs(1.0D * second) - Double.longBitsToDouble(TerrainNoiseSampler.rangeEpsilon ^ 0x127c1093baa50fc4L)) < 0.0D;
  }

  @Nullable
  private TerrainNoiseSampler.OreType pickOreType(double densityValue, int y)
  {
    // A density of exactly 0 selects IRON.
    TerrainNoiseSampler.OreType oreType = densityValue > 0.0D ? TerrainNoiseSampler.OreType.COPPER : TerrainNoiseSampler.OreType.IRON;
    int belowMax = oreType.maxY - y;
    int aboveMin = y - oreType.minY;

    if (aboveMin >= 0 && belowMax >= 0)
    {
      // edgeDistance is the distance to the nearer bound. For copper at y = 45, edgeDistance = min(5, 45) = 5, so
      // positions near the edges need a larger |density| to pass.
      int edgeDistance = Math.min(belowMax, aboveMin);
      double d0 = MathHelper.clampedMap((double) edgeDistance, 0.0D, Double.longBitsToDouble(TerrainNoiseSampler.oreLimitA ^ 0x5ad05d594fc90ea6L), Double.longBitsToDouble(TerrainNoiseSampler.oreLimitB ^ 0x5ad05d594fc90ea6L), 0.0D);
      // Returns null when |density| plus the edge penalty stays below the minimum.
      return Math.abs(densityValue) + d0 < Double.longBitsToDouble(TerrainNoiseSampler.oreMinDensity ^ 0x5ad05d594fc90ea6L) ? null : oreType;
    }
    else
    {
      // Both ends of the range are inclusive. Outside it there is no vein: copper chosen at y =
      // -20 gives aboveMin = -20 and returns null.
      return null;
    }
  }

  /**
   * The shiftX field holds the shifted x coordinate px from sampleNoisePoint, not the shift amount
   * alone. The getters return the same values as the record accessors.
   */
  public static record TerrainPoint(double shiftX, double shiftedZ, double continentalness,
                                    double weirdness, double erosion, ParticleJitter terrainInfo)
  {
    public TerrainPoint(double shiftX, double shiftedZ, double continentalness, double weirdness, double erosion, ParticleJitter terrainInfo)
    {
      this.shiftX = shiftX;
      this.shiftedZ = shiftedZ;
      this.continentalness = continentalness;
      this.weirdness = weirdness;
      this.erosion = erosion;
      this.terrainInfo = terrainInfo;
    }

    public double getShiftX()
    {
      return this.shiftX;
    }

    public double getShiftedZ()
    {
      return this.shiftedZ;
    }

    public double getContinentalness()
    {
      return this.continentalness;
    }

    public double getWeirdness()
    {
      return this.weirdness;
    }

    public double getErosion()
    {
      return this.erosion;
    }

    public ParticleJitter getTerrainInfo()
    {
      return this.terrainInfo;
    }
  }

  /**
   * Despite the class name, both methods are step functions. Each returns one of a few decoded
   * constants or 1.0, and nothing is interpolated between breakpoints.
   */
  static final class SplineCurves
  {
    private SplineCurves()
    {
    }

    /**
     * The tests run in order and the first match wins. Its third and fourth thresholds are the
     * decoded minValue and midValue, the same constants returned by the earlier branches, so the
     * order of the constants matters.
     */
    public static double sampleLowCurve(double value)
    {
      if (value < Double.longBitsToDouble(SplineCurves.minBreakpoint ^ 0x66920a79519832efL))
      {
        return Double.longBitsToDouble(SplineCurves.minValue ^ 0x66920a79519832efL);
      }
      else if (value < Double.longBitsToDouble(SplineCurves.lowBreakpoint ^ 0x66920a79519832efL))
      {
        return Double.longBitsToDouble(SplineCurves.midValue ^ 0x66920a79519832efL);
      }
      else if (value < Double.longBitsToDouble(SplineCurves.minValue ^ 0x66920a79519832efL))
      {
        return 1.0D;
      }
      else
      {
        return value < Double.longBitsToDouble(SplineCurves.midValue ^ 0x66920a79519832efL) ? Double.longBitsToDouble(SplineCurves.lowMidValue ^ 0x66920a79519832efL) : Double.longBitsToDouble(SplineCurves.highValue ^ 0x66920a79519832efL);
      }
    }

    /**
     * Input below the near-zero breakpoint maps to its own value, input up to 0 maps to 1.0, and
     * larger input maps to the upper or top value depending on upperBreakpoint.
     */
    public static double sampleHighCurve(double value)
    {
      if (value < Double.longBitsToDouble(SplineCurves.nearZeroBreakpoint ^ 0x869174a5560327cdL))
      {
        return Double.longBitsToDouble(SplineCurves.nearZeroValue ^ 0x869174a5560327cdL);
      }
      else
      {
        return value < 0.0D ? 1.0D : (value < Double.longBitsToDouble(SplineCurves.upperBreakpoint ^ 0x869174a5560327cdL) ? Double.longBitsToDouble(SplineCurves.upperValue ^ 0x869174a5560327cdL) : Double.longBitsToDouble(SplineCurves.topValue ^ 0x869174a5560327cdL));
      }
    }

    /**
     * These bit patterns belong to SplineCurves; each method decodes them with its own key.
     */
    public static volatile long topValue = (-4138398329115301939L);
    public static volatile long upperValue = (-5086406050676791347L);
    public static volatile long upperBreakpoint = (-5084154250863106099L);
    public static volatile long nearZeroValue = (-5081902451049420851L);
    public static volatile long nearZeroBreakpoint = (4139217785991669709L);
    public static volatile long highValue = (2781547236030952175L);
    public static volatile long lowMidValue = (2779295436217266927L);
    public static volatile long midValue = (6447477332710535919L);
    public static volatile long lowBreakpoint = (-2778146503957925137L);
    public static volatile long minValue = (6445225532896850671L);
    public static volatile long minBreakpoint = (-2775894704144239889L);
  }

  /**
   * Each ore carries its ore block, raw block, filler block and an inclusive y range.
   * createOreVeins chooses among the three blocks, and the constructor takes the overall minimum
   * and maximum y across all constants for the ore interpolators.
   */
  enum OreType
  {
    COPPER(Blocks.copperOre.defaultBlockState(), Blocks.rawCopperBlock.defaultBlockState(), Blocks.granite.defaultBlockState(), 0, 50),
    IRON(Blocks.deepslateIronOre.defaultBlockState(), Blocks.rawIronBlock.defaultBlockState(), Blocks.tuff.defaultBlockState(), -60, -8);

    public final CachedBlockState ore;
    public final CachedBlockState rawOreBlock;
    public final CachedBlockState filler;
    public final int minY;
    public final int maxY;

    private OreType(CachedBlockState ore, CachedBlockState rawOreBlock, CachedBlockState filler, int minY, int maxY)
    {
      this.ore = ore;
      this.rawOreBlock = rawOreBlock;
      this.filler = filler;
      this.minY = minY;
      this.maxY = maxY;
    }
  }

  // Encoded constant bits; each use decodes them with its own XOR key.
  public static volatile long scratchFloatBits;
  public static volatile long scratchDoubleBits;
  public static volatile long surfaceYMin;
  public static volatile long veinDensityOffset;
  public static volatile long fluidSurfaceOffset;
  public static volatile long fluidSurfaceScale;
  public static volatile long aquiferLowerLimit;
  public static volatile long aquiferFloor;
  public static volatile long aquiferScale;
  public static volatile long maxClampValue;
  public static volatile long basePowerScale;
  public static volatile long baseOffset;
  public static volatile long baseScale;
  public static volatile long slopeScale;
  public static volatile long slopeLimit;
  public static volatile long cubicBits;
  public static volatile long interpolationScale;
  public static volatile long interpolationDivisor;
  public static volatile long shiftedYScale;
  public static volatile long caveThreshold;
  public static volatile long caveCutoff;
  public static volatile long fallbackY;
  public static volatile long globalScale;
  public static volatile long zeroOrOne;
  public static volatile long tempScale;
  public static volatile long tempWeight;
  public static volatile long sinFrequency;
  public static volatile long sinAmplitude;
  public static volatile long caveScale;
  public static volatile long depthScale;
  public static volatile long depthOffset;
  public static volatile long depthFrequency;
  public static volatile long depthSinAmplitude;
  public static volatile long noiseOffsetA;
  public static volatile long noiseOffsetB;
  public static volatile long noiseOffsetC;
  public static volatile long depthDivisor;
  public static volatile long depthStep;
  public static volatile long wiggleScale;
  public static volatile long rootScale;
  public static volatile long rootPower;
  public static volatile long wiggleXScale;
  public static volatile long wiggleZScale;
  public static volatile long floorClamp;
  public static volatile long minClamp;
  public static volatile long caveScaleB;
  public static volatile long caveOffsetA;
  public static volatile long caveOffsetB;
  public static volatile long caveFrequencyA;
  public static volatile long caveFrequencyB;
  public static volatile long spaghettiRoughness;
  public static volatile long caveDivisor;
  public static volatile long caveWeight;
  public static volatile long caveLimit;
  public static volatile long rangeLowerBound;
  public static volatile long rangeEpsilon;
  public static volatile long oreLimitA;
  public static volatile long oreLimitB;
  public static volatile long oreMinDensity;
  public static volatile long oreChance;
  public static volatile long oreLowA;
  public static volatile long oreHighA;
  public static volatile long oreLowB;
  public static volatile long oreHighB;
  public static volatile long oreVeinThreshold;
  public static volatile long oreRawChance;
  public static volatile long densityScale;
  public static volatile long densityOffset;
  public static volatile long densityDivisor;
  public static volatile long densityCubicDivisor;
  public static volatile long densityClampLow;
  public static volatile long densityClampHigh;
  public static volatile long densitySlope;
  /**
   * defaultWeight is the only field given its value in its declaration; the static block assigns
   * the rest.
   */
  public static volatile long defaultWeight = (1527499774376945835L);

  /**
   * Runs once during class initialization, before any constructor body. Every decode elsewhere
   * happens at call time, so all of them read the values assigned here.
   */
  static
  {
    densitySlope = -393362251171746409L;
    densityClampHigh = -374952688149482483L;
    densityClampLow = -370449088522111987L;
    densityCubicDivisor = -8842115152118796905L;
    densityDivisor = -8830856153050370665L;
    densityOffset = 8827757985869344151L;
    densityScale = -390117735256671764L;
    oreRawChance = -7712758699673783297L;
    oreVeinThreshold = 3109161464066221301L;
    oreHighB = -6114210572788554507L;
    oreLowB = -6102554198514064139L;
    oreHighA = -6118714172415925003L;
    oreLowA = -6111561397768805131L;
    oreChance = -7712758699731511354L;
    oreMinDensity = 7280566605556813478L;
    oreLimitB = -1938301832097917124L;
    oreLimitA = 1937776377848204966L;
    rangeEpsilon = 3299003769112825796L;
    rangeLowerBound = 4160234743432141125L;
    caveLimit = -255304712371986446L;
    caveWeight = -282326310136209422L;
    caveDivisor = -491960687552988868L;
    spaghettiRoughness = -8738941367261916849L;
    caveFrequencyB = -8720947377919314447L;
    caveFrequencyA = -8723745778700301809L;
    caveOffsetB = 2058005189835836947L;
    caveOffsetA = 2056355217886312205L;
    caveScaleB = 3216959516940757394L;
    minClamp = 4133742223345178928L;
    floorClamp = -490688986709178488L;
    wiggleZScale = -469162067967415805L;
    wiggleXScale = -8748523035771414224L;
    rootPower = -8744300911120754384L;
    rootScale = -477494539245043542L;
    wiggleScale = -8742049111307069136L;
    depthStep = 5937553274388985939L;
    depthDivisor = 3310530613871283040L;
    noiseOffsetC = 5936571252536495310L;
    noiseOffsetB = 5932751496907754336L;
    noiseOffsetA = 5935003296721439584L;
    depthSinAmplitude = 9043199389494360488L;
    depthFrequency = 9073520764471815635L;
    depthOffset = 189122522083965352L;
    depthScale = 211640520220817832L;
    caveScale = -184676246987785816L;
    sinAmplitude = -336883563048269188L;
    sinFrequency = -304172408204878329L;
    tempWeight = -8884715655797470596L;
    tempScale = -8929751652071175556L;
    zeroOrOne = 8881984874179136124L;
    globalScale = -6457487218829930919L;
    fallbackY = -1119401536819001785L;
    caveCutoff = -3481821015709877832L;
    caveThreshold = 5733528984308644280L;
    shiftedYScale = -1441018458679368142L;
    interpolationDivisor = -5115880159538717855L;
    interpolationScale = -5073359845869364383L;
    cubicBits = -504194139965727903L;
    slopeLimit = -4279116334018382537L;
    slopeScale = -4284615682157633204L;
    baseScale = 4939752103209022775L;
    baseOffset = -4274828693735877505L;
    basePowerScale = -4285871733459438281L;
    maxClampValue = -4959159877751327433L;
    aquiferScale = -4942271379148688073L;
    aquiferFloor = 4264212159103448375L;
    aquiferLowerLimit = -4286153208436148937L;
    fluidSurfaceScale = -4963663477378697929L;
    fluidSurfaceOffset = -4945649078869215945L;
    veinDensityOffset = -2313650317371613740L;
    surfaceYMin = -6914077336730575404L;
    scratchDoubleBits = -2310040814689122175L;
    scratchFloatBits = -6920832737253761580L;
  }
}
