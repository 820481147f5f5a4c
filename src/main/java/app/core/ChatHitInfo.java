/*
 * An immutable record holding a BlockPos style, a Block2 hover text and two int positions, line
 * and lineIndex. Its explicit constructor and get-prefixed accessors only store and return these
 * components.
 */
package app.core;

public record ChatHitInfo(BlockPos style, Block2 hoverText, int line, int lineIndex) {
    public ChatHitInfo(BlockPos style, Block2 hoverText, int line, int lineIndex) {
        this.style = style;
        this.hoverText = hoverText;
        this.line = line;
        this.lineIndex = lineIndex;
    }

    public BlockPos getStyle() {
        return this.style;
    }

    public Block2 getHoverText() {
        return this.hoverText;
    }

    public int getLine() {
        return this.line;
    }

    public int getLineIndex() {
        return this.lineIndex;
    }
}
