// Stand-in for the base game's surface-rule builders: conditions (Leaf) and rules (Node) that pick a block (host class, not rebuilt).
package app.core;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class DensityFunctions {
    public static final Leaf ON_FLOOR = new Condition("on_floor", List.of());
    public static final Leaf UNDER_FLOOR = new Condition("under_floor", List.of());
    public static final Leaf ON_CEILING = new Condition("on_ceiling", List.of());
    public static final Leaf UNDER_CEILING = new Condition("under_ceiling", List.of());

    /** A condition of a surface rule. */
    public interface Leaf {
    }

    /** A surface rule source: a block, a sequence of rules, or a rule under a condition; applied to a context it gives the rule. */
    public interface Node extends Function<Context, SurfaceRule> {
    }

    /** A surface rule for one context: the block at a position, or null to leave it. */
    @FunctionalInterface
    public interface SurfaceRule {
        CachedBlockState tryApply(int x, int y, int z);
    }

    /** Where surface rules are applied: the chunk, its biomes and the column being built. */
    public static class Context {
        public final Object system;
        public final BaseChunk chunk;
        public final NoiseChunk noiseChunk;
        public final Function<BlockPos, Biome> biomeGetter;
        public final Registries<Biome> biomes;
        public final ClampedRange context;
        public int blockX;
        public int blockY;
        public int blockZ;
        public int stoneDepthAbove;
        public int stoneDepthBelow;
        public int waterHeight;
        private int minSurfaceLevel = Integer.MIN_VALUE;

        public Context(Object system, BaseChunk chunk, NoiseChunk noiseChunk, Function<BlockPos, Biome> biomeGetter, Registries<Biome> biomes, ClampedRange context) {
            this.system = system;
            this.chunk = chunk;
            this.noiseChunk = noiseChunk;
            this.biomeGetter = biomeGetter;
            this.biomes = biomes;
            this.context = context;
        }

        public void updateXZ(int x, int z) {
            this.blockX = x;
            this.blockZ = z;
        }

        public void updateY(int stoneDepthAbove, int stoneDepthBelow, int waterHeight, int x, int y, int z) {
            this.stoneDepthAbove = stoneDepthAbove;
            this.stoneDepthBelow = stoneDepthBelow;
            this.waterHeight = waterHeight;
            this.blockX = x;
            this.blockY = y;
            this.blockZ = z;
        }

        public int getMinSurfaceLevel() {
            return this.minSurfaceLevel;
        }
    }

    /** A density sampled at one block position. */
    public interface PointDensityFunction {
        double sample(int x, int y, int z);
    }

    /** A condition with its kind and arguments, kept as given. */
    public static final class Condition implements Leaf {
        public final String kind;
        public final List<Object> args;

        public Condition(String kind, List<Object> args) {
            this.kind = kind;
            this.args = args;
        }
    }

    /** A rule with its kind and parts, kept as given. */
    public static final class Rule implements Node {
        public final String kind;
        public final List<Object> parts;

        public Rule(String kind, List<Object> parts) {
            this.kind = kind;
            this.parts = parts;
        }

        /**
         * A block rule gives its block; a sequence gives the first of its rules that gives one; a
         * conditional rule gives its rule's block (the host tests the condition, the stand-in does not).
         */
        @Override
        public SurfaceRule apply(Context context) {
            switch (this.kind) {
                case "block":
                    CachedBlockState state = (CachedBlockState) this.parts.get(0);
                    return (x, y, z) -> state;
                case "sequence":
                    return (x, y, z) -> {
                        for (Object part : this.parts) {
                            CachedBlockState result = ((Node) part).apply(context).tryApply(x, y, z);
                            if (result != null) {
                                return result;
                            }
                        }
                        return null;
                    };
                case "condition":
                    return ((Node) this.parts.get(1)).apply(context);
                default:
                    return (x, y, z) -> null;
            }
        }
    }

    private static Leaf leaf(String kind, Object... args) {
        return new Condition(kind, Arrays.asList(args));
    }

    public static Node build(CachedBlockState state) {
        return new Rule("block", List.of(state));
    }

    public static Node build(Node... sequence) {
        return new Rule("sequence", Arrays.asList((Object[]) sequence));
    }

    public static Node build(Leaf condition, Node then) {
        return new Rule("condition", Arrays.asList(condition, then));
    }

    public static Node bandlands() {
        return new Rule("bandlands", List.of());
    }

    public static Leaf build(Leaf condition) {
        return leaf("not", condition);
    }

    @SuppressWarnings("rawtypes")
    public static Leaf build(ResourceKey... biomes) {
        return leaf("biome", (Object[]) biomes);
    }

    public static Leaf build(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return leaf("y_above", anchor, surfaceDepthMultiplier);
    }

    public static Leaf buildRange(VerticalAnchor anchor, int surfaceDepthMultiplier) {
        return leaf("y_start_above", anchor, surfaceDepthMultiplier);
    }

    public static Leaf build(int offset, int surfaceDepthMultiplier) {
        return leaf("water", offset, surfaceDepthMultiplier);
    }

    public static Leaf buildRange(int offset, int surfaceDepthMultiplier) {
        return leaf("water_start", offset, surfaceDepthMultiplier);
    }

    @SuppressWarnings("rawtypes")
    public static Leaf build(ResourceKey noise, double min) {
        return leaf("noise", noise, min, Double.MAX_VALUE);
    }

    @SuppressWarnings("rawtypes")
    public static Leaf build(ResourceKey noise, double min, double max) {
        return leaf("noise", noise, min, max);
    }

    public static Leaf build(int offset, boolean addSurfaceDepth, boolean addSurfaceSecondaryDepth, CaveSurface surface) {
        return leaf("stone_depth", offset, addSurfaceDepth, addSurfaceSecondaryDepth, surface);
    }

    public static Leaf build(String name, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) {
        return leaf("vertical_gradient", name, trueAtAndBelow, falseAtAndAbove);
    }

    public static Leaf empty() {
        return leaf("hole");
    }

    public static Leaf zeroLeaf() {
        return leaf("steep");
    }

    public static Leaf temperature() {
        return leaf("temperature");
    }

    public static Leaf abovePreliminarySurface() {
        return leaf("above_preliminary_surface");
    }
}
