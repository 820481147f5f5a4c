package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Blocks met in the world: an axe's use on a block, and where a ray strikes a block's shape. */
class WorldRulesMendsTest {
    @Test
    void anAxeScrapingTheWaxOffPlaysTheWaxOffSound() {
        List<IdentifierHolder> sounds = new ArrayList<>();
        BlockPos pos = new BlockPos(0, 64, 0);
        // The stand-in's chunks hold no blocks: this level holds the one block the axe is used on.
        CachedBlockState[] block = {Blocks.waxedCopperBlock.defaultBlockState()};
        ClientLevel level = new ClientLevel() {
            @Override
            public CachedBlockState getBlockState(BlockPos at) {
                return at.equals(pos) ? block[0] : super.getBlockState(at);
            }

            @Override
            public boolean setBlock(BlockPos at, CachedBlockState state, int flags) {
                block[0] = state;
                return true;
            }

            @Override
            public void playSound(PlayerEntity player, double x, double y, double z, IdentifierHolder sound, SoundSource source, float volume, float pitch) {
                sounds.add(sound);
            }
        };
        Tier tier = new Tier() {
            public float getSpeed() { return 6.0F; }
            public float getAttackDamageBonus() { return 2.0F; }
            public int getLevel() { return 2; }
        };
        AxeItem axe = new AxeItem(tier, 6.0F, -3.1F, new Item.Properties2());
        BlockClipContext hit = new BlockClipContext(new Vec32(0.5D, 65.0D, 0.5D), Direction.UP, pos, false);

        assertNotEquals(InteractionResult.PASS, axe.useOn(new WorldRenderContext(level, null, Hand.MAIN_HAND, new ItemStack(axe), hit)));
        assertTrue(level.getBlockState(pos).is(Blocks.copperBlock));
        assertEquals(List.of(SoundEvents.AXE_WAX_OFF), sounds);
    }

    @Test
    void aShallowRayOntoTheTopOfABlockReportsTheTopFace() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // Falls 0.4 over 3 blocks and crosses the top (y 65) at x 0.25, inside the block's column.
        BlockClipContext hit = Block2.box(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D).clip(new Vec32(-2.0D, 65.3D, 0.5D), new Vec32(1.0D, 64.9D, 0.5D), pos);
        assertNotNull(hit);
        assertEquals(Direction.UP, hit.getDirection());
        assertEquals(65.0D, hit.getLocation().y, 1.0E-6D);
    }
}
