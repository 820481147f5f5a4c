// Stand-in for the base game's data fix of saved block states (host class, not rebuilt): hands the data back as it is.
package app.core;

import com.mojang.serialization.Dynamic;

public final class BlockStateFixer {
    private BlockStateFixer() {
    }

    public static Dynamic<?> fix(Dynamic<?> blockState) {
        return blockState;
    }
}
