/*
 * Minecart that carries spawner logic and runs it every tick alongside normal cart movement. The
 * logic's trigger events are broadcast as entity events on this cart and fed back into the logic
 * by handleEntityEvent. Whether the server or client tick runs is fixed at construction, from the
 * level the cart was created in.
 */
package app.core;

public class SpawnerMinecart extends AbstractMinecart {
   private final SpawnerLogic effectHandler = new SpawnerLogic() {
      @Override
      public void onTriggerEvent(Level world, BlockPos pos, int eventId) {
         // eventId is cast to a byte, so only its low 8 bits are sent.
         world.broadcastEntityEvent(SpawnerMinecart.this, (byte)eventId);
      }
   };
   private final Runnable ticker;

   public SpawnerMinecart(EntityType<? extends SpawnerMinecart> type, Level world) {
      super(type, world);
      this.ticker = this.createTicker(world);
   }

   public SpawnerMinecart(Level world, double x, double y, double z) {
      super(EntityType.SPAWNER_MINECART, world, x, y, z);
      this.ticker = this.createTicker(world);
   }

   private Runnable createTicker(Level world) {
      // The choice is made once here, so tick() does not check the level type each time.
      return world instanceof ServerLevel ? () -> {
         this.effectHandler.serverTick((ServerLevel)world, this.blockPosition());
      } : () -> {
         this.effectHandler.clientTick(world, this.blockPosition());
      };
   }

   @Override
   public AbstractMinecart.MinecartType getMinecartType() {
      return AbstractMinecart.MinecartType.SPAWNER;
   }

   @Override
   public CachedBlockState getDefaultDisplayBlock() {
      return Blocks.spawner.defaultBlockState();
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      this.effectHandler.saveTo(this.level, this.blockPosition(), tag);
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      this.effectHandler.loadFrom(tag);
   }

   @Override
   public void handleEntityEvent(byte eventId) {
      this.effectHandler.handleEntityEvent(this.level, eventId);
   }

   @Override
   public void tick() {
      super.tick();
      // super.tick() moves the cart first, so the spawner acts at the cart's new block position.
      this.ticker.run();
   }

   public SpawnerLogic getHandler() {
      return this.effectHandler;
   }

   @Override
   public boolean isAlwaysTicking() {
      return true;
   }
}
