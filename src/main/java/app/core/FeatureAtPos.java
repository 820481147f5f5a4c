/*
 * Pairs a ContainerHolder with an x, y position; place builds the holder's root ModelPart at that
 * position. Instances come only from the static of factory.
 */
package app.core;

public class FeatureAtPos {
	private final ContainerHolder feature;
	private final IntPair pos;

	private FeatureAtPos(ContainerHolder feature, IntPair pos) {
		this.feature = feature;
		this.pos = pos;
	}

	public ModelPart place() {
		return this.feature.getRoot().build(this.pos.xPos, this.pos.yPos);
	}

	public static FeatureAtPos of(ContainerHolder updater, int x, int y) {
		return new FeatureAtPos(updater, new IntPair(x, y));
	}
}
