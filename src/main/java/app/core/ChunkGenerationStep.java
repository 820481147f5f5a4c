/*
 * Defines a one-method callback that adds structure pieces for a single chunk, with its inputs
 * bundled in an immutable record. A caller builds a Context holding the config, chunk generator,
 * template manager, chunk position, height range, random source and seed, then passes it to
 * generate together with the piece list to fill.
 */
package app.core;

@FunctionalInterface
public interface ChunkGenerationStep<C extends EntryProvider> {

    /**
     * Nothing is returned, so an implementation's whole effect is what it adds to the accessor
     * list.
     */
    void generate(StructurePieceList accessor, Context<C> context);

    public static record Context<C extends EntryProvider>(C config, ChunkGenerator chunkGenerator, TemplateManager structureManager, ChunkPos chunkPos, SectionRange heightAccessor, RandomSourceFactory random, long seed) {

        /**
         * Stores every component exactly as passed, with no checks, so null arguments are kept as
         * they are.
         */
        public Context(C config, ChunkGenerator chunkGenerator, TemplateManager structureManager, ChunkPos chunkPos, SectionRange heightAccessor, RandomSourceFactory random, long seed) {
            this.config = config;
            this.chunkGenerator = chunkGenerator;
            this.structureManager = structureManager;
            this.chunkPos = chunkPos;
            this.heightAccessor = heightAccessor;
            this.random = random;
            this.seed = seed;
        }

        public C getConfig() {
            return this.config;
        }

        public TemplateManager getStructureManager() {
            return this.structureManager;
        }

        public ChunkPos getChunkPos() {
            return this.chunkPos;
        }

        public SectionRange getHeightAccessor() {
            return this.heightAccessor;
        }

        public RandomSourceFactory getRandom() {
            return this.random;
        }

        public long getSeed() {
            return this.seed;
        }
    }
    
}
