// Stand-in for the base game's note block instruments (host class, not rebuilt): the values files read, each with its serialized name.
package app.core;

public enum NoteBlockInstrument implements NamedEnum {
    HARP("harp");

    private final String serializedName;

    NoteBlockInstrument(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    /** Every instrument sounds the same in this stand-in. */
    public IdentifierHolder getSoundEvent() {
        return SoundEvents.NOTE_BLOCK_HARP;
    }

    @Override
    public String toString() {
        return this.serializedName;
    }

    /** Every block state plays the harp in this stand-in. */
    public static NoteBlockInstrument byState(CachedBlockState state) {
        return HARP;
    }
}
