/*
 * Propagates sky light between packed block positions, with 15 acting as the blocked value.
 * computeLevel gives the level reached when light moves from a source to a neighboring target.
 * setLevel passes a change to the positions below, above and beside, jumping over runs of missing
 * sections underneath. computeMinLevel takes the lowest level over all neighbors and uses
 * chunkSource's raw level where a neighbor's section data is absent. demote moves a position that
 * lies in a missing section up to the first present section above it.
 */
package app.core;

import org.apache.commons.lang3.mutable.MutableInt;

public final class SkyLightEngine extends LightEngine<SkyLightEngine2.LightStorageState, SkyLightEngine2> {
	
	/**
	 * sentinelKey is derived from sentinelSeed once, at class load. computeLevel compares
	 * positions against sentinelKey XORed with a further constant.
	 */
	public static volatile long sentinelKey, sentinelSeed=-4287721398616403135L;

	static {
		sentinelKey = sentinelSeed ^ 0x4f8c566729df1396L;
	}
	
   private static final Direction[] DIRECTIONS = Direction.values();
   private static final Direction[] HORIZONTAL_DIRECTIONS = new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

   public SkyLightEngine(ChunkSource chunkTracker) {
      super(chunkTracker, LightType.SKY, new SkyLightEngine2(chunkTracker));
   }
   
   @Override
   protected int computeLevel(long sourcePos, long targetPos, int level) {
      // If either position equals the derived sentinel, the result is 15 at once.
      if (targetPos != (sentinelKey ^ 0xf40d5d8225803f28L) && sourcePos != (sentinelKey ^ 0xf40d5d8225803f28L)) {
         // A level already at 15 is returned unchanged, without reading any block state.
         if (level >= 15) {
            return level;
         } else {
            MutableInt mutableint = new MutableInt();
            // getLightState writes a per-block value for the target into the MutableInt; a value
            // of 15 or more caps the result at 15.
            CachedBlockState blockstate = this.getLightState(targetPos, mutableint);
            if (mutableint.getValue() >= 15) {
               return 15;
            } else {
               int sourceX = BlockPos.unpackX(sourcePos);
               int sourceY = BlockPos.unpackY(sourcePos);
               int sourceZ = BlockPos.unpackZ(sourcePos);
               int targetX = BlockPos.unpackX(targetPos);
               int targetY = BlockPos.unpackY(targetPos);
               int targetZ = BlockPos.unpackZ(targetPos);
               // The signs of the coordinate differences give a single step. A combination that
               // fromSigns maps to null is treated as an illegal spread and throws.
               int stepX = Integer.signum(targetX - sourceX);
               int stepY = Integer.signum(targetY - sourceY);
               int stepZ = Integer.signum(targetZ - sourceZ);
               Direction direction = Direction.fromSigns(stepX, stepY, stepZ);
               if (direction == null) {
                  throw new IllegalStateException(String.format("Light was spread in illegal direction %d, %d, %d", stepX, stepY, stepZ));
               } else {
                  VoxelShape sourceShape = computeFaceShape(this.getLightState(sourcePos, (MutableInt)null), sourcePos, direction);
                  VoxelShape targetShape = computeFaceShape(blockstate, targetPos, direction.getOpposite());
                  // Occluding face shapes give 15. Otherwise, light going straight down from level
                  // 0 into a target whose value is 0 stays at 0, so an open column keeps level 0
                  // all the way down. Every other step adds the target's value, with a minimum of
                  // 1: level 3 into a value of 0 gives 4, and into a value of 2 gives 5.
                  return VoxelShapes.faceShapeOccludes(sourceShape, targetShape) ? 15 : (sourceX == targetX && sourceZ == targetZ && sourceY > targetY && level == 0 && mutableint.getValue() == 0 ? 0 : level + Math.max(1, mutableint.getValue()));
               }
            }
         }
      } else {
         return 15;
      }
   }

