/*
 * Immutable packet carrying a biome, a dimension key, a seed value, the current game mode, an
 * optional second game mode and three flags. The buffer constructor decodes the fields in exactly
 * the order write encodes them, and handle passes the packet to the handler.
 */
package app.core;

import java.util.function.Supplier;

import javax.annotation.Nullable;

public class DataPacket2 implements Packet<PacketHandler2> {
    private final Biome biome;
    private final ResourceKey<Level> dimension;
    private final long hashedSeed;
    private final GameType gameType;
    @Nullable
    private final GameType secondaryMode;
    private final boolean debug;
    private final boolean flat;
    private final boolean keepAll;

    public DataPacket2(Biome biome, ResourceKey<Level> dimensionKey, long seed, GameType type, @Nullable GameType previousType,
                       boolean debug, boolean flat, boolean keepAll) {
        this.biome = biome;
        this.dimension = dimensionKey;
        // Stored as given; nothing here hashes it.
        this.hashedSeed = seed;
        this.gameType = type;
        this.secondaryMode = previousType;
        this.debug = debug;
        this.flat = flat;
        this.keepAll = keepAll;
    }

    /**
     * Read order must match write exactly, or every later field is misread.
     */
    public DataPacket2(FriendlyByteBuf buf) {
        this.biome = buf.readHolder(Biome.KEY).get();
        this.dimension = ResourceKey.of(Registries.DIMENSION, buf.readResourceLocation());
        this.hashedSeed = buf.readLong();
        this.gameType = GameType.byId(buf.readUnsignedByte());
        // Read as a signed byte through byNullableId so that the value getNullableId writes for a
        // null mode maps back; the main mode uses an unsigned read and byId.
        this.secondaryMode = GameType.byNullableId(buf.readByte());
        this.debug = buf.readBoolean();
        this.flat = buf.readBoolean();
        this.keepAll = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // The cast makes the lambda resolve to the writeHolder call that takes a Supplier.
        buf.writeHolder(Biome.KEY, (Supplier<Biome>) () -> this.biome);
        buf.writeResourceLocation(this.dimension.getLocation());
        buf.writeLong(this.hashedSeed);
        buf.writeByte(this.gameType.getId());
        buf.writeByte(GameType.getNullableId(this.secondaryMode));
        buf.writeBoolean(this.debug);
        buf.writeBoolean(this.flat);
        buf.writeBoolean(this.keepAll);
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handle(this);
    }

    public Biome getBiome() {
        return this.biome;
    }

    public ResourceKey<Level> getDimension() {
        return this.dimension;
    }

    public long getHashedSeed() {
        return this.hashedSeed;
    }

    public GameType getGameType() {
        return this.gameType;
    }

    @Nullable
    public GameType getSecondaryMode() {
        return this.secondaryMode;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public boolean isFlat() {
        return this.flat;
    }

    public boolean isKeepAll() { return this.keepAll; }
}
