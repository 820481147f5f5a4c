/*
 * Builds and animates a model of four cuboid segments. createBodyLayer creates each segment's box
 * from the size and texture-offset tables and places the segments one after another along z. The
 * constructor then looks up the children under the same "segment" plus index names, and animate
 * swings each segment's yaw and x position with a cosine and a sine of age. Every scale factor
 * comes from a static long that the static initializer derives by XOR-ing a key field with one
 * mask. Each use XORs it again with another mask and reads the low 32 bits as float bits.
 */
package app.core;

public class SegmentedBodyModel<T extends Entity2> extends DelegatingRenderer<T> {

	private static final int SEGMENT_COUNT = 4;
	/**
	 * Each row holds the three box dimensions passed to addBox for one segment, and there must be
	 * SEGMENT_COUNT rows.
	 */
	private static final int[][] segmentSizes = new int[][]{{4, 3, 2}, {6, 4, 5}, {3, 3, 1}, {1, 2, 1}};
	/**
	 * Each row is the texture offset pair for one segment, indexed like segmentSizes.
	 */
	private static final int[][] segmentOffsets = new int[][]{{0, 0}, {0, 5}, {0, 14}, {0, 18}};
	private final ModelPart root;
	private final ModelPart[] segments;
	// Float constants are stored XOR-encoded and decoded to int bits at use.
	public static volatile long baseOffset;
	public static volatile long segmentScale;
	public static volatile long tailScale;
	public static volatile long swayFrequency;
	public static volatile long swayPhase;
	public static volatile long swayAmplitude;
	public static volatile long swayDecay;
	public static volatile long swayLimit;
	public static volatile long swayLimitKey;
	public static volatile long swayDecayKey;
	public static volatile long swayAmplitudeKey;
	public static volatile long swayPhaseKey;
	public static volatile long swayFrequencyKey;
	public static volatile long tailScaleKey;
	public static volatile long segmentScaleKey;
	public static volatile long baseOffsetKey = 5127197077005769491L;

	public SegmentedBodyModel(ModelPart root) {
		this.root = root;
		this.segments = new ModelPart[SEGMENT_COUNT];

		// getChild uses the names that createBodyLayer registers, so root must be baked from that
		// layer.
		for (int i = 0; i < SEGMENT_COUNT; i++) {
			this.segments[i] = root.getChild(segmentName(i));
		}
	}

	private static String segmentName(int index) {
		return "segment" + index;
	}

	public static FeatureAtPos createBodyLayer() {
		final ContainerHolder modelData = new ContainerHolder();
		TreeNode partDefinition = modelData.getRoot();
		// z starts at the decoded base offset and is carried forward from segment to segment.
		float z = Float.intBitsToFloat((int) (baseOffset ^ 0xd7a65659e30229d4L));

		for (int i = 0; i < SEGMENT_COUNT; i++) {
			// The second rotation argument is 24 minus the segment height, for example 24 - 4 = 20
			// for the {6, 4, 5} segment.
			partDefinition.addBranch(segmentName(i), CuboidBuilder.create().setTexOffset(segmentOffsets[i][0], segmentOffsets[i][1]).addBox(
					segmentSizes[i][0] * Float.intBitsToFloat((int) (segmentScale ^ 0xd7a65659e30229d4L)), 0.0F, segmentSizes[i][2] * Float.intBitsToFloat((int) (segmentScale ^ 0xd7a65659e30229d4L)), segmentSizes[i][0], segmentSizes[i][1], segmentSizes[i][2]),
					FloatBounds.rotation(0, 24 - segmentSizes[i][1], z));

			// z advances by the sum of two neighbouring depths times the tail factor; between
			// segments 0 and 1 that sum is 2 + 5 = 7. The last segment has no next row, so it is
			// skipped.
			if (i < SEGMENT_COUNT - 1) {
				z += (segmentSizes[i][2] + segmentSizes[i + 1][2]) * Float.intBitsToFloat((int) (tailScale ^ 0xd7a65659e30229d4L));
			}
		}

		return FeatureAtPos.of(modelData, 64, 32);
	}

	@Override
	public ModelPart getDelegate() {
		return this.root;
	}

	@Override
	public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		for (int i = 0; i < this.segments.length; i++) {
			// The factor 1 + |i - 2| weights yaw by index as 3, 2, 1, 2 for i = 0..3. The x offset
			// on the next line uses |i - 2| alone, giving 2, 1, 0, 1, so segment 2 never shifts
			// sideways.
			this.segments[i].yRot = MathHelper.cos(ageInTicks * Float.intBitsToFloat((int) (swayFrequency ^ 0x83f89e85c08e740fL)) + i * Float.intBitsToFloat((int) (swayPhase ^ 0x83f89e85c08e740fL)) * Float.intBitsToFloat((int) (swayAmplitude ^ 0x83f89e85c08e740fL))) * Float.intBitsToFloat((int) (swayAmplitude ^ 0x83f89e85c08e740fL)) * Float.intBitsToFloat((int) (swayDecay ^ 0x83f89e85c08e740fL)) * (1 + Math.abs(i - 2));
			this.segments[i].posX = MathHelper.sin(ageInTicks * Float.intBitsToFloat((int) (swayFrequency ^ 0x83f89e85c08e740fL)) + i * Float.intBitsToFloat((int) (swayPhase ^ 0x83f89e85c08e740fL)) * Float.intBitsToFloat((int) (swayAmplitude ^ 0x83f89e85c08e740fL))) * Float.intBitsToFloat((int) (swayAmplitude ^ 0x83f89e85c08e740fL)) * Float.intBitsToFloat((int) (swayLimit ^ 0x83f89e85c08e740fL)) * Math.abs(i - 2);
		}
	}

	static {
		// baseOffsetKey is set by its field initializer, which runs before this block because it
		// appears earlier. Every other key is assigned here before the values derived from it.
		segmentScaleKey = 5127197078463290131L;
		tailScaleKey = -5127197077012899053L;
		swayFrequencyKey = -1403362008487452498L;
		swayPhaseKey = -1403362008473247918L;
		swayAmplitudeKey = -1403362008769967853L;
		swayDecayKey = -1403362008441155134L;
		swayLimitKey = -1403362008459834875L;
		swayLimit = swayLimitKey ^ 0x6f7edf35b73bb2c7L;
		swayDecay = swayDecayKey ^ 0x6f7edf35b73bb2c7L;
		swayAmplitude = swayAmplitudeKey ^ 0x6f7edf35b73bb2c7L;
		swayPhase = swayPhaseKey ^ 0x6f7edf35b73bb2c7L;
		swayFrequency = swayFrequencyKey ^ 0x6f7edf35b73bb2c7L;
		tailScale = tailScaleKey ^ 0x6f7edf35b73bb2c7L;
		segmentScale = segmentScaleKey ^ 0x6f7edf35b73bb2c7L;
		baseOffset = baseOffsetKey ^ 0x6f7edf35b73bb2c7L;
	}
}
