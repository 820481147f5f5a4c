/*
 * Keeps an ordered list of uniforms so they can be updated together. Each add method builds a
 * uniform with the given name, appends it, and returns it for the caller to use. tickAll passes
 * one int to setIndex on every entry and stopAll calls reset on every entry, both in insertion
 * order.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class EffectRegistry {
	/**
	 * Names are not checked for duplicates, so adding the same name twice yields two separate
	 * entries that are both updated.
	 */
	private final List<Uniform2> entries = new ArrayList<>();

	public void tickAll(int i) {
		for(int j = 0; j < entries.size(); ++j) {
			entries.get(j).setIndex(i);
		}
	}

	public void stopAll() {
		for(int i = 0; i < entries.size(); ++i) {
			entries.get(i).reset();
		}
	}

	public IntArrayUniform addIntArrayUniform(String string) {
		IntArrayUniform intArrayUniform = new IntArrayUniform(string);
		entries.add(intArrayUniform);
		return intArrayUniform;
	}

	public IntVec2Uniform addIntVec2Uniform(String string) {
		IntVec2Uniform intVec2Uniform = new IntVec2Uniform(string);
		entries.add(intVec2Uniform);
		return intVec2Uniform;
	}

	public UniformInt4 addUniformInt4(String string) {
		UniformInt4 uniformInt4 = new UniformInt4(string);
		entries.add(uniformInt4);
		return uniformInt4;
	}

	public FloatUniform addFloatUniform(String string) {
		FloatUniform floatUniform = new FloatUniform(string);
		entries.add(floatUniform);
		return floatUniform;
	}

	public UniformVec3Cache addUniformVec3Cache(String string) {
		UniformVec3Cache uniformVec3Cache = new UniformVec3Cache(string);
		entries.add(uniformVec3Cache);
		return uniformVec3Cache;
	}

	public Vec4Uniform addVec4Uniform(String string) {
		Vec4Uniform vec4Uniform = new Vec4Uniform(string);
		entries.add(vec4Uniform);
		return vec4Uniform;
	}

	public Matrix3Uniform addMatrix3Uniform(String string) {
		Matrix3Uniform matrix3Uniform = new Matrix3Uniform(string);
		entries.add(matrix3Uniform);
		return matrix3Uniform;
	}

	public Matrix4Uniform addMatrix4Uniform(String string) {
		Matrix4Uniform matrix4Uniform = new Matrix4Uniform(string);
		entries.add(matrix4Uniform);
		return matrix4Uniform;
	}
}
