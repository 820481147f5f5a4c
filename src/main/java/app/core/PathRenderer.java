/*
 * Draws pathfinding debug overlays. Paths are stored by id with a width and an insertion time, and
 * each render call draws every stored path, then drops those older than the expiry threshold. The
 * static renderPath sets up blend, colour and line state, then hands off to renderPathDetails.
 * That method calls renderPathLine for a coloured line strip and adds boxes for the target, path
 * nodes, closed set and open set, plus text labels. Every element is culled by Manhattan distance
 * from the camera and shifted by the camera position into camera-relative coordinates.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class PathRenderer implements DebugRenderer.Renderer {

   /**
    * The three maps share ids: addPath writes to all of them, and render reads paths and widths
    * and expires entries through timestamps.
    */
   private final Map<Integer, NodePath> paths = Maps.newHashMap();
   private final Map<Integer, Float> widths = Maps.newHashMap();
   private final Map<Integer, Long> timestamps = Maps.newHashMap();
   private static final long LIFETIME_MILLIS = 5000L;
   private static final float MAX_DISTANCE = 80.0F;
   private static final boolean DEPTH_TEST = true;
   private static final boolean CULL_FACE = false;
   private static final boolean SEE_THROUGH = false;
   private static final boolean DRAW_LINES = true;
   private static final boolean LABEL_ON_TOP = true;
   private static final float NODE_OFFSET_SCALE = 0.02F;
   public static volatile long nodeOffset;
   public static volatile long pathOriginOffset;
   public static volatile long maxDistance;
   public static volatile long labelBackground;
   public static volatile long pathCullDistance;
   public static volatile long labelOffset;
   public static volatile long boxEndOffset;
   public static volatile long shaderAlpha;
   public static volatile long nodeColor;
   public static volatile long segmentColorStep;
   public static volatile long lineFadeRange;
   public static volatile long textHeight;
   public static volatile long expiryMillis;
   public static volatile long lineWidth;
   public static volatile long nodeSize;
   public static volatile long labelX;
   public static volatile long labelY;
   public static volatile long nodeSpacing;

   /**
    * Calling again with the same id replaces the path and width and restarts its lifetime.
    */
   public void addPath(int id, NodePath path, float width) {
      this.paths.put(id, path);
      this.timestamps.put(id, Util.getMillis());
      this.widths.put(id, width);
   }

   @Override
   public void render(PoseStack poseStack, GoalController controller, double camX, double camY, double camZ) {
      if (!this.paths.isEmpty()) {
         long now = Util.getMillis();
         Iterator<Integer> idIterator = this.paths.keySet().iterator();

         while(idIterator.hasNext()) {
            Integer id = idIterator.next();
            NodePath path = this.paths.get(id);
            float width = this.widths.get(id);
            // Each stored path is drawn with node sets and labels both shown. Expiry runs after
            // drawing, so a path is still drawn on the frame that removes it.
            renderPath(path, width, true, true, camX, camY, camZ);
         }

         // Drop paths whose timestamp is older than the expiry time
         Integer[] ids = this.timestamps.keySet().toArray(new Integer[0]);
         int count = ids.length;

         // Iterating over a copy of the ids rather than the live key set lets entries be removed
         // inside the loop without a ConcurrentModificationException.
         for(int index = 0; index < count; ++index) {
            int id = ids[index];
            // An entry expires once the milliseconds since its addPath call exceed the threshold.
            // With a threshold of T, a path added at time t is drawn up to frame t+T and removed
            // on the first frame after that.
            if (now - this.timestamps.get(id) > (expiryMillis ^ 0x303ae7f2a961874dL)) {
               this.paths.remove(id);
               this.timestamps.remove(id);
            }
         }

      }
   }

   /**
    * Turns on blending, sets a green shader colour and the line width, and disables texturing
    * around the detail drawing. It then re-enables texturing and turns blending off. Because it is
    * static, it can draw any path without one being stored.
    */
   public static void renderPath(NodePath path, float width, boolean showNodeSets, boolean showLabels, double camX, double camY, double camZ) {
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      RenderSystem.setShaderColor(0.0F, 1.0F, 0.0F, Float.intBitsToFloat((int)(shaderAlpha ^ 0xb95d5ba5780d0b13L)));
      RenderSystem.disableTexture();
      RenderSystem.lineWidth(Float.intBitsToFloat((int)(lineWidth ^ 0xb95d5ba5780d0b13L)));
      renderPathDetails(path, width, showNodeSets, showLabels, camX, camY, camZ);
      RenderSystem.enableTexture();
      RenderSystem.disableBlend();
   }

   /**
    * Draws the coloured line first, then boxes and labels, skipping any element whose block lies
    * farther from the camera than the distance limit by Manhattan measure.
    */
   private static void renderPathDetails(NodePath path, float width, boolean showNodeSets, boolean showLabels, double camX, double camY, double camZ) {
      renderPathLine(path, camX, camY, camZ);
      BlockPos target = path.getTarget();
      // Both the target box and the per-node boxes sit inside this check, so when the target is
      // out of range no node boxes are drawn, even for nearby nodes.
      if (manhattanDistance(target, camX, camY, camZ) <= Float.intBitsToFloat((int)(maxDistance ^ 0x19c26fc6c270f310L))) {
         // Boxes are built in world coordinates and moved by the negated camera position, which
         // makes them camera-relative like the line vertices.
         DebugRenderer.renderBox((new AxisAlignedBox((double)((float)target.getX() + Float.intBitsToFloat((int)(labelOffset ^ 0x19c26fc6c270f310L))), (double)((float)target.getY() + Float.intBitsToFloat((int)(labelOffset ^ 0x19c26fc6c270f310L))), (double)target.getZ() + Double.longBitsToDouble(nodeOffset ^ 0x19c26fc6c270f310L), (double)((float)target.getX() + Float.intBitsToFloat((int)(boxEndOffset ^ 0x19c26fc6c270f310L))), (double)((float)target.getY() + Float.intBitsToFloat((int)(boxEndOffset ^ 0x19c26fc6c270f310L))), (double)((float)target.getZ() + Float.intBitsToFloat((int)(boxEndOffset ^ 0x19c26fc6c270f310L))))).move(-camX, -camY, -camZ), 0.0F, 1.0F, 0.0F, Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)));

         for(int i = 0; i < path.getNodeCount(); ++i) {
            PathNode node = path.getNode(i);
            if (manhattanDistance(node.asBlockPos(), camX, camY, camZ) <= Float.intBitsToFloat((int)(maxDistance ^ 0x19c26fc6c270f310L))) {
               // The next node to visit is drawn red, the others blue
               float red = i == path.getNextNodeIndex() ? 1.0F : 0.0F;
               float blue = i == path.getNextNodeIndex() ? 0.0F : 1.0F;
               // node.b, node.a and node.c feed x, y and z. Each box spans width on either side
               // horizontally, and its vertical position is offset by a constant times the node's
               // index.
               DebugRenderer.renderBox((new AxisAlignedBox((double)((float)node.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width), (double)((float)node.a + Float.intBitsToFloat((int)(nodeSpacing ^ 0x19c26fc6c270f310L)) * (float)i), (double)((float)node.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width), (double)((float)node.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width), (double)((float)node.a + Float.intBitsToFloat((int)(labelOffset ^ 0x19c26fc6c270f310L)) + Float.intBitsToFloat((int)(nodeSpacing ^ 0x19c26fc6c270f310L)) * (float)i), (double)((float)node.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width))).move(-camX, -camY, -camZ), red, 0.0F, blue, Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)));
            }
         }
      }

      Iterator<PathNode> setIterator;
      PathNode setNode;
      // Closed-set boxes get full red and open-set boxes get full green and blue, with the
      // remaining channels taken from the same constant. Both kinds use half the path width.
      if (showNodeSets) {
         setIterator = Arrays.asList(path.getClosedSet()).iterator();

         while(setIterator.hasNext()) {
            setNode = setIterator.next();
            if (manhattanDistance(setNode.asBlockPos(), camX, camY, camZ) <= Float.intBitsToFloat((int)(maxDistance ^ 0x19c26fc6c270f310L))) {
               DebugRenderer.renderBox((new AxisAlignedBox((double)((float)setNode.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width / 2.0F), (double)((float)setNode.a + Float.intBitsToFloat((int)(nodeSpacing ^ 0x19c26fc6c270f310L))), (double)((float)setNode.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width / 2.0F), (double)((float)setNode.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width / 2.0F), (double)setNode.a + Double.longBitsToDouble(textHeight ^ 0x19c26fc6c270f310L), (double)((float)setNode.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width / 2.0F))).move(-camX, -camY, -camZ), 1.0F, Float.intBitsToFloat((int)(nodeColor ^ 0x19c26fc6c270f310L)), Float.intBitsToFloat((int)(nodeColor ^ 0x19c26fc6c270f310L)), Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)));
            }
         }

         setIterator = Arrays.asList(path.getOpenSet()).iterator();

         while(setIterator.hasNext()) {
            setNode = setIterator.next();
            if (manhattanDistance(setNode.asBlockPos(), camX, camY, camZ) <= Float.intBitsToFloat((int)(maxDistance ^ 0x19c26fc6c270f310L))) {
               DebugRenderer.renderBox((new AxisAlignedBox((double)((float)setNode.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width / 2.0F), (double)((float)setNode.a + Float.intBitsToFloat((int)(nodeSpacing ^ 0x19c26fc6c270f310L))), (double)((float)setNode.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) - width / 2.0F), (double)((float)setNode.b + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width / 2.0F), (double)setNode.a + Double.longBitsToDouble(textHeight ^ 0x19c26fc6c270f310L), (double)((float)setNode.c + Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)) + width / 2.0F))).move(-camX, -camY, -camZ), Float.intBitsToFloat((int)(nodeColor ^ 0x19c26fc6c270f310L)), 1.0F, 1.0F, Float.intBitsToFloat((int)(nodeSize ^ 0x19c26fc6c270f310L)));
            }
         }
      }

      // Each in-range node gets two labels: its type, and its cost malus with two decimals.
      if (showLabels) {
         for(int i = 0; i < path.getNodeCount(); ++i) {
            PathNode node = path.getNode(i);
            if (manhattanDistance(node.asBlockPos(), camX, camY, camZ) <= Float.intBitsToFloat((int)(maxDistance ^ 0x19c26fc6c270f310L))) {
               DebugRenderer.renderFloatingText(String.format("%s", node.type), (double)node.b + Double.longBitsToDouble(labelX ^ 0x19c26fc6c270f310L), (double)node.a + Double.longBitsToDouble(labelY ^ 0x19c26fc6c270f310L), (double)node.c + Double.longBitsToDouble(labelX ^ 0x19c26fc6c270f310L), -1, Float.intBitsToFloat((int)(labelBackground ^ 0x19c26fc6c270f310L)), true, 0.0F, true);
               // Locale.ROOT keeps the decimal separator a dot whatever the default locale.
               DebugRenderer.renderFloatingText(String.format(Locale.ROOT, "%.2f", node.costMalus), (double)node.b + Double.longBitsToDouble(labelX ^ 0x19c26fc6c270f310L), (double)node.a + Double.longBitsToDouble(nodeOffset ^ 0x19c26fc6c270f310L), (double)node.c + Double.longBitsToDouble(labelX ^ 0x19c26fc6c270f310L), -1, Float.intBitsToFloat((int)(labelBackground ^ 0x19c26fc6c270f310L)), true, 0.0F, true);
            }
         }
      }

   }

   /**
    * Adds one vertex per in-range node to a position-colour line strip. The strip therefore joins
    * the remaining nodes in path order and runs straight across any nodes culled by distance.
    */
   public static void renderPathLine(NodePath path, double camX, double camY, double camZ) {
      SharedBuffer sharedBuffer = SharedBuffer.getInstance();
      BufferBuilder builder = sharedBuffer.getBuffer();
      RenderSystem.setShader(GameRenderer::getPositionColorShader);
      builder.begin(VertexFormat.PrimitiveMode.LINE_STRIP, DefaultVertexFormats.POSITION_COLOR);

      for(int i = 0; i < path.getNodeCount(); ++i) {
         PathNode node = path.getNode(i);
         // Uses its own cull constant, not the limit used for boxes and labels.
         if (!(manhattanDistance(node.asBlockPos(), camX, camY, camZ) > Float.intBitsToFloat((int)(pathCullDistance ^ 0x57c05bdb39570791L)))) {
            // Hue shifts along the path; the first vertex is black
            float hue = (float)i / (float)path.getNodeCount() * Float.intBitsToFloat((int)(lineFadeRange ^ 0x57c05bdb39570791L));
            int color = i == 0 ? 0 : MathHelper.hsvToRgb(hue, Float.intBitsToFloat((int)(segmentColorStep ^ 0x57c05bdb39570791L)), Float.intBitsToFloat((int)(segmentColorStep ^ 0x57c05bdb39570791L)));
            // The colour is unpacked from packed RGB, so 0x33CC66 gives red 51, green 204 and blue
            // 102, with alpha fixed at 255. Subtracting the camera position makes each vertex
            // camera-relative.
            builder.vertex((double)node.b - camX + Double.longBitsToDouble(pathOriginOffset ^ 0x57c05bdb39570791L), (double)node.a - camY + Double.longBitsToDouble(pathOriginOffset ^ 0x57c05bdb39570791L), (double)node.c - camZ + Double.longBitsToDouble(pathOriginOffset ^ 0x57c05bdb39570791L)).color(color >> 16 & 255, color >> 8 & 255, color & 255, 255).endVertex();
         }
      }

      sharedBuffer.free();
   }

   /**
    * Sums the absolute axis differences: block (10, 64, -3) against camera (12.5, 60, 0) gives 2.5
    * + 4 + 3 = 9.5.
    */
   private static float manhattanDistance(BlockPos pos, double x, double y, double z) {
      return (float)(Math.abs((double)pos.getX() - x) + Math.abs((double)pos.getY() - y) + Math.abs((double)pos.getZ() - z));
   }

   static {
      pathOriginOffset = 7503097976317216657L;
      segmentColorStep = 6323154873088041463L;
      lineFadeRange = 6323154873118356050L;
      pathCullDistance = 6323154875063928721L;
      labelBackground = 1856168896899523610L;
      labelY = 2750133421919499024L;
      labelX = 2747881622105813776L;
      nodeColor = 1856168896872857565L;
      textHeight = 2773080885001022090L;
      nodeSpacing = 1856168896891135002L;
      nodeSize = 1856168896876311312L;
      boxEndOffset = 1856168896872117008L;
      nodeOffset = 2743378022478443280L;
      labelOffset = 1856168896867922704L;
      maxDistance = 1856168894785450768L;
      lineWidth = -5089811238678099181L;
      shaderAlpha = -5089811238434829549L;
      expiryMillis = 3475345091879605445L;
   }
}
