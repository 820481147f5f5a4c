package app.core;

/** A control on an options screen that shows and changes one option entry. */
public interface LootSource {
   AbstractWidget getLootTable();
}
