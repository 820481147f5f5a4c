/*
 * Supplies one fixed textured quad for every query. The constructor packs the four corners of a
 * unit square, all at the same depth, into a single 32-int vertex array. getDrops returns that
 * one-element list whatever the state, side or random source. On the first getLootTable call the
 * sprite is looked up in the block texture atlas under a name rebuilt from packed longs, then
 * cached for later calls. The remaining queries return constant flags, a null key and an empty
 * override set.
 */
package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

public final class BakedQuadsModel implements BlockDropSource {
	public static final BakedQuadsModel INSTANCE = new BakedQuadsModel();
	/**
	 * Each vertex takes 8 ints, so four vertices fill the 32-int array built in the constructor.
	 */
	private static final int BLOCK_STRIDE = 8;
	private final List<BakedQuadData> quads;
	/**
	 * Null until the first getLootTable call fills it; later calls reuse the same sprite.
	 */
	private BakedQuad particleModel;
	public static int counter;

	public BakedQuadsModel() {
		int[] data = new int[32];
		// Shared z coordinate for all four corners, so the quad lies flat in one plane.
		float fz = 0.46875F;

		// Corners go (0,0), (1,0), (1,1), (0,1); v runs opposite to y, so the y=0 edge samples v=1
		// and the y=1 edge samples v=0.
		BakedQuadsModel.fillVertex(data, 0, 0.0F, 0.0F, fz, 0.0F, 1.0F);
		BakedQuadsModel.fillVertex(data, 1, 1.0F, 0.0F, fz, 1.0F, 1.0F);
		BakedQuadsModel.fillVertex(data, 2, 1.0F, 1.0F, fz, 1.0F, 0.0F);
		BakedQuadsModel.fillVertex(data, 3, 0.0F, 1.0F, fz, 0.0F, 0.0F);
		this.quads = Collections.singletonList(new BakedQuadData(data, -1, null, null, true));
	}

	private static void fillVertex(int[] data, int idx, float fx, float fy, float fz, float fu, float fv) {
		// Only slots 0 to 5 of each vertex are written: x, y, z, -1, u, v. Slots 6 and 7 keep the
		// zero the new array started with.
		int n = idx * BLOCK_STRIDE;
		int i = n;

		data[i++] = Float.floatToRawIntBits(fx);
		data[i++] = Float.floatToRawIntBits(fy);
		data[i++] = Float.floatToRawIntBits(fz);
		data[i++] = -1;
		data[i++] = Float.floatToRawIntBits(fu);
		data[i++] = Float.floatToRawIntBits(fv);
	}

	/**
	 * Every argument is ignored, and the same immutable list built once in the constructor is
	 * returned each time.
	 */
	public List<BakedQuadData> getDrops(@Nullable CachedBlockState state, @Nullable Direction side, Random random) {
		return this.quads;
	}

	public boolean requiresTool() {
		return false;
	}

	public boolean isFixed() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isSilky() {
		return false;
	}

	public BakedQuad getLootTable() {
		if (this.particleModel == null)
			this.particleModel = Minecraft.getInstance()
					.getTextureAtlas(PlayerInventoryMenu.BLOCK_ATLAS_TEXTURE)
					.apply(new ResourceLocation(decodeName()));

		return this.particleModel;
	}

	public ResourceKey getKey() { return null; }

	public ItemOverrides getOverrides() {
		return ItemOverrides.EMPTY;
	}

	/**
	 * Each long is XORed with k and split into 8 bytes, least significant first, so byte j of long
	 * i lands at index i*8+j.
	 */
	private static byte[] unpackBytes(long[] bw, long k) {
		byte[] result = new byte[bw.length * Long.BYTES];

		for (int i = 0; i < bw.length; i++) {
			for (int j = 0; j < Long.BYTES; j++) {
				result[i * Long.BYTES + j] = (byte) ((bw[i] ^ k) >> j * Byte.SIZE & 255L);
			}
		}

		return result;
	}

	// The sprite name is kept as packed longs and unpacked at runtime.
	private static String decodeName() {
		long[] bw = new long[3];
		bw[0] = -734581325121285608L;
		bw[1] = -2053604960162692863L;
		bw[2] = -7804935729866765548L;

		// Three longs give 24 bytes; copyOf keeps only the first 20.
		byte[] bytes = Arrays.copyOf(unpackBytes(bw, -7804935730699109515L), 20);
		return new String(bytes, 0, bytes.length);
	}
}
