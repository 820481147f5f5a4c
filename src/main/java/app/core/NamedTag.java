/*
 * A packet that carries a name and a kind code. For kinds 0 and 2 it also carries a display
 * component and a render type. It is built either from an objective or by reading a buffer, and
 * writeTo writes the fields in the same order the buffer constructor reads them.
 */
package app.core;

public class NamedTag implements Packet<ElementVisitor> {
    public static final int KIND_NONE = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    private final String name;
    private final Component value;
    private final ObjectiveCriteria.RenderType valueType;
    private final int kind;

    public NamedTag(ZoneTracker objective, int kind) {
        this.name = objective.getName();
        this.value = objective.getState();
        this.valueType = objective.getMode();
        this.kind = kind;
    }

    public NamedTag(FriendlyByteBuf buf) {
        this.name = buf.readUtf();
        // The kind goes over the wire as one byte, and readByte gives it back signed, so only
        // values that fit in a byte arrive intact.
        this.kind = buf.readByte();
        // Kind 1 and any other code send no value, so the packet falls back to empty text and
        // INTEGER.
        if (this.kind == KIND_NONE || this.kind == KIND_TWO) {
            this.value = buf.readComponent();
            this.valueType = buf.readEnum(ObjectiveCriteria.RenderType.class);
        } else {
            this.value = LiteralText2.EMPTY;
            this.valueType = ObjectiveCriteria.RenderType.INTEGER;
        }

    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeUtf(this.name);
        buf.writeByte(this.kind);
        // This test must match the one in the buffer constructor, or the reader would read the
        // component and enum from the wrong bytes.
        if (this.kind == KIND_NONE || this.kind == KIND_TWO) {
            buf.writeComponent(this.value);
            buf.writeEnum(this.valueType);
        }

    }

    @Override
    public void accept(ElementVisitor handler) {
        // Hands this packet to the visitor's visitNamedTag.
        handler.visitNamedTag(this);
    }

    public String getName() {
        return this.name;
    }

    public Component getValue() {
        return this.value;
    }

    public int getKind() {
        return this.kind;
    }

    public ObjectiveCriteria.RenderType getValueType() {
        return this.valueType;
    }
}
