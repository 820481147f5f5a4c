/*
 * Finds an existing nether portal near a position or builds a new one, returning its corner and
 * size as a rectangle result. findPortal searches portal points of interest in a square, keeps
 * those inside the world border, takes the nearest (then lowest) one whose block still has a
 * horizontal axis, adds a chunk ticket there and measures the matching portal blocks. createPortal
 * scans a spiral of columns for a clear, solidly floored spot, falls back to a forced platform,
 * then writes an obsidian frame and 2 by 3 portal blocks.
 */
package app.core;

import java.util.Comparator;
import java.util.Optional;

public class PortalPlacer {
   private final ServerLevel level;

   public PortalPlacer(ServerLevel serverworld) {
      this.level = serverworld;
   }

   public Optional<LargestRectangle.RectangleResult> findPortal(BlockPos pos, boolean flag, WorldBorder border) {
      PoiManager manager = this.level.getPoiManager();
      // The flag selects a 16-block search square instead of 128.
      int i = flag ? 16 : 128;
      manager.sendPoiUpdates(this.level, pos, i);
      return manager.getInSquare((type) -> {
         return type == Target2.NETHER_PORTAL;
      }, pos, i, PoiManager.PoiFilter.ANY).filter((record) -> {
         return border.isWithinBounds(record.getPos());
      }).sorted(Comparator.<TicketDispenser>comparingDouble((x) -> {
         return x.getPos().distanceSqr(pos);
      }).thenComparingInt((x) -> {
         return x.getPos().getY();
      })).filter((record) -> {
         return this.level.getBlockState(record.getPos()).hasProperty(BlockStateProperties.HORIZONTAL_AXIS);
      }).findFirst().map((record) -> {
         BlockPos blockpos = record.getPos();
         this.level.getChunkSource().addRegionTicket(TicketType.PORTAL, new ChunkPos(blockpos), 3, blockpos);
         CachedBlockState blockstate = this.level.getBlockState(blockpos);
         // Measures up to 21 blocks along each of the two axes, counting only blocks identical to
         // the found state.
         return LargestRectangle.findLargestRectangle(blockpos, blockstate.getValue(BlockStateProperties.HORIZONTAL_AXIS), 21, Direction.Axis.Y, 21, (pos2) -> {
            return this.level.getBlockState(pos2) == blockstate;
         });
      });
   }

