/*
 * On the server side, plays a hit sound and then a chime at a block struck by a projectile. Each
 * sound plays at volume 1.0 with a pitch of a base value plus a random fraction of a spread value;
 * both floats are rebuilt from the two static keys with Float.intBitsToFloat.
 */
package app.core;

public class DispenserSoundBehavior extends Block2 {
    public DispenserSoundBehavior(final Properties2 properties) {
        super(properties);
    }

    @Override
    public void onProjectileHit(final Level world, final CachedBlockState state, final BlockClipContext hitResult, final AbstractProjectile projectileEntity) {
        // Client worlds play nothing; the null player argument leaves no player out of hearing the
        // sounds.
        if (!world.isClientSide) {
            final BlockPos blockpos = hitResult.getBlockPos();
            world.playSound(null, blockpos, SoundEvents.BLOCK_HIT, SoundSource.BLOCKS, 1.0f, Float.intBitsToFloat((int) (DispenserSoundBehavior.pitchOffsetKey ^ 0x904A200871AD317CL)) + world.random.nextFloat() * Float.intBitsToFloat((int) (DispenserSoundBehavior.pitchKey ^ 0x904A200871AD317CL)));
            // nextFloat is drawn again for the chime, so the two sounds usually get different
            // pitches.
            world.playSound(null, blockpos, SoundEvents.BLOCK_CHIME, SoundSource.BLOCKS, 1.0f, Float.intBitsToFloat((int) (DispenserSoundBehavior.pitchOffsetKey ^ 0x904A200871AD317CL)) + world.random.nextFloat() * Float.intBitsToFloat((int) (DispenserSoundBehavior.pitchKey ^ 0x904A200871AD317CL)));
        }
    }

    /**
     * Set in the static block below; only the low 32 bits of each key XOR the constant are used as
     * float bits.
     */
    public static volatile long pitchOffsetKey;
    public static volatile long pitchKey;

    static {
        DispenserSoundBehavior.pitchOffsetKey = -8049586163919539844L;
        DispenserSoundBehavior.pitchKey = -8049586163927439130L;
    }
}
