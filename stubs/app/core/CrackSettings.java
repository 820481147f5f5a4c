// Stand-in for the base game's geode crack settings: the chance of a crack, its size and its point offset (host class, not rebuilt).
package app.core;

public class CrackSettings {
    public final double generateCrackChance;
    public final double baseCrackSize;
    public final int crackPointOffset;

    public CrackSettings(double generateCrackChance, double baseCrackSize, int crackPointOffset) {
        this.generateCrackChance = generateCrackChance;
        this.baseCrackSize = baseCrackSize;
        this.crackPointOffset = crackPointOffset;
    }
}
