/*
 * Five shared Variant instances made once in the static initializer. They hold no data, so they
 * differ only by identity.
 */
package app.core;

public class Variant {

	public static final Variant FIRST;
	
	public static final Variant SECOND;
	
	public static final Variant THIRD;
	
	public static final Variant FOURTH;
	
	public static final Variant FIFTH;

	static {
		FIRST = new Variant();
		SECOND = new Variant();
		THIRD = new Variant();
		FOURTH = new Variant();
		FIFTH = new Variant();
	}
}
