package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Fills screen rectangles with one flat colour through a shared buffer. The two count methods only
 * delegate to SyncedSlot.
 */
public class RectRenderer {
    public static int getVertexCount(Button2 button) {
        return SyncedSlot.widthOf(button);
    }

    public static int getIndexCount(Button2 button) {
        return SyncedSlot.heightOf(button);
    }

    /**
     * Sets blending on, texturing off and the position-colour shader, adds a quad per non-null
     * rect, then flushes and restores texturing and blending.
     */
    public static void drawRects(Matrix4f matrix, ScreenRect[] rects, int color) {
        // Colour is ARGB; the & 255 masks cancel the sign extension of >> 24, so 0x80FF0000 gives
        // alpha 128/255 ≈ 0.5 and red 1.0.
        float alpha = (float)(color >> 24 & 255) / 255.0F;
        float red = (float)(color >> 16 & 255) / 255.0F;
        float green = (float)(color >> 8 & 255) / 255.0F;
        float blue = (float)(color & 255) / 255.0F;
        BufferBuilder bufferbuilder = SharedBuffer.getInstance().getBuffer();
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        bufferbuilder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);

        for(int i = 0; i < rects.length; i++) {
            ScreenRect rect = rects[i];
            if (rect != null) {
                int x1 = rect.getX1();
                int y1 = rect.getY1();
                int x2 = rect.getX2();
                int y2 = rect.getY2();
                // Swapping makes x1 >= x2 and y1 >= y2, so every quad has its corners in the same
                // winding whatever order the rect gives.
                if (x1 < x2) {
                    int i1 = x1;
                    x1 = x2;
                    x2 = i1;
                }

                if (y1 < y2) {
                    int j1 = y1;
                    y1 = y2;
                    y2 = j1;
                }

                bufferbuilder.vertex(matrix, (float)x1, (float)y2, 0.0F).color(red, green, blue, alpha).endVertex();
                bufferbuilder.vertex(matrix, (float)x2, (float)y2, 0.0F).color(red, green, blue, alpha).endVertex();
                bufferbuilder.vertex(matrix, (float)x2, (float)y1, 0.0F).color(red, green, blue, alpha).endVertex();
                bufferbuilder.vertex(matrix, (float)x1, (float)y1, 0.0F).color(red, green, blue, alpha).endVertex();
            }
        }

        // Called after all rects are added, so every rect goes out in a single batch.
        bufferbuilder.finishPrimitive();
        BufferReleaser.release(bufferbuilder);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }
}
