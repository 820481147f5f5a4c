/*
 * Draws floating text labels for groups of debug markers stored by integer key, showing only
 * markers near the camera. setMarkers installs a key's whole list, and removeMarkers or clear drop
 * lists. Each frame, render walks every list, places each label above its block and picks one of
 * two colours from the highlighted flag. The numeric render settings are shared static fields,
 * unmasked with the same constant each time they are read.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Map;

public class MarkerRenderer implements DebugRenderer.Renderer {
	private static final int MAX_DISTANCE = 160;
	private final Minecraft client;
	/**
	 * Putting a list under an existing key replaces the earlier list rather than appending to it.
	 */
	private final Map<Integer, List<Marker>> markers = Maps.newHashMap();
	// Render constants are stored XOR-masked and unmasked where they are used.
	public static volatile long xOffset;
	public static volatile long boxInset;
	public static volatile long yOffset;
	public static volatile long ySpacing;
	public static volatile long colorHighlight;
	public static volatile long colorDefault;

	@Override
	public void clear() {
		this.markers.clear();
	}

	public void setMarkers(int key, List<Marker> list) {
		this.markers.put(key, list);
	}

	public void removeMarkers(int key) {
		this.markers.remove(key);
	}

	public MarkerRenderer(Minecraft client) {
		this.client = client;
	}

	@Override
	public void render(PoseStack poseStack, GoalController bufferSource, double cameraX, double cameraY, double cameraZ) {
		Camera camera = this.client.gameRenderer.getMainCamera();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableTexture();
		// The camera position is flattened to Y zero, so the distance test measures from that
		// plane rather than from the camera's real height.
		BlockPos cameraPos = new BlockPos(camera.getPosition().x, 0.0D, camera.getPosition().z);
		this.markers.forEach((key, list) -> {
			for(int i = 0; i < list.size(); ++i) {
				Marker marker = list.get(i);
				// The unmasked xOffset value serves as the distance limit here, not as a
				// coordinate offset.
				if (cameraPos.closerThan(marker.pos, Double.longBitsToDouble(xOffset ^ 0x7f500f41cb0c93d9L))) {
					double x = (double)marker.pos.getX() + Double.longBitsToDouble(boxInset ^ 0x7f500f41cb0c93d9L);
					// The index stacks labels from one list: the third marker (i = 2) sits two
					// spacings above the first.
					double y = (double)marker.pos.getY() + Double.longBitsToDouble(yOffset ^ 0x7f500f41cb0c93d9L) + (double)i * Double.longBitsToDouble(MarkerRenderer.ySpacing ^ 0x7f500f41cb0c93d9L);
					double z = (double)marker.pos.getZ() + Double.longBitsToDouble(boxInset ^ 0x7f500f41cb0c93d9L);
					// The colour is the low 32 bits of the unmasked long, taken by the int cast.
					int color = marker.highlighted ? (int)(colorHighlight ^ 0x7f500f41cb0c93d9L) : (int)(colorDefault ^ 0x7f500f41cb0c93d9L);
					DebugRenderer.renderFloatingText(marker.label, x, y, z, color);
				}
			}

		});
		RenderSystem.enableDepthTest();
		RenderSystem.enableTexture();
	}

	static {
		colorHighlight = -9173849216222728999L;
		colorDefault = -9173849216210936043L;
		ySpacing = 4647731590700241881L;
		yOffset = 4562163197780202457L;
		boxInset = 4661242389582353369L;
		xOffset = 4554281898432304089L;
	}

	public static class Marker {
		public final BlockPos pos;
		public final int size;
		public final String label;
		public final boolean highlighted;

		public Marker(BlockPos pos, int size, String label, boolean highlighted) {
			this.pos = pos;
			this.size = size;
			this.label = label;
			this.highlighted = highlighted;
		}
	}
}
