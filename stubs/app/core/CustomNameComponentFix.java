// Stand-in for the base game's data fix of custom names (host class, not rebuilt): hands the data back as it is.
package app.core;

import com.mojang.serialization.Dynamic;

public final class CustomNameComponentFix {
    private CustomNameComponentFix() {
    }

    public static <T> Dynamic<T> fixCustomName(Dynamic<T> dynamic) {
        return dynamic;
    }
}
