/*
 * Defines one BufferCodec per value type; each one writes a value to a FriendlyByteBuf, reads it
 * back in the same field order, and gives the value a caller should hold as its own copy. The
 * codecs are kept in REGISTRY, so a codec can be referred to by a numeric id. The static block
 * adds them when the class loads, and get and getId convert between ids and codecs. Each codec's
 * write and read must stay mirror images, because the reader consumes exactly the bytes the writer
 * produced.
 */
package app.core;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import javax.annotation.Nullable;

public class DataSerializers {
    /**
     * Holds every registered codec by identity, so the numeric id of a codec comes from this set
     * rather than from the codec itself.
     */
    private static final IdentityObjectSet<BufferCodec<?>> REGISTRY = IdentityObjectSet.withCapacity(16);
    public static final BufferCodec<Byte> BYTE = new BufferCodec<Byte>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Byte value) {
            buf.writeByte(value);
        }

        @Override
        public Byte readValue(FriendlyByteBuf buf) {
            return buf.readByte();
        }

        @Override
        public Byte copyValue(Byte value) {
            // Returns the same reference; the codecs below do the same, except ITEM_STACK and
            // ROTATION, which call copy().
            return value;
        }
    };
    public static final BufferCodec<Integer> INTEGER = new BufferCodec<Integer>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Integer value) {
            // Written as a variable-length int, so small values take fewer bytes than the fixed
            // four of writeFloat.
            buf.writeVarInt(value);
        }

        @Override
        public Integer readValue(FriendlyByteBuf buf) {
            return buf.readVarInt();
        }

        @Override
        public Integer copyValue(Integer value) {
            return value;
        }
    };
    /**
     * Another name for the same INTEGER instance, so it shares INTEGER's id and is not registered
     * a second time.
     */
    public static final BufferCodec<Integer> INT = INTEGER;
    public static final BufferCodec<Float> FLOAT = new BufferCodec<Float>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Float value) {
            buf.writeFloat(value);
        }

        @Override
        public Float readValue(FriendlyByteBuf buf) {
            return buf.readFloat();
        }

        @Override
        public Float copyValue(Float value) {
            return value;
        }
    };
    public static final BufferCodec<String> STRING = new BufferCodec<String>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, String value) {
            buf.writeUtf(value);
        }

        @Override
        public String readValue(FriendlyByteBuf buf) {
            return buf.readUtf();
        }

        @Override
        public String copyValue(String value) {
            return value;
        }
    };
    public static final BufferCodec<Component> COMPONENT = new BufferCodec<Component>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Component value) {
            buf.writeComponent(value);
        }

        @Override
        public Component readValue(FriendlyByteBuf buf) {
            return buf.readComponent();
        }

        @Override
        public Component copyValue(Component value) {
            return value;
        }
    };
    public static final BufferCodec<Optional<Component>> OPTIONAL_COMPONENT = new BufferCodec<Optional<Component>>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Optional<Component> value) {
            // A boolean presence flag comes first, and readValue reads it to decide whether a
            // component follows.
            if (value.isPresent()) {
                buf.writeBoolean(true);
                buf.writeComponent(value.get());
            } else {
                buf.writeBoolean(false);
            }
        }

        @Override
        public Optional<Component> readValue(FriendlyByteBuf buf) {
            // Reads the flag before the component; reversing this order would read the component
            // bytes as the flag.
            return buf.readBoolean() ? Optional.of(buf.readComponent()) : Optional.empty();
        }

        @Override
        public Optional<Component> copyValue(Optional<Component> value) {
            return value;
        }
    };
    public static final BufferCodec<ItemStack> ITEM_STACK = new BufferCodec<ItemStack>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, ItemStack value) {
            buf.writeItem(value);
        }

        @Override
        public ItemStack readValue(FriendlyByteBuf buf) {
            return buf.readItem();
        }

        @Override
        public ItemStack copyValue(ItemStack value) {
            // Calls copy() instead of returning the caller's reference, unlike the scalar codecs
            // above.
            return value.copy();
        }
    };
    public static final BufferCodec<Optional<CachedBlockState>> OPTIONAL_BLOCK_STATE = new BufferCodec<Optional<CachedBlockState>>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Optional<CachedBlockState> value) {
            // id 0 stands for an absent state
            if (value.isPresent()) {
                buf.writeVarInt(Block2.getId(value.get()));
            } else {
                buf.writeVarInt(0);
            }
        }

        @Override
        public Optional<CachedBlockState> readValue(FriendlyByteBuf buf) {
            int i = buf.readVarInt();
            // Any non-zero id is passed to Block2.getStateById, so an id read from the buffer maps
            // straight to a state.
            return i == 0 ? Optional.empty() : Optional.of(Block2.getStateById(i));
        }

        @Override
        public Optional<CachedBlockState> copyValue(Optional<CachedBlockState> value) {
            return value;
        }
    };
    public static final BufferCodec<Boolean> BOOLEAN = new BufferCodec<Boolean>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean readValue(FriendlyByteBuf buf) {
            return buf.readBoolean();
        }

        @Override
        public Boolean copyValue(Boolean value) {
            return value;
        }
    };
    public static final BufferCodec<ArgumentTypes> PARTICLE = new BufferCodec<ArgumentTypes>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, ArgumentTypes value) {
            // The particle type's registry id goes first, so readValue can find the matching
            // deserializer before reading the particle's own fields.
            buf.writeVarInt(Registries.PARTICLE_TYPES.getId(value.getType()));
            value.write(buf);
        }

        @Override
        public ArgumentTypes readValue(FriendlyByteBuf buf) {
            // Looks up the type by the id just read, then hands the rest of the buffer to that
            // type's deserializer through readParticle.
            return this.readParticle(buf, Registries.PARTICLE_TYPES.byId(buf.readVarInt()));
        }

        // The type parameter T ties the holder's deserializer to the holder itself, so fromNetwork
        // can be called with matching types.
        private <T extends ArgumentTypes> T readParticle(FriendlyByteBuf buf, CodecHolder<T> type) {
            return type.getDeserializer().fromNetwork(type, buf);
        }

        @Override
        public ArgumentTypes copyValue(ArgumentTypes value) {
            return value;
        }
    };
    public static final BufferCodec<OffsetVector3> VECTOR3F = new BufferCodec<OffsetVector3>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, OffsetVector3 value) {
            // Components are written in x, y, z order.
            buf.writeFloat(value.getX());
            buf.writeFloat(value.getY());
            buf.writeFloat(value.getZ());
        }

        @Override
        public OffsetVector3 readValue(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the three readFloat calls
            // return x, y and z in the order they were written.
            return new OffsetVector3(buf.readFloat(), buf.readFloat(), buf.readFloat());
        }

        @Override
        public OffsetVector3 copyValue(OffsetVector3 value) {
            return value;
        }
    };
    public static final BufferCodec<BlockPos> BLOCK_POS = new BufferCodec<BlockPos>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, BlockPos value) {
            buf.writeBlockPos(value);
        }

        @Override
        public BlockPos readValue(FriendlyByteBuf buf) {
            return buf.readBlockPos();
        }

        @Override
        public BlockPos copyValue(BlockPos value) {
            return value;
        }
    };
    public static final BufferCodec<Optional<BlockPos>> OPTIONAL_BLOCK_POS = new BufferCodec<Optional<BlockPos>>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Optional<BlockPos> value) {
            // Unlike OPTIONAL_COMPONENT, the flag is written once from isPresent(), and the
            // position follows only when it is true.
            buf.writeBoolean(value.isPresent());
            if (value.isPresent()) {
                buf.writeBlockPos(value.get());
            }

        }

        @Override
        public Optional<BlockPos> readValue(FriendlyByteBuf buf) {
            return !buf.readBoolean() ? Optional.empty() : Optional.of(buf.readBlockPos());
        }

        @Override
        public Optional<BlockPos> copyValue(Optional<BlockPos> value) {
            return value;
        }
    };
    public static final BufferCodec<Direction> NBT_DATA = new BufferCodec<Direction>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Direction value) {
            // Encodes a Direction through writeEnum; readValue must pass Direction.class so the
            // same enum is rebuilt.
            buf.writeEnum(value);
        }

        @Override
        public Direction readValue(FriendlyByteBuf buf) {
            return buf.readEnum(Direction.class);
        }

        @Override
        public Direction copyValue(Direction value) {
            return value;
        }
    };
    public static final BufferCodec<Optional<UUID>> OPTIONAL_UUID = new BufferCodec<Optional<UUID>>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Optional<UUID> value) {
            buf.writeBoolean(value.isPresent());
            if (value.isPresent()) {
                buf.writeUUID(value.get());
            }

        }

        @Override
        public Optional<UUID> readValue(FriendlyByteBuf buf) {
            return !buf.readBoolean() ? Optional.empty() : Optional.of(buf.readUUID());
        }

        @Override
        public Optional<UUID> copyValue(Optional<UUID> value) {
            return value;
        }
    };
    public static final BufferCodec<NbtCompound> ROTATION = new BufferCodec<NbtCompound>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, NbtCompound value) {
            // Delegates the whole compound to writeNbt; readValue reverses it with readNbt.
            buf.writeNbt(value);
        }

        @Override
        public NbtCompound readValue(FriendlyByteBuf buf) {
            return buf.readNbt();
        }

        @Override
        public NbtCompound copyValue(NbtCompound value) {
            // Returns value.copy() rather than the same reference, as ITEM_STACK does.
            return value.copy();
        }
    };
    public static final BufferCodec<VillagerData> SLOT_DATA = new BufferCodec<VillagerData>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, VillagerData value) {
            // Type and profession are sent as registry ids, followed by the level as a plain
            // varint.
            buf.writeVarInt(Registries.VILLAGER_TYPES.getId(value.getType()));
            buf.writeVarInt(Registries.VILLAGER_PROFESSIONS.getId(value.getProfession()));
            buf.writeVarInt(value.getLevel());
        }

        @Override
        public VillagerData readValue(FriendlyByteBuf buf) {
            // The arguments are evaluated left to right, which matches the write order of type,
            // profession and level.
            return new VillagerData(Registries.VILLAGER_TYPES.byId(buf.readVarInt()), Registries.VILLAGER_PROFESSIONS.byId(buf.readVarInt()), buf.readVarInt());
        }

        @Override
        public VillagerData copyValue(VillagerData value) {
            return value;
        }
    };
    public static final BufferCodec<OptionalInt> OPTIONAL_INT = new BufferCodec<OptionalInt>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, OptionalInt value) {
            // stored shifted by one so that 0 marks an empty value
            buf.writeVarInt(value.orElse(-1) + 1);
        }

        @Override
        public OptionalInt readValue(FriendlyByteBuf buf) {
            // Worked example: OptionalInt.of(5) is written as 6 and read back as 5, and an empty
            // value is written as -1 + 1 = 0 and read back as empty. A present -1 also writes 0,
            // so only values of 0 or more round-trip.
            int i = buf.readVarInt();
            return i == 0 ? OptionalInt.empty() : OptionalInt.of(i - 1);
        }

        @Override
        public OptionalInt copyValue(OptionalInt value) {
            return value;
        }
    };
    public static final BufferCodec<Pose> ENTITY_REF = new BufferCodec<Pose>() {
        @Override
        public void writeValue(FriendlyByteBuf buf, Pose value) {
            // Encodes a Pose with writeEnum; readValue passes Pose.class to rebuild the same enum.
            buf.writeEnum(value);
        }

        @Override
        public Pose readValue(FriendlyByteBuf buf) {
            return buf.readEnum(Pose.class);
        }

        @Override
        public Pose copyValue(Pose value) {
            return value;
        }
    };

    static {
        // These calls run once when the class loads, and the order in which they reach REGISTRY is
        // what getId later reports for each codec.
        register(BYTE);
        register(INTEGER);
        register(FLOAT);
        register(STRING);
        register(COMPONENT);
        register(OPTIONAL_COMPONENT);
        register(ITEM_STACK);
        register(BOOLEAN);
        register(VECTOR3F);
        register(BLOCK_POS);
        register(OPTIONAL_BLOCK_POS);
        register(NBT_DATA);
        register(OPTIONAL_UUID);
        register(OPTIONAL_BLOCK_STATE);
        register(ROTATION);
        register(PARTICLE);
        register(SLOT_DATA);
        register(OPTIONAL_INT);
        register(ENTITY_REF);
    }

    /**
     * Adds a codec to the shared set; codecs registered here become reachable through get and
     * getId like the built-in ones.
     */
    public static void register(BufferCodec<?> codec) {
        REGISTRY.add(codec);
    }

    @Nullable
    public static BufferCodec<?> get(int id) {
        return REGISTRY.getById(id);
    }

    public static int getId(BufferCodec<?> codec) {
        // Looks the codec up in REGISTRY, so it is found only if it was added through register.
        return REGISTRY.indexOf(codec);
    }

    /**
     * The private constructor stops the class from being instantiated, so the codecs are reached
     * only through the static fields and methods.
     */
    private DataSerializers() {
    }
}
