// Stand-in for the base game's position source types (host class, not rebuilt): how one kind of vibration position source is read, written and encoded; registered in Registries.VIBRATION_TYPE.
package app.core;

import com.mojang.serialization.Codec;

public interface PositionSourceType<T extends Configurable> {
    PositionSourceType<EntitySource> ENTITY = register("entity", new EntitySource.Serializer());
    PositionSourceType<PosHolder> BLOCK = register("block", new PosHolder.Serializer());

    T readValue(FriendlyByteBuf buf);

    /** Implementers override this or writeValue (callers use both names). */
    default void write(FriendlyByteBuf buf, T source) {
        this.writeValue(buf, source);
    }

    default void writeValue(FriendlyByteBuf buf, T source) {
        this.write(buf, source);
    }

    Codec<T> codec();

    private static <S extends PositionSourceType<T>, T extends Configurable> S register(String name, S type) {
        return Registries.register(Registries.VIBRATION_TYPE, name, type);
    }

    /** Reads a source written by write(source, buf): its type's name, then the type's own fields. */
    static Configurable read(FriendlyByteBuf buf) {
        ResourceLocation name = buf.readResourceLocation();
        PositionSourceType<?> type = Registries.VIBRATION_TYPE.get(name);
        if (type == null) {
            throw new IllegalArgumentException("Unknown position source type " + name);
        }
        return type.readValue(buf);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void write(Configurable source, FriendlyByteBuf buf) {
        PositionSourceType type = (PositionSourceType) (Object) source.getType();
        buf.writeResourceLocation(Registries.VIBRATION_TYPE.getKey(type));
        type.write(buf, source);
    }
}
