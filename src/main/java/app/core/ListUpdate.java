/*
 * A network packet telling a handler to initialise, add to or remove from a list of resource
 * locations, along with an update context. It is built from collections on the sending side or
 * read from a buffer on the receiving side, and write and the buffer constructor must keep the
 * same field order. The handler receives the packet through accept.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

public class ListUpdate implements Packet<PacketHandler2> {
    private final ListUpdate.Action type;
    private final List<ResourceLocation> entries;
    private final List<ResourceLocation> initEntries;
    private final UpdateContext context;

    /**
     * Both collections are copied into immutable lists, so later changes to the caller's
     * collections do not reach the packet. Guava's copy also rejects null elements.
     */
    public ListUpdate(ListUpdate.Action type, Collection<ResourceLocation> entries, Collection<ResourceLocation> initEntries, UpdateContext calculation) {
        this.type = type;
        this.entries = ImmutableList.copyOf(entries);
        this.initEntries = ImmutableList.copyOf(initEntries);
        this.context = calculation;
    }

    /**
     * Reads fields in the exact order write emits them: action, context, entries, then init
     * entries only for INIT. Changing one side without the other misaligns every later field.
     */
    public ListUpdate(FriendlyByteBuf buf) {
        this.type = buf.readEnum(ListUpdate.Action.class);
        this.context = UpdateContext.read(buf);
        this.entries = buf.readList(FriendlyByteBuf::readResourceLocation);
        if (this.type == ListUpdate.Action.INIT) {
            this.initEntries = buf.readList(FriendlyByteBuf::readResourceLocation);
        } else {
            // Non-INIT packets carry no init entries on the wire, so the receiver gets an empty
            // list even if the sender passed some.
            this.initEntries = ImmutableList.of();
        }
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.type);
        this.context.write(buf);
        buf.writeCollection(this.entries, FriendlyByteBuf::writeResourceLocation);
        // Only INIT writes the second list; for ADD and REMOVE any init entries given to the
        // constructor are dropped here.
        if (this.type == ListUpdate.Action.INIT) {
            buf.writeCollection(this.initEntries, FriendlyByteBuf::writeResourceLocation);
        }
    }

    @Override
    public void accept(PacketHandler2 listener) {
        listener.handle(this);
    }

    public List<ResourceLocation> getEntries() {
        return this.entries;
    }

    public List<ResourceLocation> getInitEntries() {
        return this.initEntries;
    }

    public UpdateContext getContext() {
        return this.context;
    }

    public ListUpdate.Action getType() {
        return this.type;
    }

    public static enum Action {
        INIT,
        ADD,
        REMOVE;
    }
}
