// Stand-in for the base game's block predicate types (PredicateType under the name its callers use; its constants are PredicateType's) (host class, not rebuilt): a type is the codec of one kind, registered in Registries.PREDICATE_TYPES under its name.
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public interface BlockPredicateType<P> extends PredicateType<P> {
}
