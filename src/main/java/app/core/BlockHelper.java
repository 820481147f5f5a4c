/*
 * Looks up a block by ResourceLocation, returning null when unregistered.
 */
package app.core;

public class BlockHelper {

	public static Block2 getBlock(ResourceLocation block) {
		return !Registries.BLOCK.containsKey(block) ? null : Registries.BLOCK.get(block);
	}
}
