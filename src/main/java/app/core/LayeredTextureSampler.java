/*
 * Produces pixel colors by blending up to three color sources, weighted by the level's rain and
 * thunder strength. The image overload copies the image's pixels into a reused int buffer, runs
 * the array overload, and writes the buffer back only when that overload returns true. The array
 * overload uses the primary source alone when there are no extra sources, when ValueSignUtil
 * reports the level as positive or negative, or when the weather is below threshold. Otherwise it
 * fills up to three buffers and combines them per channel. The buffers are reallocated only when
 * the pixel count changes.
 */
package app.core;

public class LayeredTextureSampler {
    private final CustomLightmapColors primary;
    private final CustomLightmapColors tertiary;
    private final CustomLightmapColors secondary;
    private int[] secondaryBuffer = new int[0];
    private int[] tertiaryBuffer = new int[0];
    private int[] pixelBuffer = new int[0];

    public LayeredTextureSampler(CustomLightmapColors colorSupplier, CustomLightmapColors colorSupplier1, CustomLightmapColors colorSupplier2) {
        // If either extra source is given, a missing secondary falls back to primary and a missing
        // tertiary falls back to secondary. If neither is given, both stay null and the array
        // overload uses only primary.
        if (colorSupplier1 != null || colorSupplier2 != null) {
            if (colorSupplier1 == null) {
                colorSupplier1 = colorSupplier;
            }

            if (colorSupplier2 == null) {
                colorSupplier2 = colorSupplier1;
            }
        }

        this.primary = colorSupplier;
        this.secondary = colorSupplier1;
        this.tertiary = colorSupplier2;
    }

    public boolean blend(Level level, float intensity, NativeImage image, boolean force, float partialTick) {
        int i = image.getWidth() * image.getHeight();
        // pixelBuffer is kept between calls and replaced only when width times height changes. A
        // same-sized image reuses the array.
        if (this.pixelBuffer.length != i) {
            this.pixelBuffer = new int[i];
        }

        image.getBuffer().get(this.pixelBuffer);
        boolean flag = this.blend(level, intensity, this.pixelBuffer, force, partialTick);
        // Writing back only on true leaves the image unchanged when no source reports an update.
        if (flag) {
            image.getBuffer().put(this.pixelBuffer);
        }

        return flag;
    }

    public boolean blend(Level level, float intensity, int[] pixels, boolean force, float partialTick) {
        if (this.secondary == null && this.tertiary == null) {
            return this.primary.updateColors(level, intensity, pixels, force);
        } else if (!ValueSignUtil.isPositive(level) && !ValueSignUtil.isNegative(level)) {
            float rain = level.getRainLevel(partialTick);
            float thunder = level.getThunderStrength(partialTick);
            // Values at or below 1.0E-4 count as no weather. A small residual rain or thunder
            // value therefore takes the single-source path.
            boolean raining = rain > 1.0E-4f;
            boolean thundering = thunder > 1.0E-4f;
            if (!raining && !thundering) {
                return this.primary.updateColors(level, intensity, pixels, force);
            } else {
                // Dividing by rain turns thunder into a share of the rain weight. For example,
                // rain 1.0 and thunder 0.4 give weights 0 clear, 0.6 rain and 0.4 thunder, and the
                // three weights always total 1. When rain is 0 and thunder is above the threshold,
                // thunder is kept unchanged.
                if (rain > 0.0F) {
                    thunder /= rain;
                }

                float clearWeight = 1.0F - rain;
                float rainWeight = rain - thunder;
                if (this.secondaryBuffer.length != pixels.length) {
                    this.secondaryBuffer = new int[pixels.length];
                    this.tertiaryBuffer = new int[pixels.length];
                }

                // count is both the next free buffer index and the number of sources that produced
                // output. A skipped or failing source leaves no gap, and the first source that
                // succeeds writes straight into the caller's pixels array.
                int count = 0;
                int[][] buffers = new int[][]{pixels, this.secondaryBuffer, this.tertiaryBuffer};
                float[] weights = new float[3];
                if (clearWeight > 1.0E-4F && this.primary.updateColors(level, intensity, buffers[count], force)) {
                    weights[count++] = clearWeight;
                }

                if (rainWeight > 1.0E-4F && this.secondary != null && this.secondary.updateColors(level, intensity, buffers[count], force)) {
                    weights[count++] = rainWeight;
                }

                if (thunder > 1.0E-4F && this.tertiary != null && this.tertiary.updateColors(level, intensity, buffers[count], force)) {
                    weights[count++] = thunder;
                }

                // With one contributing source, its unweighted colors are already in pixels. With
                // no source, nothing is blended. In both cases the method returns true.
                if (count == 2) {
                    return this.blendTwo(buffers[0], weights[0], buffers[1], weights[1]);
                } else {
                    return count != 3 || this.blendThree(buffers[0], weights[0], buffers[1], weights[1], buffers[2], weights[2]);
                }
            }
        } else {
            return this.primary.updateColors(level, intensity, pixels, force);
        }
    }

    /**
     * Each channel is the weighted sum of the two inputs, truncated to int, and alpha is forced to
     * 255. For example, red 200 at weight 0.6 and red 100 at weight 0.4 give 160. Each channel
     * stays within 0–255 only while the weights total at most 1.
     */
    private boolean blendTwo(int[] pixels, float pct, int[] blendPixels, float blendPct) {
        if (blendPixels.length != pixels.length) {
            return false;
        } else {
            for (int i = 0; i < pixels.length; i++) {
                int color = pixels[i];
                int red = color >> 16 & 255;
                int green = color >> 8 & 255;
                int blue = color & 255;
                int blendColor = blendPixels[i];
                int blendRed = blendColor >> 16 & 255;
                int blendGreen = blendColor >> 8 & 255;
                int blendBlue = blendColor & 255;
                pixels[i] = 0xff000000
                        | (int) ((float) red * pct + (float) blendRed * blendPct) << 16
                        | (int) ((float) green * pct + (float) blendGreen * blendPct) << 8
                        | (int) ((float) blue * pct + (float) blendBlue * blendPct);
            }

            return true;
        }
    }

    /**
     * Uses the same per-channel weighted sum as blendTwo over three inputs. If any length differs,
     * the method returns false and pixels is left unchanged.
     */
    private boolean blendThree(int[] pixels, float pct, int[] blendPixels, float blendPct, int[] blendPixels2, float blendPct2) {
        if (blendPixels.length == pixels.length && blendPixels2.length == pixels.length) {
            for (int i = 0; i < pixels.length; i++) {
                int color = pixels[i];
                int red = color >> 16 & 255;
                int green = color >> 8 & 255;
                int blue = color & 255;
                int blendColor = blendPixels[i];
                int blendRed = blendColor >> 16 & 255;
                int blendGreen = blendColor >> 8 & 255;
                int blendBlue = blendColor & 255;
                int blendColor2 = blendPixels2[i];
                int blendRed2 = blendColor2 >> 16 & 255;
                int blendGreen2 = blendColor2 >> 8 & 255;
                int blendBlue2 = blendColor2 & 255;
                pixels[i] = 0xff000000
                        | (int) ((float) red * pct + (float) blendRed * blendPct + (float) blendRed2 * blendPct2) << 16
                        | (int) ((float) green * pct + (float) blendGreen * blendPct + (float) blendGreen2 * blendPct2) << 8
                        | (int) ((float) blue * pct + (float) blendBlue * blendPct + (float) blendBlue2 * blendPct2);
            }

            return true;
        } else {
            return false;
        }
    }
}
