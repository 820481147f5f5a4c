/*
 * Interface with an accept method taking a Component and a getResult method returning a
 * Connection.
 */
package app.core;

public interface Callback2 {
	void accept(Component arg);

	Connection getResult();
}
