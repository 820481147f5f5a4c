/*
 * Dragon phase that holds an optional target position. stop picks a random spawn position only
 * when none is set, pause clears it, and getDrop reports it, which is null until stop runs.
 */
package app.core;

import javax.annotation.Nullable;

public class ChargeState extends AbstractEntityModifier {

    @Nullable
    private Vec32 charged;

    public ChargeState(DragonBoss dragon) {
        super(dragon);
    }

    @Override
    public void stop() {
        if (this.charged == null) {
            this.charged = Biomes.randomSpawnPos();
        }
    }

    @Override
    public boolean isAlive() {
        return true;
    }

    @Override
    public void pause() {
        this.charged = null;
    }

    @Override
    public float getWidth() {
        return 1.0F;
    }

    @Nullable
    @Override
    public Vec32 getDrop() {
        return this.charged;
    }

    @Override
    public DragonPhaseType<ChargeState> getType() {
        return DragonPhaseType.CHARGE_STATE;
    }
}
