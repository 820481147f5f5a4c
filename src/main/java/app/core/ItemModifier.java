/*
 * After the superclass finishes the use, any entity except a player passing ItemUtils.isInstabuild
 * receives a new bowl stack in place of the result.
 */
package app.core;

public class ItemModifier extends Item {

    public ItemModifier(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack itemstack = super.finishUsingItem(stack, level, entity);
        return entity instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)entity).getAbilities()) ? itemstack : new ItemStack(Items.bowl);
    }
}
