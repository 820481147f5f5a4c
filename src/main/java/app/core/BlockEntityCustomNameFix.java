/*
 * Schema data fix that, on every block entity, passes the remainder data through
 * CustomNameComponentFix.fixCustomName unless the entity's id is minecraft:command_block.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;

import java.util.Objects;
import java.util.Optional;

public class BlockEntityCustomNameFix extends DataFix {
	public BlockEntityCustomNameFix(Schema schema, boolean changesType) {
		super(schema, changesType);
	}

	public TypeRewriteRule makeRule() {
		Type<?> type = this.getInputSchema().getType(TypeReferences.BLOCK_ENTITY);
		OpticFinder<String> opticfinder = DSL.fieldFinder("id", NamespacedSchema.getNamespacedStringType());
		return this.fixTypeEverywhereTyped("BlockEntityCustomNameToComponentFix", type, (typed) -> {
			return typed.update(DSL.remainderFinder(), (dynamic) -> {
				// The id is read from the typed value, since the finder targets the id field. A
				// missing id does not match, so that entity's name is still converted.
				Optional<String> optional = typed.getOptional(opticfinder);
				// Command blocks keep their custom name untouched
				return optional.isPresent() && Objects.equals(optional.get(), "minecraft:command_block") ? dynamic : CustomNameComponentFix.fixCustomName(dynamic);
			});
		});
	}
}
