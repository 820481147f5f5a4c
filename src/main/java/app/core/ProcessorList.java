package app.core;

import java.util.List;

public class ProcessorList {

    private final List<NeighborStateUpdater> processors;

    /**
     * @param pProcessors A list of processors to give to the new {@code ProcessorList}.
     */
    public ProcessorList(List<NeighborStateUpdater> pProcessors) {
        // The list is stored by reference, so later changes to the caller's list show through
        // getProcessors.
        this.processors = pProcessors;
    }

    /**
     * @return The processors stored in this {@code ProcessorList}.
     */
    public List<NeighborStateUpdater> getProcessors() {
        return this.processors;
    }

    @Override
    public String toString() {
        return "ProcessorList[" + this.processors + "]";
    }
}
