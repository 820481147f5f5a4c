// Stand-in for the base game's marker of items that a curse of vanishing can apply to (swords, tools).
package app.core;

public interface DurableItem {
}
