// Stand-in for the base game's debug marker of a block (colour, text and when it goes away) (host class, not rebuilt).
package app.core;

public record BlockMarker(int color, String text, long removeAtTime) {
}
