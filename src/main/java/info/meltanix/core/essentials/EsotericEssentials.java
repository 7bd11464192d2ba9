/*
 * Maps a number round the zodiac to a degree, the degree to one of the 28 mansions, and the
 * mansion by ordinal to its letter or divine name. The long overloads wrap the number and then use
 * the degree ones. asNumber supplies a word's Eastern abjad value.
 */
package info.meltanix.core.essentials;

import info.meltanix.core.cosmology.ZodiacDegree;
import info.meltanix.core.cosmology.ZodiacMansion;
import info.meltanix.core.ontology.DivineName;
import info.meltanix.core.ontology.Letter;
import info.meltanix.core.ontology.Word;
import info.meltanix.core.toolkit.AbjadCalculator;
import info.meltanix.core.toolkit.AbjadCalculator.AbjadSystem;

public class EsotericEssentials {

	// A value counted round the zodiac from 1, so that 361 is 1 again.
	public static ZodiacDegree asZodiacDegree(long value) {
		// Needs a value of at least 1: Java's % keeps the sign, so 0 would give degree 0.
		return new ZodiacDegree((int) ((value - 1) % 360) + 1);
	}

	public static ZodiacMansion asZodiacMansion(long value) {
		return asZodiacMansion(asZodiacDegree(value));
	}

	// The 28 mansions share the 360 degrees evenly.
	public static ZodiacMansion asZodiacMansion(ZodiacDegree degree) {
		// Degree 13 gives 12 × 28 / 360 = 0, the first mansion, while degree 14 gives 364 / 360 =
		// 1.
		return ZodiacMansion.values()[(degree.degree - 1) * 28 / 360];
	}

	public static Letter asLetter(long value) {
		return asLetter(asZodiacDegree(value));
	}

	public static Letter asLetter(ZodiacDegree degree) {
		return Letter.values()[asZodiacMansion(degree).ordinal()];
	}

	public static DivineName getDivineName(ZodiacMansion mansion) {
		return DivineName.values()[mansion.ordinal()];
	}

	// The n-th mansion, n from 1 to 28.
	public static ZodiacMansion getZodiacMansion(long n) {
		return ZodiacMansion.values()[(int) n - 1];
	}

	public static long asNumber(Word word) {
		return AbjadCalculator.getTrueAbjadValue(word.text, AbjadSystem.EASTERN);
	}
}
