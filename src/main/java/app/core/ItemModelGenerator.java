/*
 * Turns an item's stacked texture layers into a list of 3D model elements. bake walks the fixed
 * layer names in order and stops at the first one the source lacks. For each layer,
 * buildLayerElements adds one flat element with south and north faces, then buildSideQuads adds
 * one thin element per edge span that findEdges returns. findEdges checks every pixel of every
 * frame, and addOrExtendSpan merges edge pixels on the same line and side into FaceSpan ranges.
 * The numeric fields, once set by the static block, supply the coordinates through
 * Float.intBitsToFloat.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds item model elements from up to five texture layers: a flat front/back element per layer
 * plus thin side elements along the edges of the layer's opaque pixels.
 */
public class ItemModelGenerator {
    // Encoded float constants, decoded at their use sites with Float.intBitsToFloat.
    public static volatile long uvEnd;
    public static volatile long depth;
    public static volatile long thickness;
    public static volatile long pixelSize;
    public static volatile long uStart;
    public static volatile long vStart;
    public static volatile long uvOffset;
    public static volatile long uvStep;
    public static volatile long uvBase;
    public static volatile long uvLimit;
    public static volatile long uvLength;
    /**
     * Only this field is set at its declaration, and the static block derives uvEnd from it; Java
     * runs field initializers and static blocks in source order, so it already holds its value
     * when that block runs.
     */
    public static volatile long uvSeed = 3765492801566539602L;

    /**
     * Layer names in stacking order; a layer's position here is passed as layerIndex to every face
     * built for it, and bake ignores any layer that comes after a missing one.
     */
    public static final List<String> LAYERS = Lists.newArrayList("layer0", "layer1", "layer2", "layer3", "layer4");
    private static final float MIN_Z = 7.5F;
    private static final float MAX_Z = 8.5F;

    static {
        // The first five assignments are raw values, and each later line XORs one of those fields
        // or uvSeed with the same mask; moving a derived line above its source would XOR the mask
        // with 0.
        uvLength = 3765492801552908114L;
        uvLimit = 3765492801557626706L;
        uvBase = 6321500960839987423L;
        uvStep = 6321500960859910367L;
        uvOffset = 6321500960847851743L;
        vStart = uvOffset ^ 0x8f9a0125e54b97fbL;
        uStart = uvStep ^ 0x8f9a0125e54b97fbL;
        pixelSize = uvBase ^ 0x8f9a0125e54b97fbL;
        thickness = uvLimit ^ 0x8f9a0125e54b97fbL;
        depth = uvLength ^ 0x8f9a0125e54b97fbL;
        uvEnd = uvSeed ^ 0x8f9a0125e54b97fbL;
    }

    /**
     * quadGetter is applied once per present layer's material, and its result supplies the pixel
     * data for that layer's side edges. Textures and elements build up together, so the element
     * list holds each layer's front/back element followed by its side elements, in layer order.
     */
    public ModelHolder bake(Function<Material, BakedQuad> quadGetter, ModelHolder source) {
        Map<String, Either<Material, String>> textures = Maps.newHashMap();
        List<BlockElement> elements = Lists.newArrayList();

        for (int i = 0; i < LAYERS.size(); i++) {
            String layer = LAYERS.get(i);
            if (!source.hasTexture(layer)) {
                break;
            }

            Material material = source.getTexture(layer);
            textures.put(layer, Either.left(material));
            elements.addAll(buildLayerElements(i, layer, quadGetter.apply(material)));
        }

        // particle falls back to layer0's entry; when layer0 is missing too, textures.get returns
        // null and null is what gets stored.
        textures.put("particle", source.hasTexture("particle")
                ? Either.left(source.getTexture("particle"))
                : textures.get("layer0"));

        // GUI light, transforms and overrides come straight from source; ambientOcclusion is
        // copied separately on the next step.
        ModelHolder model = new ModelHolder(
                null,
                elements,
                textures,
                false,
                source.getGuiLight(),
                source.getTransforms(),
                source.getOverrides()
        );

        model.ambientOcclusion = source.ambientOcclusion;
        return model;
    }

