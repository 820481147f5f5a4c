// Stand-in for the base game's online-world service client (host class, not rebuilt): no service is reached; each request does nothing.
package app.core;

public class RealmsClient {
    private static final RealmsClient INSTANCE = new RealmsClient();

    public static RealmsClient create() {
        return INSTANCE;
    }

    public static RealmsClient getInstance() {
        return INSTANCE;
    }

    /** Restores the world from the backup with the given id; nothing to restore here. */
    public void restoreBackup(long worldId, String backupId) throws RestoreException {
    }

    /** Where the world's slot can be downloaded from; an empty download here. */
    public WorldDownload downloadWorld(long worldId, int slot) throws RestoreException {
        return new WorldDownload();
    }

    /** Puts the world into the given minigame; the stand-in never succeeds. */
    public boolean startMinigame(long worldId, String templateId) throws RestoreException {
        return false;
    }

    /** Resets the world from the given template; nothing to reset here. */
    public void resetWorld(long worldId, String templateId) throws RestoreException {
    }

    /** Creates a new world; nothing is created here. */
    public void createWorld(long seed, String name, String settings) throws RestoreException {
    }
}
