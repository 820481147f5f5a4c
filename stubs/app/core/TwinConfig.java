// Stand-in for the base game's fossil feature configuration: the paired templates, their processors and the special-block limit (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class TwinConfig implements EntryProvider {
    public final List<ResourceLocation> firstTemplates;
    public final List<ResourceLocation> secondTemplates;
    public final Supplier<ProcessorList> firstProcessors;
    public final Supplier<ProcessorList> secondProcessors;
    public final int maxSpecialBlocks;

    public TwinConfig(List<ResourceLocation> firstTemplates, List<ResourceLocation> secondTemplates, Supplier<ProcessorList> firstProcessors, Supplier<ProcessorList> secondProcessors, int maxSpecialBlocks) {
        this.firstTemplates = firstTemplates;
        this.secondTemplates = secondTemplates;
        this.firstProcessors = firstProcessors;
        this.secondProcessors = secondProcessors;
        this.maxSpecialBlocks = maxSpecialBlocks;
    }
}
