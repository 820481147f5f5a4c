/*
 * Defines a particle type that carries no options, so each instance is its own options value. The
 * deserializer returns the type it is given for both command and network input and reads nothing
 * from the reader or buffer. The unit codec always yields this instance, write emits nothing, and
 * writeToString gives the registry key. copy and getType also return the same instance.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.serialization.Codec;

public class ParticleType extends CodecHolder<ParticleType> implements ArgumentTypes {
    private static final Deserializer<ParticleType> DESERIALIZER = new Deserializer<ParticleType>() {
        @Override
        public ParticleType fromCommand(final CodecHolder<ParticleType> type, final StringReader reader) {
            return (ParticleType) type;
        }

        @Override
        public ParticleType fromNetwork(final CodecHolder<ParticleType> type, final FriendlyByteBuf buffer) {
            return (ParticleType) type;
        }
    };
    /**
     * Built per instance, since Codec.unit captures this particular object as the only value it
     * decodes to.
     */
    private final Codec<ParticleType> codec = Codec.unit(this::self);

    protected ParticleType(final boolean overrideJsonParameters) {
        super(overrideJsonParameters, DESERIALIZER);
    }

    public ParticleType self() {
        return this;
    }

    @Override
    public Codec<ParticleType> getCodec() {
        return this.codec;
    }

    @Override
    public void write(final FriendlyByteBuf buffer) {
    }

    @Override
    public String writeToString() {
        return Registries.PARTICLE_TYPE.getKey(this).toString();
    }

    @Override
    public ParticleType getType() {
        return this;
    }

    public CodecHolder copy() {
        return self();
    }
}
