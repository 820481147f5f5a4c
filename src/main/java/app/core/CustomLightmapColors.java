/*
 * Builds a 256-entry packed color table from a lightmap image for one frame. updateColors turns
 * sky brightness and the shifted rain value into fractional column indices. interpolateRows turns
 * each index into 16 RGB row colors. Every sky/second-axis pair is then summed, clamped,
 * optionally darkened and written to colors[i * 16 + j] with alpha in the top byte and red in the
 * low byte. A lightmap narrower than 16 pixels is dropped, so every later call returns false at
 * once.
 */
package app.core;

public class CustomLightmapColors
{
	/**
	 * This field is set to null after an invalid width, which turns off all later updates.
	 */
	private LightmapImage lightmap = null;
	/**
	 * Scratch buffers reused on every call: 16 interpolated RGB colors for the sky rows, and 16
	 * for the rows read with the rain value.
	 */
	private final float[][] rowColors = new float[16][3];
	private final float[][] columnColors = new float[16][3];

	public CustomLightmapColors(LightmapImage lightmap) {
		this.lightmap = lightmap;
	}

	public LightmapImage getLightmap()
	{
		return lightmap;
	}

	// Apply the lightmap to the current frame.
	public boolean updateColors(Level world, float rainstrength, int[] colors, boolean extended)
	{
		if (lightmap == null) return false;
		int height = lightmap.getHeight();
		// The extended layout needs at least 64 rows: 32 skipped rows plus two 16-row blocks.
		if (extended && height < 64) return false;

		int width = lightmap.getWidth();
		if (width < 16) {
			logWarning("Invalid lightmap width: " + width);
			lightmap = null;
			return false;
		}

		// Offset of the rows to read, the extended section starts after 32 rows
		int rowOffset = 0;
		// The offset counts pixels in the flattened color array, so width * 16 * 2 skips 32 whole
		// rows.
		if (extended) rowOffset = width * 16 * 2;

		// Calc sky brightness
		float skyBrightness = 1.1666666F * (world.getSunBrightness(1.0F) - 0.2F);
		// Any positive flash time forces full sky brightness, whatever the sun gives.
		if (world.getSkyFlashTime() > 0) skyBrightness = 1.0F;

		skyBrightness = Feature2.clamp(skyBrightness);
		// Scaled to a fractional column index. With width 16 and brightness 0.5, it becomes column
		// 7.5.
		skyBrightness = skyBrightness * (width - 1);

		// Calc block brightness
		rainstrength += 0.5F;
		// Shifted up by 0.5, then clamped and scaled the same way as sky brightness, to pick a
		// column in the second row block.
		rainstrength = Feature2.clamp(rainstrength);
		rainstrength = rainstrength * (width - 1);

		// Calc light effect scale
		float lightingDarknessScale = (float) Feature2.getMinecraft().darknessEffectScale;
		lightingDarknessScale = Feature2.clamp(lightingDarknessScale);
		// Very small scales skip the darkening step entirely.
		boolean lightingDarkness = lightingDarknessScale > 0.0001F;

		// The sky rows start at rowOffset, and the second block starts 16 rows later, at rowOffset
		// + 16 * width.
		float[][] lightmapColors = lightmap.getRowColors();
		// Interpolate the sky light colors
		interpolateRows(lightmapColors, skyBrightness, rowOffset, width, rowColors);

		// Interpolate the block light colors
		interpolateRows(lightmapColors, rainstrength, rowOffset + 16 * width, width, columnColors);

		// Calculates all possible sky and block brightnesses (16 * 16) combinations
		// and their associated color
		float[] rgb = new float[3];
		for (int i = 0; i < 16; i++)
		{
			for (int j = 0; j < 16; j++)
			{
				for (int k = 0; k < 3; k++)
				{
					float m;
					m = rowColors[i][k] + columnColors[j][k];
					m = Feature2.clamp(m);
					if (lightingDarkness) m = lightingDarknessFinal(m, lightingDarknessScale);

					rgb[k] = m;
				}

				// Convert the combination color from float to byte
				int red = (int)(rgb[0] * 255.0F);
				int green = (int)(rgb[1] * 255.0F);
				int blue = (int)(rgb[2] * 255.0F);
				// Channels are truncated to int. Blue goes in bits 16-23 and red in bits 0-7,
				// under a fixed 0xFF alpha.
				colors[i * 16 + j] = (0xFF << 24 | blue << 16 | green << 8 | red);
			}
		}
		return true;
	}

	/**
	 * Fills rowColors with one RGB color from each of 16 consecutive rows starting at pixel i0,
	 * taken at the fractional column given by the second argument.
	 */
	private void interpolateRows(float[][] images, float rainstrength, int i0, int width, float[][] rowColors)
	{
		int lowerColumn = (int)Math.floor(rainstrength);
		int upperColumn = (int)Math.ceil(rainstrength);
		// A whole-number column must be copied directly, because floor equals ceil there and both
		// blend weights below would be 1, doubling the color.
		if (lowerColumn == upperColumn)
		{
			for (int i = 0; i < 16; i++)
			{
				float[] rowColor = images[i0 + i * width + lowerColumn];
				float[] rowColor2 = rowColors[i];
				for (int j = 0; j < 3; j++)
				{
					rowColor2[j] = rowColor[j];
				}
			}
		}
		else
		{
			// The two weights sum to 1. For column 7.25, column 7 gets 0.75 and column 8 gets
			// 0.25.
			float k = 1.0F - (rainstrength - lowerColumn);
			float l = 1.0F - (upperColumn - rainstrength);
			for (int i = 0; i < 16; i++)
			{
				float[] rowColor = images[i0 + i * width + lowerColumn];
				float[] rowColor2 = images[i0 + i * width + upperColumn];
				float[] rowColor3 = rowColors[i];
				for (int j = 0; j < 3; j++)
				{
					rowColor3[j] = rowColor[j] * k + rowColor2[j] * l;
				}
			}
		}
	}

	/**
	 * Moves a channel toward 1 - (1 - v)^4 by the given scale. For v 0.5 the target is 0.9375, and
	 * scale 0.5 gives 0.71875.
	 */
	private float lightingDarknessFinal(float red, float lightingDarknessScale)
	{
		float f = 1.0f - red;
		f = 1.0f - f * f * f * f;
		red = red * (1.0f - lightingDarknessScale) + f * lightingDarknessScale;
		return red;
	}

	private static void logInfo(String str)
	{
		Feature2.info("CustomColors: " + str);
	}

	private static void logWarning(String str)
	{
		Feature2.warn("CustomColors: " + str);
	}

}
