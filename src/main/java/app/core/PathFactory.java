/*
 * Item whose createPath builds a PotionCloudEntity2 for the shooter and loads it from the given
 * stack.
 */
package app.core;

public class PathFactory extends Item {

	public PathFactory(Item.Properties2 properties) {
		super(properties);
	}

	public AbstractArrow createPath(Level world, ItemStack stack, LivingEntity shooter) {
		PotionCloudEntity2 potion = new PotionCloudEntity2(world, shooter);
		potion.loadFromTag(stack);
		return potion;
	}
}
