// Stand-in for the base game's block placement context (where and how a block is being placed) (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class BlockPlaceContext {
    private final Level level;
    @Nullable
    private final PlayerEntity player;
    private final Hand hand;
    private final ItemStack itemStack;
    private final BlockClipContext hitResult;
    private final BlockPos clickedPos;
    private boolean replaceClicked = true;

    public BlockPlaceContext(Level level, @Nullable PlayerEntity player, Hand hand, ItemStack itemStack, BlockClipContext hitResult) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
        this.clickedPos = hitResult.getBlockPos();
    }

    public BlockPlaceContext(PlayerEntity player, Hand hand, ItemStack itemStack, BlockClipContext hitResult) {
        this(player.level, player, hand, itemStack, hitResult);
    }

    public Level getLevel() {
        return this.level;
    }

    @Nullable
    public PlayerEntity getPlayer() {
        return this.player;
    }

    public Hand getHand() {
        return this.hand;
    }

    public ItemStack getItemInHand() {
        return this.itemStack;
    }

    public BlockPos getClickedPos() {
        return this.replaceClicked ? this.clickedPos : this.clickedPos.relative(this.getClickedFace());
    }

    public BlockPos getBlockPos() {
        return this.getClickedPos();
    }

    public Direction getClickedFace() {
        return this.hitResult.getDirection();
    }

    public Vec32 getClickLocation() {
        return this.hitResult.getLocation();
    }

    public Vec32 getHitVec() {
        return this.getClickLocation();
    }

    public boolean replacingClickedOnBlock() {
        return this.replaceClicked;
    }

    public boolean canPlace() {
        return true;
    }

    public boolean isSecondaryUseActive() {
        return this.player != null && this.player.isShiftKeyDown();
    }

    public float getRotation() {
        return this.player == null ? 0.0F : this.player.getYRot();
    }

    public Direction getHorizontalDirection() {
        return this.player == null ? Direction.NORTH : Direction.fromYRot(this.getRotation());
    }

    public Direction getNearestLookingDirection() {
        return this.getHorizontalDirection();
    }

    public Direction[] getNearestLookingDirections() {
        Direction first = this.getNearestLookingDirection();
        return new Direction[]{first, Direction.UP, Direction.DOWN, first.getOpposite()};
    }

    public Direction[] getOrderedRotations() {
        return this.getNearestLookingDirections();
    }

    public Direction getFirstRotation() {
        return this.getNearestLookingDirection();
    }

    public boolean isGrounded() {
        return this.player != null && this.player.isOnGround();
    }

    // Members below were added from what callers use.
}
