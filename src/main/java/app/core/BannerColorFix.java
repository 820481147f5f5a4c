/*
 * Upgrades stored banner block entities by rewriting their colour numbers. The fix name and the
 * block entity id are passed to NamedChoiceDataFix, and fixChoice hands each matching entry's
 * untyped data to invertBannerColors.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

public class BannerColorFix extends NamedChoiceDataFix {
    public BannerColorFix(Schema schema, boolean bl) {
        super(schema, bl, "BlockEntityBannerColorFix", TypeReferences.BLOCK_ENTITY, "minecraft:banner");
    }

    // Replaces the base colour and each pattern colour with 15 minus its value.
    public Dynamic<?> invertBannerColors(Dynamic<?> dynamic) {
        // Non-numeric colours read as 0 and so become 15, and 14 becomes 1. When Patterns is not a
        // list, asStreamOpt fails and the original value is kept.
        return dynamic.update("Base", base -> base.createInt(15 - base.asInt(0))).update("Patterns", patterns -> DataFixUtils.orElse(patterns.asStreamOpt().map(stream -> stream.map(pattern -> pattern.update("Color", color -> color.createInt(15 - color.asInt(0))))).map(patterns::createList).result(), patterns));
    }

    @Override
    protected Typed<?> fixChoice(Typed<?> typed) {
        // remainderFinder exposes the part of the entry the type system does not model, which is
        // where Base and Patterns are found.
        return typed.update(DSL.remainderFinder(), this::invertBannerColors);
    }
}
