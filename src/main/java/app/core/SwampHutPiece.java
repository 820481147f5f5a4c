/*
 * Builds a small raised hut of spruce planks on oak log posts, with a roof edged in stairs, and
 * adds one witch and one cat. Two flags record whether each mob has been added. They are saved to
 * and restored from NBT under "Witch" and "Cat", so a reloaded piece does not add them again.
 * postProcess builds nothing unless placeOnAverageHeight succeeds, and each mob is added only when
 * its spot lies inside the box being processed.
 */
package app.core;

import java.util.Random;

public class SwampHutPiece extends SizedStructurePiece {
   /**
    * Set only once the witch's spot has been inside a processed box; later postProcess calls then
    * skip the witch.
    */
   private boolean hasWitch;
   private boolean hasCat;
   // Encoded spawn offsets, decoded by XOR at use.
   public static volatile long WITCH_OFFSET_KEY;
   public static volatile long CAT_OFFSET_KEY = -7991936738181217141L;

   static {
      WITCH_OFFSET_KEY = 4391546520987861372L;
   }

   public SwampHutPiece(Random random, int x, int z) {
      // New pieces start at y 64 with a 7 by 7 by 9 size and an orientation picked from random.
      super(StructurePieceType.SWAMPLAND_HUT, x, 64, z, 7, 7, 9, randomOrientation(random));
   }

   /**
    * Restores both spawn flags so mobs already added are not added again.
    */
   public SwampHutPiece(NbtCompound tag) {
      super(StructurePieceType.SWAMPLAND_HUT, tag);
      this.hasWitch = tag.getBoolean("Witch");
      this.hasCat = tag.getBoolean("Cat");
   }

   @Override
   protected void saveAdditional(WorldContext context, NbtCompound tag) {
      super.saveAdditional(context, tag);
      // Writes the same keys the tag constructor reads.
      tag.setBoolean("Witch", this.hasWitch);
      tag.setBoolean("Cat", this.hasCat);
   }

