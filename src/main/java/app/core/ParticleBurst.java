/*
 * Dragon phase that sprays a fan of trail particles from the head on start, and on stop steers
 * toward a ground point above a fixed origin. Once the dragon is within one block of that point,
 * it switches to the arrival phase. Its tuning numbers sit masked in static fields and are
 * unmasked by XOR wherever they are used, and pause clears the cached target.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class ParticleBurst extends AbstractEntityModifier {
  // Masked values, decoded with an XOR key where they are used.
  public static volatile long gaussianSpread;
  public static volatile long velocityXZ;
  public static volatile long offsetScale;
  public static volatile long velocityY;
  public static volatile long resetSpeed;
  public static volatile long initialSpeed;
  public static volatile long maxScale;
  public static volatile long opacity;

  /**
   * Set lazily by stop and cleared by pause, so null means the target must be computed again.
   */
  @Nullable
  private Vec32 target;

  public ParticleBurst(DragonBoss dragon) {
    super(dragon);
  }

  @Override
  public void start() {
    var flightDirection = owner.getFlyingVector(1.0F).normalize();
    // Casting the XOR result to int keeps its low 32 bits, which are then read as float bits for
    // the starting yaw turn.
    flightDirection.rotateY(Float.intBitsToFloat((int) (initialSpeed ^ 0x9f71435de61aee18L)));

    var mouthPositionX = owner.head.getX();
    var mouthPositionY = owner.head.getY(Double.longBitsToDouble(offsetScale ^ 0x9f71435de61aee18L));
    var mouthPositionZ = owner.head.getZ();

    // Each particle is pushed against the flight direction and then given the dragon's own motion,
    // so it trails behind.
    for (int i = 0; i < 8; i++) {
      Random random = owner.getRandomSource();

      // The Gaussian jitter is divided by the spread value, so a larger value packs the particles
      // tighter around the head.
      var spawnX = mouthPositionX + random.nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0x9f71435de61aee18L);
      var spawnY = mouthPositionY + random.nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0x9f71435de61aee18L);
      var spawnZ = mouthPositionZ + random.nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0x9f71435de61aee18L);

      var deltas = owner.getDeltaMovement();

      owner.level.addParticle(
          ParticleTypes.HEAD_TRAIL,
          spawnX, spawnY, spawnZ,
          -flightDirection.x * Double.longBitsToDouble(velocityXZ ^ 0x9f71435de61aee18L) + deltas.x,
          -flightDirection.y * Double.longBitsToDouble(velocityY ^ 0x9f71435de61aee18L) + deltas.y,
          -flightDirection.z * Double.longBitsToDouble(velocityXZ ^ 0x9f71435de61aee18L) + deltas.z
      );

      // Turning the direction after each spawn fans the eight particles around the vertical axis.
      flightDirection.rotateY(Float.intBitsToFloat((int) (resetSpeed ^ 0x9f71435de61aee18L)));
    }
  }

  @Override
  public void stop() {
    if (target == null) {
      target = Vec32.fromPositionOffsetXZ(owner.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockRingFeature.ORIGIN));
    }
    // A squared distance under 1.0 means within one block, and the arrival phase is reset first so
    // it starts fresh.
    if (target.squaredDistanceTo(owner.getX(), owner.getY(), owner.getZ()) < 1.0) {
      owner.getPhaseManager().getPhase(DragonPhaseType.RESET_ON_ARRIVAL).reset();
      owner.getPhaseManager().setPhase(DragonPhaseType.ON_ARRIVAL);
    }
  }

  @Override
  public float getWidth() {
    return Float.intBitsToFloat((int) (opacity ^ 0xc3f3165dd6464b97L));
  }

  @Override
  public float getHeight() {
    // Adding 1 keeps the divisor at least 1. For example, a speed of 0.5 gives 1.5, and the result
    // stays 1 unless the cap is below 1.5.
    var distanceToFlight = (float) owner.getDeltaMovement().horizontalLength() + 1.0F;
    return Math.min(distanceToFlight, Float.intBitsToFloat((int) (maxScale ^ 0x86d3c365ac559e6fL))) / distanceToFlight;
  }

  @Override
  public void pause() {
    target = null;
  }

  @Override
  @Nullable
  public Vec32 getDrop() {
    return target;
  }

  @Override
  public DragonPhaseType<ParticleBurst> getType() {
    return DragonPhaseType.PARTICLE_BURST;
  }

  static {
    opacity = -4327090224367252585L;
    resetSpeed = -6957705878970310205L;
    velocityY = -6871806460878459368L;
    velocityXZ = -6862014974825665000L;
    gaussianSpread = -2346019860311773672L;
    offsetScale = -6876641085446492648L;
    initialSpeed = 6957705879803388355L;
    maxScale = -8731420409981460881L;
  }
}
