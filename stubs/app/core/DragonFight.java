// Stand-in for the base game's dragon-boss fight manager (the end dimension's boss fight: crystals left, dragon killed; host class, not rebuilt).
package app.core;

import java.util.UUID;
import javax.annotation.Nullable;

public class DragonFight {
    private int crystalsAlive;
    private boolean dragonKilled;
    private boolean previouslyKilled;
    @Nullable
    private UUID dragonUuid;

    public void updateDragon(DragonBoss dragon) {
        this.dragonUuid = dragon.getUuid();
    }

    public void setDragonKilled(DragonBoss dragon) {
        this.dragonKilled = true;
        this.previouslyKilled = true;
    }


    public boolean hasPreviouslyKilledDragon() {
        return this.previouslyKilled;
    }

    public int getCrystalsAlive() {
        return this.crystalsAlive;
    }

    public int getCrystalCount() {
        return this.crystalsAlive;
    }


    public void onCrystalDestroyed(SpawnedEntity crystal, DamageContext source) {
        if (this.crystalsAlive > 0) {
            this.crystalsAlive--;
        }
    }

    /** An end crystal was placed: the host checks the exit portal for a respawn; the stand-in does not respawn the dragon. */
    public void tryRespawn() {
    }
}
