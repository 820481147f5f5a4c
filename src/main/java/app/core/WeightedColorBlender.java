package app.core;

/**
 * Blends four ARGB colours as blend(blend(q1, q2), blend(q3, q4)).
 */
public class WeightedColorBlender implements ColorBlender
{
	private final int weightNumerator;
	private final int weightDenominator;

	public WeightedColorBlender()
	{
		// The default weight is 1/2.
		this(1, 2);
	}

	public WeightedColorBlender(int weightNumerator, int weightDenominator)
	{
		this.weightNumerator = weightNumerator;
		this.weightDenominator = weightDenominator;
	}

	@Override
	public int compute(int q1, int q2, int q3, int q4)
	{
		return this.blendPair(this.blendPair(q1, q2), this.blendPair(q3, q4));
	}

	/**
	 * Blend two colours together, treating alpha=0 as NULL value (not transparent, actual absence of a colour)
	 * When a colour is absent, the other should roll down and flood the space, but still reduce the alpha proportional to the weights.
	 */
	private int blendPair(int q1, int q2)
	{
		// The final mask drops the sign bits that the arithmetic shift copies down.
		int alpha1 = ((q1 & -16777216) >> 24) & 255;
		int alpha2 = ((q2 & -16777216) >> 24) & 255;
		// The average alpha is taken before a missing colour is replaced.
		int alpha = (alpha1 + alpha2) / 2;

		if (alpha1 == 0 && alpha2 == 0)
		{
			// With both colours absent, weights become 1 so the divisions below cannot divide by
			// zero; the result keeps alpha 0.
			alpha1 = 1;
			alpha2 = 1;
		}
		else
		{
			if (alpha1 == 0)
			{
				q1 = q2;
				// Only one branch can run here. Example: alpha1 0, alpha2 200 gives average 100,
				// then 50 at the default weight.
				alpha = alpha * this.weightNumerator / this.weightDenominator;
			}

			if (alpha2 == 0)
			{
				q2 = q1;
				alpha = alpha * this.weightNumerator / this.weightDenominator;
			}
		}

		// RGB channels are weighted by alpha; an absent colour keeps weight 0, so the result takes
		// the other's RGB.
		int red1 = ((q1 >> 16) & 255) * alpha1;
		int green1 = ((q1 >> 8) & 255) * alpha1;
		int blue1 = (q1 & 255) * alpha1;
		int red2 = ((q2 >> 16) & 255) * alpha2;
		int green2 =  ((q2 >> 8) & 255) * alpha2;
		int blue2 = (q2 & 255) * alpha2;
		int red = (red1 + red2) / (alpha1 + alpha2);
		int green = (green1 + green2) / (alpha1 + alpha2);
		int blue = (blue1 + blue2) / (alpha1 + alpha2);
		return alpha << 24 | red << 16 | green << 8 | blue;
	}
}
