/*
 * Keeps a global registry of named input bindings, each tying an action name to a key, and tracks
 * for each binding whether it is held and how many presses are still queued. The constructor
 * registers every binding in a by-name map and a by-key map. The static input handlers look
 * bindings up by key to queue presses or set held state, and game logic drains the queued presses
 * with consumeClick. Because setKey only changes the field, rebuildKeyMap must run after rebinding
 * so that key lookups follow the new keys.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class KeyBinding implements Comparable<KeyBinding> {
    private static final Map<String, KeyBinding> bindingsByName = Maps.newHashMap();
    /**
     * Holds one binding per key; when several bindings share a key, the later put replaces the
     * earlier, so only that binding receives presses and held state.
     */
    private static final Map<InputConstants.Key, KeyBinding> bindingsByKey = Maps.newHashMap();
    private static final Set<String> categories = Sets.newHashSet();
    public static final String movementCategory = "key.categories.movement";
    public static final String miscCategory = "key.categories.misc";
    public static final String multiplayerCategory = "key.categories.multiplayer";
    public static final String gameplayCategory = "key.categories.gameplay";
    public static final String inventoryCategory = "key.categories.inventory";
    public static final String uiCategory = "key.categories.ui";
    public static final String creativeCategory = "key.categories.creative";
    /**
     * Ranks categories for sorting. Comparing bindings of different categories requires both
     * categories to be listed here, because compareTo unboxes these values.
     */
    private static final Map<String, Integer> categoryOrder = Util.make(
        Maps.newHashMap(), categories -> {
            categories.put("key.categories.movement", Integer.valueOf(1));
            categories.put("key.categories.gameplay", Integer.valueOf(2));
            categories.put("key.categories.inventory", Integer.valueOf(3));
            categories.put("key.categories.creative", Integer.valueOf(4));
            categories.put("key.categories.multiplayer", Integer.valueOf(5));
            categories.put("key.categories.ui", Integer.valueOf(6));
            categories.put("key.categories.misc", Integer.valueOf(7));
        }
    );
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    public InputConstants.Key key;
    private boolean pressed;
    /**
     * Counts presses not yet consumed: each incrementPressCount adds one and each consumeClick
     * removes one.
     */
    private int pressCount;

    public static void incrementPressCount(InputConstants.Key key) {
        KeyBinding keyMapping = bindingsByKey.get(key);
        if (keyMapping != null) {
            keyMapping.pressCount++;
        }
    }

    public static void setKeyPressed(InputConstants.Key key, boolean pressed) {
        KeyBinding keyMapping = bindingsByKey.get(key);
        if (keyMapping != null) {
           keyMapping.setPressed(pressed);
        }
    }

    /**
     * Re-reads live key state from the window for keyboard-symbol bindings only; mouse, scan-code
     * and unbound bindings keep their stored state.
     */
    public static void refreshPressedStates() {
        for (KeyBinding keyMapping : bindingsByName.values()) {
            if (keyMapping.key.getType() == InputConstants.KeyType.KEYSYM && keyMapping.key.getValue() != InputConstants.UNKNOWN.getValue()) {
                keyMapping.setPressed(InputConstants.isKeyDown(Minecraft.getInstance().getWindow().getHandle(), keyMapping.key.getValue()));
            }
        }
    }

    public static void resetAll() {
        for (KeyBinding keyMapping : bindingsByName.values()) {
            keyMapping.reset();
        }
    }

    /**
     * Iterates by name, so when bindings share a key the one visited last owns it.
     */
    public static void rebuildKeyMap() {
        bindingsByKey.clear();
        for (KeyBinding keyMapping : bindingsByName.values()) {
            bindingsByKey.put(keyMapping.key, keyMapping);
        }
    }

    public KeyBinding(String name, int keyCode, String category) {
        this(name, InputConstants.KeyType.KEYSYM, keyCode, category);
    }

    /**
     * The initial key also becomes the default key. Reusing a name replaces the by-name entry, but
     * the earlier binding can stay in the by-key map until rebuildKeyMap runs.
     */
    public KeyBinding(String name, InputConstants.KeyType type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        bindingsByName.put(name, this);
        bindingsByKey.put(this.key, this);
        categories.add(category);
    }

    public boolean isDown(){return this.pressed;}

    public String getCategory(){return this.category;}

    /**
     * Returns true once per queued press; a count of 2 gives true, true, then false.
     */
    public boolean consumeClick(){
        if (this.pressCount == 0) {
            return false;
        } else {
            this.pressCount--;
            return true;
        }
    }

    private void reset() {
        this.pressCount = 0;
        this.setPressed(false);
    }

    public String getName() {return this.name;}

    public InputConstants.Key getDefaultKey() {
        return this.defaultKey;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    /**
     * Orders by category rank first, so movement (1) sorts before misc (7), then by translated
     * name within a category.
     */
    @Override
    public int compareTo(KeyBinding other) {
        return this.category.equals(other.category) ? Translations.translate(this.name).compareTo(Translations.translate(other.name)) : categoryOrder.get(this.category).compareTo(categoryOrder.get(other.category));
    }

    /**
     * An unknown name yields a translatable text of the name itself. Otherwise the supplier reads
     * the binding's key on each call, so it reflects later rebinding.
     */
    public static Supplier<Component> supplierFor(String name) {
        KeyBinding keymapping = bindingsByName.get(name);
        return keymapping == null ? () -> {return new TranslatableText(name);} : keymapping::getInput;
    }

    public boolean conflictsWith(KeyBinding other) {
        return this.key.equals(other.key);
    }

    public boolean isUnbound() {
        return this.key.equals(InputConstants.UNKNOWN);
    }

    /**
     * For example, an unknown keyCode with scanCode 30 matches only a scan-code binding whose
     * value is 30.
     */
    public boolean matches(int keyCode, int scanCode) {
        // An unknown key code falls back to matching by scan code
        if (keyCode == InputConstants.UNKNOWN.getValue()) {
            return this.key.getType() == InputConstants.KeyType.SCANCODE && this.key.getValue() == scanCode;
        } else {
            return this.key.getType() == InputConstants.KeyType.KEYSYM && this.key.getValue() == keyCode;
        }
    }

    public boolean matchesMouse(int button) {
        return this.key.getType() == InputConstants.KeyType.MOUSE && this.key.getValue() == button;
    }

    public Component getInput() {
        return this.key.getDisplayName();
    }

    /**
     * Compares against the key given at construction, which setKey never changes.
     */
    public boolean isDefault() {
        return this.key.equals(this.defaultKey);
    }

    public String getKeyDisplayName() {
        return this.key.getName();
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

}
