package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Macro resolution of the shader options: chains, "defined_" tests, and an unknown value. */
class MacroResolverTest {
   @Test
   void resolvesChainsDefinedTestsAndUnknownValues() {
      Map<String, String> macros = new HashMap<>();
      macros.put("QUALITY", "HIGH");
      macros.put("HIGH", "3");
      macros.put("LOOP", "LOOP");
      MacroResolver resolver = new MacroResolver(macros);

      assertEquals(3.0F, ((FloatHolder) resolver.lookupByName("QUALITY")).getFloat());
      assertEquals(7.0F, ((FloatHolder) resolver.lookupByName("7")).getFloat());
      assertTrue(((PredicateWrapper) resolver.lookupByName("defined_HIGH")).evaluate());
      assertFalse(((PredicateWrapper) resolver.lookupByName("defined_LOW")).evaluate());
      // A harmless mistake: a macro that names itself, or no number at all, gives 0 (and a warning).
      assertEquals(0.0F, ((FloatHolder) resolver.lookupByName("LOOP")).getFloat());
      assertEquals(0.0F, ((FloatHolder) resolver.lookupByName("UNKNOWN")).getFloat());
      assertEquals("#define HIGH 3", new MacroDefinition("HIGH", "3").toDefineString());
   }
}
