/*
 * Debug renderer that draws a shrinking outline box and a visit count over each block position
 * passed to recordVisit. Visits are grouped by game time in a map ordered newest first. On each
 * render, groups older than an age limit taken from keyB are removed, and each position is drawn
 * only from its newest group. A box starts enlarged by an amount taken from keyC and shrinks by a
 * rate taken from keyA, multiplied by the group's age.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MarkerRenderer2 implements DebugRenderer.Renderer {

    private final Minecraft world;
    /**
     * The reversed comparator puts the newest time first, so the first sighting of a position
     * during render is its most recent one.
     */
    private final Map<Long, Map<BlockPos, Integer>> visitCounts = Maps.newTreeMap((o1, o2) -> -o1.compareTo(o2));

    public MarkerRenderer2(Minecraft world) {
        this.world = world;
    }

    public void recordVisit(long time,BlockPos blockPos) {
        Map<BlockPos, Integer> collector = this.visitCounts.computeIfAbsent(time, t -> Maps.newHashMap());
        // Repeated visits to the same position at the same time add up.
        collector.put(blockPos, collector.getOrDefault(blockPos, 0) + 1);
    }

    /**
     * Read only through XOR with the shared constant in render.
     */
    public static volatile long keyC = 4229493766939510440L;
    public static volatile long keyA;
    public static volatile long keyB = 419481698096983964L;

    static
    {
        keyA = 4230628825550502703L;
    }

    @Override
    public void render(PoseStack matrices, GoalController vertexConsumers, double cameraX, double cameraY, double cameraZ) {
        long now = this.world.level.getGameTime();
        int lifespan = 200;
        double growth = Double.longBitsToDouble(0x5d24c61c4d92f54L ^ keyA);
        Set<BlockPos> collected = Sets.newHashSet();
        Map<BlockPos, Integer> marksToRender = Maps.newHashMap();
        VertexConsumer vertexConsumer = vertexConsumers.getBuffer(RenderType3.lines());
        Iterator<Map.Entry<Long, Map<BlockPos, Integer>>> iterator = this.visitCounts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Map<BlockPos, Integer>> collector = iterator.next();
            long timePast = collector.getKey();
            Map<BlockPos, Integer> toSearch = collector.getValue();
            long RAAAAA = now - timePast;
            // Groups past the age limit are removed through the iterator; recordVisit only adds
            // groups.
            if (RAAAAA > (keyB ^ 0x5d24c61c4d92f54L)) {
                iterator.remove();
                continue;
            }
            for (Map.Entry<BlockPos, Integer> eps : toSearch.entrySet()) {
                BlockPos key = eps.getKey();
                Integer value = eps.getValue();
                // Skips positions already drawn from a newer group.
                if (!collected.add(key)) continue;
                AxisAlignedBox finalAABB = new AxisAlignedBox(BlockPos.ZERO)
                        .inflate(Double.longBitsToDouble(keyC ^ 0x5d24c61c4d92f54L))
                        .deflate(growth * (double)RAAAAA)
                        .move(key.getX(), key.getY(), key.getZ())
                        .move(-cameraX, -cameraY, -cameraZ);
                Quantizer.renderLineBox(matrices,vertexConsumer,
                        finalAABB.minX, finalAABB.minY, finalAABB.minZ, finalAABB.maxX, finalAABB.maxY, finalAABB.maxZ, 1f, 1f, 1f, 1f);
                marksToRender.put(key, value);
            }
        }
        // Labels are drawn after all boxes, one per position, showing its newest count.
        for (Map.Entry<BlockPos, Integer> trigger : marksToRender.entrySet()) {
            BlockPos pos = trigger.getKey();
            DebugRenderer.renderFloatingText(String.valueOf(trigger.getValue()), pos.getX(), pos.getY(), pos.getZ(), -1);
        }
    }

}
