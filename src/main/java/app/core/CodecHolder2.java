/*
 * Codec.unit reads INSTANCE lazily, so every decode yields the shared singleton, and no data is
 * encoded.
 */
package app.core;

import com.mojang.serialization.Codec;

public class CodecHolder2 implements EntryProvider {
	public static final Codec<CodecHolder2> CODEC = Codec.unit(() -> {
		return CodecHolder2.INSTANCE;
	});
	public static final CodecHolder2 INSTANCE = new CodecHolder2();
}
