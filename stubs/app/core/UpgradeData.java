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
}
