/*
 * Loops a neutral sound on a bee with no delay; once the bee stops being angry, it reports a
 * transition, and createFinalSound supplies a NeutralEntityTask for that bee.
 */
package app.core;

public class BrewingStandTask extends AbstractRidingSound {
    public BrewingStandTask(Bee bee) {
        super(bee, SoundEvents.FLAGGED_LOOP, SoundSource.NEUTRAL);
        this.delay = 0;
    }

    @Override
    protected AbstractFlaggableEntity createFinalSound() {
        return new NeutralEntityTask(this.vehicle);
    }

    @Override
    protected boolean shouldTransition() {
        return !vehicle.isAngry();
    }
}
