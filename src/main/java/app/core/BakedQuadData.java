/*
 * Wraps one quad's packed vertex array, made of four vertices of equal stride, together with its
 * tint, face and shading data, and derives further values from it on demand. The constructor and
 * getVertexData both run ensureVertexLayout, so the array is resized whenever the layout setting
 * of Feature2 changes. The sprite, facing, remapped copy, face bounds, linked quad and tint pool
 * are each computed on first request and then kept in fields. handle passes the instance to
 * ReflectionInvoker for dispatch.
 */
package app.core;

public class BakedQuadData implements PacketHandler {

	protected int[] vertexData;
	protected final int tintIndex;

	protected Direction facing;

	protected BakedQuad sprite;
	private final boolean shaded;

	/**
	 * Remapped copy of the vertex data; it is rebuilt when its length no longer matches the
	 * current array after a layout change.
	 */
	private int[] packedCache = null;

	private FaceBounds facingCache;

	private boolean spriteLinked;

	private BakedQuadData linkedQuad;

	private SpecialArmorStandPool tintLookup;

	public BakedQuadData(
			int[] vertexDataIn,
			int tintIndexIn,
			Direction directionCacheIn,
			BakedQuad spriteIn,
			boolean shadeIn) {
		this.vertexData = vertexDataIn;
		this.tintIndex = tintIndexIn;
		this.facing = directionCacheIn;

		this.sprite = spriteIn;
		this.shaded = shadeIn;

		this.ensureVertexLayout();
	}

	public BakedQuad getSprite() {
		if (sprite == null) {
			// Built from the vertex data only when no sprite was passed to the constructor; see
			// createSprite.
			sprite = createSprite(getVertexData());
		}

		return sprite;
	}

	public int[] getVertexData() {
		// Runs before every read so callers see the array in the current layout; this may replace
		// vertexData with a new array.
		this.ensureVertexLayout();
		return this.vertexData;
	}

	public boolean hasTint() {
		return this.tintIndex != -1;
	}

	public int getTintIndex() {
		return tintIndex;
	}

	public Direction getFacing() {
		if (facing == null) {
			facing = QuadBaker.findFaceDirection(this.getVertexData());
		}

		return facing;
	}

	public boolean isShaded() {
		return shaded;
	}

	public int[] getRemappedVertexData() {

		if (packedCache == null) {
			packedCache = remapUvs(getVertexData(), getSprite());
		}

		// getVertexData may have resized vertexData since the cache was built, and a length
		// mismatch forces a rebuild against the new array.
		if (packedCache.length != this.getVertexData().length) {
			packedCache = remapUvs(getVertexData(), getSprite());
		}

		return packedCache;
	}

	private static int[] remapUvs(int[] baseArr,
			BakedQuad sprite) {
		
		// Works on a copy so vertexData keeps the unmapped UVs. Each of the four vertices starts
		// at i * (length / 4), with U at offset 4 and V at offset 5 of that vertex.
		int[] arr = baseArr.clone();
		
		int offsetMax = arr.length / 4;

		for (int i = 0; i < 4; ++i) {

			int i3 = i * offsetMax;
			int i4 = i3 + 4;
			int i5 = i4 + 1;

			float u = Float.intBitsToFloat(arr[i4]);
			float v = Float.intBitsToFloat(arr[i5]);

			float remappedU = sprite.remapU(u);
			float remappedV = sprite.remapV(v);

			arr[i4] = Float.floatToRawIntBits(remappedU);
			arr[i5] = Float.floatToRawIntBits(remappedV);
		}

		return arr;
	}

	@Override
	public void handle(MovementControl networkmanager) {
		ReflectionInvoker.invoke(ReflectionInvoker.DISPATCH,
				networkmanager, this);
	}

