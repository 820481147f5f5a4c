package app.core;

/**
 * Creates a renderer for entities of type {@code T} from a {@link ProcessorContext}.
 */
@FunctionalInterface
public interface ProcessorFactory<T extends Entity2> {

    BlockEntityRenderer<T> create(ProcessorContext context);

    /**
     * Holds the objects a factory needs to build a renderer.
     */
    class ProcessorContext {
        /**
         * All five references are final and set once in the constructor, so a context never
         * changes after it is built.
         */
        private final EntityRenderDispatcher level;
        private final ItemRenderer registry;
        private final ResourceProvider player;
        private final LayerModelHolder lookup;
        private final BidiFontRenderer tags;

        public ProcessorContext(EntityRenderDispatcher level, ItemRenderer registry, ResourceProvider player, LayerModelHolder lookup, BidiFontRenderer tags) {
            this.level = level;
            this.registry = registry;
            this.player = player;
            this.lookup = lookup;
            this.tags = tags;
        }

        public EntityRenderDispatcher getLevel() {
            return this.level;
        }

        public ItemRenderer getRegistry() {
            return this.registry;
        }

        public ResourceProvider getPlayer() {
            return this.player;
        }

        public LayerModelHolder getLookup() {
            return this.lookup;
        }

        /**
         * Asks the held lookup on every call; the context caches nothing.
         */
        public ModelPart resolve(VariantKey ident) {
            return lookup.getModel(ident);
        }

        /** resolve under the name most renderers use. */
        public ModelPart bakeLayer(VariantKey ident) {
            return this.resolve(ident);
        }

        public BidiFontRenderer getTags() {
            return this.tags;
        }
    }
}
