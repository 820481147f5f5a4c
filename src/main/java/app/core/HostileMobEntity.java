/*
 * A hostile mob with fixed sound events, spawn rules that look for open sky above any powder snow,
 * and projectiles that can carry weakness.
 */
package app.core;

import java.util.Random;

public class HostileMobEntity extends AbstractAxolotl {
    public HostileMobEntity(EntityType<? extends HostileMobEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static boolean checkSpawnRules(EntityType<HostileMobEntity> entity, ChunkRegion levelReader, MobSpawnType spawnType, BlockPos checkPos, Random random) {
        BlockPos checkPos2 = checkPos;
        // Starts one block above checkPos and climbs past powder snow. Example: snow at y 65 and
        // 66 above y 64 stops at 67, so the sky check runs from 66.
        do
            checkPos2 = checkPos2.above();
        while (levelReader.getBlockState(checkPos2).is(Blocks.powderSnow));

        // Spawner spawns skip the sky check; the monster rules still use the original checkPos.
        return checkMonsterSpawnRules(entity, levelReader, spawnType, checkPos, random) && (spawnType == MobSpawnType.SPAWNER || levelReader.canSeeSky(checkPos2.below()));
    }

    @Override
    protected IdentifierHolder getIdleSound() {
        return SoundEvents.AMBIENT;
    }

    @Override
    protected IdentifierHolder getHurtSound(DamageContext damageSource) {
        return SoundEvents.HURT;
    }

    @Override
    protected IdentifierHolder getDeathSound() {
        return SoundEvents.DEATH;
    }

    @Override
    public IdentifierHolder getAttackTarget() {
        return SoundEvents.STEP;
    }

    @Override
    protected AbstractArrow createProjectile(ItemStack itemStack, float v) {
        AbstractArrow projectile = (AbstractArrow) super.createProjectile(itemStack, v);

        // Only a PotionCloudEntity2 result gets weakness, with a duration of 600.
        if (projectile instanceof PotionCloudEntity2)
            ((PotionCloudEntity2) projectile).addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600));

        return projectile;
    }
}
