/*
 * Damage source tied to the entity that caused the damage, giving that entity, its position and a
 * death message built from the damage type. An optional bypass-armor flag is set through a
 * chainable setter.
 */
package app.core;

import javax.annotation.Nullable;

public class EntityDamageSource extends DamageContext {

    protected final Entity2 entity;
    private boolean bypassArmor;

    public EntityDamageSource(String damageTypeIn, Entity2 damageSourceEntityIn) {
        super(damageTypeIn);
        this.entity = damageSourceEntityIn;
    }

    /**
     * Returns this so the call can be chained after the constructor; nothing resets the flag once
     * it is set.
     */
    public EntityDamageSource setBypassArmor() {
        this.bypassArmor = true;
        return this;
    }

    public boolean bypassesArmor() {
        return this.bypassArmor;
    }

    @Override
    public Entity2 getEntity() {
        return this.entity;
    }

    @Override
    public Component getDeathMessage(LivingEntity entityLivingBaseIn) {
        // A non-living source entity has no main hand, so EMPTY is used and the plain message is
        // chosen below.
        ItemStack itemstack = this.entity instanceof LivingEntity ? ((LivingEntity)this.entity).getMainHandItem() : ItemStack.EMPTY;
        String s = "death.attack." + this.damageType;
        // The ".item" key, with the item's custom name as a third argument, is used only when the
        // held stack is non-empty and has a custom name; for damage type "mob" the keys are
        // "death.attack.mob" and "death.attack.mob.item".
        return !itemstack.isEmpty() && itemstack.hasCustomHoverName() ? new TranslatableText(s + ".item", entityLivingBaseIn.getDisplayName(), this.entity.getDisplayName(), itemstack.getHoverName()) : new TranslatableText(s, entityLivingBaseIn.getDisplayName(), this.entity.getDisplayName());
    }

    @Override
    public boolean isMelee() {
        // True for living entities other than players; players and non-living entities are not
        // melee here.
        return this.entity instanceof LivingEntity && !(this.entity instanceof PlayerEntity);
    }

    @Nullable
    @Override
    public Vec32 getDamageLocation() {
        // Although marked @Nullable, this always returns the source entity's position.
        return this.entity.position();
    }

    @Override
    public String toString() {
        return "EntityDamageSource (" + this.entity + ")";
    }
}
