/*
 * Draws structure block outlines in the world. render exits unless bounding boxes or outlines are
 * switched on, the size is positive on every axis and the mode is SAVE or LOAD. It applies the
 * block's mirror and then its rotation to turn the size into a box corner and extent, and draws
 * that box in the two tint colors. In SAVE mode with air shown, renderOutlines then walks every
 * position inside the structure and draws a small colored box around air, structure void, barrier
 * and light blocks.
 */
package app.core;

public class StructureBlockRenderer implements RenderableEntity<StructureBlock2> {

	// Float constants are stored XOR-encoded and decoded where they are used.
	public static volatile long primaryTint;
	public static volatile long secondaryTint;
	public static volatile long insetOffset;
	public static volatile long innerOffset;
	public static volatile long outerOffset;
	public static volatile long innerColor;
	/**
	 * Unlike the other encoded fields, this one is set in its declaration; renderOutlines decodes
	 * it as the structure-void color.
	 */
	public static volatile long highlightColor = -1951113227449994728L;

	static {
		innerColor = -1951113227454189032L;
		outerOffset = -1951113227453972779L;
		innerOffset = -1951113227456703362L;
		insetOffset = -1951113227416224043L;
		secondaryTint = -2776284331701192030L;
		primaryTint = -2776284331707867964L;
	}

	/**
	 * Takes a render context but keeps nothing from it.
	 */
	public StructureBlockRenderer(ContextFactory.RenderContext unused) {
	}

