package app.core;

/**
 * Thunder is tested first, so strong thunder wins over rain. Each check needs a value strictly
 * above 0.5, so exactly 0.5 does not count.
 */
public enum Weather{
    CLEAR,
    RAIN,
    THUNDER;

    public static Weather fromLevel(Level level, float partialTicket) {
        if (level.getThunderStrength(partialTicket) > 0.5F) {
            return THUNDER;
         } else {
            return level.getRainLevel(partialTicket) > 0.5F ? RAIN : CLEAR;
         }
    }
}
