// Stand-in for the base game's ender dragon phase type (phase constants, plain ordinal ids, phase creation).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Factory<T extends Tickable> {
    private static final List<Factory<?>> ALL = new ArrayList<>();

    public static final Factory<Tickable> HOLDING_PATTERN = create("HoldingPattern", null);
    public static final Factory<StrafeGoal> STRAFE = create("Strafe", StrafeGoal::new);
    public static final Factory<ChargeAttackGoal2> CHARGING = create("Charging", ChargeAttackGoal2::new);
    public static final Factory<Tickable> TAKEOFF = create("Takeoff", null);
    public static final Factory<Tickable> ATTACKING = create("Attacking", null);
    public static final Factory<MoveToTargetGoal2> SCANNING = create("Scanning", MoveToTargetGoal2::new);
    public static final Factory<SurfaceWanderer> SURFACE_WANDER = create("SurfaceWander", SurfaceWanderer::new);
    public static final Factory<HoverWanderGoal> HOVER = create("Hover", HoverWanderGoal::new);
    public static final Factory<ChargeState> CHARGE_STATE = create("ChargeState", ChargeState::new);
    public static final Factory<NavigateGoal> NAVIGATE = create("Navigate", NavigateGoal::new);
    public static final Factory<Tickable> ARRIVED = create("Arrived", null);
    public static final Factory<Tickable> RESET_ON_ARRIVAL = create("ResetOnArrival", null);
    public static final Factory<Tickable> ON_ARRIVAL = create("OnArrival", null);
    public static final Factory<ParticleBurst> PARTICLE_BURST = create("ParticleBurst", ParticleBurst::new);
    public static final Factory<ParticleSpawner2> TARGET = create("Target", ParticleSpawner2::new);
    public static final Factory<Tickable> DYING = create("Dying", null);
    public static final Factory<Tickable> LANDING = create("Landing", null);

    private final int id;
    private final String name;
    private final Function<DragonBoss, T> constructor;

    private Factory(int id, String name, Function<DragonBoss, T> constructor) {
        this.id = id;
        this.name = name;
        this.constructor = constructor;
    }

    private static <T extends Tickable> Factory<T> create(String name, Function<DragonBoss, T> constructor) {
        Factory<T> type = new Factory<>(ALL.size(), name, constructor);
        ALL.add(type);
        return type;
    }

    public T create(DragonBoss dragon) {
        if (this.constructor == null) {
            throw new IllegalStateException("No phase class for " + this.name);
        }
        return this.constructor.apply(dragon);
    }

    public int getId() {
        return this.id;
    }

    public static Factory<?> byId(int id) {
        return id >= 0 && id < ALL.size() ? ALL.get(id) : HOLDING_PATTERN;
    }

    public static int count() {
        return ALL.size();
    }

    @Override
    public String toString() {
        return this.name + " (#" + this.id + ")";
    }
}
