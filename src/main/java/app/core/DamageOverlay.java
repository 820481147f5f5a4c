/*
 * Builds a 16 by 16 overlay texture whose pixels, texture units and scale factor come from
 * XOR-masked constants, and packs overlay coordinates into ints. The static block must run before
 * any constructor, because the masks the constructor reads are only derived there. maskB is set by
 * its declaration, which precedes the static block, so maskD is derived from its final value.
 * setupOverlay and teardownOverlay bracket use of the texture, and close releases it.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class DamageOverlay implements AutoCloseable {
    private static final int SIZE = 16;
    public static final int ZERO = 0;
    public static final int SHORT_LEN = 3;
    public static final int LONG_LEN = 10;
    public static final int OVERLAY_VALUE;
    private final BlankTexture texture = new BlankTexture(16, 16, false);
    // Masks from which colours, scales and texture units are derived at run time.
    public static volatile long maskD;
    public static volatile long maskH;
    public static volatile long maskG;
    public static volatile long maskI;
    public static volatile long maskC;
    public static volatile long maskQ;
    public static volatile long maskP;
    public static volatile long maskM;
    public static volatile long maskL;
    public static volatile long maskE;
    public static volatile long maskA;
    public static volatile long maskO;
    public static volatile long maskN;
    public static volatile long maskK;
    public static volatile long maskF;
    public static volatile long maskB = -8291647832225827191L;

    public DamageOverlay() {
        NativeImage nativeImage = this.texture.getPixels();

        // Rows 0 to 7 get one flat colour. Rows 8 to 15 share another colour with an alpha that
        // depends only on column j.
        for(int i = 0; i < 16; ++i) {
            for(int j = 0; j < 16; ++j) {
                if (i < 8) {
                    nativeImage.setPixelRGBA(j, i, (int)(maskD ^ 0x586a3dabaa547799L));
                } else {
                    // Column j is scaled by the masked factors, so every lower-half pixel in the
                    // same column gets the same alpha.
                    float f = (float)j / Float.intBitsToFloat((int)(maskH ^ 0x586a3dabaa547799L));
                    float g = f * Float.intBitsToFloat((int)(maskG ^ 0x586a3dabaa547799L));
                    float h = (1.0F - g) * Float.intBitsToFloat((int)(maskI ^ 0x586a3dabaa547799L));
                    int alpha = (int)h;
                    // Alpha goes into the top byte, the colour into the rest.
                    nativeImage.setPixelRGBA(j, i, alpha << 24 | (int)(maskC ^ 0x586a3dabaa547799L));
                }
            }
        }

        // The upload runs while the texture unit from maskQ is active, and the unit from maskP is
        // selected afterwards.
        RenderSystem.activeTexture((int)(maskQ ^ 0x586a3dabaa547799L));
        this.texture.upload();
        nativeImage.upload(0, 0, 0, 0, 0, nativeImage.getWidth(), nativeImage.getHeight(), false, true, false, false);
        RenderSystem.activeTexture((int)(maskP ^ 0x586a3dabaa547799L));
    }

    @Override
    public void close() {
        this.texture.close();
    }

    public void setupOverlay() {
        // The id is passed as a method reference, so it is read when the render system calls it,
        // not now.
        RenderSystem.setupOverlayColor(this.texture::getGlTextureId, 16);
    }

    public static int scaleToPixels(float f) {
        return (int)(f * Float.intBitsToFloat((int)(maskM ^ 0xe0f8077d3439337eL)));
    }

    public static int overlayLength(boolean bl) {
        // These are the same values as SHORT_LEN and LONG_LEN.
        return bl ? 3 : 10;
    }

    public static int packUV(int i, int j) {
        // i fills the low 16 bits and j the bits from 16 up. For example, packUV(0, 10) is 10 <<
        // 16 = 655360, the value stored in OVERLAY_VALUE. An i outside 0 to 65535 would overlap
        // j's bits.
        return i | j << 16;
    }

    public static int packOverlay(float f, boolean bl) {
        // For example, packOverlay(f, true) yields scaleToPixels(f) | (3 << 16).
        return packUV(scaleToPixels(f), overlayLength(bl));
    }

    public void teardownOverlay() {
        RenderSystem.teardownOverlayColor();
    }

    static {
        maskF = 8291647832167462518L;
        maskK = 8291647832466306678L;
        maskN = 8291647832133580406L;
        maskO = 8291647833249237385L;
        maskA = 8291647833250607799L;
        maskE = 8291647833250607798L;
        maskL = -3781929590636154223L;
        // Each derived mask is its seed XOR the same constant, so the seeds must be assigned
        // before these lines.
        maskM = maskL ^ 0x2b7be46e5ddec1efL;
        maskP = maskE ^ 0x2b7be46e5ddec1efL;
        maskQ = maskA ^ 0x2b7be46e5ddec1efL;
        maskC = maskO ^ 0x2b7be46e5ddec1efL;
        maskI = maskN ^ 0x2b7be46e5ddec1efL;
        maskG = maskK ^ 0x2b7be46e5ddec1efL;
        maskH = maskF ^ 0x2b7be46e5ddec1efL;
        maskD = maskB ^ 0x2b7be46e5ddec1efL;
        OVERLAY_VALUE = packUV(0, 10);
    }
}