	@Override
	public void render(StructureBlock2 block, float delta, PoseStack pose,
					   GoalController buffers, int light, int overlay) {
		if (!Minecraft.getInstance().options.isBoundingBoxes()
				&& !Minecraft.getInstance().options.isOutlines()) {
			return;
		}
		BlockPos origin = block.getStructurePos();
		BlockPos2 size = block.getSize();
		if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) {
			return;
		}
		StructureMode mode = block.getMode();
		if (mode != StructureMode.SAVE && mode != StructureMode.LOAD) {
			return;
		}
		// y0 holds the origin's Z and y1 its Y; the rotation switch uses y0 as the Z base.
		double x0 = origin.getX();
		double y0 = origin.getZ();
		double y1 = origin.getY();
		double y2 = y1 + size.getY();
		double height;
		double depth;
		// Mirroring negates one extent: LEFT_RIGHT flips the Z extent held in depth, and
		// FRONT_BACK flips the X extent held in height.
		switch (block.getMirror()) {
			case LEFT_RIGHT:
				height = size.getX();
				depth = -size.getZ();
				break;
			case FRONT_BACK:
				height = -size.getX();
				depth = size.getZ();
				break;
			default:
				height = size.getX();
				depth = size.getZ();
		}
		double minX;
		double minZ;
		double maxX;
		double maxZ;
		// Rotation swaps or negates the extents and adds 1 on a side where the extent is negative,
		// so the box starts on the far edge of the origin block. With no rotation or mirror, x0 =
		// 2 and size X 3 give minX 2 and maxX 5; a LEFT_RIGHT mirror with size Z 4 gives minZ = y0
		// + 1 and maxZ = y0 - 3.
		switch (block.getRotation()) {
			case CLOCKWISE_90:
				minX = depth < 0.0d ? x0 : x0 + 1.0d;
				minZ = height < 0.0d ? y0 + 1.0d : y0;
				maxX = minX - depth;
				maxZ = minZ + height;
				break;
			case CLOCKWISE_180:
				minX = height < 0.0d ? x0 : x0 + 1.0d;
				minZ = depth < 0.0d ? y0 : y0 + 1.0d;
				maxX = minX - height;
				maxZ = minZ - depth;
				break;
			case COUNTERCLOCKWISE_90:
				minX = depth < 0.0d ? x0 + 1.0d : x0;
				minZ = height < 0.0d ? y0 : y0 + 1.0d;
				maxX = minX + depth;
				maxZ = minZ - height;
				break;
			default:
				minX = height < 0.0d ? x0 + 1.0d : x0;
				minZ = depth < 0.0d ? y0 + 1.0d : y0;
				maxX = minX + height;
				maxZ = minZ + depth;
		}
		float alpha = 1.0f;
		// The box's first color uses the primary tint on all three channels, and its second color
		// uses the secondary tint.
		float r0 = Float.intBitsToFloat((int) (primaryTint ^ 0xD978A81C2A77BAA2L));
		float g0 = Float.intBitsToFloat((int) (primaryTint ^ 0xD978A81C2A77BAA2L));
		float b0 = Float.intBitsToFloat((int) (primaryTint ^ 0xD978A81C2A77BAA2L));
		float r1 = Float.intBitsToFloat((int) (secondaryTint ^ 0xD978A81C2A77BAA2L));
		float g1 = Float.intBitsToFloat((int) (secondaryTint ^ 0xD978A81C2A77BAA2L));
		float b1 = Float.intBitsToFloat((int) (secondaryTint ^ 0xD978A81C2A77BAA2L));
		VertexConsumer lines = buffers.getBuffer(RenderType3.lines());
		// SAVE mode always shows the box; LOAD shows it only when the block's bounding-box flag is
		// set.
		if (mode == StructureMode.SAVE || block.isShowBoundingBox()) {
			Quantizer.renderLineBox(pose, lines, minX, y1, minZ, maxX, y2, maxZ, r0, r0, r0, 1.0f, r1, g1, b1);
		}
		if (mode == StructureMode.SAVE && block.isShowAir()) {
			renderOutlines(block, lines, origin, pose);
		}
	}

	private void renderOutlines(StructureBlock2 block, VertexConsumer lines,
								BlockPos origin, PoseStack pose) {
		WalkPlanner level = block.getLevel();
		BlockPos localOrigin = block.getBlockPos();
		// Offsets are relative to the block's own position, so absoluteOrigin is that position
		// plus the structure offset, and max is the last block inside the size, inclusive.
		BlockPos absoluteOrigin = localOrigin.offset(origin);
		BlockPos min = absoluteOrigin;
		BlockPos max = absoluteOrigin.offset(block.getSize()).offset(-1, -1, -1);
		for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
			CachedBlockState state = level.getStateAt(pos);
			boolean isAir = state.isAir();
			boolean isStructureVoid = state.is(Blocks.structureVoid);
			boolean isBarrier = state.is(Blocks.barrier);
			boolean isLight = state.is(Blocks.light);
			// Only air, structure void, barrier and light blocks get an outline; every other state
			// is skipped.
			if (!isAir && !isStructureVoid && !isBarrier && !isLight) {
				continue;
			}
			// Air boxes grow outward by the decoded inset on each side; the other blocks use the
			// bare inner and outer offsets.
			float inset = isAir ? Float.intBitsToFloat((int) (insetOffset ^ 0xE4EC40DB5606F218L)) : 0.0f;
			// Corners are made relative to the block entity's position, the same frame the main
			// box uses through getStructurePos.
			double x0 = pos.getX() - localOrigin.getX() + Float.intBitsToFloat((int) (innerOffset ^ 0xE4EC40DB5606F218L)) - inset;
			double y0 = pos.getY() - localOrigin.getY() + Float.intBitsToFloat((int) (innerOffset ^ 0xE4EC40DB5606F218L)) - inset;
			double z0 = pos.getZ() - localOrigin.getZ() + Float.intBitsToFloat((int) (innerOffset ^ 0xE4EC40DB5606F218L)) - inset;
			double x1 = pos.getX() - localOrigin.getX() + Float.intBitsToFloat((int) (outerOffset ^ 0xE4EC40DB5606F218L)) + inset;
			double y1 = pos.getY() - localOrigin.getY() + Float.intBitsToFloat((int) (outerOffset ^ 0xE4EC40DB5606F218L)) + inset;
			double z1 = pos.getZ() - localOrigin.getZ() + Float.intBitsToFloat((int) (outerOffset ^ 0xE4EC40DB5606F218L)) + inset;
			if (isAir) {
				// Air is drawn with full blue, and with red and green taken from the decoded
				// innerColor; structure void below uses full red, with the highlight color on
				// green and blue.
				float c = Float.intBitsToFloat((int) (innerColor ^ 0xE4EC40DB5606F218L));
				Quantizer.renderLineBox(pose, lines, x0, y0, z0, x1, y1, z1,
						c, c, 1.0f, 1.0f,
						c, c, 1.0f);
				continue;
			}
			if (isStructureVoid) {
				float c2 = Float.intBitsToFloat((int) (highlightColor ^ 0xE4EC40DB5606F218L));
				Quantizer.renderLineBox(pose, lines, x0, y0, z0, x1, y1, z1,
						1.0f, c2, c2, 1.0f,
						1.0f, c2, c2);
				continue;
			}
			if (isBarrier) {
				// Barriers are drawn red and light blocks yellow, using fixed channel values.
				Quantizer.renderLineBox(pose, lines, x0, y0, z0, x1, y1, z1, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f);
				continue;
			}
			if (isLight) {
				Quantizer.renderLineBox(pose, lines, x0, y0, z0, x1, y1, z1, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f);
			}
		}
	}

	@Override
	public boolean canRender(StructureBlock2 block) {
		// Accepts every structure block; all the filtering happens inside render.
		return true;
	}

	@Override
	public int getRenderDistance() {
		return 96;
	}

}
