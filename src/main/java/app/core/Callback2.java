package app.core;

/**
 * Takes components through accept; getResult returns the connection.
 */
public interface Callback2 {
	void accept(Component arg);

	Connection getResult();
}
