/*
 * Position source that reports its stored optional block position whatever level is asked. It
 * offers a codec and a byte-buffer serializer that read and write that single position.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public class PosHolder implements Configurable {
    public static final Codec<PosHolder> CODEC = RecordCodecBuilder.create((mappingBuilder) -> {
        // The position is a required "pos" field, wrapped in Optional on decode; encoding unwraps
        // with Optional.get, which throws on an empty holder.
        return mappingBuilder.group(BlockPos.CODEC.fieldOf("pos").xmap(Optional::of, Optional::get).forGetter((positionSource) -> {
            return positionSource.pos;
        })).apply(mappingBuilder, PosHolder::new);
    });
    public final Optional<BlockPos> pos;

    public PosHolder(BlockPos pos) {
        this(Optional.of(pos));
    }

    public PosHolder(Optional<BlockPos> pos) {
        this.pos = pos;
    }

    @Override
    public Optional<BlockPos> locate(Level level) {
        return this.pos;
    }

    @Override
    public PositionSourceType<?> getType() {
        return PositionSourceType.BLOCK;
    }

    public static class Serializer implements PositionSourceType<PosHolder> {
        @Override
        public PosHolder readValue(FriendlyByteBuf buf) {
            // Expects a block position in the buffer and always yields a filled holder.
            return new PosHolder(Optional.of(buf.readBlockPos()));
        }

        @Override
        public void writeValue(FriendlyByteBuf buf, PosHolder pos) {
            // Writes the position only if present, so an empty holder adds no bytes.
            pos.pos.ifPresent(buf::writeBlockPos);
        }

        @Override
        public Codec<PosHolder> codec() {
            return PosHolder.CODEC;
        }

    }
}
