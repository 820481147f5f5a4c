/*
 * A particle moves from the center of a transit's origin block toward its located destination over
 * its lifetime. It is drawn as two textured quads that share a yaw and a wobble. tick moves the
 * position by age over maxAge, saves the old yaw and aims the new yaw at the destination. render
 * smooths the yaw between ticks and passes two rotation builders to renderQuads, which places four
 * corners relative to the camera. Provider builds the particle from a VibrationInstruction and
 * uses its arrival ticks as the lifetime.
 */
package app.core;

import java.util.Optional;
import java.util.function.Consumer;

public class SweepParticle extends AnimatedEntity {
    private final ItemTransit data;

    private float yaw;
    private float prevYaw;

    public SweepParticle(Level level, ItemTransit data, int ageIn) {
        super(level,
                data.getOrigin().getX() + 0.5F,
                data.getOrigin().getY() + 0.5F,
                data.getOrigin().getZ() + 0.5F,
                0, 0, 0);

        this.quadSize = 0.3F;

        this.data = data;
        this.maxAge = ageIn;
    }

    @Override
    public void render(VertexConsumer pBuffer, Camera pRenderInfo, float pPartialTicks) {
        // The wobble angle stays in -2..2 radians and follows the smoothed age, so it repeats
        // about every 2π/0.05 ≈ 126 ticks.
        final float endAngle = MathHelper.sin((age + pPartialTicks - MathHelper.TWO_PI) * 0.05F) * 2.0F;
        // Blending the previous and current yaw by the partial tick keeps the turn smooth between
        // ticks.
        final float angle = MathHelper.lerp(pPartialTicks, prevYaw, yaw);
        final float polarInitial = -1.0472F;
        final float polarEnd = 1.0472F;

        this.renderQuads(pBuffer, pRenderInfo, pPartialTicks, rot -> {
            rot.multiply(FloatVector3.UP.rotation(angle));
            rot.multiply(FloatVector3.EAST.rotation(polarInitial));
            rot.multiply(FloatVector3.UP.rotation(endAngle));
        });

        // The second quad is turned half a turn from the first and tilted by the opposite polar
        // angle, so the pair mirror each other.
        this.renderQuads(pBuffer, pRenderInfo, pPartialTicks, rot -> {
            rot.multiply(FloatVector3.UP.rotation(-MathHelper.PI + angle));
            rot.multiply(FloatVector3.EAST.rotation(polarEnd));
            rot.multiply(FloatVector3.UP.rotation(endAngle));
        });
    }

    /**
     * The setter multiplies rotations onto a zero-angle quaternion, so only its rotations apply,
     * and their order changes the result.
     */
    private void renderQuads(VertexConsumer pBuffer, Camera pRenderInfo, float pPartialTicks,
                             Consumer<Quaternion> rotationSetter) {
        final Vec32 v = pRenderInfo.getPosition();
        final float x = (float) (MathHelper.lerp(pPartialTicks, this.prevPosX, this.posX) - v.x());
        final float y = (float) (MathHelper.lerp(pPartialTicks, this.prevPosY, this.posY) - v.y());
        final float z = (float) (MathHelper.lerp(pPartialTicks, this.prevPosZ, this.posZ) - v.z());

        FloatVector3 rotationAxis = new FloatVector3(0.5F, 0.5F, 0.5F);
        rotationAxis.normalize();

        Quaternion center = new Quaternion(rotationAxis, 0.0F, true);

        rotationSetter.accept(center);

        FloatVector3 varr = new FloatVector3(-1.0F, -1.0F, 0.0F);
        varr.transform(center);


        FloatVector3[] corners = new FloatVector3[]{
                new FloatVector3(-1.0F, -1.0F, 0.0F),
                new FloatVector3(-1.0F, 1.0F, 0.0F),
                new FloatVector3(1.0F, 1.0F, 0.0F),
                new FloatVector3(1.0F, -1.0F, 0.0F)
        };
        float size = this.getScale(pPartialTicks);

        // Translation runs last so the camera-relative offset is not rotated or scaled; e.g.
        // corner (1,1,0) with no rotation, size 0.3 and offset (2,0,0) becomes (2.3,0.3,0).
        for (int i = 0; i < 4; ++i) {
            FloatVector3 vec = corners[i];
            vec.transform(center);
            vec.scale(size);
            vec.add(x, y, z);
        }

        float u0 = this.getMinU();
        float u1 = this.getMaxU();
        float v0 = this.getMinV();
        float v1 = this.getMaxV();
        int light = this.getBrightness(pPartialTicks);

        // The u coordinates run opposite to x, so corner (-1,-1) takes u1 and corner (1,1) takes
        // u0.
        pBuffer.vertex(corners[0].getX(), corners[0].getY(), corners[0].getZ())
                .uv(u1, v1).color(this.red, this.green, this.blue, this.alpha).light(light).endVertex();

        pBuffer.vertex(corners[1].getX(), corners[1].getY(), corners[1].getZ())
                .uv(u1, v0).color(this.red, this.green, this.blue, this.alpha).light(light).endVertex();

        pBuffer.vertex(corners[2].getX(), corners[2].getY(), corners[2].getZ())
                .uv(u0, v0).color(this.red, this.green, this.blue, this.alpha).light(light).endVertex();

        pBuffer.vertex(corners[3].getX(), corners[3].getY(), corners[3].getZ())
                .uv(u0, v1).color(this.red, this.green, this.blue, this.alpha).light(light).endVertex();
    }

    @Override
    public int getBrightness(float pPartialTick) {
        // Every vertex gets the fixed light value 240, whatever light the particle's position has.
        return 240;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();

        // The destination is looked up again each tick; if it cannot be found, the particle is
        // killed and its position is not updated.
        Optional<BlockPos> optional = data.getDestination().locate(world);
        if (!optional.isPresent()) {
            kill();
        } else {
            // For example, with maxAge 20 and age 5, stage is 0.25, so the particle sits a quarter
            // of the way between the two block centers.
            double stage = (double)this.age / (double)this.maxAge;
            BlockPos pos1 = data.getOrigin();
            BlockPos pos2 = optional.get();
            this.posX = MathHelper.lerp(stage, pos1.getX() + 0.5, pos2.getX() + 0.5);
            this.posY = MathHelper.lerp(stage, pos1.getY() + 0.5, pos2.getY() + 0.5);
            this.posZ = MathHelper.lerp(stage, pos1.getZ() + 0.5, pos2.getZ() + 0.5);
            this.prevYaw = this.yaw;
            // The previous yaw is saved first so render can blend it; the new yaw is the
            // horizontal angle of the offset from the destination.
            this.yaw = (float)MathHelper.atan2(this.posX - pos2.getX(), this.posZ - pos2.getZ());
        }
    }

    public static class Provider implements app.core.BlockPlacer<VibrationInstruction> {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle createParticle(VibrationInstruction typeIn, Level worldIn,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {

            // The requested spawn position and speeds are ignored; the start point and lifetime
            // come from the vibration data.
            SweepParticle particle = new SweepParticle(worldIn, typeIn.getVibration(), typeIn.getVibration().getArrivalInTicks());
            particle.loadState(this.spriteSet);
            particle.setAlpha(1.0f);
            return particle;
        }
    }
}
