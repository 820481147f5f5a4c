/*
 * Builds an option from one string passed twice, with a one-element array holding null and null
 * for the remaining arguments.
 */
package app.core;

public class StubEntry extends GameOption {
	public StubEntry(String string) {
		super(string, string, null, new String[] {null}, null, null);
	}
}
