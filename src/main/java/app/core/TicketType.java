/*
 * Named ticket kinds, each pairing a comparator for its argument type with a long value fixed at
 * creation. The constants cover singleton, chunk, block and integer arguments. Singleton kinds
 * treat every pair as equal, and chunk kinds order by the packed ChunkPos.asLong value.
 */
package app.core;

import java.util.Comparator;

public class TicketType<T>
{
    private final String name;
    private final Comparator<T> comparator;
    /**
     * Set from the timeout argument of create (300 for portal, 5 for post_teleport, 1 for
     * unknown), and 0 when the two-argument create is used.
     */
    private final long priority;
    public static final TicketType<Singleton> START = create("start",
            (argument1, argument2) ->
    {
        return 0;
    });
    public static final TicketType<Singleton> DRAGON = create("dragon",
            (argument1, argument2) ->
    {
        return 0;
    });
    public static final TicketType<ChunkPos> PLAYER = create("player", Comparator.comparingLong(ChunkPos::asLong));
    public static final TicketType<ChunkPos> FORCED = create("forced", Comparator.comparingLong(ChunkPos::asLong));
    public static final TicketType<ChunkPos> LIGHT = create("light", Comparator.comparingLong(ChunkPos::asLong));
    public static final TicketType<BlockPos> PORTAL = create("portal", BlockPos2::compareTo, 300);
    public static final TicketType<Integer> POST_TELEPORT = create("post_teleport", Integer::compareTo, 5);
    public static final TicketType<ChunkPos> UNKNOWN = create("unknown", Comparator.comparingLong(ChunkPos::asLong), 1);

    public static <T> TicketType<T> create(String pointName, Comparator<T> indexer)
    {
        return new TicketType<>(pointName, indexer, 0L);
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int timeout)
    {
        return new TicketType<>(name, comparator, timeout);
    }

    protected TicketType(String name, Comparator<T> comparator, long priority)
    {
        this.name = name;
        this.comparator = comparator;
        this.priority = priority;
    }

    @Override
    public String toString()
    {
        return this.name;
    }

    public Comparator<T> getComparator()
    {
        return this.comparator;
    }

    public long getPriority()
    {
        return this.priority;
    }
}
