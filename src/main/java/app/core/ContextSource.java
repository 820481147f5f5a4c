/*
 * Contract for resolving a nullable Tag from a LootContext, with its parameter types and resolver.
 */
package app.core;

import java.util.Set;

import javax.annotation.Nullable;

public interface ContextSource {
	@Nullable
	Tag lookup(LootContext context);

	Set<LootContextParam<?>> getTypes();

	ZoglinRenderer getResolver();
}
