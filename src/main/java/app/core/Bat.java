/*
 * Defines a flying mob that switches between hanging under a block and fluttering toward random
 * nearby points. One synced byte holds the hanging bit. tickCustomAi flips that bit based on the
 * block above, entities matched by rangeSelector and random rolls, while tick either pins the bat
 * in place or damps its vertical motion. Taking damage on the server also clears the bit, and the
 * byte is saved under "BatFlags". Many behaviour numbers are produced at run time by XORing the
 * static long fields with constants and reading the bits as a float or double, all set up in the
 * static block.
 */
package app.core;

import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.util.Random;

import javax.annotation.Nullable;

public class Bat extends AbstractCustomEntity {
	public static final float SCALE_FACTOR = 74.48451f;
	/**
	 * Assigned in the static block and rounded up from a float; isFlapping reports true on ticks
	 * that are multiples of it.
	 */
	public static final int CHECK_INTERVAL;
	/**
	 * Synced byte whose bit 0 (FLAG_HANGING) marks hanging; setHanging keeps the other bits
	 * unchanged.
	 */
	private static final EntityDataKey<Byte> flagsKey;
	private static final int FLAG_HANGING = 1;
	/**
	 * Built in the static block with a range taken from rangeKey; any match in tickCustomAi wakes
	 * a hanging bat.
	 */
	private static final TargetSelector rangeSelector;
	/**
	 * Current flight goal. It is null until first chosen, and is cleared when it stops being air
	 * or drops to the world's minimum Y.
	 */
	@Nullable
	private BlockPos targetPosition;
	/**
	 * Each of these longs is XORed with a constant where it is used, and the bits are read as a
	 * float or double, so changing one changes the matching behaviour value.
	 */
	public static volatile long attackPitchKey;
	public static volatile long voicePitchKey;
	public static volatile long attributeKey;
	public static volatile long flyDeltaKey;
	public static volatile long heightJitterKey;
	public static volatile long horizontalScaleKey;
	public static volatile long verticalScaleKey;
	public static volatile long speedScaleKey;
	public static volatile long verticalSpeedKey;
	public static volatile long targetSpeedKey;
	public static volatile long rotationBaseKey;
	public static volatile long rotationPitchKey;
	/**
	 * The single-letter fields feed the named fields above through the static block, so changing
	 * one shifts its partner.
	 */
	public static volatile long fKey;
	public static volatile long nKey;
	public static volatile long gKey;
	public static volatile long hKey;
	public static volatile long qKey;
	public static volatile long uKey;
	public static volatile long eKey;
	public static volatile long iKey;
	public static volatile long dKey;
	public static volatile long wKey;
	public static volatile long yKey;
	public static volatile long tKey;
	public static volatile long cKey;
	/**
	 * Set by its own initializer before the static block runs, because static initializers execute
	 * in textual order.
	 */
	public static volatile long rangeKey = 7203733411662094811L;

	/**
	 * New bats start hanging, so the first AI tick checks the block above before any flight.
	 */
	public Bat(final EntityType<? extends Bat> batType, final Level world) {
		super(batType, world);
		this.setHanging(true);
	}

