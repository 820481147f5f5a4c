/*
 * Carver that, in chunks picked by chance, cuts a random number of winding tunnels that start at
 * random points in the chunk. About one tunnel start in four also gets a wide room. growBranch
 * walks a path one unit step at a time, steers yaw and pitch with rates that decay and get random
 * jitter, and carves ellipsoids along the way. At one random step it splits into two child
 * branches. isWithinBounds is the per-point test handed to each carve. Tuning factors are long bit
 * patterns in static volatile fields, turned into floats or doubles at each use.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.function.Function;

public class WindingFeature extends WorldCarver<DiskFeatureConfig2> {
 public WindingFeature(Codec<DiskFeatureConfig2> codec) {
    super(codec);
 }

 @Override
 public boolean isStartChunk(DiskFeatureConfig2 conf, Random random) {
    // The comparison is inclusive, so a probability of 1 always starts a carve.
    return random.nextFloat() <= conf.probability;
 }

 @Override
 public boolean carve(CarvingContext ctx, DiskFeatureConfig2 conf, BaseChunk chunk, Function<BlockPos, Biome> biomeFunction, Random r, Aquifer aquifer, ChunkPos pos, Placement placement) {
    // sectionToBlockCoord multiplies by 16, so a range of 8 gives 15 sections, which is 240
    // blocks. This is the base branch length.
    int i = SectionPos.sectionToBlockCoord(this.getRange() * 2 - 1);
    // The three nested nextInt calls skew the count toward small values. With a segment count of
    // 15, the result is 0 to 14, and 0 means no tunnels at all.
    int j = r.nextInt(r.nextInt(r.nextInt(this.getSegmentCount()) + 1) + 1);

    for(int k = 0; k < j; ++k) {
       double d = (double)pos.getBlockX(r.nextInt(16));
       double e = conf.height.sample(r, ctx);
       double f = (double)pos.getBlockZ(r.nextInt(16));
       double g = (double)conf.horizontalRadiusMultiplier.sample(r);
       double h = (double)conf.verticalRadiusMultiplier.sample(r);
       double l = (double)conf.floorLevel.sample(r);
       // The test ignores its context argument and uses the floor level l that was sampled for
       // this tunnel.
       WorldCarver.CarveTest carverDebugConfig = (ctx2, m, n, o, p) -> {
          return isWithinBounds(m, n, o, l);
       };
       int q = 1;
       // One start in four gets a room and 0 to 3 extra branches, so q is between 1 and 4.
       if (r.nextInt(4) == 0) {
          double s = (double)conf.yScale.sample(r);
          float t = 1.0F + r.nextFloat() * Float.intBitsToFloat((int)(radiusScaleBits ^ 0xC14BA18108DBF080L));
          spawnBranch(ctx, conf, chunk, biomeFunction, aquifer, d, e, f, t, s, placement, carverDebugConfig);
          q += r.nextInt(4);
       }

       for(int t = 0; t < q; ++t) {
          float u = r.nextFloat() * Float.intBitsToFloat((int)(spreadBits ^ 0xC14BA18108DBF080L));
          float v = (r.nextFloat() - Float.intBitsToFloat((int)(tiltBits ^ 0xC14BA18108DBF080L))) / Float.intBitsToFloat((int)(fractionBits ^ 0xC14BA18108DBF080L));
          float w = this.sampleRadius(r);
          // The length lies between i - i/4 + 1 and i, so i = 240 gives 181 to 240. i must be at
          // least 4 because nextInt(0) throws.
          int x = i - r.nextInt(i / 4);
          int y = 0;
          // Each branch gets its own seed from r, so its path depends only on that seed and its
          // arguments.
          growBranch(ctx, conf, chunk, biomeFunction, r.nextLong(), aquifer, d, e, f, g, h, w, u, v, 0, x, this.getStepScale(), placement, carverDebugConfig);
       }
    }

    return true;
 }

 protected int getSegmentCount() {
    return 15;
 }

 protected float sampleRadius(Random r) {
    // The base radius lies in [0, 3).
    float f = r.nextFloat() * 2.0F + r.nextFloat();
    // One radius in ten is enlarged by a random factor.
    if (r.nextInt(10) == 0) {
       f *= r.nextFloat() * r.nextFloat() * Float.intBitsToFloat((int)(noiseBits ^ 0x80041B0FE915724L)) + 1.0F;
    }

    return f;
 }

 protected double getStepScale() {
    return 1.0D;
 }

 protected void spawnBranch(CarvingContext ctx, DiskFeatureConfig2 conf, BaseChunk chunk, Function<BlockPos, Biome> lookup, Aquifer aquifer, double x, double y, double z, float f, double d, Placement placement, WorldCarver.CarveTest carverDebugConfig) {
    // The room radius is a base offset plus a sine term scaled by f. The vertical radius below is
    // also multiplied by d.
    double e = Double.longBitsToDouble(baseOffsetBits ^ 0x7A46030E3A0070FCL) + MathHelper.sin(Float.intBitsToFloat((int)(amplitudeBits ^ 0x7A46030E3A0070FCL))) * f;
    this.carveEllipsoid(ctx, conf, chunk, lookup, aquifer, x + 1D, y, z, e, e * d, placement, carverDebugConfig);
 }

 protected void growBranch(CarvingContext ctx, DiskFeatureConfig2 conf, BaseChunk chunk, Function<BlockPos, Biome> lookup, long seed, Aquifer aquifer, double x, double y, double z, double d, double e, float f, float g, float h, int i, int j, double k, Placement placement, WorldCarver.CarveTest carverDebugConfig) {
    
    Random r = new Random(seed);
    // The split step falls in [j/4, j/4 + j/2), so j = 200 gives 50 to 149. Children start at step
    // o, so when l is below i there is no split.
    int l = r.nextInt(j / 2) + j / 4;
    // One branch in six uses the steep pitch-decay factor instead of the normal one.
    boolean bl = r.nextInt(6) == 0;
    float m = 0.0F;
    float n = 0.0F;

    for(int o = i; o < j; ++o) {
       // The radius p swells along the path through the sine of o/j scaled by f. q also applies k
       // for vertical squash.
       double p = Double.longBitsToDouble(drawBits ^ 0x1604B1AB9282D06EL) + (double)(MathHelper.sin(Float.intBitsToFloat((int)(WindingFeature.strideBits ^ 0x1604B1AB9282D06EL)) * (float)o / (float)j) * f);
       double q = p * k;
       // Takes a unit step in the direction set by yaw g and pitch h.
       float cosPitch = MathHelper.cos(h);
       x += (double)(MathHelper.cos(g) * cosPitch);
       y += (double)MathHelper.sin(h);
       z += (double)(MathHelper.sin(g) * cosPitch);
       h *= bl ? Float.intBitsToFloat((int)(WindingFeature.steepBits ^ 0x1604B1AB9282D06EL)) : Float.intBitsToFloat((int)(decayBits ^ 0x1604B1AB9282D06EL));
       h += n * Float.intBitsToFloat((int)(swayBits ^ 0x1604B1AB9282D06EL));
       g += m * Float.intBitsToFloat((int)(swayBits ^ 0x1604B1AB9282D06EL));
       // n and m are the pitch and yaw change rates. They are damped and then jittered each step,
       // so turns stay smooth.
       n *= Float.intBitsToFloat((int)(driftBits ^ 0x1604B1AB9282D06EL));
       m *= Float.intBitsToFloat((int)(WindingFeature.turnBits ^ 0x1604B1AB9282D06EL));
       n += (r.nextFloat() - r.nextFloat()) * r.nextFloat() * 2.0F;
       m += (r.nextFloat() - r.nextFloat()) * r.nextFloat() * Float.intBitsToFloat((int)(WindingFeature.bendBits ^ 0x1604B1AB9282D06EL));
       // The split happens only at step l and only when f > 1. The two children turn opposite ways
       // from g, keep j and use k = 1.0, and the parent branch stops.
       if (o == l && f > 1.0F) {
          this.growBranch(ctx, conf, chunk, lookup, r.nextLong(), aquifer, x, y, z, d, e, r.nextFloat() * Float.intBitsToFloat((int)(widthBits ^ 0x1604B1AB9282D06EL)) + Float.intBitsToFloat((int)(widthBits ^ 0x1604B1AB9282D06EL)), g - (Float.intBitsToFloat((int)(jitterBits ^ 0x1604B1AB9282D06EL))), h / Float.intBitsToFloat((int)(lengthKeyBits ^ 0x1604B1AB9282D06EL)), o, j, 1.0D, placement, carverDebugConfig);
          this.growBranch(ctx, conf, chunk, lookup, r.nextLong(), aquifer, x, y, z, d, e, r.nextFloat() * Float.intBitsToFloat((int)(widthBits ^ 0x1604B1AB9282D06EL)) + Float.intBitsToFloat((int)(widthBits ^ 0x1604B1AB9282D06EL)), g + (Float.intBitsToFloat((int)(jitterBits ^ 0x1604B1AB9282D06EL))), h / Float.intBitsToFloat((int)(lengthKeyBits ^ 0x1604B1AB9282D06EL)), o, j, 1.0D, placement, carverDebugConfig);
          return;
       }

       // Three steps in four carve; the skipped steps leave gaps along the tunnel.
       if (r.nextInt(4) != 0) {
          // The branch ends as soon as isInRange is false for the current step and position.
          if (!isInRange(chunk.getPos(), x, z, o, j, f)) {
             return;
          }

          this.carveEllipsoid(ctx, conf, chunk, lookup, aquifer, x, y, z, p * d, q * e, placement, carverDebugConfig);
       }
    }

 }


 private static boolean isWithinBounds(double x, double y, double z, double floorLevel) {
    // Returns true for points at or below floorLevel. Above it, true only when x*x+y*y+z*z >= 1,
    // so (0.5, 0.5, 0.5) gives 0.75 and false.
    if (y <= floorLevel) {
       return true;
    } else {
       return x * x + y * y + z * z >= 1.0D;
    }
 }

 /**
  * Only lengthKeyBits is set in its declaration; the static block below sets all the others.
  */
 public static volatile long jitterBits,widthBits,bendBits,turnBits,driftBits,swayBits,decayBits,steepBits,strideBits, drawBits,amplitudeBits,baseOffsetBits,noiseBits,fractionBits,tiltBits,spreadBits,radiusScaleBits,lengthKeyBits = 1586588320274763886L;

 static {
    jitterBits = 1586588319646212021L;
    widthBits = 1586588319649812590L;
    bendBits = 1586588320262180974L;
    turnBits = 1586588319654006894L;
    driftBits = 1586588319656228360L;
    swayBits = 1586588319679913123L;
    decayBits = 1586588319652897629L;
    steepBits = 1586588319656531313L;
    strideBits = 1586588320275357621L;
    drawBits = 3025488400141701230L;
    amplitudeBits = 8810733079758470951L;
    baseOffsetBits = 5025457593829585148L;
    noiseBits = 576532979674863396L;
    fractionBits = -4518340224499322752L;
    tiltBits = -4518340224776146816L;
    spreadBits = -4518340224504103077L;
    radiusScaleBits = -4518340224503517056L;
 }
}
