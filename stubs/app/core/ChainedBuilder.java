// Stand-in for the base game's builder that collects loot conditions (host class, not rebuilt).
package app.core;

public interface ChainedBuilder<T> {
    T addCondition(LootCondition2.Builder builder);

    T getSelf();

    default T unwrap() {
        return this.getSelf();
    }
}
