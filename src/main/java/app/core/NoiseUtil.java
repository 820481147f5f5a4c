/*
 * Static helpers for noise: mapping a sample into a caller-chosen range, adding a sine wobble, and
 * formatting debug text from sample arrays.
 */
package app.core;

public class NoiseUtil
{
	public static volatile long xorMaskA = Long.rotateLeft(7672540826077680602L, 0);
    
    public static volatile long xorMaskB = Long.rotateLeft(5370591336251511421L, 0);

	
	public static double sampleInRange(NormalNoise noiseIn, double indexX, double indexY, double indexZ, double multA, double multB)
	{
		double obf = Double.longBitsToDouble(xorMaskA ^ 0xd58a573aff0ad3daL);
		
		double noise = noiseIn.getValue(indexX, indexY, indexZ);
		
		// clampedMap maps the noise from a source range that ends at 1, with its start taken from
		// xorMaskA, onto multA..multB.
		return MathHelper.clampedMap(noise, obf, 1D, multA, multB);
	}
	
	public static double applyWave(double value, double amplitude)
	{
		double obf = Double.longBitsToDouble(xorMaskB ^ 0xa810da6cb4bff65L);
		
	    // Adds sin(k * value) * amplitude / k, where k comes from xorMaskB; an amplitude of 0
	    // returns value unchanged.
	    return value + Math.sin(obf * value) * amplitude / obf;
	}
	
	public static void appendByteSamples(StringBuilder strbuf, double x, double y, double z, byte[] samples)
	{
		// samples needs at least 256 entries, since index 255 is printed.
		strbuf.append(String.format("xo=%.3f, yo=%.3f, zo=%.3f, p0=%d, p255=%d", 
				(float) x, 
				(float) y, 
				(float) z, 
				samples[0], 
				samples[255]));
	}
	
	/**
	 * Produces the same text as appendByteSamples but from int samples, with the same 256-entry
	 * minimum.
	 */
	public static void appendIntSamples(StringBuilder strbuf, double x, double y, double z, int[] samples)
	{
		strbuf.append(String.format("xo=%.3f, yo=%.3f, zo=%.3f, p0=%d, p255=%d", 
				(float) x, 
				(float) y, 
				(float) z, 
				samples[0], 
				samples[255]));
	}
}
