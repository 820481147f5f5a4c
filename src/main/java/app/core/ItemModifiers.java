/*
 * Post-processes block render quads. withDropSource and modifyItems both consult
 * ctx.isSpecialBlock before applying LeafModels. modifyItems then passes each quad through
 * modifyItem, which may replace it with connected quads or a variant. The results go into a list
 * owned by ctx.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ItemModifiers {
	private static final List<BakedQuadData> EMPTY = ImmutableList.of();

	public static BlockDropSource withDropSource(BlockDropSource result, CachedBlockState state, RenderContext ctx) {

		if (ctx.isSpecialBlock()) {
			result = LeafModels.transform(result, state);
		}
		return result;
	}

	public static List<BakedQuadData> modifyItems(List<BakedQuadData> quads, Mob e, CachedBlockState b, BlockPos pos,
			Direction targetFace, RenderType3 id, long rand, RenderContext ctx) {
		if (targetFace != null) {
			if (ctx.isSpecialBlock()) {
				CachedBlockState adjacent = e.getBlockStateAt(pos.relative(targetFace));
				if (LeafModels.canApply(adjacent, b)) {
					// A face that rests against a qualifying neighbour produces no quads, and the
					// shared immutable empty list is returned.
					return EMPTY;
				}
			}

			if (!ctx.isUvRemappedList(quads) && Feature2.shouldMerge()) {
				quads = FaceQuadProvider.getFaceQuads(e, b, pos, targetFace, quads);
			}
		}

		// The context's reusable list is cleared and refilled, so the next call overwrites the
		// list returned here.
		List<BakedQuadData> out = ctx.getPendingItems();
		out.clear();

		for (int i = 0; i < quads.size(); i++) {
			BakedQuadData quad = quads.get(i);

			BakedQuadData[] mod = modifyItem(quad, e, b, pos, targetFace, rand, ctx);
			// Fast path: a single quad that came back unchanged and unlinked returns the caller's
			// own list untouched.
			if (i == 0 && quads.size() == 1 && mod.length == 1 && mod[0] == quad && quad.getLinkedQuad() == null) {
				return quads;
			}
			for (int j = 0; j < mod.length; j++) {

				BakedQuadData newQuad = mod[j];
				out.add(newQuad);
				if (newQuad.getLinkedQuad() != null) {
					ctx.getCache(orDefault(id)).add(newQuad.getLinkedQuad(), b);
					ctx.setDirty(true);
				}
			}
		}
		return out;
	}

	private static RenderType3 orDefault(RenderType3 id) {
		// null and BASE both map to the FALLBACK cache.
		if (id == null || id == GlyphIds.BASE) {
			id = GlyphIds.FALLBACK;
		}
		return id;
	}

	private static BakedQuadData[] modifyItem(BakedQuadData quad, Mob e, CachedBlockState b, BlockPos pos, Direction targetFace, long rand, RenderContext ctx) {
		if (ctx.isUvRemappedQuad(quad)) {
			return ctx.toSingleArray(quad);
		}

		final BakedQuadData testOrigQuad = quad;
		if (Feature2.shouldDedup()) {
			BakedQuadData[] merge = QuadConnector.getConnectedQuads(e, b, pos, quad, ctx);
			if (merge.length != 1 || merge[0] != quad) {
				return merge;
			}
		}

		if (Feature2.shouldSimplify()) {
			quad = QuadVariants.getVariant(pos, quad);

			if (quad != testOrigQuad) {
				return ctx.toSingleArray(quad);
			}
		}

		return ctx.toSingleArray(quad);
	}
}
