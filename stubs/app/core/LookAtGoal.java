// Stand-in for the base game's water-avoiding random stroll goal (a stroll goal with a wander probability) (host class, not rebuilt).
package app.core;

public class LookAtGoal extends RandomStrollGoal {
    protected final float probability;

    public LookAtGoal(MobEntity mob, double speed) {
        this(mob, speed, 0.001F);
    }

    public LookAtGoal(MobEntity mob, double speed, float probability) {
        super(mob, speed);
        this.probability = probability;
    }
}
