/*
 * Keeps a sorted ticket set per packed position, plus a byte level map driven by the inherited
 * distance propagation. addTicket and removeTicket edit a set and call propagateFrom with the
 * level of the set's first ticket. cellCost feeds that same level back into propagation, and
 * assignLevel stores the results. Levels above 33 are dropped, so getLevel reads the default 33
 * for them. updateLevels runs the queued propagation, and promoteTickets re-adds PLAYER tickets at
 * a new level.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TicketStorage extends AbstractDistanceGrid {
    private static final int INITIAL_CAPACITY = 4;
    /**
     * Holds only levels of 33 or less, stored as bytes. Absent positions read the default 33 set
     * in the constructor.
     */
    protected final Long2ByteMap levels = new Long2ByteOpenHashMap();
    private final Long2ObjectOpenHashMap<SortedArraySet<Ticket<?>>> tickets = new Long2ObjectOpenHashMap();
    // Encoded numeric constants; not read by this class.
    public static volatile long EMPTY_COST_KEY;
    public static volatile long UPDATE_LIMIT_KEY = 2816391676248173448L;

    static {
        EMPTY_COST_KEY = -6048367768542371208L;
    }

    public TicketStorage() {
        super(34, 16, 256);
        this.levels.defaultReturnValue((byte) 33);
    }

    private SortedArraySet<Ticket<?>> getTickets(long position) {
        return (SortedArraySet) this.tickets.computeIfAbsent(position, (pos) -> {
            return SortedArraySet.createWithCapacity(4);
        });
    }

    private int getLowestLevel(SortedArraySet<Ticket<?>> tickets) {
        // Takes the level of the set's first element, or 34 when the set is empty.
        return tickets.isEmpty() ? 34 : ((Ticket)tickets.first()).getLevel();
    }

    public void addTicket(long position, Ticket<?> ticket) {
        SortedArraySet<Ticket<?>> ticketSet = this.getTickets(position);
        // The level is read before the add. Propagation happens only when the new ticket beats it:
        // with an existing 31, adding 33 does nothing, while adding 30 propagates 30.
        int i = this.getLowestLevel(ticketSet);
        ticketSet.add(ticket);
        if (ticket.getLevel() < i) {
            this.propagateFrom(position, ticket.getLevel(), true);
        }
    }

    public void removeTicket(long position, Ticket<?> ticket) {
        // getTickets creates a set if none exists, so removing at an unknown position creates an
        // empty set and deletes it again. It still propagates 34.
        SortedArraySet<Ticket<?>> ticketSet = this.getTickets(position);
        ticketSet.remove(ticket);
        if (ticketSet.isEmpty()) {
            this.tickets.remove(position);
        }

        this.propagateFrom(position, this.getLowestLevel(ticketSet), false);
    }

    public <T> void addTicket(TicketType<T> type, ChunkPos pos, int level, T argument) {
        this.addTicket(pos.asLong(), new Ticket<T>(type, level, argument));
    }

    public <T> void removeTicket(TicketType<T> ticketType, ChunkPos pos, int radius, T argument) {
        // The removal finds the stored ticket only if the set treats this freshly built Ticket as
        // equal to it.
        Ticket<T> ticket = new Ticket<T>(ticketType, radius, argument);
        this.removeTicket(pos.asLong(), ticket);
    }

    public void promoteTickets(int level) {
        // Pairs are gathered first because removeTicket and addTicket change the map being
        // iterated.
        List<Pair<Ticket<?>, Long>> list = new ArrayList();
        ObjectIterator entryIterator = this.tickets.long2ObjectEntrySet().iterator();

        while(entryIterator.hasNext()) {
            Long2ObjectMap.Entry<SortedArraySet<Ticket<?>>> entry = (Long2ObjectMap.Entry)entryIterator.next();
            Iterator ticketIterator = entry.getValue().iterator();

            while(ticketIterator.hasNext()) {
                Ticket<?> ticket = (Ticket)ticketIterator.next();
                if (ticket.getType() == TicketType.PLAYER) {
                    list.add(Pair.of(ticket, entry.getLongKey()));
                }
            }
        }

        Iterator pairIterator = list.iterator();

        while(pairIterator.hasNext()) {
            Pair<Ticket<?>, Long> pair = (Pair)pairIterator.next();
            Long packedPos = pair.getSecond();
            Ticket<?> ticket2 = (Ticket)pair.getFirst();
            this.removeTicket(packedPos, ticket2);
            ChunkPos chunkPos = new ChunkPos(packedPos);
            // The re-added ticket keeps its type, takes the given level and uses its own chunk
            // position as the argument.
            this.addTicket((TicketType<ChunkPos>) ticket2.getType(), chunkPos, level, chunkPos);
        }

    }

    @Override
    protected int cellCost(long cellPos) {
        SortedArraySet<Ticket<?>> sortedArraySet = (SortedArraySet)this.tickets.get(cellPos);
        // A position with no tickets costs Integer.MAX_VALUE.
        return sortedArraySet != null && !sortedArraySet.isEmpty() ? ((Ticket)sortedArraySet.first()).getLevel() : Integer.MAX_VALUE;
    }

    public int getLevel(ChunkPos pos) {
        return this.getLevel(pos.asLong());
    }

    @Override
    protected int getLevel(long pos) {
        return this.levels.get(pos);
    }

    @Override
    protected void assignLevel(long position, int level) {
        // Removing instead of storing keeps the map small, and later reads fall back to the
        // default 33.
        if (level > 33) {
            this.levels.remove(position);
        } else {
            this.levels.put(position, (byte)level);
        }

    }

    public void updateLevels() {
        this.runUpdates(Integer.MAX_VALUE);
    }

    public String describeTickets(long position) {
        SortedArraySet<Ticket<?>> sortedArraySet = (SortedArraySet)this.tickets.get(position);
        // Gives the first ticket's text, or "no_ticket" when the position has none.
        return sortedArraySet != null && !sortedArraySet.isEmpty() ? ((Ticket)sortedArraySet.first()).toString() : "no_ticket";
    }
}
