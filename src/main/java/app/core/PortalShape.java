/*
 * Detects a rectangular frame of frame-test blocks around a position on the X or Z axis, and can
 * fill it or map positions through it. The constructor walks down to the frame floor and scans
 * left to the bottom-left interior cell. It then measures width toward rightDir and measures
 * height, checking both side columns, the interior cells and the top row, while counting portal
 * blocks already inside. find and findMatching try the given axis, then the other one. The static
 * helpers turn a position into coordinates relative to a rectangle and back into a teleport
 * position.
 */
package app.core;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class PortalShape {
    private static final int MIN_WIDTH = 2;
    public static final int MAX_WIDTH = 21;
    private static final int MIN_HEIGHT = 3;
    public static final int MAX_HEIGHT = 21;
    /**
     * A block counts as frame only when it is obsidian; level and position are ignored.
     */
    private static final BlockProperties3.StatePredicate frameBlockTest;
    private final WorldAccess level;
    private final Direction.Axis axis;
    /**
     * WEST for the X axis, SOUTH otherwise; width is measured toward it and the bottom-left corner
     * is found by scanning the opposite way.
     */
    private final Direction rightDir;
    /**
     * Accumulated over every row measureHeight scans, including the partial row that ends the
     * scan.
     */
    private int portalBlockCount;
    @Nullable
    private BlockPos bottomLeft;
    /**
     * Stays 0 when width is 0, since height is only measured for a nonzero width.
     */
    private int height;
    private final int width;

    static {
        frameBlockTest = (_state, _level, _pos) -> _state.isBlock(Blocks.obsidian);
    }

    /**
     * Accepts only a valid-size shape with no portal blocks inside, trying axis first and then the
     * other axis.
     */
    public static Optional<PortalShape> find(WorldAccess level, BlockPos bottom, Direction.Axis axis) {
        return findMatching(level, bottom, (shape) -> {
            return shape.hasValidSize() && shape.portalBlockCount == 0;
        }, axis);
    }

    public static Optional<PortalShape> findMatching(WorldAccess level, BlockPos bottom, Predicate<PortalShape> predicate, Direction.Axis axis) {
        // The constructor always yields a shape, so only the predicate can make this empty.
        Optional<PortalShape> optional = Optional.of(new PortalShape(level, bottom, axis)).filter(predicate);
        if (optional.isPresent()) {
            return optional;
        } else {
            // Any axis other than X falls back to X.
            Direction.Axis axis1 = axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
            return Optional.of(new PortalShape(level, bottom, axis1)).filter(predicate);
        }
    }

    /**
     * Order matters: findBottom needs rightDir, calculateWidth needs bottomLeft, and
     * calculateHeight needs width.
     */
    public PortalShape(WorldAccess level, BlockPos bottom, Direction.Axis axis) {
        this.level = level;
        this.axis = axis;
        this.rightDir = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        this.bottomLeft = this.findBottom(bottom);
        if (this.bottomLeft == null) {
            this.bottomLeft = bottom;
            this.width = 1;
            this.height = 1;
        } else {
            this.width = this.calculateWidth();
            if (this.width > 0) {
                this.height = this.calculateHeight();
            }
        }

    }

    @Nullable
    private BlockPos findBottom(BlockPos bottom) {
        // The descent is limited to MAX_HEIGHT blocks and to the level's minimum Y.
        int l = Math.max(this.level.getMinY(), bottom.getY() - MAX_HEIGHT);

        // Ends on the lowest replaceable cell above a non-replaceable block, or at the limit.
        while(bottom.getY() > l && isReplaceable(this.level.getBlockState(bottom.below()))) {
            bottom = bottom.below();
        }

        Direction direction = this.rightDir.getOpposite();
        // The scan returns the distance to the left frame block, so one less is the last interior
        // cell; for a frame 3 cells left, bottomLeft is 2 cells left. A scan result of 0 gives -1
        // and null.
        int dist = this.scanDistance(bottom, direction) - 1;
        return dist < 0 ? null : bottom.relative(direction, dist);
    }

    private int calculateWidth() {
        int dist = this.scanDistance(this.bottomLeft, this.rightDir);
        // Counts interior cells up to the right frame; for a frame 4 cells right, width is 4.
        // Values outside 2..21 become 0.
        return dist >= MIN_WIDTH && dist <= MAX_WIDTH ? dist : 0;
    }

    /**
     * Walks up to 22 cells; each cell must be replaceable with a frame block under it. The first
     * non-replaceable cell returns its index if it is frame, otherwise 0.
     */
    private int scanDistance(BlockPos bottomLeft, Direction rightDir) {
        BlockPos.MutablePos blockpos = new BlockPos.MutablePos();

        for(int i = 0; i <= MAX_WIDTH; ++i) {
            blockpos.setFrom(bottomLeft).move(rightDir, i);
            CachedBlockState blockstate = this.level.getBlockState(blockpos);
            if (!isReplaceable(blockstate)) {
                if (frameBlockTest.test(blockstate, this.level, blockpos)) {
                    return i;
                }
                break;
            }

            // moveOne shifts blockpos to the floor cell; setFrom resets it on the next iteration,
            // so the shift does not carry over.
            CachedBlockState floorState = this.level.getBlockState(blockpos.moveOne(Direction.DOWN));
            if (!frameBlockTest.test(floorState, this.level, blockpos)) {
                break;
            }
        }

        return 0;
    }

    private int calculateHeight() {
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        int heightSum = this.measureHeight(mutablePos);
        // Height must be 3..21 and the row directly above the interior must be frame, or 0
        // results.
        return heightSum >= MIN_HEIGHT && heightSum <= MAX_HEIGHT && this.isTopFrameValid(mutablePos, heightSum) ? heightSum : 0;
    }

    /**
     * Checks only the width cells above the interior; the corner cells at -1 and width are not
     * tested.
     */
    private boolean isTopFrameValid(BlockPos.MutablePos pos, int y) {
        for(int i = 0; i < this.width; ++i) {
            BlockPos.MutablePos pos1 = pos.setFrom(this.bottomLeft).move(Direction.UP, y).move(this.rightDir, i);
            if (!frameBlockTest.test(this.level.getBlockState(pos1), this.level, pos1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * For each row, the left frame at -1, the right frame at width and every interior cell must
     * hold, and the first row that fails gives the height. mutablePos is scratch that every step
     * resets with setFrom.
     */
    private int measureHeight(BlockPos.MutablePos mutablePos) {
        for(int i = 0; i < MAX_HEIGHT; ++i) {
            mutablePos.setFrom(this.bottomLeft).move(Direction.UP, i).move(this.rightDir, -1);
            if (!frameBlockTest.test(this.level.getBlockState(mutablePos), this.level, mutablePos)) {
                return i;
            }

            mutablePos.setFrom(this.bottomLeft).move(Direction.UP, i).move(this.rightDir, this.width);
            if (!frameBlockTest.test(this.level.getBlockState(mutablePos), this.level, mutablePos)) {
                return i;
            }

            for(int j = 0; j < this.width; ++j) {
                mutablePos.setFrom(this.bottomLeft).move(Direction.UP, i).move(this.rightDir, j);
                CachedBlockState blockstate = this.level.getBlockState(mutablePos);
                if (!isReplaceable(blockstate)) {
                    return i;
                }

                if (blockstate.isBlock(Blocks.netherPortal)) {
                    ++this.portalBlockCount;
                }
            }
        }

        return MAX_HEIGHT;
    }

    private static boolean isReplaceable(CachedBlockState state) {
        // Air, blocks tagged portalPassable and existing portal blocks can all sit inside the
        // frame.
        return state.isAir() || state.is(BlockTags3.portalPassable) || state.isBlock(Blocks.netherPortal);
    }

    public boolean hasValidSize() {
        return this.bottomLeft != null && this.width >= 2 && this.width <= 21 && this.height >= 3 && this.height <= 21;
    }

    public void createPortal() {
        // Fills the box from bottomLeft to width-1 across and height-1 up with portal blocks
        // carrying this axis, so width and height must already be measured and valid.
        CachedBlockState blockstate = Blocks.netherPortal.defaultBlockState().setValue(CrystalBlock3.AXIS, this.axis);
        BlockPos.betweenClosed(this.bottomLeft, this.bottomLeft.relative(Direction.UP, this.height - 1).relative(this.rightDir, this.width - 1)).forEach((portalPos) -> {this.level.setBlock(portalPos, blockstate, 18);});
    }

    public boolean isFilled() {
        // Every interior cell already held a portal; for example, width 2 and height 3 needs a
        // count of 6.
        return this.hasValidSize() && this.portalBlockCount == this.width * this.height;
    }

    public static Vec32 getRelativePosition(LargestRectangle.RectangleResult result, Direction.Axis axis, Vec32 vec, BoxSize boxSize) {
        // Spare room is rectangle size minus entity size; for width 4 and entity width 0.6, the
        // spare is 3.4 and minX is the corner coordinate plus 0.3.
        double width = (double)result.width - BoxSize.widthOf(boxSize);
        double height = (double)result.height - BoxSize.heightOf(boxSize);
        BlockPos pos = result.pos;
        double x;
        if (width > 0.0) {
            float minX = pos.getCoord(axis) + BoxSize.widthOf(boxSize) / 2.0F;
            // The entity coordinate minus minX is mapped onto 0..width by inverseLerp and clamped
            // to 0..1.
            x = MathHelper.clamp(MathHelper.inverseLerp(vec.getComponent(axis) - minX, 0.0, width), 0.0, 1.0);
        } else {
            // With no spare width, x takes a fixed value built from keyA.
            x = Double.longBitsToDouble(PortalShape.keyA ^ 0xA8C6F31491506203L);
        }

        double y = 0.0;
        if (height > 0.0) {
            Direction.Axis yAxis = Direction.Axis.Y;
            y = MathHelper.clamp(MathHelper.inverseLerp(vec.getComponent(yAxis) - pos.getCoord(yAxis), 0.0, height), 0.0, 1.0);
        }

        Direction.Axis otherAxis = axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        // z is a raw offset along the axis across the portal, measured from the corner plus the
        // same keyA-derived value.
        double z = vec.getComponent(otherAxis) - (pos.getCoord(otherAxis) + Double.longBitsToDouble(PortalShape.keyA ^ 0xA8C6F31491506203L));
        return new Vec32(x, y, z);
    }

    public static OffsetPair computeTeleportResult(ServerLevel level, LargestRectangle.RectangleResult result, Direction.Axis axis, Vec32 vec, BoxSize boxSize, Vec32 vec1, float rotationYaw, float rotationPitch) {
        BlockPos pos = result.pos;
        // Reads the destination portal's axis from the block at result.pos, defaulting to X.
        Direction.Axis portalAxis = level.getBlockState(pos).getOptionalValue(BlockStateProperties.HORIZONTAL_AXIS).orElse(Direction.Axis.X);
        double width = (double)result.width;
        double height = (double)result.height;
        int angle = axis == portalAxis ? 0 : 90;
        // When the axes differ, motion is turned a quarter turn, (x,z) to (z,-x), and 90 is added
        // to yaw.
        Vec32 vec2 = axis == portalAxis ? vec1 : new Vec32(vec1.z, vec1.y, -vec1.x);
        // Horizontal position is a keyG-derived share of the entity width plus the spare width
        // times the relative x.
        double minUopos = BoxSize.widthOf(boxSize) / Double.longBitsToDouble(PortalShape.keyG ^ 0x76F7408D7064D7DCL) + (width - BoxSize.widthOf(boxSize)) * vec.getX();
        double vPos = (height - BoxSize.heightOf(boxSize)) * vec.getY();
        double depth = Double.longBitsToDouble(PortalShape.keyF ^ 0x76F7408D7064D7DCL) + vec.getZ();
        boolean alongX = portalAxis == Direction.Axis.X;
        // alongX decides whether the horizontal offset goes to world X and depth to Z, or the
        // reverse.
        Vec32 offsetPos = new Vec32(pos.getX() + (alongX ? minUopos : depth), (double)pos.getY() + vPos, pos.getZ() + (alongX ? depth : minUopos));
        return new OffsetPair(offsetPos, vec2, rotationYaw + angle, rotationPitch);
    }

    /**
     * These keys are public and volatile, and the helpers above read their current values at call
     * time.
     */
    public static volatile long keyA;
    public static volatile long keyG;
    public static volatile long keyF;
    public static volatile long keyB;
    public static volatile long keyD;
    public static volatile long keyC = -3593585525274683079L;

    static {
        // keyC is set at its declaration, which runs before this block because static initializers
        // run in textual order; keyF, keyG and keyA then come from keyB, keyD and keyC XOR one
        // mask.
        keyD = 8066147699813051622L;
        keyB = 1157625871426710758L;
        keyF = keyB ^ 0x5907F615B1543B3AL;
        keyG = keyD ^ 0x5907F615B1543B3AL;
        keyA = keyC ^ 0x5907F615B1543B3AL;
    }
}