   @Override
   protected void setLevel(long pos, int level, boolean decrease) {
      long section = SectionPos.asSection(pos);
      int localY = SectionPos.localCoord(BlockPos.unpackY(pos));
      int sectionY = SectionPos.blockToSectionCoord(BlockPos.unpackY(pos));
      int emptySections;
      // Only the bottom layer of a section looks downward past missing sections. count grows while
      // the next section down is absent and still above the bottom, so two missing sections give
      // emptySections 2.
      if (localY != 0) {
         emptySections = 0;
      } else {
         int count;
         for(count = 0; !this.chunkSource.hasSection(SectionPos.offset(section, 0, -count - 1, 0)) && this.chunkSource.isAboveBottom(sectionY - count - 1); ++count) {
         }

         emptySections = count;
      }

      // belowPos skips 16 blocks for each missing section, so light reaches the first present
      // section below; with emptySections 2 it lands 33 blocks down.
      long belowPos = BlockPos.offset(pos, 0, -1 - emptySections * 16, 0);
      long belowSection = SectionPos.asSection(belowPos);
      // A change is passed on only within the same section or into a section that chunkSource
      // holds; the same rule applies to the upward and sideways neighbors.
      if (section == belowSection || this.chunkSource.hasSection(belowSection)) {
         this.propagate(pos, belowPos, level, decrease);
      }

      long abovePos = BlockPos.offset(pos, Direction.UP);
      long aboveSection = SectionPos.asSection(abovePos);
      if (section == aboveSection || this.chunkSource.hasSection(aboveSection)) {
         this.propagate(pos, abovePos, level, decrease);
      }

      for(Direction direction : HORIZONTAL_DIRECTIONS) {
         int depth = 0;

         // depth runs from 0 to emptySections * 16, which is only 0 unless the position is on a
         // section's bottom layer. A neighbor in the same section ends the loop after one
         // propagation. Otherwise, each neighbor in a present section receives light from pos's
         // column at the same depth.
         do {
            long neighborPos = BlockPos.offset(pos, direction.getStepX(), -depth, direction.getStepZ());
            long neighborSection = SectionPos.asSection(neighborPos);
            if (section == neighborSection) {
               this.propagate(pos, neighborPos, level, decrease);
               break;
            } else if (this.chunkSource.hasSection(neighborSection)) {
               this.propagate(BlockPos.offset(pos, 0, -depth, 0), neighborPos, level, decrease);
            }

            ++depth;
         } while(depth <= emptySections * 16);
      }

   }

   @Override
   protected int computeMinLevel(long pos, long excludedPos, int level) {
      int minLevel = level;
      long section = SectionPos.asSection(pos);
      // Section data for pos is fetched once and reused for any neighbor inside the same section.
      NibbleArray sectionData = this.chunkSource.getChunk(section, true);

      for(Direction direction : DIRECTIONS) {
         long neighborPos = BlockPos.offset(pos, direction);
         if (neighborPos != excludedPos) {
            long neighborSection = SectionPos.asSection(neighborPos);
            NibbleArray neighborData;
            if (section == neighborSection) {
               neighborData = sectionData;
            } else {
               neighborData = this.chunkSource.getChunk(neighborSection, true);
            }

            int neighborLevel;
            if (neighborData != null) {
               neighborLevel = computeSkyLight(neighborData, neighborPos);
            } else {
               // A neighbor below with no section data is skipped. Other directions without data
               // take 15 minus the raw level that chunkSource reports.
               if (direction == Direction.DOWN) {
                  continue;
               }

               neighborLevel = 15 - this.chunkSource.getRawLevel(neighborPos, true);
            }

            int computed = this.computeLevel(neighborPos, pos, neighborLevel);
            if (minLevel > computed) {
               minLevel = computed;
            }

            // Nothing can go below 0, so the search stops as soon as it is reached.
            if (minLevel == 0) {
               return minLevel;
            }
         }
      }

      return minLevel;
   }

   @Override
   protected void demote(long pos) {
      this.chunkSource.flushPending();
      long section = SectionPos.asSection(pos);
      if (this.chunkSource.hasSection(section)) {
         super.demote(pos);
      } else {
         // clearSignBits is applied, and the position then climbs 16 blocks per section until a
         // section is present or marked. Only a present section receives the demotion; a section
         // that is marked but absent ends the search with no change.
         long abovePos = BlockPos.clearSignBits(pos);

         while(!this.chunkSource.hasSection(section) && !this.chunkSource.isMarked(section)) {
            section = SectionPos.offset(section, Direction.UP);
            abovePos = BlockPos.offset(abovePos, 0, 16, 0);
         }

         if (this.chunkSource.hasSection(section)) {
            super.demote(abovePos);
         }

      }
   }

   @Override
   public String describeLevel(long pos) {
      // A trailing asterisk is added when chunkSource reports the position as a source section.
      return super.describeLevel(pos) + (this.chunkSource.isSourceSection(pos) ? "*" : "");
   }
}
