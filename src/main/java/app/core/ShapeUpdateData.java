/*
 * Holds pending neighbour-shape updates for one chunk: per-section arrays of packed block
 * positions plus a set of compass sides, both read from and written back to an NBT compound.
 * applyTo runs updates first on the stored positions, then along each recorded side's edge columns
 * for the full world height, then flushes every deferred rule. The per-block logic comes from
 * RULES, an identity map filled by the UpdateRule constructors, with DEFAULT used for blocks not
 * in it. Stored positions and sides are removed as they are applied, so repeating applyTo does not
 * redo them.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShapeUpdateData {
   private static final Logger LOGGER = LogManager.getLogger();
   public static final ShapeUpdateData EMPTY = new ShapeUpdateData(EmptyBlockAccess.INSTANCE);
   private static final String INDICES_KEY = "Indices";
   private static final CompassDirection[] ALL_SIDES = CompassDirection.values();
   /**
    * Sides of the chunk that still need an edge pass; applySide removes each one as it runs.
    */
   private final EnumSet<CompassDirection> sides = EnumSet.noneOf(CompassDirection.class);
   /**
    * One slot per section, each null or an array of packed in-section positions.
    */
   private final int[][] indices;
   public static final Map<Block2, NeighborUpdater> RULES = new IdentityHashMap<>();
   /**
    * Rules whose flush must run after all updateBlock calls of an applyTo; only constants built
    * with deferred set to true are added.
    */
   public static final Set<NeighborUpdater> deferredRules = Sets.newHashSet();

   private ShapeUpdateData(SectionRange range) {
      this.indices = new int[range.getSectionSpan()][];
   }

   public ShapeUpdateData(NbtCompound root, SectionRange range) {
      this(range);
      // NBT type 10 is a compound and 11 an int array; section keys are decimal indices such as
      // "0", and sections without a key stay null.
      if (root.hasTagOfType("Indices", 10)) {
         NbtCompound compoundTag = root.getCompound("Indices");

         for(int i = 0; i < this.indices.length; ++i) {
            String string = String.valueOf(i);
            if (compoundTag.hasTagOfType(string, 11)) {
               this.indices[i] = compoundTag.getIntArray(string);
            }
         }
      }

      // One bit per side, indexed by ordinal
      int i = root.getInt("Sides");

      // For example, a Sides value of 5 adds the directions with ordinals 0 and 2.
      for(CompassDirection direction : CompassDirection.values()) {
         if ((i & 1 << direction.ordinal()) != 0) {
            this.sides.add(direction);
         }
      }
   }

   public void applyTo(WorldChunk chunk) {
      // Stored positions are applied before the edge sides, and the deferred flush comes last so
      // it sees every queued position.
      applyStoredIndices(chunk);

      for(CompassDirection direction : ALL_SIDES) {
         applySide(chunk, direction);
      }

      Level world = chunk.getLevel();
      // Every deferred rule is flushed, even one that queued nothing during this call.
      deferredRules.forEach((updater) -> {
         updater.flush(world);
      });
   }

   private static void applySide(WorldChunk chunk, CompassDirection side) {
      Level world = chunk.getLevel();
      // The side is read from the chunk's own update data, and remove returns true only if it was
      // present, so each side is processed once.
      if (chunk.getUpdateData().sides.remove(side)) {
         Set<Direction> set = side.getDirections();
         int i = 0;
         int j = 15;
         boolean bl = set.contains(Direction.EAST);
         boolean bl2 = set.contains(Direction.WEST);
         boolean bl3 = set.contains(Direction.SOUTH);
         boolean bl4 = set.contains(Direction.NORTH);
         boolean bl5 = set.size() == 1;
         ChunkPos chunkPos = chunk.getPos();
         // For a single NORTH side, x spans min+1 to min+14 and z is min+0, giving one row; for a
         // two-direction side such as north and east, x is min+15 and z is min+0, giving a single
         // corner column.
         int k = chunkPos.getMinBlockX() + (bl5 && (bl4 || bl3) ? 1 : (bl2 ? 0 : 15));
         int l = chunkPos.getMinBlockX() + (bl5 && (bl4 || bl3) ? 14 : (bl2 ? 0 : 15));
         int m = chunkPos.getMinBlockZ() + (bl5 && (bl || bl2) ? 1 : (bl4 ? 0 : 15));
         int n = chunkPos.getMinBlockZ() + (bl5 && (bl || bl2) ? 14 : (bl4 ? 0 : 15));
         Direction[] directions = Direction.values();
         BlockPos.MutablePos mutable = new BlockPos.MutablePos();

         for(BlockPos blockPos : BlockPos.betweenClosed(k, world.getBottomY(), m, l, world.getTopY() - 1, n)) {
            CachedBlockState blockState = world.getBlockState(blockPos);
            CachedBlockState blockState2 = blockState;

            // All six directions are applied here with no chunk-bounds check, so neighbours in
            // adjacent chunks are read too.
            for(Direction direction : directions) {
               mutable.setWithOffset(blockPos, direction);
               blockState2 = updateState(blockState2, direction, world, blockPos, mutable);
            }

            Block2.notifyUpdate(blockState, blockState2, world, blockPos, 18);
         }

      }
   }

   private static CachedBlockState updateState(CachedBlockState state, Direction direction, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      // Evaluating UpdateRule.DEFAULT as the fallback argument initialises the enum, whose
      // constructors fill RULES, before the lookup runs.
      return RULES.getOrDefault(state.getBlock(), UpdateRule.DEFAULT).updateBlock(state, direction, world.getBlockState(neighborPos), world, pos, neighborPos);
   }

   private void applyStoredIndices(WorldChunk chunk) {
      BlockPos.MutablePos mutable = new BlockPos.MutablePos();
      BlockPos.MutablePos mutable2 = new BlockPos.MutablePos();
      ChunkPos chunkPos = chunk.getPos();
      WorldAccess levelReader = chunk.getLevel();

      for(int i = 0; i < this.indices.length; ++i) {
         BlockStateFactory chunkSection = chunk.getSection(i);
         int[] is = this.indices[i];
         // The slot is cleared before its positions are processed, so each section's data is
         // applied at most once.
         this.indices[i] = null;
         if (is != null && is.length > 0) {
            Direction[] directions = Direction.values();
            PalettedContainer<CachedBlockState> palettedContainer = chunkSection.getBlockStates();

            for(int j : is) {
               // Packed index: bits 0-3 are x, 4-7 are z, 8-11 are y within the section
               mutable.set(chunkPos.getMinBlockX() + (j & 15), chunkSection.getBaseY() + (j >> 8 & 15), chunkPos.getMinBlockZ() + (j >> 4 & 15));
               // The same packed index addresses the section's block-state container.
               CachedBlockState blockState = palettedContainer.getAt(j);
               CachedBlockState blockState2 = blockState;

               for(Direction direction : directions) {
                  mutable2.setWithOffset(mutable, direction);
                  // Neighbours whose x or z falls outside this chunk are skipped; up and down
                  // neighbours always pass this test.
                  if (SectionPos.blockToSectionCoord(mutable2.getX()) == chunkPos.x && SectionPos.blockToSectionCoord(mutable2.getZ()) == chunkPos.z) {
                     blockState2 = updateState(blockState2, direction, levelReader, mutable, mutable2);
                  }
               }

               Block2.notifyUpdate(blockState, blockState2, levelReader, mutable, 18);
            }
         }
      }

      for(int i = 0; i < this.indices.length; ++i) {
         if (this.indices[i] != null) {
            LOGGER.warn("Discarding update data for section {} for chunk ({} {})", levelReader.toAbsoluteIndex(i), chunkPos.x, chunkPos.z);
         }

         this.indices[i] = null;
      }

   }

   /**
    * A section array that is non-null but of length zero still counts as pending data.
    */
   public boolean isEmpty() {
      int[][] sections = this.indices;
      int count = sections.length;

      for(int k = 0; k < count; ++k) {
         int[] is = sections[k];
         if (is != null) {
            return false;
         }
      }

      return this.sides.isEmpty();
   }

   public NbtCompound toTag() {
      NbtCompound compoundTag = new NbtCompound();
      NbtCompound compoundTag2 = new NbtCompound();

      // Null and zero-length sections are omitted, and the Indices compound is written only when
      // at least one section remains.
      for(int i = 0; i < this.indices.length; ++i) {
         String string = String.valueOf(i);
         if (this.indices[i] != null && this.indices[i].length != 0) {
            compoundTag2.setIntArray(string, this.indices[i]);
         }
      }

      if (!compoundTag2.isEmpty()) {
         compoundTag.put("Indices", compoundTag2);
      }

      int i = 0;

      CompassDirection direction;
      // The update clause ORs in the bit for the direction read by the body; for example, ordinals
      // 1 and 3 give 10.
      for(Iterator iterator = this.sides.iterator(); iterator.hasNext(); i |= 1 << direction.ordinal()) {
         direction = (CompassDirection)iterator.next();
      }

      // The cast keeps only the low eight bits, so only ordinals 0 through 7 can be stored.
      compoundTag.setByte("Sides", (byte)i);
      return compoundTag;
   }

   public interface NeighborUpdater {
      CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos);

      /**
       * Does nothing by default; only rules with queued work override it.
       */
      default void flush(WorldAccess world) {
      }
   }

   /**
    * Each constant's constructor registers its listed blocks in RULES when the enum initialises;
    * if a block appeared in two lists, the later put would win.
    */
   static enum UpdateRule implements NeighborUpdater {
      /**
       * Listed blocks keep their state whatever their neighbours are.
       */
      BLACKLIST(new Block2[]{Blocks.observer, Blocks.netherPortal, Blocks.whiteConcretePowder, Blocks.orangeConcretePowder, Blocks.magentaConcretePowder, Blocks.lightBlueConcretePowder, Blocks.yellowConcretePowder, Blocks.limeConcretePowder, Blocks.pinkConcretePowder, Blocks.grayConcretePowder, Blocks.lightGrayConcretePowder, Blocks.cyanConcretePowder, Blocks.purpleConcretePowder, Blocks.blueConcretePowder, Blocks.brownConcretePowder, Blocks.greenConcretePowder, Blocks.redConcretePowder, Blocks.blackConcretePowder, Blocks.anvil, Blocks.chippedAnvil, Blocks.damagedAnvil, Blocks.dragonEgg, Blocks.gravel, Blocks.sand, Blocks.redSand, Blocks.oakSign, Blocks.spruceSign, Blocks.birchSign, Blocks.acaciaSign, Blocks.jungleSign, Blocks.darkOakSign, Blocks.oakWallSign, Blocks.spruceWallSign, Blocks.birchWallSign, Blocks.acaciaWallSign, Blocks.jungleWallSign, Blocks.darkOakWallSign}) {
         @Override
         public CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
            return state;
         }
      },
      DEFAULT {
         @Override
         public CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
            // Fallback for unregistered blocks; the neighbour state is re-read from the world
            // rather than taken from the neighborState argument.
            return state.updateShapeAt(direction, world.getBlockState(neighborPos), world, pos, neighborPos);
         }
      },
      CHEST(new Block2[]{Blocks.chest, Blocks.trappedChest}) {
         @Override
         public CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
            if (neighborState.is(state.getBlock()) && direction.getAxis().isHorizontal() && state.getValue(ChestBlock.TYPE) == ChestKind.SINGLE && neighborState.getValue(ChestBlock.TYPE) == ChestKind.SINGLE) {
               Direction direction2 = state.getValue(ChestBlock.FACING);
               if (direction.getAxis() != direction2.getAxis() && direction2 == neighborState.getValue(ChestBlock.FACING)) {
                  // For example, a chest facing NORTH with its partner to the EAST (clockwise of
                  // north) becomes LEFT and the partner RIGHT.
                  ChestKind chestType = direction == direction2.getClockWise() ? ChestKind.LEFT : ChestKind.RIGHT;
                  world.setBlock(neighborPos, neighborState.setValue(ChestBlock.TYPE, chestType.getOpposite()), 18);
                  // Only for the NORTH and EAST facings are the two chest block entities' contents
                  // swapped, and only when both entities are chests.
                  if (direction2 == Direction.NORTH || direction2 == Direction.EAST) {
                     BlockEntityBase blockEntity = world.getBlockEntity(pos);
                     BlockEntityBase blockEntity2 = world.getBlockEntity(neighborPos);
                     if (blockEntity instanceof ChestBlockEntity && blockEntity2 instanceof ChestBlockEntity) {
                        ChestBlockEntity.swapItems((ChestBlockEntity)blockEntity, (ChestBlockEntity)blockEntity2);
                     }
                  }

                  return state.setValue(ChestBlock.TYPE, chestType);
               } else {
                  return state;
               }
            } else {
               return state;
            }
         }
      },
      LEAVES(true, new Block2[]{Blocks.acaciaLeaves, Blocks.birchLeaves, Blocks.darkOakLeaves, Blocks.jungleLeaves, Blocks.oakLeaves, Blocks.spruceLeaves}) {
         private final ThreadLocal<List<ObjectSet<BlockPos>>> queue = ThreadLocal.withInitial(() -> {
            return Lists.newArrayListWithCapacity(7);
         });

         @Override
         public CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
            // The computed shape change is not applied here; the original state is returned and
            // the position is queued for flush instead.
            CachedBlockState blockState = state.updateShapeAt(direction, world.getBlockState(neighborPos), world, pos, neighborPos);
            if (state != blockState) {
               int i = blockState.getValue(BlockStateProperties.DISTANCE);
               // Each thread keeps seven sets, created on first use and indexed by the leaf's new
               // DISTANCE value.
               List<ObjectSet<BlockPos>> list = this.queue.get();
               if (list.isEmpty()) {
                  for(int j = 0; j < 7; ++j) {
                     list.add(new ObjectOpenHashSet());
                  }
               }

               list.get(i).add(pos.immutable());
            }

            return state;
         }

         @Override
         public void flush(WorldAccess world) {
            // Buckets 1 through 5 are processed in ascending order, each lowering stored leaves
            // whose distance is at least the bucket index to that index and possibly queuing
            // neighbours into the next bucket, which a later pass reads. Clearing the list
            // afterward makes the next updateBlock recreate the seven empty sets.
            BlockPos.MutablePos mutable = new BlockPos.MutablePos();
            List<ObjectSet<BlockPos>> list = this.queue.get();

            for(int i = 2; i < list.size(); ++i) {
               int j = i - 1;
               ObjectSet<BlockPos> objectSet = list.get(j);
               ObjectSet<BlockPos> objectSet2 = list.get(i);
               ObjectIterator iterator = objectSet.iterator();

               while(iterator.hasNext()) {
                  BlockPos blockPos = (BlockPos)iterator.next();
                  CachedBlockState blockState = world.getBlockState(blockPos);
                  if (blockState.getValue(BlockStateProperties.DISTANCE) >= j) {
                     world.setBlock(blockPos, blockState.setValue(BlockStateProperties.DISTANCE, j), 18);
                     if (i != 7) {
                        Direction[] directions = DIRECTIONS;
                        int count = directions.length;

                        for(int k = 0; k < count; ++k) {
                           Direction direction = directions[k];
                           mutable.setWithOffset(blockPos, direction);
                           CachedBlockState blockState2 = world.getBlockState(mutable);
                           if (blockState2.hasProperty(BlockStateProperties.DISTANCE) && blockState.getValue(BlockStateProperties.DISTANCE) > i) {
                              objectSet2.add(mutable.immutable());
                           }
                        }
                     }
                  }
               }
            }

            list.clear();
         }
      },
      STEM_BLOCK(new Block2[]{Blocks.melonStem, Blocks.pumpkinStem}) {
         @Override
         public CachedBlockState updateBlock(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
            // Only a stem at age 7 whose neighbour is its group's block changes; it becomes the
            // group's secondary block with constantKey set to the direction of that neighbour.
            if (state.getValue(StemBlock.AGE) == 7) {
               StemBlock stemBlock = (StemBlock)state.getBlock();
               AbstractBlockGroup attachedStemBlock = stemBlock.getGroup();
               if (neighborState.is(attachedStemBlock)) {
                  return attachedStemBlock.getSecondaryBlock().defaultBlockState().setValue(HorizontalDirectionalBlock.constantKey, direction);
               }
            }

            return state;
         }
      };

      /**
       * Iteration order for neighbour checks in the LEAVES flush.
       */
      public static final Direction[] DIRECTIONS = Direction.values();

      private UpdateRule(Block2... blocks) {
         this(false, blocks);
      }

      /**
       * Registration happens once per constant at enum initialisation; deferred constants are also
       * added to deferredRules so applyTo flushes them.
       */
      private UpdateRule(boolean deferred, Block2... blocks) {
         Block2[] blockArray = blocks;
         int count = blocks.length;

         for(int k = 0; k < count; ++k) {
            Block2 block = blockArray[k];
            ShapeUpdateData.RULES.put(block, this);
         }

         if (deferred) {
            ShapeUpdateData.deferredRules.add(this);
         }
      }
   }
}
