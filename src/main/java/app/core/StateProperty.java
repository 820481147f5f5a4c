/*
 * Models a named, typed property of a state holder; subclasses supply the allowed values, their
 * string forms and the parsing. Two codecs are built on these: one reads and writes a value as its
 * string, and one wraps the value in a PropertyValue that checks membership. Equality and the
 * cached hash depend only on the value type and name, not on the values.
 */
package app.core;

import com.google.common.base.MoreObjects;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public abstract class StateProperty<T extends Comparable<T>> {
	
	private final Class<T> valueType;
	private final String name;
	@Nullable
	private Integer hash;
	/**
	 * Decoding turns an empty parseValue result into an error naming this property and the text
	 * read; encoding writes valueToString.
	 */
	private final Codec<T> codec = Codec.STRING.comapFlatMap(name -> 
		parseValue(name).map(DataResult::success).orElseGet(() -> DataResult.error("Unable to read property: " + this + " with value: " + name)),this::valueToString
	);
	/**
	 * If a parsed value is not in getValues, decoding through this codec throws
	 * IllegalArgumentException from the PropertyValue constructor instead of returning an error
	 * result.
	 */
	private final Codec<PropertyValue<T>> entryCodec = codec.xmap(this::valueOf,PropertyValue::value);
	
	protected StateProperty(String name,Class<T> type) {
		this.valueType = type;
		this.name = name;
	}
	
	public PropertyValue<T> valueOf(T value) { return new PropertyValue<>(this,value); }
	
	public PropertyValue<T> entryOf(StateHolder<?,?> holder) { return new PropertyValue<>(this,holder.getValue(this)); }
	
	public Stream<PropertyValue<T>> entries() { return getValues().stream().map(this::valueOf); }
	
	public Codec<T> getCodec() { return this.codec; }
	
	public Codec<PropertyValue<T>> getEntryCodec() { return this.entryCodec; }
	
	public String getName() { return this.name; }
	
	public Class<T> getValueType() { return this.valueType; }
	
	/** Get all values for this property */
	public abstract Collection<T> getValues();
	
	/** Gets the name of a value */
	public abstract String valueToString(T value);
	
	/** Parses a string into a value */
	public abstract Optional<T> parseValue(String name);
	
	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("b",this.name)
			.add("a",this.valueType)
			.add("values",this.getValues())
			.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		else if (!(other instanceof StateProperty prop)) return false;
		else return this.valueType.equals(prop.valueType) && this.name.equals(prop.name);
	}
	
	@Override
	public final int hashCode() {
		// The hash is computed on the first call and cached, so a computeHash override must return
		// the same value every time to keep hashCode stable.
		if (this.hash == null) this.hash = this.computeHash();
		return this.hash.intValue();
	}
	
	public int computeHash() {
		return 31 * this.valueType.hashCode() + this.name.hashCode();
	}
	
	/**
	 * On a parse error the result carries the unchanged holder as its partial value; on success it
	 * carries the holder returned by setValue.
	 */
	public <U,S extends StateHolder<?,S>> DataResult<S> parseInto(DynamicOps<U> ops,S holder,U data) {
		return codec.parse(ops,data)
			.map(value -> holder.setValue(this,value))
			.setPartial(holder);
	}
	
	/** Class holding a value for a property */
	public static record PropertyValue<T extends Comparable<T>>(StateProperty<T> property,T value) {
		
		public PropertyValue(StateProperty<T> property,T value) {
			// Rejects any value outside getValues, so every PropertyValue pairs a property with
			// one of its own values.
			if (!property.getValues().contains(value)) throw new IllegalArgumentException("Value " + value + " does not belong to property " + property);
			this.property = property;
			this.value = value;
		}
		
		@Override
		public String toString() {
			return this.property.getName() + "=" + this.property.valueToString(value);
		}
		
		/** @return The property for the value */
		public StateProperty<T> getProperty() { return property; }
		
	}
	
}
