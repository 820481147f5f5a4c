// Stand-in for the base game's table of structure processor lists (host class, not rebuilt): the EMPTY list that files read.
package app.core;

import com.google.common.collect.ImmutableList;

public class ProcessorLists {
    protected ProcessorLists() {
    }

    public static final ProcessorList EMPTY = new ProcessorList(ImmutableList.of());
}
