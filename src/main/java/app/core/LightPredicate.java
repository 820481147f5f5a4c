/*
 * Tests whether a block's raw brightness falls within an integer range, and converts that test to
 * and from JSON. The shared ANY instance stands for no constraint and serializes as JSON null.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class LightPredicate {
	public static final LightPredicate ANY = new LightPredicate(Range.IntRange.ANY);
	private final Range.IntRange lightRange;

	public LightPredicate(Range.IntRange lightRange) {
		this.lightRange = lightRange;
	}

	/**
	 * ANY matches even unloaded positions, while any other instance fails on an unloaded block
	 * before brightness is read.
	 */
	public boolean matches(ServerLevel serverLevel, BlockPos blockPos) {
		if (this == ANY) {
			return true;
		}
		if (!serverLevel.isLoaded(blockPos)) {
			return false;
		}
		return this.lightRange.contains(serverLevel.getRawBrightness(blockPos));
	}

	public JsonElement serialize() {
		if (this == ANY) {
			return JsonNull.INSTANCE;
		}
		JsonObject jsonObject = new JsonObject();
		jsonObject.add("light", this.lightRange.toJson());
		return jsonObject;
	}

	/**
	 * Null or JSON null returns the ANY singleton, so the identity checks in matches and serialize
	 * still work after a round trip. Any other input must be an object whose "light" entry gives
	 * the range.
	 */
	public static LightPredicate deserialize(@Nullable JsonElement jsonElement) {
		if (jsonElement == null || jsonElement.isJsonNull()) {
			return ANY;
		}
		JsonObject jsonObject = GsonHelper.convertToJsonObject(jsonElement, "light");
		Range.IntRange intRange = Range.IntRange.fromJson(jsonObject.get("light"));
		return new LightPredicate(intRange);
	}

	/**
	 * The builder defaults to the ANY range, but build always creates a new instance, so its
	 * result is not the ANY singleton and still needs loaded blocks.
	 */
	public static class Builder {
		private Range.IntRange light = Range.IntRange.ANY;

		public static Builder create() {
			return new Builder();
		}

		public Builder setLight(Range.IntRange intRange) {
			this.light = intRange;
			return this;
		}

		public LightPredicate build() {
			return new LightPredicate(this.light);
		}
	}
}