   @Override
   public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
      // If placeOnAverageHeight returns false, nothing is built and no mob is added during this
      // call.
      if (this.placeOnAverageHeight(level, box, 0)) {
         // Floor at y 1, roof deck at y 4, porch at z 0, then the walls between y 2 and 3.
         this.generateBox(level, box, 1, 1, 1, 5, 1, 7, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 1, 4, 2, 5, 4, 7, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 2, 1, 0, 4, 1, 0, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 2, 2, 2, 3, 3, 2, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 1, 2, 3, 1, 3, 6, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 5, 2, 3, 5, 3, 6, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         this.generateBox(level, box, 2, 2, 7, 4, 3, 7, Blocks.sprucePlanks.defaultBlockState(), Blocks.sprucePlanks.defaultBlockState(), false);
         // Four oak log posts stand at x 1 and 5, z 2 and 7, running from y 0 to 3.
         this.generateBox(level, box, 1, 0, 2, 1, 3, 2, Blocks.oakLog.defaultBlockState(), Blocks.oakLog.defaultBlockState(), false);
         this.generateBox(level, box, 5, 0, 2, 5, 3, 2, Blocks.oakLog.defaultBlockState(), Blocks.oakLog.defaultBlockState(), false);
         this.generateBox(level, box, 1, 0, 7, 1, 3, 7, Blocks.oakLog.defaultBlockState(), Blocks.oakLog.defaultBlockState(), false);
         this.generateBox(level, box, 5, 0, 7, 5, 3, 7, Blocks.oakLog.defaultBlockState(), Blocks.oakLog.defaultBlockState(), false);
         this.placeBlock(level, Blocks.oakFence.defaultBlockState(), 2, 3, 2, box);
         this.placeBlock(level, Blocks.oakFence.defaultBlockState(), 3, 3, 7, box);
         // Air placed over wall planks at y 3 opens gaps in the side walls; the potted mushroom
         // fills one of them.
         this.placeBlock(level, Blocks.air.defaultBlockState(), 1, 3, 4, box);
         this.placeBlock(level, Blocks.air.defaultBlockState(), 5, 3, 4, box);
         this.placeBlock(level, Blocks.air.defaultBlockState(), 5, 3, 5, box);
         this.placeBlock(level, Blocks.pottedRedMushroom.defaultBlockState(), 1, 3, 5, box);
         this.placeBlock(level, Blocks.craftingTable.defaultBlockState(), 3, 2, 6, box);
         this.placeBlock(level, Blocks.cauldron.defaultBlockState(), 4, 2, 6, box);
         this.placeBlock(level, Blocks.oakFence.defaultBlockState(), 1, 2, 1, box);
         this.placeBlock(level, Blocks.oakFence.defaultBlockState(), 5, 2, 1, box);
         CachedBlockState blockstate = Blocks.spruceStairs.defaultBlockState().setValue(StairBlock.FACING, Direction.NORTH);
         CachedBlockState blockstate1 = Blocks.spruceStairs.defaultBlockState().setValue(StairBlock.FACING, Direction.EAST);
         CachedBlockState blockstate2 = Blocks.spruceStairs.defaultBlockState().setValue(StairBlock.FACING, Direction.WEST);
         CachedBlockState blockstate3 = Blocks.spruceStairs.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH);
         // Roof edges: north-facing stairs along z 1, east-facing along x 0, west-facing along x 6
         // and south-facing along z 8.
         this.generateBox(level, box, 0, 4, 1, 6, 4, 1, blockstate, blockstate, false);
         this.generateBox(level, box, 0, 4, 2, 0, 4, 7, blockstate1, blockstate1, false);
         this.generateBox(level, box, 6, 4, 2, 6, 4, 7, blockstate2, blockstate2, false);
         this.generateBox(level, box, 0, 4, 8, 6, 4, 8, blockstate3, blockstate3, false);
         // The four corners are overwritten after the edge boxes with outer-corner shapes; placing
         // them first would let the edge boxes replace them.
         this.placeBlock(level, blockstate.setValue(StairBlock.SHAPE, ShapeType.OUTER_RIGHT), 0, 4, 1, box);
         this.placeBlock(level, blockstate.setValue(StairBlock.SHAPE, ShapeType.OUTER_LEFT), 6, 4, 1, box);
         this.placeBlock(level, blockstate3.setValue(StairBlock.SHAPE, ShapeType.OUTER_LEFT), 0, 4, 8, box);
         this.placeBlock(level, blockstate3.setValue(StairBlock.SHAPE, ShapeType.OUTER_RIGHT), 6, 4, 8, box);

         // i takes 2 and 7 and j takes 1 and 5, so four columns are filled downward from y -1
         // under the corner posts.
         for (int i = 2; i <= 7; i += 5) {
            for (int j = 1; j <= 5; j += 4) {
               this.fillColumnBelow(level, Blocks.oakLog.defaultBlockState(), j, -1, i, box);
            }
         }

         // The flag is set only when local spot 2, 2, 5 lies in the box. A box without that spot
         // leaves the flag false, so a later call can still add the witch.
         if (!this.hasWitch) {
            BlockPos blockpos = this.getWorldPos(2, 2, 5);
            if (box.containsPoint(blockpos)) {
               this.hasWitch = true;
               WitchEntity witch = EntityType.WITCH.create(level.getLevel());
               witch.setPersistenceRequired();
               // The same decoded offset is added to both x and z, while y stays the block
               // position's y.
               witch.moveTo((double)blockpos.getX() + Double.longBitsToDouble(WITCH_OFFSET_KEY ^ 0x311e84b1e15817cL), (double)blockpos.getY(), (double)blockpos.getZ() + Double.longBitsToDouble(WITCH_OFFSET_KEY ^ 0x311e84b1e15817cL), 0.0F, 0.0F);
               witch.finalizeSpawn(level, level.getCurrentDifficultyAt(blockpos), MobSpawnType.STRUCTURE, null, null);
               level.addFreshEntity(witch);
            }
         }

         // The cat check runs on every call that builds the hut, independent of the witch flag.
         this.spawnCat(level, box);
      }
   }

   /**
    * Mirrors the witch spawn at the same local spot 2, 2, 5, with its own flag and offset.
    */
   private void spawnCat(Visitable level, BoundingBox box) {
      if (!this.hasCat) {
         BlockPos blockpos = this.getWorldPos(2, 2, 5);
         if (box.containsPoint(blockpos)) {
            this.hasCat = true;
            Cat cat = EntityType.CAT.create(level.getLevel());
            cat.setPersistenceRequired();
            cat.moveTo((double)blockpos.getX() + Double.longBitsToDouble(CAT_OFFSET_KEY ^ 0xaef6efe13550848bL), (double)blockpos.getY(), (double)blockpos.getZ() + Double.longBitsToDouble(CAT_OFFSET_KEY ^ 0xaef6efe13550848bL), 0.0F, 0.0F);
            cat.finalizeSpawn(level, level.getCurrentDifficultyAt(blockpos), MobSpawnType.STRUCTURE, null, null);
            level.addFreshEntity(cat);
         }
      }
   }
}
