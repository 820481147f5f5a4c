// Stand-in for the base game's frost walker enchantment (freezes water under a walking entity; plain: does nothing).
package app.core;

public class FrostWalkerEnchantment {
    public static void onEntityMoved(LivingEntity entity, Level level, BlockPos pos, int enchantmentLevel) {
    }
}
