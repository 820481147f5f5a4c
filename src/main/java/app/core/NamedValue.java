/*
 * Holds a name paired with a CommandSource, both final.
 */
package app.core;

public class NamedValue {

	/*The name*/
	public final String name;

	public final CommandSource type;

	public NamedValue(String name, CommandSource type) {
		this.name = name;
		this.type = type;
	}

}
