/*
 * Writes vertex attributes straight into a buffer, one format element at a time. Each attribute
 * method first reads vertexFormat(). If the current element is for another attribute, the call
 * does nothing and returns this. If it is that attribute but with the wrong type or count, it
 * throws IllegalStateException. Otherwise it puts each component at fixed offsets and calls
 * nextElement. Callers must therefore supply attributes in the order the format lists them, or the
 * skipped ones are silently lost.
 */
package app.core;

/**
 * {@link VertexConsumer} that writes each attribute for the element of its current vertex format.
 */
public interface VertexBuilder extends VertexConsumer {
	/**
	 * Returns the element the next write targets; every default method reads it before writing.
	 */
	VertexFormatElement vertexFormat();

	/**
	 * Moves to the following element of the format; each default method calls it once per
	 * completed attribute.
	 */
	void nextElement();

	/**
	 * Puts a single byte into this buffer at the given offset.
	 */
	void putByte(int index, byte value);

	/**
	 * Puts a single short into this buffer at the given offset.
	 */
	void putShort(int index, short value);

	/**
	 * Puts a single float into this buffer at the given offset.
	 */
	void putFloat(int index, float value);

	@Override
	default VertexConsumer vertex(double x, double y, double z) {
		VertexFormatElement componentType = vertexFormat();
		if (componentType.getUsage() != VertexFormatElement.Usage.POSITION) {
			return this;
		} else if (componentType.getType() != VertexFormatElement.Type.FLOAT || componentType.getCount() != 3) {
			throw new IllegalStateException();
		} else {
			// Offsets 0, 4 and 8 are the byte positions of three consecutive 4-byte floats.
			putFloat(0, (float) x);
			putFloat(4, (float) y);
			putFloat(8, (float) z);
			// nextElement runs only after every component of the element has been written.
			nextElement();
			return this;
		}
	}

	@Override
	default VertexConsumer color(int red, int green, int blue, int alpha) {
		VertexFormatElement componentType = vertexFormat();
		if (componentType.getUsage() != VertexFormatElement.Usage.COLOR) {
			return this;
		} else if (componentType.getType() != VertexFormatElement.Type.UBYTE || componentType.getCount() != 4) {
			throw new IllegalStateException();
		} else {
			putByte(0, (byte) red);
			putByte(1, (byte) green);
			putByte(2, (byte) blue);
			putByte(3, (byte) alpha);
			nextElement();
			return this;
		}
	}

	@Override
	default VertexConsumer uv(float u, float v) {
		VertexFormatElement componentType = vertexFormat();
		// Only UV index 0 is handled here; indices 1 and 2 belong to overlay and light through
		// putUv.
		if (componentType.getUsage() != VertexFormatElement.Usage.UV || componentType.getIndex() != 0) {
			return this;
		} else if (componentType.getType() != VertexFormatElement.Type.FLOAT || componentType.getCount() != 2) {
			throw new IllegalStateException();
		} else {
			putFloat(0, u);
			putFloat(4, v);
			nextElement();
			return this;
		}
	}

	@Override
	default VertexConsumer overlay(int u, int v) {
		// The int coordinates are truncated to short, so values beyond the short range wrap, e.g.
		// 40000 becomes -25536.
		return putUv((short) u, (short) v, 1);
	}

	@Override
	default VertexConsumer light(int u, int v) {
		// Light goes to UV index 2 and overlay to index 1, each written as two shorts.
		return putUv((short) u, (short) v, 2);
	}

	default VertexConsumer putUv(short u, short v, int index) {
		VertexFormatElement componentType = vertexFormat();
		if (componentType.getUsage() != VertexFormatElement.Usage.UV || componentType.getIndex() != index) {
			return this;
		} else if (componentType.getType() != VertexFormatElement.Type.SHORT || componentType.getCount() != 2) {
			throw new IllegalStateException();
		} else {
			// Two 2-byte shorts, at offsets 0 and 2.
			putShort(0, u);
			putShort(2, v);
			nextElement();
			return this;
		}
	}

	@Override
	default VertexConsumer normal(float x, float y, float z) {
		VertexFormatElement componentType = vertexFormat();
		if (componentType.getUsage() != VertexFormatElement.Usage.NORMAL) {
			return this;
		} else if (componentType.getType() != VertexFormatElement.Type.BYTE || componentType.getCount() != 3) {
			throw new IllegalStateException();
		} else {
			putByte(0, packNormalComponent(x));
			putByte(1, packNormalComponent(y));
			putByte(2, packNormalComponent(z));
			nextElement();
			return this;
		}
	}

	static byte packNormalComponent(float component) {
		// Clamps to [-1, 1] and scales by 127: 0.5 gives (int)63.5 = 63, -1 gives -127 via 129 &
		// 255 cast back to a byte, and 2.0 clamps to 127.
		return (byte) ((int) (MathHelper.clamp(component, -1.0F, 1.0F) * 127.0F) & 255);
	}
}
