// Stand-in for the base game's loot function that thins drops by explosion, with its enchantment-bonus condition (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ExplosionDecay {
    public static ExplosionDecay a_4() {
        return new ExplosionDecay();
    }

    public static class EnchantedCondition {
        public final List<Object> enchantments = new ArrayList<>();

        public EnchantedCondition a(Object enchantment) {
            this.enchantments.add(enchantment);
            return this;
        }
    }
}
