/*
 * Translucent sprite particle that is tinted from a packed RGB int, with the channels taken by
 * shifting 16, 8 and 0 bits. Each tick reselects the sprite from spriteType through restoreState.
 * After half its life, the alpha drops. If a fade colour was set, the colour also moves toward it.
 * Drag, channel masks, divisors, fade rate and the fixed brightness all come from the KEY fields
 * combined with constants.
 */
package app.core;

public class ColoredParticle extends AnimatedEntity {
	protected final SpriteSet spriteType;
	/**
	 * The fade target channels are used only after setFadeColor has set hasColor.
	 */
	private float fadeRed;
	private float fadeGreen;
	private float fadeBlue;
	/**
	 * Set only by setFadeColor; while false, tick changes alpha but leaves the colour alone.
	 */
	private boolean hasColor;
	public static volatile long KEY_M, KEY_K, KEY_L, KEY_N, KEY_P, KEY_O, KEY_Q, KEY_J, KEY_R = -309653299089633384L;

	static {
		KEY_J = 6201827406743091755L;
		KEY_Q = -5745867752132847872L;
		KEY_O = -5745867753256900608L;
		KEY_P = -5745867752141215744L;
		KEY_N = 3273948495561167122L;
		KEY_L = 3273948496614845970L;
		KEY_K = 3273948495549492754L;
		KEY_M = 2666175923252323341L;
	}

	protected ColoredParticle(Level level, double x, double y, double z, SpriteSet spriteType, float gravity) {
		super(level, x, y, z);
		drag = Float.intBitsToFloat((int)(KEY_M ^ 0x250028e0714f91ceL));
		this.gravity = gravity;
		this.spriteType = spriteType;
	}

	public void setColorFromRgb(int rgb) {
		// Each channel is masked, shifted down by 16, 8 or 0 bits, and divided by the same
		// KEY_L-derived divisor.
		float r = (float)((rgb & (int)(KEY_K ^ 0x2d6f66cf82d9ee12L)) >> 16) / Float.intBitsToFloat((int)(KEY_L ^ 0x2d6f66cf82d9ee12L));
		float g = (float)((rgb & (int)(KEY_N ^ 0x2d6f66cf82d9ee12L)) >> 8) / Float.intBitsToFloat((int)(KEY_L ^ 0x2d6f66cf82d9ee12L));
		float b = (float)((rgb & 255) >> 0) / Float.intBitsToFloat((int)(KEY_L ^ 0x2d6f66cf82d9ee12L));
		float colorScale = 1.0F;
		this.setColor(r * colorScale, g * colorScale, b * colorScale);
	}

	/**
	 * Uses the same channel extraction as setColorFromRgb, but stores the result as the fade
	 * target and turns fading on.
	 */
	public void setFadeColor(int rgb) {
		this.fadeRed = (float)((rgb & (int)(KEY_P ^ 0xb04293b8ebbf2800L)) >> 16) / Float.intBitsToFloat((int)(KEY_O ^ 0xb04293b8ebbf2800L));
		this.fadeGreen = (float)((rgb & (int)(KEY_Q ^ 0xb04293b8ebbf2800L)) >> 8) / Float.intBitsToFloat((int)(KEY_O ^ 0xb04293b8ebbf2800L));
		this.fadeBlue = (float)((rgb & 255) >> 0) / Float.intBitsToFloat((int)(KEY_O ^ 0xb04293b8ebbf2800L));
		this.hasColor = true;
	}

	@Override
	public RenderType getRenderType() {
		return RenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@Override
	public void tick() {
		super.tick();
		this.restoreState(this.spriteType);
		if (this.age > this.maxAge / 2) {
			// maxAge/2 uses integer division. With maxAge 20, age 15 gives 1 - 5/20 = 0.75 and age
			// 20 gives 0.5.
			this.setAlpha(1.0F - ((float)this.age - (float)(this.maxAge / 2)) / (float)this.maxAge);
			if (this.hasColor) {
				// Each tick, each channel closes a fixed fraction of its remaining distance to the
				// fade colour, using a factor derived from KEY_J.
				this.red += (this.fadeRed - this.red) * Float.intBitsToFloat((int)(KEY_J ^ 0x5611512acf78f6e6L));
				this.green += (this.fadeGreen - this.green) * Float.intBitsToFloat((int)(KEY_J ^ 0x5611512acf78f6e6L));
				this.blue += (this.fadeBlue - this.blue) * Float.intBitsToFloat((int)(KEY_J ^ 0x5611512acf78f6e6L));
			}
		}

	}

	@Override
	public int getBrightness(float partialTick) {
		// The brightness is constant and ignores partialTick.
		return (int)(KEY_R ^ 0xfbb3e3f710cc0f68L);
	}
}
