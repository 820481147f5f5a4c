/*
 * An item with two uses. Used on an end portal frame whose OCCUPIED property is false, it fills
 * the frame and, if the frame pattern is then complete, places a 3x3 end portal. Used anywhere
 * else on the server, it throws an ItemHolderEntity toward the nearest map feature of type
 * EntityAccess.feature found by the chunk generator. use passes when aiming at a frame so that the
 * useOn path handles it instead.
 */
package app.core;

public class ThrowableItem extends Item {
    public ThrowableItem(Item.Properties2 settings) {
        super(settings);
    }

    @Override
    public InteractionResult useOn(WorldRenderContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getBlockPos();
        CachedBlockState state = level.getBlockState(pos);
        if (state.isBlock(Blocks.endPortalFrame) && !state.getValue(MultiblockBed.OCCUPIED)) {
            if (level.isClientSide) {
                // The client only reports success; the block change, item consumption and portal
                // creation happen on the server.
                return InteractionResult.SUCCESS;
            } else {
                CachedBlockState newState = state.setValue(MultiblockBed.OCCUPIED, true);
                Block2.pushEntitiesUp(state, newState, level, pos);
                level.setBlock(pos, newState, 2);
                level.updateNeighbourForOutputSignal(pos, Blocks.endPortalFrame);
                context.getItemInHand().shrink(1);
                level.levelEvent(1503, pos, 0);
                PatternFinder.PatternResult match = MultiblockBed.getPattern().find(level, pos);
                if (match != null) {
                    // The 3x3 portal area starts three blocks back on x and z from the pattern
                    // origin, then the loops cover offsets 0 to 2.
                    BlockPos origin = match.getOrigin().offset(-3, 0, -3);

                    for(int x = 0; x < 3; ++x) {
                        for(int z = 0; z < 3; ++z) {
                            level.setBlock(origin.offset(x, 0, z), Blocks.endPortal.defaultBlockState(), 2);
                        }
                    }

                    level.levelEvent(1038, origin.offset(1, 0, 1), 0);
                }

                return InteractionResult.CONSUME;
            }
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        ItemStack stack = player.getItemInHand(hand);
        HitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        // Aiming at a frame returns pass so the block interaction, not a throw, takes effect.
        if (hit.getType() == HitResult.Type2.BLOCK && level.getBlockState(((BlockClipContext)hit).getCollisionContext()).isBlock(Blocks.endPortalFrame)) {
            return ActionResult.pass(stack);
        } else {
            player.setActiveHand(hand);
            if (level instanceof ServerLevel) {
                BlockPos positionedStructure = ((ServerLevel)level).getChunkSource().getGenerator().findNearestMapFeature((ServerLevel)level, EntityAccess.feature, player.getBlockPosOnGround(), 100, false);
                // A null result, or running on the client, skips the throw and returns consume
                // with the stack unchanged.
                if (positionedStructure != null) {
                    // The eye-height offset and the sound values below are unmasked at each use by
                    // XOR with the same constant as the stored fields.
                    ItemHolderEntity eye = new ItemHolderEntity(level, player.getX(), player.getEyeYWithOffset(Double.longBitsToDouble(projectileSpeed ^ 0x9bc4ae198d8b98f2L)), player.getZ());
                    eye.setItem(stack);
                    eye.pickUp(positionedStructure);
                    level.addFreshEntity(eye);
                    if (player instanceof ServerPlayer) {
                        Criteria.CRITERION_BNF.trigger((ServerPlayer)player, positionedStructure);
                    }
                    // Pitch is scale divided by (random times scale plus base), so it varies with
                    // the random float in [0, 1).
                    level.playSound((PlayerEntity)null, player.getX(), player.getY(), player.getZ(), SoundEvents.throwSound, SoundSource.NEUTRAL,
                            Float.intBitsToFloat((int) (soundVolume ^ 0x9bc4ae198d8b98f2L)),
                            Float.intBitsToFloat((int) (soundPitchScale ^ 0x9bc4ae198d8b98f2L)) / (level.getRandom().nextFloat()
                            * Float.intBitsToFloat((int) (soundPitchScale ^ 0x9bc4ae198d8b98f2L))
                            + Float.intBitsToFloat((int) (soundPitchBase ^ 0x9bc4ae198d8b98f2L))));
                    level.levelEvent((PlayerEntity)null, 1003, player.getBlockPosOnGround(), 0);
                    // Players with instabuild abilities keep the item.
                    if (!ItemUtils.isInstabuild(player.getAbilities())) {
                        stack.shrink(1);
                    }
                    player.awardStat(Stats.itemUsed.get(this));
                    player.swingHand(hand, true);
                    return ActionResult.success(stack);
                }
            }

            return ActionResult.consume(stack);
        }
    }

    // Bit patterns of float/double values, masked with 0x9bc4ae198d8b98f2L.
    public static volatile long soundPitchBase = -7222456476998609857L;

    /**
     * Float settings use only the low 32 bits after the int cast, while projectileSpeed is read as
     * a full 64-bit double pattern.
     */
    public static volatile long soundPitchScale = -7222456476990221249L;

    public static volatile long soundVolume = -7222456477002524430L;

    public static volatile long projectileSpeed = -6618974127555634958L;
}
