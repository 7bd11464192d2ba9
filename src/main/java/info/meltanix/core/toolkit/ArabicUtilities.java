/*
 * Converts Arabic text to its presentation forms with one shared ICU ArabicShaping set to shape
 * letters, and falls back to the input when shaping fails.
 */
package info.meltanix.core.toolkit;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

	private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE);

	/**
	 * The sentence with its letters in their joined presentation forms (initial, medial, final,
	 * isolated and lam-alef), spaces kept.
	 */
	public static String reshapeSentence(String sentence) {
		try {
			return SHAPING.shape(sentence);
		} catch (ArabicShapingException e) {
			return sentence;
		}
	}
}
