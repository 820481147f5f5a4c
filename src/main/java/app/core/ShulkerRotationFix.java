/*
 * Data fix for shulker entities that rewrites the stored Rotation list by subtracting a constant
 * from its first element. Other elements and other entity types are left unchanged. fixChoice
 * applies fixRotation to the remainder of each shulker's typed data.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.List;

public class ShulkerRotationFix extends NamedChoiceDataFix {
    public static volatile long xorKeyB;

    static {
        xorKeyA = 3201124239752863037L;
        xorKeyB = -3249776972491725993L;
    }

    public static volatile long xorKeyA;

    public ShulkerRotationFix(Schema outputSchema) {
        super(outputSchema, false, "EntityShulkerRotationFix", TypeReferences.ENTITY, "minecraft:shulker");
    }

    public Dynamic<?> fixRotation(Dynamic<?> dynamic) {
        // the double constants are stored xor-masked with the volatile keys
        List<Double> rotation = dynamic.get("Rotation").asList((dynamicx) -> dynamicx.asDouble(Double.longBitsToDouble(xorKeyA ^ 0x6c0a2d89285c9d3dL)));
        // An absent or empty Rotation yields an empty list, and the data is returned unchanged.
        // Elements that are not numbers read as the default value.
        if (!rotation.isEmpty()) {
            rotation.set(0, (Double)rotation.get(0) - Double.longBitsToDouble(xorKeyB ^ 0x9280f90fc362e357L));
            // The whole list is written back, so any element that was not a number now holds the
            // default.
            return dynamic.set("Rotation", dynamic.createList(rotation.stream().map(dynamic::createDouble)));
        } else {
            return dynamic;
        }
    }

    @Override
    protected Typed<?> fixChoice(Typed<?> inputType) {
        return inputType.update(DSL.remainderFinder(), this::fixRotation);
    }
}
