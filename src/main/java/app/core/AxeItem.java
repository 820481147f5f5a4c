/*
 * Handles an axe used on a block by trying three conversions in a fixed priority. First it tries
 * stripping through STRIPPABLE_BLOCKS, then the previous state from Oxidizable, then the inverse
 * of StrippableInteraction's map. The first match plays its sound, fires the criterion for server
 * players, writes the new state and damages the held stack. When nothing matches, the use passes.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

public class AxeItem extends WeaponItem
{

    /**
     * Maps 16 log, wood, stem and hyphae blocks to their stripped forms. ImmutableMap.Builder
     * rejects a duplicate key when build runs, so each source block may appear only once.
     */
    protected static final Map<Block2, Block2> STRIPPABLE_BLOCKS = (new ImmutableMap.Builder()).put(Blocks.oakWood, Blocks.strippedOakWood)
            .put(Blocks.oakLog, Blocks.strippedOakLog)
            .put(Blocks.darkOakWood, Blocks.strippedDarkOakWood)
            .put(Blocks.darkOakLog, Blocks.strippedDarkOakLog)
            .put(Blocks.acaciaWood, Blocks.strippedAcaciaWood)
            .put(Blocks.acaciaLog, Blocks.strippedAcaciaLog)
            .put(Blocks.birchWood, Blocks.strippedBirchWood)
            .put(Blocks.birchLog, Blocks.strippedBirchLog)
            .put(Blocks.jungleWood, Blocks.strippedJungleWood)
            .put(Blocks.jungleLog, Blocks.strippedJungleLog)
            .put(Blocks.spruceWood, Blocks.strippedSpruceWood)
            .put(Blocks.spruceLog, Blocks.strippedSpruceLog)
            .put(Blocks.warpedStem, Blocks.strippedWarpedStem)
            .put(Blocks.warpedHyphae, Blocks.strippedWarpedHyphae)
            .put(Blocks.crimsonStem, Blocks.strippedCrimsonStem)
            .put(Blocks.crimsonHyphae, Blocks.strippedCrimsonHyphae)
            .build();

    protected AxeItem(Tier tier, float attackSpeedModifier, float attackDamageModifier, Item.Properties2 properties)
    {
        super(attackSpeedModifier, attackDamageModifier, tier, BlockTags3.MINEABLE_WITH_AXE, properties);
    }

    @Override
    public InteractionResult useOn(WorldRenderContext context)
    {
        Level level = context.getLevel();
        BlockPos blockPos = context.getBlockPos();
        PlayerEntity player = context.getPlayer();
        CachedBlockState blockState = level.getBlockState(blockPos);
        // All three candidates are computed up front, and the if-chain below takes the first
        // present one. A block that is strippable is therefore stripped even if another table also
        // lists it.
        Optional<CachedBlockState> optional = this.getStrippedState(blockState);
        Optional<CachedBlockState> optional2 = Oxidizable.getPreviousState(blockState);
        Optional<Block2> optional3 = Optional.ofNullable(StrippableInteraction.INVERSE_MAP.get().get(blockState.getBlock()));
        Optional<CachedBlockState> optional5 = optional3.map(block -> block.copyProperties(blockState));
        ItemStack itemStack = context.getItemInHand();
        Optional<CachedBlockState> optional4 = Optional.empty();
        if (optional.isPresent())
        {
            level.playSound(player, blockPos, SoundEvents.AXE_STRIP, SoundSource.BLOCKS, 1.0F, 1.0F);
            optional4 = optional;
        }
        else if (optional2.isPresent())
        {
            level.playSound(player, blockPos, SoundEvents.AXE_SCRAPE, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.levelEvent(player, 3005, blockPos, 0);
            optional4 = optional2;
        }
        else if (optional5.isPresent())
        {
            level.playSound(player, blockPos, SoundEvents.AXE_WAX_OFF, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.levelEvent(player, 3004, blockPos, 0);
            optional4 = optional5;
        }

        if (optional4.isPresent())
        {
            // The block changes even when the player is null. Only a ServerPlayer triggers the
            // criterion, and durability is charged only when a player exists.
            if (player instanceof ServerPlayer)
            {
                Criteria.CRITERION_FB.trigger((ServerPlayer) player, blockPos, itemStack);
            }

            level.setBlock(blockPos, optional4.get(), 11);
            if (player != null)
            {
                // Costs one point of durability. If the stack breaks, the callback broadcasts the
                // break for the hand that was used.
                itemStack.hurtAndBreak(1, player, living -> living.broadcastBreakEvent(context.getHand()));
            }

            return InteractionResult.fromSuccess(level.isClientSide);
        }

        return InteractionResult.PASS;
    }

    /**
     * Builds the stripped block's default state and copies over only the AXIS value, so a sideways
     * log stays sideways. Other properties of the source state are not kept.
     */
    private Optional<CachedBlockState> getStrippedState(CachedBlockState state)
    {
        return Optional.ofNullable(STRIPPABLE_BLOCKS.get(state.getBlock()))
                .map(block -> block.defaultBlockState().setValue(AxisRotationBlock.AXIS, state.getValue(AxisRotationBlock.AXIS)));
    }
}