	private static BakedQuad createSprite(int[] vertexDataIn) {
		// The centre of the UV extent across the four vertices picks the sprite. Min starts at 1
		// and max at 0, so U values 0.25, 0.25, 0.75, 0.75 give minU 0.25, maxU 0.75 and a centre
		// of 0.5, while U values that are all above 1 leave minU at 1.
		float minU = 1.0F, minV = 1.0F, maxU = 0.0F, maxV = 0.0F;
		int offsetMax = vertexDataIn.length / 4;

		for (int i = 0; i < 4; ++i) {
			int j = offsetMax * i;
			float u = Float.intBitsToFloat(vertexDataIn[j + 4]);
			float v = Float.intBitsToFloat(vertexDataIn[j + 4 + 1]);
			minU = Math.min(minU, u);
			minV = Math.min(minV, v);
			maxU = Math.max(maxU, u);
			maxV = Math.max(maxV, v);
		}

		return Feature2.getFactory().create(
				(minU + maxU) / 2.0F,
				(minV + maxV) / 2.0F);
	}

	protected void ensureVertexLayout() {

		// Only arrays at exactly one of the two known lengths are converted; an array of any other
		// length passes through unchanged.
		if (Feature2.isAdvancedLayout()) {
			if (vertexData.length == DefaultVertexFormats.COMPACT_LENGTH) {
				vertexData = resizeVertexData(vertexData,
						DefaultVertexFormats.FULL_LENGTH);
			}
		} else if (vertexData.length == DefaultVertexFormats.FULL_LENGTH) {
			vertexData = resizeVertexData(vertexData,
					DefaultVertexFormats.COMPACT_LENGTH);
		}
	}

	private static int[] resizeVertexData(int[] baseArr,
			int dataCount) {

		int baseVertexCount = baseArr.length / 4;
		int newVertexCount = dataCount / 4;

		// For each vertex the first min(old stride, new stride) ints are copied. Growing from 8
		// ints (stride 2) to 12 ints (stride 3) leaves each vertex's third int zero, and shrinking
		// drops the trailing ints of each vertex.
		int[] arr = new int[newVertexCount * 4];

		for (int i = 0; i < 4; ++i) {
			System.arraycopy(baseArr, i * baseVertexCount, arr,
					i * newVertexCount,
					Math.min(baseVertexCount, newVertexCount));
		}

		return arr;
	}

	public FaceBounds getFaceBounds() {
		// Built once from the vertex data on the first call and kept afterwards.
		if (facingCache == null) {
			facingCache = new FaceBounds(this.getVertexData());
		}

		return facingCache;
	}

	public float getCenterU() {
		// Midpoint of the bounds' X extent; getCenterV and getCenterX below take the Y and Z
		// extents in the same way.
		FaceBounds NegativeChecker = this.getFaceBounds();

		return (NegativeChecker.getMaxX() + NegativeChecker
				.getMinX()) / 2.0F;
	}

	public double getCenterV() {
		FaceBounds NegativeChecker = this.getFaceBounds();

		return (NegativeChecker.getMaxY() + NegativeChecker
				.getMinY()) / 2.0F;
	}

	public double getCenterX() {
		FaceBounds NegativeChecker = this.getFaceBounds();

		return (NegativeChecker.getMaxZ() + NegativeChecker
				.getMinZ()) / 2.0F;
	}

	public boolean isVisibleHorizontally() {
		return this.getFaceBounds().isOnFaceBoundary(facing);
	}

	public boolean isVisibleVertically() {
		return this.getFaceBounds().isFullFace(facing);

	}

	public boolean isFullyVisible() {
		return this.isVisibleVertically()
				&& this.isVisibleHorizontally();
	}

	public BakedQuadData getLinkedQuad() {

		// Resolves at most once. The first call sets spriteLinked, so later calls return that same
		// result, including null when the sprite field was unset or had no linked sprite at that
		// time.
		if (spriteLinked) {
			return linkedQuad;
		} else if (linkedQuad == null && sprite != null
				&& sprite.linkedSprite != null) {
			linkedQuad = new UvRemappedQuad(this, sprite.linkedSprite);
		}

		spriteLinked = true;
		return linkedQuad;
	}

	public MovementTracker[] getTintLayers(int index) {
		// The pool is created on first use, and index is passed straight to it.
		if (tintLookup == null) {
			tintLookup = new SpecialArmorStandPool();
		}

		return tintLookup.get(index);
	}

	@Override
	public String toString() {
		// Reads the fields directly, so facing and sprite print as null until they are computed or
		// supplied.
		return "vertexData: " + vertexData.length + ", tint: "
				+ tintIndex + ", facing: " + facing + ", sprite: "
				+ sprite;
	}
}
