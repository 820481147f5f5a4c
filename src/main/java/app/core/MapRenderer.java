/*
 * Keeps one texture per map id, filled from that map's colour-id array, and each frame draws the
 * map quad plus its decoration icons and name labels. Both render and markDirty go through
 * getOrCreate, which creates the cached MapTexture on first use or hands it the current data. The
 * texture is rebuilt only inside draw, and only while the entry is dirty. closeAll releases every
 * entry's canvas and empties the cache, so a later render for the same id builds a fresh texture.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Iterator;

public class MapRenderer implements AutoCloseable {
    private static final ResourceLocation MAP_ICONS_PATH = new ResourceLocation("textures/map/map_icons.png");
    public static final RenderType3 MAP_ICONS = RenderType3.create(MAP_ICONS_PATH);
    /**
     * Canvas size in pixels; updateTexture reads the colour array row by row with this width as
     * the stride, so the array must hold at least 128 * 128 = 16384 entries.
     */
    private static final int mapWidth = 128;
    private static final int mapHeight = 128;

    public final ResourceManager2 resourceManager;
    /**
     * Cache keyed by map id; each entry owns a canvas that only closeAll (or close) releases.
     */
    private final Int2ObjectMap<MapTexture> mapInstances = new Int2ObjectOpenHashMap();

    public MapRenderer(ResourceManager2 resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * Goes through getOrCreate, so marking an id that was never rendered still allocates and
     * registers a texture for it.
     */
    public void markDirty(int mapId, MapSavedData data) {
        getOrCreate(mapId, data).markDirty();
    }

    public void render(PoseStack ps, GoalController mbs, int mapId, MapSavedData data, boolean hideIcons, int light) {
        getOrCreate(mapId, data).draw(ps, mbs, hideIcons, light);
    }

    /**
     * The lambda returns a new MapTexture when the id is absent, or the same instance after
     * updateData. It never returns null, so compute never removes an entry.
     */
    private MapTexture getOrCreate(int mapId, MapSavedData data) {
        return mapInstances.compute(mapId, (id, instance) -> {
            if (instance == null) {
                return new MapTexture(id, data);
            } else {
                instance.updateData(data);
                return instance;
            }
        });
    }

    /**
     * Closes each entry before clearing the map, so no closed texture stays reachable from the
     * cache.
     */
    public void closeAll() {
        ObjectIterator iterator = mapInstances.values().iterator();

        while(iterator.hasNext()) {
            MapRenderer.MapTexture mapinstance = (MapRenderer.MapTexture)iterator.next();
            mapinstance.close();
        }

        mapInstances.clear();
    }

    @Override
    public void close() {
        closeAll();
    }

    /**
     * Non-static inner class: the constructor reads the enclosing renderer's resourceManager to
     * register its canvas.
     */
    class MapTexture implements AutoCloseable {
        private MapSavedData mapData;
        private final BlankTexture canvas;
        private final RenderType3 textureId;
        /**
         * Starts true so the first draw fills and uploads the canvas before anything is shown.
         */
        private boolean dirty = true;
        // Render constants, stored XOR-masked and decoded where they are used.
        public static volatile long uvMinU;
        public static volatile long uvMaxV;
        public static volatile long iconInset;
        public static volatile long iconDepth;
        public static volatile long gridSize;
        public static volatile long labelOffsetY;
        public static volatile long vertexZ;
        public static volatile long labelX;
        public static volatile long labelScale;
        public static volatile long iconStep;
        public static volatile long iconEdge;
        public static volatile long maxScale;
        public static volatile long labelDepth;
        public static volatile long minScale;
        public static volatile long frontOffset;
        public static volatile long lightValue = -6032453680969228961L;

        static {
            frontOffset = -1437196729029698209L;
            labelDepth = -1428189529774957217L;
            minScale = 6032453679909337076L;
            maxScale = 6032453681136065887L;
            iconEdge = -6032453681162166945L;
            iconStep = -6032453681078087888L;
            labelScale = 7815879132529876319L;
            labelX = -1407492904324899489L;
            vertexZ = 6032453681160707423L;
            labelOffsetY = 6032453681156513119L;
            gridSize = 6032453681139735903L;
            iconDepth = -1431038261860180641L;
            iconInset = 6032453681190067551L;
            uvMaxV = -6032453681168315819L;
            uvMinU = 6032453681181678943L;
        }

        /**
         * The canvas is registered under "map/" plus the id, so map 5 becomes "map/5", and that
         * handle is wrapped as this entry's render type.
         */
        public MapTexture(int mapId, MapSavedData data) {
            mapData = data;
            canvas = new BlankTexture(mapWidth, mapHeight, true);
            textureId = RenderType3.create(resourceManager.register("map/" + mapId, canvas));
        }

        /**
         * Compares by identity. Passing the same object again leaves the flag as it was, so edits
         * made inside that object need markDirty. The OR never clears a flag that is already
         * pending.
         */
        public void updateData(MapSavedData data) {
            boolean changed = mapData != data;
            mapData = data;
            dirty |= changed;
        }

        public void markDirty() {
            dirty = true;
        }

        /**
         * Index k = j + i * 128 reads row i, column j. For example, i = 1 and j = 3 gives 131,
         * which is written at x = 3, y = 1. The canvas is uploaded once, after all pixels are set.
         */
        private void updateTexture() {
            for(int i = 0; i < mapWidth; ++i) {
                for(int j = 0; j < mapHeight; ++j) {
                    int k = j + i * mapWidth;
                    canvas.getPixels().setPixelRGBA(j, i, MapColors.getColorFromId(mapData.colors[k]));
                }
            }

            canvas.upload();
        }

        public void draw(PoseStack ps, GoalController mbs, boolean hideIcons, int light) {
            // The flag is cleared only after the upload, so a texture that was never drawn stays
            // dirty however many times it is marked.
            if (dirty) {
                updateTexture();
                dirty = false;
            }

            int i = 0;
            int j = 0;
            float f = 0.0F;
            Matrix4f matrix4f = ps.peek().getPose();
            VertexConsumer vertexconsumer = mbs.getBuffer(textureId);
            // The map quad's four corners take UVs (0,1), (1,1), (1,0), (0,0) in turn, all opaque
            // white and at the caller's light, with the same decoded depth for every corner.
            vertexconsumer.vertex(matrix4f, 0.0F, Float.intBitsToFloat((int) (uvMinU ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (uvMaxV ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(0.0F, 1.0F).light(light).endVertex();
            vertexconsumer.vertex(matrix4f, Float.intBitsToFloat((int) (uvMinU ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (uvMinU ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (uvMaxV ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(1.0F, 1.0F).light(light).endVertex();
            vertexconsumer.vertex(matrix4f, Float.intBitsToFloat((int) (uvMinU ^ 0x53b794a925d4dd5fL)), 0.0F, Float.intBitsToFloat((int) (uvMaxV ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(1.0F, 0.0F).light(light).endVertex();
            vertexconsumer.vertex(matrix4f, 0.0F, 0.0F, Float.intBitsToFloat((int) (uvMaxV ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(0.0F, 0.0F).light(light).endVertex();
            // Counts the icons drawn so far. Each icon's depth is k times a decoded step, so icons
            // drawn later sit at different depths from earlier ones.
            int k = 0;
            Iterator iterator = this.mapData.getDecorations().iterator();

            // The inner do-while skips decorations that are not visible on a frame when hideIcons
            // is set. The return inside it is the method's only exit, reached once the decorations
            // run out.
            while(true) {
                MapDecoration mapdecoration;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    mapdecoration = (MapDecoration)iterator.next();
                } while(hideIcons && !mapdecoration.isVisibleOnFrame());

                // Push and pop bracket the icon's translate, rotate and scale, so they do not
                // carry over to the label or to the next icon.
                ps.pushPose();
                // Decoration coordinates are halved and then shifted by a decoded inset to place
                // the icon on the map.
                ps.translate(0.0F + (double)((float)mapdecoration.getX() / 2.0F + Float.intBitsToFloat((int) (iconInset ^ 0x53b794a925d4dd5fL))), 0.0F + (double)((float)mapdecoration.getY() / 2.0F + Float.intBitsToFloat((int) (iconInset ^ 0x53b794a925d4dd5fL))), Double.longBitsToDouble(iconDepth ^ 0x53b794a925d4dd5fL));
                // Rotation is getRot() * 360 divided by the same decoded divisor used for the
                // sprite-sheet cells.
                ps.mulPose(FloatVector3.SOUTH.rotationDegrees((float)(mapdecoration.getRot() * 360) / Float.intBitsToFloat((int) (gridSize ^ 0x53b794a925d4dd5fL))));
                ps.scale(Float.intBitsToFloat((int) (labelOffsetY ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (labelOffsetY ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (vertexZ ^ 0x53b794a925d4dd5fL)));
                ps.translate(Double.longBitsToDouble(labelX ^ 0x53b794a925d4dd5fL), Double.longBitsToDouble(labelScale ^ 0x53b794a925d4dd5fL), 0.0D);
                byte decorationType = mapdecoration.getType();
                // The type picks a cell in a 16-wide sheet: column decorationType % 16, row decorationType / 16. For
                // example, type 18 gives column 2, row 1, and each edge is divided by the same
                // decoded divisor used for rotation.
                float minU = (float)(decorationType % 16 + 0) / Float.intBitsToFloat((int) (gridSize ^ 0x53b794a925d4dd5fL));
                float minV = (float)(decorationType / 16 + 0) / Float.intBitsToFloat((int) (gridSize ^ 0x53b794a925d4dd5fL));
                float maxU = (float)(decorationType % 16 + 1) / Float.intBitsToFloat((int) (gridSize ^ 0x53b794a925d4dd5fL));
                float maxV = (float)(decorationType / 16 + 1) / Float.intBitsToFloat((int) (gridSize ^ 0x53b794a925d4dd5fL));
                Matrix4f matrix4f1 = ps.peek().getPose();
                float f5 = Float.intBitsToFloat((int) (iconStep ^ 0x53b794a925d4dd5fL));
                VertexConsumer iconConsumer = mbs.getBuffer(MapRenderer.MAP_ICONS);
                // Icon corners at the decoded edge value and 1.0, carrying the UV cell computed
                // above, all at depth k * step.
                iconConsumer.vertex(matrix4f1, Float.intBitsToFloat((int) (iconEdge ^ 0x53b794a925d4dd5fL)), 1.0F, (float)k * Float.intBitsToFloat((int) (iconStep ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(minU, minV).light(light).endVertex();
                iconConsumer.vertex(matrix4f1, 1.0F, 1.0F, (float)k * Float.intBitsToFloat((int) (iconStep ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(maxU, minV).light(light).endVertex();
                iconConsumer.vertex(matrix4f1, 1.0F, Float.intBitsToFloat((int) (iconEdge ^ 0x53b794a925d4dd5fL)), (float)k * Float.intBitsToFloat((int) (iconStep ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(maxU, maxV).light(light).endVertex();
                iconConsumer.vertex(matrix4f1, Float.intBitsToFloat((int) (iconEdge ^ 0x53b794a925d4dd5fL)), Float.intBitsToFloat((int) (iconEdge ^ 0x53b794a925d4dd5fL)), (float)k * Float.intBitsToFloat((int) (iconStep ^ 0x53b794a925d4dd5fL))).color(255, 255, 255, 255).uv(minU, maxV).light(light).endVertex();
                // The pose is popped before the label, so the label is placed from the
                // untransformed matrix rather than the rotated icon frame.
                ps.popPose();
                // Only decorations with a name get a text label.
                if (mapdecoration.getName() != null) {
                    BidiFontRenderer font = Minecraft.getInstance().font;
                    Component component = mapdecoration.getName();
                    float nameWidth = (float)font.getWidth(component);
                    // The label scale falls as the text gets wider (a decoded constant divided by
                    // the measured width), clamped between 0 and a decoded upper bound.
                    float nameScale = MathHelper.clamp(Float.intBitsToFloat((int) (maxScale ^ 0x53b794a925d4dd5fL)) / nameWidth, 0.0F, Float.intBitsToFloat((int) (minScale ^ 0x53b794a925d4dd5fL)));
                    ps.pushPose();
                    // Centres the label on the icon by subtracting half its scaled width, and
                    // lowers it by the decoded offset also used for the icon scale.
                    ps.translate(0.0F + (double)((float)mapdecoration.getX() / 2.0F + Float.intBitsToFloat((int) (iconInset ^ 0x53b794a925d4dd5fL)) - nameWidth * nameScale / 2.0F), 0.0F + (double)((float)mapdecoration.getY() / 2.0F + Float.intBitsToFloat((int) (iconInset ^ 0x53b794a925d4dd5fL)) + Float.intBitsToFloat((int) (labelOffsetY ^ 0x53b794a925d4dd5fL))), Double.longBitsToDouble(labelDepth ^ 0x53b794a925d4dd5fL));
                    ps.scale(nameScale, nameScale, 1.0F);
                    ps.translate(0.0D, 0.0D, Double.longBitsToDouble(frontOffset ^ 0x53b794a925d4dd5fL));
                    // Colour -1 with shadow off; the packed light argument comes from the decoded
                    // lightValue, and the caller's light is passed last.
                    font.renderComponent(component, 0.0F, 0.0F, -1, false, ps.peek().getPose(), mbs, false, (int) (MapTexture.lightValue ^ 0x53b794a925d4dd5fL), light);
                    ps.popPose();
                }

                ++k;
            }
        }

        /**
         * Releases only the canvas; the cache entry is removed by closeAll's clear, not here.
         */
        @Override
        public void close() {
            canvas.close();
        }
    }
}
