/*
 * Cleaning steps that each copy the chars they keep, one at a time, into a new string, so any step
 * can follow another.
 */
package info.meltanix.core.essentials;

public class StringEssentials {

	/**
	 * Drops each character that is neither whitespace nor in one of the given blocks.
	 */
	public static String removeForeignChars(String text, Character.UnicodeBlock[] blocks) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Whitespace stays even when no blocks are given; a char outside the BMP is judged by
			// its surrogate halves.
			boolean inBlock = Character.isWhitespace(c);
			for (Character.UnicodeBlock block : blocks) {
				if (Character.UnicodeBlock.of(c) == block) inBlock = true;
			}
			if (inBlock) kept.append(c);
		}
		return kept.toString();
	}

	/**
	 * Drops each character that is not a letter, a combining mark or whitespace.
	 */
	public static String removeNonTextCharacters(String text) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) {
			int type = Character.getType(c);
			// Arabic harakat are non-spacing marks and stay, while digits of any script and
			// punctuation go.
			if (Character.isLetter(c) || Character.isWhitespace(c) || type == Character.NON_SPACING_MARK
					|| type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK) kept.append(c);
		}
		return kept.toString();
	}

	/**
	 * Drops the harakat, the superscript alef and tatweel; shadda only when keepShadda is false.
	 * With bareHamza, the hamza is taken off alef, waw and yeh.
	 */
	public static String removeDiacritics(String text, boolean keepShadda, boolean bareHamza) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Shadda lies inside the range checked below, so it must be tested first or it would
			// always be dropped.
			if (c == '\u0651') {
				if (!keepShadda) continue;
			} else if ((c >= '\u064B' && c <= '\u0652') || c == '\u0670' || c == '\u0640') continue;
			// A lone hamza ء is not changed.
			if (bareHamza) {
				if (c == 'أ' || c == 'إ' || c == 'آ') c = 'ا';
				else if (c == 'ؤ') c = 'و';
				else if (c == 'ئ') c = 'ي';
			}
			kept.append(c);
		}
		return kept.toString();
	}

	/**
	 * The index of the last space at or before from, else -1.
	 */
	public static int getIndexOfPreviousBlank(int from, String text) {
		// String.lastIndexOf searches the whole text when from is past its end, and gives -1 when
		// from is negative.
		return text.lastIndexOf(' ', from);
	}
}
