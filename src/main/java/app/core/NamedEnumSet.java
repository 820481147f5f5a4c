/*
 * Describes a state property whose allowed values are a chosen subset of one enum, written and
 * parsed by each constant's serialized name. The constructor keeps the allowed values in an
 * immutable set and builds a name-to-value map for parseValue. The static factories differ only in
 * how they pick the collection they pass to create.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NamedEnumSet<T extends Enum<T> & NamedEnum> extends StateProperty<T> {
   private final ImmutableSet<T> values;
   private final Map<String, T> valuesByName = Maps.newHashMap();

   protected NamedEnumSet(String name, Class<T> enumClass, Collection<T> allowedValues) {
      super(name, enumClass);
      this.values = ImmutableSet.copyOf(allowedValues);
      Iterator<T> iterator = allowedValues.iterator();

      // Repeated serialized names throw. Passing the same constant twice, as in ofValues(A, A),
      // also throws because its name repeats. Nothing here rejects an empty collection.
      while(iterator.hasNext()) {
         T value = iterator.next();
         String serializedName = ((NamedEnum)value).getSerializedName();
         if (this.valuesByName.containsKey(serializedName)) {
            throw new IllegalArgumentException("Multiple values have the same name '" + serializedName + "'");
         }

         this.valuesByName.put(serializedName, value);
      }

   }

   @Override
   public Collection<T> getValues() {
      return this.values;
   }

   @Override
   public Optional<T> parseValue(String name) {
      // Unknown names give an empty Optional, and so do names of enum constants left out of the
      // allowed set.
      return Optional.ofNullable(this.valuesByName.get(name));
   }

   @Override
   public String valueToString(T value) {
      return ((NamedEnum)value).getSerializedName();
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof NamedEnumSet && super.equals(other)) {
         NamedEnumSet otherSet = (NamedEnumSet)other;
         // Both the value set and the name map must match, on top of whatever the superclass
         // equals compares.
         return this.values.equals(otherSet.values) && this.valuesByName.equals(otherSet.valuesByName);
      } else {
         return false;
      }
   }

   @Override
   public int computeHash() {
      return 31 * (31 * super.computeHash() + this.values.hashCode()) + this.valuesByName.hashCode();
   }

   public static <T extends Enum<T> & NamedEnum> NamedEnumSet<T> of(String name, Class<T> enumClass) {
      return ofFiltered(name, enumClass, (value) -> true);
   }

   public static <T extends Enum<T> & NamedEnum> NamedEnumSet<T> ofFiltered(String name, Class<T> enumClass, Predicate<T> filter) {
      // Keeps constants in declaration order, and ImmutableSet.copyOf preserves that order for
      // getValues.
      return create(name, enumClass, Arrays.stream(enumClass.getEnumConstants()).filter(filter).collect(Collectors.toList()));
   }

   public static <T extends Enum<T> & NamedEnum> NamedEnumSet<T> ofValues(String name, Class<T> enumClass, T... allowedValues) {
      return create(name, enumClass, Lists.newArrayList(allowedValues));
   }

   public static <T extends Enum<T> & NamedEnum> NamedEnumSet<T> create(String name, Class<T> enumClass, Collection<T> allowedValues) {
      return new NamedEnumSet<>(name, enumClass, allowedValues);
   }
}
