// Stand-in name for the base game's MobEffects table (host class, not rebuilt): MobEffects under another name.
package app.core;

public class Effects extends MobEffects {
    private Effects() {
    }
}
