/*
 * Debug renderer that draws the collision shapes around the camera entity as opaque white line
 * outlines. The shapes are fetched again only when more milliseconds than the interval field's
 * value have passed since the last refresh. Every other frame redraws the cached list, which stays
 * empty until the first refresh.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

public class NearbyItemsRenderer implements DebugRenderer.Renderer {

	   private final Minecraft owner;
	   public static volatile long updateKey = 4531801255110612097L;
	   private double lastUpdateTime = Double.longBitsToDouble(updateKey ^ 0x3ee4313b23899480L);
	   public static volatile long updateIntervalKey = 5555816196089248858L;
	   public static volatile long searchRadiusKey = 5518579568367303770L;
	   private List<VoxelShape> cachedBoxes = Collections.emptyList();

	   public NearbyItemsRenderer(Minecraft client) {
	      this.owner = client;
	   }

	   @Override
	   public void render(PoseStack matrixStack, GoalController visualgoalcustomizer, double e, double f, double g) {
	      double now = Util.getMillis();
	      if (now - this.lastUpdateTime > Double.longBitsToDouble(updateIntervalKey ^ 0xc8deee0f542fc5aL)) {
	         this.lastUpdateTime = now;
	         Entity2 entity = this.owner.getCameraEntity();
	         // The result is copied so later frames draw a fixed snapshot. The search box is the
	         // camera entity's box grown by the radius field.
	         this.cachedBoxes = ImmutableList.copyOf(((CollisionView) entity.level).getCollisions(entity, entity.getBoundingBox().inflate(Double.longBitsToDouble(
	               searchRadiusKey ^ 0xc8deee0f542fc5aL))));
	      }

	      VertexConsumer lineConsumer = visualgoalcustomizer.getBuffer(RenderType3.getLinesRenderType());

	      for(VoxelShape voxelshape : this.cachedBoxes) {
	         Quantizer.renderShape(matrixStack, lineConsumer, voxelshape, -e, -f, -g, 1.0F, 1.0F, 1.0F, 1.0F);
	      }
	   }
	}
