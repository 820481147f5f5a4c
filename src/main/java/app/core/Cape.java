/*
 * Models a cape cosmetic whose metadata fields are filled from JSON through their SerializedName
 * keys, while the transient image data is filled later by load. load reads the cape texture from
 * the archive and cuts it into vertically stacked frames encoded as byte arrays. For parallax
 * capes it also fetches a background image and an optional overlay. The getters expose this state
 * to the CapeRenderer that createRenderer builds, and frames stays null until load has run.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

public final class Cape implements Cosmetic {

    @SerializedName("id")
    private final String textureId;

    @SerializedName("name")
    private final String displayName;

    @SerializedName("renderType")
    private final CapeRenderType renderType;

    @SerializedName("animationFrameDelay")
    private final int animationFrameDelay;

    @SerializedName("animateOnlyWhenMusic")
    private final boolean animateOnlyWhenMusic;

    /**
     * Null until load runs, and a non-null list makes later load calls return at once.
     */
    private transient List<byte[]> frames;

    @Nullable
    private transient byte[] parallaxBackground;
    @Nullable
    private transient byte[] parallaxOverlay;

public Cape(String textureId, String displayName, CapeRenderType renderType, int animationFrameDelay, boolean animateOnlyWhenMusic) {



        this.textureId = textureId;

        this.displayName = displayName;

        this.renderType = renderType;

        this.animationFrameDelay = animationFrameDelay;

        this.animateOnlyWhenMusic = animateOnlyWhenMusic;

    }



    @Override
    public void load(MultiFileArchive multiFileArchive, Function<String, byte[]> archiveLookup) throws IOException {
        // load does its work once, so a second call after frames are set does nothing.
        if (frames != null) {
            return;
        }
        // Every archive entry for this cape shares the prefix cape_<id>_; for example, the id
        // wings gives cape_wings_texture.png.
        final String baseId = "cape_" + textureId + "_";
        // load textures
        final BufferedImage texture = ImageIO.read(new ByteArrayInputStream(archiveLookup.apply(baseId + "texture.png")));
        final BufferedImage input = Objects.requireNonNull(texture, decodeStringA());
        // create frame set
        frames = new ArrayList<>();
        // frames are stacked vertically, each half as high as the texture is wide
        final int numFrames = input.getHeight() / (input.getWidth() / 2);
        // A texture shorter than half its width yields zero frames and is rejected here.
        if (numFrames < 1) {
            throw new IllegalStateException(decodeStringB());
        }
        // With a 64 by 100 texture, numFrames is 3 and frameHeight is 33, so the last row is never
        // read.
        final int frameHeight = input.getHeight() / numFrames;
        // When animated capes are switched off in the client options, only the top frame is cut.
        final int realNumberOfFrames = Minecraft.getInstance().options.config.cosmetics.animatedCapes ? numFrames : 1;
        // load frames in parallel
        frames = IntStream.range(0, realNumberOfFrames).parallel().mapToObj(index -> {
            final int y = index * frameHeight;
            final BufferedImage frame = input.getSubimage(0, y, input.getWidth(), frameHeight);
            return ImageUtil.toBytes(frame);
        }).collect(Collectors.toList());
        if (renderType == CapeRenderType.PARALLAX) {
            parallaxBackground = archiveLookup.apply(baseId + "parallax_background.png");
            // The overlay is optional and is fetched only when the archive lists its .sha1 entry,
            // otherwise it stays null. The background is always requested.
            if (multiFileArchive.contains(baseId + "parallax_overlay.png.sha1")) {
                parallaxOverlay = archiveLookup.apply(baseId + "parallax_overlay.png");
            }
        }
    }

    

    public CapeRenderer<Cape, CapeProfile> createRenderer(MultiFileArchive multiFileArchive, Function<String, byte[]> archiveLookup) {

        return new CapeRenderer<>(this, multiFileArchive, archiveLookup, CapeProfile::new);

    }



    @Override
    public String getId() {
        return textureId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public CapeRenderType getRenderType() {
        return renderType;
    }

    public int getAnimationFrameDelay() {
        return animationFrameDelay;
    }

    public boolean isAnimateOnlyWhenMusic() {
        return animateOnlyWhenMusic;
    }

    public List<byte[]> getFrames() {
        return frames;
    }

    @Nullable
    public byte[] getParallaxBackground() {
        return parallaxBackground;
    }

    @Nullable
    public byte[] getParallaxOverlay() {
        return parallaxOverlay;
    }

    

    /**
     * Turns each long into eight bytes after XOR with key, lowest byte first, so the output length
     * is always a multiple of eight.
     */
    private static byte[] unpackBytes(long[] array, long key) {

        byte[] bytes = new byte[array.length * 8];

        for (int i = 0; i < array.length; i++) {

            for (int j = 0; j < 8; j++) {

                bytes[i * 8 + j] = (byte) ((array[i] ^ key) >> (j * 8) & 0xFFL);

            }

        }

        return bytes;

    }



    /**
     * Builds the message for an undecodable texture, keeping the first 20 of the 24 unpacked
     * bytes.
     */
    private static String decodeStringA() {

        return new String(Arrays.copyOf(unpackBytes(new long[] {-6359654372370105045L, -18888204965334527L, -8657728936729729514L}, -8657728935164325022L), 20), 0, 20);

    }



    /**
     * Builds the message for the too-few-frames error from the first 31 of the 32 unpacked bytes.
     */
    private static String decodeStringB() {

        return new String(Arrays.copyOf(unpackBytes(new long[] {3704134115362736454L, 7739056723798525548L, 6946416592311685755L, 1399982176859655008L}, 1370170941135152911L), 31), 0, 31);

    }


public static int guard;

}
