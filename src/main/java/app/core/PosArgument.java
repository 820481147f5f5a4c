/*
 * Parses one coordinate of a command position from a Brigadier reader into a value that is either
 * absolute or relative to an origin, then resolves it later against that origin. Both parsers
 * reject caret-prefixed and empty input, consume an optional tilde, and then read the number. The
 * double parser may shift bare integers by a constant, while the int parser keeps absolute values
 * whole.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class PosArgument {
	public static volatile long offsetSeedBase = -3912865385843764111L;
	public static volatile long offsetSeed = PosArgument.offsetSeedBase ^ 0xbc3778caa99b9de7L;
	public static final SimpleCommandExceptionType missingDoubleException = new SimpleCommandExceptionType(new TranslatableText("argument.pos.missing.double"));
	public static final SimpleCommandExceptionType missingIntException = new SimpleCommandExceptionType(new TranslatableText("argument.pos.missing.int"));
	public static final SimpleCommandExceptionType incompleteException = new SimpleCommandExceptionType(new TranslatableText("argument.pos3d.incomplete"));
	public static final SimpleCommandExceptionType mixedTypeException = new SimpleCommandExceptionType(new TranslatableText("argument.pos.mixed"));
	private static final char RELATIVE_MARKER = '~';
	private final boolean relative;
	private final double value;

	public PosArgument(boolean relative, double value) {
		this.relative = relative;
		this.value = value;
	}

	/**
	 * Relative values add the origin and absolute ones ignore it: a relative 2.0 at origin 10.0
	 * yields 12.0, while an absolute 2.0 yields 2.0.
	 */
	public double resolve(double origin) {
		return this.relative ? this.value + origin : this.value;
	}

	public static PosArgument parseDouble(StringReader stringReader, boolean centerIntegers) throws CommandSyntaxException {
		if (stringReader.canRead() && stringReader.peek() == '^') {
			throw PosArgument.mixedTypeException.createWithContext(stringReader);
		}
		if (!stringReader.canRead()) {
			throw missingDoubleException.createWithContext(stringReader);
		}
		boolean relative = PosArgument.parseRelativeMarker(stringReader);
		int i = stringReader.getCursor();
		// A tilde followed by a space or the end of input reads nothing, which leaves d at 0.0 and
		// the captured text empty.
		double d = stringReader.canRead() && stringReader.peek() != ' ' ? stringReader.readDouble() : 0.0d;
		String string = stringReader.getString().substring(i, stringReader.getCursor());
		// A bare tilde therefore becomes relative zero, which resolves to the origin itself.
		if (relative && string.isEmpty()) {
			return new PosArgument(true, 0.0);
		}
		// Only absolute values typed without a decimal point get the shift, and only when
		// centerIntegers is set: text such as 5 is shifted, but 5.0 and ~5 are not.
		if (!string.contains(".") && !relative && centerIntegers) {
			d += Double.longBitsToDouble(PosArgument.offsetSeed ^ 0x4a65cd630747c996L);
		}
		return new PosArgument(relative, d);
	}

	public static PosArgument parseInt(StringReader stringReader) throws CommandSyntaxException {
		if (stringReader.canRead() && stringReader.peek() == '^') {
			throw PosArgument.mixedTypeException.createWithContext(stringReader);
		}
		if (!stringReader.canRead()) {
			throw missingIntException.createWithContext(stringReader);
		}
		boolean relative = PosArgument.parseRelativeMarker(stringReader);
		// Relative values may carry fractions while absolute ones must parse as an int, so ~1.5 is
		// accepted and 1.5 fails with a syntax error.
		double d = stringReader.canRead() && stringReader.peek() != ' ' ? (relative ? stringReader.readDouble() : (double)stringReader.readInt()) : 0.0;
		return new PosArgument(relative, d);
	}

	/**
	 * Calls peek without checking canRead, so at least one character must remain; both parsers
	 * check this before calling.
	 */
	public static boolean parseRelativeMarker(StringReader stringReader) {
		boolean relative;
		if (stringReader.peek() == RELATIVE_MARKER) {
			relative = true;
			stringReader.skip();
		} else {
			relative = false;
		}
		return relative;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof PosArgument)) {
			return false;
		}
		PosArgument posArgument = (PosArgument)object;
		if (this.relative != posArgument.relative) {
			return false;
		}
		return Double.compare(posArgument.value, this.value) == 0;
	}

	@Override
	public int hashCode() {
		// Folds the double's 64 bits into 32 and mixes in the flag, which stays consistent with
		// equals because both go through the raw bit pattern of the value.
		int i = this.relative ? 1 : 0;
		long l = Double.doubleToLongBits(this.value);
		return 31 * i + (int)(l ^ l >>> 32);
	}

	public boolean isRelative() {
		return this.relative;
	}
}
