// Stand-in for the base game's entity pose enum (host class, not rebuilt).
package app.core;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    SPIN_ATTACK,
    CROUCHING,
    LONG_JUMPING,
    DYING;
}
