/*
 * Extends a placement context with a choice between the clicked position and a fallback position
 * beside it. The choice is made once, at construction, by asking the block state at the collision
 * position whether it is pathfindable. getBlockPos, canPlace and getOrderedRotations all branch on
 * the resulting replaceClicked flag. withOffset builds a new context from an existing one for a
 * given position and face.
 */
package app.core;

import javax.annotation.Nullable;

public class OrientedEntity extends WorldRenderContext {
    private final BlockPos fallbackPos;
    protected boolean replaceClicked = true;
    /**
     * Static and volatile, so a change here affects every later withOffset call on any thread.
     */
    public static volatile long seed = 7707822434366464622L;

    public OrientedEntity(PlayerEntity player, Hand hand, ItemStack stack, BlockClipContext context) {
        this(player.level, player, hand, stack, context);
    }

    public OrientedEntity(WorldRenderContext other) {
        this(other.getLevel(), other.getPlayer(), other.getHand(), other.getItemInHand(), other.getData());
    }

    protected OrientedEntity(Level level, @Nullable PlayerEntity player, Hand hand, ItemStack stack, BlockClipContext context) {
        super(level, player, hand, stack, context);
        // Resolved before replaceClicked is set, so getBlockPos can fall back to it whenever
        // replaceClicked is false.
        this.fallbackPos = context.getCollisionContext().relative(context.getShape());
        this.replaceClicked = level.getStateAt(context.getCollisionContext()).isPathfindableByAt(this);
    }

    public static OrientedEntity withOffset(OrientedEntity source, BlockPos pos, Direction direction) {
        // Each coordinate is the block coordinate plus a value taken from the seed, plus that
        // axis's direction step scaled by the same value. The hit is marked as not inside the
        // block.
        return new OrientedEntity(source.getLevel(), source.getPlayer(), source.getHand(), source.getItemInHand(), new BlockClipContext(
                new Vec32(
                        (double) pos.getX() + Double.longBitsToDouble(seed ^ 0x5517afaa9033226eL) + (double) direction.getStepX() * Double.longBitsToDouble(
                                seed ^ 0x5517afaa9033226eL),
                        (double) pos.getY() + Double.longBitsToDouble(seed ^ 0x5517afaa9033226eL) + (double) direction.getStepY() * Double.longBitsToDouble(
                                seed ^ 0x5517afaa9033226eL),
                        (double) pos.getZ() + Double.longBitsToDouble(seed ^ 0x5517afaa9033226eL) + (double) direction.getStepZ() * Double.longBitsToDouble(
                                seed ^ 0x5517afaa9033226eL)), direction, pos, false));
    }

    @Override
    public BlockPos getBlockPos() {
        return this.replaceClicked ? super.getBlockPos() : this.fallbackPos;
    }

    public boolean canPlace() {
        // When not replacing the clicked block this re-checks the fallback position, since getBlockPos returns it.
        return this.replaceClicked || this.getLevel().getStateAt(this.getBlockPos()).isPathfindableByAt(this);
    }

    public boolean replacingClickedOnBlock() {
        return this.replaceClicked;
    }

    public Direction getFirstRotation() {
        // Takes the first of the player's ordered directions; unlike getOrderedRotations, it never
        // moves the facing's opposite to the front.
        return Direction.orderedValues(this.getPlayer())[0];
    }

    public Direction getRotationY() {
        return Direction.orderedValues(this.getPlayer(), Direction.Axis.Y);
    }

    public Direction[] getOrderedRotations() {
        Direction[] directions = Direction.orderedValues(this.getPlayer());
        if (this.replaceClicked) {
            return directions;
        } else {
            // Move the opposite of the facing to the front, shifting the earlier entries back
            Direction facing = this.getFacing();
            int index;
            // Scans for the facing's opposite. For example, with entries A, B, C, D where C is the
            // opposite, index ends at 2, the copy shifts A and B into slots 1 and 2, and the
            // result is C, A, B, D. At index 0 nothing moves.
            for (index = 0; index < directions.length && directions[index] != facing.getOpposite(); ++index) {
            }

            if (index > 0) {
                System.arraycopy(directions, 0, directions, 1, index);
                directions[0] = facing.getOpposite();
            }

            return directions;
        }
    }
}
