/*
 * Makes a mob follow a boat's controlling passenger. It activates when a nearby boat is driven by
 * a PlayerEntity whose LivingEntity.getScale or getSwingTick value is nonzero, and keeps running
 * while that passenger stays alive, seated and active. start picks the passenger and enters
 * GO_TO_BOAT; tick then alternates between heading for the block behind the passenger and heading
 * ten blocks ahead along its motion, switching on distance thresholds. A countdown kept in
 * stateTimer limits how often a new path is requested. stop clears the passenger, and tick relies
 * on start having set it.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class BoatRideGoal extends Goal {
    // Kept XOR-masked with xorKey; read and written through getStateTimer/setStateTimer
    private int stateTimer = (int)(0L ^ xorKey);
    private final AbstractAttackingMob player;
    /**
     * Holds the controlling passenger chosen in start, not a Boat; null until start finds one and
     * again after stop.
     */
    private @Nullable PlayerEntity boat;
    /**
     * Current phase of the follow behaviour; start always resets it to GO_TO_BOAT.
     */
    private BoatMoveMode state;
    /**
     * Random per class load, so the raw stateTimer bits differ between runs while the decoded
     * value does not.
     */
    private static final long xorKey;
    /**
     * These mask fields decode to the search radii, speeds and distances used below; maskB, maskI,
     * maskK, maskL, maskM and maskA are derived from the others in the static block.
     */
    public static volatile long maskA;
    public static volatile long maskM;
    public static volatile long maskK;
    public static volatile long maskL;
    public static volatile long maskI;
    public static volatile long maskB;
    public static volatile long maskC;
    public static volatile long maskJ;
    public static volatile long maskF;
    public static volatile long maskH;
    public static volatile long maskD;
    public static volatile long maskG = -2860075912003796688L;

    public BoatRideGoal(AbstractAttackingMob player) {
        this.player = player;
    }

    @Override
    public boolean canUse() {
        Entity2 passenger;
        // Searches boats within the mob's bounding box grown by the amount decoded from maskA.
        List nearbyBoats = this.player.level.getEntitiesOfClass(Boat.class, this.player.getBoundingBox().inflate(Double.longBitsToDouble(maskA ^ 0x76F1B67181E2EE4BL)));
        boolean anyMoving = false;
        Iterator iterator = nearbyBoats.iterator();
        while (iterator.hasNext()) {
            Boat nearbyBoat = (Boat)iterator.next();
            passenger = nearbyBoat.getControllingPassenger();
            // Skips boats with no PlayerEntity driver, or whose driver has both values at zero;
            // one active driver is enough to stop the search.
            if (!(passenger instanceof PlayerEntity) || !(MathHelper.abs(LivingEntity.getScale((PlayerEntity)passenger)) > 0.0f) && !(MathHelper.abs(LivingEntity.getSwingTick((PlayerEntity)passenger)) > 0.0f)) continue;
            anyMoving = true;
            break;
        }
        // Also true when a passenger was already chosen and is still active, even with no matching
        // boat in range.
        return this.boat != null && (MathHelper.abs(LivingEntity.getScale(this.boat)) > 0.0f || MathHelper.abs(LivingEntity.getSwingTick(this.boat)) > 0.0f) || anyMoving;
    }

    @Override
    public boolean isInterruptable() {
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends the goal as soon as the passenger dies, isPassenger turns false, or both activity
        // values drop to zero.
        return this.boat != null && this.boat.isAlive() && this.boat.isPassenger() && (MathHelper.abs(LivingEntity.getScale(this.boat)) > 0.0f || MathHelper.abs(LivingEntity.getSwingTick(this.boat)) > 0.0f);
    }

    @Override
    public void start() {
        // Uses the radius decoded from maskM; the first boat with a PlayerEntity driver wins and
        // later ones are ignored.
        for (Boat nearbyBoat : this.player.level.getEntitiesOfClass(Boat.class, this.player.getBoundingBox().inflate(Double.longBitsToDouble(maskM ^ 0x92BD52EBB92AFD61L)))) {
            if (nearbyBoat.getControllingPassenger() == null || !(nearbyBoat.getControllingPassenger() instanceof PlayerEntity)) continue;
            this.boat = (PlayerEntity)nearbyBoat.getControllingPassenger();
            break;
        }
        // Zero makes the first tick re-plan at once: it decrements to -1, which passes the timer
        // <= 0 check.
        BoatRideGoal.setStateTimer(this, 0);
        this.state = BoatMoveMode.GO_TO_BOAT;
    }

    @Override
    public void stop() {
        this.boat = null;
    }

    @Override
    public void tick() {
        boolean moving = MathHelper.abs(LivingEntity.getScale(this.boat)) > 0.0f || MathHelper.abs(LivingEntity.getSwingTick(this.boat)) > 0.0f;
        // While heading along the passenger's motion the mob stops pushing (speed 0) once the
        // passenger is idle; in GO_TO_BOAT it always uses the maskL speed.
        float speed = this.state == BoatMoveMode.GO_IN_BOAT_DIRECTION ? (moving ? Float.intBitsToFloat((int)(maskK ^ 0x8EA75EA119772400L)) : 0.0f) : Float.intBitsToFloat((int)(maskL ^ 0x8EA75EA119772400L));
        // The push is applied every tick, independent of the path re-planning below.
        this.player.moveRelative(speed, new Vec32(LivingEntity.getScale(this.player), LivingEntity.getMovementSpeedTick(this.player), LivingEntity.getSwingTick(this.player)));
        this.player.move(TargetType.SELF, this.player.getDeltaMovement());
        int timer = BoatRideGoal.getStateTimer(this);
        // The decremented local is both stored and tested, so a stored timer of 1 re-plans on this
        // tick.
        BoatRideGoal.setStateTimer(this, --timer);
        if (timer <= 0) {
            // Re-plans at most once per adjustedTick(10) ticks, except right after a phase switch.
            BoatRideGoal.setStateTimer(this, adjustedTick(10));
            if (this.state == BoatMoveMode.GO_TO_BOAT) {
                // Aims one block below the block behind the passenger, opposite to the way it
                // faces.
                BlockPos target = this.boat.blockPosition().relative(this.boat.getDirection().getOpposite()).offset(0, -1, 0);
                this.player.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1.0);
                // Close enough: zeroing the timer makes the next tick plan the ahead-of-passenger
                // path immediately.
                if (this.player.distanceTo((Entity2) this.boat) < Float.intBitsToFloat((int)(maskI ^ 0x8EA75EA119772400L))) {
                    BoatRideGoal.setStateTimer(this, 0);
                    this.state = BoatMoveMode.GO_IN_BOAT_DIRECTION;
                }
            } else if (this.state == BoatMoveMode.GO_IN_BOAT_DIRECTION) {
                Direction motionDirection = this.boat.getMotionDirection();
                // Targets ten blocks ahead along the passenger's motion, lowered by one in the
                // moveTo call.
                BlockPos target = this.boat.blockPosition().relative(motionDirection, 10);
                this.player.getNavigation().moveTo(target.getX(), target.getY() - 1, target.getZ(), 1.0);
                // Fell too far behind: return to GO_TO_BOAT and re-plan on the next tick.
                if (this.player.distanceTo((Entity2) this.boat) > Float.intBitsToFloat((int)(maskB ^ 0x8EA75EA119772400L))) {
                    BoatRideGoal.setStateTimer(this, 0);
                    this.state = BoatMoveMode.GO_TO_BOAT;
                }
            }
        }
    }

    public static int getStateTimer(BoatRideGoal goal) {
        // Decodes with the low 32 bits of xorKey; setStateTimer uses the same key, so a set
        // followed by a get returns the value passed in.
        return goal.stateTimer ^ (int)xorKey;
    }

    public static void setStateTimer(BoatRideGoal goal, int value) {
        goal.stateTimer = value ^ (int)xorKey;
    }

    static {
        maskD = 4324049957210608154L;
        maskH = 6920925196373908593L;
        maskF = 6920925196370889204L;
        maskJ = 6920925197235719035L;
        maskC = 6920925197256690555L;
        // Each derived mask is its partner XORed with one shared constant; maskG is set in its
        // declaration, which runs before this block.
        maskB = BoatRideGoal.maskC ^ 0xEEAB4E6D03BE2F7BL;
        maskI = BoatRideGoal.maskJ ^ 0xEEAB4E6D03BE2F7BL;
        maskL = BoatRideGoal.maskF ^ 0xEEAB4E6D03BE2F7BL;
        maskK = BoatRideGoal.maskH ^ 0xEEAB4E6D03BE2F7BL;
        maskM = BoatRideGoal.maskD ^ 0xEEAB4E6D03BE2F7BL;
        maskA = maskG ^ 0xEEAB4E6D03BE2F7BL;
        xorKey = ThreadLocalRandom.current().nextLong();
    }
}
