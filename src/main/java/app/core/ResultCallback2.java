/*
 * Single-method callback that receives the Container that changed.
 */
package app.core;

public interface ResultCallback2 {

	void containerChanged(Container inventory);
}
