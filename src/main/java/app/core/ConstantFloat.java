/*
 * A number provider that yields its fixed value, ignoring the context passed to sample. equals and
 * hashCode work on the stored float, and two nested serializers read and write it either as a bare
 * JSON number or as an object with a value field.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

public final class ConstantFloat implements FloatSampler {
	public final float value;

	public ConstantFloat(float f) {
		this.value = f;
	}

	@Override
	public GenericEntityEntry getSource() {
		return NumberProviders.CONSTANT;
	}

	@Override
	public float sample(LootContext random) {
		return this.value;
	}

	public static ConstantFloat of(float f) {
		return new ConstantFloat(f);
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object != null && this.getClass() == object.getClass()) {
			ConstantFloat constantFloat = (ConstantFloat)object;
			// Float.compare treats NaN as equal to itself and 0.0F as different from -0.0F, unlike
			// ==.
			return Float.compare(constantFloat.value, this.value) == 0;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Both 0.0F and -0.0F hash to 0 because -0.0F == 0.0F; equals still tells them apart,
		// which the hash contract allows.
		return this.value != 0.0F ? Float.floatToIntBits(this.value) : 0;
	}

	/**
	 * Inline form: the whole element is a bare JSON number such as 2.5.
	 */
	public static class JsonSerializer2 implements GsonAdapterFactory.InlineSerializer<ConstantFloat> {
		@Override
		public JsonElement serialize(ConstantFloat constantFloat, JsonSerializationContext jsonSerializationContext) {
			return new JsonPrimitive(constantFloat.value);
		}

		@Override
		public ConstantFloat deserialize(JsonElement jsonElement, JsonDeserializationContext jsonDeserializationContext) {
			return new ConstantFloat(GsonHelper.convertToFloat(jsonElement, "value"));
		}
	}

	/**
	 * Object form: the number sits under the value key, e.g. {"value": 2.5}.
	 */
	public static class Serializer implements JsonEntrySerializer<ConstantFloat> {
		@Override
		public void write(JsonObject jsonObject, ConstantFloat constantFloat, JsonSerializationContext jsonSerializationContext) {
			jsonObject.addProperty("value", constantFloat.value);
		}

		@Override
		public ConstantFloat read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
			float f = GsonHelper.getAsFloat(jsonObject, "value");
			return new ConstantFloat(f);
		}
	}
}
