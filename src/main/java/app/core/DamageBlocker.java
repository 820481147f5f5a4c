package app.core;

public abstract class DamageBlocker extends AbstractEntityModifier {
    /** The dragon this phase drives (the same as owner; subclasses name it dragon or mob). */
    protected final DragonBoss dragon;
    protected final DragonBoss mob;

    public DamageBlocker(DragonBoss dragon) {
        super(dragon);
        this.dragon = dragon;
        this.mob = dragon;
    }

    @Override
    public boolean isAlive() {
        return true;
    }

    @Override
    public float computeScale(DamageContext source, float amount) {
        // Thrown items bounce back and deal no damage; every other source uses the parent scaling.
        if (source.getEntity() instanceof AbstractArrow)
        {
            source.getEntity().bounce(1);
            return 0;
        }

        return super.computeScale(source, amount);
    }
}
