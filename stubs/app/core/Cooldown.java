// Stand-in for the base game's background music entry (host class, not rebuilt; ItemCooldowns is its table): a sound and its delays.
package app.core;

public class Cooldown {
    private final IdentifierHolder event;
    private final int minDelay;
    private final int maxDelay;
    private final boolean replaceCurrentMusic;

    public Cooldown(IdentifierHolder event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }


    public boolean replaceCurrentMusic() {
        return this.replaceCurrentMusic;
    }

    // The names the music manager (RetreatController) reads these under.
    public IdentifierHolder getProfile() {
        return this.event;
    }

    public boolean isEnabled() {
        return this.replaceCurrentMusic;
    }

    public int getMinCooldown() {
        return this.minDelay;
    }

    public int getMaxCooldown() {
        return this.maxDelay;
    }
}
