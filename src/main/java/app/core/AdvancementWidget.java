/*
 * Builds and draws one node of an advancement tree view. The constructor wraps the title and
 * description once and fixes the node's pixel position and box width, and the render methods draw
 * from those cached values. attachToParent links widgets into a tree: it asks the owning
 * WorldMapWidget for the nearest ancestor that has a display and registers this widget as that
 * ancestor's child. renderConnectors and renderFrame then recurse from a node through all of its
 * children. Until setProgress supplies a tracker, progress counts as zero and hidden nodes are
 * neither drawn nor hit-tested.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import javax.annotation.Nullable;

public class AdvancementWidget extends GuiComponent {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/advancements/widgets.png");
    private static final int SLOT_SIZE = 26;
    private static final int ZERO_OFFSET = 0;
    private static final int WIDGET_WIDTH = 200;
    private static final int TITLE_HEIGHT = 26;
    private static final int ICON_SIZE = 8;
    private static final int LINE_SPACING = 5;
    private static final int TEXT_SPACING = 26;
    private static final int PADDING = 3;
    private static final int HALF_PADDING = 5;
    private static final int BORDER_SIZE = 32;
    private static final int FRAME_SIZE = 9;
    private static final int SCREEN_MARGIN = 163;
    /**
     * Offsets subtracted from the target wrap width, tried in this order. The first wrap that
     * lands within tolerance wins, so the unchanged width is always tried first.
     */
    private static final int[] OFFSETS = {0, 10, -10, 25, -25};
    private final WorldMapWidget tree;
    private final Advancement holder;
    private final AdvancementDisplay display;
    private final Text titleText;
    private final int width;
    private final List<Text> descriptionLines;
    private final Minecraft screen;
    @Nullable
    private AdvancementWidget parent;
    private final List<AdvancementWidget> children = Lists.newArrayList();
    @Nullable
    private AdvancementProgress progressTracker;
    private final int x;
    private final int y;
    // Float and color constants are kept XOR-masked and decoded where they are used.
    public static volatile long encodedX;
    public static volatile long encodedY;
    public static volatile long encodedWidth;
    public static volatile long encodedTolerance;
    public static volatile long encodedBorderColor;
    public static volatile long encodedTextColor;
    public static volatile long textColorSeed;
    public static volatile long borderColorSeed;
    public static volatile long toleranceSeed;
    public static volatile long widthSeed;
    public static volatile long ySeed;
    public static volatile long xSeed = -4285155879593387580L;

    static {
        ySeed = -4285155879594960444L;
        widthSeed = 690615205470092842L;
        toleranceSeed = 690615206045860309L;
        borderColorSeed = -3223720420502059393L;
        textColorSeed = -2699919748227448408L;
        encodedTextColor = textColorSeed ^ 0xa998486174ad84b6L;
        encodedBorderColor = borderColorSeed ^ 0xa998486174ad84b6L;
        encodedTolerance = toleranceSeed ^ 0xa998486174ad84b6L;
        encodedWidth = widthSeed ^ 0xa998486174ad84b6L;
        encodedY = ySeed ^ 0xa998486174ad84b6L;
        encodedX = xSeed ^ 0xa998486174ad84b6L;
    }

    public AdvancementWidget(WorldMapWidget tree, Minecraft screen, Advancement holder, AdvancementDisplay display) {
        this.tree = tree;
        this.holder = holder;
        this.display = display;
        this.screen = screen;
        this.titleText = Language.getInstance().combine(screen.font.split(display.getTitle(), SCREEN_MARGIN));
        // Tree grid coordinates are scaled by a factor decoded from encodedX, then rounded to
        // whole pixels. Row y is scaled the same way with encodedY.
        this.x = MathHelper.round(display.getX() * Float.intBitsToFloat((int) (encodedX ^ 0x6d10590f50e55d72L)));
        this.y = MathHelper.round(display.getY() * Float.intBitsToFloat((int) (encodedY ^ 0x6d10590f50e55d72L)));
        int criteriaCount = holder.getCriteriaCount();
        int digits = String.valueOf(criteriaCount).length();
        // Reserves room for a "n/n" progress label only when there is more than one criterion: two
        // spaces, a "0" for each digit on both sides, and a slash. For example, 12 criteria gives
        // 2 digits, so the width of "  ", four "0"s and "/".
        int countWidth = criteriaCount > 1 ? screen.font.getWidth("  ") + screen.font.getWidth("0") * digits * 2 + screen.font.getWidth("/") : 0;
        // 29 pixels are kept for the icon area in front of the title. The title width and the
        // count label are added after it.
        int maxWidth = 29 + screen.font.getWidth(this.titleText) + countWidth;
        // The description inherits the frame's colour as its style. It is wrapped to about
        // maxWidth and then converted to visual order for drawing.
        this.descriptionLines = Language.getInstance().getVisualOrder(this.layoutDescription(
                ComponentUtils.withInheritedStyle(display.getDescription().copy(), TextStyle.EMPTY.withColorOrFormat(display.getFrame().getColor())), maxWidth
        ));
        // The box only grows: it widens to the longest wrapped line if that line is wider than the
        // title row.
        for (Text line : this.descriptionLines) {
            maxWidth = Math.max(maxWidth, screen.font.getWidth(line));
        }
        // Adds 3 + 5 = 8 pixels of side padding to the widest content.
        this.width = maxWidth + PADDING + HALF_PADDING;
    }

    /**
     * Measures each wrapped line with the wrapper and returns the widest, or 0 for an empty list.
     */
    private static float getMaxLineWidth(TextWrapper wrapper, List<TextLookup> lines) {
        return (float) lines.stream().mapToDouble(wrapper::getWidth).max().orElse(0.0);
    }

    /**
     * Wraps the text at lineWidth shifted by each OFFSETS entry. For lineWidth 150 it tries 150,
     * 140, 160, 125 and 175. It returns at once when the widest line is within the decoded
     * tolerance of lineWidth. Otherwise it keeps the candidate whose widest line came closest,
     * starting from the decoded bestDiff.
     */
    private List<TextLookup> layoutDescription(Component description, int lineWidth) {
        TextWrapper wrapper = this.screen.font.getTextProcessor();
        List lines = null;
        float bestDiff = Float.intBitsToFloat((int) (encodedWidth ^ 0xa00dc6bfc5554563L));
        int[] offsets = AdvancementWidget.OFFSETS;
        for (int offset : offsets) {
            List candidate = wrapper.splitFormattedLines(description, lineWidth - offset, TextStyle.EMPTY);
            float diff = Math.abs(AdvancementWidget.getMaxLineWidth(wrapper, candidate) - lineWidth);
            if (diff <= Float.intBitsToFloat((int) (encodedTolerance ^ 0xa00dc6bfc5554563L))) {
                return candidate;
            }
            if (diff < bestDiff) {
                bestDiff = diff;
                lines = candidate;
            }
        }
        return lines;
    }

    @Nullable
    private AdvancementWidget findParentWidget(Advancement advancement) {
        // Walk up past ancestors that have no display.
        do {
            advancement = advancement.getParent();
        } while (advancement != null && advancement.getDisplay() == null);
        // Returns the tree's widget for the nearest displayed ancestor, or null once the parent
        // chain runs out.
        return advancement != null && advancement.getDisplay() != null ? this.tree.getTile(advancement) : null;
    }

    /**
     * Draws an elbow-shaped line to the parent and then recurses into the children. The parent's
     * row runs from its centre to 30 pixels right of its left edge, a vertical segment at that
     * column joins the rows, and the child's row runs to the child's centre. Highlighted lines are
     * three pixels thick and use the colour decoded from encodedBorderColor. Plain lines are one
     * pixel thick and use -1, all bits set.
     */
    public void renderConnectors(PoseStack poseStack, int originX, int originY, boolean highlighted) {
        if (this.parent != null) {
            // 13 is half of SLOT_SIZE, which puts the line on the centre of the 26-pixel slot.
            int parentX = originX + this.parent.x + 13;
            int parentEdgeX = originX + this.parent.x + SLOT_SIZE + 4;
            int parentY = originY + this.parent.y + 13;
            int childX = originX + this.x + 13;
            int childY = originY + this.y + 13;
            int color = highlighted ? (int) (encodedBorderColor ^ 0x8524bcc50360c2c9L) : -1;
            if (highlighted) {
                this.drawHorizontalSegment(poseStack, parentEdgeX, parentX, parentY - 1, color);
                this.drawHorizontalSegment(poseStack, parentEdgeX + 1, parentX, parentY, color);
                this.drawHorizontalSegment(poseStack, parentEdgeX, parentX, parentY + 1, color);
                this.drawHorizontalSegment(poseStack, childX, parentEdgeX - 1, childY - 1, color);
                this.drawHorizontalSegment(poseStack, childX, parentEdgeX - 1, childY, color);
                this.drawHorizontalSegment(poseStack, childX, parentEdgeX - 1, childY + 1, color);
                this.drawVerticalSegment(poseStack, parentEdgeX - 1, childY, parentY, color);
                this.drawVerticalSegment(poseStack, parentEdgeX + 1, childY, parentY, color);
            } else {
                this.drawHorizontalSegment(poseStack, parentEdgeX, parentX, parentY, color);
                this.drawHorizontalSegment(poseStack, childX, parentEdgeX, childY, color);
                this.drawVerticalSegment(poseStack, parentEdgeX, childY, parentY, color);
            }
        }
        for (AdvancementWidget child : this.children) {
            child.renderConnectors(poseStack, originX, originY, highlighted);
        }
    }

    public void renderFrame(PoseStack poseStack, int originX, int originY) {
        // && binds tighter than ||, so a hidden advancement is drawn only once its tracker reports
        // it done. The children are still visited either way.
        if (!this.display.isHidden() || this.progressTracker != null && this.progressTracker.isDone()) {
            ObtainState state;
            float progress = this.progressTracker == null ? 0.0f : this.progressTracker.getPercent();
            // Only complete progress counts as obtained; any partial progress draws the unobtained
            // frame.
            if (progress >= 1.0f) {
                state = ObtainState.OBTAINED;
            } else {
                state = ObtainState.UNOBTAINED;
            }
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, TEXTURE);
            // The frame sprite's texture x is the frame index, and its texture y is 128 plus 26
            // for each state value. It is drawn 3 pixels right of the node's x.
            this.blit(poseStack, originX + this.x + PADDING, originY + this.y, this.display.getFrame().getIndex(), 128 + state.getValue() * SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            // The item icon sits 8 pixels right of and 5 pixels below the node origin, inside the
            // slot.
            this.screen.getItemRenderer().renderAndDecorateItem(this.display.getIcon(), originX + this.x + ICON_SIZE, originY + this.y + LINE_SPACING);
        }
        for (AdvancementWidget child : this.children) {
            child.renderFrame(poseStack, originX, originY);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setProgress(AdvancementProgress progressTracker) {
        this.progressTracker = progressTracker;
    }

    public void addChild(AdvancementWidget child) {
        this.children.add(child);
    }

    public void renderWidget(PoseStack poseStack, int originX, int originY, float partialTicks, int offsetX, int offsetY) {
        // Vertical room left for the description below the node, measured from a fixed 113 minus
        // the node's screen row and the 26-pixel title bar.
        int descriptionHeight = 113 + -originY - y - TITLE_HEIGHT;
        // When the box would reach the parent screen's right edge, it is drawn extending leftwards
        // from the node instead.
        boolean flipped = offsetX + originX + this.x + this.width + SLOT_SIZE >= this.tree.getParentScreen().width;
        String progressText = this.progressTracker == null ? null : this.progressTracker.getProgressText();
        int progressWidth = progressText == null ? 0 : this.screen.font.getWidth(progressText);
        // When the room is no more than 6 plus 9 pixels per line, the description box is drawn
        // upwards, ending at the bottom of the title bar.
        boolean wrapBelow = descriptionHeight <= 6 + this.descriptionLines.size() * FRAME_SIZE;
        float progress = this.progressTracker == null ? 0.0f : this.progressTracker.getPercent();
        // Pixels of the bar drawn in the obtained style. For example, width 120 at progress 0.5
        // gives 60.
        int filled = MathHelper.round(progress * this.width);
        int remaining;
        ObtainState leftState;
        ObtainState midState;
        ObtainState rightState;
        // The three edge cases reset the split to half the width. At full progress everything is
        // obtained. Under 2 pixels of progress everything is unobtained. Within 2 pixels of full,
        // the bar halves are obtained but the frame is not. Otherwise the left part is obtained
        // and the rest is unobtained.
        if (progress >= 1.0f) {
            filled = this.width / 2;
            leftState = ObtainState.OBTAINED;
            midState = ObtainState.OBTAINED;
            rightState = ObtainState.OBTAINED;
        } else if (filled < 2) {
            filled = this.width / 2;
            leftState = ObtainState.UNOBTAINED;
            midState = ObtainState.UNOBTAINED;
            rightState = ObtainState.UNOBTAINED;
        } else if (filled > this.width - 2) {
            filled = this.width / 2;
            leftState = ObtainState.OBTAINED;
            midState = ObtainState.OBTAINED;
            rightState = ObtainState.UNOBTAINED;
        } else {
            leftState = ObtainState.OBTAINED;
            midState = ObtainState.UNOBTAINED;
            rightState = ObtainState.UNOBTAINED;
        }
        remaining = this.width - filled;
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        int baseY = originY + this.y;
        int baseX = flipped ? originX + this.x - this.width + SLOT_SIZE + 6 : originX + this.x;
        // 32 pixels of title area plus 9 per description line; three lines give 59.
        int boxHeight = BORDER_SIZE + this.descriptionLines.size() * FRAME_SIZE;
        if (!this.descriptionLines.isEmpty()) {
            if (wrapBelow) {
                // Nine-slice border with 10-pixel corners, cut from the 200×26 texture region at
                // (0, 52).
                this.renderBorder(poseStack, baseX, baseY + 26 - boxHeight, this.width, boxHeight, 10, 200, SLOT_SIZE, 0, 52);
            } else {
                this.renderBorder(poseStack, baseX, baseY, this.width, boxHeight, 10, 200, SLOT_SIZE, 0, 52);
            }
        }
        // The left part of the bar is taken from the left end of the texture.
        this.blit(poseStack, baseX, baseY, 0, leftState.getValue() * SLOT_SIZE, filled, SLOT_SIZE);
        // The right part is taken from the right end of the 200-pixel strip, at 200 - remaining,
        // so the bar always ends with the texture's right cap.
        this.blit(poseStack, baseX + filled, baseY, 200 - remaining, midState.getValue() * SLOT_SIZE, remaining, SLOT_SIZE);
        // The frame is drawn over the bar at the same place renderFrame uses, with a state chosen
        // from rightState.
        this.blit(poseStack, originX + this.x + PADDING, originY + this.y, this.display.getFrame().getIndex(), 128 + rightState.getValue() * SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        if (flipped) {
            // In the flipped layout the title is inset 5 pixels from the box's left edge, and the
            // progress text ends at the node's x.
            this.screen.font.draw(poseStack, this.titleText, baseX + HALF_PADDING, originY + this.y + FRAME_SIZE, -1);
            if (progressText != null) {
                this.screen.font.draw(poseStack, progressText, originX + this.x - progressWidth, originY + this.y + FRAME_SIZE, -1);
            }
        } else {
            // In the normal layout the title starts 32 pixels right of the node, and the progress
            // text ends 5 pixels inside the box's right edge.
            this.screen.font.draw(poseStack, this.titleText, originX + this.x + BORDER_SIZE, originY + this.y + FRAME_SIZE, -1);
            if (progressText != null) {
                this.screen.font.draw(poseStack, progressText, originX + this.x + this.width - progressWidth - HALF_PADDING, originY + this.y + FRAME_SIZE, -1);
            }
        }
        if (wrapBelow) {
            for (int i = 0; i < this.descriptionLines.size(); ++i) {
                // Lines in the upward box start 7 pixels below its top and step 9 pixels. The
                // colour is decoded from encodedTextColor.
                this.screen.font.draw(poseStack, this.descriptionLines.get(i), baseX + HALF_PADDING, baseY + 26 - boxHeight + 7 + i * FRAME_SIZE, (int) (encodedTextColor ^ 0x8ce042d5bfd06fb4L));
            }
        } else {
            for (int i = 0; i < this.descriptionLines.size(); ++i) {
                this.screen.font.draw(poseStack, this.descriptionLines.get(i), baseX + HALF_PADDING, originY + this.y + FRAME_SIZE + TITLE_HEIGHT - 9 + i * FRAME_SIZE, (int) (encodedTextColor ^ 0x8ce042d5bfd06fb4L));
            }
        }
        // The icon is drawn last so it sits on top of the bar and frame.
        this.screen.getItemRenderer().renderAndDecorateItem(this.display.getIcon(), originX + this.x + ICON_SIZE, originY + this.y + LINE_SPACING);
    }

    /**
     * Nine-slice drawing: the four corners are blitted once, while the edges and centre are tiled
     * from the matching strips of the source region. texWidth and texHeight give that region's
     * size. For a 120-wide box with 10-pixel corners, the top edge covers 100 pixels taken from a
     * 180-pixel strip.
     */
    protected void renderBorder(PoseStack poseStack, int x, int y, int width, int height, int cornerSize, int texWidth, int texHeight, int textureX, int textureY) {
        this.blit(poseStack, x, y, textureX, textureY, cornerSize, cornerSize);
        this.renderTiledArea(poseStack, x + cornerSize, y, width - cornerSize - cornerSize, cornerSize, textureX + cornerSize, textureY, texWidth - cornerSize - cornerSize, texHeight);
        this.blit(poseStack, x + width - cornerSize, y, textureX + texWidth - cornerSize, textureY, cornerSize, cornerSize);
        this.blit(poseStack, x, y + height - cornerSize, textureX, textureY + texHeight - cornerSize, cornerSize, cornerSize);
        this.renderTiledArea(poseStack, x + cornerSize, y + height - cornerSize, width - cornerSize - cornerSize, cornerSize, textureX + cornerSize, textureY + texHeight - cornerSize, texWidth - cornerSize - cornerSize, texHeight);
        this.blit(poseStack, x + width - cornerSize, y + height - cornerSize, textureX + texWidth - cornerSize, textureY + texHeight - cornerSize, cornerSize, cornerSize);
        this.renderTiledArea(poseStack, x, y + cornerSize, cornerSize, height - cornerSize - cornerSize, textureX, textureY + cornerSize, texWidth, texHeight - cornerSize - cornerSize);
        this.renderTiledArea(poseStack, x + cornerSize, y + cornerSize, width - cornerSize - cornerSize, height - cornerSize - cornerSize, textureX + cornerSize, textureY + cornerSize, texWidth - cornerSize - cornerSize, texHeight - cornerSize - cornerSize);
        this.renderTiledArea(poseStack, x + width - cornerSize, y + cornerSize, cornerSize, height - cornerSize - cornerSize, textureX + texWidth - cornerSize, textureY + cornerSize, texWidth, texHeight - cornerSize - cornerSize);
    }

    /**
     * Repeats the same source rectangle across the area, clipping the last tile in each direction
     * with Math.min. A width of 250 with 180-pixel tiles draws 180 and then 70. A zero or negative
     * size draws nothing.
     */
    protected void renderTiledArea(PoseStack poseStack, int x, int y, int width, int height, int textureX, int textureY, int tileWidth, int tileHeight) {
        for (int offsetX = 0; offsetX < width; offsetX += tileWidth) {
            int drawX = x + offsetX;
            int drawWidth = Math.min(tileWidth, width - offsetX);
            for (int offsetY = 0; offsetY < height; offsetY += tileHeight) {
                int drawY = y + offsetY;
                int drawHeight = Math.min(tileHeight, height - offsetY);
                this.blit(poseStack, drawX, drawY, textureX, textureY, drawWidth, drawHeight);
            }
        }
    }

    public boolean isMouseOver(int originX, int originY, int mouseX, int mouseY) {
        // Uses the same visibility rule as renderFrame, so hidden, unfinished nodes never report a
        // hit.
        if (!this.display.isHidden() || this.progressTracker != null && this.progressTracker.isDone()) {
            int left = originX + this.x;
            int right = left + SLOT_SIZE;
            int top = originY + this.y;
            // Both bounds are inclusive, so the hit area spans SLOT_SIZE + 1 pixels each way from
            // the node's corner.
            return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= top + SLOT_SIZE;
        }
        return false;
    }

    public void attachToParent() {
        // Does work only while unlinked and only when the advancement has a parent. After a
        // successful link, later calls add no duplicate child. If no displayed ancestor exists,
        // parent stays null and a later call tries again.
        if (this.parent == null && this.holder.getParent() != null) {
            this.parent = this.findParentWidget(this.holder);
            if (this.parent != null) {
                this.parent.addChild(this);
            }
        }
    }

    public int getY() {
        return this.y;
    }

    public int getX() {
        return this.x;
    }
}