   public Optional<LargestRectangle.RectangleResult> createPortal(BlockPos pos, Direction.Axis axis) {
      Direction direction = Direction.get(Direction.AxisDirection.POSITIVE, axis);
      double bestDistance = -1.0D;
      BlockPos blockpos = null;
      double fallbackDistance = -1.0D;
      BlockPos fallbackPos = null;
      WorldBorder border = this.level.getWorldBorder();
      // i is the highest usable Y: one below the lesser of the build ceiling and the minimum
      // height plus the logical height.
      int i = Math.min(this.level.getMaxBuildHeight(), this.level.getMinBuildHeight() + this.level.getLogicalHeight()) - 1;
      BlockPos.MutablePos mutablePos = pos.toVec3i();

      // Columns are visited in a spiral out to 16 from pos; candidatePos is mutated in place, so
      // results are kept as immutable() copies.
      for(BlockPos.MutablePos candidatePos : BlockPos.spiralAround(pos, 16, Direction.EAST, Direction.SOUTH)) {
         int i2 = Math.min(i, this.level.getHeight(Heightmap.Types.MOTION_BLOCKING, candidatePos.getX(), candidatePos.getZ()));
         int j2 = 1;
         // move mutates candidatePos, so the next line steps back to the column.
         if (border.isWithinBounds(candidatePos) && border.isWithinBounds(candidatePos.move(direction, 1))) {
            candidatePos.move(direction.getOpposite(), 1);

            // Scans each column downward; on an air block k2 sinks to the lowest connected air
            // block while l2 keeps the top, so l2 - k2 is the gap height minus one.
            for(int k2 = i2; k2 >= this.level.getMinBuildHeight(); --k2) {
               candidatePos.setY(k2);
               if (this.level.isEmptyBlock(candidatePos)) {
                  int l2;
                  for(l2 = k2; k2 > this.level.getMinBuildHeight() && this.level.isEmptyBlock(candidatePos.moveOne(Direction.DOWN)); --k2) {
                  }

                  // There must be room for four blocks above the spot, up to the ceiling i.
                  if (k2 + 4 <= i) {
                     int i3 = l2 - k2;
                     // Accepts a single air block (i3 of 0) or a gap of at least four blocks (i3
                     // of 3 or more); gaps of two or three blocks are skipped.
                     if (i3 <= 0 || i3 >= 3) {
                        candidatePos.setY(k2);
                        // A spot whose middle slice alone is clear is a fallback, and only while
                        // no best exists yet; it becomes the best only if the slices on both sides
                        // are clear too.
                        if (this.isAreaClear(candidatePos, mutablePos, direction, 0)) {
                           double distance = pos.distanceSqr(candidatePos);
                           if (this.isAreaClear(candidatePos, mutablePos, direction, -1) && this.isAreaClear(candidatePos, mutablePos, direction, 1) && (bestDistance == -1.0D || bestDistance > distance)) {
                              bestDistance = distance;
                              blockpos = candidatePos.immutable();
                           }

                           if (bestDistance == -1.0D && (fallbackDistance == -1.0D || fallbackDistance > distance)) {
                              fallbackDistance = distance;
                              fallbackPos = candidatePos.immutable();
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Without a full-width spot, the nearest one-slice spot is used.
      if (bestDistance == -1.0D && fallbackDistance != -1.0D) {
         blockpos = fallbackPos;
         bestDistance = fallbackDistance;
      }

      // With neither, a platform is forced in pos's column with Y clamped between max(minimum
      // build height + 1, 70) and the ceiling minus 9; an empty range or a spot outside the border
      // builds nothing.
      if (bestDistance == -1.0D) {
         int k = Math.max(this.level.getMinBuildHeight() - -1, 70);
         int l = i - 9;
         if (l < k) {
            return Optional.empty();
         }

         blockpos = (new BlockPos(pos.getX(), MathHelper.clamp(pos.getY(), k, l), pos.getZ())).immutable();
         Direction sideDirection = direction.getCounterClockWise();
         if (!border.isWithinBounds(blockpos)) {
            return Optional.empty();
         }

         // Lays a 3-wide, 2-deep obsidian floor at row -1 with three rows of air above it, spread
         // across the side axis.
         for(int k1 = -1; k1 < 2; ++k1) {
            for(int j2 = 0; j2 < 2; ++j2) {
               for(int l2 = -1; l2 < 3; ++l2) {
                  CachedBlockState fillState = l2 < 0 ? Blocks.obsidian.defaultBlockState() : Blocks.air.defaultBlockState();
                  mutablePos.setWithOffset((BlockPos2)blockpos, j2 * direction.getStepX() + k1 * sideDirection.getStepX(), l2, j2 * direction.getStepZ() + k1 * sideDirection.getStepZ());
                  this.level.setBlock(mutablePos, fillState);
               }
            }
         }
      }

      // Only the border cells of a 4 by 5 grid get obsidian, leaving a 2 by 3 opening at offsets 0
      // to 1 along direction and 0 to 2 upward.
      for(int i1 = -1; i1 < 3; ++i1) {
         for(int l1 = -1; l1 < 4; ++l1) {
            if (i1 == -1 || i1 == 2 || l1 == -1 || l1 == 3) {
               mutablePos.setWithOffset((BlockPos2)blockpos, i1 * direction.getStepX(), l1, i1 * direction.getStepZ());
               this.level.setBlock(mutablePos, Blocks.obsidian.defaultBlockState(), 3);
            }
         }
      }

      CachedBlockState blockstate = Blocks.netherPortal.defaultBlockState().setValue(CrystalBlock3.AXIS, axis);

      // Fills that opening with portal blocks set to the requested axis.
      for(int j1 = 0; j1 < 2; ++j1) {
         for(int i2 = 0; i2 < 3; ++i2) {
            mutablePos.setWithOffset((BlockPos2)blockpos, j1 * direction.getStepX(), i2, j1 * direction.getStepZ());
            this.level.setBlock(mutablePos, blockstate, 18);
         }
      }

      return Optional.of(new LargestRectangle.RectangleResult(blockpos.immutable(), 2, 3));
   }

   /**
    * A slice is clear when its bottom row (j = -1) is solid and the four rows above are empty,
    * across offsets -1 to 2 along direction, shifted sideways by offset.
    */
   private boolean isAreaClear(BlockPos pos, BlockPos.MutablePos mutable, Direction direction, int offset) {
      Direction sideDirection = direction.getCounterClockWise();

      for(int i = -1; i < 3; ++i) {
         for(int j = -1; j < 4; ++j) {
            mutable.setWithOffset((BlockPos2)pos, direction.getStepX() * i + sideDirection.getStepX() * offset, j, direction.getStepZ() * i + sideDirection.getStepZ() * offset);
            if (j < 0 && !this.level.getBlockState(mutable).getMaterial().isSolid()) {
               return false;
            }

            if (j >= 0 && !this.level.isEmptyBlock(mutable)) {
               return false;
            }
         }
      }

      return true;
   }
}
