/*
 * Packet holding two longs, written and read in the same order (first, then second) and passed to
 * the visitor's handle method. Only the value-taking constructor transforms the second value; the
 * buffer constructor keeps it as read.
 */
package app.core;

public class LongPairPacket implements Packet<ElementVisitor> {
    private final long first;
    private final long second;

    public LongPairPacket(long pFirst, long pSecond, boolean pReverseArgs) {
        this.first = pFirst;
        long value = pSecond;
        // Unless the flag is set, the value is negated; a zero result is replaced by a stored value
        if (!pReverseArgs) {
            // Negating Long.MIN_VALUE gives Long.MIN_VALUE again, so only a zero argument reaches
            // the replacement branch, e.g. 5 becomes -5 and 0 is replaced.
            value = -pSecond;
            if (value == 0) {
                // The static field is read at construction time, so changing it affects only
                // packets built afterward.
                value = zeroReplacement ^ 0x9fc0a856707b79a5L;
            }
        }
        this.second = value;
    }

    public LongPairPacket(FriendlyByteBuf buf) {
        this.first = buf.readLong();
        this.second = buf.readLong();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(this.first);
        buf.writeLong(this.second);
    }

    @Override
    public void accept(ElementVisitor pPlayHandler) {
        pPlayHandler.handle(this);
    }

    public long getFirst() {
        return this.first;
    }

    public long getSecond() {
        return this.second;
    }

    /**
     * Read only by the value-taking constructor, never by the buffer path.
     */
    public static volatile long zeroReplacement = 6935358336942769754L;
}
