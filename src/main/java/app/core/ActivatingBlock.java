/*
 * Turns this block into a PrimedFuse entity when it is triggered: by a neighbor signal on
 * placement or removal, by a fire item, by a burning projectile, by a non-creative player breaking
 * it while POWERED, or by an explosion. The shared helper activateWith spawns the fuse, plays the
 * priming sound and emits the game event, and most callers then remove the block themselves.
 * wasExploded builds its own fuse with a shortened random timer instead. The fuse's X and Z
 * offsets come from static longs set in the static initializer and turned into doubles with
 * Double.longBitsToDouble after an XOR.
 */
package app.core;

import javax.annotation.Nullable;

public class ActivatingBlock extends Block2 {
    public static final BooleanProperty POWERED;

    public ActivatingBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // POWERED starts false, so a fresh block does not fire when a player breaks it. This
        // relies on createStateDefinition registering POWERED.
        this.setDefaultState(this.defaultBlockState().setValue(POWERED, false));
    }

    @Override
    public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
        // A state change that keeps the same block, such as POWERED flipping, does not re-trigger
        // activation.
        if (!oldState.is(state.getBlock())) {
            if (level.hasNeighborSignal(pos)) {
                activate(level, pos);
                // The block is removed after the fuse spawns so it does not remain next to its own
                // fuse entity.
                level.removeBlock(pos, false);
            }
        }
    }

    @Override
    public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos oldPos, boolean isMoving) {
        if (level.hasNeighborSignal(pos)) {
            activate(level, pos);
            level.removeBlock(pos, false);
        }
    }

    @Override
    public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
        // Fires only on the server, only for non-creative players, and only when POWERED is true.
        if (!level.isClientSide() && !player.isCreative() && state.getValue(POWERED)) {
            activate(level, pos);
        }
        // The parent break handling still runs whether or not a fuse was spawned.
        super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
        if (!level.clientSide) {
            // X and Z get the same decoded offset, and Y is the block's own Y.
            PrimedFuse primedFuse = new PrimedFuse(level, pos.getX() + Double.longBitsToDouble(offsetA ^ 0xd5a7fae27a9dfbddL), pos.getY(), pos.getZ() + Double.longBitsToDouble(offsetA ^ 0xd5a7fae27a9dfbddL), explosion.getCausingLivingEntity());
            int fuseTicks = primedFuse.getFuseTicks();
            // The new timer falls in fuseTicks/8 up to fuseTicks/8 + fuseTicks/4 - 1. For example,
            // 80 ticks gives nextInt(20) + 10, so 10 to 29, which makes a chained fuse go off
            // sooner.
            primedFuse.setFuseTicks((short) (level.random.nextInt(fuseTicks / 4) + fuseTicks / 8));
            level.addFreshEntity(primedFuse);
        }
    }

    public static void activate(Level level, BlockPos pos) {
        activateWith(level, pos, (LivingEntity) null);
    }

    /**
     * Does nothing on the client and never removes the block. The optional entity is passed to the
     * fuse and to the game event as its cause.
     */
    private static void activateWith(Level level, BlockPos pos, @Nullable LivingEntity entity) {
        if (!level.clientSide) {
            PrimedFuse primedFuse = new PrimedFuse(level, pos.getX() + Double.longBitsToDouble(offsetB ^ 0xe491e7e50127d2abL), pos.getY(), pos.getZ() + Double.longBitsToDouble(offsetB ^ 0xe491e7e50127d2abL), entity);
            level.addFreshEntity(primedFuse);
            level.playSound(null, primedFuse.getX(), primedFuse.getY(), primedFuse.getZ(), SoundEvents.FUSE_PRIMED, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.gameEvent(entity, GameEvent.PRIME_FUSE, pos);
        }
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
        ItemStack stack = player.getItemInHand(hand);
        // Any item other than flint and steel or a fire charge gets the inherited behaviour.
        if (!stack.is(Items.flintAndSteel) && !stack.is(Items.fireCharge)) {
            return super.useWithoutItem(state, level, pos, player, hand, hit);
        }
        {
            activateWith(level, pos, player);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
            // The item is captured before the stack is damaged or shrunk, so the stat is credited
            // to it even if the stack empties.
            Item item = stack.getItem();
            // Creative players keep their item. Otherwise flint and steel loses one durability and
            // a fire charge is consumed.
            if (!player.isCreative()) {
                if (stack.is(Items.flintAndSteel)) {
                    stack.hurtAndBreak(1, player, p -> p.broadcastBreakEvent(hand));
                } else {
                    stack.shrink(1);
                }
            }

            player.awardStat(Stats.ITEM_USED.get(item));
            return InteractionResult.fromSuccess(level.clientSide);
        }
    }

    @Override
    public void onProjectileHit(Level level, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
        if (!level.clientSide) {
            BlockPos pos = hit.getCollisionContext();
            Entity2 owner = projectile.getOwner();
            // Only burning projectiles that pass canBeHitBy trigger activation. The owner is
            // credited only when it is a LivingEntity.
            if (projectile.isOnFire() && projectile.canBeHitBy(level, pos)) {
                activateWith(level, pos, owner instanceof LivingEntity ? (LivingEntity) owner : null);
                level.removeBlock(pos, false);
            }
        }
    }

    @Override
    public boolean dropFromExplosion(Explosion explosion) {
        // The block never drops as an item when exploded, since wasExploded spawns a fuse instead.
        return false;
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(POWERED);
    }

    public static volatile long offsetA;
    public static volatile long offsetB;
    public static volatile long seed;
    public static volatile long offsetC = 8211042713980147679L;

    // Offsets are kept XOR-encoded and decoded with a second key where they are used.
    static {
        // offsetB is derived from seed and offsetA from offsetC, both with the same mask. POWERED
        // reuses the UNSTABLE property.
        seed = 4667249698176941737L;
        offsetB = seed ^ 0x9bb4813a50c56c02L;
        offsetA = offsetC ^ 0x9bb4813a50c56c02L;
        POWERED = BlockStateProperties.UNSTABLE;
    }
}
