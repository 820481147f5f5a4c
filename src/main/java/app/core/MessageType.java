/*
 * Three message kinds, each with a byte index and an interrupt flag.
 */
package app.core;

public enum MessageType {
	CHAT((byte)0, false),
	SYSTEM((byte)1, true),
	GAME_INFO((byte)2, true);

	private final byte index;
	private final boolean interrupt;

	private MessageType(final byte index, final boolean interrupt) {
		this.index = index;
		this.interrupt = interrupt;
	}

	public byte getIndex() {
		return this.index;
	}

	/**
	 * Linear search over the values. Any unknown index, such as 5, falls back to CHAT instead of
	 * failing.
	 */
	public static MessageType fromIndex(final byte index) {
		for (final MessageType tp : values()) {
			if (index == tp.index) {
				return tp;
			}
		}
		return CHAT;
	}

	public boolean isInterrupt() {
		return this.interrupt;
	}

}
