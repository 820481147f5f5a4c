// Stand-in for the base game's block materials (host class, not rebuilt): a map colour and the flags callers read, one constant per name a file reads.
package app.core;

/**
 * Every material here has the colour MapColors.NONE, whereas the game gives most materials their
 * own map colour. The push reaction comes only from the liquid and replaceable flags, so PLANT,
 * which has neither, pushes as NORMAL, while the game destroys plants when they are pushed.
 */
public final class Dimension3 {
    public static final Dimension3 AIR = new Dimension3(MapColors.NONE, false, false, false, false, true, false);
    public static final Dimension3 SOLID = new Dimension3(MapColors.NONE, false, true, true, true, false, false);
    public static final Dimension3 WOOD = new Dimension3(MapColors.NONE, false, true, true, true, false, true);
    public static final Dimension3 NETHER_WOOD = new Dimension3(MapColors.NONE, false, true, true, true, false, false);
    public static final Dimension3 IRON = SOLID;
    public static final Dimension3 WATER = new Dimension3(MapColors.NONE, true, false, false, false, true, false);
    public static final Dimension3 FIRE = new Dimension3(MapColors.NONE, false, false, false, false, true, false);
    public static final Dimension3 REPLACEABLE = new Dimension3(MapColors.NONE, false, false, false, false, true, false);
    public static final Dimension3 PLANT = new Dimension3(MapColors.NONE, false, false, false, false, false, false);
    public static final Dimension3 REPLACEABLE_PLANT = new Dimension3(MapColors.NONE, false, false, false, false, true, true);
    public static final Dimension3 VEGETABLE = new Dimension3(MapColors.NONE, false, true, true, true, false, false);
    public static final Dimension3 NON_SOLID_FACE = new Dimension3(MapColors.NONE, false, true, true, false, false, false);
    public static final Dimension3 FLUID_BARRIER = SOLID;
    public static final Dimension3 FLUID_SEAL = SOLID;
    public static final Dimension3 FLUID_SHIELD = SOLID;
    public static final Dimension3 FLUID_WALL = SOLID;

    private final MapColors color;
    private final boolean liquid;
    private final boolean solid;
    private final boolean blocksMotion;
    private final boolean solidBlocking;
    private final boolean replaceable;
    private final boolean flammable;

    public Dimension3(MapColors color, boolean liquid, boolean solid, boolean blocksMotion, boolean solidBlocking, boolean replaceable, boolean flammable) {
        this.color = color;
        this.liquid = liquid;
        this.solid = solid;
        this.blocksMotion = blocksMotion;
        this.solidBlocking = solidBlocking;
        this.replaceable = replaceable;
        this.flammable = flammable;
    }

    public MapColors getColor() {
        return this.color;
    }

    public boolean isLiquid() {
        return this.liquid;
    }

    public boolean isSolid() {
        return this.solid;
    }

    public boolean blocksMotion() {
        return this.blocksMotion;
    }

    public boolean isSolidBlocking() {
        return this.solidBlocking;
    }

    public boolean isReplaceable() {
        return this.replaceable;
    }

    public PushReaction getPushReaction() {
        return this.liquid || this.replaceable ? PushReaction.DESTROY : PushReaction.NORMAL;
    }

    public boolean isFlammable() {
        return this.flammable;
    }
}
