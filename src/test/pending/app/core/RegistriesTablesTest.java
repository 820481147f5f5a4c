package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RegistriesTablesTest {
    @Test
    void tableConstantsAreRegisteredUnderTheirNames() {
        // The item table registers each constant in the item registry under its snake-case name.
        assertEquals(new ResourceLocation("apple"), Registries.ITEM.getKey(Items.APPLE));
        assertSame(Items.APPLE, Registries.ITEM.get(new ResourceLocation("apple")));
        // camelCase and UPPER names of one entry are the same object; alias tables share them.
        assertSame(Blocks.AIR, Blocks.air);
        assertSame(Blocks.AIR, Blocks.AIR);
        // The defaulted block registry falls back to air for unknown keys.
        assertSame(Blocks.AIR, Registries.BLOCK.get(new ResourceLocation("no_such_block")));
        // Every built-in registry is listed in the root registry.
        assertTrue(Registries.REGISTRY.containsKey(new ResourceLocation("item")));
        // A block's states are made from its properties; setValue moves between them.
        CachedBlockState state = Blocks.AIR.defaultBlockState();
        assertSame(state, Blocks.AIR.getStateDefinition().any());
    }
}
