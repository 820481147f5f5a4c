/*
 * A process-wide holder for a RegistryDataMap, built by TagCollectionRegistry.buildAll when the
 * class loads and replaceable through setProvider.
 */
package app.core;

public class ProviderHolder {
    /**
     * Volatile, so a provider swapped in by setProvider is seen by every thread's next
     * getProvider.
     */
    private static volatile RegistryDataMap provider = TagCollectionRegistry.buildAll();

    public static RegistryDataMap getProvider() {
        return provider;
    }

    public static void setProvider(RegistryDataMap provider) {
        ProviderHolder.provider = provider;
    }
}
