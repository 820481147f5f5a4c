// Stand-in for the base game's carver debug settings: whether carving is shown with marker blocks, and those blocks (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class CarverDebugSettings {
    /**
     * All four marker states are null in this stub. The base game's default holds a block state in
     * each, so callers reading a state from DEFAULT get null here.
     */
    public static final CarverDebugSettings DEFAULT = new CarverDebugSettings(false, null, null, null, null);
    /** Stand-in codec: reads and writes only whether debugging is on. */
    public static final Codec<CarverDebugSettings> CODEC = Codec.BOOL.xmap(
            enabled -> enabled ? new CarverDebugSettings(true, null, null, null, null) : DEFAULT, CarverDebugSettings::isEnabled);
    private final boolean enabled;
    private final CachedBlockState airState;
    private final CachedBlockState waterState;
    private final CachedBlockState lavaState;
    private final CachedBlockState barrierState;

    public CarverDebugSettings(boolean enabled, CachedBlockState airState, CachedBlockState waterState, CachedBlockState lavaState, CachedBlockState barrierState) {
        this.enabled = enabled;
        this.airState = airState;
        this.waterState = waterState;
        this.lavaState = lavaState;
        this.barrierState = barrierState;
    }

    /**
     * The other three states are null here, where the base game copies them from DEFAULT.
     */
    public static CarverDebugSettings of(boolean enabled, CachedBlockState airState) {
        return new CarverDebugSettings(enabled, airState, null, null, null);
    }

    public static CarverDebugSettings of(boolean enabled, CachedBlockState airState, CachedBlockState waterState, CachedBlockState lavaState, CachedBlockState barrierState) {
        return new CarverDebugSettings(enabled, airState, waterState, lavaState, barrierState);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public CachedBlockState getAirState() {
        return this.airState;
    }

    public CachedBlockState getWaterState() {
        return this.waterState;
    }

    public CachedBlockState getLavaState() {
        return this.lavaState;
    }

    public CachedBlockState getBarrierState() {
        return this.barrierState;
    }
}
