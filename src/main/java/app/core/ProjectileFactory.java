/*
 * An item whose createPath returns a PotionCloudEntity3 for the level and the using entity,
 * without reading the stack.
 */
package app.core;

public class ProjectileFactory extends PathFactory {
    public ProjectileFactory(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public AbstractArrow createPath(Level level, ItemStack stack, LivingEntity entity) {
        return new PotionCloudEntity3(level, entity);
    }
}
