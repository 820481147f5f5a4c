/*
 * Draws a beam for a gateway block entity while it is active or charging, then lets the parent
 * renderer draw the rest. The beam's height follows a sine of progress. When active it uses charge
 * progress scaled by the level's max build height, coloured magenta. When charging it uses spin
 * progress and a fixed distance, coloured purple. The static block derives the bit fields from the
 * seed fields, and each use decodes them again with a second constant.
 */
package app.core;

public class EndGatewayRenderer extends BlockEntityRenderer2<BlockEntityBase> {
    private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("textures/entity/end_gateway_beam.png");
    public static volatile long defaultDistanceBits;
    public static volatile long progressScaleBits;
    public static volatile long beamRadiusBits;
    public static volatile long glowRadiusBits;
    public static volatile long glowRadiusSeed;
    public static volatile long beamRadiusSeed;
    public static volatile long progressScaleSeed;
    public static volatile long defaultDistanceSeed = -5967237417577316908L;

    static {
        progressScaleSeed = -1335003724779916785L;
        beamRadiusSeed = -1335003726754356146L;
        glowRadiusSeed = -1335003726757146905L;
        glowRadiusBits = glowRadiusSeed ^ 0x4026b320c04c10ceL;
        beamRadiusBits = beamRadiusSeed ^ 0x4026b320c04c10ceL;
        progressScaleBits = progressScaleSeed ^ 0x4026b320c04c10ceL;
        defaultDistanceBits = defaultDistanceSeed ^ 0x4026b320c04c10ceL;
    }

    public EndGatewayRenderer(ContextFactory.RenderContext cpf) {
        super(cpf);
    }

    @Override
    public void render(BlockEntityBase tileEntity, float partialTicks, PoseStack poseStack, GoalController buffer, int light, int overlay) {
        // When the entity is neither active nor charging, only the parent render runs.
        if (tileEntity.isActive() || tileEntity.isCharging()) {
            float progress = tileEntity.isActive() ? tileEntity.getChargeProgress(partialTicks) : tileEntity.getSpinProgress(partialTicks);
            double distance = tileEntity.isActive() ? (double) tileEntity.getLevel().getMaxBuildHeight() : Double.longBitsToDouble(defaultDistanceBits ^ 0xad5fae0ffaae6d1aL);
            float wave = MathHelper.sin(progress * Float.intBitsToFloat((int) (progressScaleBits ^ 0xad5fae0ffaae6d1aL)));
            // wave lies between -1 and 1, so height can be negative. For example, wave 0.5 and
            // distance 200 give height 100: the beam starts at -100 and spans 200.
            int height = MathHelper.floor(wave * distance);
            float[] colors = tileEntity.isActive() ? DyeColor.MAGENTA.getColorComponents() : DyeColor.PURPLE.getColorComponents();
            long gameTime = tileEntity.getLevel().getGameTime();
            BeaconBeamRenderer.renderBeam(poseStack, buffer, BEAM_TEXTURE, partialTicks, wave, gameTime, -height, height * 2, colors,
                    Float.intBitsToFloat((int) (beamRadiusBits ^ 0xad5fae0ffaae6d1aL)),
                    Float.intBitsToFloat((int) (glowRadiusBits ^ 0xad5fae0ffaae6d1aL)));
        }

        // The parent render runs after the beam in every case.
        super.render(tileEntity, partialTicks, poseStack, buffer, light, overlay);
    }

    @Override
    protected float getRenderOffset() {
        return 1.0F;
    }

    @Override
    protected float getBeamOffset() {
        return 0.0F;
    }

    @Override
    protected RenderType3 getRenderType() {
        return RenderType3.endGateway();
    }

    @Override
    public int getRenderDistance() {
        return 256;
    }
}
