/*
 * Data fix for zombie villager entity entries that fills in a missing Xp value from the villager
 * level.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.Typed;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

public class ZombieVillagerXpFixer extends NamedChoiceDataFix {

    public ZombieVillagerXpFixer(final Schema schema, final boolean changesType) {
        super(schema, changesType, "Zombie Villager XP rebuild", TypeReferences.ENTITY, "minecraft:zombie_villager");
    }

    @Override
    protected Typed<?> fixChoice(final Typed<?> typed) {
        return typed.update(DSL.remainderFinder(), (dynamic) -> {
            // A numeric Xp is kept as it is. Otherwise Xp is set to getXpFloor of the VillagerData
            // level, which defaults to 1 when it can't be read.
            return dynamic.get("Xp").asNumber().result().<Dynamic<?>>map((xp) ->  dynamic).orElseGet(() ->  dynamic.set("Xp", dynamic.createInt(VillagerData.getXpFloor(dynamic.get("VillagerData").get("level").asInt(1)))));
        });
    }

}
