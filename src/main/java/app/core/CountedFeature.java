/*
 * Makes a block drop experience when broken by a tool without Silk Touch, sampling the amount from
 * an integer range. The one-argument constructor uses the range 0 to 0.
 */
package app.core;

public class CountedFeature extends Block2 {
    /**
     * Range sampled once per qualifying break to decide how much experience to spawn.
     */
    private final IntRange countProvider;

    public CountedFeature(BlockProperties3.Properties2 settings) {
        this(settings, IntRange.of(0, 0));
    }

    public CountedFeature(BlockProperties3.Properties2 settings, IntRange dropCount) {
        super(settings);
        this.countProvider = dropCount;
    }

    @Override
    public void spawnAfterBreak(CachedBlockState state, ServerLevel world, BlockPos pos, ItemStack tool) {
        super.spawnAfterBreak(state, world, pos, tool);
        // Any Silk Touch level above zero skips the experience drop entirely.
        if (EnchantmentHelper.getItemLevel(Enchantments.SILK_TOUCH, tool) == 0) {
            int i = this.countProvider.sample(world.random);
            // A sample of zero or less spawns nothing.
            if (i > 0) {
                popExperience(world, pos, i);
            }
        }

    }
}
