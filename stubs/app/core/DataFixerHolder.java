// Stand-in for the base game's holder of the game's data fixer (host class, not rebuilt): the stand-in's fixer has no fixes and hands the data back.
package app.core;

import com.mojang.datafixers.DataFixer;

public final class DataFixerHolder {
    private static final DataFixer FIXER = new DataFixer() {
    };

    private DataFixerHolder() {
    }

    public static DataFixer getFixer() {
        return FIXER;
    }
}
