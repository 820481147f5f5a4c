/*
 * Data fix that, for every value of the given type in the input schema, makes sure a boolean key
 * exists. A missing key gets the default; an existing value is kept as it was. The default is held
 * XORed with a random salt, which is chosen once per JVM and shared by every instance. decodeFlag
 * recovers it both for the fix name and inside the rule.
 */
package app.core;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DSL.TypeReference;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;

import java.util.concurrent.ThreadLocalRandom;

public class AddFlagIfNotPresentFix extends DataFix {
	private final String fixName;
	private final int encodedFlag;
	private final String flagKey;
	private final TypeReference typeRef;
	private static final long SALT = ThreadLocalRandom.current().nextLong();

	public AddFlagIfNotPresentFix(Schema outputSchema, TypeReference type, String flagKey, boolean defaultValue) {
		super(outputSchema, true);
		this.encodedFlag = (int) ((long) (defaultValue ? 1 : 0) ^ SALT);
		this.flagKey = flagKey;
		// The name is built after encodedFlag is assigned, because decodeFlag reads that field.
		this.fixName = (new StringBuilder("AddFlagIfNotPresentFix_")).append(flagKey).append("=").append(decodeFlag(this))
				.append(" for ").append(outputSchema.getVersionKey()).toString();
		this.typeRef = type;
	}

	protected TypeRewriteRule makeRule() {
		Type<?> inputType = this.getInputSchema().getType(this.typeRef);
		return this.fixTypeEverywhereTyped(this.fixName, inputType, (typed) -> {
			return typed.update(DSL.remainderFinder(), (dynamic) -> {
				// When get returns an empty result, orElseGet creates the default boolean.
				// Otherwise the existing value is written back unchanged.
				return dynamic.set(this.flagKey,
						(Dynamic<?>) DataFixUtils.orElseGet(dynamic.get(this.flagKey).result(),
								() -> dynamic.createBoolean(decodeFlag(this))));
			});
		});
	}

	/**
	 * Decodes the obfuscated flag value by reversing the XOR operation
	 * with the salt.
	 */
	public static boolean decodeFlag(AddFlagIfNotPresentFix fix) {
		// Both casts keep only the low 32 bits. XORing the salt a second time cancels the first
		// XOR, so bit 0 is the flag again. For example, a default of true stores 1 XOR the salt's
		// low bit, and decoding gives 1.
		int decoded = (int) ((long) fix.encodedFlag ^ SALT);
		return (decoded & 1) != 0;
	}
}
