package app.core;

/**
 * Describes which environment a certain piece of game is running on.
 */
public enum EnvType {
	CLIENT("client"),
	SERVER("server");

	private final String description;

	private EnvType(String description) {
		this.description = description;
	}

	/**
	 * Detects the environment of the provided server.
	 *
	 * @param server the server
	 * @return the environment of the provided server
	 */
	public static EnvType detect(Server server) {
		// Any server that is not dedicated, an integrated one for instance, counts as CLIENT.
		return server.isDedicated() ? SERVER : CLIENT;
	}

	/**
	 * Returns the short description of the side.
	 */
	public String getDescription() {
		return description;
	}
}
