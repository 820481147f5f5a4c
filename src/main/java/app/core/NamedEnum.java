/*
 * Lets an enum expose a serialized name and builds data helpers from it. One helper is a codec
 * made from a name-based mapping and an ordinal-based mapping; the other is a Keyable that lists
 * every name.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Keyable;

import java.util.Arrays;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface NamedEnum {
   String getSerializedName();

   static <E extends Enum<E> & NamedEnum> Codec<E> codec4(Supplier<E[]> supplier, Function<String, E> function) {
      // The values array is taken once when the codec is built. An index outside 0 to length-1
      // decodes to null.
      E[] values = supplier.get();
      return Codecs.combine(Codecs.mapped((value) -> {
         return ((NamedEnum)value).getSerializedName();
      }, function), Codecs.indexed((value) -> {
         return ((Enum)value).ordinal();
      }, (index) -> {
         return index >= 0 && index < values.length ? values[index] : null;
      }, -1));
   }

   static Keyable keys(NamedEnum[] values) {
      return new Keyable() {
         // Each value's serialized name is turned into a string of the given ops, in array order.
         public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Arrays.stream(values).map(NamedEnum::getSerializedName).map(ops::createString);
         }
      };
   }
}
