/*
 * Draws line boxes around bounding boxes sent for the current dimension, keeping only those whose
 * centers lie within a decoded distance of the camera's x and z. addBoxes stores one main box per
 * call plus a list of path boxes, each with a Boolean flag. render reads the three maps for the
 * client's current dimension type. Path boxes are drawn with one set of color arguments when their
 * flag is true and another when it is false. clear drops everything for every dimension.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class DebugBoxRenderer implements DebugRenderer.Renderer
{
    private final Minecraft client;
    /**
     * Keyed by identity of the DimensionType instance, not by equals, so lookups need the same
     * instance that addBoxes stored.
     */
    private final Map<DimensionType, Map<String, BoundingBox>> boxesByLevel = Maps.newIdentityHashMap();
    private final Map<DimensionType, Map<String, BoundingBox>> pathBoxes = Maps.newIdentityHashMap();
    /**
     * Holds one flag per path box, under the same dimension and string key as pathBoxes; addBoxes
     * creates both inner maps together.
     */
    private final Map<DimensionType, Map<String, Boolean>> debugFlags = Maps.newIdentityHashMap();
    private static final int MAX_ENTRIES = 500;
    // XOR-encoded render distance, decoded at use.
    public static volatile long keyBoxColor = -6621857677421917439L;

    public DebugBoxRenderer(Minecraft client)
    {
        this.client = client;
    }

    @Override
    public void render(PoseStack poseStack, GoalController buffer, double camX, double camY, double camZ)
    {
        Camera camera = this.client.gameRenderer.getMainCamera();
        DimensionType levelName = this.client.level.getDimensionType();
        // Y is fixed at 0, so the distance test below compares the camera column against the box
        // centers, with camera height left out.
        BlockPos origin = new BlockPos(camera.getPosition().x, 0.0D, camera.getPosition().z);
        VertexConsumer vertexconsumer = buffer.getBuffer(RenderType3.lines());

        if (this.boxesByLevel.containsKey(levelName))
        {
            for (BoundingBox boundingBox : this.boxesByLevel.get(levelName).values())
            {
                if (origin.closerThan(boundingBox.getCenter(), Double.longBitsToDouble(keyBoxColor ^ 0xe4652f86c812cb01L)))
                {
                    // Box corners are inclusive block coordinates, so 1 is added to each max to
                    // cover the last block; a box from block 5 to 5 spans 5 to 6. Subtracting the
                    // camera position puts the lines in camera-relative space.
                    Quantizer.renderLineBox(poseStack, vertexconsumer, (double)boundingBox.getMinX() - camX, (double)boundingBox.getMinY() - camY, (double)boundingBox.getMinZ() - camZ, (double)(boundingBox.getMaxX() + 1) - camX, (double)(boundingBox.getMaxY() + 1) - camY, (double)(boundingBox.getMaxZ() + 1) - camZ, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
                }
            }
        }

        if (this.pathBoxes.containsKey(levelName))
        {
            for (Map.Entry<String, BoundingBox> entry : this.pathBoxes.get(levelName).entrySet())
            {
                String s = entry.getKey();
                BoundingBox boundingBox2 = entry.getValue();
                // Not null while pathBoxes has this dimension, because addBoxes and clear change
                // both maps together.
                Boolean oboolean = this.debugFlags.get(levelName).get(s);
                if (origin.closerThan(boundingBox2.getCenter(), Double.longBitsToDouble(keyBoxColor ^ 0xe4652f86c812cb01L)))
                {
                    if (oboolean)
                    {
                        Quantizer.renderLineBox(poseStack, vertexconsumer, (double)boundingBox2.getMinX() - camX, (double)boundingBox2.getMinY() - camY, (double)boundingBox2.getMinZ() - camZ, (double)(boundingBox2.getMaxX() + 1) - camX, (double)(boundingBox2.getMaxY() + 1) - camY, (double)(boundingBox2.getMaxZ() + 1) - camZ, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
                        // Skips the second draw so a flagged box is drawn only once, in the
                        // flagged colors.
                        continue;
                    }

                    Quantizer.renderLineBox(poseStack, vertexconsumer, (double)boundingBox2.getMinX() - camX, (double)boundingBox2.getMinY() - camY, (double)boundingBox2.getMinZ() - camZ, (double)(boundingBox2.getMaxX() + 1) - camX, (double)(boundingBox2.getMaxY() + 1) - camY, (double)(boundingBox2.getMaxZ() + 1) - camZ, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F);
                }
            }
        }

    }

    /**
     * flags is read at every index of boxes, so it must be at least as long as boxes, or get
     * throws. Boxes are keyed by toString, so a box whose string matches one already stored
     * replaces it, and its flag replaces the old flag.
     */
    public void addBoxes(BoundingBox box, List<BoundingBox> boxes, List<Boolean> flags, DimensionType levelType)
    {
        if (!this.boxesByLevel.containsKey(levelType))
        {
            // Inner maps are made lazily per dimension. pathBoxes and debugFlags get theirs in the
            // same branch, which keeps them in step.
            this.boxesByLevel.put(levelType, Maps.newHashMap());
        }

        if (!this.pathBoxes.containsKey(levelType))
        {
            this.pathBoxes.put(levelType, Maps.newHashMap());
            this.debugFlags.put(levelType, Maps.newHashMap());
        }

        this.boxesByLevel.get(levelType).put(box.toString(), box);

        for (int i = 0; i < boxes.size(); ++i)
        {
            BoundingBox bb = boxes.get(i);
            Boolean flag = flags.get(i);
            this.pathBoxes.get(levelType).put(bb.toString(), bb);
            this.debugFlags.get(levelType).put(bb.toString(), flag);
        }
    }

    @Override
    public void clear()
    {
        this.boxesByLevel.clear();
        this.pathBoxes.clear();
        this.debugFlags.clear();
    }
}
