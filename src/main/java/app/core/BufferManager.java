/*
 * Keeps an ordered registry of NodeState buffers in which each node's id is its index in the list,
 * so id lookups and ranges read straight from that list. The constructor registers a default node
 * first. The composite, deferred, prepare and shadow-comp helpers attach new nodes to it, while
 * the gbuffer and shadow helpers take an explicit parent. Nodes are only ever appended, which
 * keeps ids contiguous and stable.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BufferManager {
    /**
     * List order is id order; getRange indexes this list by id, so entries must not be removed or
     * reordered.
     */
    private final List<NodeState> SOURCES = new ArrayList<>();

    // default parent buffer
    private final NodeState DEFAULT_BUFFER;

    public BufferManager() {
        // Built in the constructor so the default node always gets id 0 and exists before any
        // helper parents to it.
        DEFAULT_BUFFER = this.addBuffer("", BufferKind.NONE, true);
    }

    public NodeState addBuffer(String name, BufferKind kind, NodeState parent) {
        // The id is read before the add, so it equals the new node's list index.
        int id = SOURCES.size();
        NodeState obj = new NodeState(id, name, kind, parent);
        SOURCES.add(obj);
        return obj;
    }

    /**
     * Same as the public overload, but passes a boolean to NodeState instead of a parent node;
     * used for the default node and addNone.
     */
    private NodeState addBuffer(String name, BufferKind kind, boolean parent) {
        int id = SOURCES.size();
        NodeState obj = new NodeState(id, name, kind, parent);
        SOURCES.add(obj);
        return obj;
    }

    public NodeState addGbuffer(String name, NodeState parent) {
        return this.addBuffer(name, BufferKind.GBUFFERS, parent);
    }

    public NodeState addComposite(String name) {
        return this.addBuffer(name, BufferKind.COMPOSITE, DEFAULT_BUFFER);
    }

    public NodeState addDeferred(String name) {
        return this.addBuffer(name, BufferKind.DEFERRED, DEFAULT_BUFFER);
    }

    public NodeState addShadow(String name, NodeState parent) {
        return this.addBuffer(name, BufferKind.SHADOW, parent);
    }

    public NodeState addNone(String name) {
        return this.addBuffer(name, BufferKind.NONE, true);
    }

    public NodeState[] addBufferArray(String name, int size, BufferKind kind, NodeState parent) {
        NodeState[] objs = new NodeState[size];
        // Example: name "tex" with size 3 yields "tex", "tex1" and "tex2" with consecutive ids;
        // size 0 returns an empty array and adds nothing.
        for (int i = 0; i < objs.length; i++)
            objs[i] = this.addBuffer((i == 0) ? name : name + (i), kind, parent);

        return objs;
    }

    public NodeState[] addCompositeArray(String name, int size) {
        return this.addBufferArray(name, size, BufferKind.COMPOSITE, DEFAULT_BUFFER);
    }

    public NodeState[] addShadowCompArray(String name, int size) {
        return this.addBufferArray(name, size, BufferKind.SHADOWCOMP, DEFAULT_BUFFER);
    }

    public NodeState[] addPrepareArray(String name, int size) {
        return this.addBufferArray(name, size, BufferKind.PREPARE, DEFAULT_BUFFER);
    }

    public NodeState[] addDeferredArray(String name, int size) {
        return this.addBufferArray(name, size, BufferKind.DEFERRED, DEFAULT_BUFFER);
    }

    public NodeState getDefault() {
        return DEFAULT_BUFFER;
    }

    public int size() {
        return SOURCES.size();
    }

    public NodeState findByName(String name) {
        if (name == null)
            return null;

        // Duplicate names are allowed, so the first match in id order wins; an unknown name gives
        // null.
        for (int i = 0; i < SOURCES.size(); i++) {
            NodeState obj = SOURCES.get(i);
            if (obj.getName().equals(name))
                return obj;
        }

        return null;
    }

    public String[] getNames() {
        String[] names = new String[SOURCES.size()];

        for (int i = 0; i < names.length; i++) {
            NodeState obj = SOURCES.get(i);
            names[i] = obj.getName();
        }

        return names;
    }

    public NodeState[] toArray() {
        return SOURCES.toArray(new NodeState[SOURCES.size()]);
    }

    /**
     * Both ends are inclusive and their order doesn't matter: ids 5 and 2 give the nodes with ids
     * 2, 3, 4 and 5.
     */
    public NodeState[] getRange(NodeState start, NodeState end) {
        int startId = start.getId();
        int endId = end.getId();

        if (startId > endId) {
            int swapId = startId;
            startId = endId;
            endId = swapId;
        }

        NodeState[] objs = new NodeState[(endId - startId) + 1];
        for (int i = 0; i < objs.length; i++)
            objs[i] = SOURCES.get(startId + i);

        return objs;
    }

    @Override
    public String toString() {
        return SOURCES.toString();
    }
}
