/*
 * A sub-hitbox of a dragon boss with its own name and fixed box size. It passes damage to the
 * parent and counts as the parent in identity checks. It is never saved and cannot make a spawn
 * packet, so it exists only while some owner creates it.
 */
package app.core;

public class PartEntity extends Entity2 {
	public final DragonBoss parent;
	public final String partName;
	private final BoxSize size;

	public PartEntity(DragonBoss parent, String partName, float width, float height) {
		// The part shares the parent's entity type and level.
		super(parent.getType(), parent.level);
		this.size = BoxSize.of(width, height);
		this.refreshDimensions();
		this.parent = parent;
		this.partName = partName;
	}

	@Override
	protected void defineSynchedData() {
	}

	@Override
	protected void readAdditionalData(NbtCompound tag) {
	}

	@Override
	protected void writeAdditionalData(NbtCompound tag) {
	}

	@Override
	public boolean isPickable() {
		return true;
	}

	@Override
	public boolean hurt(DamageContext damage, float amount) {
		// Invulnerability is checked first; otherwise the parent decides whether the hit counts,
		// and this part is passed so the parent knows which part was struck.
		return this.isInvulnerableTo(damage) ? false : this.parent.hurtPart(this, damage, amount);
	}

	@Override
	public boolean is(Entity2 other) {
		return this == other || this.parent == other;
	}

	@Override
	public Packet<?> createSpawnPacket() {
		throw new UnsupportedOperationException();
	}

	@Override
	public BoxSize getEyeSizeForPose(Pose pose) {
		return this.size;
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}
}
