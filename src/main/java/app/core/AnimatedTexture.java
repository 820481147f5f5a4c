/*
 * Plays a frame animation inside a rectangle of an existing GL texture. The constructor reads the
 * frame order, per-frame durations, interpolation flag and skip step from the properties and keeps
 * the raw pixels. The first upload() resolves the GL texture id through GlHelper and moves the
 * pixels into a native buffer, dropping the byte array. Each upload() call then advances the frame
 * counter through advanceFrame() and either blits the current frame's slice of that buffer at (x,
 * y), or, for an interpolating animation part-way through a frame, blends it with the next frame
 * through interpolateFrames().
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.ByteBuffer;
import java.util.Properties;

import org.lwjgl.opengl.GL11;

/**
 * Animated texture that uploads frames from a pixel buffer into a region of
 * a GL texture. Each frame is either blitted whole or, when interpolation is
 * enabled, cross-faded with the next frame into a scratch buffer.
 */
public class AnimatedTexture {
	private String name = null;
	private String path = null;
	public ResourceLocation resourceLocation = null;
	/**
	 * -1 means the id has not been looked up yet; upload() resolves it once and keeps it.
	 */
	private int glTextureId = -1;
	private int x = 0;
	private int y = 0;
	private int frameWidth = 0;
	private int frameHeight = 0;
	/**
	 * Each entry keeps the source tile index in x, the ticks already spent on it in y and its
	 * duration in z.
	 */
	private MutablePoint[] frames = null;
	private int currentFrame = 0;
	private boolean interpolate = false;
	private int skipFrames = 0;
	private ByteBuffer interpolatedBuffer = null;
	public byte[] pixels = null;
	private ByteBuffer frameBuffer = null;
	/**
	 * Recomputed on every upload(): true when FlagSets is inactive or lists this texture id; read
	 * back by isUploadable().
	 */
	private boolean shouldUpload = true;
	/**
	 * Cleared for good when no texture is found for resourceLocation, after which upload() does
	 * nothing.
	 */
	private boolean valid = true;

	/**
	 * Build an animated texture from raw pixel data and a metadata
	 * {@link java.util.Properties} block (frame durations, ordering,
	 * interpolation flag).
	 */
	public AnimatedTexture(String texName, byte[] pixels, String texPath, ResourceLocation location, int x, int y, int width, int height, Properties animation) {
		this.name = texName;
		this.path = texPath;
		this.resourceLocation = location;
		this.x = x;
		this.y = y;
		this.frameWidth = width;
		this.frameHeight = height;
		// RGBA bytes per frame; a 16x16 frame takes 16*16*4 = 1024 bytes.
		int frameBytes = width * height * 4;
		if (pixels.length % frameBytes != 0) {
			Feature2.warn("Invalid animated texture length: " + pixels.length + ", frameWidth: " + width + ", frameHeight: " + height);
		}

		this.pixels = pixels;
		// By default the frame count is the number of whole frames in the pixel data; integer
		// division drops a trailing partial frame.
		int totalFrames = pixels.length / frameBytes;
		// An explicit tile.0, tile.1, ... sequence replaces that count: the loop stops at the
		// first missing index, so keys tile.0 to tile.4 give five frames whatever the pixel
		// length.
		if (animation.get("tile.0") != null) {
			for (int i = 0; animation.get("tile." + i) != null; ++i) {
				totalFrames = i + 1;
			}
		}

		int defaultDuration = Feature2.parseInt((String)animation.get("duration"), 1);
		// Durations are clamped to at least one tick so advanceFrame() always moves on.
		defaultDuration = Math.max(defaultDuration, 1);
		this.frames = new MutablePoint[totalFrames];

		for(int i = 0; i < this.frames.length; ++i) {
			// Without a tile.i key, frame i shows tile i.
			int frameIndex = Feature2.parseInt((String)animation.get("tile." + i), i);
			int frameDuration = Feature2.parseInt((String)animation.get("duration." + i), defaultDuration);
			frameDuration = Math.max(frameDuration, 1);
			MutablePoint frame = new MutablePoint(frameIndex, frameDuration);
			this.frames[i] = frame;
		}

		this.interpolate = Feature2.parseBoolean(animation.getProperty("interpolate"), false);
		this.skipFrames = Feature2.parseInt(animation.getProperty("skip"), 0);
		if (this.interpolate) {
			// Scratch space for one blended frame, allocated only when interpolating.
			this.interpolatedBuffer = NativeBuffers.allocate(frameBytes);
		}

	}

	/**
	 * Adds one tick to the current frame; once its tick count reaches its duration, the count
	 * resets and the index moves on, wrapping to 0. Returns true when a new frame begins, and for
	 * interpolating textures on every tick, since the blend changes; false when there are no
	 * frames. With duration 3 the calls return false, false, true.
	 */
	public boolean advanceFrame() {
		MutablePoint currentFrame = this.getCurrentFrame();
		if (currentFrame == null) {
			return false;
		} else {
			++currentFrame.y;
			if (currentFrame.y < currentFrame.z) {
				return this.interpolate;
			} else {
				currentFrame.y = 0;
				++this.currentFrame;
				if (this.currentFrame >= this.frames.length) {
					this.currentFrame = 0;
				}

				return true;
			}
		}
	}

