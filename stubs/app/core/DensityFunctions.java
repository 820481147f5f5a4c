// Stand-in for the base game's surface-rule builders: conditions (Leaf) and rules (Node) that pick a block (host class, not rebuilt).
package app.core;

import java.util.Arrays;
import java.util.List;

public class DensityFunctions {
    public static final Leaf ON_FLOOR = new Condition("on_floor", List.of());
    public static final Leaf UNDER_FLOOR = new Condition("under_floor", List.of());
    public static final Leaf ON_CEILING = new Condition("on_ceiling", List.of());
    public static final Leaf UNDER_CEILING = new Condition("under_ceiling", List.of());

    /** A condition of a surface rule. */
    public interface Leaf {
    }

    /** A surface rule: a block, a sequence of rules, or a rule under a condition. */
    public interface Node {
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
