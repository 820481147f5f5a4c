// Stand-in for the base game's dragon-boss phase type (phase constants, plain ordinal ids, phase creation; host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Each phase gets as its id its position in ALL, which is declared first so the constants' create
 * calls find it. byId maps an id back and falls back to HOLDING_PATTERN outside the range.
 * create(dragon) builds a phase through its function, and phases registered with null throw
 * IllegalStateException.
 */
public final class DragonPhaseType<T extends Tickable> {
    private static final List<DragonPhaseType<?>> ALL = new ArrayList<>();

    public static final DragonPhaseType<Tickable> HOLDING_PATTERN = create("HoldingPattern", null);
    public static final DragonPhaseType<StrafeGoal> STRAFE = create("Strafe", StrafeGoal::new);
    public static final DragonPhaseType<ChargeAttackGoal2> CHARGING = create("Charging", ChargeAttackGoal2::new);
    public static final DragonPhaseType<Tickable> TAKEOFF = create("Takeoff", null);
    public static final DragonPhaseType<Tickable> ATTACKING = create("Attacking", null);
    public static final DragonPhaseType<MoveToTargetGoal2> SCANNING = create("Scanning", MoveToTargetGoal2::new);
    public static final DragonPhaseType<SurfaceWanderer> SURFACE_WANDER = create("SurfaceWander", SurfaceWanderer::new);
    public static final DragonPhaseType<HoverWanderGoal> HOVER = create("Hover", HoverWanderGoal::new);
    public static final DragonPhaseType<ChargeState> CHARGE_STATE = create("ChargeState", ChargeState::new);
    public static final DragonPhaseType<NavigateGoal> NAVIGATE = create("Navigate", NavigateGoal::new);
    public static final DragonPhaseType<Tickable> ARRIVED = create("Arrived", null);
    public static final DragonPhaseType<Tickable> RESET_ON_ARRIVAL = create("ResetOnArrival", null);
    public static final DragonPhaseType<Tickable> ON_ARRIVAL = create("OnArrival", null);
    public static final DragonPhaseType<ParticleBurst> PARTICLE_BURST = create("ParticleBurst", ParticleBurst::new);
    public static final DragonPhaseType<ParticleSpawner2> TARGET = create("Target", ParticleSpawner2::new);
    public static final DragonPhaseType<Tickable> DYING = create("Dying", null);
    public static final DragonPhaseType<Tickable> LANDING = create("Landing", null);
    public static final DragonPhaseType<BubbleEmitter> SITTING_ATTACKING = create("SittingAttacking", BubbleEmitter::new);
    public static final DragonPhaseType<TrapSpawnGoal> SITTING_FLAMING = create("SittingFlaming", TrapSpawnGoal::new);

    private final int id;
    private final String name;
    private final Function<DragonBoss, T> constructor;

    private DragonPhaseType(int id, String name, Function<DragonBoss, T> constructor) {
        this.id = id;
        this.name = name;
        this.constructor = constructor;
    }

    private static <T extends Tickable> DragonPhaseType<T> create(String name, Function<DragonBoss, T> constructor) {
        DragonPhaseType<T> type = new DragonPhaseType<>(ALL.size(), name, constructor);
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

    public static DragonPhaseType<?> byId(int id) {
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
