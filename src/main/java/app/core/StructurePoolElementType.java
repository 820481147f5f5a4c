/*
 * Each constant is registered under its name in the pool-element-type registry when the interface
 * is first initialised. codec() gives the codec used to serialise elements of that kind.
 */
package app.core;

import com.mojang.serialization.Codec;

/**
 * Registered types of structure pool elements, each with its codec.
 */
public interface StructurePoolElementType<P extends PoolElement> {

    StructurePoolElementType<SinglePoolElement> SINGLE = register("single_pool_element", SinglePoolElement.CODEC);
    StructurePoolElementType<ListPoolElement> LIST = register("list_pool_element", ListPoolElement.CODEC);
    StructurePoolElementType<FeaturePoolElement> FEATURE = register("feature_pool_element", FeaturePoolElement.CODEC);
    StructurePoolElementType<EmptyPoolElement> EMPTY = register("empty_pool_element", EmptyPoolElement.CODEC);
    StructurePoolElementType<LegacySingleSurface> LEGACY = register("legacy_single_pool_element", LegacySingleSurface.CODEC);

    Codec<P> codec();

    /**
     * Supplies the codec through a lambda, so the registered entry returns the same codec instance
     * on every call.
     */
    static <P extends PoolElement> StructurePoolElementType<P> register(String name, Codec<P> codec) {
        return Registries.register(Registries.POOL_ELEMENT_TYPE, name, () -> {
            return codec;
        });
    }
}