    /**
     * Returns the layer's front/back element first and its side elements after it; every face in
     * both gets the same layerIndex and layerName.
     */
    private List<BlockElement> buildLayerElements(int layerIndex, String layerName, BakedQuad quad) {
        Map<Direction, BlockModelPart> faces = Maps.newHashMap();
        // The SOUTH face's UV runs from 0,0 to the uvEnd-derived value on both axes.
        faces.put(
                Direction.SOUTH,
                new BlockModelPart(null, layerIndex, layerName,
                        new BakedFaceUv(new float[]{0.0F, 0.0F,
                                Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L)),
                                Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L))}, 0)
                )
        );
        // The NORTH face swaps the two u values, so the back face reads the texture mirrored
        // horizontally relative to the front.
        faces.put(
                Direction.NORTH,
                new BlockModelPart(null, layerIndex, layerName,
                        new BakedFaceUv(new float[]{
                                Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L)), 0.0F, 0.0F,
                                Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L))}, 0)
                )
        );

        List<BlockElement> elements = Lists.newArrayList();
        // One box from 0 to the uvEnd-derived value in x and y, with its z bounds taken from depth
        // and thickness; only the two faces set above are given to it.
        elements.add(new BlockElement(
                new FloatVector3(0.0F, 0.0F, Float.intBitsToFloat((int) (ItemModelGenerator.depth ^ 0xbbdbb6e50d6268a9L))),
                new FloatVector3(Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L)),
                        Float.intBitsToFloat((int) (ItemModelGenerator.uvEnd ^ 0xbbdbb6e50d6268a9L)),
                        Float.intBitsToFloat((int) (ItemModelGenerator.thickness ^ 0xbbdbb6e50d6268a9L))),
                faces,
                null,
                true
        ));

        elements.addAll(buildSideQuads(quad, layerName, layerIndex));
        return elements;
    }

    /**
     * Converts each FaceSpan from pixel indices into model coordinates. Every span yields one
     * element with a single face on side.getFacing(), and both the element's corners and that
     * face's UV come from the span's start, end and coordinate.
     */
    private List<BlockElement> buildSideQuads(BakedQuad quad, String layerName, int layerIndex) {
        float width = quad.getWidth();
        float height = quad.getHeight();
        List<BlockElement> elements = Lists.newArrayList();
        for (FaceSpan span : findEdges(quad)) {
            float uFrom = 0.0F;
            float vFrom = 0.0F;
            float uTo = 0.0F;
            float vTo = 0.0F;
            float faceUFrom = 0.0F;
            float faceUTo = 0.0F;
            float faceVFrom = 0.0F;
            float faceVTo = 0.0F;
            // dx and dy are the size of one pixel: the pixelSize-derived value divided by the
            // texture's width or height. Example: with width 16, pixel index u maps to u * dx.
            float dx = Float.intBitsToFloat((int) (ItemModelGenerator.pixelSize ^ 0xd8207a8436e3e724L)) / width;
            float dy = Float.intBitsToFloat((int) (ItemModelGenerator.pixelSize ^ 0xd8207a8436e3e724L)) / height;
            float start = span.getStart();
            float end = span.getEnd();
            float coordinate = span.getCoordinate();
            SideDirection side = span.getDirection();

            // Spans cover start through end inclusive, hence end + 1 on the far side. UP lies on
            // the top line of its pixel row (coordinate) and DOWN on the bottom line (coordinate +
            // 1); LEFT and RIGHT do the same along v on a column. Example: an UP span with start
            // 2, end 5 and coordinate 3 covers u 2 to 6 at v 3.
            switch (side) {
                case UP -> {
                    uFrom = start;
                    uTo = end + 1.0F;
                    vFrom = coordinate;
                    vTo = coordinate;
                    faceUFrom = start;
                    faceUTo = end + 1.0F;
                    faceVFrom = coordinate;
                    faceVTo = coordinate + 1.0F;
                    break;
                }
                case DOWN -> {
                    uFrom = start;
                    uTo = end + 1.0F;
                    vFrom = coordinate + 1.0F;
                    vTo = coordinate + 1.0F;
                    faceUFrom = start;
                    faceUTo = end + 1.0F;
                    faceVFrom = coordinate;
                    faceVTo = coordinate + 1.0F;
                    break;
                }
                case LEFT -> {
                    uFrom = coordinate;
                    uTo = coordinate;
                    vFrom = start;
                    vTo = end + 1.0F;
                    faceUFrom = coordinate;
                    faceUTo = coordinate + 1.0F;
                    // For LEFT and RIGHT the face V runs from end + 1 back to start, so the side
                    // texture is flipped vertically.
                    faceVFrom = end + 1.0F;
                    faceVTo = start;
                    break;
                }
                case RIGHT -> {
                    uFrom = coordinate + 1.0F;
                    uTo = coordinate + 1.0F;
                    vFrom = start;
                    vTo = end + 1.0F;
                    faceUFrom = coordinate;
                    faceUTo = coordinate + 1.0F;
                    faceVFrom = end + 1.0F;
                    faceVTo = start;
                    break;
                }
            }

            // Texture v counts down from the top, so the two y values subtract the scaled v from
            // the pixelSize-derived full height, while x uses the scaled u as it is.
            float fx = uFrom * dx;
            float fxPx = vFrom * dy;
            float tx = uTo * dx;
            float uPx1 = Float.intBitsToFloat((int) (ItemModelGenerator.pixelSize ^ 0xd8207a8436e3e724L)) - fxPx;
            float vPx = vTo * dy;
            float vPx1 = Float.intBitsToFloat((int) (ItemModelGenerator.pixelSize ^ 0xd8207a8436e3e724L)) - vPx;
            // The face UVs use the same per-pixel scale but no flip.
            float tx1 = faceUFrom * dx;
            float ty1 = faceUTo * dx;
            float tz = faceVFrom * dy;
            float tw = faceVTo * dy;
            Map<Direction, BlockModelPart> faces = Maps.newHashMap();
            faces.put(
                    side.getFacing(),
                    new BlockModelPart(
                            null,
                            layerIndex,
                            layerName,
                            new BakedFaceUv(new float[]{tx1, tz, ty1, tw}, 0)
                    )
            );

            // UP and DOWN elements are flat in y, since vFrom equals vTo and so uPx1 equals vPx1,
            // and they span fx to tx. LEFT and RIGHT elements are flat in x at fx or tx and span
            // uPx1 to vPx1. Every element takes its z range from uStart and vStart.
            switch (side) {
                case UP -> elements.add(new BlockElement(
                        new FloatVector3(fx, uPx1, Float.intBitsToFloat((int) (ItemModelGenerator.uStart ^ 0xd8207a8436e3e724L))),
                        new FloatVector3(tx, uPx1, Float.intBitsToFloat((int) (ItemModelGenerator.vStart ^ 0xd8207a8436e3e724L))),
                        faces,
                        null,
                        true
                ));
                case DOWN -> elements.add(new BlockElement(
                        new FloatVector3(fx, vPx1, Float.intBitsToFloat((int) (ItemModelGenerator.uStart ^ 0xd8207a8436e3e724L))),
                        new FloatVector3(tx, vPx1, Float.intBitsToFloat((int) (ItemModelGenerator.vStart ^ 0xd8207a8436e3e724L))),
                        faces,
                        null,
                        true
                ));
                case LEFT -> elements.add(new BlockElement(
                        new FloatVector3(fx, uPx1, Float.intBitsToFloat((int) (ItemModelGenerator.uStart ^ 0xd8207a8436e3e724L))),
                        new FloatVector3(fx, vPx1, Float.intBitsToFloat((int) (ItemModelGenerator.vStart ^ 0xd8207a8436e3e724L))),
                        faces,
                        null,
                        true
                ));
                case RIGHT -> elements.add(new BlockElement(
                        new FloatVector3(tx, uPx1, Float.intBitsToFloat((int) (ItemModelGenerator.uStart ^ 0xd8207a8436e3e724L))),
                        new FloatVector3(tx, vPx1, Float.intBitsToFloat((int) (ItemModelGenerator.vStart ^ 0xd8207a8436e3e724L))),
                        faces,
                        null,
                        true
                ));
            }
        }

        return elements;
    }

    /**
     * Every frame adds to one shared list, so an edge seen in any frame is kept, and spans with
     * the same side and line are merged across frames as well. All four sides are tested for each
     * pixel.
     */
    private List<FaceSpan> findEdges(BakedQuad quad) {
        int width = quad.getWidth();
        int height = quad.getHeight();
        ArrayList<FaceSpan> edges = Lists.newArrayList();
        quad.getFrames().forEach(frame -> {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // True when the pixel itself is inside the image and
                    // not transparent.
                    boolean opaque = !isTransparent(quad, frame, x, y, width, height);
                    addEdgeIfVisible(SideDirection.UP, edges, quad, frame, x, y, width, height, opaque);
                    addEdgeIfVisible(SideDirection.DOWN, edges, quad, frame, x, y, width, height, opaque);
                    addEdgeIfVisible(SideDirection.LEFT, edges, quad, frame, x, y, width, height, opaque);
                    addEdgeIfVisible(SideDirection.RIGHT, edges, quad, frame, x, y, width, height, opaque);
                }
            }
        });
        return edges;
    }

    private void addEdgeIfVisible(
            SideDirection direction,
            List<FaceSpan> spans,
            BakedQuad quad,
            int frame,
            int x,
            int y,
            int width,
            int height,
            boolean opaque
    ) {
        // An edge appears only where this pixel is opaque and its neighbour in that direction is
        // transparent or outside the image, so an opaque pixel on the image border always gets an
        // edge on its outer side.
        boolean visible = isTransparent(quad, frame, x + direction.getXOffset(), y + direction.getYOffset(), width, height) && opaque;
        if (visible) {
            addOrExtendSpan(spans, direction, x, y);
        }
    }

    /**
     * Looks up the span with the same direction and the same row (UP, DOWN) or column (LEFT,
     * RIGHT) and widens it to include the pixel's other coordinate; if there is none, it starts a
     * single-pixel span. This keeps one span per direction and line, running from the smallest to
     * the largest position seen. Example: UP edges at x 1, 3 and 2 on row 4 give start 1, end 3.
     */
    private void addOrExtendSpan(List<FaceSpan> spans, SideDirection direction, int x, int y) {
        FaceSpan span = null;
        for (FaceSpan existing : spans) {
            if (existing.getDirection() == direction) {
                int coordinate = direction.isVertical() ? y : x;
                if (existing.getCoordinate() == coordinate) {
                    span = existing;
                    break;
                }
            }
        }

        int coordinate = direction.isVertical() ? y : x;
        int increment = direction.isVertical() ? x : y;
        if (span == null) {
            spans.add(new FaceSpan(direction, increment, coordinate));
        } else {
            span.extend(increment);
        }
    }

    /**
     * Out-of-range coordinates count as transparent, so neighbour checks can step off the image
     * without calling quad.isTransparent outside its bounds.
     */
    private boolean isTransparent(BakedQuad quad, int frame, int x, int y, int width, int height) {
        return x < 0 || y < 0 || x >= width || y >= height || quad.isTransparent(frame, x, y);
    }

    /**
     * Each side holds the offset to the neighbour pixel checked for it, in image coordinates where
     * y grows downward (UP looks at y - 1), and the model face it produces; LEFT maps to EAST and
     * RIGHT to WEST.
     */
    enum SideDirection {
        UP(Direction.UP, 0, -1),
        DOWN(Direction.DOWN, 0, 1),
        LEFT(Direction.EAST, -1, 0),
        RIGHT(Direction.WEST, 1, 0);

        private final Direction direction;
        private final int xOffset;
        private final int yOffset;

        private SideDirection(Direction direction, int xOffset, int yOffset) {
            this.direction = direction;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public Direction getFacing() {
            return this.direction;
        }

        public int getXOffset() {
            return this.xOffset;
        }

        public int getYOffset() {
            return this.yOffset;
        }

        /**
         * Vertical sides key their spans by row y and extend them along x; horizontal sides key by
         * column x and extend along y.
         */
        public boolean isVertical() {
            return this == DOWN || this == UP;
        }
    }

    /**
     * A run of edge pixels on one line: coordinate is fixed, and start to end is an inclusive
     * range along the line that begins as a single position.
     */
    static class FaceSpan {
        private final SideDirection direction;
        private int start;
        private int end;
        private final int coordinate;

        public FaceSpan(SideDirection direction, int start, int coordinate) {
            this.direction = direction;
            this.start = start;
            this.end = start;
            this.coordinate = coordinate;
        }

        /**
         * Widens the range to include value, and values already inside leave it unchanged; since
         * start equals end at first, one else-if is enough to grow in either direction.
         */
        public void extend(int value) {
            if (value < this.start) {
                this.start = value;
            } else if (value > this.end) {
                this.end = value;
            }
        }

        public SideDirection getDirection() {
            return this.direction;
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }

        public int getCoordinate() {
            return this.coordinate;
        }
    }
}
