// Stand-in for the base game's probability feature configuration: the chance a carver or feature runs (host class, not rebuilt).
package app.core;

public class CarverConfigBase implements EntryProvider {
    public final float probability;

    public CarverConfigBase(float probability) {
        this.probability = probability;
    }
}
