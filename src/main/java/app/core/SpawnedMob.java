/*
 * Spit-like projectile. One constructor places it next to a llama's head. Each tick it checks for
 * hits, then is discarded if its bounding box holds no air block or if it is in fluid. Otherwise
 * it damps its velocity, adds a vertical term unless gravity is off, and moves. Hitting an entity
 * deals one damage, credited to its owner when the owner is living; hitting a block removes it on
 * the server. Spawning from a packet emits seven spit particles and sets the velocity.
 */
package app.core;

public class SpawnedMob extends AbstractProjectile {
	/**
	 * At each use a key is XORed with a fixed mask and its bits are reinterpreted as a double or
	 * float. The fields are volatile, so each read sees the latest write.
	 */
	public static volatile long wobbleKey = -7237514053210902706L;
	public static volatile long scaleKey = -6598002905377565317L;
	public static volatile long yOffsetKey = -7217380377714266290L;
	public static volatile long brightKey = 1053170911132392698L;
	public static volatile long glowKey = 1053170911166508753L;
	public static volatile long speedKey = 3562966646558518366L;
	public static volatile long spreadKey = -5678153968447951778L;
	public static volatile long sizeKeyA = 8080534024666596830L;
	public static volatile long sizeKeyB = 8089541223921337822L;

	public SpawnedMob(EntityType<? extends SpawnedMob> type, Level level) {
		super(type, level);
	}

	public SpawnedMob(Level world, Llama llama) {
		this(EntityType.LLAMA_SPIT, world);
		setOwner(llama);
		// X and Z are offset from the llama by (width + 1) times a key-derived factor times the
		// sine and cosine of its scaled rotation. Y sits a key-derived amount below its eyes.
		setPos(llama.getX() - (llama.getBbWidth() + 1.0F) * Double.longBitsToDouble(wobbleKey ^ 0xa46f2f5089776f4eL) * MathHelper.sin(LivingEntity.getRotationPitch(llama) * Float.intBitsToFloat((int) (scaleKey ^ 0xa46f2f5089776f4eL))), llama.getEyeY() - Double.longBitsToDouble(yOffsetKey ^ 0xa46f2f5089776f4eL), llama.getZ() + (llama.getBbWidth() + 1.0F) * Double.longBitsToDouble(wobbleKey ^ 0xa46f2f5089776f4eL) * MathHelper.cos(LivingEntity.getRotationPitch(llama) * Float.intBitsToFloat((int) (scaleKey ^ 0xa46f2f5089776f4eL))));
	}

	@Override
	public void tick() {
		super.tick();
		Vec32 movement = this.getDeltaMovement();
		// Hit detection runs from the position at the start of the tick. The next position comes
		// from the velocity captured before any change.
		BlockClipContext raytraceresult = ProjectileUtil.getHitResult(this, this::canHitTarget);
		this.onHit(raytraceresult);
		double nextX = this.getX() + movement.x;
		double nextY = this.getY() + movement.y;
		double nextZ = this.getZ() + movement.z;
		this.updateRotation();
		Float.intBitsToFloat((int) (brightKey ^ 0xe9d9d5d22af6c5eL));
		Float.intBitsToFloat((int) (glowKey ^ 0xe9d9d5d22af6c5eL));
		if (this.level.getBlockStates(this.getBoundingBox()).noneMatch(CachedBlockState::isAir)) {
			this.discard();
		} else if (this.isInFluid()) {
			this.discard();
		} else {
			// Damping changes the velocity used next tick; the move below still uses this tick's
			// velocity.
			this.setDeltaMovement(movement.scale(Double.longBitsToDouble(speedKey ^ 0xe9d9d5d22af6c5eL)));
			if (!this.isNoGravity()) {
				Vec32 motion = this.getDeltaMovement();
				this.setDeltaMovement(motion.add(0.0, Double.longBitsToDouble(spreadKey ^ 0xe9d9d5d22af6c5eL), 0.0));
			}

			this.setPos(nextX, nextY, nextZ);
		}
	}

	@Override
	protected void onHitEntity(EntityTargetResult hit) {
		super.onHitEntity(hit);
		Entity2 entity = this.getOwner();
		if (entity instanceof LivingEntity) {
			// No damage is dealt when the owner is absent or not living.
			hit.getTarget().hurt(DamageContext.thrown(this, (LivingEntity)entity).build(), 1.0F);
		}

	}

	@Override
	protected void onHitBlock(BlockClipContext hit) {
		super.onHitBlock(hit);
		if (!this.level.isClientSide) {
			this.discard();
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	public void recreateFromPacket(SpawnEntityPacket packet) {
		super.recreateFromPacket(packet);
		double dx = packet.getVelocityX();
		double dy = packet.getVelocityY();
		double dz = packet.getVelocityZ();

		// Particle j gets horizontal velocity scaled by a key-derived base plus j times a
		// key-derived step, so the seven particles move at different speeds. Their vertical
		// velocity is not scaled.
		for(int j = 0; j < 7; ++j) {
			double d4 = Double.longBitsToDouble(sizeKeyA ^ 0x4ffa4b7b9e2c5c44L) + Double.longBitsToDouble(sizeKeyB ^ 0x4ffa4b7b9e2c5c44L) * j;
			this.level.addParticle(ParticleTypes.SPIT, this.getX(), this.getY(), this.getZ(), dx * d4, dy, dz * d4);
		}

		this.setVelocity(dx, dy, dz);
	}
}