	@Override
	public boolean isFlapping() {
		// A bat flaps only while flying, and then only on ticks whose count is a multiple of
		// CHECK_INTERVAL.
		return !this.isHanging() && Entity2.getTickCount(this) % Bat.CHECK_INTERVAL == 0;
	}

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		// Registers the flag byte with all bits clear; the constructor then sets the hanging bit.
		entityData.define(Bat.flagsKey, (byte) 0);
	}

	@Override
	protected float getVoiceVolume() {
		// The volume comes from the low 32 bits of attackPitchKey after the XOR, read as a float
		// bit pattern.
		return Float.intBitsToFloat((int) (Bat.attackPitchKey ^ 0x9e6a9223203793e9L));
	}

	@Override
	public float getVoicePitch() {
		// Scales the inherited pitch by a factor derived in the same way from voicePitchKey.
		return super.getVoicePitch() * Float.intBitsToFloat((int) (Bat.voicePitchKey ^ 0x21f944f2b54d47eeL));
	}

	@Override
	@Nullable
	public IdentifierHolder getIdleSound() {
		// A hanging bat stays quiet three times in four, whenever nextInt(4) returns 1, 2 or 3. A
		// flying bat always returns the ambient sound.
		return this.isHanging() && random.nextInt(4) != 0 ? null : SoundEvents.batAmbient;
	}

	@Override
	protected IdentifierHolder getHurtSound(final DamageContext damageSource) {
		return SoundEvents.batHurt;
	}

	@Override
	protected IdentifierHolder getDeathSound() {
		return SoundEvents.batDeath;
	}

	@Override
	public boolean canStartFallFlying() {
		return false;
	}

	/**
	 * Both collision hooks are left empty, so no per-entity collision response runs here.
	 */
	@Override
	protected void collideWith(final Entity2 entity) {
	}

	@Override
	protected void collideWithEntities() {
	}

	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
		// Standard mob attributes, with maximum health taken from attributeKey by XOR and bit
		// reinterpretation as a double.
		return MobEntity.createMobAttributes().add(Attributes.MAX_HEALTH,
				Double.longBitsToDouble(Bat.attributeKey ^ 0xca0e48a4f4ad0066L));
	}

	public boolean isHanging() {
		return (entityData.get(Bat.flagsKey) & 0x1) != 0x0;
	}

	public void setHanging(final boolean hanging) {
		// Reads the current byte first so that setting or clearing bit 0 leaves the other bits
		// intact; 0xFFFFFFFE masks off only bit 0 before the cast back to byte.
		final byte b = entityData.get(Bat.flagsKey);
		if (hanging) {
			entityData.set(Bat.flagsKey, (byte) (b | 0x1));
		} else {
			entityData.set(Bat.flagsKey, (byte) (b & 0xFFFFFFFE));
		}
	}

	@Override
	public void tick() {
		super.tick();
		if (this.isHanging()) {
			// While hanging, velocity is zeroed and Y is snapped so the top of the box meets
			// floor(y) + 1. For example, Y 64.3 with a box height of 0.9 becomes 65 - 0.9 = 64.1.
			this.setDeltaMovement(Vec32.ZERO);
			this.setPos(this.getX(), MathHelper.floor(this.getY()) + 1.0 - this.getBbHeight(), this.getZ());
		} else {
			// While flying, only the vertical speed is scaled each tick, by a factor from
			// flyDeltaKey; horizontal speed is left to the AI.
			this.setDeltaMovement(this.getDeltaMovement().multiply(1.0, Double.longBitsToDouble(Bat.flyDeltaKey ^ 0x106d831ec446b375L), 1.0));
		}
	}

	@Override
	protected void tickCustomAi() {
		super.tickCustomAi();
		final BlockPos blockPos = this.blockPosition();
		// blockPos2 is the block directly above, which is what the bat hangs from.
		final BlockPos blockPos2 = blockPos.above();
		if (this.isHanging()) {
			final boolean bl = this.isSilent();
			// The bat stays hung while the block above passes the conductor test. About once in
			// 200 ticks it turns its head to a random whole degree from 0 to 359.
			if (level.getBlockState(blockPos2).isRedstoneConductor(level, blockPos)) {
				if (random.nextInt(200) == 0) {
					LivingEntity.setHeadRotation((LivingEntity) this, (float) random.nextInt(360));
				}
				// Any entity matched by rangeSelector wakes the bat. The level event at blockPos
				// is skipped when the bat is silent, here and below.
				if (level.findClosestEntry(Bat.rangeSelector, this) != null) {
					this.setHanging(false);
					if (!bl) {
						level.levelEvent(null, 1025, blockPos, 0);
					}
				}
			} else {
				// With nothing to hang from, the bat drops into flight at once.
				this.setHanging(false);
				if (!bl) {
					level.levelEvent(null, 1025, blockPos, 0);
				}
			}
		} else {
			if (this.targetPosition != null
					&& (!this.level.isEmptyBlock(this.targetPosition) || this.targetPosition.getY() <= this.level.getMinY())) {
				this.targetPosition = null;
			}
			// A new goal is picked when none is set, on a 1-in-30 roll, or once the bat is within
			// the distance from heightJitterKey of the old one.
			if (this.targetPosition == null || random.nextInt(30) == 0
					|| this.targetPosition.closerThan(this.position(), Double.longBitsToDouble(Bat.heightJitterKey ^ 0x2702140a65278813L))) {
				// X and Z offsets are nextInt(7) - nextInt(7), giving -6 to 6 around the bat; Y
				// adds 0 to 5 and then subtracts the heightJitterKey value.
				this.targetPosition = new BlockPos(this.getX() + random.nextInt(7) - random.nextInt(7),
						this.getY() + random.nextInt(6)
								- Double.longBitsToDouble(Bat.heightJitterKey ^ 0x2702140a65278813L),
						this.getZ() + random.nextInt(7) - random.nextInt(7));
			}
			// d, e and f are offsets from the bat to the goal after per-axis values are added to
			// the goal's coordinates; only their signs are used below.
			double d = this.targetPosition.getX()
					+ Double.longBitsToDouble(Bat.horizontalScaleKey ^ 0x2702140a65278813L) - this.getX();
			final double e = this.targetPosition.getY()
					+ Double.longBitsToDouble(Bat.verticalScaleKey ^ 0x2702140a65278813L) - this.getY();
			double f = this.targetPosition.getZ()
					+ Double.longBitsToDouble(Bat.horizontalScaleKey ^ 0x2702140a65278813L) - this.getZ();
			final Vec32 lv = this.getDeltaMovement();
			// Each velocity component moves toward signum(offset) times a target speed by the
			// fraction from speedScaleKey, so the bat eases toward a cruising speed. An offset of
			// exactly 0 aims that axis at speed 0.
			final Vec32 lv2 = lv.add(
					(Math.signum(d) * Double.longBitsToDouble(Bat.horizontalScaleKey ^ 0x2702140a65278813L) - lv.x)
							* Double.longBitsToDouble(Bat.speedScaleKey ^ 0x2702140a65278813L),
					(Math.signum(e) * Double.longBitsToDouble(Bat.verticalSpeedKey ^ 0x2702140a65278813L) - lv.y)
							* Double.longBitsToDouble(Bat.speedScaleKey ^ 0x2702140a65278813L),
					(Math.signum(f) * Double.longBitsToDouble(Bat.horizontalScaleKey ^ 0x2702140a65278813L) - lv.z)
							* Double.longBitsToDouble(Bat.speedScaleKey ^ 0x2702140a65278813L));
			this.setDeltaMovement(lv2);
			// The yaw target is atan2(z, x) of the new velocity times a factor, minus a base
			// angle. h is the wrapped difference from the current yaw and is applied in a single
			// step.
			final float g = (float) (MathHelper.atan2(lv2.z, lv2.x)
					* Double.longBitsToDouble(Bat.targetSpeedKey ^ 0x2702140a65278813L));
			final float h = MathHelper.wrapDegrees(g - Float.intBitsToFloat((int) (Bat.rotationBaseKey ^ 0x2702140a65278813L))
					- this.getYRot());
			// Forward speed is set to the same fixed value on every flying tick.
			LivingEntity.setForwardSpeed(this, Float.intBitsToFloat((int) (Bat.rotationPitchKey ^ 0x2702140a65278813L)));
			this.setYRot(this.getYRot() + h);
			// About once in 100 ticks a flying bat hangs again, but only if the block above passes
			// the conductor test.
			if (random.nextInt(100) == 0 && level.getBlockState(blockPos2).isRedstoneConductor(level, blockPos2)) {
				this.setHanging(true);
			}
		}
	}

	@Override
	protected Entity2.MovementEmission getMovementEmission() {
		return Entity2.MovementEmission.EVENTS;
	}

	/**
	 * Fall damage is disabled: causeFallDamage reports false and checkFallDamage does nothing.
	 */
	@Override
	public boolean causeFallDamage(final float f, final float g, final DamageContext damageSource) {
		return false;
	}

	@Override
	protected void checkFallDamage(final double d, final boolean bl, final CachedBlockState blockState,
			final BlockPos blockPos) {
	}

	@Override
	public boolean canBeCollidedWith() {
		return true;
	}

	@Override
	public boolean hurt(final DamageContext source, final float amount) {
		// Invulnerable sources return false before the hanging bit is touched.
		if (this.isInvulnerableTo(source)) {
			return false;
		}
		// Only the non-client side clears the hanging bit, and it does so before normal damage
		// handling.
		if (!this.level.isClientSide && this.isHanging()) {
			this.setHanging(false);
		}
		return super.hurt(source, amount);
	}

	@Override
	public void readAdditionalSaveData(final NbtCompound compoundTag) {
		super.readAdditionalSaveData(compoundTag);
		// Restores the whole flag byte, not only the hanging bit. The tag name must match the one
		// written in addAdditionalSaveData.
		entityData.set(Bat.flagsKey, compoundTag.getByte("BatFlags"));
	}

	@Override
	public void addAdditionalSaveData(final NbtCompound compoundTag) {
		super.addAdditionalSaveData(compoundTag);
		compoundTag.setByte("BatFlags", entityData.get(Bat.flagsKey));
	}

	public static boolean checkBatSpawnRules(final EntityType<Bat> type, final WorldAccess world,
			final MobSpawnType spawnReason, final BlockPos pos, final Random random) {
		// Positions at or above sea level never spawn.
		if (pos.getY() >= world.getSeaLevel()) {
			return false;
		}
		final int i = world.getLightLevel(pos);
		// j bounds the light roll. Normally it is 4, with an extra 50% rejection; during the
		// seasonal window it is 7 with no coin flip, so more spots pass.
		int j = 4;
		if (isHalloweenSeason()) {
			j = 7;
		} else if (random.nextBoolean()) {
			return false;
		}
		// Light must not exceed nextInt(j), which is 0 to j-1. With j = 4, light 2 passes only on
		// a roll of 2 or 3, and light 4 or more never passes. The general mob checks run last.
		return i <= random.nextInt(j) && checkMobSpawnRules(type, world, spawnReason, pos, random);
	}

	private static boolean isHalloweenSeason() {
		// Uses the local date from the system clock; the result is true for a window running from
		// late in month 10 into the first days of month 11.
		final LocalDate localDate = LocalDate.now();
		final int i = localDate.get(ChronoField.DAY_OF_MONTH);
		final int j = localDate.get(ChronoField.MONTH_OF_YEAR);
		return j == 10 && i >= 20 || (j == 11 && i <= 3);
	}

	@Override
	protected float getEyeHeight(final Pose pose, final BoxSize entityDimensions) {
		// The eyes sit at half the box height.
		return BoxSize.getHeight(entityDimensions) / 2.0f;
	}

	static {
		// The named fields are built by XORing the single-letter fields with one shared constant,
		// so the letter fields must be assigned first. CHECK_INTERVAL and rangeSelector use cKey
		// and rangeKey in the same way.
		Bat.cKey = 2587543792531916903L;
		Bat.tKey = -4791162059079270657L;
		Bat.yKey = 149051636529304838L;
		Bat.wKey = -6197368728324775491L;
		Bat.dKey = 893539509051777437L;
		Bat.iKey = 4966020496473516488L;
		Bat.eKey = 4254451755348978120L;
		Bat.uKey = 4274831720752443474L;
		Bat.qKey = 4274831721450236360L;
		Bat.hKey = 4254985973581801928L;
		Bat.gKey = 4946778166814108104L;
		Bat.nKey = 354334479078713800L;
		Bat.fKey = 354334478331341256L;
		Bat.rotationPitchKey = Bat.fKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.rotationBaseKey = Bat.nKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.targetSpeedKey = Bat.gKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.verticalSpeedKey = Bat.hKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.speedScaleKey = Bat.qKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.verticalScaleKey = Bat.uKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.horizontalScaleKey = Bat.eKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.heightJitterKey = Bat.iKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.flyDeltaKey = Bat.dKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.attributeKey = Bat.wKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.voicePitchKey = Bat.yKey ^ 0x23e8cd5ef2bb61dbL;
		Bat.attackPitchKey = Bat.tKey ^ 0x23e8cd5ef2bb61dbL;
		CHECK_INTERVAL = MathHelper.ceil(Float.intBitsToFloat((int) (Bat.cKey ^ 0x23e8cd5ef2bb61dbL)));
		// Registers the sync id of the hanging byte for Bat.
		flagsKey = SynchedEntityData.defineId(Bat.class, DataSerializers.BYTE);
		rangeSelector = TargetSelector.createBare()
				.setRange(Double.longBitsToDouble(Bat.rangeKey ^ 0x23e8cd5ef2bb61dbL));
	}
}
