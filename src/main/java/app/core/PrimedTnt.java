/*
 * TNT minecart that can explode in several ways. It blows up when its fuse runs out, when it moves
 * fast enough, when hit by a grounded arrow, after a long enough fall, or after being destroyed by
 * an explosion, a projectile or high speed. The fuse is -1 while unlit, counts down once per tick
 * while positive, and triggers at 0. It is stored XORed with a random key. Tuning numbers come
 * from seed fields combined in the static initializer and turned into double or float bits at each
 * use. scheduleExplosion acts only on the server, scales power by a capped speed and removes the
 * cart.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class PrimedTnt extends AbstractMinecart {
   private static final byte fuseIgniteId = 10;
   private static final long fuseKey = ThreadLocalRandom.current().nextLong();
   // fuse ticks, kept XOR-masked with fuseKey
   private int fuse = (int)(0 ^ fuseKey);
   public static volatile long seedI;
   public static volatile long seedG;
   public static volatile long seedL;
   public static volatile long seedH;
   public static volatile long seedD;
   public static volatile long seedC;
   public static volatile long scaleKey;
   public static volatile long powerKey;
   public static volatile long spreadKey;
   public static volatile long knockbackKey;
   public static volatile long maxRangeKey;
   public static volatile long triggerKey;
   public static volatile long blastKey;
   public static volatile long fuseStartKey;
   public static volatile long seedB;
   public static volatile long seedA;

   public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
      super(type, level);
      // -1 marks the cart as unlit, since isIgnited tests fuse > -1.
      writeFuse(this, -1);
   }

   public PrimedTnt(Level level, double x, double y, double z) {
      super(EntityType.TNT_MINECART, level, x, y, z);
      writeFuse(this, -1);
   }

   @Override
   public AbstractMinecart.MinecartType getMinecartType() {
      return AbstractMinecart.MinecartType.TNT;
   }

   @Override
   public CachedBlockState getDefaultDisplayBlock() {
      return Blocks.tnt.defaultBlockState();
   }

   @Override
   public void tick() {
      super.tick();
      // After ignite sets 80, the fuse counts down from 80 to 0 over 80 ticks, and the next tick
      // explodes. That is about 81 ticks after lighting.
      if (readFuse(this) > 0) {
         writeFuse(this, readFuse(this) - 1);
         // Smoke rises at a height offset decoded from blastKey while the fuse burns.
         this.level.addParticle(ParticleTypes.SMOKE, this.getX(), this.getY() + Double.longBitsToDouble(blastKey ^ 0x58c2b1ed29dea4fcL), this.getZ(), 0.0D, 0.0D, 0.0D);
      } else if (readFuse(this) == 0) {
         this.scheduleExplosion(this.getDeltaMovement().lengthSquared());
      }

      if (Entity2.isMoving(this)) {
         double speedSqr = this.getDeltaMovement().lengthSquared();
         // Independent of the fuse, reaching the squared-speed threshold decoded from fuseStartKey
         // explodes the cart.
         if (speedSqr >= Double.longBitsToDouble(fuseStartKey ^ 0x58c2b1ed29dea4fcL)) {
            this.scheduleExplosion(speedSqr);
         }
      }

   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      if (source.getDirectEntity() instanceof AbstractArrow) {
         AbstractArrow projectile = (AbstractArrow)source.getDirectEntity();
         // Only arrows already lodged in the ground trigger this, and the power scales with their
         // horizontal squared speed.
         if (AbstractArrow.isInGround(projectile)) {
            this.scheduleExplosion(projectile.getDeltaMovement().horizontalLengthSquared());
         }
      }

      return super.hurt(source, amount);
   }

   @Override
   public void destroy(DamageContext source) {
      double speedSqr = this.getDeltaMovement().lengthSquared();
      // Destruction that is not an explosion, not a projectile and below the speed threshold
      // breaks the cart normally, dropping TNT when DO_TNT_DROPS is on. Any other destruction
      // lights an unlit cart instead.
      if (!source.isExplosion() && !source.isProjectile() && !(speedSqr >= Double.longBitsToDouble(triggerKey ^ 0x18f9a2f3223666beL))) {
         super.destroy(source);
         if (!source.isProjectile() && this.level.getGameRules().getBoolean(GameRules.DO_TNT_DROPS)) {
            this.spawnAtLocation(Blocks.tnt);
         }
      } else if (readFuse(this) < 0) {
         this.ignite();
         // ignite first sets 80 and broadcasts, then this overwrites it with two rolls of 0–19,
         // giving a fuse of 0 to 38. A 0 explodes on the next tick.
         writeFuse(this, this.random.nextInt(20) + this.random.nextInt(20));
      }

   }

   protected void scheduleExplosion(double speedSqr) {
      if (!this.level.isClientSide) {
         // The input is squared, so sqrt gives back the speed. That speed is capped at the value
         // decoded from maxRangeKey. Power is the knockbackKey value plus a random factor in [0,1)
         // times the spreadKey value times the capped speed.
         double speed = Math.sqrt(speedSqr);
         if (speed > Double.longBitsToDouble(maxRangeKey ^ 0xd5809e4a76a944c1L)) {
            speed = Double.longBitsToDouble(maxRangeKey ^ 0xd5809e4a76a944c1L);
         }

         this.level.explode(this, this.getX(), this.getY(), this.getZ(), (float)(Double.longBitsToDouble(knockbackKey ^ 0xd5809e4a76a944c1L) + this.random.nextDouble() * Double.longBitsToDouble(spreadKey ^ 0xd5809e4a76a944c1L) * speed), Explosion.BlockInteraction.BREAK);
         // The cart is discarded right after exploding. On the client this whole method does
         // nothing.
         this.discard();
      }

   }

   @Override
   public boolean causeFallDamage(float distance, float multiplier, DamageContext source) {
      if (distance >= Float.intBitsToFloat((int)(powerKey ^ 0x7b2b81e1f743543cL))) {
         // The ratio is squared here and square-rooted in scheduleExplosion, so the effective
         // speed is distance divided by the scaleKey value.
         float scaled = distance / Float.intBitsToFloat((int)(scaleKey ^ 0x7b2b81e1f743543cL));
         this.scheduleExplosion(scaled * scaled);
      }

      return super.causeFallDamage(distance, multiplier, source);
   }

   @Override
   public void onPlayerStanding(int x, int y, int z, boolean powered) {
      // Only lights the cart when the flag is true and it is still unlit. A burning fuse is not
      // reset.
      if (powered && readFuse(this) < 0) {
         this.ignite();
      }

   }

   @Override
   public void handleEntityEvent(byte event) {
      // Event 10 is what ignite broadcasts, so clients run ignite to set their own fuse. On the
      // client, ignite skips the broadcast and the sound.
      if (event == 10) {
         this.ignite();
      } else {
         super.handleEntityEvent(event);
      }

   }

   public void ignite() {
      writeFuse(this, 80);
      if (!this.level.isClientSide) {
         this.level.broadcastEntityEvent(this, (byte)10);
         if (!this.isSilent()) {
            this.level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
         }
      }

   }

   public int getFuse() {
      return readFuse(this);
   }

   public boolean isIgnited() {
      return readFuse(this) > -1;
   }

   @Override
   public float getBlastResistance(Explosion explosion, WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, FluidState fluid, float resistance) {
      // While lit, a block tagged TNT_RESISTANT, or one with such a block above it, gets zero
      // resistance. Otherwise the default applies.
      return this.isIgnited() && (state.is(BlockTags3.TNT_RESISTANT) || blockGetter.getStateAt(pos.above()).is(BlockTags3.TNT_RESISTANT)) ? 0.0F : super.getBlastResistance(explosion, blockGetter, pos, state, fluid, resistance);
   }

   @Override
   public boolean shouldExplode(Explosion explosion, WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, float power) {
      // While lit, those same tagged blocks, or blocks under them, are kept from breaking. When
      // unlit, the superclass decides.
      return (!this.isIgnited() || !state.is(BlockTags3.TNT_RESISTANT) && !blockGetter.getStateAt(pos.above()).is(BlockTags3.TNT_RESISTANT)) && super.shouldExplode(explosion, blockGetter, pos, state, power);
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Without a TNTFuse tag of type 99, the -1 set by the constructor stays.
      if (tag.hasTagOfType("TNTFuse", 99)) {
         writeFuse(this, tag.getInt("TNTFuse"));
      }

   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // The unmasked fuse is saved because the key changes on every run.
      tag.setInt("TNTFuse", readFuse(this));
   }

   public static int readFuse(PrimedTnt tnt) {
      return (int)(tnt.fuse ^ fuseKey);
   }

   public static void writeFuse(PrimedTnt tnt, int value) {
      // All writes go through here so the field always holds the value XORed with fuseKey.
      tnt.fuse = (int)(value ^ fuseKey);
   }

   static {
      seedI = -6630502148742735306L;
      seedA = -6656386710823658954L;
      seedB = -2043278997947590540L;
      seedG = 5858504491767069195L;
      seedL = 3360132598483286539L;
      seedH = 5857378591860226571L;
      seedD = -4615475620889728266L;
      seedC = -4615475620912796938L;
      // Each key is its seed XORed with one shared constant. Each use then XORs it again with a
      // per-key constant before reading the bits as a number.
      scaleKey = seedC ^ 0xc4d90881dc673ecaL;
      powerKey = seedD ^ 0xc4d90881dc673ecaL;
      spreadKey = seedL ^ 0xc4d90881dc673ecaL;
      knockbackKey = seedH ^ 0xc4d90881dc673ecaL;
      maxRangeKey = seedG ^ 0xc4d90881dc673ecaL;
      triggerKey = seedB ^ 0xc4d90881dc673ecaL;
      fuseStartKey = seedA ^ 0xc4d90881dc673ecaL;
      blastKey = seedI ^ 0xc4d90881dc673ecaL;
   }
}
