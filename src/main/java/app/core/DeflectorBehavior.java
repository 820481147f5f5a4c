package app.core;

public class DeflectorBehavior extends Block2 {
   private static final double SPEED_X = 0.13;
   private static final double SPEED_Y = 0.08;
   private static final double SPEED_Z = 0.05;
   private static final int MAX_DEFLECT_SPEED = 20;

   protected static final VoxelShape SHAPE
           = Block2.createShape(1.0D, 0.0D, 1.0D,
           15.0D,
           15.0D,
           15.0D);

   public DeflectorBehavior(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   /**
    * Whether the entity is of a type that gets the deflect sound and entity event.
    *
    * @param entity the entity to check
    * @return true for living entities, minecarts, primed fuses and boats
    */
   private static boolean isProjectile(Entity2 entity) {
      return entity instanceof LivingEntity
              || entity instanceof AbstractMinecart
              || entity instanceof PrimedFuse
              || entity instanceof Boat;
   }

   @Override
   public VoxelShape getShape(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public void onHurt(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float damage) {
      // Play deflection sound immediately
      entity.playSound(SoundEvents.DEFLECT_SOUND, 1.0F, 1.0F);

      // Broadcast entity event to nearby clients
      if (!level.clientSide) {
         // Event 54 is sent only from the server; the sound above plays on both sides.
         level.broadcastEntityEvent(entity, (byte) 54);
      }

      // The fall sound plays only when hurt returns true.
      if (entity.causeFallDamage(damage, 0.2F, DamageContext.DEFLECT)) {
         entity.playSound(soundType.getFallSound(),
                          soundType.getVolume() * 0.5F,
                          soundType.getPitch() * 0.75F);
      }
   }

   @Override
   public void onEntityCollision(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
      // Sparks and the criterion come first, then the velocity change, then the effects. super
      // runs afterwards whether or not the entity was deflected.
      if (shouldDeflect(pos, entity)) {
         spawnSparks(entity, pos);
         applyDeflectVelocity(entity);
         playDeflectEffects(level, entity);
      }
      super.onEntityCollision(state, level, pos, entity);
   }

   /**
    * Determines if an entity should be deflected by this block.
    *
    * @param pos the position of the block
    * @param entity the entity to check
    * @return true if the entity should be deflected
    */
   private boolean shouldDeflect(BlockPos pos, Entity2 entity) {
      if (entity.isSpectator()) {
         return false;
      }

      // Check if entity is above the deflector
      if (entity.getY() > (double) pos.getY() + 0.9375D - 1.0E-7D) {
         return false;
      }

      // Must be moving downward fast enough
      if (entity.getDeltaMovement().y >= -0.08D) {
         return false;
      }

      // Check horizontal distance from center
      final double dx = Math.abs((double) pos.getX() + 0.5D - entity.getX());
      final double dz = Math.abs((double) pos.getZ() + 0.5D - entity.getZ());
      // 0.4375 is half the shape's 14-wide footprint on the 16 scale, plus half the entity's
      // width. For example, a width of 0.6 gives 0.7375.
      final double limit = 0.4375D + (double) (entity.getBbWidth() / 2.0F);

      // True only when the entity's centre lies beyond that reach on X or Z. This means it is
      // against a side face rather than over the top. The 1.0E-7 lets an exact touch count.
      return (dx + 1.0E-7D) > limit || (dz + 1.0E-7D) > limit;
   }

   // Triggers the criterion for server players once every 20 game ticks.
   private void spawnSparks(Entity2 entity, BlockPos pos) {
      if (entity instanceof ServerPlayer && entity.level.getGameTime() % 20L == 0L) {
         Criteria.SLIDE_DOWN_BLOCK.trigger((ServerPlayer) entity, entity.level.getBlockState(pos));
      }
   }

   /**
    * Applies deflection velocity to the entity.
    *
    * @param entity the entity to deflect
    */
   private void applyDeflectVelocity(Entity2 entity) {
      Vec32 velocity = entity.getDeltaMovement();
      if (velocity.y < -0.13D) {
         // Scales all three axes by the same factor, so the direction is kept while the fall is
         // capped at -0.05. For example, a y of -0.5 gives a scale of 0.1, which also cuts
         // horizontal speed to a tenth.
         double scale = -0.05D / velocity.y;
         entity.setDeltaMovement(new Vec32(velocity.x * scale, -0.05D, velocity.z * scale));
      } else {
         // Between -0.13 and -0.08, horizontal speed is kept and only y is set to -0.05.
         entity.setDeltaMovement(new Vec32(velocity.x, -0.05D, velocity.z));
      }
      entity.markVelocityChanged();
   }

   /**
    * Plays sound and effects for projectile deflection.
    *
    * @param level the world/level
    * @param entity the entity being deflected
    */
   private void playDeflectEffects(Level level, Entity2 entity) {
      if (isProjectile(entity)) {
         // Occasionally play the deflect sound
         if (level.random.nextInt(5) == 0) {
            entity.playSound(SoundEvents.DEFLECT_SOUND, 1.0F, 1.0F);
         }

         // Occasionally broadcast entity event 53 from the server
         if (!level.clientSide && level.random.nextInt(5) == 0) {
            level.broadcastEntityEvent(entity, (byte) 53);
         }
      }
   }

   /**
    * Spawns 5 block particles at the entity.
    *
    * @param entity the entity to spawn particles at
    */
   public static void spawnSmallParticles(final Entity2 entity) {
      spawnParticles(entity, 5);
   }

   /**
    * Spawns 10 block particles at the entity.
    *
    * @param entity the entity to spawn particles at
    */
   public static void spawnLargeParticles(final Entity2 entity) {
      spawnParticles(entity, 10);
   }

   /**
    * Spawns block particles at an entity's position on the client side.
    *
    * @param entity the entity to spawn particles at
    * @param count the number of particles to spawn
    */
   private static void spawnParticles(final Entity2 entity, final int count) {
      // Does nothing on the server.
      if (entity.level.clientSide) {
         // The particles always use the honey block's appearance, whatever block triggered them.
         final CachedBlockState blockState = Blocks.honeyBlock.defaultBlockState();

         for (int i = 0; i < count; ++i) {
            entity.level.addParticle(new TargetArgument(ParticleTypes.BLOCK, blockState),
                                     entity.getX(), entity.getY(), entity.getZ(),
                                     0, 0, 0);
         }
      }
   }
}
