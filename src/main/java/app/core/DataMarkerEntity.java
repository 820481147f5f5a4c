/*
 * Physics-free entity that only carries a compound tag saved and loaded under "data"; it does
 * nothing on tick, ignores pistons and throws if asked for a spawn packet.
 */
package app.core;

public class DataMarkerEntity extends Entity2 {

	private static final String DATA_TAG = "data";
	private NbtCompound data = new NbtCompound();

	public DataMarkerEntity(EntityType<?> type, Level level) {
		super(type, level);
		setNoPhysics(this, true);
	}

	@Override
	protected void defineSynchedData() {
	}

	@Override
	protected void readAdditionalData(NbtCompound tag) {
		this.data = tag.getCompound(DATA_TAG);
	}

	@Override
	protected void writeAdditionalData(NbtCompound tag) {
		// Writes a copy so later edits to data don't change the saved tag.
		tag.put(DATA_TAG, data.copy());
	}

	@Override
	public void tick() {
	}

	@Override
	public Packet<?> getAddEntityPacket() {
		throw new IllegalStateException("Markers should never be sent");
	}

	@Override
	protected void addPassenger(Entity2 passenger) {
		passenger.updateRiding();
	}

	@Override
	public PushReaction getPistonPushReaction() {
		return PushReaction.IGNORE;
	}

}
