/*
 * Particle option that holds a color vector and a scale, reported as the dust particle type. It
 * can be built from the codec's "color" and "scale" fields, from command text as a vector followed
 * by a space and a float, or from a network buffer as a vector followed by a float. The second
 * static block sets DEFAULT_COLOR before DEFAULT, because DEFAULT is built from it, and then sets
 * CODEC and PARSER.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class ColorScaleModifier extends AbstractPositionedFloat {
   public static volatile long keyA6;

   static {
      keyA6 = -2464655266680936528L;
   }

   public static final FloatVector3 DEFAULT_COLOR;

   static {
      // The RGB integer is produced at class load by xoring keyA6 with a constant. This works only
      // because keyA6's static block appears earlier in the class and so runs first.
      DEFAULT_COLOR = new FloatVector3(Vec32.fromRgb((int)(ColorScaleModifier.keyA6 ^ 0xddcbc917df50e7b0L)));
      DEFAULT = new ColorScaleModifier(DEFAULT_COLOR, 1.0F);
      CODEC = RecordCodecBuilder.create((instance) -> {
         return instance.group(FloatVector3.CODEC.fieldOf("color").forGetter((modifier) -> {
            return modifier.vector;
         }), Codec.FLOAT.fieldOf("scale").forGetter((modifier) -> {
            return modifier.strength;
         })).apply(instance, ColorScaleModifier::new);
      });
      PARSER = new ArgumentTypes.Deserializer<ColorScaleModifier>() {
         @Override
         public ColorScaleModifier fromCommand(CodecHolder<ColorScaleModifier> type, StringReader reader) throws CommandSyntaxException {
            FloatVector3 vector3f = AbstractPositionedFloat.parse(reader);
            // If the space between the vector and the scale is missing, expect throws
            // CommandSyntaxException and nothing is built.
            reader.expect(' ');
            float f = reader.readFloat();
            return new ColorScaleModifier(vector3f, f);
         }

         @Override
         public ColorScaleModifier fromNetwork(CodecHolder<ColorScaleModifier> type, FriendlyByteBuf buf) {
            return new ColorScaleModifier(AbstractPositionedFloat.read(buf), buf.readFloat());
         }
      };
   }

   public static final ColorScaleModifier DEFAULT;
   public static final Codec<ColorScaleModifier> CODEC;
   public static final ArgumentTypes.Deserializer<ColorScaleModifier> PARSER;

   public ColorScaleModifier(FloatVector3 vector, float strength) {
      super(vector, strength);
   }

   @Override
   public CodecHolder<ColorScaleModifier> getType() {
      return ParticleTypes.DUST;
   }
}
