/*
 * Builds a FilteredFeature from a PoolConfig codec, with a placement predicate that returns true
 * for every context.
 */
package app.core;

import com.mojang.serialization.Codec;

public class CodecBlock extends FilteredFeature{
	
	public CodecBlock(Codec<PoolConfig> codec) {
        super(codec, 0, true, true, (context) -> {
            return true;
        });
    }
}
