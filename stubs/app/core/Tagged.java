// Stand-in for the base game's flying-animal interface (an animal that can be flying) (host interface, not rebuilt).
package app.core;

public interface Tagged {
    boolean isFlying();
}
