// Stand-in for the base game's item-steerable mount interface (pig and strider steered with a rod; host class, not rebuilt): whether a boost was taken.
package app.core;

public interface HookBehavior {
    boolean isReeling();

    float getReelSpeed();

    void applyMotion(Vec32 motion);

    /** Moves the steered mount by the rider's input; the stand-in hands the input straight to applyMotion. */
    default boolean reelIn(MobEntity mob, Saddle saddle, Vec32 input) {
        this.applyMotion(input);
        return true;
    }
}
