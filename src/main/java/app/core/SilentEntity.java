/*
 * Particle base that never draws: render is final and empty and the render type is NO_RENDER, so
 * subclasses cannot add drawing by overriding render.
 */
package app.core;

public class SilentEntity extends Particle {
	protected SilentEntity(Level clientWorld, double x, double y, double z) {
		super(clientWorld, x, y, z);
	}

	protected SilentEntity(Level clientWorld, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		super(clientWorld, x, y, z, velocityX, velocityY, velocityZ);
	}

	@Override
	public final void render(VertexConsumer vertexConsumer, Camera camera, float f) {
	}

	@Override
	public RenderType getRenderType() {
		return RenderType.NO_RENDER;
	}
}
