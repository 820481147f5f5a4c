package app.core;

import java.util.List;

/**
 * The option names that {@link KeyBinding2} writes as a one-byte index (index + 1) instead of the
 * name itself. Both sides read the same list, so entries are only ever appended; names not in it
 * are written inline. It holds the options-file names of the key bindings the game options declare.
 */
public final class KeyNames {
    public static final List<String> names = List.of(
            "key_key.sprint",
            "key_key.recipeBook",
            "key_key.jump");

    private KeyNames() {
    }
}
