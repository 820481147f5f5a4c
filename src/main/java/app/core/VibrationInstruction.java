/*
 * Particle option carrying one vibration from an origin block to a destination block over a tick
 * count. It can be built from command text, from a network buffer through ItemTransit.read, or
 * from the codec's single "vibration" field. It writes itself back through write and
 * writeToString.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

public class VibrationInstruction implements ArgumentTypes {
	public static final Codec<VibrationInstruction> CODEC = RecordCodecBuilder.create((instance) -> {
		return instance.group(ItemTransit.CODEC.fieldOf("vibration").forGetter((instruction) -> {
			return instruction.vibration;
		})).apply(instance, VibrationInstruction::new);
	});
	public static final ArgumentTypes.Deserializer<VibrationInstruction> PARSER = new ArgumentTypes.Deserializer<VibrationInstruction>() {
		@Override
		public VibrationInstruction fromCommand(CodecHolder<VibrationInstruction> type, StringReader reader) throws CommandSyntaxException {
			// Each of the seven numbers must be preceded by a space; a missing space or a
			// malformed number throws CommandSyntaxException.
			reader.expect(' ');
			// Coordinates pass through float, so a value such as 16777217.0 becomes 16777216
			// before turning into a block position.
			float sourceX = (float)reader.readDouble();
			reader.expect(' ');
			float sourceY = (float)reader.readDouble();
			reader.expect(' ');
			float sourceZ = (float)reader.readDouble();
			reader.expect(' ');
			float destX = (float)reader.readDouble();
			reader.expect(' ');
			float destY = (float)reader.readDouble();
			reader.expect(' ');
			float destZ = (float)reader.readDouble();
			reader.expect(' ');
			// The duration must be an integer; text like 20.5 fails here.
			int duration = reader.readInt();
			BlockPos source = new BlockPos((double)sourceX, (double)sourceY, (double)sourceZ);
			BlockPos dest = new BlockPos((double)destX, (double)destY, (double)destZ);
			return new VibrationInstruction(new ItemTransit(source, new PosHolder(dest), duration));
		}

		@Override
		public VibrationInstruction fromNetwork(CodecHolder<VibrationInstruction> type, FriendlyByteBuf buf) {
			ItemTransit transit = ItemTransit.read(buf);
			return new VibrationInstruction(transit);
		}
	};
	private final ItemTransit vibration;

	public VibrationInstruction(ItemTransit vibration) {
		this.vibration = vibration;
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		ItemTransit.write(buf, this.vibration);
	}

	@Override
	public String writeToString() {
		BlockPos origin = this.vibration.getOrigin();
		double x = (double)origin.getX();
		double y = (double)origin.getY();
		double z = (double)origin.getZ();
		// Only a block destination has a position without a level; any other keeps the origin.
		BlockPos dest = this.vibration.getDestination() instanceof PosHolder holder ? holder.pos.orElse(origin) : origin;
		// Locale.ROOT keeps dots as decimal separators whatever the default locale. The text lists
		// type key, origin, destination and ticks, in the same order the parser reads them after
		// the type.
		return String.format(Locale.ROOT, "%s %.2f %.2f %.2f %.2f %.2f %.2f %d", Registries.PARTICLE_TYPE.getKey(this.getType()), x, y, z, (double)dest.getX(), (double)dest.getY(), (double)dest.getZ(), this.vibration.getArrivalInTicks());
	}

	@Override
	public CodecHolder<VibrationInstruction> getType() {
		return ParticleTypes.VIBRATION;
	}

	public ItemTransit getVibration() {
		return this.vibration;
	}
}
