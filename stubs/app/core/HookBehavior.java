// Stand-in for the base game's item-steerable mount interface (pig and strider steered with a rod; host class, not rebuilt): whether a boost was taken.
package app.core;

public interface HookBehavior {
    boolean isReeling();
}
