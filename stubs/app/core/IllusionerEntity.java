// Stand-in for the base game's illusioner entity (host class, not rebuilt).
package app.core;

public class IllusionerEntity extends AbstractIllager {
    public IllusionerEntity(EntityType<? extends IllusionerEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.AttributeSupplierBuilder createIllusionerAttributes() {
        return MobEntity.createMobAttributes();
    }

    protected boolean castingSpell;
    public boolean isCastingSpell() { return this.castingSpell; }
    protected boolean spellTicks;
    public boolean hasSpellTicks() { return this.spellTicks; }
    /**
     * Null here; the base game returns the four illusion offset vectors.
     */
    public Vec32[] getIllusionOffsets(float value) { return null; }
    @Override
    public IdentifierHolder getRaidPosition() { return null; }

    @Override
    public void setWaveAndFlag(int wave, boolean hasRaid) {}
}
