// Stand-in for the base game's vertical anchor: a height given absolutely or from the bottom or top of the world (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public final class VerticalAnchor {
    /** Stand-in codec: reads and writes an absolute height. */
    public static final Codec<VerticalAnchor> CODEC = Codec.INT.xmap(VerticalAnchor::absolute, anchor -> anchor.offset);
    public static final int BOTTOM = 0;
    public static final int ABSOLUTE = 1;
    public static final int TOP = 2;
    public final int kind;
    public final int offset;

    private VerticalAnchor(int kind, int offset) {
        this.kind = kind;
        this.offset = offset;
    }

    public static VerticalAnchor absolute(int y) {
        return new VerticalAnchor(ABSOLUTE, y);
    }

    public static VerticalAnchor aboveBottom(int offset) {
        return new VerticalAnchor(BOTTOM, offset);
    }

    public static VerticalAnchor belowTop(int offset) {
        return new VerticalAnchor(TOP, -offset);
    }

    public static VerticalAnchor bottom() {
        return aboveBottom(0);
    }

    public static VerticalAnchor top() {
        return belowTop(0);
    }

    public int resolveY(ClampedRange context) {
        return this.resolveY(context.getMinGenY(), context.getGenDepth());
    }

    /** The height for a world whose lowest block is minY and which is height blocks tall. */
    public int resolveY(int minY, int height) {
        return this.kind == ABSOLUTE ? this.offset : this.kind == BOTTOM ? minY + this.offset : minY + height - 1 + this.offset;
    }
}
