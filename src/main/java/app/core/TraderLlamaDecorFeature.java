package app.core;

/** Decor layer for trader llamas. */
public class TraderLlamaDecorFeature extends DecorFeature {
	public TraderLlamaDecorFeature() {
		// Binds this layer to the trader llama entity type with these fixed arguments.
		super(EntityType.TRADER_LLAMA, "trader_llama_decor", 0.7F);
	}
}
