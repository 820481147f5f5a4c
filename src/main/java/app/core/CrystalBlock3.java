/*
 * Thin crystal block that stands along one horizontal axis and has a matching collision box for
 * each axis. On random ticks it may spawn a zombified piglin below its column, and on neighbour
 * updates it can turn into air unless a PortalShape check finds the frame filled. Client ticks
 * play an occasional ambient sound and emit spark particles. The tuning numbers are kept as long
 * bit patterns, decoded with XOR masks in the static initializer and again where they are used.
 */
package app.core;

import java.util.Random;

public class CrystalBlock3 extends Block2
    {
        /**
         * Only X and Z are allowed, so every switch on this property handles Z and treats anything
         * else as X.
         */
        public static final NamedEnumSet<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
        /**
         * Serves both as the bound for random.nextInt and as the velocity multiplier in
         * animateTick.
         */
        protected static final int LEVEL_COUNT = 2;
        protected static final VoxelShape SHAPE_X;
        protected static final VoxelShape SHAPE_Z;
        public static volatile long PARTICLE_SPEED, PARTICLE_SIZE, PARTICLE_SCALE_MIN, PARTICLE_SCALE_RANGE, PARTICLE_OFFSET, PARTICLE_SEED_A, PARTICLE_SEED_B, PARTICLE_SEED_C, PARTICLE_SEED_D, PARTICLE_SEED_E, PARTICLE_SEED_F, PARTICLE_SEED_G;
        public static volatile long PARTICLE_SEED_H = 4388220076409021966L;

        static {
            // The seed fields must be set before the derived fields below read them;
            // PARTICLE_SEED_H is set in its own declaration, which runs before this block.
            PARTICLE_SEED_G = 4391597776129549838L;
            PARTICLE_SEED_F = 4384842376688494094L;
            PARTICLE_SEED_E = -636323586036204544L;
            PARTICLE_SEED_D = -3977994509696107520L;
            PARTICLE_SEED_C = -3977994509700615987L;
            PARTICLE_SEED_B = -3977994509692227379L;
            PARTICLE_SEED_A = -640827185663575040L;
            // Each derived field is its seed XORed with one shared mask, and animateTick XORs it
            // again with a second mask before reading the bits as a float or double.
            PARTICLE_OFFSET = PARTICLE_SEED_A ^ 0x7CC216E8E298E60EL;
            PARTICLE_SCALE_RANGE = PARTICLE_SEED_B ^ 0x7CC216E8E298E60EL;
            PARTICLE_SCALE_MIN = PARTICLE_SEED_C ^ 0x7CC216E8E298E60EL;
            PARTICLE_SIZE = PARTICLE_SEED_D ^ 0x7CC216E8E298E60EL;
            PARTICLE_SPEED = PARTICLE_SEED_E ^ 0x7CC216E8E298E60EL;
            // SHAPE_Z takes the same decoded bounds as SHAPE_X with the first and third
            // coordinates of both corners swapped, so each shape is the other turned a quarter
            // turn.
            SHAPE_X = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(PARTICLE_SEED_F ^ 0x7CC216E8E298E60EL), Double.longBitsToDouble(PARTICLE_SEED_G ^ 0x7CC216E8E298E60EL), Double.longBitsToDouble(PARTICLE_SEED_G ^ 0x7CC216E8E298E60EL), Double.longBitsToDouble(PARTICLE_SEED_H ^ 0x7CC216E8E298E60EL));
            SHAPE_Z = Block2.createShape(Double.longBitsToDouble(PARTICLE_SEED_F ^ 0x7CC216E8E298E60EL), 0.0, 0.0, Double.longBitsToDouble(PARTICLE_SEED_H ^ 0x7CC216E8E298E60EL), Double.longBitsToDouble(PARTICLE_SEED_G ^ 0x7CC216E8E298E60EL), Double.longBitsToDouble(PARTICLE_SEED_G ^ 0x7CC216E8E298E60EL));
        }

        public CrystalBlock3(BlockProperties3.Properties2 settings2)
        {
            super(settings2);
            // Default state is X-aligned; rotate and placement code change it to Z.
            setDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
        }

        @Override
        public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner blockView, BlockPos blockPos, CollisionContext shapeContext)
        {
            // Collision box follows the block's axis; any value other than Z gets SHAPE_X.
            switch(blockState.getValue(AXIS))
            {
                case Z:
                    return SHAPE_Z;
                default:
                    return SHAPE_X;
            }
        }

        @Override
        public void randomTick(CachedBlockState blockState, ServerLevel serverWorld, BlockPos blockPos, Random random)
        {
            // All three must hold; nextInt(2000) yields 0..1999, so a difficulty id of 3 passes 3
            // times in 2000 ticks and an id of 0 never passes.
            if(serverWorld.getDimensionType().isNatural() && serverWorld.getGameRules().getBoolean(GameRules.CRYSTAL_SUPPORT) && random.nextInt(2000) < serverWorld.getDifficulty().getId()){
                // Walks down the column of this block to the first position that holds a different
                // block; the spawn checks run against that block.
                while(serverWorld.getBlockState(blockPos).is(this))
                    blockPos = blockPos.below();

                if(serverWorld.getBlockState(blockPos).canSpawn(serverWorld, blockPos, EntityType.ZOMBIFIED_PIGLIN)){
                    // The mob is placed one block above that lower position, so it appears in the
                    // bottom cell of the crystal column.
                    Entity2 entityA = EntityType.ZOMBIFIED_PIGLIN.spawn(serverWorld, null, null, blockPos.above(), MobSpawnType.STRUCTURE, false, false);
                    // spawn may return null when it fails, and finishSpawn is called only on an
                    // entity that was actually created.
                    if (entityA != null)
                        entityA.finishSpawn();
                }
            }
        }

        @Override
        public CachedBlockState updateShape(CachedBlockState blockState, Direction currentDir, CachedBlockState neighborState, WorldAccess worldAccess, BlockPos blockPos, BlockPos neighborPos)
        {
            Direction.Axis axisA = currentDir.getAxis();
            Direction.Axis axisB = blockState.getValue(AXIS);
            // boolA holds when the update comes from a horizontal direction that differs from the
            // block's axis; such updates keep the block.
            boolean boolA = axisB != axisA && !axisA.isVertical();
            // The block becomes air only when the update comes along its own axis or vertically,
            // the neighbour is not this block, and the PortalShape on this axis is not filled; in
            // every other case the parent class handles the update.
            return !boolA && !neighborState.is(this) && !new PortalShape(worldAccess, blockPos, axisB).isFilled() ? Blocks.air.defaultBlockState() : super.updateShape(blockState, currentDir, neighborState, worldAccess, blockPos, neighborPos);
        }

        @Override
        public void setPlacedBy(CachedBlockState blockState, Level world, BlockPos blockPos, Entity2 placer)
        {
            // Only a placer that is not flying, not riding, and can be teleported is moved onto
            // the placed block.
            if(!placer.isFlying() && !placer.isPassenger() && placer.canBeTeleported())
                placer.moveTo(blockPos);
        }

        @Override
        public void animateTick(CachedBlockState blockState, Level world, BlockPos blockPos, Random random)
        {
            // nextInt(100) equals 0 with a 1-in-100 chance per client tick, which sets how often
            // the ambient sound plays; its volume and pitch come from the decoded fields.
            if(random.nextInt(100) == 0)
            {
                world.playLocalSound((double)blockPos.getX() + Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL), (double)blockPos.getY() + Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL), (double)blockPos.getZ() + Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL), SoundEvents.CRYSTAL_AMBIENT, SoundSource.BLOCKS, Float.intBitsToFloat((int)(PARTICLE_SIZE ^ 0xB40945F906831A0EL)), random.nextFloat() * Float.intBitsToFloat((int)(PARTICLE_SCALE_MIN ^ 0xB40945F906831A0EL)) + Float.intBitsToFloat((int)(PARTICLE_SCALE_RANGE ^ 0xB40945F906831A0EL)), false);
            }

            // Four spark particles are emitted per call, each starting at a random point inside
            // the block cell.
            for(int i = 0; i < 4; i++)
            {
                double doubleX = (double)blockPos.getX() + random.nextDouble();
                double doubleY = (double)blockPos.getY() + random.nextDouble();
                double doubleZ = (double)blockPos.getZ() + random.nextDouble();
                double doubleRandomA = (double)(random.nextFloat() - Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL)) * Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL);
                double doubleRandomB = (double)(random.nextFloat() - Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL)) * Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL);
                double doubleRandomC = (double)(random.nextFloat() - Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL)) * Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL);
                // nextInt(2) is 0 or 1, so i1 is -1 or +1 and picks the side the particle leaves
                // from.
                int i1 = random.nextInt(LEVEL_COUNT) * LEVEL_COUNT - 1;
                // With no crystal to the west or east, particles come out of the X faces;
                // otherwise they come out of the Z faces, so they leave through the block's open
                // sides.
                if(!world.getBlockState(blockPos.west()).is(this) && !world.getBlockState(blockPos.east()).is(this))
                {
                    doubleX = (double)blockPos.getX() + Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL) + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0xB40945F906831A0EL) * (double)i1;
                    // Velocity along the chosen axis lies in 0..2 times i1, pushing the particle
                    // outward from the side it starts on.
                    doubleRandomA = (double)(random.nextFloat() * LEVEL_COUNT * (float)i1);
                }
                else
                {
                    doubleZ = (double)blockPos.getZ() + Double.longBitsToDouble(PARTICLE_SPEED ^ 0xB40945F906831A0EL) + Double.longBitsToDouble(PARTICLE_OFFSET ^ 0xB40945F906831A0EL) * (double)i1;
                    doubleRandomC = (double)(random.nextFloat() * LEVEL_COUNT * (float)i1);
                }

                world.addParticle(ParticleTypes.SPARK, doubleX, doubleY, doubleZ, doubleRandomA, doubleRandomB, doubleRandomC);
            }

        }

        @Override
        public ItemStack getCloneItemStack(WalkPlanner blockView, BlockPos blockPos, CachedBlockState blockState)
        {
            // Pick-block on this crystal gives no item.
            return ItemStack.EMPTY;
        }

        @Override
        public CachedBlockState rotate(CachedBlockState blockState, Rotation rotation)
        {
            // Quarter turns in either direction swap X and Z, while the other rotations keep the
            // state unchanged.
            switch(rotation)
            {
                case COUNTERCLOCKWISE_90:
                case CLOCKWISE_90:
                    switch(blockState.getValue(AXIS))
                    {
                        case Z:
                            return blockState.setValue(AXIS, Direction.Axis.X);
                        case X:
                            return blockState.setValue(AXIS, Direction.Axis.Z);
                        default:
                            return blockState;
                    }
                default:
                    return blockState;
            }
        }

        @Override
        protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder)
        {
            // Registers AXIS, which the getValue and setValue calls on this block's states rely
            // on.
            builder.add(AXIS);
        }
    }
