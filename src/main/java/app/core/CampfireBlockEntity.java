/*
 * Cooks up to four single items, each slot paired by index with a progress counter and a
 * total-time counter. The static tick advances every occupied slot and, when one reaches its
 * total, shows the recipe result in a particle burst and empties the slot; cooldown winds progress
 * back down. addItem fills the first free slot and syncs, while load and saveAdditional persist
 * the items and both counter arrays.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public class CampfireBlockEntity extends BlockEntityBase implements Resettable {
   private static final int SLOT_COUNT = 4;
   private static final int MAX_ITEMS = 2;
   private final DefaultedList<ItemStack> items = DefaultedList.filled(SLOT_COUNT, ItemStack.EMPTY);
   private final int[] cookingProgress = new int[SLOT_COUNT];
   private final int[] cookingTotalTime = new int[SLOT_COUNT];

   public CampfireBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.CAMPFIRE, pos, state);
   }

   /**
    * Progress rises by one per call for each occupied slot, so an item added with cookTime 30
    * finishes on the 30th call. Any occupied slot sets dirty, whether or not it finished.
    */
   public static void tick(Level world, BlockPos pos, CachedBlockState blockState, CampfireBlockEntity entity) {
      boolean dirty = false;
      for(int i = 0; i < entity.items.size(); ++i) {
         ItemStack stack = entity.items.get(i);
         if (!stack.isEmpty()) {
            dirty = true;
            ++entity.cookingProgress[i];
            if (entity.cookingProgress[i] >= entity.cookingTotalTime[i]) {
               SlotContainer inventory = new SlotContainer(stack);
               // The result only feeds the particle burst. The slot is emptied either way, and
               // when no campfire recipe matches, orElse passes the original stack instead.
               ItemStack result = world.getRecipeManager()
                       .getRecipeFor(RecipeType.CAMPFIRE_COOKING, inventory, world)
                       .map(recipe -> recipe.assemble(inventory))
                       .orElse(stack);
               ParticleSpawner.spawnParticleBurst(world, pos.getX(), pos.getY(), pos.getZ(), result);
               entity.items.set(i, ItemStack.EMPTY);
               world.sendBlockUpdated(pos, blockState, blockState, 3);
            }
         }
      }
      if(dirty) {
         applyLevelState(world, pos, blockState);
      }
   }

   /**
    * Lowers each positive counter by 2, clamped to 0..total: 5 of 30 becomes 3, and 1 becomes 0
    * rather than -1. Slots already at 0 don't mark the block busy.
    */
   public static void cooldown(Level world, BlockPos pos, CachedBlockState blockState, CampfireBlockEntity entity) {
      boolean busy = false;
      for(int i = 0; i < entity.items.size(); ++i) {
         if (entity.cookingProgress[i] > 0) {
            busy = true;
            entity.cookingProgress[i] = MathHelper.clamp(entity.cookingProgress[i] - 2, 0, entity.cookingTotalTime[i]);
         }
      }
      if(busy) {
         applyLevelState(world, pos, blockState);
      }
   }

   public static void animateTick(Level world, BlockPos pos, CachedBlockState blockState, CampfireBlockEntity entity) {
      Random random = world.random;

      if (random.nextFloat() < Float.intBitsToFloat((int)(CHANCE_A ^ 0xFA11567511F8994AL))) {
         // The bound is redrawn on each check, but since it is always 2 or 3 the loop runs two or
         // three times.
         for(int i = 0; i < random.nextInt(2) + 2; ++i) {
            CrystalBlock2.spawnParticles(world, pos, blockState.getValue(CrystalBlock2.INVERTED), false);
         }
      }

      int facingY = blockState.getValue(CrystalBlock2.FACING).get2DDataValue();

      for(int i = 0; i < entity.items.size(); ++i) {
         ItemStack stack = entity.items.get(i);

         if (!stack.isEmpty() && random.nextFloat() < Float.intBitsToFloat((int)(CHANCE_B ^ 0xFA11567511F8994AL))) {
            // Rotates the slot by the block's facing value: slot 3 with facing 2 gives floorMod(5,
            // 4) = 1, so the result always stays in 0..3.
            Direction dir = Direction.from2DDataValue(Math.floorMod(i + facingY, SLOT_COUNT));

            // From a fixed offset inside the block, each slot moves back along its direction and
            // sideways along the clockwise direction by the same amount, so each slot smokes at a
            // different spot.
            final double particleX = pos.getX() + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0xFA11567511F8994AL) - dir.getStepX() * Float.intBitsToFloat((int)(SPEED_SCALE ^ 0xFA11567511F8994AL)) + dir.getClockWise().getStepX() * Float.intBitsToFloat((int)(SPEED_SCALE ^ 0xFA11567511F8994AL));
            final double particleY = pos.getY() + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0xFA11567511F8994AL);
            final double particleZ = pos.getZ() + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0xFA11567511F8994AL) - dir.getStepZ() * Float.intBitsToFloat((int)(SPEED_SCALE ^ 0xFA11567511F8994AL)) + dir.getClockWise().getStepZ() * Float.intBitsToFloat((int)(SPEED_SCALE ^ 0xFA11567511F8994AL));

            for (int j = 0; j < 4; ++j) {
               world.addParticle(ParticleTypes.SMOKE, particleX, particleY, particleZ, 0.0D, Double.longBitsToDouble(PARTICLE_SPEED ^ 0xFA11567511F8994AL), 0.0D);
            }
         }
      }
   }

   public DefaultedList<ItemStack> getItems() {
      return this.items;
   }

   @Override
   public void load(NbtCompound tag) {
      super.load(tag);
      this.items.clear();
      InventoryHelper.loadItems(tag, this.items);
      // Each array is read only when its key holds type 11; otherwise the counters keep their
      // values. A shorter array fills just the leading slots, so two entries set slots 0 and 1,
      // and a longer one is cut to four.
      if (tag.hasTagOfType("CookingTimes", 11)) {
         int[] times = tag.getIntArray("CookingTimes");
         System.arraycopy(times, 0, this.cookingProgress, 0, Math.min(this.cookingTotalTime.length, times.length));
      }

      if (tag.hasTagOfType("CookingTotalTimes", 11)) {
         int[] totals = tag.getIntArray("CookingTotalTimes");
         System.arraycopy(totals, 0, this.cookingTotalTime, 0, Math.min(this.cookingTotalTime.length, totals.length));
      }

   }

   @Override
   protected void saveAdditional(NbtCompound tag) {
      super.saveAdditional(tag);
      InventoryHelper.saveItemsWithFlag(tag, this.items, true);
      tag.setIntArray("CookingTimes", this.cookingProgress);
      tag.setIntArray("CookingTotalTimes", this.cookingTotalTime);
   }

   @Override
   public BlockEntityDataPacket getUpdatePacket() {
      return BlockEntityDataPacket.of(this);
   }

   /**
    * Holds the items only; the cooking counters are not sent in this tag.
    */
   @Override
   public NbtCompound getUpdateTag() {
      NbtCompound tag = new NbtCompound();
      InventoryHelper.saveItemsWithFlag(tag, this.items, true);
      return tag;
   }

   /**
    * Returns empty when every slot holds an item. Otherwise it looks up a recipe for the given
    * stack alone, which reads level, so level must be set.
    */
   public Optional<CampfireCookingRecipe> getMatchingRecipe(ItemStack stack) {
      return this.items.stream().noneMatch(ItemStack::isEmpty)
              ? Optional.empty()
              : this.level.getRecipeManager().getRecipeFor(RecipeType.CAMPFIRE_COOKING, new SlotContainer(stack), this.level);
   }

   /**
    * Puts one item split from stack into the first empty slot, with progress 0 and total cookTime,
    * then syncs. When all slots are full it returns false without touching stack.
    */
   public boolean addItem(ItemStack stack, int cookTime) {
      for(int i = 0; i < this.items.size(); ++i) {
         if (this.items.get(i).isEmpty()) {
            this.cookingTotalTime[i] = cookTime;
            this.cookingProgress[i] = 0;
            this.items.set(i, stack.split(1));
            this.updateAndSync();
            return true;
         }
      }
      return false;
   }

   private void updateAndSync() {
      this.tick();
      this.getLevel().sendBlockUpdated(this.getPos(), this.getBlockState(), this.getBlockState(), 3);
   }

   @Override
   public void reset() {
      // Only the items are cleared; the counter arrays keep their values until addItem overwrites
      // a slot.
      this.items.clear();
   }

   public void onContentChanged() {
      if (this.level != null) {
         this.updateAndSync();
      }
   }

   /** Called when the fire is put out: syncs the contents. */
   public void onExtinguished() {
      this.onContentChanged();
   }

   // Masked constants, unmasked with XOR where they are read
   public static volatile long CHANCE_A;
   public static volatile long CHANCE_B;
   public static volatile long SPEED_SCALE;
   public static volatile long PARTICLE_OFFSET;
   public static volatile long PARTICLE_SPEED;
   static {
      PARTICLE_SPEED = -4228541156729212746L;
      PARTICLE_OFFSET = -4183467518037812918L;
      SPEED_SCALE = -427465428317988534L;
      CHANCE_B = -427465428311976569L;
      CHANCE_A = -427465428372431132L;
   }
}
