// Stand-in for the base game's below-zero regeneration data of an older proto chunk (the status it was saved at).
package app.core;

public class UpgradeData {
    public static final SectionRange DEFAULT_RANGE = SectionRange.ofRange(-64, 384);
    private final ChunkStatus status;

    public UpgradeData(ChunkStatus status) {
        this.status = status;
    }

    public ChunkStatus getStatus() {
        return this.status;
    }

    /** The host replaces old bedrock in the upgraded chunk; the stand-in leaves it. */
    public static void prepare(ProtoChunk chunk) {
    }

    /** Whether the old chunk left holes in its bedrock that need filling. */
    public boolean isActive() {
        return false;
    }

    public void apply(ProtoChunk chunk) {
    }
}
