/*
 * Abstract numeric tag value whose subclasses supply conversions to each primitive type and to
 * Number. The getAs methods forward to the matching as methods, so callers using either naming
 * reach the same subclass logic, and toString reuses getAsString.
 */
package app.core;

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
        return this.getAsString();
    }

    // The names other callers use for the same values.
    public long getAsLong() { return this.asLong(); }

    public int getAsInt() { return this.asInt(); }

    public short getAsShort() { return this.asShort(); }

    public byte getAsByte() { return this.asByte(); }

    public double getAsDouble() { return this.asDouble(); }

    public float getAsFloat() { return this.asFloat(); }

    public Number getAsNumber() { return this.asNumber(); }
}
