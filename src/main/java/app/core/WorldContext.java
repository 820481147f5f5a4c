/*
 * Immutable bundle of the resource manager, registry access and structure manager taken from a
 * server level's server, with getter aliases for the first two components.
 */
package app.core;

public record WorldContext(ResourceManager server, ServerInstance registryAccess, TemplateManager structureManager) {
    /* CONSTRUCTORS */
    public WorldContext {
    }
    /* METHODS */
    public static WorldContext fromContext(ServerLevel level) {
        // All three values come from the same server instance, so they stay consistent with each
        // other.
        var server = level.getServer();
        return new WorldContext(
                server.getResourceManager(),
                server.getRegistryAccess(),
                server.getStructureManager());
    }
    /* GETTERS */
    public ResourceManager getServer() {
        return server;
    }

    public ServerInstance getRegistries() {
        return registryAccess;
    }
}
