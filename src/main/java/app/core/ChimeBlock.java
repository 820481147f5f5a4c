/*
 * Adds a potion-style tooltip to the item and, on use, passes the lingering potion throw sound at
 * the player's position before deferring to the parent use logic.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class ChimeBlock extends TileFeature {
    /**
     * Each field becomes a float by XORing it with a fixed mask, keeping the low 32 bits and
     * reading them with Float.intBitsToFloat. soundRadius uses a different mask from the other
     * three.
     */
    public static volatile long pitchOffset = 3281742341302118419L;
    public static volatile long pitchBase = 3281742341276952595L;
    public static volatile long volume = 3281742341306000606L;
    public static volatile long soundRadius = -1046884828511927482L;

    public ChimeBlock(Item.Properties2 properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        PotionUtils.addPotionTooltip(stack, tooltip, Float.intBitsToFloat((int) (soundRadius ^ 0xf178b7cbb54d0346L)));
    }

    @Override
    public ActionResult<ItemStack> use(Level world, PlayerEntity playerIn, Hand handIn) {
        // Pitch is pitchBase divided by (a random value in [0, 1) times pitchBase, plus
        // pitchOffset), so it varies with each use.
        world.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), SoundEvents.LINGERING_POTION_THROW, SoundSource.NEUTRAL,
                Float.intBitsToFloat((int) (volume ^ 0x2d8b17459ee724deL)),
                Float.intBitsToFloat((int) (pitchBase ^ 0x2d8b17459ee724deL)) /
                        (world.getRandom().nextFloat() * Float.intBitsToFloat((int) (pitchBase ^ 0x2d8b17459ee724deL))
                                + Float.intBitsToFloat((int) (pitchOffset ^ 0x2d8b17459ee724deL))));

        return super.use(world, playerIn, handIn);
    }
}
