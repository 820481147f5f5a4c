/*
 * Callback for a clear event and a removal-reason change; NULL is a shared listener whose two
 * methods do nothing.
 */
package app.core;

public interface ChangeListener {
	ChangeListener NULL = new ChangeListener() {
		@Override
		public void onClear() {
		}

		@Override
		public void onChange(Entity2.RemovalReason change) {
		}
	};

	void onClear();

	void onChange(Entity2.RemovalReason change);
}
