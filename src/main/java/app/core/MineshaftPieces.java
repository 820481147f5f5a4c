/*
 * Builds a branching tunnel network out of four kinds of piece: rooms, straight corridors,
 * crossings and descending stairs. Growth is recursive and depth-first. A piece's addChildren
 * calls generateAndAddPiece for each opening, which rolls a piece type, asks that type for a free
 * bounding box through the ResultConverter, registers the new piece and at once grows that piece's
 * own children. A depth cap and a distance limit from the starting piece stop the recursion. Each
 * piece's postProcess later carves air, floors, supports, webs, rails, chests and perhaps a
 * spawner, clipped to the box it is given, and skips the piece entirely when liquid touches it.
 * Every piece saves its extra state into an NbtCompound and can be rebuilt from one.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MineshaftPieces {
    /**
     * Receives the decoding and encoding errors for the room entrance lists.
     */
    public static final Logger LOGGER = LogManager.getLogger();
    private static final int CORRIDOR_WEIGHT = 3;
    private static final int CROSSING_WEIGHT = 3;
    private static final int STAIRS_WEIGHT = 5;
    private static final int ROOM_SIZE = 20;
    private static final int ROOM_HEIGHT = 50;
    /**
     * Deepest depth that generateAndAddPiece still expands. A call at depth 8 creates a depth-9
     * piece, and a call at depth 9 returns null.
     */
    private static final int MAX_DEPTH = 8;
    public static final int MAX_DISTANCE = 50;

    /**
     * Rolls 0..99 to choose the type. A roll of 80 or more gives a crossing (20%), 70..79 gives
     * stairs (10%), and anything lower gives a corridor (70%). For example, 85 tries a crossing
     * and 72 tries stairs. If the chosen type finds no free box, null is returned and no other
     * type is tried.
     */
    private static MineshaftPieces.MineShaftPiece createPiece(ResultConverter converter, Random random, int x, int y, int z, @Nullable Direction orientation, int genDepth, MineshaftType mineshaftType) {
        int roll = random.nextInt(100);
        if (roll >= 80) {
            BoundingBox boundingbox = MineshaftPieces.MineShaftCrossing.findBoundingBox(converter, random, x, y, z, orientation);
            if (boundingbox != null) {
                return new MineshaftPieces.MineShaftCrossing(genDepth, boundingbox, orientation, mineshaftType);
            }
        } else if (roll >= 70) {
            BoundingBox mutableboundingbox1 = MineShaftStairs.findBoundingBox(converter, random, x, y, z, orientation);
            if (mutableboundingbox1 != null) {
                return new MineShaftStairs(genDepth, mutableboundingbox1, orientation, mineshaftType);
            }
        } else {
            BoundingBox mutableboundingbox = MineshaftPieces.MineShaftCorridor.findBoundingBox(converter, random, x, y, z, orientation);
            if (mutableboundingbox != null) {
                return new MineshaftPieces.MineShaftCorridor(genDepth, random, mutableboundingbox, orientation, mineshaftType);
            }
        }

        return null;
    }

    /**
     * Creates one piece at an opening and grows it recursively, giving it genDepth + 1. Every
     * addChildren here forwards its parent argument unchanged, so every piece in the tree is
     * measured against the same starting piece. That parent must be a MineShaftPiece, because its
     * mineshaftType is copied into the child. The result is null when the depth is over MAX_DEPTH,
     * when the point is more than 80 blocks from the parent's min corner on x or z, or when no box
     * fits.
     */
    public static MineShaftPiece generateAndAddPiece(StructurePiece parent, ResultConverter converter, Random random, int x, int y, int z, Direction orientation, int genDepth) {
        if (genDepth > MAX_DEPTH) {
            return null;
        } else if (Math.abs(x - parent.getBoundingBox().getMinX()) <= 80 && Math.abs(z - parent.getBoundingBox().getMinZ()) <= 80) {
            // Only grow pieces that stay close to the parent's origin.
            MineShaftPiece piece = createPiece(converter, random, x, y, z, orientation, genDepth + 1, ((MineShaftPiece)parent).mineshaftType);
            if (piece != null) {
                // The piece is registered before its children are grown, so it is already held by
                // the converter when they search for free space.
                converter.addPiece(piece);
                piece.addChildren(parent, converter, random);
            }

            return piece;
        } else {
            return null;
        }
    }

    /**
     * A straight tunnel, 3 wide and 3 high, built from 5-block sections, with optional rails or a
     * cave spider spawner.
     */
    public static class MineShaftCorridor extends MineshaftPieces.MineShaftPiece {
        private final boolean hasRails;
        private final boolean hasSpawner;
        /**
         * Not final. It is set once the spawner is placed and it is saved, so a later postProcess
         * call on the same piece, with a different clipping box, does not add a second spawner.
         */
        private boolean spawnerPlaced;
        /**
         * The number of 5-block sections. The corridor's local length is sections * 5 - 1.
         */
        private final int sections;

        /**
         * Rebuilds a corridor from saved data. The keys must match the ones written by
         * saveAdditional.
         */
        public MineShaftCorridor(NbtCompound tag) {
            super(StructurePieceType.MINE_SHAFT_CORRIDOR, tag);
            this.hasRails = tag.getBoolean("hr");
            this.hasSpawner = tag.getBoolean("sc");
            this.spawnerPlaced = tag.getBoolean("hps");
            this.sections = tag.getInt("Num");
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tagCompound) {
            super.saveAdditional(context, tagCompound);
            tagCompound.setBoolean("hr", this.hasRails);
            tagCompound.setBoolean("sc", this.hasSpawner);
            tagCompound.setBoolean("hps", this.spawnerPlaced);
            tagCompound.setInt("Num", this.sections);
        }

        /**
         * Rails appear 1 time in 3. A spawner is only possible without rails, at 1 in 23 of those.
         * The length along the travel axis divides exactly by 5, because findBoundingBox only
         * builds multiples of 5.
         */
        public MineShaftCorridor(int genDepth, Random random, BoundingBox mutableBoundingBox, Direction orientation, MineshaftType mineshaftType) {
            super(StructurePieceType.MINE_SHAFT_CORRIDOR, genDepth, mineshaftType, mutableBoundingBox);
            this.setOrientation(orientation);
            this.hasRails = random.nextInt(3) == 0;
            this.hasSpawner = !this.hasRails && random.nextInt(23) == 0;
            if (this.getOrientation().getAxis() == Direction.Axis.Z) {
                this.sections = mutableBoundingBox.getZSize() / 5;
            } else {
                this.sections = mutableBoundingBox.getXSize() / 5;
            }

        }

        /**
         * Tries a length of 10, 15 or 20 first (count 2..4), then shortens by 5 after each
         * collision, down to 5. For example, count 3 tries 15, then 10, then 5. The box is 3 wide
         * and 3 high and runs from the opening in the travel direction; the default case is NORTH,
         * toward negative z. Returns null if even the 5-block box collides.
         */
        @Nullable
        public static BoundingBox findBoundingBox(ResultConverter converter, Random random, int x, int y, int z, Direction orientation) {
            for(int count = random.nextInt(3) + 2; count > 0; --count) {
                int length = count * 5;
                BoundingBox mutableboundingbox;
                switch(orientation) {
                    case SOUTH:
                        mutableboundingbox = new BoundingBox(0, 0, 0, 2, 2, length - 1);
                        break;
                    case WEST:
                        mutableboundingbox = new BoundingBox(-(length - 1), 0, 0, 0, 2, 2);
                        break;
                    case EAST:
                        mutableboundingbox = new BoundingBox(0, 0, 0, length - 1, 2, 2);
                        break;
                    default:
                        mutableboundingbox = new BoundingBox(0, 0, -(length - 1), 2, 2, 0);
                        break;
                }

                mutableboundingbox.move(x, y, z);
                // A null result from findCollisionPiece is treated as free space, and this box is taken.
                // Otherwise the loop retries five blocks shorter.
                if (converter.findCollisionPiece(mutableboundingbox) == null) {
                    return mutableboundingbox;
                }
            }

            return null;
        }

        /**
         * Grows one piece off the far end and then, below depth 8, optional side branches. Because
         * generateAndAddPiece adds one, end pieces get depth + 1 and side branches get depth + 2.
         */
        @Override
        public void addChildren(StructurePiece parent, ResultConverter converter, Random random) {
            int depth = this.getGenDepth();
            // A choice of 0 or 1 (half the time) continues straight; 2 and 3 turn to one side or
            // the other.
            int choice = random.nextInt(4);
            Direction direction = this.getOrientation();
            if (direction != null) {
                switch(direction) {
                    case SOUTH:
                        // Each end child starts one below, level with, or one above the floor,
                        // through minY - 1 + nextInt(3). A turning child opens three blocks back
                        // from the far end, beside the last section.
                        if (choice <= 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMaxZ() + 1, direction, depth);
                        } else if (choice == 2) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMaxZ() - 3, Direction.WEST, depth);
                        } else {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMaxZ() - 3, Direction.EAST, depth);
                        }
                        break;
                    case WEST:
                        if (choice <= 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ(), direction, depth);
                        } else if (choice == 2) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                        } else {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                        }
                        break;
                    case EAST:
                        if (choice <= 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ(), direction, depth);
                        } else if (choice == 2) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() - 3, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                        } else {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() - 3, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                        }
                        break;
                    default:
                        if (choice <= 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ() - 1, direction, depth);
                        } else if (choice == 2) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ(), Direction.WEST, depth);
                        } else {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY() - 1 + random.nextInt(3), this.boundingBox.getMinZ(), Direction.EAST, depth);
                        }
                }
            }

            // Side branches start three blocks in and repeat every five, and stop once fewer than
            // three blocks remain. For an east-west corridor with minX 100 and maxX 114, branches
            // are tried at x 103 and 108; 113 is skipped because 116 passes maxX.
            if (depth < 8) {
                if (direction != Direction.NORTH && direction != Direction.SOUTH) {
                    for(int x = this.boundingBox.getMinX() + 3; x + 3 <= this.boundingBox.getMaxX(); x += 5) {
                        // A roll of 0 branches north and 1 branches south, each with chance 1 in
                        // 5; the other three rolls add nothing.
                        int roll = random.nextInt(5);
                        if (roll == 0) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, x, this.boundingBox.getMinY(), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth + 1);
                        } else if (roll == 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, x, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth + 1);
                        }
                    }
                } else {
                    // North-south corridors branch west or east in the same way, stepping along z.
                    for(int z = this.boundingBox.getMinZ() + 3; z + 3 <= this.boundingBox.getMaxZ(); z += 5) {
                        int roll = random.nextInt(5);
                        if (roll == 0) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY(), z, Direction.WEST, depth + 1);
                        } else if (roll == 1) {
                            MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY(), z, Direction.EAST, depth + 1);
                        }
                    }
                }
            }

        }

        /**
         * Places a rail with a random straight shape and spawns a chest entity centred on that
         * block, with its loot table seeded from random. This happens only when the position is
         * inside the clipping box, is air and has a non-air block below. Returns whether the chest
         * was placed.
         */
        @Override
        protected boolean createChest(WorldGenLevel level, BoundingBox mutableboundingbox, Random random, int x, int y, int z, ResourceLocation lootTable) {
            BlockPos blockpos = this.getWorldPos(x, y, z);
            if (mutableboundingbox.containsPoint(blockpos) && level.getBlockState(blockpos).isAir() && !level.getBlockState(blockpos.below()).isAir()) {
                this.placeBlock(level, Blocks.rail.defaultBlockState().setValue(BlockStateProperties.STRAIGHT_SHAPE, random.nextBoolean() ? RailShape.NORTH_SOUTH : RailShape.EAST_WEST), x, y, z, mutableboundingbox);
                Chest minecartentity = new Chest(level.getLevel(), blockpos.getX() + 0.5D, blockpos.getY() + 0.5D, blockpos.getZ() + 0.5D);
                minecartentity.setLootTable(lootTable, random.nextLong());
                level.addFreshEntity(minecartentity);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Works in the piece's local frame: x runs 0..2 across, z runs 0..length along, and y 0 is
         * the floor; getWorldPos maps these to world positions. The whole piece is skipped when
         * hasLiquidNearby finds liquid. With 3 sections, length is 14 and the beams stand at z 2,
         * 7 and 12.
         */
        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox boundingBox, ChunkPos chunkpos, BlockPos pos) {
            if (!this.hasLiquidNearby(level, boundingBox)) {
                int minX = 0;
                int maxX = 2;
                int minZ = 0;
                int maxZ = 2;
                int length = this.sections * 5 - 1;
                CachedBlockState blockstate = this.mineshaftType.getPlanks();
                // The lower two layers are always cleared. Each top-layer block is cleared with
                // chance 0.8, which leaves a ragged ceiling.
                this.generateBox(level, boundingBox, 0, 0, 0, 2, 1, length, AIR, AIR, false);
                this.generateMaybeBox(level, boundingBox, random, 0.8F, 0, 2, 0, 2, 2, length, AIR, AIR, false, false);
                if (this.hasSpawner) {
                    // Spawner corridors get cobwebs through their lower two layers at chance 0.6.
                    this.generateMaybeBox(level, boundingBox, random, 0.6F, 0, 0, 0, 2, 1, length, Blocks.cobweb.defaultBlockState(), AIR, false, true);
                }

                for(int section = 0; section < this.sections; ++section) {
                    // Section centres fall at z 2, 7, 12 and onward. Webs are tried at ceiling
                    // height one and two blocks to either side of each beam, with chances 0.1 and
                    // 0.05.
                    int z = 2 + section * 5;
                    this.placeSupportBeam(level, boundingBox, 0, 0, z, 2, 2, random);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.1F, 0, 2, z - 1);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.1F, 2, 2, z - 1);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.1F, 0, 2, z + 1);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.1F, 2, 2, z + 1);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.05F, 0, 2, z - 2);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.05F, 2, 2, z - 2);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.05F, 0, 2, z + 2);
                    this.maybePlaceCobweb(level, boundingBox, random, 0.05F, 2, 2, z + 2);
                    // Each section gets two independent 1 in 100 chances for a chest, one on each
                    // wall, one block to either side of the beam.
                    if (random.nextInt(100) == 0) {
                        this.createChest(level, boundingBox, random, 2, 0, z - 1, LootTables.MINESHAFT);
                    }

                    if (random.nextInt(100) == 0) {
                        this.createChest(level, boundingBox, random, 0, 0, z + 1, LootTables.MINESHAFT);
                    }

                    // The spawner goes to the first section whose random spot, in the middle
                    // column from z - 1 to z + 1, is inside the clipping box and holds no
                    // mineshaft block.
                    if (this.hasSpawner && !this.spawnerPlaced) {
                        int spawnerX = 1;
                        int spawnerZ = z - 1 + random.nextInt(3);
                        BlockPos.MutablePos blockpos = this.getWorldPos(1, 0, spawnerZ);
                        if (boundingBox.containsPoint(blockpos) && this.isInBoundsAt(level, 1, 0, spawnerZ, boundingBox)) {
                            this.spawnerPlaced = true;
                            level.setBlock(blockpos, Blocks.spawner.defaultBlockState(), 2);
                            BlockEntityBase tileentity = level.getBlockEntity(blockpos);
                            if (tileentity instanceof MobSpawnerEntity) {
                                ((MobSpawnerEntity)tileentity).getSpawnerLogic().setEntityId(EntityType.CAVE_SPIDER);
                            }
                        }
                    }
                }

                // Lays planks one block below the whole floor wherever placeIfAirOrChain allows,
                // bridging gaps.
                for(int x = 0; x <= 2; ++x) {
                    for(int z = 0; z <= length; ++z) {
                        this.placeIfAirOrChain(level, boundingBox, blockstate, x, -1, z);
                    }
                }

                // Wood supports are tried under the first beam at z 2 and, when there is more than
                // one section, under the last beam at length - 2. For 3 sections that is z 12, the
                // same as the third beam.
                int supportZ = 2;
                this.placeSupportPair(level, boundingBox, 0, -1, 2);
                if (this.sections > 1) {
                    int lastSupportZ = length - 2;
                    this.placeSupportPair(level, boundingBox, 0, -1, lastSupportZ);
                }

                if (this.hasRails) {
                    CachedBlockState blockstate2 = Blocks.rail.defaultBlockState().setValue(BlockStateProperties.STRAIGHT_SHAPE, RailShape.NORTH_SOUTH);

                    // A rail is tried down the centre only where the block under it is non-air and
                    // renders solid. The chance is 0.7 where isInBoundsAt reports no mineshaft
                    // block at the rail spot, and 0.9 otherwise.
                    for(int z = 0; z <= length; ++z) {
                        CachedBlockState blockstate1 = this.getBlock((WalkPlanner)level, 1, -1, z, boundingBox);
                        if (!blockstate1.isAir() && blockstate1.isSolidRender(level, this.getWorldPos(1, -1, z))) {
                            float f = this.isInBoundsAt(level, 1, 0, z, boundingBox) ? 0.7F : 0.9F;
                            this.placeWithChance(level, boundingBox, random, f, 1, 0, z, blockstate2);
                        }
                    }
                }

            }
        }

        /**
         * Builds under a side only when its floor block is this type's planks, as laid by the
         * floor loop, so nothing hangs under floor that was never placed.
         */
        private void placeSupportPair(WorldGenLevel level, BoundingBox boundingBox, int x, int y, int z) {
            CachedBlockState wood = this.mineshaftType.getWood();
            CachedBlockState blockstate = this.mineshaftType.getPlanks();
            if (this.getBlock((WalkPlanner)level, x, y, z, boundingBox).isBlock(blockstate.getBlock())) {
                this.fillSupportColumn(level, wood, x, y, z, boundingBox);
            }

            if (this.getBlock((WalkPlanner)level, x + 2, y, z, boundingBox).isBlock(blockstate.getBlock())) {
                this.fillSupportColumn(level, wood, x + 2, y, z, boundingBox);
            }

        }

        /**
         * Walks down from the start while blocks are air-like, stopping one above the level
         * minimum plus one. Unless it stopped on rail or lava, it then fills from one above the
         * stop up to and including the start. For example, starting at y 40 with air down to 36
         * and stone at 35, it fills 36..40. A start outside the clipping box does nothing.
         */
        @Override
        protected void fillColumnBelow(WorldGenLevel level, CachedBlockState state, int x, int y, int z, BoundingBox boundingBox) {
            BlockPos.MutablePos mutablePos = this.getWorldPos(x, y, z);
            if (boundingBox.containsPoint(mutablePos)) {
                int startY = mutablePos.getY();

                while(isAirLike(level.getBlockState(mutablePos)) && mutablePos.getY() > level.getMinBuildHeight() + 1) {
                    mutablePos.moveOne(Direction.DOWN);
                }

                if (this.isNotRailOrLava(level.getBlockState(mutablePos))) {
                    while(mutablePos.getY() < startY) {
                        mutablePos.moveOne(Direction.UP);
                        level.setBlock(mutablePos, state, 2);
                    }
                }
            }

        }

        /**
         * Builds either a wooden post down to the ground or a fence with chains hanging from a
         * ceiling, whichever search succeeds first. At each offset the downward probe runs before
         * the upward one, so ground and ceiling at the same distance give a post. Nothing is
         * placed when the start is outside the clipping box or when neither search succeeds.
         */
        protected void fillSupportColumn(WorldGenLevel level, CachedBlockState state, int x, int y, int z, BoundingBox boundingBox) {
            BlockPos.MutablePos mutablePos = this.getWorldPos(x, y, z);
            if (boundingBox.containsPoint(mutablePos)) {
                int startY = mutablePos.getY();
                int offset = 1;
                boolean searchDown = true;

                // Search downwards for ground and upwards for a ceiling at the same time.
                for(boolean searchUp = true; searchDown || searchUp; ++offset) {
                    if (searchDown) {
                        mutablePos.setY(startY - offset);
                        CachedBlockState below = level.getBlockState(mutablePos);
                        boolean replaceableBelow = isAirLike(below) && !below.isBlock(Blocks.lava);
                        // Ground is any block that is not air-like, not lava and not rail. With
                        // the start at y 40 and ground at 37 (offset 3), wood fills y 38 and 39.
                        // Ground directly under the start fills nothing, because the range is then
                        // empty.
                        if (!replaceableBelow && this.isNotRailOrLava(below)) {
                            fillColumn(level, state, mutablePos, startY - offset + 1, startY);
                            return;
                        }

                        // The downward search stops after 20 blocks, near the world bottom, or at
                        // lava or rail; those last two end the search without building anything.
                        searchDown = offset <= 20 && replaceableBelow && mutablePos.getY() > level.getMinBuildHeight() + 1;
                    }

                    if (searchUp) {
                        mutablePos.setY(startY + offset);
                        CachedBlockState above = level.getBlockState(mutablePos);
                        boolean airLikeAbove = isAirLike(above);
                        // A ceiling must be a non-air-like block that is not a SupportBlock and
                        // that Block2.canAttachTo accepts for its downward face. With the start at
                        // y 40 and the ceiling at 44 (offset 4), a fence goes at 41 and chains at
                        // 42 and 43.
                        if (!airLikeAbove && this.canAttachBelow(level, mutablePos, above)) {
                            level.setBlock(mutablePos.setY(startY + 1), this.mineshaftType.getFence(), 2);
                            fillColumn(level, Blocks.chain.defaultBlockState(), mutablePos, startY + 2, startY + offset);
                            return;
                        }

                        // The upward search stops after 50 blocks, near the world top, or at a
                        // non-air-like block that fails canAttachBelow.
                        searchUp = offset <= 50 && airLikeAbove && mutablePos.getY() < level.getMaxBuildHeight() - 1;
                    }
                }

            }
        }

        /**
         * Sets each y from fromY up to, but not including, toY in the column of mutablePos. An
         * empty range sets nothing.
         */
        private static void fillColumn(WorldGenLevel level, CachedBlockState state, BlockPos.MutablePos mutablePos, int fromY, int toY) {
            for(int y = fromY; y < toY; ++y) {
                level.setBlock(mutablePos.setY(y), state, 2);
            }

        }

        private boolean isNotRailOrLava(CachedBlockState state) {
            return !state.isBlock(Blocks.rail) && !state.isBlock(Blocks.lava);
        }

        private boolean canAttachBelow(WorldAccess reader, BlockPos pos, CachedBlockState state) {
            return Block2.canAttachTo(reader, pos, Direction.DOWN) && !(state.getBlock() instanceof SupportBlock);
        }

        /**
         * Builds nothing unless the row one above maxY holds no air, as checked by
         * isClearAboveRow. Fence posts rise at both edges up to maxY - 1, with their WEST and EAST
         * flags set. One time in four, each post gets only its own plank cap. Otherwise a full
         * plank crossbar spans the row, and the middle block gets a wall torch with chance 0.05 on
         * each side: facing north at z - 1 and facing south at z + 1.
         */
        private void placeSupportBeam(WorldGenLevel level, BoundingBox boundingBox, int x, int y, int z, int maxY, int maxX, Random random) {
            if (this.isClearAboveRow((WalkPlanner)level, boundingBox, x, maxX, maxY, z)) {
                CachedBlockState blockstate = this.mineshaftType.getPlanks();
                CachedBlockState blockstate1 = this.mineshaftType.getFence();
                this.generateBox(level, boundingBox, x, y, z, x, maxY - 1, z, blockstate1.setValue(FenceBlock.WEST, Boolean.valueOf(true)), AIR, false);
                this.generateBox(level, boundingBox, maxX, y, z, maxX, maxY - 1, z, blockstate1.setValue(FenceBlock.EAST, Boolean.valueOf(true)), AIR, false);
                if (random.nextInt(4) == 0) {
                    this.generateBox(level, boundingBox, x, maxY, z, x, maxY, z, blockstate, AIR, false);
                    this.generateBox(level, boundingBox, maxX, maxY, z, maxX, maxY, z, blockstate, AIR, false);
                } else {
                    this.generateBox(level, boundingBox, x, maxY, z, maxX, maxY, z, blockstate, AIR, false);
                    this.placeWithChance(level, boundingBox, random, 0.05F, x + 1, maxY, z - 1, Blocks.wallTorch.defaultBlockState().setValue(HorizontalShapeBlock.FACING, Direction.NORTH));
                    this.placeWithChance(level, boundingBox, random, 0.05F, x + 1, maxY, z + 1, Blocks.wallTorch.defaultBlockState().setValue(HorizontalShapeBlock.FACING, Direction.SOUTH));
                }

            }
        }

        /**
         * isInBoundsAt is checked before the random draw, so spots that hold mineshaft blocks use
         * up no random value. The support check runs last, and a web needs at least two sturdy
         * neighbours.
         */
        private void maybePlaceCobweb(WorldGenLevel level, BoundingBox boundingBox, Random random, float chance, int x, int y, int z) {
            if (this.isInBoundsAt(level, x, y, z, boundingBox) && random.nextFloat() < chance && this.hasNeighborSupport(level, boundingBox, x, y, z, 2)) {
                this.placeBlock(level, Blocks.cobweb.defaultBlockState(), x, y, z, boundingBox);
            }

        }

        /**
         * Steps the mutable position to each neighbour in Direction.values() and back again. It
         * counts the neighbours inside the clipping box whose face toward the start is sturdy.
         * Returns true as soon as the count reaches required, so with required 2 the scan stops at
         * the second match; neighbours outside the box never count.
         */
        private boolean hasNeighborSupport(WorldGenLevel level, BoundingBox boundingBox, int x, int y, int z, int required) {
            BlockPos.MutablePos mutablePos = this.getWorldPos(x, y, z);
            int count = 0;

            for (Direction direction : Direction.values()) {
                mutablePos.moveOne(direction);
                if (boundingBox.containsPoint(mutablePos) && level.getBlockState(mutablePos).isFaceSturdy(level, mutablePos, direction.getOpposite())) {
                    ++count;
                    if (count >= required) {
                        return true;
                    }
                }

                // Puts the probe back on the start, so the next direction is measured from there
                // and not from the last neighbour.
                mutablePos.moveOne(direction.getOpposite());
            }

            return false;
        }
    }

    /**
     * A junction with a 5 by 5 footprint and a height of 3 or 7 blocks. It opens exits on the
     * sides it was not entered from.
     */
    public static class MineShaftCrossing extends MineshaftPieces.MineShaftPiece {
        /**
         * The travel direction when the crossing was made. It decides which exits addChildren
         * tries and is saved as its 3D data index, so index and from3DDataValue must agree.
         */
        private final Direction direction;
        private final boolean tall;

        public MineShaftCrossing(NbtCompound tag) {
            super(StructurePieceType.MINE_SHAFT_CROSSING, tag);
            this.tall = tag.getBoolean("tf");
            this.direction = Direction.from3DDataValue(tag.getInt("D"));
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound tagCompound) {
            super.saveAdditional(context, tagCompound);
            tagCompound.setBoolean("tf", this.tall);
            tagCompound.setInt("D", this.direction.index());
        }

        /**
         * tall is derived from the box height and is not rolled again.
         */
        public MineShaftCrossing(int genDepth, BoundingBox mutableBoundingBox, @Nullable Direction orientation, MineshaftType mineshaftType) {
            super(StructurePieceType.MINE_SHAFT_CROSSING, genDepth, mineshaftType, mutableBoundingBox);
            this.direction = orientation;
            this.tall = mutableBoundingBox.getYSize() > 3;
        }

        /**
         * One time in four the box reaches 6 above the floor, giving the tall variant, instead of
         * 2. The footprint sits one block off the opening across the travel axis. For SOUTH it
         * spans x -1..3 and z 0..4 relative to the opening.
         */
        @Nullable
        public static BoundingBox findBoundingBox(ResultConverter converter, Random random, int x, int y, int z, Direction orientation) {
            int height = random.nextInt(4) == 0 ? 6 : 2;
            BoundingBox mutableboundingbox;
            switch(orientation) {
                case SOUTH:
                    mutableboundingbox = new BoundingBox(-1, 0, 0, 3, height, 4);
                    break;
                case WEST:
                    mutableboundingbox = new BoundingBox(-4, 0, -1, 0, height, 3);
                    break;
                case EAST:
                    mutableboundingbox = new BoundingBox(0, 0, -1, 4, height, 3);
                    break;
                default:
                    mutableboundingbox = new BoundingBox(-1, 0, -4, 3, height, 0);
                    break;
            }

            mutableboundingbox.move(x, y, z);
            // Null from findCollisionPiece means free space. Unlike a corridor, a crossing has no shorter
            // fallback.
            return converter.findCollisionPiece(mutableboundingbox) != null ? null : mutableboundingbox;
        }

        /**
         * Tries three floor-level exits, straight ahead and to both sides, and never the side it
         * was entered from. For a SOUTH crossing these are south, west and east.
         */
        @Override
        public void addChildren(StructurePiece parent, ResultConverter converter, Random random) {
            int depth = this.getGenDepth();
            switch(this.direction) {
                case SOUTH:
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.WEST, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.EAST, depth);
                    break;
                case WEST:
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.WEST, depth);
                    break;
                case EAST:
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.EAST, depth);
                    break;
                default:
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.WEST, depth);
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, Direction.EAST, depth);
            }

            // A tall crossing adds up to four upper exits at minY + 4, each with chance 1 in 2,
            // including one facing back the way it came.
            if (this.tall) {
                if (random.nextBoolean()) {
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY() + 3 + 1, this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                }

                if (random.nextBoolean()) {
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY() + 3 + 1, this.boundingBox.getMinZ() + 1, Direction.WEST, depth);
                }

                if (random.nextBoolean()) {
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY() + 3 + 1, this.boundingBox.getMinZ() + 1, Direction.EAST, depth);
                }

                if (random.nextBoolean()) {
                    MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY() + 3 + 1, this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                }
            }

        }

        /**
         * Each air carve is made of two overlapping boxes, one inset on x and one inset on z,
         * which leaves the four corner columns untouched in a plus shape. A tall crossing gets
         * such a plus in its bottom three and top three layers, with a layer at minY + 3 between
         * them inset on every side. A low crossing gets a single plus over its full height.
         */
        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox boundingBox, ChunkPos chunkpos, BlockPos pos) {
            if (!this.hasLiquidNearby(level, boundingBox)) {
                CachedBlockState blockstate = this.mineshaftType.getPlanks();
                if (this.tall) {
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ(), this.boundingBox.getMaxX() - 1, this.boundingBox.getMinY() + 3 - 1, this.boundingBox.getMaxZ(), AIR, AIR, false);
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX(), this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxX(), this.boundingBox.getMinY() + 3 - 1, this.boundingBox.getMaxZ() - 1, AIR, AIR, false);
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMaxY() - 2, this.boundingBox.getMinZ(), this.boundingBox.getMaxX() - 1, this.boundingBox.getMaxY(), this.boundingBox.getMaxZ(), AIR, AIR, false);
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX(), this.boundingBox.getMaxY() - 2, this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxX(), this.boundingBox.getMaxY(), this.boundingBox.getMaxZ() - 1, AIR, AIR, false);
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY() + 3, this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxX() - 1, this.boundingBox.getMinY() + 3, this.boundingBox.getMaxZ() - 1, AIR, AIR, false);
                } else {
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ(), this.boundingBox.getMaxX() - 1, this.boundingBox.getMaxY(), this.boundingBox.getMaxZ(), AIR, AIR, false);
                    this.generateBox(level, boundingBox, this.boundingBox.getMinX(), this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxX(), this.boundingBox.getMaxY(), this.boundingBox.getMaxZ() - 1, AIR, AIR, false);
                }

                // Plank pillars go at the four inner corners, each only where the block above the
                // top of the piece is non-air.
                this.placeSupportColumnAt(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxY());
                this.placeSupportColumnAt(level, boundingBox, this.boundingBox.getMinX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() - 1, this.boundingBox.getMaxY());
                this.placeSupportColumnAt(level, boundingBox, this.boundingBox.getMaxX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ() + 1, this.boundingBox.getMaxY());
                this.placeSupportColumnAt(level, boundingBox, this.boundingBox.getMaxX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMaxZ() - 1, this.boundingBox.getMaxY());

                // Planks then fill gaps one block below the whole footprint, corners included.
                int floorY = this.boundingBox.getMinY() - 1;

                for(int x = this.boundingBox.getMinX(); x <= this.boundingBox.getMaxX(); ++x) {
                    for(int z = this.boundingBox.getMinZ(); z <= this.boundingBox.getMaxZ(); ++z) {
                        this.placeIfAirOrChain(level, boundingBox, blockstate, x, floorY, z);
                    }
                }

            }
        }

        /**
         * Fills the column from minY to maxY with planks only when the block at maxY + 1 is
         * non-air.
         */
        private void placeSupportColumnAt(WorldGenLevel level, BoundingBox boundingBox, int x, int minY, int z, int maxY) {
            if (!this.getBlock((WalkPlanner)level, x, maxY + 1, z, boundingBox).isAir()) {
                this.generateBox(level, boundingBox, x, minY, z, x, maxY, z, this.mineshaftType.getPlanks(), AIR, false);
            }

        }
    }

    /**
     * The shared base for all pieces. It holds the mineshaft type, which supplies the planks, wood
     * and fence blocks, plus the liquid check and floor helpers used by every postProcess.
     */
    abstract static class MineShaftPiece extends StructurePiece {
        protected MineshaftType mineshaftType;

        public MineShaftPiece(StructurePieceType structurePieceType, int genDepth, MineshaftType mineshaftType, BoundingBox mutableBoundingBox) {
            super(structurePieceType, genDepth, mutableBoundingBox);
            this.mineshaftType = mineshaftType;
        }

        public MineShaftPiece(StructurePieceType structurePieceType, NbtCompound tag) {
            super(structurePieceType, tag);
            // The saved integer is the type's ordinal, so byId must map ordinals back to the same
            // constants.
            this.mineshaftType = MineshaftType.byId(tag.getInt("MST"));
        }

        /**
         * Returns true only when the spot holds none of this type's planks, wood or fence and no
         * chain. This lets webs, floors, rails and the spawner leave already built supports alone.
         */
        @Override
        protected boolean isInBoundsAt(WorldAccess reader, int x, int y, int z, BoundingBox boundingBox) {
            CachedBlockState blockstate = this.getBlock((WalkPlanner)reader, x, y, z, boundingBox);
            return !blockstate.isBlock(this.mineshaftType.getPlanks().getBlock()) && !blockstate.isBlock(this.mineshaftType.getWood().getBlock()) && !blockstate.isBlock(this.mineshaftType.getFence().getBlock()) && !blockstate.isBlock(Blocks.chain);
        }

        @Override
        protected void saveAdditional(WorldContext context, NbtCompound nbt) {
            nbt.setInt("MST", this.mineshaftType.ordinal());
        }

        /**
         * Scans y + 1 across x from minX to maxX at one z and returns false at the first air
         * block. True therefore means the whole row is non-air. An empty range, where minX is
         * greater than maxX, returns true.
         */
        protected boolean isClearAboveRow(WalkPlanner walkPlanner, BoundingBox boundingBox, int minX, int maxX, int y, int z) {
            for(int x = minX; x <= maxX; ++x) {
                if (this.getBlock(walkPlanner, x, y + 1, z, boundingBox).isAir()) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Checks the shell of this piece's box grown by one block, clipped to the given box, and
         * reports liquid on any face; the interior is not scanned. For example, a piece spanning x
         * 10..12 checked against a clip box of x 0..15 scans x 9..13, but against x 12..15 it
         * scans 12..13. If the boxes do not overlap, a minimum exceeds its maximum, no loop runs,
         * and the result is false.
         */
        protected boolean hasLiquidNearby(WalkPlanner walkPlanner, BoundingBox boundingBox) {
            int minX = Math.max(this.boundingBox.getMinX() - 1, boundingBox.getMinX());
            int minY = Math.max(this.boundingBox.getMinY() - 1, boundingBox.getMinY());
            int minZ = Math.max(this.boundingBox.getMinZ() - 1, boundingBox.getMinZ());
            int maxX = Math.min(this.boundingBox.getMaxX() + 1, boundingBox.getMaxX());
            int maxY = Math.min(this.boundingBox.getMaxY() + 1, boundingBox.getMaxY());
            int maxZ = Math.min(this.boundingBox.getMaxZ() + 1, boundingBox.getMaxZ());
            BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

            // Bottom and top faces.
            for(int x = minX; x <= maxX; ++x) {
                for(int z = minZ; z <= maxZ; ++z) {
                    if (walkPlanner.getBlockState(mutablePos.set(x, minY, z)).getMaterial().isLiquid()) {
                        return true;
                    }

                    if (walkPlanner.getBlockState(mutablePos.set(x, maxY, z)).getMaterial().isLiquid()) {
                        return true;
                    }
                }
            }

            // North and south faces.
            for(int x = minX; x <= maxX; ++x) {
                for(int y = minY; y <= maxY; ++y) {
                    if (walkPlanner.getBlockState(mutablePos.set(x, y, minZ)).getMaterial().isLiquid()) {
                        return true;
                    }

                    if (walkPlanner.getBlockState(mutablePos.set(x, y, maxZ)).getMaterial().isLiquid()) {
                        return true;
                    }
                }
            }

            // West and east faces.
            for(int z = minZ; z <= maxZ; ++z) {
                for(int y = minY; y <= maxY; ++y) {
                    if (walkPlanner.getBlockState(mutablePos.set(minX, y, z)).getMaterial().isLiquid()) {
                        return true;
                    }

                    if (walkPlanner.getBlockState(mutablePos.set(maxX, y, z)).getMaterial().isLiquid()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Places blockState only where isInBoundsAt reports no mineshaft block and the world block
         * is air or chain.
         */
        protected void placeIfAirOrChain(WorldGenLevel level, BoundingBox boundingBox, CachedBlockState blockState, int x, int y, int z) {
            if (this.isInBoundsAt(level, x, y, z, boundingBox)) {
                BlockPos.MutablePos mutablePos = this.getWorldPos(x, y, z);
                CachedBlockState target = level.getBlockState(mutablePos);
                if (target.isAir() || target.isBlock(Blocks.chain)) {
                    level.setBlock(mutablePos, blockState, 2);
                }

            }
        }
    }

    /**
     * A large open chamber at y 50. Tunnels grow out of all four of its walls.
     */
    public static class MineShaftRoom extends MineshaftPieces.MineShaftPiece {
        /**
         * Each element is a slab on a room wall, lined up with a child's opening, in world
         * coordinates. postProcess carves these slabs, move shifts them and saveAdditional stores
         * them.
         */
        private final List<BoundingBox> entrances = Lists.newLinkedList();

        public MineShaftRoom(int genDepth, Random random, int x, int z, MineshaftType mineshaftType) {
            // The box spans x to x + 7..12, y 50 to 54..59, and z to z + 7..12, with each extra
            // amount picked by nextInt(6).
            super(StructurePieceType.MINE_SHAFT_ROOM, genDepth, mineshaftType, new BoundingBox(x, 50, z, x + 7 + random.nextInt(6), 54 + random.nextInt(6), z + 7 + random.nextInt(6)));
            this.mineshaftType = mineshaftType;
        }

        public MineShaftRoom(NbtCompound tag) {
            super(StructurePieceType.MINE_SHAFT_ROOM, tag);
            // Decoding errors are logged, and any partial result is still added.
            BoundingBox.CODEC.listOf().parse(NbtOps.NBT_OPS, tag.getList("Entrances", 11)).resultOrPartial(LOGGER::error).ifPresent(this.entrances::addAll);
        }

        /**
         * Walks each wall with a random cursor, tries a child at each stop, and records an
         * entrance for every child that is created. Children open one block outside the wall, at a
         * random height from minY + 1 to minY + heightRange.
         */
        @Override
        public void addChildren(StructurePiece parent, ResultConverter converter, Random random) {
            int depth = this.getGenDepth();
            // Clamped to at least 1, because nextInt needs a positive bound.
            int heightRange = this.boundingBox.getYSize() - 3 - 1;
            if (heightRange <= 0) {
                heightRange = 1;
            }

            MineshaftPieces.MineShaftPiece piece;
            int offset;
            // Each step jumps ahead by a random amount below the wall length, tries a child, then
            // skips 4 more. The walk ends once a child would start within 3 of the wall end. With
            // a wall length of 10, an offset of 2 passes (5 <= 10); the cursor then becomes 6, and
            // a jump of 5 gives 11, which ends the walk.
            for(offset = 0; offset < this.boundingBox.getXSize(); offset += 4) {
                offset += random.nextInt(this.boundingBox.getXSize());
                if (offset + 3 > this.boundingBox.getXSize()) {
                    break;
                }

                piece = MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + offset, this.boundingBox.getMinY() + random.nextInt(heightRange) + 1, this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                if (piece != null) {
                    BoundingBox boundingbox = piece.getBoundingBox();
                    // The entrance covers the child's x and y span and the two blocks of wall at
                    // minZ.
                    this.entrances.add(new BoundingBox(boundingbox.getMinX(), boundingbox.getMinY(), this.boundingBox.getMinZ(), boundingbox.getMaxX(), boundingbox.getMaxY(), this.boundingBox.getMinZ() + 1));
                }
            }

            // The same walk along the south wall, with its entrance at maxZ - 1..maxZ.
            for(offset = 0; offset < this.boundingBox.getXSize(); offset += 4) {
                offset += random.nextInt(this.boundingBox.getXSize());
                if (offset + 3 > this.boundingBox.getXSize()) {
                    break;
                }

                piece = MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() + offset, this.boundingBox.getMinY() + random.nextInt(heightRange) + 1, this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                if (piece != null) {
                    BoundingBox boundingbox1 = piece.getBoundingBox();
                    this.entrances.add(new BoundingBox(boundingbox1.getMinX(), boundingbox1.getMinY(), this.boundingBox.getMaxZ() - 1, boundingbox1.getMaxX(), boundingbox1.getMaxY(), this.boundingBox.getMaxZ()));
                }
            }

            // The same walk along the west wall, stepping along z.
            for(offset = 0; offset < this.boundingBox.getZSize(); offset += 4) {
                offset += random.nextInt(this.boundingBox.getZSize());
                if (offset + 3 > this.boundingBox.getZSize()) {
                    break;
                }

                piece = MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY() + random.nextInt(heightRange) + 1, this.boundingBox.getMinZ() + offset, Direction.WEST, depth);
                if (piece != null) {
                    BoundingBox boundingbox2 = piece.getBoundingBox();
                    this.entrances.add(new BoundingBox(this.boundingBox.getMinX(), boundingbox2.getMinY(), boundingbox2.getMinZ(), this.boundingBox.getMinX() + 1, boundingbox2.getMaxY(), boundingbox2.getMaxZ()));
                }
            }

            // The same walk along the east wall, with its entrance at maxX - 1..maxX.
            for(offset = 0; offset < this.boundingBox.getZSize(); offset += 4) {
                offset += random.nextInt(this.boundingBox.getZSize());
                if (offset + 3 > this.boundingBox.getZSize()) {
                    break;
                }

                StructurePiece structurepiece = MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY() + random.nextInt(heightRange) + 1, this.boundingBox.getMinZ() + offset, Direction.EAST, depth);
                if (structurepiece != null) {
                    BoundingBox boundingbox3 = structurepiece.getBoundingBox();
                    this.entrances.add(new BoundingBox(this.boundingBox.getMaxX() - 1, boundingbox3.getMinY(), boundingbox3.getMinZ(), this.boundingBox.getMaxX(), boundingbox3.getMaxY(), boundingbox3.getMaxZ()));
                }
            }

        }

        /**
         * Clears the three layers above the floor across the whole room, capped at maxY, and opens
         * the top three layers of each entrance's y span. It then hands the space from minY + 4 to
         * maxY to generateDome.
         */
        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox boundingBox, ChunkPos chunkpos, BlockPos pos) {
            if (!this.hasLiquidNearby(level, boundingBox)) {
                this.generateBox(level, boundingBox, this.boundingBox.getMinX(), this.boundingBox.getMinY() + 1, this.boundingBox.getMinZ(), this.boundingBox.getMaxX(), Math.min(this.boundingBox.getMinY() + 3, this.boundingBox.getMaxY()), this.boundingBox.getMaxZ(), AIR, AIR, false);

                for (BoundingBox boundingbox : this.entrances) {
                    this.generateBox(level, boundingBox, boundingbox.getMinX(), boundingbox.getMaxY() - 2, boundingbox.getMinZ(), boundingbox.getMaxX(), boundingbox.getMaxY(), boundingbox.getMaxZ(), AIR, AIR, false);
                }

                this.generateDome(level, boundingBox, this.boundingBox.getMinX(), this.boundingBox.getMinY() + 4, this.boundingBox.getMinZ(), this.boundingBox.getMaxX(), this.boundingBox.getMaxY(), this.boundingBox.getMaxZ(), AIR, false);
            }
        }

        /**
         * The entrances are in world coordinates, so they must move with the room, or postProcess
         * would carve them in the old place.
         */
        @Override
        public void move(int x, int y, int z) {
            super.move(x, y, z);

            for (BoundingBox entrance : this.entrances) {
                entrance.move(x, y, z);
            }
        }

        /**
         * Encoding errors are logged, and the Entrances key is written only when a result is
         * present.
         */
        @Override
        protected void saveAdditional(WorldContext context, NbtCompound nbt) {
            super.saveAdditional(context, nbt);
            BoundingBox.CODEC.listOf().encodeStart(NbtOps.NBT_OPS, entrances).resultOrPartial(MineshaftPieces.LOGGER::error).ifPresent((tag) -> {
                nbt.put("Entrances", tag);
            });
        }
    }

    /**
     * A nine-block flight that drops five blocks from its opening, with one exit at the lower end.
     */
    public static class MineShaftStairs extends MineshaftPieces.MineShaftPiece {
        public MineShaftStairs(int genDepth, BoundingBox mutableBoundingBox, Direction orientation, MineshaftType mineshaftType) {
            super(StructurePieceType.MINE_SHAFT_STAIRS, genDepth, mineshaftType, mutableBoundingBox);
            this.setOrientation(orientation);
        }

        public MineShaftStairs(NbtCompound tag) {
            super(StructurePieceType.MINE_SHAFT_STAIRS, tag);
        }

        /**
         * The box is 3 wide and 9 long and spans y - 5 to y + 2, so its top landing is level with
         * the opening. There is no shorter fallback: a collision gives null.
         */
        @Nullable
        public static BoundingBox findBoundingBox(ResultConverter converter, Random random, int x, int y, int z, Direction orientation) {
            BoundingBox mutableboundingbox;
            switch(orientation) {
                case SOUTH:
                    mutableboundingbox = new BoundingBox(0, -5, 0, 2, 2, 8);
                    break;
                case WEST:
                    mutableboundingbox = new BoundingBox(-8, -5, 0, 0, 2, 2);
                    break;
                case EAST:
                    mutableboundingbox = new BoundingBox(0, -5, 0, 8, 2, 2);
                    break;
                default:
                    mutableboundingbox = new BoundingBox(0, -5, -8, 2, 2, 0);
                    break;
            }

            mutableboundingbox.move(x, y, z);
            return converter.findCollisionPiece(mutableboundingbox) != null ? null : mutableboundingbox;
        }

        /**
         * The single child leaves the far end at minY, the lower level, and continues in the same
         * direction.
         */
        @Override
        public void addChildren(StructurePiece parent, ResultConverter converter, Random random) {
            int depth = this.getGenDepth();
            Direction direction = this.getOrientation();
            if (direction != null) {
                switch(direction) {
                    case SOUTH:
                        MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY(), this.boundingBox.getMaxZ() + 1, Direction.SOUTH, depth);
                        break;
                    case WEST:
                        MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX() - 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ(), Direction.WEST, depth);
                        break;
                    case EAST:
                        MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMaxX() + 1, this.boundingBox.getMinY(), this.boundingBox.getMinZ(), Direction.EAST, depth);
                        break;
                    default:
                        MineshaftPieces.generateAndAddPiece(parent, converter, random, this.boundingBox.getMinX(), this.boundingBox.getMinY(), this.boundingBox.getMinZ() - 1, Direction.NORTH, depth);
                }
            }

        }

        /**
         * Local frame: the entry landing is z 0..1 at y 5..7, the exit landing is z 7..8 at y
         * 0..2, and five steps lie between at z 2..6. Step i clears from 4 - i up to 7 - i, except
         * the last step, which clears 1..3. So step 0 spans 4..7 and step 3 spans 1..4.
         */
        @Override
        public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, Random random, BoundingBox boundingBox, ChunkPos chunkpos, BlockPos pos) {
            if (!this.hasLiquidNearby(level, boundingBox)) {
                this.generateBox(level, boundingBox, 0, 5, 0, 2, 7, 1, AIR, AIR, false);
                this.generateBox(level, boundingBox, 0, 0, 7, 2, 2, 8, AIR, AIR, false);

                for(int i = 0; i < 5; ++i) {
                    this.generateBox(level, boundingBox, 0, 5 - i - (i < 4 ? 1 : 0), 2 + i, 2, 7 - i, 2 + i, AIR, AIR, false);
                }

            }
        }
    }
}
