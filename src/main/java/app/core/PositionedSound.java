/*
 * Builds sound instances that carry an id, source category, volume, pitch, position, looping flag,
 * delay, easing mode and a relative flag. The static factories choose presets per category and
 * pass them down a constructor chain in which each constructor fills defaults and forwards to the
 * next. The chain ends in the ResourceLocation constructor, which sets the inherited fields. Some
 * preset numbers are not literals; they come from a static key field XORed with a constant and
 * read back as float or double bits.
 */
package app.core;

public class PositionedSound extends BaseSoundInstance
{
    /**
     * The factories and the BlockPos constructor read these public volatile keys each time they
     * derive a constant, so a write to a key changes values derived afterwards.
     */
    public static volatile long VOLUME_KEY;
    public static volatile long PITCH_KEY;
    public static volatile long ATTENUATION_KEY = -444500098464336296L;

    /**
     * Runs after the ATTENUATION_KEY initializer during class initialization, so both keys are set
     * before any factory or constructor here can run.
     */
    static
    {
        PITCH_KEY = 6817142991059337519L;
        VOLUME_KEY = 145715280833371263L;
    }

    public static PositionedSound createMaster(final IdentifierHolder soundEvent, final float pitch)
    {
        // Volume is not a parameter here; it is the low 32 bits of PITCH_KEY XOR the constant,
        // read as float bits.
        return createMasterWithPitch(soundEvent, pitch, Float.intBitsToFloat((int) (PITCH_KEY ^ 0x5e9b5b6e43a2c12fL)));
    }

    public static PositionedSound createMasterWithPitch(final IdentifierHolder soundEvent, final float pitch, final float volume)
    {
        // A non-positional preset: no easing, origin coordinates and relative set to true.
        return new PositionedSound(soundEvent.getId(), SoundSource.MASTER, volume, pitch, false, 0, Player2.Easing.NONE, 0.0, 0.0, 0.0, true);
    }

    public static PositionedSound createMusic(final IdentifierHolder soundEvent)
    {
        return new PositionedSound(soundEvent.getId(), SoundSource.MUSIC, 1.0f, 1.0f, false, 0, Player2.Easing.NONE, 0.0, 0.0, 0.0, true);
    }

    public static PositionedSound createRecords(final IdentifierHolder soundEvent, final double x, final double y, final double z)
    {
        // Records get a volume derived from ATTENUATION_KEY and linear easing at the given
        // position; the private constructor leaves relative false.
        return new PositionedSound(soundEvent, SoundSource.RECORDS, Float.intBitsToFloat((int) (ATTENUATION_KEY ^ 0xf9d4d183b8e83658L)), 1.0f, false, 0, Player2.Easing.LINEAR, x, y, z);
    }

    public static PositionedSound createAmbientWithPitch(final IdentifierHolder soundEvent, final float pitch, final float volume)
    {
        return new PositionedSound(soundEvent.getId(), SoundSource.AMBIENT, volume, pitch, false, 0, Player2.Easing.NONE, 0.0, 0.0, 0.0, true);
    }

    public static PositionedSound createAmbient(final IdentifierHolder soundEvent)
    {
        return createAmbientWithPitch(soundEvent, 1.0f, 1.0f);
    }

    public static PositionedSound createAmbientLinear(final IdentifierHolder soundEvent, final double x, final double y, final double z)
    {
        return new PositionedSound(soundEvent, SoundSource.AMBIENT, 1.0f, 1.0f, false, 0, Player2.Easing.LINEAR, x, y, z);
    }

    public PositionedSound(final IdentifierHolder soundEvent, final SoundSource category, final float volume, final float pitch, final BlockPos blockPos)
    {
        // Adds one derived double, the same on each axis, to the block's integer coordinates; that
        // double is VOLUME_KEY XOR the constant, read as double bits.
        this(soundEvent, category, volume, pitch, blockPos.getX() + Double.longBitsToDouble(VOLUME_KEY ^ 0x3de5af46a06b5c7fL)
                , blockPos.getY() + Double.longBitsToDouble(VOLUME_KEY ^ 0x3de5af46a06b5c7fL)
                , blockPos.getZ() + Double.longBitsToDouble(VOLUME_KEY ^ 0x3de5af46a06b5c7fL));
    }

    public PositionedSound(final IdentifierHolder soundEvent, final SoundSource category, final float v, final float p, final double x, final double y, final double z)
    {
        this(soundEvent, category, v, p, false, 0, Player2.Easing.LINEAR, x, y, z);
    }

    /**
     * Resolves the holder to its id and sets relative to false, which the BlockPos,
     * seven-argument, createRecords and createAmbientLinear paths all reach.
     */
    private PositionedSound(final IdentifierHolder sound, final SoundSource category, final float volume, final float pitch, final boolean looping, final int delay, final Player2.Easing attenuation, final double x, final double y, final double z)
    {
        this(sound.getId(), category, volume, pitch, looping, delay, attenuation, x, y, z, false);
    }

    public PositionedSound(
            final ResourceLocation id, final SoundSource category, final float volume, final float pitch,
            final boolean looping, final int delay, final Player2.Easing attenuation, final double x, final double y, final double z,
            final boolean relative
    )
    {
        // The superclass receives only the id and category, and the remaining values are assigned
        // after it.
        super(id, category);
        this.volume = volume;
        this.pitch = pitch;
        posX = x;
        posY = y;
        posZ = z;
        this.looping = looping;
        this.delay = delay;
        this.attenuation = attenuation;
        this.relative = relative;
    }
}
