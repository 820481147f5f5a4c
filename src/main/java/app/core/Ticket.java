/*
 * Ticket is a comparable record of a type, a level and a value, plus a creation tick set later
 * through setCreatedTick. Ordering goes by level, then by the type's identity hash, then by the
 * type's own comparator on the values. Equality and hashing use type, level and value but leave
 * out the tick. isExpired measures elapsed ticks against the type's getPriority value.
 */
package app.core;

import java.util.Objects;

public final class Ticket<T> implements Comparable<Ticket<?>> {
    private final TicketType<T> type;
    private final int level;
    private final T value;
    private long createdTick;

    protected Ticket(TicketType<T> type, int level, T value) {
        this.type = type;
        this.level = level;
        this.value = value;
    }

    /**
     * Distinct types are ordered by identity hash, so that part of the order can differ from one
     * run to the next.
     */
    @Override
    public int compareTo(Ticket<?> other) {
        int i = Integer.compare(this.level, other.level);
        if (i != 0) {
            return i;
        } else {
            int j = Integer.compare(System.identityHashCode(this.type), System.identityHashCode(other.type));
            return j != 0 ? j : this.type.getComparator().compare(this.value, (T) other.value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Ticket)) {
            return false;
        } else {
            Ticket<?> ticket = (Ticket<?>) o;
            return this.level == ticket.level && Objects.equals(this.type, ticket.type) && Objects.equals(this.value, ticket.value);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.level, this.value);
    }

    @Override
    public String toString() {
        return "Ticket[" + this.type + " " + this.level + " (" + this.value + ")] at " + this.createdTick;
    }

    public TicketType<T> getType() {
        return this.type;
    }

    public int getLevel() {
        return this.level;
    }

    protected void setCreatedTick(long tick) {
        this.createdTick = tick;
    }

    // A value of 0 from the ticket type means the ticket never expires.
    protected boolean isExpired(long currentTick) {
        // Example: with 300 here and a creation tick of 100, the ticket is expired from tick 401
        // on, because the difference must exceed 300.
        long i = this.type.getPriority();
        return i == 0 ? false : currentTick - this.createdTick > i;
    }
}
