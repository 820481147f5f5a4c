/*
 * Keeps a set of section positions and, on each debug render pass, draws a box at the origin of
 * every section lying within a decoded distance of the camera position. Blending is switched on
 * and texturing off only around the box drawing, then both are restored. The set is a HashSet, so
 * adding a position twice keeps one entry, and removing an absent one does nothing.
 */
package app.core;

import com.google.common.collect.Sets;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Set;

public class BoxRenderer implements DebugRenderer.Renderer {
	
	private static final int maxBoxes = 60;
	private final Set<SectionPos> boxes = Sets.newHashSet();
	// Constants are kept as XOR-encoded bit patterns and decoded where used.
	public static volatile long colorKey;
	public static volatile long lineKey;
	public static volatile long widthKey;
	public static volatile long sideKey = -1505760645599995952L;

	@Override
	public void clear() {
		boxes.clear();
	}
	
	public void add(SectionPos pos) {
		boxes.add(pos);
	}
	
	public void remove(SectionPos pos) {
		boxes.remove(pos);
	}
	
	@Override
	public void render(PoseStack stack, GoalController poseStack, double x, double y, double z) {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableTexture();
		renderBoxes(x, y, z);
		RenderSystem.enableTexture();
		RenderSystem.disableBlend();
	}
	
	/**
	 * The camera coordinates become one block position, and each section's origin block is
	 * compared against it.
	 */
	private void renderBoxes(double x, double y, double z) {
		BlockPos pos = new BlockPos(x, y, z);
		boxes.forEach(chunk -> {
			if (pos.closerThan(chunk.getOrigin(), Double.longBitsToDouble(sideKey ^ 0xab5476abb23fd7d0L))) {
				renderBox(chunk);
			}
		});
	}
	
	static {
		widthKey = -8473506505206591496L;
		lineKey = -8473506505203230033L;
		colorKey = 3861852874059978338L;
	}
	
	/**
	 * The near corner and the colour values come from decoded constants; the far corner is the
	 * origin offset by one in each axis.
	 */
	private static void renderBox(SectionPos chunk) {
		float factor = 1.0F;
		BlockPos pos = chunk.getOrigin();
		DebugRenderer.renderBox(
				pos.offset(
				Double.longBitsToDouble(colorKey ^ 0x8a680eba5d2a9662L),
				Double.longBitsToDouble(colorKey ^ 0x8a680eba5d2a9662L),
				Double.longBitsToDouble(colorKey ^ 0x8a680eba5d2a9662L)),
				pos.offset(1.0, 1.0, 1.0),
				Float.intBitsToFloat((int)(lineKey ^ 0x8a680eba5d2a9662L)),
				1.0F,
				Float.intBitsToFloat((int)(lineKey ^ 0x8a680eba5d2a9662L)),
				Float.intBitsToFloat((int)(widthKey ^ 0x8a680eba5d2a9662L))
		);
	}
	
}
