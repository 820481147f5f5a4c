/*
 * Draws a primed TNT entity as a block that swells and flashes as its fuse runs out, using the
 * minecart renderer's hook for drawing contents. renderMinecartContents scales the pose stack by
 * an amount that grows as the fuse shrinks, then hands the block to renderWithFlash.
 * renderWithFlash picks a white or plain overlay and, when Feature2 is active, sets a colour
 * overlay around the block draw and clears it afterwards.
 */
package app.core;

public class CreeperRenderer3 extends MinecartRenderer<PrimedTnt> {
    
    public static volatile long durationKey;
    
    public static volatile long scaleKey;
    
    public static volatile long keyC = 1667053024685121818L;

    static {
        scaleKey = -5197053922071917843L;
        durationKey = -5197053921811246217L;
    }

    public CreeperRenderer3(ProcessorFactory.ProcessorContext context) {
        super(context, Blocks.TNT_MINECART);
    }

    @Override
    protected void renderMinecartContents(PrimedTnt entity, float partialTick, CachedBlockState block, PoseStack matrix, GoalController renderer, int light) {
        int fuseTime = entity.getFuse();
        // Scaling starts only once the remaining fuse, interpolated by partialTick, drops below
        // the threshold taken from durationKey. A fuse below zero skips scaling entirely.
        if (fuseTime > -1 && (float) fuseTime - partialTick + 1.0F < Float.intBitsToFloat((int)(durationKey ^ 0xb7e05afe06c3d377L))) {
            float intensity = 1.0F - ((float) fuseTime - partialTick + 1.0F) / Float.intBitsToFloat((int)(durationKey ^ 0xb7e05afe06c3d377L));
            intensity = MathHelper.clamp(intensity, 0.0F, 1.0F);
            // Raising intensity to the fourth power keeps the swell slight until the very end:
            // intensity 0.5 applies only 0.0625 of the scaleKey factor, while intensity 1 applies
            // all of it.
            float squared = intensity * intensity;
            float scale = 1.0F + squared * squared * Float.intBitsToFloat((int)(scaleKey ^ 0xb7e05afe06c3d377L));
            matrix.scale(scale, scale, scale);
        }

        // The flash turns on and off every five ticks: fuse 0 to 4 flashes, 5 to 9 does not, and
        // 10 to 14 flashes again.
        renderWithFlash(block, matrix, renderer, light, fuseTime > -1 && fuseTime / 5 % 2 == 0);
    }

    public static void renderWithFlash(CachedBlockState block, PoseStack matrix, GoalController source, int light, boolean flash) {
        int overlay;
        if (flash) {
            overlay = DamageOverlay.packUV(DamageOverlay.scaleToPixels(1.0F), 10);
        } else {
            overlay = DamageOverlay.OVERLAY_VALUE;
        }

        if (Feature2.isActive() && flash) {
            GameSettings.setColorOverlay(1.0F, 1.0F, 1.0F, Float.intBitsToFloat((int)(keyC ^ 0x17228fe48118e11aL)));
        }

        Minecraft.getInstance().getBlockRenderer().renderItem(block, matrix, source, light, overlay);
        // Resetting to all zeros after the draw keeps the tint from leaking into later draws. The
        // reset runs whenever Feature2 is active, even if no tint was set.
        if (Feature2.isActive()) {
            GameSettings.setColorOverlay(0.0F, 0.0F, 0.0F, 0.0F);
        }

    }
}
