/*
 * Parses a type string into a side count and a flip flag, and makes rotated or mirrored copies of
 * baked quads by moving texture coordinates between vertices. getRotated maps rotation and flip to
 * a cache slot and builds each rotated quad at most once per source quad, keyed by object
 * identity. Only quads whose texture coordinates all sit on sprite edges are rotated; for the
 * others the rotation is dropped, though a flip still reorders their coordinates.
 */
package app.core;

import java.util.IdentityHashMap;
import java.util.Map;

/** A texture variant parsed from a type string such as "2", "4F" or "F". */
public class TextureVariant {

    /** The number of sides. Can be 1, 2 or 4. */
    public int sides = 1;

    /** When true, the textures are flipped left/right. */
    public boolean flipped = false;

    // Rotated quads cached per rotation index; flipped variants use rotation | 4
    private final Map[] rotationCache = new Map[8];

    public TextureVariant(String type) {
        if (type.equals("4")) {
            sides = 4;
        } else if (type.equals("2")) {
            sides = 2;
        } else if (type.equals("F")) {
            flipped = true;
        } else if (type.equals("4F")) {
            sides = 4;
            flipped = true;
        } else if (type.equals("2F")) {
            sides = 2;
            flipped = true;
        } else {
            // An unknown type only logs a warning and keeps the defaults of one side and no flip.
            Feature2.warn("NaturalTextures: Unknown type: " + type);
        }
    }

    public boolean isFlipped() {
        // True for two or four sides even when flipped is false, so "2" returns true.
        return sides == 2 || sides == 4 || flipped;
    }

    /**
     * Synchronized, so all reads and writes of rotationCache go through one lock.
     */
    public synchronized BakedQuadData getRotated(BakedQuadData quad, int rotation, boolean flip) {
        // Flip sets bit 4 of the cache index: rotation 1 flipped gives 5. Index 0 (no rotation, no
        // flip) and any index outside 1 to 7 return the input quad itself without caching.
        int index = rotation;
        if (flip) {
            index = rotation | 4;
        }

        if (index <= 0 || index >= rotationCache.length) {
            return quad;
        }

        Map map = rotationCache[index];
        if (map == null) {
            // An IdentityHashMap keys by reference, so two equal but distinct quads get separate
            // entries.
            map = new IdentityHashMap(1);
            rotationCache[index] = map;
        }

        BakedQuadData rotatedQuad = (BakedQuadData) map.get(quad);
        if (rotatedQuad == null) {
            rotatedQuad = rotateQuad(quad, rotation, flip);
            map.put(quad, rotatedQuad);
        }

        return rotatedQuad;
    }

    private BakedQuadData rotateQuad(BakedQuadData quad, int rotation, boolean flip) {
        // Only quads whose texture coordinates lie on the sprite edges are rotated;
        // all others keep their original orientation.

        int[] vertexData = quad.getVertexData();
        int tintIndex = quad.getTintIndex();
        Direction face = quad.getFacing();
        BakedQuad sprite = quad.getSprite();
        boolean shade = quad.isShaded();

        if (!isAligned(quad)) {
            // With rotation 0 and no flip the vertices keep their order; with a flip they are
            // still mirrored.
            rotation = 0;
        }

        int[] rotatedVertices = rotateVertices(vertexData, rotation, flip);
        return new BakedQuadData(rotatedVertices, tintIndex, face, sprite, shade);
    }

    private int[] rotateVertices(int[] vertices, int rotation, boolean flip) {
        // The clone keeps every other int; only the pair at offsets 4 and 5 of each vertex, the
        // texture coordinates that isAligned reads, is moved. len is the per-vertex stride, which
        // assumes exactly four vertices.
        int[] rotated = vertices.clone();

        int rotationValue = 4 - rotation;
        if (flip) {
            // When flipped horizontally, we need to rotate the other way, counter-clockwise.
            rotationValue += 3;
        }

        // Without flip, rotation 1 gives target 3, so vertex 0's coordinates go to vertex 3, 1 to
        // 0, 2 to 1 and 3 to 2. With flip and rotation 0 the target starts at 7 % 4 = 3 and counts
        // down, so 0 goes to 3, 1 to 2, 2 to 1 and 3 to 0.
        int target = rotationValue % 4;
        int len = rotated.length / 4;

        for (int i = 0; i < 4; i++) {
            int o1 = i * len;
            int o2 = target * len;

            rotated[o2 + 4] = vertices[o1 + 4];
            rotated[o2 + 4 + 1] = vertices[o1 + 4 + 1];

            if (flip) {
                target--;
                if (target < 0) {
                    target = 3;
                }
            } else {
                target++;
                if (target > 3) {
                    target = 0;
                }
            }
        }

        return rotated;
    }

    private boolean isAligned(BakedQuadData quad) {
        BakedQuad sprite = quad.getSprite();

        float minU = sprite.getMinU();
        float maxU = sprite.getMaxU();
        // The tolerance is 1/256 of the sprite's extent, separately for U and V.
        float eps = (maxU - minU) / 256F;

        float minV = sprite.getMinV();
        float maxV = sprite.getMaxV();
        float epsV = (maxV - minV) / 256F;

        int[] vertices = quad.getVertexData();
        int len = vertices.length / 4;
        for (int i = 0; i < 4; i++) {
            int offset = i * len;
            float u = Float.intBitsToFloat(vertices[offset + 4]);
            float v = Float.intBitsToFloat(vertices[offset + 4 + 1]);
            // Every vertex needs both U and V within tolerance of a sprite edge; the first vertex
            // that fails makes the whole quad unaligned.
            if (isWithin(u, minU, eps) || isWithin(u, maxU, eps)) {
                // OK
            } else {
                return false;
            }
            if (isWithin(v, minV, epsV) || isWithin(v, maxV, epsV)) {
                // OK
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean isWithin(float val, float other, float eps) {
        return MathHelper.abs(val - other) < eps;
    }
}
