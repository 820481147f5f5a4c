/*
 * Block lookups for a command source plus client-side, debug and sneak flags; getBlockRef wraps
 * getBlockStateAt's Vec32 in a BlockPos.
 */
package app.core;

public interface BlockAccess {
    Vec32 getBlockStateAt(CommandSource commandSource);
    Vec2 getBlockEntityAt(CommandSource commandSource);

    default BlockPos getBlockRef(CommandSource commandSource) {
        return new BlockPos(this.getBlockStateAt(commandSource));
    }

    boolean isClientSide();
    boolean isDebug();
    boolean isSneaking();
}
