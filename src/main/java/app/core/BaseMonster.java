/*
 * Abstract base combining Texture with Tickable; it declares no members of its own.
 */
package app.core;

public abstract class BaseMonster extends Texture implements Tickable {
}
