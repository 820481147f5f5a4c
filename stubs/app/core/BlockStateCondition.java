// Stand-in for the base game's data-generator multipart condition (host interface, not rebuilt): checked against the block's state definition, then written as the part's "when" JSON.
package app.core;

import com.google.gson.JsonElement;
import java.util.function.Supplier;

public interface BlockStateCondition extends Supplier<JsonElement> {
   void prepare(StateDefinition<?, ?> stateDefinition);
}
