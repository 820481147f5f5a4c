/*
 * Base for name-identified matchers: subclasses supply the name, a match test and a string
 * transform, while equality, hashing and printing all depend on the name alone.
 */
package app.core;

public abstract class NameMatcher {
	public abstract String getName();

	public abstract boolean matches(String string);

	public abstract String transform(String string);

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof NameMatcher)) {
			return false;
		}
		String string = ((NameMatcher)object).getName();
		return this.getName().equals(string);
	}

	@Override
	public int hashCode() {
		return this.getName().hashCode();
	}

	@Override
	public String toString() {
		return this.getName();
	}
}
