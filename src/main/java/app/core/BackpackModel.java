/*
 * Builds a renderable backpack from a skin: the constructor copies the skin's id, name, menu scale
 * and cape flag, then bakes the skin's named model with a texture sequence stored under
 * "backpack/<id>/texture". render passes straight through to that baked model. Shading is turned
 * on only when the skin id ends with the six-character string built by decodeHeader.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

public final class BackpackModel {
    private final String id;
    private final String name;
    private final double scale;
    private final boolean showCape;
    private final ModelQuadBaker model;

    public BackpackModel(BackpackSkin skin) throws IOException {
        id = skin.getId();
        name = skin.getName();
        scale = skin.getMenuScale();
        showCape = skin.isShowCape();

        var location = new ResourceLocation("backpack/" + id + "/texture");
        model = new ModelQuadBaker(ModelHolder.fromName(skin.getModel()),
                new TextureSequence(location, skin.getTextures(), skin.getTextureMeta()));

        // decodeHeader runs again on every construction; an id without that suffix leaves the
        // baker's shading as it started.
        if (skin.getId().endsWith(decodeHeader()))
            model.setShaded(true);
    }

    public void render(PoseStack poseStack, GoalController bufferSource, int packedLight) {
        model.render(poseStack, bufferSource, packedLight);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getScale() {
        return scale;
    }

    public boolean isShowCape() {
        return showCape;
    }

    /**
     * Each long is XORed with key and then split into 8 bytes, lowest-order first, so byte i*8+j
     * holds bits j*8 to j*8+7 of longs[i]^key. The output is always 8 times as long as the input,
     * and the 0xFF mask keeps the signed shift from leaking sign bits into a byte.
     */
    private static byte[] xorLongsToBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * 8];

        for (int i = 0; i < longs.length; i++)
            for (int j = 0; j < 8; j++)
                bytes[i * 8 + j] = (byte) (((longs[i] ^ key) >> (j * 8)) & 0xFF);

        return bytes;
    }

    /**
     * Only the first six of the eight bytes are kept, and they become a String in the platform
     * default charset.
     */
    private static String decodeHeader() {
        byte[] bytes = xorLongsToBytes(new long[]{1145415666594241792L}, 1145363588545587807L);
        bytes = Arrays.copyOf(bytes, 6);
        return new String(bytes, 0, 6);
    }
}
