/*
 * Shared behaviour for hostile mobs: their sounds, spawn checks, a per-tick cooldown and use-tick
 * update, and ammunition fallback for projectile weapons. tickLiving runs the cooldown and
 * brightness steps before the parent tick. Two static long fields feed the brightness comparisons
 * in regenerateAir and evaluateTarget.
 */
package app.core;

import java.util.Random;

/**
 * A hostile monster.
 */
public abstract class HostileMonster extends AbstractAttackingMob implements XpRewards {
	
	protected HostileMonster(final EntityType<? extends HostileMonster> pType, final Level pLevel) {
		super(pType, pLevel);
		MobEntity.setHurtTime(this, 5);
	}

	@Override
	public SoundSource getSoundCategory() { return SoundSource.HOSTILE; }
	
	@Override
	public void tickLiving() {
		// Both steps run before the parent tick, so the parent tick sees this tick's updated
		// cooldown and use-tick values.
		this.updateAttackCooldown();
		this.regenerateAir();
		super.tickLiving();
	}
	
	/**
	 * The threshold is found by XORing burnThreshold with a fixed mask and reading the low 32 bits
	 * as float bits; brighter than that adds 2 use ticks per call, otherwise nothing changes.
	 */
	protected void regenerateAir() {
		// the threshold is stored encoded in burnThreshold
		if (this.getBrightness() > Float.intBitsToFloat((int) (burnThreshold ^ 0xfc68ac3eaeee2e1cL))) 
			LivingEntity.setUseTicks(this, LivingEntity.getUseTicks(this) + 2);
	}
	
	@Override
	protected boolean shouldDespawnInPeaceful() { return true; }
	
	@Override
	protected IdentifierHolder getAmbientSound() { return SoundEvents.HOSTILE_AMBIENT; }
	
	@Override
	protected IdentifierHolder getSwimSplashSound() { return SoundEvents.HOSTILE_SPLASH; }
	
	@Override
	protected IdentifierHolder getHurtSound(final DamageContext pDamageSource) { return SoundEvents.HOSTILE_HURT; }
	
	@Override
	protected IdentifierHolder getDeathSound() { return SoundEvents.HOSTILE_DEATH; }
	
	@Override
	public LivingEntity.ItemPair getFallSounds() { return new LivingEntity.ItemPair(SoundEvents.HOSTILE_SMALL_FALL, SoundEvents.HOSTILE_BIG_FALL); }
	
	/**
	 * Darker positions score higher: the result is a base value, decoded from lightPenaltyBase the
	 * same way, minus the brightness at the position.
	 */
	@Override
	public float evaluateTarget(final BlockPos pPos, final WorldReader pLevel) { return Float.intBitsToFloat((int) (lightPenaltyBase ^ 0x891807cbd7b1fca4L)) - pLevel.getBrightnessAt(pPos); }
	
	/**
	 * Sky light is compared with a random draw from 0 to 31, so brighter sky fails more often; for
	 * example, sky light 20 passes only on draws 20 to 31, which is 12 of 32. Any block light
	 * above 0 rejects the position outright.
	 */
	public static boolean isDarkEnoughToSpawn(final Visitable pLevel, final BlockPos pPos, final Random pRandom) {
		if (pLevel.getLightFor(LightType.SKY, pPos) > pRandom.nextInt(32)) return false;
		
		if (pLevel.getLightFor(LightType.BLOCK, pPos) > 0) return false;
		
		// The last test compares a light reading with a draw from 0 to 7, and the world settings
		// decide which reading is used.
		if (pLevel.getSettings().generatesMonsters()) {
			return pLevel.getLightValue(pPos, 10) <= pRandom.nextInt(8);
		}
		
	    return pLevel.getRawBrightness(pPos) <= pRandom.nextInt(8);
	}

	public static boolean checkMonsterSpawnRules(final EntityType<? extends HostileMonster> pType, final Visitable pLevel, final MobSpawnType pReason, final BlockPos pPos, final Random pRandom) {
		// Because the checks short-circuit, the random draws are only taken outside Peaceful.
		return pLevel.getDifficulty() != Difficulty.PEACEFUL && isDarkEnoughToSpawn(pLevel, pPos, pRandom) && checkMobSpawnRules(pType, pLevel, pReason, pPos, pRandom);
	}
	
	public static boolean checkAnySpawnRules(final EntityType<? extends HostileMonster> pType, final WorldAccess pLevel, final MobSpawnType pReason, final BlockPos pPos, final Random pRandom) {
		return pLevel.getDifficulty() != Difficulty.PEACEFUL && checkMobSpawnRules(pType, pLevel, pReason, pPos, pRandom);
	}

	public static AttributeSupplier.AttributeSupplierBuilder createAttributes() { return MobEntity.createMobAttributes().add(Attributes.ATTACK_DAMAGE); }

	@Override
	protected boolean canCollide() { return true; }
	
	@Override
	protected boolean canBeAffected() { return true; }
	
	public boolean canTakeItem(final PlayerEntity player) { return true; }

	@Override
	public ItemStack fallbackStack(final ItemStack pStack) {
		if (pStack.getItem() instanceof ProjectileWeapon) {
			final ItemStack ammo = ProjectileWeapon.getHeldProjectile(this, ((ProjectileWeapon)pStack.getItem()).getSupportedHeldProjectiles());
			return ammo.isEmpty() ? new ItemStack(Items.arrow) : ammo;
		}
		return ItemStack.EMPTY;
	}

	/**
	 * These are read on every call, so reassigning either field changes its threshold for all
	 * monsters at once.
	 */
	public static volatile long burnThreshold = -258767593837548004L;
	public static volatile long lightPenaltyBase = -8568089718708634460L;

    /** Whether this monster keeps a nearby player from sleeping. */
    public boolean isPreventingPlayerRest(PlayerEntity player) {
        return true;
    }
}
