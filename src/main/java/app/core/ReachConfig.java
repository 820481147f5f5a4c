/*
 * Holds two integer providers. The codec requires both the reach and the height field, built
 * through IntProvider2.createRange with bounds 0 to 3 and 1 to 10.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class ReachConfig implements EntryProvider {
	public static final Codec<ReachConfig> CODEC = RecordCodecBuilder.create((instance) -> instance.group(IntProvider2.createRange(0, 3).fieldOf("reach").forGetter((config) -> config.reach), IntProvider2.createRange(1, 10).fieldOf("height").forGetter((config) -> config.height)).apply(instance, ReachConfig::new));
	private final IntProvider2 reach;
	private final IntProvider2 height;

	public ReachConfig(IntProvider2 reach, IntProvider2 height) {
		this.reach = reach;
		this.height = height;
	}

	public IntProvider2 getReach() {
		return this.reach;
	}

	public IntProvider2 getHeight() {
		return this.height;
	}
}
