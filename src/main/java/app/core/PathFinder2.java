/*
 * Finds, for a move in currentDir, the ordered list of positions that would move together and the
 * positions whose blocks would be destroyed instead. search resets both lists, checks the first
 * position, then calls extendPath, which adds a block, pulls in the run of slime or honey behind
 * it, and walks forward until air, a destroyable block or a failure. isSafeToTraverse recurses
 * into extendPath for the sideways neighbours of each sticky block, and reorderPath keeps the
 * order right when a chain runs into positions already listed. The path never grows past 12
 * positions.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class PathFinder2 {
    /**
     * Cap on path size; extendPath checks the same value 12 directly.
     */
    public static final int MAX_LENGTH = 12;
    private final Level world;
    private final BlockPos target;
    private final int flag;
    private final BlockPos firstPos;
    private final Direction currentDir;
    private final List<BlockPos> path = Lists.newArrayList();
    private final List<BlockPos> destroyed = Lists.newArrayList();
    private final Direction startDir;
    /**
     * Random per class load; flag is stored XORed with it and decoded by isFlagged.
     */
    private static final long SALT = ThreadLocalRandom.current().nextLong();

    public PathFinder2(Level world, BlockPos target, Direction startDir, boolean flagged) {
        this.world = world;
        this.target = target;
        this.startDir = startDir;
        this.flag = (int)((long)(flagged ? 1 : 0) ^ SALT);
        if (flagged) {
            this.currentDir = startDir;
            // Flagged: the chain starts at the block next to target and moves in startDir.
            this.firstPos = target.relative(startDir);
        } else {
            // Unflagged: the chain starts two blocks away and moves back toward target.
            this.currentDir = startDir.getOpposite();
            this.firstPos = target.relative(startDir, 2);
        }
    }

    public boolean search() {
        // Cleared so one instance can run search repeatedly.
        this.path.clear();
        this.destroyed.clear();
        CachedBlockState state = this.world.getBlockState(this.firstPos);
        // A first block that cannot join succeeds only when flagged and it breaks on push; it then
        // goes to destroyed and the path stays empty.
        if (!RedstoneWire.canConnectTo(state, this.world, this.firstPos, this.currentDir, false, this.startDir)) {
            if (isFlagged(this) && state.getPushReaction() == PushReaction.DESTROY) {
                this.destroyed.add(this.firstPos);
                return true;
            }
            return false;
        }
        if (!this.extendPath(this.firstPos, this.currentDir)) return false;
        // size() is re-read each pass because isSafeToTraverse can add positions through
        // extendPath.
        for (int i = 0; i < this.path.size(); i++) {
            BlockPos pos = this.path.get(i);
            if (!isHazardous(this.world.getBlockState(pos)) || isSafeToTraverse(pos)) continue;
            return false;
        }
        return true;
    }

    private static boolean isHazardous(CachedBlockState state) {
        return state.is(Blocks.slimeBlock) || state.is(Blocks.honeyBlock);
    }

    /**
     * True when either block is slime or honey, except a slime and honey pair; for example slime
     * beside stone gives true, honey beside slime gives false.
     */
    private static boolean isHazardPair(CachedBlockState state, CachedBlockState other) {
        if (state.is(Blocks.honeyBlock) && other.is(Blocks.slimeBlock)) {
            return false;
        }
        if (state.is(Blocks.slimeBlock) && other.is(Blocks.honeyBlock)) {
            return false;
        }
        if (isHazardous(state)) return true;
        return isHazardous(other);
    }

    private boolean extendPath(BlockPos pos, Direction dir) {
        int maxSteps;
        boolean canConnect;
        PushReaction pushReaction;
        CachedBlockState state = this.world.getBlockState(pos);
        // Air, a block that cannot connect, the target and an already listed position add nothing
        // but do not fail.
        if (state.isAir()) return true;
        if (!RedstoneWire.canConnectTo(state, this.world, pos, this.currentDir, false, dir)) {
            return true;
        }
        if (pos.equals(this.target)) {
            return true;
        }
        if (this.path.contains(pos)) {
            return true;
        }
        // Counts the block itself plus the sticky run behind it; fails once the run would push the
        // path past 12.
        int steps = 1;
        if (steps + this.path.size() > 12) {
            return false;
        }
        // Walks against currentDir while each block sticks to the one behind it, stopping at air,
        // a non-sticking pair, a block that cannot connect, or the target.
        while (isHazardous(state)) {
            BlockPos previousPos = pos.relative(this.currentDir.getOpposite(), steps);
            CachedBlockState previousState = state;
            state = this.world.getBlockState(previousPos);
            if (state.isAir() || !isHazardPair(previousState, state) || !RedstoneWire.canConnectTo(state, this.world, previousPos, this.currentDir, false, this.currentDir.getOpposite()) || previousPos.equals(this.target)) break;
            if (++steps + this.path.size() <= 12) continue;
            return false;
        }
        // number of positions appended to the path by this call
        int added = 0;
        // Adds from the farthest block back to pos; with steps 3 that is pos-2, pos-1, then pos.
        for (maxSteps = steps - 1; maxSteps >= 0; maxSteps--) {
            this.path.add(pos.relative(this.currentDir.getOpposite(), maxSteps));
            added++;
        }
        int forward = 1;
        do {
            int indexOf;
            BlockPos next;
            // Walks forward from pos one block at a time while the next position is not yet in the
            // path.
            if ((indexOf = this.path.indexOf(next = pos.relative(this.currentDir, forward))) <= -1) {
                CachedBlockState nextState = this.world.getBlockState(next);
                if (nextState.isAir()) return true;
                canConnect = RedstoneWire.canConnectTo(nextState, this.world, next, this.currentDir, true, this.currentDir);
                if (!canConnect) return false;
                // Reaching the target block in the forward walk fails the search.
                if (next.equals(this.target)) {
                    return false;
                }
                pushReaction = nextState.getPushReaction();
                // A block that breaks on push ends the chain successfully and is recorded for
                // destruction.
                if (pushReaction == PushReaction.DESTROY) {
                    this.destroyed.add(next);
                    return true;
                }
                if (this.path.size() >= 12) return false;
                this.path.add(next);
                added++;
                forward++;
                continue;
            }
            // The forward walk hit a listed block: move the newly added entries in front of it,
            // then recheck sticky blocks up to the end of the moved part.
            this.reorderPath(added, indexOf);
            for (int checkIndex = 0; checkIndex <= indexOf + added; checkIndex++) {
                BlockPos check = this.path.get(checkIndex);
                if (!isHazardous(this.world.getBlockState(check)) || isSafeToTraverse(check)) continue;
                return false;
            }
            return true;
        } while (true);
    }

    /**
     * Moves the last count entries to index; [A,B,C,D,E] with count 2 and index 1 becomes head
     * [A], tail [D,E], middle [B,C], giving [A,D,E,B,C].
     */
    private void reorderPath(int count, int index) {
        List<BlockPos> head = Lists.newArrayList();
        List<BlockPos> tail = Lists.newArrayList();
        List<BlockPos> middle = Lists.newArrayList();
        head.addAll(this.path.subList(0, index));
        tail.addAll(this.path.subList(this.path.size() - count, this.path.size()));
        middle.addAll(this.path.subList(index, this.path.size() - count));
        this.path.clear();
        this.path.addAll(head);
        this.path.addAll(tail);
        this.path.addAll(middle);
    }

    /**
     * For each direction off currentDir's axis, a neighbour that sticks to this block must itself
     * extend the path; any failure fails the whole search.
     */
    private boolean isSafeToTraverse(BlockPos pos) {
        CachedBlockState state = this.world.getBlockState(pos);
        Direction[] directionArray = Direction.values();
        int length = directionArray.length;
        int index = 0;
        while (index < length) {
            Direction dir = directionArray[index];
            if (dir.getAxis() != this.currentDir.getAxis()) {
                BlockPos neighbor = pos.relative(dir);
                if (isHazardPair(this.world.getBlockState(neighbor), state) && !this.extendPath(neighbor, dir)) {
                    return false;
                }
            }
            ++index;
        }
        return true;
    }

    public Direction getCurrentDir() {
        return this.currentDir;
    }

    /**
     * Returns the internal list itself.
     */
    public List<BlockPos> getPath() {
        return this.path;
    }

    public List<BlockPos> getDestroyed() {
        return this.destroyed;
    }

    /**
     * Only the low bit after removing SALT carries the flag.
     */
    public static boolean isFlagged(PathFinder2 pathFinder) {
        return ((int)(pathFinder.flag ^ SALT) & 1) != 0;
    }
}
