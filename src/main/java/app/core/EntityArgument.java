/*
 * Command argument that reads a namespaced id and accepts it only if the entity type registry
 * holds it and that type can be serialized. Otherwise it throws the entity-not-found error with
 * the id. Parsing and later lookup from a command context both go through this one check.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.Arrays;
import java.util.Collection;

public class EntityArgument implements ArgumentType<ResourceLocation> {
	private static final Collection<String> EXAMPLES = Arrays.asList("minecraft:pig", "cow");
	public static final DynamicCommandExceptionType ENTITY_NOT_FOUND = new DynamicCommandExceptionType(
		id -> new TranslatableText("entity.notFound", new Object[]{id})
	);

	public static EntityArgument create() {
		return new EntityArgument();
	}

	public static ResourceLocation getEntity(CommandContext<CommandSource> context, String name) throws CommandSyntaxException {
		return validateEntity(context.getArgument(name, ResourceLocation.class));
	}

	private static ResourceLocation validateEntity(ResourceLocation id) throws CommandSyntaxException {
		// The found type is thrown away, because the lookup only decides whether to throw. The
		// original id is returned unchanged.
		Registries.ENTITY_TYPE.getOptional(id).filter(type -> type.canSerialize()).orElseThrow(() -> ENTITY_NOT_FOUND.create(id));
		return id;
	}

	@Override
	public ResourceLocation parse(StringReader stringReader) throws CommandSyntaxException {
		return validateEntity(ResourceLocation.read(stringReader));
	}

	public Collection<String> getExamples() {
		return EXAMPLES;
	}
}
