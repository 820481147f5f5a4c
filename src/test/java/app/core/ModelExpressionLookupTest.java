package app.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The graphics add-on's model-expression names: registered parameters resolve, others do not. */
class ModelExpressionLookupTest {
    @Test
    void registeredParametersResolveThroughTheKeyedResolver() {
        BlockLookup.register("test_is_wet", () -> true);
        ItemLookup.register("test_limb_angle", () -> 0.25D);
        KeyedLookupProvider resolver = new KeyedLookupProvider();

        Lookup wet = resolver.resolve("test_is_wet");
        assertTrue(wet instanceof BlockLookup);
        assertEquals(DataType.BOOL, wet.getType());
        assertTrue(((BlockLookup) wet).evaluate());

        Lookup angle = resolver.resolve("test_limb_angle");
        assertEquals(DataType.FLOAT, angle.getType());
        assertEquals(0.25F, ((ItemLookup) angle).getFloat());

        assertNull(resolver.resolve("test_unknown_name"));
    }
}
