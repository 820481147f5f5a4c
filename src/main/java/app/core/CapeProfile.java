/*
 * Turns a Cape into loaded texture resources and chooses which one to draw. The constructor loads
 * each animation frame under "cape/<id>/<index>" in list order, then an optional parallax
 * background and overlay under decoded names, all through NativeBufferLoader.load. An IOException
 * from any load aborts construction. The getters expose the resulting ResourceLocations, and
 * getFrame selects a frame from System.nanoTime using the frame delay and a client animation
 * setting.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public final class CapeProfile {
    

    private final String id;

    private final String displayName;

    private final CapeRenderType style;
    /**
     * One loader per frame, in the same order as cape.getFrames(); index 0 is both the primary
     * cape and the fallback frame.
     */
    private final List<NativeBufferLoader> layers = new ArrayList<>();
    /**
     * Holds the parallax background loaded from the cape, or null when the cape has none.
     */
    @Nullable
    private final NativeBufferLoader front;
    /**
     * Holds the parallax overlay loaded from the cape, or null when the cape has none.
     */
    @Nullable
    private final NativeBufferLoader back;
    /**
     * Milliseconds per frame in getFrame; values below 1 turn animation off.
     */
    private final int frameDelay;
    private final boolean animateOnlyWhenMusic;



    public CapeProfile(Cape cape) throws IOException {
        this.id = cape.getId();
        this.displayName = cape.getDisplayName();
        this.style = cape.getRenderType();
        this.frameDelay = cape.getAnimationFrameDelay();
        this.animateOnlyWhenMusic = cape.isAnimateOnlyWhenMusic();
        // Counter used as the path suffix, so the nth frame in the list is loaded under
        // "cape/<id>/n".
        Integer index = 0;
        List<byte[]> frames = cape.getFrames();
        for (byte[] bytes : frames){
            ResourceLocation resourcelocation = this.buildLocation(index++);
            this.layers.add(NativeBufferLoader.load(resourcelocation, bytes));
        }
        



        ResourceLocation resourcelocation;
        // Both branches assign the final field, so a missing background or overlay is stored as
        // null rather than left unset.
        if (cape.getParallaxBackground() != null) {
            resourcelocation = this.buildLocation(decodeFirstName());
            this.front = NativeBufferLoader.load(resourcelocation, cape.getParallaxBackground());
        } else {
            this.front = null;
        }
        if (cape.getParallaxOverlay() != null) {
            resourcelocation = this.buildLocation(decodeSecondName());
            this.back = NativeBufferLoader.load(resourcelocation, cape.getParallaxOverlay());
        } else {
            this.back = null;
        }
    }

    /**
     * For example, id "x" and suffix 2 give "cape/x/2".
     */
    private ResourceLocation buildLocation(Object suffix) {
        String path = this.id;
        path = "cape/" + path + "/" + suffix;
        return new ResourceLocation(path);
    }


    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public CapeRenderType getStyle() {
        return this.style;
    }

    /**
     * Throws IndexOutOfBoundsException if the cape supplied no frames.
     */
    public ResourceLocation getPrimaryCape() {
        return this.layers.get(0).getResource();
    }

    public boolean isAnimateOnlyWhenMusic() {

        return animateOnlyWhenMusic;
    }

    @Nullable
    public ResourceLocation getFrontCape() {
        return this.front == null ? null : this.front.getResource();
    }

    @Nullable
    public ResourceLocation getBackCape() {
        return this.back == null ? null : this.back.getResource();
    }

    // Picks the frame for the current time when animated capes are enabled, otherwise the first frame.
    public ResourceLocation getFrame() {
        // A single frame skips the time calculation entirely.
        if (this.layers.size() == 1) {
            return this.layers.get(0).getResource();
        } else if (this.frameDelay < 1 || !Minecraft.getInstance().options.config.cosmetics.animatedCapes) {
            return this.layers.get(0).getResource();
        } else {
            // Nanoseconds become milliseconds, then delay periods, then a frame index: at 1050 ms
            // with a delay of 100 and 3 frames, 1050 / 100 = 10 and 10 % 3 = 1, so frame 1 is
            // returned.
            long currentTime = System.nanoTime();
            currentTime /= 1000000L;
            currentTime /= (long)this.frameDelay;
            currentTime %= (long)this.layers.size();
            return this.layers.get((int)currentTime).getResource();
        }
    }


    // Unpacks each long, XORed with the key, into eight little-endian bytes.
    private static byte[] xorBytes(long[] arr, long extra) {
        // The output holds eight bytes per long; for element 1, byte 2 lands at index 10 and holds
        // bits 16 to 23 of the masked value.
        byte[] bytes = new byte[arr.length << 3];
        for(int j = 0; j < arr.length; ) {

            for (int i = 0; i < 8; i++) {
                bytes[(j << 3) + i] = (byte)((arr[j] ^ extra) >> (i << 3) & 0xFFL);

            }
            j++;
        }

        return bytes;
    }

    private static String decodeFirstName(){

        // Keeps the first 19 of the 24 decoded bytes and builds the string with the platform
        // default charset.
        return new String(Arrays.copyOf(xorBytes(new long[]{9026073815043324201L, 7660628837445646854L, 369966130964117036L}, 369966130970679385L)
                , 19), 0, 19);


    }
    private static String decodeSecondName(){

        // Uses all 16 decoded bytes, again with the platform default charset.
        return new String(xorBytes(new long[]{-988700993004041089L, -916643390308810160L}, -8492098110135636721L));
    }
}
