/*
 * A block built on CostedEntry with a mob effect and a fixed value of 8, which can also stand on
 * netherrack, soul sand and soul soil. On each random tick it may emit up to three particles
 * around its offset position. Living entities inside it get wither, but only on the server and
 * outside peaceful difficulty.
 */
package app.core;

import java.util.Random;

public class ParticleEmitterBlock extends CostedEntry {
    // XOR-encoded double constants used for particle placement
    public static volatile long spreadKeyA;

    public static volatile long spreadKeyB = 4530030653739830138L;

    static {
        spreadKeyA = 4695537940045695866L;
    }

    public ParticleEmitterBlock(MobEffect effect, BlockProperties3.Properties2 properties) {
        super(effect, 8, properties);
    }

    @Override
    protected boolean isSupportedOn(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        // Widens the parent's placement rule: any state the parent accepts stays valid, and the
        // three nether blocks are added to it.
        return super.isSupportedOn(state, level, pos) || state.isBlock(Blocks.netherrack) || state.isBlock(Blocks.soulSand) || state.isBlock(Blocks.soulSoil);
    }

    @Override
    public void randomTick(CachedBlockState state, Level serverLevel, BlockPos pos, Random rand) {
        // The state's offset vector shifts the particle base in X and Z, so particles start from
        // the same shifted position the state reports, not from the grid corner.
        Vec32 offset = state.getOffsetVector(serverLevel, pos);

        double baseX = (double)pos.getX() + offset.x;
        double baseZ = (double)pos.getZ() + offset.z;

        // Three tries, each with a 50% chance, give zero to three particles per tick. X and Z each
        // add a random fraction divided by a decoded constant, and Y is the block Y plus a decoded
        // constant minus a random fraction.
        for(int i = 0; i < 3; ++i) {
            if (rand.nextBoolean()) {
                serverLevel.addParticle(ParticleTypes.EMITTER_PARTICLE, baseX + rand.nextDouble() / Double.longBitsToDouble(ParticleEmitterBlock.spreadKeyA ^ 0x13de6e0e1cb0b7aL), (double)pos.getY() + (Double.longBitsToDouble(ParticleEmitterBlock.spreadKeyB ^ 0x13de6e0e1cb0b7aL) - rand.nextDouble()), baseZ + rand.nextDouble() / Double.longBitsToDouble(ParticleEmitterBlock.spreadKeyA ^ 0x13de6e0e1cb0b7aL), 0.0D, 0.0D, 0.0D);
            }
        }
    }

    @Override
    public void entityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
        // Effects are applied only on the server side, never in peaceful, and only to living
        // entities that are not invulnerable to wither.
        if (!level.isClientSide && level.getDifficulty() != Difficulty.PEACEFUL && entity instanceof LivingEntity) {
            LivingEntity livingentity = (LivingEntity)entity;
            if (!livingentity.isInvulnerableTo(DamageContext.WITHER)) {
                livingentity.addEffect(new MobEffectInstance(MobEffects.WITHER, 40));
            }
        }

    }

}
