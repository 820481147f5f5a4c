/*
 * Serves bitmap glyphs for code points from 256 page images, each holding 16 by 16 cells. A byte
 * table gives each glyph's packed start and end columns. The constructor probes every page once
 * and zeroes the width of any glyph whose page is missing or the wrong size, or whose columns are
 * inconsistent, so a nonzero width later means the glyph can be drawn. getEntry loads pages lazily
 * into pageCache and cuts out a TextureGlyph. keySet reports each index with a nonzero width, and
 * close releases the cached images. LegacyUnicodeProviderLoader reads the table and the template,
 * then builds the provider.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UnicodeGlyphProvider implements ItemSource {
    public static final Logger LOGGER = LogManager.getLogger();
    private static final int PAGE_COUNT = 256;
    private static final int PAGE_SIZE = 256;
    private static final int CELLS_PER_PAGE = 256;
    private final ResourceProvider resourceManager;
    /**
     * This is the same array the caller passed in. The constructor edits it in place, so the
     * caller's array changes too.
     */
    private final byte[] glyphWidths;
    private final String template;
    /**
     * Holds loaded page images keyed by location; close releases them.
     */
    private final Map<ResourceLocation, NativeImage> pageCache = Maps.newHashMap();
    // XOR-encoded constants, decoded where used
    public static volatile long maxGlyphIndex;
    public static volatile long glyphCount;
    public static volatile long xorKeyA;
    public static volatile long xorKeyB = -7102497609352221687L;

    static {
        xorKeyA = -3173909518684874721L;
        glyphCount = xorKeyA ^ 0x5696001afc972b8L;
        maxGlyphIndex = xorKeyB ^ 0x5696001afc972b8L;
    }

    /**
     * pGlyphWidths needs at least 65536 entries, because the last page reads indexes up to 255 *
     * 256 + 255.
     */
    public UnicodeGlyphProvider(ResourceProvider pResourceManager, byte[] pGlyphWidths, String pTemplate) {
        this.resourceManager = pResourceManager;
        this.glyphWidths = pGlyphWidths;
        this.template = pTemplate;

        for(int i = 0; i < 256; ++i) {
            int j = i * 256;
            ResourceLocation resourcelocation = this.getPageLocation(j);

            // Images opened here only serve the check and are closed by try-with-resources.
            // getEntry loads them again when needed.
            try (ResourceHandle iresource = this.resourceManager.decode(resourcelocation); NativeImage nativeimage = NativeImage.read(NativeImage.Format.RGBA, iresource.openStream())) {
                if (nativeimage.getWidth() == 256 && nativeimage.getHeight() == 256) {
                    for(int k = 0; k < 256; ++k) {
                        byte b0 = pGlyphWidths[j + k];
                        // The start column is the high nibble and the end is the low nibble plus
                        // one. A glyph whose start lies past its end is dropped. For example, byte
                        // 0xA3 gives start 10 and end 4, so its width is cleared.
                        if (b0 != 0 && getGlyphX(b0) > getGlyphWidth(b0)) {
                            pGlyphWidths[j + k] = 0;
                        }
                    }
                    // continue skips the fill below, so only a readable 256 by 256 page keeps its
                    // widths.
                    continue;
                }
            } catch (IOException ioexception) {
                // page missing or unreadable; its widths are cleared below
            }

            // Reached when the image has the wrong size or reading failed. All 256 widths of that
            // page become zero.
            Arrays.fill(pGlyphWidths, j, j + 256, (byte)0);
        }

    }

    @Override
    public void close() {
        // Closes each cached image but leaves the entries in the map.
        this.pageCache.values().forEach(NativeImage::close);
    }

    private ResourceLocation getPageLocation(int pPage) {
        // pPage is a glyph index, not a page number. Dividing by 256 gives the page, written as
        // two lowercase hex digits into the template; for index 0x4E2D the text is "4e". The path
        // then gets a "textures/" prefix under the same namespace.
        ResourceLocation resourcelocation = new ResourceLocation(String.format(this.template, String.format("%02x", pPage / 256)));
        return new ResourceLocation(resourcelocation.getNamespace(), "textures/" + resourcelocation.getPath());
    }

    @Override
    @Nullable
    public Bounded getEntry(int i) {
        // Indexes outside zero to a decoded upper bound return null without reading the width
        // array.
        if (i >= 0 && i <= (int) (maxGlyphIndex ^ 0x9807bc0fbfb6614eL)) {
            byte b0 = this.glyphWidths[i];
            if (b0 != 0) {
                // If loadPage returns null, computeIfAbsent stores nothing, so the next lookup on
                // that page tries to load it again.
                NativeImage nativeimage = this.pageCache.computeIfAbsent(this.getPageLocation(i), this::loadPage);
                if (nativeimage != null) {
                    int j = getGlyphX(b0);
                    // Cells are 16 pixels square, 16 per row. x is the column times 16 plus the
                    // start column, and y is the row within the page times 16. For index 65 with
                    // width byte 0x2A, x is 18, y is 64 and the advance is 11 - 2 = 9.
                    return new UnicodeGlyphProvider.TextureGlyph(i % 16 * 16 + j, (i & 255) / 16 * 16, getGlyphWidth(b0) - j, 16, nativeimage);
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public IntSet keySet() {
        IntSet intset = new IntOpenHashSet();

        // Scans indexes below a decoded count and collects each one with a nonzero width. A new
        // set is built on every call.
        for(int i = 0; i < (int) (glyphCount ^ 0xd69d621a72471558L); ++i) {
            if (this.glyphWidths[i] != 0) {
                intset.add(i);
            }
        }

        return intset;
    }

    @Nullable
    private NativeImage loadPage(ResourceLocation pResourceLocation) {
        try {
            NativeImage nativeimage;
            try (ResourceHandle iresource = this.resourceManager.decode(pResourceLocation)) {
                nativeimage = NativeImage.read(NativeImage.Format.RGBA, iresource.openStream());
            }
            return nativeimage;
        } catch (IOException ioexception) {
            LOGGER.error("Couldn't load texture {}", pResourceLocation, ioexception);
            return null;
        }
    }

    private static int getGlyphX(byte pGlyphSize) {
        // Masking with 15 after the shift removes sign extension, so negative bytes still give 0
        // to 15.
        return pGlyphSize >> 4 & 15;
    }

    private static int getGlyphWidth(byte pGlyphSize) {
        // The result always lies between 1 and 16.
        return (pGlyphSize & 15) + 1;
    }

    public static class LegacyUnicodeProviderLoader implements SlotSourceProvider {
        private final ResourceLocation sizesLocation;
        private final String template;
        public static volatile long sizesByteCount = -8905165574871424518L;

        public LegacyUnicodeProviderLoader(ResourceLocation pSizesLocation, String pTemplate) {
            this.sizesLocation = pSizesLocation;
            this.template = pTemplate;
        }

        /**
         * Both "sizes" and "template" come from the JSON, and the template is validated before the
         * loader is built.
         */
        public static SlotSourceProvider create(JsonObject pJson) {
            return new UnicodeGlyphProvider.LegacyUnicodeProviderLoader(new ResourceLocation(GsonHelper.getAsString(pJson, "sizes")), readTemplate(pJson));
        }

        private static String readTemplate(JsonObject pJson) {
            String s = GsonHelper.getAsString(pJson, "template");

            try {
                // Formatting with one empty argument throws for templates that are malformed or
                // need more arguments. That exception is turned into a JsonParseException.
                String.format(s, "");
            } catch (IllegalFormatException illegalformatexception) {
                throw new JsonParseException("Invalid legacy unicode template supplied, expected single '%s': " + s);
            }

            return s;
        }

        @Override
        @Nullable
        public ItemSource getSource(ResourceProvider pResourceManager) {
            try {
                // The width table is read through the game-wide resource manager, while the page
                // images use pResourceManager.
                try (ResourceHandle iresource = Minecraft.getInstance().getResourceManager().decode(this.sizesLocation)) {
                    // readFully throws EOFException, an IOException, if the resource is shorter
                    // than the array. That leads to the logged null below.
                    byte[] abyte = new byte[(int) (sizesByteCount ^ 0x846a7f175bc161faL)];
                    (new DataInputStream(iresource.openStream())).readFully(abyte);
                    return new UnicodeGlyphProvider(pResourceManager, abyte, this.template);
                }
            } catch (IOException ioexception) {
                UnicodeGlyphProvider.LOGGER.error("Cannot load {}, unicode glyphs will not render correctly", this.sizesLocation);
                return null;
            }
        }
    }

    static class TextureGlyph implements Bounded {
        private final int advance;
        private final int height;
        private final int originX;
        private final int originY;
        private final NativeImage texture;
        public static volatile long floatKeyJ;
        public static volatile long floatKeyI = -1399689830442126691L;

        static {
            floatKeyJ = 7968628110252006311L;
        }

        public TextureGlyph(int pOriginX, int pOriginY, int pAdvance, int pHeight, NativeImage pTexture) {
            this.advance = pAdvance;
            this.height = pHeight;
            this.originX = pOriginX;
            this.originY = pOriginY;
            this.texture = pTexture;
        }

        @Override
        public float getOversample() {
            return 2.0F;
        }

        @Override
        public int getWidth() {
            return this.advance;
        }

        @Override
        public int getHeight() {
            return this.height;
        }

        @Override
        public float getBaseHeight() {
            // This uses integer division, so an advance of 9 gives 5.0.
            return (float)(this.advance / 2 + 1);
        }

        @Override
        public void setSize(int pX, int pY) {
            // Uploads only this glyph's rectangle, starting at originX, originY in the page, to
            // pX, pY.
            this.texture.upload(0, pX, pY, this.originX, this.originY, this.advance, this.height, false, false);
        }

        @Override
        public boolean isFlagged() {
            // Pages are read as RGBA, so this is true for each glyph getEntry creates.
            return this.texture.format().components() > 1;
        }

        @Override
        public float getAttachOffset() {
            return Float.intBitsToFloat((int) (floatKeyJ ^ 0x6e96410bcdc35ba7L));
        }

        @Override
        public float getEyeOffset() {
            return Float.intBitsToFloat((int) (floatKeyI ^ 0xec934d83e3c5329dL));
        }
    }
}
