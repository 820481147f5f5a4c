/*
 * Llama subtype fixing its entity type, name and a 0.7 value.
 */
package app.core;

public class TraderLlama extends LlamaBase {
	public TraderLlama() {
		super(EntityType.TRADER_LLAMA, "trader_llama", 0.7F);
	}
}
