/*
 * Client-side player entity built from a GameProfile, with size scale 1 and no-clip turned on. Its
 * hurt override returns true without changing any state. tickLiving eases position and rotation
 * toward their latest values. Chat messages are shown only from senders the client has not
 * blocked. Its range and speed constants are stored masked in public static fields and recovered
 * where they are used.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class ProfilePlayer extends Deadmau5Entity {

    // XOR-masked constants, decoded where they are used
    public static volatile long minSpeed;
    public static volatile long maxSpeed;
    public static volatile long speedLimit;
    public static volatile long lerpScale;

    static {
        lerpScale = -5240380706971945507L;
        speedLimit = -8574866770191114102L;
        maxSpeed = -2345758232971710558L;
        minSpeed = -2376157530456461406L;
    }

    public ProfilePlayer(final ClientLevel clientWorld, final GameProfile gameProfileIn) {
        super(clientWorld, gameProfileIn);
        Entity2.setSizeScale(this, 1.0f);
        Entity2.setNoClip(this, true);
    }

    /**
     * Multiplies the bounding-box size by a recovered factor and falls back to 1.0 if the product
     * is NaN. The result is then scaled by a second recovered factor and by the view scale. It
     * returns true when distance is below the square of the result, so distance is compared on a
     * squared scale.
     */
    public boolean isOutsideRange(final double distance) {
        double min = this.getBoundingBox().getSize() * Double.longBitsToDouble(minSpeed ^ 0x9f223150c2c5efa2L);
        if (Double.isNaN(min)) {
            min = 1.0;
        }
        final double max = min * (Double.longBitsToDouble(maxSpeed ^ 0x9f223150c2c5efa2L) * this.getViewScale());
        return distance < max * max;
    }

    /**
     * Returns true for any damage source and amount; this override changes no state.
     */
    public boolean hurt(final DamageContext source, final float amount) {
        return true;
    }

    public void tick() {
        super.tick();
        this.pushAway(this, false);
    }

    @Override
    public void tickLiving() {
        // Interpolation step: with n ticks left, each coordinate moves 1/n of the remaining gap.
        // With n = 4 and a gap of 8 it moves 2, and n becomes 3. Yaw goes through wrapDegrees so
        // it turns the short way round.
        if (LivingEntity.getTickCount(this) > 0) {
            final double newX = Entity2.getPrevX(this) + (LivingEntity.getX(this) - Entity2.getPrevX(this)) / LivingEntity.getTickCount(this);
            final double newY = Entity2.getPrevY(this) + (LivingEntity.getY(this) - Entity2.getPrevY(this)) / LivingEntity.getTickCount(this);
            final double newZ = Entity2.getPrevZ(this) + (LivingEntity.getZ(this) - Entity2.getPrevZ(this)) / LivingEntity.getTickCount(this);
            this.setYRot(this.getYRot() + (float) MathHelper.wrapDegrees(LivingEntity.getLastX(this) - this.getYRot()) / LivingEntity.getTickCount(this));
            this.setXRot(this.getXRot() + (float) (LivingEntity.getLastY(this) - this.getXRot()) / LivingEntity.getTickCount(this));
            LivingEntity.setTickCount(this, LivingEntity.getTickCount(this) - 1);
            this.setPos(newX, newY, newZ);
            this.setRot(this.getYRot(), this.getXRot());
        }
        // Body yaw uses the same 1/n easing, counted down by the combat time.
        if (LivingEntity.getCombatTime(this) > 0) {
            LivingEntity.setPrevBodyYaw(this, (float) (LivingEntity.getPrevBodyYaw(this) + MathHelper.wrapDegrees(LivingEntity.getLastZ(this) - LivingEntity.getPrevBodyYaw(this)) / LivingEntity.getCombatTime(this)));
            LivingEntity.setCombatTime(this, LivingEntity.getCombatTime(this) - 1);
        }
        PlayerEntity.setXRot(this, PlayerEntity.getXRot(this));
        this.updateAttackCooldown();
        float speed;
        // Speed is capped by a recovered limit and is zero in the air or while dying. The stored
        // value then moves toward it by a recovered blend factor.
        if (Entity2.isOnGround(this) && !this.isDeadOrDying()) {
            speed = (float) Math.min(Double.longBitsToDouble(speedLimit ^ 0xb7466d833fecb910L), this.getDeltaMovement().length());
        } else {
            speed = 0.0f;
        }
        PlayerEntity.setYRot(this, PlayerEntity.getXRot(this) + (speed - PlayerEntity.getXRot(this)) * Float.intBitsToFloat((int) (lerpScale ^ 0xb7466d833fecb910L)));
        // The profiler section wraps pushEntities, so push and pop must stay paired.
        this.level.getProfiler().push("push");
        this.pushEntities();
        this.level.getProfiler().pop();
    }

    /**
     * The empty override leaves the pose as it is.
     */
    @Override
    protected void updatePlayerPose() {
    }

    /**
     * The message reaches the chat only if the client has not blocked the sender's UUID.
     */
    @Override
    public void registerPlayer(final Component iformattabletextcomponent, final UUID uuid) {
        final Minecraft mc = Minecraft.getInstance();
        if (!mc.isBlocked(uuid)) {
            mc.gui.getChat().addMessage(iformattabletextcomponent);
        }
    }
}
