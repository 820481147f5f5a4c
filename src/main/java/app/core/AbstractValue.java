package app.core;

/**
 * Base for numeric tags, where subclasses supply every conversion.
 */
public abstract class AbstractValue implements Tag {
    protected AbstractValue() {
    }

    public abstract long asLong();

    public abstract int asInt();

    public abstract short asShort();

    public abstract byte asByte();

    public abstract double asDouble();

    public abstract float asFloat();

    public abstract Number asNumber();

    @Override
    public String toString() {
        // Shows the same text as getAsString.
        return this.getAsString();
    }
}
