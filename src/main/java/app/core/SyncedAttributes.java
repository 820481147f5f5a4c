/*
 * Carries a version number and a list of attribute snapshots, each with an attribute, a base value
 * and modifiers. One constructor captures live AttributeInstance objects; the other reads a buffer
 * in the same order that write emits. That order is an int version, then for each attribute its
 * registry key, its base value and a list of modifiers, each as id, amount and an operation byte.
 * handle hands the whole packet to an ElementVisitor.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * 同步属性包
 */
public class SyncedAttributes implements Packet<ElementVisitor> {
    private final int version;
    private final List<SyncedAttributes.AttributeSnapshot> attributes;

    public SyncedAttributes(int pVersion, Collection<AttributeInstance> pAttributes) {
        this.version = pVersion;
        this.attributes = Lists.newArrayList();

        for (AttributeInstance attributeinstance : pAttributes) {
            // One snapshot is made per instance, in the iteration order of pAttributes.
            this.attributes.add(new SyncedAttributes.AttributeSnapshot(attributeinstance.getAttribute(), attributeinstance.getBaseValue(), attributeinstance.getModifiers()));
        }
    }

    public SyncedAttributes(FriendlyByteBuf pBuffer) {
        this.version = pBuffer.readInt();
        this.attributes = pBuffer.readCollection(buf -> {
            ResourceLocation resourcelocation = buf.readResourceLocation();
            // Only the registry key crosses the wire, so the attribute is looked up again here.
            XorValue attribute = Registries.ATTRIBUTE.get(resourcelocation);
            double baseValue = buf.readDouble();
            // Modifier names are never written, so each one read back gets the same fixed name.
            // Java evaluates arguments left to right, so the UUID, amount and operation byte are
            // read in the order write wrote them.
            List<AttributeModifier> list = buf.readCollection(mod -> new AttributeModifier(mod.readUUID(), "Unknown synced attribute modifier", mod.readDouble(), AttributeModifier.Operation.fromValue(mod.readByte())));
            return new SyncedAttributes.AttributeSnapshot(attribute, baseValue, list);
        });
    }

    @Override
    public void write(FriendlyByteBuf pBuffer) {
        pBuffer.writeInt(this.version);
        pBuffer.writeCollection(this.attributes, (buf, snapshot) -> {
            // Any field added here needs a matching read at the same position in the buffer
            // constructor, or every later value is misread.
            buf.writeResourceLocation(Registries.ATTRIBUTE.getKey(snapshot.getAttribute()));
            buf.writeDouble(snapshot.getBaseValue());
            buf.writeCollection(snapshot.getModifiers(), (modifierBuf, modifier) -> {
                modifierBuf.writeUUID(modifier.getId());
                modifierBuf.writeDouble(modifier.getAmount());
                // The operation travels as one byte from toValue and comes back through fromValue.
                modifierBuf.writeByte(modifier.getOperation().toValue());
            });
        });
    }

    @Override
    public void handle(ElementVisitor pHandler) {
        pHandler.visit(this);
    }

    public int getVersion() {
        return this.version;
    }

    public List<SyncedAttributes.AttributeSnapshot> getAttributes() {
        // Returns the internal list itself, so changes a caller makes to it alter what write
        // sends.
        return this.attributes;
    }

    public static class AttributeSnapshot {
        private final XorValue attribute;
        private final double baseValue;
        private final Collection<AttributeModifier> modifiers;

        public AttributeSnapshot(XorValue pAttribute, double pBaseValue, Collection<AttributeModifier> pModifiers) {
            this.attribute = pAttribute;
            this.baseValue = pBaseValue;
            this.modifiers = pModifiers;
        }

        public XorValue getAttribute() {
            return this.attribute;
        }

        public double getBaseValue() {
            return this.baseValue;
        }

        public Collection<AttributeModifier> getModifiers() {
            return this.modifiers;
        }
    }
}
