/*
 * Names the two hands a player can act with, main and off, as passed to item use.
 */
package app.core;

public enum Hand {
   MAIN_HAND,
   OFF_HAND;
}
