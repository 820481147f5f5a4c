package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.templates.TypeTemplate;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Extends a data-fixer schema to type a player record: an optional RootVehicle holding an Entity,
 * plus Inventory and EnderItems lists of item stacks.
 */
public class PlayerSchema extends Schema
{

    public PlayerSchema(int i, Schema schema)
    {
        super(i, schema);
    }

    @Override
    public void registerTypes(Schema schema, Map<String, Supplier<TypeTemplate>> map, Map<String, Supplier<TypeTemplate>> map1)
    {
        super.registerTypes(schema, map, map1);
        schema.registerType(false, TypeReferences.PLAYER, () -> {
            return DSL.optionalFields("RootVehicle", DSL.optionalFields("Entity", TypeReferences.ENTITY.in(schema)), "Inventory", DSL.list(TypeReferences.ITEM_STACK.in(schema)), "EnderItems", DSL.list(TypeReferences.ITEM_STACK.in(schema)));
        });
        // Entities are registered as recursive because Passengers is itself a list of entities,
        // alongside the shared entity extras.
        schema.registerType(true, TypeReferences.ENTITY, () -> {
            return DSL.optionalFields("Passengers", DSL.list(TypeReferences.ENTITY.in(schema)), TypeReferences.ENTITY_EXTRAS.in(schema));
        });
    }
}
