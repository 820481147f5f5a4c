package app.core;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * Packet carrying what a client needs on joining: entity id, current and previous game modes, the
 * known dimension keys, registry contents, current dimension type and key, seed, player and
 * distance limits, and four flags. The byte stream has no field tags, so the buffer constructor
 * and write must use exactly the same order and encodings. handle passes the packet to the
 * listener's visit overload.
 */
public record JoinGameInfo(int entityId, boolean hardcore, GameType gameType, @Nullable GameType previousGameType,
                           Set<ResourceKey<Level>> levels, ServerInstance.RegistryHolder registryHolder,
                           DimensionType dimensionType, ResourceKey<Level> dimension, long seed, int maxPlayers,
                           int chunkRadius, int simulationDistance, boolean reducedDebugInfo, boolean showDeathScreen,
                           boolean isDebug, boolean isFlat) implements Packet<ElementVisitor> {
    /**
     * Java evaluates constructor arguments left to right, and that is what makes this chained call
     * read the fields in wire order; reordering any argument would shift every field after it.
     */
    public JoinGameInfo(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readBoolean(), GameType.byId(buf.readByte()), GameType.byNullableId(buf.readByte()),
                buf.readCollection((IntFunction<HashSet>) Sets::newHashSetWithExpectedSize,
                        buf2 -> ResourceKey.of(Registries.DIMENSION, buf2.readResourceLocation())),
                buf.readWithCodec(ServerInstance.RegistryHolder.CODEC),
                buf.readWithCodec(DimensionType.CODEC).get(),
                ResourceKey.of(Registries.DIMENSION, buf.readResourceLocation()),
                buf.readLong(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean(),
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeBoolean(this.hardcore);
        buf.writeByte(this.gameType.getId());
        // getNullableId lets a null previous mode still occupy one byte, which byNullableId in the
        // buffer constructor turns back into null.
        buf.writeByte(GameType.getNullableId(this.previousGameType));
        buf.writeCollection(this.levels, (buf2, registryKey) -> buf2.writeResourceLocation(registryKey.getLocation()));
        buf.writeWithCodec(ServerInstance.RegistryHolder.CODEC, this.registryHolder);
        // This codec call takes a Supplier, so the dimension type is wrapped in a lambda here, and
        // the reader unwraps it with get().
        buf.writeWithCodec(DimensionType.CODEC, (Supplier<DimensionType>) () -> this.dimensionType);
        buf.writeResourceLocation(this.dimension.getLocation());
        buf.writeLong(this.seed);
        // These three limits are written as variable-length ints, unlike the fixed four-byte
        // entityId, and must be read back with readVarInt in the same order.
        buf.writeVarInt(this.maxPlayers);
        buf.writeVarInt(this.chunkRadius);
        buf.writeVarInt(this.simulationDistance);
        buf.writeBoolean(this.reducedDebugInfo);
        buf.writeBoolean(this.showDeathScreen);
        buf.writeBoolean(this.isDebug);
        buf.writeBoolean(this.isFlat);
    }

    @Override
    public void handle(ElementVisitor listener) {
        listener.visit(this);
    }
}
