/*
 * Particle options holding a start colour, an end colour and a scale. The start colour and scale
 * sit in the AbstractPositionedFloat base fields (vector, strength), and the end colour is stored
 * here. Instances are built from a codec with the fields fromColor, toColor and scale, from
 * command text, or from a network buffer. The command reader and the network reader both read in
 * the same order: start colour, scale, end colour.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

public class ColorTransitionParticleOptions extends AbstractPositionedFloat {
	/**
	 * Default start colour, built from a packed RGB integer.
	 */
	public static final FloatVector3 DEFAULT_FROM_COLOR = new FloatVector3(Vec32.fromRgb(3790560));
	/**
	 * The default uses ColorScaleModifier.DEFAULT_COLOR as its end colour and a scale of 1.0.
	 */
	public static final ColorTransitionParticleOptions DEFAULT = new ColorTransitionParticleOptions(DEFAULT_FROM_COLOR, ColorScaleModifier.DEFAULT_COLOR, 1.0F);
	public static final Codec<ColorTransitionParticleOptions> CODEC = RecordCodecBuilder.create((builder) -> {
		return builder.group(FloatVector3.CODEC.fieldOf("fromColor").forGetter((colorTransitionOptions) -> {
			return colorTransitionOptions.vector;
		}), FloatVector3.CODEC.fieldOf("toColor").forGetter((colorTransitionOptions) -> {
			return colorTransitionOptions.toColor;
		}), Codec.FLOAT.fieldOf("scale").forGetter((colorTransitionOptions) -> {
			return colorTransitionOptions.strength;
		})).apply(builder, (vector3f, vector3f2, float_) -> {
			return new ColorTransitionParticleOptions(vector3f, vector3f2, float_);
		});
	});
	public static final ArgumentTypes.Deserializer<ColorTransitionParticleOptions> PARSER = new ArgumentTypes.Deserializer<ColorTransitionParticleOptions>() {
		@Override
		public ColorTransitionParticleOptions fromCommand(CodecHolder<ColorTransitionParticleOptions> particleType, StringReader reader) throws CommandSyntaxException {
			FloatVector3 vector3f = AbstractPositionedFloat.parse(reader);
			// The command syntax needs a single space between the start vector and the scale.
			reader.expect(' ');
			float float_ = reader.readFloat();
			FloatVector3 vector3f2 = AbstractPositionedFloat.parse(reader);
			return new ColorTransitionParticleOptions(vector3f, vector3f2, float_);
		}

		@Override
		public ColorTransitionParticleOptions fromNetwork(CodecHolder<ColorTransitionParticleOptions> particleType, FriendlyByteBuf buf) {
			FloatVector3 vector3f = AbstractPositionedFloat.read(buf);
			float float_ = buf.readFloat();
			FloatVector3 vector3f2 = AbstractPositionedFloat.read(buf);
			return new ColorTransitionParticleOptions(vector3f, vector3f2, float_);
		}
	};
	private final FloatVector3 toColor;

	public ColorTransitionParticleOptions(FloatVector3 fromColor, FloatVector3 toColor, float scale) {
		super(fromColor, scale);
		this.toColor = toColor;
	}

	/**
	 * The start colour is the vector field inherited from the base class.
	 */
	public FloatVector3 getFromColor() {
		return this.vector;
	}

	public FloatVector3 getToColor() {
		return this.toColor;
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		// The three end-colour floats are appended after the base data, which matches fromNetwork
		// reading the end colour last.
		super.write(buf);
		buf.writeFloat(this.toColor.getX());
		buf.writeFloat(this.toColor.getY());
		buf.writeFloat(this.toColor.getZ());
	}

	@Override
	public String writeToString() {
		// Writes the particle type key followed by seven values rounded to two decimals: start x,
		// y, z, then scale, then end x, y, z. This is the same order the command parser reads.
		return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f %.2f %.2f %.2f", Registries.particleType.getKey(this.getType()), this.vector.getX(), this.vector.getY(), this.vector.getZ(), this.strength, this.toColor.getX(), this.toColor.getY(), this.toColor.getZ());
	}

	@Override
	public CodecHolder<ColorTransitionParticleOptions> getType() {
		return ParticleTypes.colorTransition;
	}
}
