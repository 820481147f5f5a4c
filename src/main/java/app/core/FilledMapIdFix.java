/*
 * Data fix applied to every item stack. For items whose id is "minecraft:filled_map", it copies
 * the stack's top-level Damage value into tag.map, creating the tag when it is absent; all other
 * stacks pass through unchanged.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.Objects;
import java.util.Optional;

public class FilledMapIdFix extends DataFix {
    public FilledMapIdFix(Schema outputSchema, boolean changesType) {
        super(outputSchema, changesType);
    }

    public TypeRewriteRule makeRule() {
        Type<?> typeItemStack = this.getInputSchema().getType(TypeReferences.ITEM_STACK);
        // Finds the stack's "id" field as a namespaced item name, giving a pair whose second
        // element is the id string.
        OpticFinder<Pair<String, String>> optionFinderItemName = DSL.fieldFinder("id", DSL.named(TypeReferences.ITEM_NAME.typeName(), NamespacedSchema.getNamespacedStringType()));
        OpticFinder<?> optionFinderTag = typeItemStack.findField("tag");
        return this.fixTypeEverywhereTyped("ItemInstanceMapIdFix", typeItemStack, (modItemStack) -> {
            Optional<Pair<String, String>> optionItemName = modItemStack.getOptional(optionFinderItemName);
            // Stacks with no id or any other id are returned as they are.
            if (optionItemName.isPresent() && Objects.equals(optionItemName.get().getSecond(), "minecraft:filled_map")) {
                Dynamic<?> modItemNameTag = modItemStack.get(DSL.remainderFinder());
                // getOrCreateTyped gives stacks without a tag an empty one, so map can always be
                // written.
                Typed<?> modItemStackDamage = modItemStack.getOrCreateTyped(optionFinderTag);
                Dynamic<?> dynamicItemStackDamage = modItemStackDamage.get(DSL.remainderFinder());
                // A missing or non-numeric Damage falls back to 0, so such maps get map 0. Damage
                // itself is left in place.
                dynamicItemStackDamage = dynamicItemStackDamage.set("map", dynamicItemStackDamage.createInt(modItemNameTag.get("Damage").asInt(0)));
                return modItemStack.set(optionFinderTag, modItemStackDamage.set(DSL.remainderFinder(), dynamicItemStackDamage));
            } else {
                return modItemStack;
            }
        });
    }
}
