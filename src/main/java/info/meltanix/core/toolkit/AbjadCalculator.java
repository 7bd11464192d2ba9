/*
 * Sums the abjad values of Arabic text under three letter orders. Each char is normalized, found
 * in the chosen order string and valued from its position; anything not found counts 0, so spaces,
 * digits and harakat need no stripping first. The other sums change what each letter adds: its
 * units digit, the value of its spelled-out name, its value mod 12, or its value only if it is
 * dotted or only if it is dotless.
 */
package info.meltanix.core.toolkit;

public class AbjadCalculator {

	public enum AbjadSystem { EASTERN, WESTERN, IBN_ARABI }

	// Each system lists the 28 letters in the order of its values 1..9, 10..90, 100..900, 1000.
	private static final String EASTERN_ORDER = "ابجدهوزحطيكلمنسعفصقرشتثخذضظغ";
	private static final String WESTERN_ORDER = "ابجدهوزحطيكلمنصعفضقرستثخذظغش";
	private static final String IBN_ARABI_ORDER = "اهعحغخقكجشيضلنرطدتظذثصزسفبمو";

	/**
	 * Tested after normalize, so ة counts as dotless ه, and ى and ئ count as dotted ي.
	 */
	private static final String DOTTED = "بتثجخذزشضظغفقني";
	private static final String DOTLESS = "احدرسصطعكلمهو";

	// The letters in alphabetical order, each with its spelled-out name.
	private static final String ALPHABET = "ابتثجحخدذرزسشصضطظعغفقكلمنهوي";
	/**
	 * NAMES[i] spells the i-th letter of ALPHABET, so the two must keep the same order and the
	 * same length of 28.
	 */
	private static final String[] NAMES = { "الف", "با", "تا", "ثا", "جيم", "حا", "خا", "دال", "ذال", "را", "زاي",
			"سين", "شين", "صاد", "ضاد", "طا", "ظا", "عين", "غين", "فا", "قاف", "كاف", "لام", "ميم", "نون", "ها", "واو", "يا" };

	/**
	 * Hamza forms count as alef, teh marbuta as heh, alef maksura and yeh with hamza as yeh, waw
	 * with hamza as waw.
	 */
	private static char normalize(char c) {
		switch (c) {
		case 'ء': case 'أ': case 'إ': case 'آ': return 'ا';
		case 'ة': return 'ه';
		case 'ى': case 'ئ': return 'ي';
		case 'ؤ': return 'و';
		default: return c;
		}
	}

	// The position of the letter in the system's order, -1 when it is not one of the 28 letters.
	private static int indexOf(char letter, AbjadSystem system) {
		switch (system) {
		case WESTERN: return WESTERN_ORDER.indexOf(letter);
		case IBN_ARABI: return IBN_ARABI_ORDER.indexOf(letter);
		default: return EASTERN_ORDER.indexOf(letter);
		}
	}

	private static long valueOf(char letter, AbjadSystem system) {
		int i = indexOf(letter, system);
		if (i < 0) return 0;
		// The power of ten rises every 9 positions: Eastern ص at position 17 gives (17 % 9 + 1) ×
		// 10 = 90, and غ at 27 gives 1 × 1000.
		return (i % 9 + 1) * (long) Math.pow(10, i / 9);
	}

	public static long getTrueAbjadValue(String text, AbjadSystem system) {
		long sum = 0;
		for (char c : text.toCharArray()) sum += valueOf(normalize(c), system);
		return sum;
	}

	public static long getSingleDigitAbjadValue(String text, AbjadSystem system) {
		long sum = 0;
		for (char c : text.toCharArray()) {
			int i = indexOf(normalize(c), system);
			// Drops the power of ten, so غ (1000) and ي (10) both add 1.
			if (i >= 0) sum += i % 9 + 1;
		}
		return sum;
	}

	public static long getLiteralAbjadValue(String text, AbjadSystem system) {
		long sum = 0;
		for (char c : text.toCharArray()) {
			int i = ALPHABET.indexOf(normalize(c));
			// The name is summed in the same system, so ب adds با, 2 + 1 = 3, and ة, normalized to
			// ه, adds ها.
			if (i >= 0) sum += getTrueAbjadValue(NAMES[i], system);
		}
		return sum;
	}

	public static long getMod12AbjadValue(String text, AbjadSystem system) {
		long sum = 0;
		for (char c : text.toCharArray()) {
			long value = valueOf(normalize(c), system);
			// Non-letters are skipped so they don't count as 12; a multiple of 12 such as ش 300
			// counts 12, and ك 20 counts 8.
			if (value > 0) sum += value % 12 == 0 ? 12 : value % 12;
		}
		return sum;
	}

	public static long getDotsOnlyAbjadValue(String text, AbjadSystem system) {
		return getTrueAbjadValue(keep(text, DOTTED), system);
	}

	public static long getDotlessAbjadValue(String text, AbjadSystem system) {
		return getTrueAbjadValue(keep(text, DOTLESS), system);
	}

	// The normalized letters of text that stand in letters.
	private static String keep(String text, String letters) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) {
			char letter = normalize(c);
			if (letters.indexOf(letter) >= 0) kept.append(letter);
		}
		return kept.toString();
	}
}