	public MutablePoint getCurrentFrame() {
		return this.getFrame(this.currentFrame);
	}

	/**
	 * Out-of-range indices fall back to frame 0, so the frame after the last one is the first.
	 */
	public MutablePoint getFrame(int frame) {
		if (this.frames.length <= 0) {
			return null;
		} else {
			if (frame < 0 || frame >= this.frames.length) {
				frame = 0;
			}

			return this.frames[frame];
		}
	}

	public int getFrameCount() {
		return this.frames.length;
	}

	public void upload() {
		if (this.valid) {
			if (this.glTextureId < 0) {
				Texture abstractTexture = GlHelper.getTexture(this.resourceLocation);
				if (abstractTexture == null) {
					this.valid = false;
					return;
				}

				this.glTextureId = abstractTexture.getGlTextureId();
			}

			if (this.frameBuffer == null) {
				// Pixels move into native memory only on the first upload and the array is
				// released; from then on pixels is null.
				this.frameBuffer = NativeBuffers.allocate(this.pixels.length);
				this.frameBuffer.put(this.pixels);
				this.frameBuffer.flip();
				this.pixels = null;
			}

			this.shouldUpload = !FlagSets.isActive() || FlagSets.hasId(this.glTextureId);
			if (this.advanceFrame() && this.shouldUpload) {
				int frameLength = this.frameWidth * this.frameHeight * 4;
				MutablePoint curFrame = this.getCurrentFrame();
				if (curFrame != null) {
					int framePos = frameLength * curFrame.x;
					// A tile index that points past the buffer skips this upload instead of
					// reading outside it.
					if (framePos + frameLength > this.frameBuffer.limit()) {
						return;
					}

					// y > 0 means the animation is between frame starts; a fresh frame, or no
					// interpolation, uploads the tile unchanged.
					if (this.interpolate && curFrame.y > 0) {
						// With skip n > 1 a blend is sent only every n ticks; skip 2 blends at
						// ticks 2, 4 and so on.
						if (this.skipFrames <= 1 || curFrame.y % this.skipFrames == 0) {
							MutablePoint nextFrame = this.getFrame(this.currentFrame + 1);
							// The blend weight is the elapsed fraction of the frame's duration:
							// tick 1 of 4 gives 0.25 of the next frame.
							double modPos = 1.0D * (double)curFrame.y / (double)curFrame.z;
							this.interpolateFrames(curFrame, nextFrame, modPos);
						}
					} else {
						this.frameBuffer.position(framePos);
						GlStateManager._bindTexture(this.glTextureId);
						GlHelper.prepareUpload();
						// Replaces the frameWidth x frameHeight rectangle at (x, y) in mip level 0
						// with bytes read from the buffer's current position.
						GL11.glTexSubImage2D(3553, 0, this.x, this.y, this.frameWidth, this.frameHeight, 6408, 5121, this.frameBuffer);
					}
				}
			}
		}

	}

	/**
	 * Blends every byte of both tiles, colour and alpha alike, into interpolatedBuffer and uploads
	 * it to the same rectangle; if either tile falls outside the buffer, the frame is skipped.
	 */
	private void interpolateFrames(MutablePoint frame1, MutablePoint frame2, double pos) {
		int frameLength = this.frameWidth * this.frameHeight * 4;
		int pos1 = frameLength * frame1.x;
		if (pos1 + frameLength > this.frameBuffer.limit()) {
			return;
		}

		int pos2 = frameLength * frame2.x;
		if (pos2 + frameLength > this.frameBuffer.limit()) {
			return;
		}

		// clear() before writing and flip() after leave exactly frameLength bytes readable from
		// position 0 for the upload.
		this.interpolatedBuffer.clear();

		for(int i = 0; i < frameLength; ++i) {
			byte byte1 = this.frameBuffer.get(pos1 + i);
			byte byte2 = this.frameBuffer.get(pos2 + i);
			// Masking with 255 reads the bytes as 0..255 instead of as signed values.
			int i1 = byte1 & 255;
			int i2 = byte2 & 255;
			int i3 = this.lerpChannel(i1, i2, pos);
			byte byte3 = (byte) i3;
			this.interpolatedBuffer.put(byte3);
		}

		this.interpolatedBuffer.flip();
		GlStateManager._bindTexture(this.glTextureId);
		GlHelper.prepareUpload();
		GL11.glTexSubImage2D(3553, 0, this.x, this.y, this.frameWidth, this.frameHeight, 6408, 5121, this.interpolatedBuffer);
	}

	private int lerpChannel(int valueA, int valueB, double pos) {
		// Linear blend truncated toward zero; 100 and 200 at 0.25 give 125.
		return (int)((double) valueA * (1.0D - pos) + (double) valueB * pos);
	}

	public String getName() {
		return this.name;
	}

	public String getPath() {
		return this.path;
	}

	public ResourceLocation getLocation() {
		return this.resourceLocation;
	}

	public boolean isUploadable() {
		return this.shouldUpload;
	}
}
