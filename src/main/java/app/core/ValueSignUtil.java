/*
 * Maps a level's dimension to a sign: the nether gives -1, the end 1, and the overworld, any other
 * dimension or a null level 0.
 */
package app.core;

public class ValueSignUtil {
	public static int toSign(Level clevel) {
		return clevel == null ? 0 : toSign(clevel.dimension());
	}

	public static int toSign(ResourceKey<Level> dim) {
		if (dim == Level.NETHER)
			return -1;
		else if (dim == Level.OVERWORLD)
			return 0;
		else if (dim == Level.END)
			return 1;
		else
			return 0;
	}

	public static boolean isNegative(Level clevel) {
		return clevel.dimension() == Level.NETHER;
	}

	public static boolean isZero(Level clevel) {
		return toSign(clevel.dimension()) == 0;
	}

	public static boolean isPositive(Level clevel) {
		return clevel.dimension() == Level.END;
	}

}
