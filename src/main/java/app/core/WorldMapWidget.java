/*
 * Draws one scrollable tab of advancement widgets: it keeps the widgets in insertion order, tracks
 * the bounding box of their positions, and centers the view on that box at the first render.
 * create chooses the MapType by subtracting each type's capacity from the index until the index
 * fits. render masks the area with depth-only fills, tiles the background texture and draws
 * connectors and frames through the root widget. renderBorder dims the view and shows a hovered
 * tile with an alpha that fades in while hovered and out otherwise, and drag scrolls only along an
 * axis whose content is larger than the view.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import javax.annotation.Nullable;

public class WorldMapWidget
extends GuiComponent {
    private final Minecraft client;
    private final Screen parent;
    private final MapType mapType;
    private final int mapScale;
    private final Advancement mapKey;
    private final AdvancementDisplay mapData;
    private final ItemStack mapInfoUnused;
    private final Component mapSource;
    private final AdvancementWidget mapRenderer;
    /**
     * Insertion-ordered, so the hover check in renderBorder visits tiles in the order they were
     * added and the first hit wins.
     */
    private final Map<Advancement, AdvancementWidget> tiles = Maps.newLinkedHashMap();
    /**
     * Scroll offsets in pixels, set by the first render to center the content and changed
     * afterwards only by drag.
     */
    private double offsetX;
    private double offsetY;
    /**
     * Bounds start from the decoded static values and widen in putTile as tiles are added.
     */
    private int minX = (int) (minInit ^ 0x76750a145a873f0aL);
    private int minY = (int) (minInit ^ 0x76750a145a873f0aL);
    private int maxX = (int) (maxInit ^ 0x76750a145a873f0aL);
    private int maxY = (int) (maxInit ^ 0x76750a145a873f0aL);
    /**
     * Hover fade level, moved up or down by renderBorder on each call.
     */
    private float fadeAlpha;
    /**
     * Makes centering happen once, so tiles added after the first render do not re-center the
     * view.
     */
    private boolean initialized;
    // Encoded constants, decoded with an XOR key where they are used.
    public static volatile long minInit;
    public static volatile long maxInit;
    public static volatile long backgroundZ;
    public static volatile long fillColor;
    public static volatile long overlayZ;
    public static volatile long innerZ;
    public static volatile long alphaScale;
    public static volatile long fadeInStep;
    public static volatile long maxFade;
    public static volatile long fadeOutStep = 8299749841896369261L;

    /**
     * The root widget is stored as mapRenderer and also added as the first tile, so it counts
     * toward the bounds.
     */
    public WorldMapWidget(Minecraft minecraftClient, Screen screen, MapType mapType, int scale, Advancement advancement, AdvancementDisplay advancementDisplay) {
        this.client = minecraftClient;
        this.parent = screen;
        this.mapType = mapType;
        this.mapScale = scale;
        this.mapKey = advancement;
        this.mapData = advancementDisplay;
        this.mapInfoUnused = advancementDisplay.getIcon();
        this.mapSource = advancementDisplay.getTitle();
        this.mapRenderer = new AdvancementWidget(this, minecraftClient, advancement, advancementDisplay);
        this.putTile(this.mapRenderer, advancement);
    }

    public MapType getMapType() {
        return this.mapType;
    }

    public int getZoom() {
        return this.mapScale;
    }

    public Advancement getMapKey() {
        return this.mapKey;
    }

    public Component getMapSource() {
        return this.mapSource;
    }

    public AdvancementDisplay getMapData() {
        return this.mapData;
    }

    public void renderMapType(PoseStack matrices, int i, int j, boolean bl) {
        this.mapType.render(matrices, this, i, j, bl, this.mapScale);
    }

    public void handleMouseClick(int i, int j, ItemRenderer clickCallback) {
        this.mapType.handleClick(i, j, this.mapScale, clickCallback, this.mapInfoUnused);
    }

    public void render(PoseStack matrices) {
        if (!this.initialized) {
            // Centers the content in a 234 by 113 view, with integer division done before
            // subtracting: minX 0 and maxX 100 give offsetX 117 - 50 = 67.
            this.offsetX = 117 - (this.maxX + this.minX) / 2;
            this.offsetY = 56 - (this.maxY + this.minY) / 2;
            this.initialized = true;
        }
        matrices.pushPose();
        // With color writes off, this fill writes only depth over a large area. The next fill,
        // under depth function 518 (OpenGL GEQUAL), marks the 234 by 113 view, and 515 (LEQUAL) is
        // restored afterwards.
        matrices.translate(0.0, 0.0, Double.longBitsToDouble(backgroundZ ^ 0xab115945fe9bcdc3L));
        RenderSystem.enableDepthTest();
        RenderSystem.colorMask(false, false, false, false);
        WorldMapWidget.fill(matrices, 4680, 2260, -4680, -2260, (int) (fillColor ^ 0xab115945fe9bcdc3L));
        RenderSystem.colorMask(true, true, true, true);
        matrices.translate(0.0, 0.0, Double.longBitsToDouble(overlayZ ^ 0xab115945fe9bcdc3L));
        RenderSystem.depthFunc(518);
        WorldMapWidget.fill(matrices, 234, 113, 0, 0, (int) (fillColor ^ 0xab115945fe9bcdc3L));
        RenderSystem.depthFunc(515);
        ResourceLocation background = this.mapData.getBackground();
        RenderSystem.setShader(GameRenderer::getTextureShader);
        // A display without a background uses the default texture.
        if (background != null) {
            RenderSystem.setShaderTexture(0, background);
        } else {
            RenderSystem.setShaderTexture(0, ResourceManager2.DEFAULT_BACKGROUND);
        }
        int i = MathHelper.floor(this.offsetX);
        int j = MathHelper.floor(this.offsetY);
        // k and l are the offsets modulo 16, so the 16-pixel background tiles scroll with the
        // content. Columns -1..15 and rows -1..8 cover the view past both edges, and because Java
        // % keeps the sign, a negative offset gives k between -15 and 0.
        int k = i % 16;
        int l = j % 16;
        for (int m = -1; m <= 15; ++m) {
            for (int n = -1; n <= 8; ++n) {
                WorldMapWidget.blit(matrices, k + 16 * m, l + 16 * n, 0.0f, 0.0f, 16, 16, 16, 16);
            }
        }
        // Connectors are drawn twice, first with the flag true and then false, before the frames,
        // so the frames sit on top.
        this.mapRenderer.renderConnectors(matrices, i, j, true);
        this.mapRenderer.renderConnectors(matrices, i, j, false);
        this.mapRenderer.renderFrame(matrices, i, j);
        // Ends with another depth-only fill at a further Z offset under GEQUAL, then resets to
        // LEQUAL before popping the pose.
        RenderSystem.depthFunc(518);
        matrices.translate(0.0, 0.0, Double.longBitsToDouble(overlayZ ^ 0xab115945fe9bcdc3L));
        RenderSystem.colorMask(false, false, false, false);
        WorldMapWidget.fill(matrices, 4680, 2260, -4680, -2260, (int) (fillColor ^ 0xab115945fe9bcdc3L));
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthFunc(515);
        matrices.popPose();
    }

    /**
     * A tile is hovered only when i and j fall strictly inside the view, 1..233 by 1..112. The
     * dimming fill places fadeAlpha, scaled by a decoded factor and floored, into the alpha byte
     * with << 24.
     */
    public void renderBorder(PoseStack matrices, int i, int j, int k, int l) {
        matrices.pushPose();
        matrices.translate(0.0, 0.0, Double.longBitsToDouble(innerZ ^ 0x732ea281e7f5bb67L));
        WorldMapWidget.fill(matrices, 0, 0, 234, 113, MathHelper.floor(this.fadeAlpha * Float.intBitsToFloat((int) (alphaScale ^ 0x732ea281e7f5bb67L))) << 24);
        boolean bl = false;
        int r = MathHelper.floor(this.offsetX);
        int s = MathHelper.floor(this.offsetY);
        if (i > 0 && i < 234 && j > 0 && j < 113) {
            for (AdvancementWidget advancementWidget : this.tiles.values()) {
                if (!advancementWidget.isMouseOver(r, s, i, j)) continue;
                bl = true;
                advancementWidget.renderWidget(matrices, r, s, this.fadeAlpha, k, l);
                break;
            }
        }
        matrices.popPose();
        // Each call raises fadeAlpha by a decoded step while a tile is hovered, capped at a
        // decoded maximum, and otherwise lowers it by another step down to 0, so the fade advances
        // once per frame.
        if (bl) {
            this.fadeAlpha = MathHelper.clamp(this.fadeAlpha + Float.intBitsToFloat((int) (fadeInStep ^ 0x732ea281e7f5bb67L)), 0.0F, Float.intBitsToFloat((int) (maxFade ^ 0x732ea281e7f5bb67L)));
        } else {
            this.fadeAlpha = MathHelper.clamp(this.fadeAlpha - Float.intBitsToFloat((int) (fadeOutStep ^ 0x732ea281e7f5bb67L)), 0.0F, 1.0F);
        }
    }

    public boolean isHovered(int i, int j, double d, double e) {
        return this.mapType.isInside(i, j, this.mapScale, d, e);
    }

    /**
     * scale is an overall tab index: if the first type held 6 and the second 4, index 8 would skip
     * the first (8 - 6 = 2) and land at 2 in the second, and that reduced index is stored. Returns
     * null when the advancement has no display or the index is beyond the total capacity.
     */
    @Nullable
    public static WorldMapWidget create(Minecraft minecraftClient, Screen screen, int scale, Advancement advancement) {
        if (advancement.getDisplay() == null) {
            return null;
        }
        for (MapType mapType : MapType.values()) {
            if (scale < mapType.getCapacity()) {
                return new WorldMapWidget(minecraftClient, screen, mapType, scale, advancement, advancement.getDisplay());
            }
            scale -= mapType.getCapacity();
        }
        return null;
    }

    /**
     * The offset is kept between -(max - view size) and 0; e.g. maxX 300 allows offsetX from -66
     * to 0.
     */
    public void drag(double d, double e) {
        if (this.maxX - this.minX > 234) {
            this.offsetX = MathHelper.clamp(this.offsetX + d, -(this.maxX - 234), 0.0);
        }
        if (this.maxY - this.minY > 113) {
            this.offsetY = MathHelper.clamp(this.offsetY + e, -(this.maxY - 113), 0.0);
        }
    }

    /**
     * An advancement without a display is ignored.
     */
    public void addMap(Advancement advancement) {
        if (advancement.getDisplay() != null) {
            AdvancementWidget advancementWidget = new AdvancementWidget(this, this.client, advancement, advancement.getDisplay());
            this.putTile(advancementWidget, advancement);
        }
    }

    /**
     * Each tile counts as 28 by 27 pixels for the bounds, which only ever grow. After every
     * insertion attachToParent runs on all tiles, so a tile added before its parent is linked once
     * the parent arrives.
     */
    private void putTile(AdvancementWidget tile, Advancement advancement) {
        this.tiles.put(advancement, tile);
        int i = tile.getX();
        int j = i + 28;
        int k = tile.getY();
        int l = k + 27;
        this.minX = Math.min(this.minX, i);
        this.maxX = Math.max(this.maxX, j);
        this.minY = Math.min(this.minY, k);
        this.maxY = Math.max(this.maxY, l);
        for (AdvancementWidget advancementWidget : this.tiles.values()) {
            advancementWidget.attachToParent();
        }
    }

    @Nullable
    public AdvancementWidget getTile(Advancement advancement) {
        return this.tiles.get(advancement);
    }

    public Screen getParentScreen() {
        return this.parent;
    }

    static {
        // Static initialization sets the encoded values before any instance exists, so the bound
        // field initializers that read minInit and maxInit see them.
        maxFade = 8299749841872626429L;
        fadeInStep = 8299749841904757869L;
        alphaScale = 8299749840985439079L;
        innerZ = -5528271338747872409L;
        overlayZ = 7754329145258790339L;
        fillColor = 6120012261464198595L;
        backgroundZ = -1469042891595985469L;
        maxInit = -8535739750394937590L;
        minInit = 8535739750394937589L;
    }
}
