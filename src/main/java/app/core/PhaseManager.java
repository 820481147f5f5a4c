/*
 * Keeps one lazily created phase object per dragon phase type in an array indexed by phase id, and
 * tracks which phase is current. setPhase calls resume on the outgoing phase and pause on the
 * incoming one. On the server it also writes the new phase id into the dragon's synced entity
 * data. The constructor immediately enters HOLDING_PATTERN, so the current phase is set once
 * construction finishes.
 */
package app.core;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PhaseManager {
    private static final Logger logger = LogManager.getLogger();
    private final DragonBoss dragon;
    /**
     * Sized by the number of phase types, so every phase id must lie in 0..count-1.
     */
    private final Tickable[] phases = new Tickable[DragonPhaseType.count()];
    @Nullable
    private Tickable currentPhase;

    public PhaseManager(DragonBoss dragon) {
        this.dragon = dragon;
        // setPhase reads dragon.level, so the dragon passed in must already have its level.
        this.setPhase(DragonPhaseType.HOLDING_PATTERN);
    }

    public void setPhase(DragonPhaseType<?> phaseType) {
        // Asking for the current phase again does nothing, so no resume or pause call fires.
        if (this.currentPhase == null || phaseType != this.currentPhase.getType()) {
            if (this.currentPhase != null) {
                this.currentPhase.resume();
            }

            this.currentPhase = this.getPhase(phaseType);
            if (!this.dragon.level.isClientSide) {
                this.dragon.getEntityData().set(DragonBoss.PHASE_DATA, phaseType.getId());
            }

            logger.debug("Dragon is now in phase {} on the {}", phaseType, this.dragon.level.isClientSide ? "client" : "server");
            // getPhase always stores and returns an array entry, so currentPhase is non-null here.
            this.currentPhase.pause();
        }
    }

    public Tickable getCurrentPhase() {
        return this.currentPhase;
    }

    /**
     * Phase objects are created on first request and reused afterwards; the unchecked cast relies
     * on each id belonging to a single phase type.
     */
    public <T extends Tickable> T getPhase(DragonPhaseType<T> phaseType) {
        int i = phaseType.getId();
        if (this.phases[i] == null) {
            this.phases[i] = phaseType.create(this.dragon);
        }

        return (T)this.phases[i];
    }
}
