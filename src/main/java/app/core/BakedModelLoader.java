/*
 * Declares a loader contract for models. It reports model locations, lists the materials to bake
 * given a loader lookup and string pairs, and bakes one location into a nullable BlockDropSource.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.util.Collection;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

public interface BakedModelLoader {
	Collection<ResourceLocation> getModelLocations();

	Collection<Material> getModelsToBake(Function<ResourceLocation, BakedModelLoader> loaderGetter,
			Set<Pair<String, String>> pairs);

	@Nullable
	BlockDropSource bakeModel(RenderChunkData renderChunkData, Function<Material, BakedQuad> materialGetter,
			Flaggable flaggable, ResourceLocation location);
}
