/*
 * A chested horse-type animal that uses the donkey ambient sound and horse eating, death, angry
 * and hurt sounds. It breeds with another VariantMonster2 or an ArmoredHorse, and both partners
 * must be ready to mate.
 */
package app.core;

import javax.annotation.Nullable;

public class VariantMonster2
extends AbstractChestedHorse {
    public VariantMonster2(EntityType<? extends VariantMonster2> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected IdentifierHolder getIdleSound() {
        super.getIdleSound();
        return SoundEvents.DONKEY_AMBIENT;
    }

    @Override
    protected IdentifierHolder getEatingSound() {
        super.getEatingSound();
        return SoundEvents.HORSE_EAT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        super.getDeathSound();
        return SoundEvents.HORSE_DEATH;
    }

    @Override
    @Nullable
    protected IdentifierHolder getAngrySound() {
        return SoundEvents.HORSE_ANGRY;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext source) {
        super.getHurtSound(source);
        return SoundEvents.HORSE_HURT;
    }

    @Override
    public boolean canMateWith(BreedableAnimal animal) {
        // An animal never mates with itself.
        if (animal == this) {
            return false;
        }
        if (animal instanceof VariantMonster2 || animal instanceof ArmoredHorse) {
            return this.canMateNow() && ((AbstractHorse)animal).canMateNow();
        }
        return false;
    }

    @Override
    public Animal getBreedOffspring(ServerLevel world, Animal breedable) {
        // An ArmoredHorse partner gives a mule, and any other partner gives a donkey. Parent
        // attributes are then passed on to the offspring through setOffspringAttributes.
        AbstractHorse lv2 = (AbstractHorse) (breedable instanceof ArmoredHorse ? EntityType.MULE : EntityType.DONKEY).create(world);
        this.setOffspringAttributes(breedable, lv2);
        return lv2;
    }
}
