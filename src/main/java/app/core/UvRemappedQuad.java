/*
 * Builds a copy of a baked quad retextured onto another sprite. The tint index and shading are
 * kept, the face direction is recomputed from the vertex data, and each vertex's UV is remapped.
 */
package app.core;

import java.util.Arrays;

public class UvRemappedQuad extends BakedQuadData {
    public UvRemappedQuad(BakedQuadData original, BakedQuad texture) {
        super(remapUvs(original.getVertexData(), original.getSprite(), texture), original.getTintIndex(), QuadBaker.findFaceDirection(original.getVertexData()), texture, original.isShaded());
    }

    /**
     * For each of the 4 vertices, u and v are mapped to the old sprite's normalized range and then
     * back out into the new sprite's range; all other vertex ints stay as copied.
     */
    private static int[] remapUvs(int[] vertexData, BakedQuad oldTexture, BakedQuad newTexture) {
        int[] ret = Arrays.copyOf(vertexData, vertexData.length);
        for (int i = 0; i < 4; i++) {
            int u = DefaultVertexFormats.BLOCK.getVertexCount() * i + (DefaultVertexFormats.BLOCK.getOffset(2) / 4);
            int v = u + 1;
            ret[u] = Float.floatToRawIntBits(newTexture.fromNormalizedU(oldTexture.toNormalizedU(Float.intBitsToFloat(vertexData[u]))));
            ret[v] = Float.floatToRawIntBits(newTexture.fromNormalizedV(oldTexture.toNormalizedV(Float.intBitsToFloat(vertexData[v]))));
        }
        return ret;
    }
}
