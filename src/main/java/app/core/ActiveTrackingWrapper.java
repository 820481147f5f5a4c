/*
 * Wraps block breaking, item use and block use on the inherited interaction manager so that
 * isProcessing reads true only while the superclass is handling one of those calls, and records
 * the block position or entity last involved. The stored target and entity are kept after each
 * call and are never cleared here, so the getters return the latest value, or null before any such
 * call.
 */
package app.core;

public class ActiveTrackingWrapper extends InteractionManager {
	private boolean             active    = false;
	private BlockPos            target    = null;
	private Entity2             hitResult = null;
	
	public ActiveTrackingWrapper(Minecraft minecraft, ClientPacketListener listener) {
		super(minecraft, listener);
	}
	
	// Block breaking
	@Override
	public boolean startDestroyBlock(BlockPos pos, Direction facing) {
		// The flag and target are set before delegating so code reached during the superclass call
		// can read them; the flag drops once the call returns.
		this.active = true;
		this.target = pos;
		boolean ret = super.startDestroyBlock(pos, facing);
		this.active = false;
		return ret;
	}
	
	// Block breaking
	@Override
	public boolean continueDestroyBlock(BlockPos pos, Direction facing) {
		this.active = true;
		this.target = pos;
		boolean ret = super.continueDestroyBlock(pos, facing);
		this.active = false;
		return ret;
	}
	
	// Using items
	@Override
	public InteractionResult useItem(PlayerEntity player, ClientLevel world, Hand hand) {
		// Item use raises the flag but leaves target at whatever an earlier block call stored.
		this.active = true;
		InteractionResult ret = super.useItem(player, world, hand);
		this.active = false;
		return ret;
	}
	
	// Using blocks
	@Override
	public InteractionResult useItemOn(ClientPlayer player, Level world, Hand hand, BlockClipContext rayTrace) {
		this.active = true;
		this.target = rayTrace.getCollisionContext();
		InteractionResult ret = super.useItemOn(player, world, hand, rayTrace);
		this.active = false;
		return ret;
	}
	
	@Override
    public InteractionResult interactWithEntity(PlayerEntity player, Entity2 entityIn, Hand hand) {
		// Entity interactions record the entity but never raise the flag.
		this.hitResult = entityIn;
        return super.interactWithEntity(player, entityIn, hand);
    }

	@Override
    public InteractionResult interactWithEntityAt(PlayerEntity player, Entity2 entity, EntityTargetResult raytraceResultIn, Hand hand) {
		this.hitResult = entity;
        return super.interactWithEntityAt(player, entity, raytraceResultIn, hand);
    }
	
	// Is an interaction currently being processed?
	public boolean isProcessing() {
		return this.active;
	}
	
	// Block position of the last block interaction
	public BlockPos syncSelectedSlot() {
		return this.target;
	}
	
	public Entity2 getHitResult() {
		return this.hitResult;
	}
}
