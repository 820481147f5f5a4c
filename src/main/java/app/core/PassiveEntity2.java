/*
 * Configures a HostileMonster subtype. It has a fixed eye height, its own attribute set built on
 * the parent's defaults, and a position score that follows brightness. Each constant uses its own
 * mask.
 */
package app.core;

public class PassiveEntity2 extends HostileMonster {
	// Numeric constants are kept XOR-masked and decoded where they are used.
	public static volatile long encodedC = 4475882097912061552L;

	@Override
	protected float getEyeHeight(Pose pose, BoxSize size) {
		// Pose and size are ignored, so every pose gets the same eye height. The long is narrowed
		// to its low 32 bits before it becomes a float.
		return Float.intBitsToFloat((int) (encodedC ^ 0x3e1d870d87b3144eL));
	}

	public static volatile long encodedE = 3753595657120971473L;

	public static volatile long encodedA = 5453423041476623057L;

	public static volatile long encodedB = 3749092057493600977L;

	public static volatile long encodedD = 8372588390716565086L;

	/**
	 * Starts from HostileMonster.createAttributes and then sets maximum health, movement speed and
	 * attack damage, all decoded with one shared mask.
	 */
	public static AttributeSupplier.AttributeSupplierBuilder createGiantAttributes() {
		return HostileMonster.createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(encodedE ^ 0x744e735cdd24fad1L)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(encodedA ^ 0x744e735cdd24fad1L))
				.add(Attributes.ATTACK_DAMAGE, Double.longBitsToDouble(encodedB ^ 0x744e735cdd24fad1L));
	}

	public PassiveEntity2(EntityType<? extends PassiveEntity2> type, Level level) {
		super(type, level);
	}

	@Override
	public float evaluateTarget(BlockPos pos, WorldReader reader) {
		// Brightness minus a fixed constant, so a brighter position always scores higher, by
		// exactly the brightness difference.
		return reader.getBrightnessAt(pos) - Float.intBitsToFloat((int) (encodedD ^ 0x743168c83038665eL));
	}
}
