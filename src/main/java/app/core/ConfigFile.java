/*
 * Holds config data loaded from one path at construction and writes it back to that same path on
 * demand or after each edit.
 */
package app.core;

import java.nio.file.Path;
import java.util.function.UnaryOperator;

public class ConfigFile {
	private final Path path;
	private ConfigData config;

	public ConfigFile(Path path) {
		this.path = path;
		this.config = ConfigData.load(path);
	}

	public ConfigData getConfig() {
		return this.config;
	}

	public void save() {
		this.config.save(this.path);
	}

	public ConfigFile edit(UnaryOperator<ConfigData> operator) {
		// The operator's result replaces the held config, so it may return a new object or the
		// same one, and the result is saved at once.
		this.config = operator.apply(this.config);
		this.config.save(this.path);
		return this;
	}
}
