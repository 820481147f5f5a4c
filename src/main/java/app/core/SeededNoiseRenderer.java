/*
 * Draws a translucent bolt for a LightningCloud, seeding each Random from LightningCloud.getSeed
 * so the same object gets the same shape every frame. render first walks a seeded path to get
 * start offsets. For each of four widening layers it then replays one reseeded Random to trace a
 * trunk and two branches, and each segment goes through drawQuads as a tube stacked 16 units per
 * level.
 */
package app.core;

import java.util.Random;

public class SeededNoiseRenderer extends BlockEntityRenderer<LightningCloud> {
    public SeededNoiseRenderer(ProcessorFactory.ProcessorContext rendererDispatcherIn) {
        super(rendererDispatcherIn);
    }

    @Override
    public void render(LightningCloud noise, float yaw, float partialTick, PoseStack matrixStackIn, GoalController bufferIn, int packedLightIn) {
        float[] points0 = new float[8];
        float[] points1 = new float[8];
        float movex = 0.0F;
        float movez = 0.0F;
        // Each of the 8 steps moves -5 to 5 per axis, and afterwards movex and movez hold the
        // total drift.
        Random rand = new Random(LightningCloud.getSeed(noise));

        // Offsets of the main bolt, built from the bottom segment upwards
        for (int i = 7; i >= 0; --i) {
            points0[i] = movex;
            points1[i] = movez;
            movex += (float) (rand.nextInt(11) - 5);
            movez += (float) (rand.nextInt(11) - 5);
        }

        VertexConsumer ivertexbuilder1 = bufferIn.getBuffer(RenderType3.lightning());
        Matrix4f matrix4f = matrixStackIn.last().getPose();

        for (int layer = 0; layer < 4; ++layer) {
            // Reseeded per layer, so all four layers follow the same path and differ only in
            // width.
            Random random2 = new Random(LightningCloud.getSeed(noise));

            for (int section = 0; section < 3; ++section) {
                // Section 0 is the trunk over levels 7 to 0, section 1 a branch over 6 to 4, and
                // section 2 a branch over 5 to 3.
                int j = 7;
                int k = 0;
                if (section > 0) {
                    j = 7 - section;
                }

                if (section > 0) {
                    k = j - 2;
                }

                float f9 = points0[j] - movex;
                float f10 = points1[j] - movez;

                for (int distance = j; distance >= k; --distance) {
                    // f13 and f14 keep the previous point for the segment top, while f9 and f10
                    // step to the new point at its bottom.
                    float f13 = f9;
                    float f14 = f10;
                    if (section == 0) {
                        f9 += (float) (random2.nextInt(11) - 5);
                        f10 += (float) (random2.nextInt(11) - 5);
                    } else {
                        f9 += (float) (random2.nextInt(31) - 15);
                        f10 += (float) (random2.nextInt(31) - 15);
                    }

                    float f16 = 0.1F + layer * 0.2F;
                    if (section == 0) {
                        // On the trunk, the top width scales with distance and the bottom width
                        // with distance-1, so segments meet. Layer 0 at distance 7 gives top 0.17
                        // and bottom 0.16, and distance 6's top is also 0.16.
                        f16 = (float) (f16 * (distance * 0.1 + 1.0));
                    }

                    float f17 = 0.1F + layer * 0.2F;
                    if (section == 0) {
                        f17 *= (distance - 1) * 0.1F + 1.0F;
                    }

                    // Four sign patterns give the four sides of a square tube.
                    drawQuads(matrix4f, ivertexbuilder1, f9, f10, distance, f13, f14, 0.45f, 0.45f, 0.5f, f16, f17, false, false, true, false);
                    drawQuads(matrix4f, ivertexbuilder1, f9, f10, distance, f13, f14, 0.45f, 0.45f, 0.5f, f16, f17, true, false, true, true);
                    drawQuads(matrix4f, ivertexbuilder1, f9, f10, distance, f13, f14, 0.45f, 0.45f, 0.5f, f16, f17, true, true, false, true);
                    drawQuads(matrix4f, ivertexbuilder1, f9, f10, distance, f13, f14, 0.45f, 0.45f, 0.5f, f16, f17, false, true, false, false);
                }
            }
        }


    }

    /**
     * Emits one quad with two vertices at level*16 around (x,z) offset by ±smth2 and two at
     * (level+1)*16 around (x1,y1) offset by ±smth1. The flags pick each sign, and the alpha is
     * fixed at 0.3.
     */
    private static void drawQuads(Matrix4f matrix, VertexConsumer buffer, float x, float z, int level, float x1, float y1, float oruntime, float orryuntime, float ory, float smth1, float smth2, boolean offsetX1, boolean offsetZ1, boolean offsetX2, boolean offsetZ2) {
        buffer.vertex(matrix, x + (offsetX1 ? smth2 : -smth2), level * 16, z + (offsetZ1 ? smth2 : -smth2)).color(oruntime, orryuntime, ory, 0.3F).endVertex();
        buffer.vertex(matrix, x1 + (offsetX1 ? smth1 : -smth1), (level + 1) * 16, y1 + (offsetZ1 ? smth1 : -smth1)).color(oruntime, orryuntime, ory, 0.3F).endVertex();
        buffer.vertex(matrix, x1 + (offsetX2 ? smth1 : -smth1), (level + 1) * 16, y1 + (offsetZ2 ? smth1 : -smth1)).color(oruntime, orryuntime, ory, 0.3F).endVertex();
        buffer.vertex(matrix, x + (offsetX2 ? smth2 : -smth2), level * 16, z + (offsetZ2 ? smth2 : -smth2)).color(oruntime, orryuntime, ory, 0.3F).endVertex();
    }

    @Override
    public ResourceLocation getTextureLocation(LightningCloud entity) {
        return MapColor.LOCATION_BLOCKS;
    }
}
