/*
 * Language descriptor whose identity rests only on its code. Equality, hash and ordering all
 * compare the code, while the name and region appear only in toString, for example "English (US)".
 */
package app.core;

import com.mojang.bridge.game.Language;

public class LanguageInfo implements Language, Comparable<LanguageInfo> {
	private final String code;
	private final String region;
	private final String name;
	private final boolean rightToLeft;

	public LanguageInfo(String code, String region, String name, boolean rightToLeft) {
		this.code = code;
		this.region = region;
		this.name = name;
		this.rightToLeft = rightToLeft;
	}

	public String getCode() {
		return this.code;
	}

	public String getName() {
		return this.name;
	}

	public String getRegion() {
		return this.region;
	}

	public boolean isRightToLeft() {
		return this.rightToLeft;
	}

	public String toString() {
		return String.format("%s (%s)", this.name, this.region);
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			// Two entries with the same code but different names or regions count as equal.
			return other instanceof LanguageInfo && this.code.equals(((LanguageInfo) other).code);
		}
	}

	public int hashCode() {
		return this.code.hashCode();
	}

	/**
	 * Ordering follows plain String order of the codes, so it agrees with equals.
	 */
	public int compareTo(LanguageInfo other) {
		return this.code.compareTo(other.code);
	}

}
