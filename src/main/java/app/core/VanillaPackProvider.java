/*
 * Offers the built-in "vanilla" pack to a consumer. A single AbstractResourcePack named
 * "minecraft" is built per provider, and the supplier hands that same instance to every visit.
 * ResourcePackEntry.load may return null, and then the consumer receives nothing.
 */
package app.core;

import java.util.function.Consumer;

public class VanillaPackProvider implements ConsumerVisitor {
    /**
     * Built once and shared: translatable text plus the SERVER_DATA location for the current
     * version.
     */
    public static final ValueHolder DESCRIPTION = new ValueHolder(new TranslatableText("dataPack.vanilla.description"), Namespace.SERVER_DATA.locate(DebugFlags.getCurrentVersion()));
    public static final String VANILLA_PACK_ID = "vanilla";
    private final AbstractResourcePack pack;

    public VanillaPackProvider() {
        this.pack = new AbstractResourcePack(DESCRIPTION, "minecraft");
    }

    @Override
    public void visit(Consumer<ResourcePackEntry> consumer, ResourcePackEntry.PackFactory factory) {
        // The supplier returns the field rather than a new pack, so repeated visits share one pack
        // object.
        ResourcePackEntry resourcePackEntry = ResourcePackEntry.load("vanilla", false, () -> {
            return this.pack;
        }, factory, ResourcePackEntry.InsertPosition.BOTTOM, PackSource.BUILT_IN);
        // Skips the consumer when load returned null.
        if (resourcePackEntry != null) {
            consumer.accept(resourcePackEntry);
        }

    }
}
