// Stand-in for the base game's attribute modifier (host class, not rebuilt): an id, a name, an amount and how the amount applies.
package app.core;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Holds an attribute modifier whose equality and hash use only its UUID, with the name read from a
 * supplier on each call. save writes name, amount, operation code and UUID to an NbtCompound. load
 * reads them back and gives null if any read throws, including an operation code outside 0 to 2.
 */
public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    /** The name is asked for when needed (a mob effect passes its display name this way). */
    public AttributeModifier(UUID id, Supplier<String> name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name.get();
    }

    public double getAmount() {
        return this.amount;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public NbtCompound save() {
        NbtCompound tag = new NbtCompound();
        tag.setString("Name", this.getName());
        tag.setDouble("Amount", this.amount);
        tag.setInt("Operation", this.operation.toValue());
        tag.setUUID("UUID", this.id);
        return tag;
    }

    @Nullable
    public static AttributeModifier load(NbtCompound tag) {
        try {
            return new AttributeModifier(tag.getUUID("UUID"), tag.getString("Name"), tag.getDouble("Amount"), Operation.fromValue(tag.getInt("Operation")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof AttributeModifier && Objects.equals(this.id, ((AttributeModifier) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + this.amount + ", operation=" + this.operation + ", name='" + this.getName() + "', id=" + this.id + "}";
    }

    public enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private final int value;

        Operation(int value) {
            this.value = value;
        }

        public int toValue() {
            return this.value;
        }

        public static Operation fromValue(int value) {
            for (Operation operation : values()) {
                if (operation.value == value) {
                    return operation;
                }
            }
            throw new IllegalArgumentException("No operation with value " + value);
        }
    }
}
