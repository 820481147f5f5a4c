/*
 * Map codec that adds no fields of its own. On decode it fetches the registry named by key from
 * the ops, so it only succeeds when decoding goes through RegistryReadOps.
 */
package app.core;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.stream.Stream;

public final class RegistryLookupCodec<E> extends MapCodec<Registries<E>>
{
	private final ResourceKey<? extends Registries<E>> key;

	public static <E> RegistryLookupCodec<E> create(ResourceKey<? extends Registries<E>> key)
	{
		return new RegistryLookupCodec<>(key);
	}

	public static <E> RegistryLookupCodec<E> lookup(ResourceKey<? extends Registries<E>> key)
	{
		return create(key);
	}

	private RegistryLookupCodec(ResourceKey<? extends Registries<E>> key)
	{
		this.key = key;
	}

	@Override
	public <T> RecordBuilder<T> encode(Registries<E> input, DynamicOps<T> ops, RecordBuilder<T> prefix)
	{
		return prefix;
	}

	@Override
	public <T> DataResult<Registries<E>> decode(DynamicOps<T> ops, MapLike<T> input)
	{
		// Any other ops gives an error result rather than throwing.
		return ops instanceof RegistryReadOps ? ((RegistryReadOps) ops).registry(this.key) :
				DataResult.error("Not a registry ops");
	}

	@Override
	public String toString()
	{
		return "RegistryLookupCodec[" + this.key + "]";
	}

	@Override
	public <T> Stream<T> keys(DynamicOps<T> ops)
	{
		// Reports no keys, which matches encode writing no fields.
		return Stream.empty();
	}
}
