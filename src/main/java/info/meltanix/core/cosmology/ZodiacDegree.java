/*
 * Holds a zodiac degree and derives from it the opposite degree and its sign-and-degree text.
 */
package info.meltanix.core.cosmology;

// A degree of the zodiac, from 1 (the first of Aries) to 360 (the last of Pisces).
public class ZodiacDegree {
	private static final String[] SIGNS = { "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
			"Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces" };

	public final int degree;

	public ZodiacDegree(int degree) {
		this.degree = degree;
	}

	public ZodiacDegree getOppositeZodiacDegree() {
		// Adds 180 round the circle: 1 gives 180 % 360 + 1 = 181, Libra 1, and 200 gives 379 % 360
		// + 1 = 20, Aries 20.
		return new ZodiacDegree((degree + 179) % 360 + 1);
	}

	// The sign and the degree within it, e.g. "Leo 30".
	@Override
	public String toString() {
		return SIGNS[(degree - 1) / 30] + " " + ((degree - 1) % 30 + 1);
	}
}
