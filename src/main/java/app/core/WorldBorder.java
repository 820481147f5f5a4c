/*
 * Models a square border on the X–Z plane around a center, with a size, warning distance and time,
 * damage, a safe zone, and a maxWorldSize limit that clamps every edge. Geometry is delegated to a
 * BorderState. StaticBorderState caches its edges and collision shape and must be refreshed
 * through updateCenter or updateSize when the center or limit changes. MovingBorderState
 * recomputes its edges from wall-clock time on each call, and tick swaps it for a static state
 * once its time runs out. Each setter notifies registered ValueVisitor listeners, BorderSettings
 * carries the values to and from stored data, and several defaults and divisors are decoded at
 * class initialization from static key fields.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.DynamicLike;

import java.util.List;

public class WorldBorder {
    public static final double MAX_SIZE = 5.9999968E7D;
    public static final double HALF_MAX_SIZE = 2.9999984E7D;
    /**
     * Each setter notifies these listeners in insertion order, working from a copy returned by
     * getListeners.
     */
    private final List<ValueVisitor> listeners = Lists.newArrayList();
    private double damagePerBlock = Double.longBitsToDouble(damagePerBlockKey ^ 0xadbf40fdab8af481L);
    private double safeZoneRadius = Double.longBitsToDouble(safeZoneKey ^ 0xadbf40fdab8af481L);
    private int warningBlocks = 15;
    private int warningTime = 5;
    private double centerX;
    private double centerZ;
    /**
     * Declared before state, so its value is already set when the initial StaticBorderState clamps
     * its edges. Reordering the two would clamp the edges against 0.
     */
    public int maxWorldSize = (int)(maxWorldSizeKey ^ 0xadbf40fdab8af481L);
    /**
     * Built during field initialization, while centerX and centerZ are still 0, so the initial box
     * is centered on the origin.
     */
    private WorldBorder.BorderState state = new WorldBorder.StaticBorderState(Double.longBitsToDouble(initialSizeKey ^ 0xadbf40fdab8af481L));
    public static final BorderSettings DEFAULT_SETTINGS;
    // Keys from which the default values above are decoded at runtime.
    public static volatile long damagePerBlockKey;
    public static volatile long safeZoneKey;
    public static volatile long maxWorldSizeKey;
    public static volatile long initialSizeKey;
    public static volatile long marginScaleKey;
    public static volatile long marginScaleSeed;
    public static volatile long initialSizeSeed;
    public static volatile long maxWorldSizeSeed;
    public static volatile long safeZoneSeed;
    public static volatile long damagePerBlockSeed;
    public static volatile long defaultDamageKey;
    public static volatile long defaultSafeZoneKey;
    public static volatile long defaultSizeKey = -63107644839398830L;

    /**
     * A block spans [x, x + 1), so it counts as inside when any part of it lies strictly inside.
     * With minX = −10, the block at x = −11 is out (−10 > −10 fails) and the block at x = −10 is
     * in.
     */
    public boolean isWithinBounds(BlockPos pos) {
        return (double)(pos.getX() + 1) > this.getMinX()
            && (double)pos.getX() < this.getMaxX()
            && (double)(pos.getZ() + 1) > this.getMinZ()
            && (double)pos.getZ() < this.getMaxZ();
    }

    /**
     * The same overlap test over the chunk's block range, so a chunk that is only partly inside
     * still counts.
     */
    public boolean isBoxInBounds(ChunkPos chunkPos) {
        return (double)chunkPos.getMaxBlockX() > this.getMinX()
            && (double)chunkPos.getMinBlockX() < this.getMaxX()
            && (double)chunkPos.getMaxBlockZ() > this.getMinZ()
            && (double)chunkPos.getMinBlockZ() < this.getMaxZ();
    }

    /**
     * The comparisons are strict, so a point exactly on an edge is outside.
     */
    public boolean isPointInBounds(double x, double z) {
        return x > this.getMinX()
            && x < this.getMaxX()
            && z > this.getMinZ()
            && z < this.getMaxZ();
    }

    /**
     * A positive margin widens the box on all four sides; a negative one shrinks it.
     */
    public boolean isPointInBoundsWithMargin(double x, double z, double margin) {
        return x > this.getMinX() - margin
            && x < this.getMaxX() + margin
            && z > this.getMinZ() - margin
            && z < this.getMaxZ() + margin;
    }

    public boolean isAabbInBounds(AxisAlignedBox box) {
        // An open overlap test, so a box that only touches an edge from outside does not count.
        return box.maxX > this.getMinX() && box.minX < this.getMaxX() && box.maxZ > this.getMinZ() && box.minZ < this.getMaxZ();
    }

    /**
     * Only x and z are clamped, each to its closed edge range; y passes through unchanged.
     */
    public BlockPos clampToBounds(double x, double y, double z) {
        return new BlockPos(
            MathHelper.clamp(x, this.getMinX(), this.getMaxX()),
            y,
            MathHelper.clamp(z, this.getMinZ(), this.getMaxZ())
        );
    }

    public double getDistanceToEdge(Entity2 entity) {
        // Only the entity's horizontal position is used.
        return this.getDistanceToEdgeAt(entity.getX(), entity.getZ());
    }

    public VoxelShape getCollisionShape() {
        return this.state.getCollisionShape();
    }

    /**
     * Returns the smallest of the four signed edge distances: positive inside, negative outside.
     * With edges at ±10 and x = 7, z = 0, it returns 3.
     */
    public double getDistanceToEdgeAt(double x, double z) {
        double toMinZ = z - this.getMinZ();
        double toMaxZ = this.getMaxZ() - z;
        double toMinX = x - this.getMinX();
        double toMaxX = this.getMaxX() - x;
        double distance = Math.min(toMinX, toMaxX);
        distance = Math.min(distance, toMinZ);
        return Math.min(distance, toMaxZ);
    }

    public boolean isWithinCollisionMargin(Entity2 entity, AxisAlignedBox box) {
        // The margin is the larger horizontal extent of box, but at least 1.0, so thin boxes still
        // get a unit margin.
        double margin = Math.max(MathHelper.max(box.getXSize(), box.getZSize()), 1.0);
        // Both checks must hold: the entity is within the scaled margin of an edge, and it lies
        // inside the box widened by the margin.
        return this.getDistanceToEdge(entity) < margin * Double.longBitsToDouble(marginScaleKey ^ 0xe371a3edd3ee1cc0L)
            && this.isPointInBoundsWithMargin(entity.getX(), entity.getZ(), margin);
    }

    public BorderStatus getStatus() {
        return this.state.getStatus();
    }

    public double getMinX() {
        return this.state.getMinX();
    }

    public double getMinZ() {
        return this.state.getMinZ();
    }

    public double getMaxX() {
        return this.state.getMaxX();
    }

    public double getMaxZ() {
        return this.state.getMaxZ();
    }

    public double getCenterX() {
        return this.centerX;
    }

    public double getCenterZ() {
        return this.centerZ;
    }

    public void setCenter(double centerX, double centerZ) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        // Runs before the listeners, so a listener reading the edges sees the new center. A static
        // state caches its box and would otherwise keep the old one.
        this.state.updateCenter();

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitPair(this, centerX, centerZ);
        }
    }

    public double getSize() {
        return this.state.getSize();
    }

    public void setSize(double size) {
        // Any running size change is dropped and replaced by a fixed size.
        this.state = new WorldBorder.StaticBorderState(size);

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitScalar(this, size);
        }
    }

    public void lerpSizeBetween(double fromSize, double toSize, long time) {
        // Equal sizes produce a static state, because a moving state with no change would report
        // GROWING. Listeners still receive the range.
        this.state = fromSize == toSize
            ? new WorldBorder.StaticBorderState(toSize)
            : new WorldBorder.MovingBorderState(fromSize, toSize, time);

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitRange(this, fromSize, toSize, time);
        }
    }

    protected List<ValueVisitor> getListeners() {
        // Working from a copy lets a listener add or remove listeners during notification without
        // disturbing the loop.
        return Lists.newArrayList(this.listeners);
    }

    public void addListener(ValueVisitor listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ValueVisitor listener) {
        this.listeners.remove(listener);
    }

    public void setMaxWorldSize(int maxWorldSize) {
        this.maxWorldSize = maxWorldSize;
        // A static state recomputes its clamped box. A moving state ignores this call because it
        // reads maxWorldSize on every query.
        this.state.updateSize();
    }

    public int getMaxWorldSize() {
        return this.maxWorldSize;
    }

    public double getSafeZone() {
        return this.safeZoneRadius;
    }

    public void setSafeZone(double safeZone) {
        this.safeZoneRadius = safeZone;

        for(ValueVisitor listener : this.getListeners()) {
            // Each setter calls its own visitor method, so a listener can tell which value
            // changed.
            listener.visitRatio(this, safeZone);
        }
    }

    public double getDamagePerBlock() {
        return this.damagePerBlock;
    }

    public void setDamagePerBlock(double damagePerBlock) {
        this.damagePerBlock = damagePerBlock;

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitLevel(this, damagePerBlock);
        }
    }

    public double getLerpSpeed() {
        return this.state.getLerpSpeed();
    }

    public int getWarningBlocks() {
        return this.warningBlocks;
    }

    public void setWarningBlocks(int warningBlocks) {
        this.warningBlocks = warningBlocks;

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitCount(this, warningBlocks);
        }
    }

    public int getWarningTime() {
        return this.warningTime;
    }

    public void setWarningTime(int warningTime) {
        this.warningTime = warningTime;

        for(ValueVisitor listener : this.getListeners()) {
            listener.visitIndex(this, warningTime);
        }
    }

    public void tick() {
        // A moving state returns itself until its remaining time is ≤ 0, then returns a static
        // state at the target size.
        this.state = this.state.advance();
    }

    public BorderSettings createSettings() {
        return new BorderSettings(this);
    }

    public void applySettings(BorderSettings settings) {
        this.setCenter(settings.getCenterX(), settings.getCenterZ());
        this.setDamagePerBlock(settings.getDamagePerBlock());
        this.setSafeZone(settings.getSafeZone());
        this.setWarningTime(settings.getWarningBlocks());
        this.setWarningBlocks(settings.getWarningTime());
        // Only a positive remaining time starts a size change, running from the stored size toward
        // the stored target and measured from now.
        if (settings.getLerpTime() > 0L) {
            this.lerpSizeBetween(settings.getSize(), settings.getLerpTarget(), settings.getLerpTime());
        } else {
            this.setSize(settings.getSize());
        }

    }

    /**
     * Static states report 0. Moving states go negative once their end time has passed, until tick
     * replaces them.
     */
    public long getLerpRemainingTime() {
        return this.state.getLerpRemainingTime();
    }

    public double getTargetSize() {
        return this.state.getTargetSize();
    }

    static {
        defaultSafeZoneKey = -106019474842553774L;
        defaultDamageKey = -9125754916493202488L;
        damagePerBlockSeed = 3235148851290513225L;
        safeZoneSeed = 5996568350538761939L;
        maxWorldSizeSeed = 1381504632387224995L;
        initialSizeSeed = 5953911624413120211L;
        marginScaleSeed = 2153552079188291218L;
        // The keys are derived from the seeds here, in the static initializer, so they are set
        // before any instance decodes its defaults from them.
        marginScaleKey = marginScaleSeed ^ 0xbe9357d96ebc7252L;
        initialSizeKey = initialSizeSeed ^ 0xbe9357d96ebc7252L;
        maxWorldSizeKey = maxWorldSizeSeed ^ 0xbe9357d96ebc7252L;
        safeZoneKey = safeZoneSeed ^ 0xbe9357d96ebc7252L;
        damagePerBlockKey = damagePerBlockSeed ^ 0xbe9357d96ebc7252L;
        // Centered at the origin with zero lerp time, so applying these settings yields a static
        // border.
        DEFAULT_SETTINGS = new BorderSettings(0.0, 0.0, Double.longBitsToDouble(defaultDamageKey ^ 0xbe9357d96ebc7252L), Double.longBitsToDouble(defaultSafeZoneKey ^ 0xbe9357d96ebc7252L), 5, 15, Double.longBitsToDouble(defaultSizeKey ^ 0xbe9357d96ebc7252L), 0L, 0.0);
    }

    /**
     * An immutable snapshot of border values. It is built from explicit values, from a live
     * border, or from stored data via read, and written out with write.
     */
    public static class BorderSettings {
        private final double centerX;
        private final double centerZ;
        private final double damagePerBlock;
        private final double safeZone;
        private final int warningBlocks;
        private final int warningTime;
        private final double size;
        private final long lerpTime;
        private final double lerpTarget;
        public static volatile long centerMinKey;
        public static volatile long centerMaxKey = -3740207123791966791L;

        public BorderSettings(
            double centerX, double centerZ, double damagePerBlock, double safeZone, int warningBlocks, int warningTime, double size, long lerpTime, double lerpTarget
        ) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.damagePerBlock = damagePerBlock;
            this.safeZone = safeZone;
            this.warningBlocks = warningBlocks;
            this.warningTime = warningTime;
            this.size = size;
            this.lerpTime = lerpTime;
            this.lerpTarget = lerpTarget;
        }

        public BorderSettings(WorldBorder border) {
            this.centerX = border.getCenterX();
            this.centerZ = border.getCenterZ();
            this.damagePerBlock = border.getDamagePerBlock();
            this.safeZone = border.getSafeZone();
            this.warningBlocks = border.getWarningTime();
            this.warningTime = border.getWarningBlocks();
            this.size = border.getSize();
            this.lerpTime = border.getLerpRemainingTime();
            this.lerpTarget = border.getTargetSize();
        }

        public double getCenterX() {
            return this.centerX;
        }

        public double getCenterZ() {
            return this.centerZ;
        }

        public double getDamagePerBlock() {
            return this.damagePerBlock;
        }

        public double getSafeZone() {
            return this.safeZone;
        }

        public int getWarningBlocks() {
            return this.warningBlocks;
        }

        public int getWarningTime() {
            return this.warningTime;
        }

        public double getSize() {
            return this.size;
        }

        public long getLerpTime() {
            return this.lerpTime;
        }

        public double getLerpTarget() {
            return this.lerpTarget;
        }

        /**
         * Each field falls back to the matching value in defaults when its key is absent or
         * unreadable. Only the two center coordinates are clamped, to a decoded range.
         */
        public static WorldBorder.BorderSettings read(DynamicLike<?> dynamic, WorldBorder.BorderSettings defaults) {
            double centerX = MathHelper.clamp(
                dynamic.get("BorderCenterX").asDouble(defaults.centerX),
                Double.longBitsToDouble(centerMinKey ^ 0x8d648158f7fe8db9L),
                Double.longBitsToDouble(centerMaxKey ^ 0x8d648158f7fe8db9L)
            );
            double centerZ = MathHelper.clamp(
                dynamic.get("BorderCenterZ").asDouble(defaults.centerZ),
                Double.longBitsToDouble(centerMinKey ^ 0x8d648158f7fe8db9L),
                Double.longBitsToDouble(centerMaxKey ^ 0x8d648158f7fe8db9L)
            );
            double size = dynamic.get("BorderSize").asDouble(defaults.size);
            long lerpTime = dynamic.get("BorderSizeLerpTime").asLong(defaults.lerpTime);
            double lerpTarget = dynamic.get("BorderSizeLerpTarget").asDouble(defaults.lerpTarget);
            double safeZone = dynamic.get("BorderSafeZone").asDouble(defaults.safeZone);
            double damagePerBlock = dynamic.get("BorderDamagePerBlock").asDouble(defaults.damagePerBlock);
            int warningBlocks = dynamic.get("BorderWarningBlocks").asInt(defaults.warningBlocks);
            int warningTime = dynamic.get("BorderWarningTime").asInt(defaults.warningTime);
            return new WorldBorder.BorderSettings(centerX, centerZ, damagePerBlock, safeZone, warningBlocks, warningTime, size, lerpTime, lerpTarget);
        }

        /**
         * Every value is stored under the same key that read looks it up by.
         */
        public void write(NbtCompound tag) {
            tag.setDouble("BorderCenterX", this.centerX);
            tag.setDouble("BorderCenterZ", this.centerZ);
            tag.setDouble("BorderSize", this.size);
            tag.setLong("BorderSizeLerpTime", this.lerpTime);
            tag.setDouble("BorderSafeZone", this.safeZone);
            tag.setDouble("BorderDamagePerBlock", this.damagePerBlock);
            tag.setDouble("BorderSizeLerpTarget", this.lerpTarget);
            tag.setDouble("BorderWarningBlocks", (double)this.warningBlocks);
            tag.setDouble("BorderWarningTime", (double)this.warningTime);
        }

        static {
            // Runs at class initialization together with the centerMaxKey field initializer, so
            // both keys are set before read can be called.
            centerMinKey = 5483164913062809017L;
        }
    }

    /**
     * A size moving between two values over a duration in milliseconds. Its edges and collision
     * shape are recomputed on every call instead of being cached.
     */
    class MovingBorderState implements WorldBorder.BorderState {
        private final double startSize;
        private final double targetSize;
        private final long endTime;
        private final long startTime;
        private final double duration;
        public static volatile long minXDivisorKey;
        public static volatile long minZDivisorKey;
        public static volatile long maxXDivisorKey;
        public static volatile long maxZDivisorKey;
        public static volatile long shapeMinYKey;
        public static volatile long shapeMaxYKey = -2129777454036212912L;

        public MovingBorderState(double startSize, double targetSize, long duration) {
            this.startSize = startSize;
            this.targetSize = targetSize;
            this.duration = duration;
            // The start time is taken at construction, so a state built from stored settings runs
            // its whole remaining duration from now.
            this.startTime = Util.getMillis();
            this.endTime = this.startTime + duration;
        }

        @Override
        public double getMinX() {
            // Center minus the current size divided by a decoded divisor, clamped to
            // ±maxWorldSize. Each edge decodes its divisor from its own key.
            return MathHelper.clamp(WorldBorder.this.getCenterX() - this.getSize() / Double.longBitsToDouble(minXDivisorKey ^ 0x12eae8ce8d765f1L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
        }

        @Override
        public double getMinZ() {
            return MathHelper.clamp(WorldBorder.this.getCenterZ() - this.getSize() / Double.longBitsToDouble(minZDivisorKey ^ 0x90dce534782eb476L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
        }

        @Override
        public double getMaxX() {
            return MathHelper.clamp(WorldBorder.this.getCenterX() + this.getSize() / Double.longBitsToDouble(maxXDivisorKey ^ 0x9d4ae3c6447e3b27L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
        }

        @Override
        public double getMaxZ() {
            return MathHelper.clamp(WorldBorder.this.getCenterZ() + this.getSize() / Double.longBitsToDouble(maxZDivisorKey ^ 0xe876fe6b7ebe896fL), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
        }

        @Override
        public double getSize() {
            // The fraction of the duration that has elapsed: with a duration of 1000 and 250 ms
            // passed, it is 0.25. From 1.0 on, the target size is returned.
            double progress = (double)(Util.getMillis() - this.startTime) / this.duration;
            return progress < 1.0 ? MathHelper.lerp(progress, this.startSize, this.targetSize) : this.targetSize;
        }

        @Override
        public double getLerpSpeed() {
            // Size change per millisecond over the whole run, independent of how much time has
            // elapsed.
            return Math.abs(this.startSize - this.targetSize) / (double)(this.endTime - this.startTime);
        }

        @Override
        public long getLerpRemainingTime() {
            return this.endTime - Util.getMillis();
        }

        @Override
        public double getTargetSize() {
            return this.targetSize;
        }

        @Override
        public BorderStatus getStatus() {
            // Only a smaller target counts as shrinking; lerpSizeBetween never builds this state
            // with equal sizes.
            return this.targetSize < this.startSize ? BorderStatus.SHRINKING : BorderStatus.GROWING;
        }

        /**
         * This state caches nothing, so there is nothing to refresh here or in updateSize.
         */
        @Override
        public void updateCenter() {
        }

        @Override
        public void updateSize() {
        }

        @Override
        public WorldBorder.BorderState advance() {
            // WorldBorder.this.new binds the new static state to the same border.
            return this.getLerpRemainingTime() <= 0L ? WorldBorder.this.new StaticBorderState(this.targetSize) : this;
        }

        @Override
        public VoxelShape getCollisionShape() {
            // ONLY_FIRST keeps the parts of UNIT_BOUNDS that lie outside the border cuboid. The
            // cuboid's horizontal edges are rounded outward to whole blocks, and its vertical
            // extent comes from decoded keys.
            return VoxelShapes.combineAndOptimize(
                VoxelShapes.UNIT_BOUNDS,
                VoxelShapes.cuboid(
                    Math.floor(this.getMinX()), Double.longBitsToDouble(shapeMinYKey ^ 0x9d8182b089892350L), Math.floor(this.getMinZ()), Math.ceil(this.getMaxX()), Double.longBitsToDouble(shapeMaxYKey ^ 0x9d8182b089892350L), Math.ceil(this.getMaxZ())
                ),
                BooleanOp.ONLY_FIRST
            );
        }

        static {
            shapeMinYKey = 7093594582818562896L;
            maxZDivisorKey = -6307574490444428945L;
            maxXDivisorKey = -2500936202358736089L;
            minZDivisorKey = -3396588005426809738L;
            minXDivisorKey = 4696883381619090929L;
        }
    }

    /**
     * The contract shared by both states; the border forwards every geometry query to its current
     * state.
     */
    interface BorderState {
        double getMinX();

        double getMaxX();

        double getMinZ();

        double getMaxZ();

        double getSize();

        double getLerpSpeed();

        long getLerpRemainingTime();

        double getTargetSize();

        BorderStatus getStatus();

        void updateSize();

        void updateCenter();

        WorldBorder.BorderState advance();

        VoxelShape getCollisionShape();
    }

    /**
     * A fixed size whose edges and collision shape are computed in updateBox and held until
     * updateCenter or updateSize recomputes them.
     */
    class StaticBorderState implements WorldBorder.BorderState {
        private final double size;
        private double minX;
        private double minZ;
        private double maxX;
        private double maxZ;
        private VoxelShape collisionShape;
        public static volatile long sizeDivisorKey;
        public static volatile long shapeMinYKey;
        public static volatile long shapeMaxYKey = 8616758442877459272L;

        public StaticBorderState(double size) {
            this.size = size;
            // The border's current center and maxWorldSize are read here, so the box reflects
            // their values at construction.
            this.updateBox();
        }

        @Override
        public double getMinX() {
            return this.minX;
        }

        @Override
        public double getMaxX() {
            return this.maxX;
        }

        @Override
        public double getMinZ() {
            return this.minZ;
        }

        @Override
        public double getMaxZ() {
            return this.maxZ;
        }

        @Override
        public double getSize() {
            return this.size;
        }

        @Override
        public double getLerpSpeed() {
            return 0.0;
        }

        @Override
        public long getLerpRemainingTime() {
            return 0L;
        }

        @Override
        public double getTargetSize() {
            return this.size;
        }

        @Override
        public BorderStatus getStatus() {
            return BorderStatus.STATIONARY;
        }

        private void updateBox() {
            // All four edges use the same formula with a single divisor: center ∓ size / divisor,
            // clamped to [−maxWorldSize, maxWorldSize].
            this.minX = MathHelper.clamp(WorldBorder.this.getCenterX() - this.size / Double.longBitsToDouble(sizeDivisorKey ^ 0x864e026770f1b48L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
            this.minZ = MathHelper.clamp(WorldBorder.this.getCenterZ() - this.size / Double.longBitsToDouble(sizeDivisorKey ^ 0x864e026770f1b48L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
            this.maxX = MathHelper.clamp(WorldBorder.this.getCenterX() + this.size / Double.longBitsToDouble(sizeDivisorKey ^ 0x864e026770f1b48L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
            this.maxZ = MathHelper.clamp(WorldBorder.this.getCenterZ() + this.size / Double.longBitsToDouble(sizeDivisorKey ^ 0x864e026770f1b48L), (double)(-WorldBorder.this.maxWorldSize), (double)WorldBorder.this.maxWorldSize);
            // The shape is built from the edges just assigned, so it must come after the four edge
            // assignments.
            this.collisionShape = VoxelShapes.combineAndOptimize(
                VoxelShapes.UNIT_BOUNDS,
                VoxelShapes.cuboid(Math.floor(this.getMinX()), Double.longBitsToDouble(shapeMinYKey ^ 0x864e026770f1b48L), Math.floor(this.getMinZ()), Math.ceil(this.getMaxX()), Double.longBitsToDouble(shapeMaxYKey ^ 0x864e026770f1b48L), Math.ceil(this.getMaxZ())),
                BooleanOp.ONLY_FIRST
            );
        }

        @Override
        public void updateSize() {
            this.updateBox();
        }

        @Override
        public void updateCenter() {
            this.updateBox();
        }

        @Override
        public WorldBorder.BorderState advance() {
            // A static state never changes over time, so tick keeps it.
            return this;
        }

        @Override
        public VoxelShape getCollisionShape() {
            return this.collisionShape;
        }

        static {
            shapeMinYKey = -606613593977316536L;
            // Runs at class initialization, before any constructor calls updateBox.
            sizeDivisorKey = 5216540724212734792L;
        }
    }
}
