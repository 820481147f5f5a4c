/*
 * Data generator that defines the water and lava fluid tags, each covering the still and the
 * flowing fluid. It writes each tag as JSON under the fluids tag folder of the id's namespace.
 */
package app.core;

import java.nio.file.Path;

public class FluidTagsProvider extends TagsProvider<NatureFeature> {

    public FluidTagsProvider(PackOutput packOutput) {
        super(packOutput, Registries.NATURE_FEATURES);
    }

    @Override
    protected void addTags() {
        this.tag(FluidTags.WATER)
                .add(new NatureFeature[]{Fluids.WATER, Fluids.FLOWING_WATER});

        this.tag(FluidTags.LAVA)
                .add(new NatureFeature[]{Fluids.LAVA, Fluids.FLOWING_LAVA});
    }

    @Override
    protected Path getPath(ResourceLocation id) {
        // For example, the id example:water resolves to data/example/tags/fluids/water.json inside
        // the output folder.
        return this.output.getOutputFolder().resolve("data/" + id.getNamespace() + "/tags/fluids/" + id.getPath() + ".json");
    }

    @Override
    public String getName() {
        return "Fluid Tags";
    }
}
