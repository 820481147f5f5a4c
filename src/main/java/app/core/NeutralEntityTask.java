/*
 * A looping bee sound in the neutral category that switches to a BrewingStandTask for the same bee
 * once the bee is angry.
 */
package app.core;

public class NeutralEntityTask extends AbstractRidingSound {
    public NeutralEntityTask(Bee bee) {
        super(bee, SoundEvents.BEE_LOOP, SoundSource.NEUTRAL);
    }

    @Override
    protected AbstractFlaggableEntity createFinalSound() {
        return new BrewingStandTask(vehicle);
    }

    @Override
    protected boolean shouldTransition() {
        return vehicle.isAngry();
    }
}
