package app.core;

/**
 * The graphics add-on's dynamic lights: how much light an entity carries around with it. A burning
 * entity glows fully; otherwise the brightest light-giving item it holds, wears in the off hand or,
 * for a dropped item, is, decides the level (0 when it carries none).
 */
public final class BlockCounter {
    private static final int FULL_LIGHT = 15;

    private BlockCounter() {
    }

    public static int countBlocks(Entity2 entity) {
        if (entity == null) {
            return 0;
        }
        if (entity.isOnFire()) {
            return FULL_LIGHT;
        }
        if (entity instanceof LivingEntity living) {
            return Math.max(lightOf(living.getMainHandItem()), lightOf(living.getOffhandItem()));
        }
        if (entity instanceof ItemEntity item) {
            return lightOf(item.getItem());
        }
        return 0;
    }

    /** Light carried by one stack: the items that give off light in the hand. */
    public static int lightOf(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return 0;
        }
        return stack.is(Items.GLOWSTONE) || stack.is(Items.LAVA_BUCKET) ? FULL_LIGHT : 0;
    }
}
