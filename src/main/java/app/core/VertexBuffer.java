/*
 * Owns one GPU vertex buffer, one index buffer and one vertex array object, created in the
 * constructor and released by close. An upload pops the next finished draw state from a
 * BufferBuilder. It then either hands the vertex bytes to an attached ShaderInstance, or writes
 * vertex and index data to the GL buffers while recording the draw mode, index type, count and
 * format. The draw methods bind the vertex array and buffers, load shader uniforms from
 * RenderSystem state and issue the draw. Calls made off the render thread are queued through
 * RenderSystem.recordRenderCall.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

public class VertexBuffer implements AutoCloseable {
	/**
	 * Zero after close; uploadNow skips all GL uploads while it is zero.
	 */
	private int vertexBufferId;
	/**
	 * Set to -1 by close, so a second close does not delete it again.
	 */
	private int indexBufferId;
	private VertexFormat.IndexType indexType;
	private int vaoId;
	private int indexCount;
	private VertexFormat.PrimitiveMode drawMode;
	/**
	 * When true, indices come from a shared sequential buffer chosen in bind, not from
	 * indexBufferId.
	 */
	private boolean useSequentialIndices;
	private VertexFormat vertexFormat;
	/**
	 * When set, uploads and draws go through this object instead of the GL buffers; see
	 * setShaderInstance.
	 */
	private ShaderInstance shaderInstance;
	private IndexRange shaderBuilder;
	/**
	 * Index data kept from the last draw state; when non-null, draw uses it instead of the plain
	 * element draw.
	 */
	private Entries indexBuffer;

	public VertexBuffer() {
		RenderSystem.glGenBuffers((integer) -> this.vertexBufferId = integer);
		RenderSystem.glGenVertexArrays((integer) -> this.vaoId = integer);
		RenderSystem.glGenBuffers((integer) -> this.indexBufferId = integer);
	}

	public void bind() {
		GlStateManager._glBindBuffer(34962, this.vertexBufferId);
		// The shared buffer's index type replaces the one recorded at upload, because the indices
		// will be read from that buffer.
		if (this.useSequentialIndices) {
			RenderSystem.AutoStorageIndexBuffer autoStorageIndexBuffer = RenderSystem.getSequentialBuffer(this.drawMode,
					this.indexCount);
			this.indexType = autoStorageIndexBuffer.a_2();
			GlStateManager._glBindBuffer(34963, autoStorageIndexBuffer.a());
		} else {
			GlStateManager._glBindBuffer(34963, this.indexBufferId);
		}

	}

	public void upload(BufferBuilder bufferBuilder) {
		// Off the render thread the upload is queued, and the draw state is popped only when the
		// queued call runs.
		if (!RenderSystem.isOnRenderThread()) {
			RenderSystem.recordRenderCall(() -> {
				this.uploadNow(bufferBuilder);
			});
		} else {
			this.uploadNow(bufferBuilder);
		}

	}

	public CompletableFuture<Void> uploadAsync(BufferBuilder bufferBuilder) {
		if (!RenderSystem.isOnRenderThread()) {
			// The executor queues the task as a render call, so the future completes only after
			// that call has run on the render thread.
			return CompletableFuture.runAsync(() -> {
				this.uploadNow(bufferBuilder);
			}, (runnable) -> {
				RenderSystem.recordRenderCall(runnable::run);
			});
		} else {
			this.uploadNow(bufferBuilder);
			return CompletableFuture.completedFuture((Void) null);
		}
	}

	private void uploadNow(BufferBuilder bufferBuilder) {
		// Consumes the builder's next draw state; each upload pops one.
		Pair<BufferBuilder.DrawState, ByteBuffer> pair = bufferBuilder.popDrawState();
		BufferBuilder.DrawState drawState = pair.getFirst();
		if (this.shaderInstance != null) {
			ByteBuffer byteBuffer = pair.getSecond();
			// Only bytes [0, vertexBytes) are handed over; afterwards the limit is widened back to
			// the full byte length.
			byteBuffer.position(0);
			byteBuffer.limit(drawState.getVertexBytes());
			this.shaderInstance.upload(byteBuffer, this.shaderBuilder);
			byteBuffer.position(0);
			byteBuffer.limit(drawState.getByteLength());
		} else {
			this.indexBuffer = drawState.getIndexBuffer();
			// A closed buffer has id 0, so nothing is sent to GL after close.
			if (this.vertexBufferId != 0) {
				BufferReleaser.releaseAll();

				BufferBuilder.DrawState drawState2 = pair.getFirst();
				ByteBuffer byteBuffer2 = pair.getSecond();
				// Vertex data occupies bytes [0, i); index data follows up to the full byte
				// length.
				int i = drawState2.getVertexBytes();
				this.indexCount = drawState2.getVertexOffset();
				this.indexType = drawState2.getIndexType();
				this.vertexFormat = drawState2.getFormat();
				this.drawMode = drawState2.getMode();
				this.useSequentialIndices = drawState2.isSkipOffset();
				// The VAO is bound before the buffers, so the index buffer binding is stored as
				// part of that VAO's state.
				this.bindVao();
				this.bind();
				if (!drawState2.isSequential()) {
					byteBuffer2.limit(i);
					RenderSystem.glBufferData(34962, byteBuffer2, 35044);
					byteBuffer2.position(i);
				}

				// Index bytes start where the vertex upload left the position. With sequential
				// indices nothing is uploaded and the buffer window is only reset.
				if (!this.useSequentialIndices) {
					byteBuffer2.limit(drawState2.getByteLength());
					RenderSystem.glBufferData(34963, byteBuffer2, 35044);
					byteBuffer2.position(0);
				} else {
					byteBuffer2.limit(drawState2.getByteLength());
					byteBuffer2.position(0);
				}

				unbindBuffers();
				unbindVao();
			}
		}
	}

	private void bindVao() {
		GlStateManager._glBindVertexArray(this.vaoId);
	}

	public static void unbindVao() {
		GlStateManager._glBindVertexArray(0);
	}

	public void draw() {
		// Three exclusive paths in priority order: the shader instance, then the stored index
		// buffer, then a plain element draw that is skipped when indexCount is 0.
		if (this.shaderInstance != null) {
			this.shaderInstance.draw(VertexFormat.PrimitiveMode.QUADS, this.shaderBuilder);
		} else if (this.indexBuffer != null) {
			IndexedDraw.drawElements(this.drawMode, this.indexType.asGLType, this.indexBuffer);
		} else if (this.indexCount != 0) {
			RenderSystem.drawElements(this.drawMode.asGLMode, this.indexCount, this.indexType.asGLType);
		}
	}

	public void drawWithShader(Matrix4f modelViewMatrix, Matrix4f projectionMatrix, Shader shader) {
		if (!RenderSystem.isOnRenderThread()) {
			// The queued call uses the results of copy() taken at queue time, not the caller's
			// matrix objects.
			Matrix4f modelViewCopy = modelViewMatrix.copy();
			Matrix4f projectionCopy = projectionMatrix.copy();
			RenderSystem
					.recordRenderCall(() -> this.drawWithShaderNow(modelViewCopy, projectionCopy,
							shader));
		} else {
			this.drawWithShaderNow(modelViewMatrix, projectionMatrix, shader);
		}

	}

	public void drawWithShaderNow(Matrix4f modelViewMatrix, Matrix4f projectionMatrix, Shader shader) {
		// While indexCount is 0, as before any upload, nothing is drawn and no state changes.
		if (this.indexCount != 0) {
			RenderSystem.assertOnRenderThread();
			BufferReleaser.releaseAll();

			// Shader sampler slots 0..11 are filled from the current RenderSystem texture
			// bindings.
			for (int i = 0; i < 12; ++i) {
				int j = RenderSystem.getShaderTexture(i);
				shader.setTexture(i, j);
			}

			// Each uniform field may be null, and a null field is skipped.
			if (shader.modelViewMatrix != null) {
				shader.modelViewMatrix.set(modelViewMatrix);
			}

			if (shader.projectionMatrix != null) {
				shader.projectionMatrix.set(projectionMatrix);
			}

			if (shader.inverseViewRotationMatrix != null) {
				shader.inverseViewRotationMatrix.set(RenderSystem.getInverseViewRotationMatrix());
			}

			if (shader.colorModulator != null) {
				shader.colorModulator.set(RenderSystem.getShaderColor());
			}

			if (shader.fogStart != null) {
				shader.fogStart.set(RenderSystem.getShaderFogStart());
			}

			if (shader.fogEnd != null) {
				shader.fogEnd.set(RenderSystem.getShaderFogEnd());
			}

			if (shader.fogColor != null) {
				shader.fogColor.set(RenderSystem.getShaderFogColor());
			}

			if (shader.textureMatrix != null) {
				shader.textureMatrix.set(RenderSystem.getTextureMatrix());
			}

			if (shader.gameTime != null) {
				shader.gameTime.set(RenderSystem.getShaderGameTime());
			}

			if (shader.screenSize != null) {
				Window window = Minecraft.getInstance().getWindow();
				shader.screenSize.set((float) window.getWidth(), (float) window.getHeight());
			}

			// Line width is sent only for LINES and LINE_STRIP draws.
			if (shader.lineWidth != null
					&& (this.drawMode == VertexFormat.PrimitiveMode.LINES || this.drawMode == VertexFormat.PrimitiveMode.LINE_STRIP)) {
				shader.lineWidth.set(RenderSystem.getShaderLineWidth());
			}

			if (Feature2.isDebugEnabled()) {
				GameSettings.setModelView(modelViewMatrix);
				GameSettings.setProjection(projectionMatrix);
				GameSettings.setTextureMatrix(RenderSystem.getTextureMatrix());
				GameSettings.setColor(RenderSystem.getShaderColor());
			}

			// Setup runs as lights, VAO, buffers, vertex attributes, then shader; the teardown
			// after the draw runs in reverse.
			RenderSystem.setupShaderLights(shader);
			this.bindVao();
			this.bind();
			this.getVertexFormat().enable();
			shader.bind();
			if (Feature2.isDebugEnabled()) {
				DebugOutput.flush();
			}

			this.draw();
			shader.unbind();
			this.getVertexFormat().disable();
			unbindBuffers();
			unbindVao();
		}
	}

	public void drawWithoutShader() {
		// Unlike drawWithShaderNow, this leaves the VAO, buffers and vertex format enabled after
		// drawing.
		if (this.indexCount != 0) {
			RenderSystem.assertOnRenderThread();
			this.bindVao();
			this.bind();
			this.vertexFormat.enable();
			if (Feature2.isDebugEnabled()) {
				DebugOutput.flush();
			}

			this.draw();
		}
	}

	public static void unbindBuffers() {
		GlStateManager._glBindBuffer(34962, 0);
		GlStateManager._glBindBuffer(34963, 0);
	}

	@Override
	public void close() {
		// Each handle is deleted at most once, because its id is reset after deletion and the
		// guard fails on a second close.
		if (this.indexBufferId >= 0) {
			RenderSystem.glDeleteBuffers(this.indexBufferId);
			this.indexBufferId = -1;
		}

		if (this.vertexBufferId > 0) {
			RenderSystem.glDeleteBuffers(this.vertexBufferId);
			this.vertexBufferId = 0;
		}

		if (this.vaoId > 0) {
			RenderSystem.glDeleteVertexArrays(this.vaoId);
			this.vaoId = 0;
		}

	}

	public VertexFormat getVertexFormat() {
		// Null until the first GL upload records it.
		return this.vertexFormat;
	}

	public void setShaderInstance(ShaderInstance shader) {
		// A non-null shader first releases this buffer's GL objects, because later uploads and
		// draws go through the shader; a null argument is ignored.
		if (shader != null) {
			this.close();
			this.shaderInstance = shader;
			this.shaderBuilder = new IndexRange();
		}

	}

	public ShaderInstance getShaderInstance() {
		return this.shaderInstance;
	}
}
