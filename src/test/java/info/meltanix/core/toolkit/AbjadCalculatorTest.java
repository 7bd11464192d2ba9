/*
 * Checks each system's table letter by letter, the normalizing of hamza and teh marbuta forms, and
 * one worked sum for each calculation type.
 */
package info.meltanix.core.toolkit;

import static org.junit.Assert.assertEquals;

import info.meltanix.core.toolkit.AbjadCalculator.AbjadSystem;

import org.junit.Test;

public class AbjadCalculatorTest {

	/**
	 * values[i] is compared with the i-th letter alone, and the message names the system and the
	 * letter that failed.
	 */
	private static void assertValues(AbjadSystem system, String letters, long... values) {
		for (int i = 0; i < values.length; i++) {
			assertEquals(system + " " + letters.charAt(i), values[i],
					AbjadCalculator.getTrueAbjadValue(letters.substring(i, i + 1), system));
		}
	}

	@Test
	public void eachSystemHasItsOwnTable() {
		// ه, ع, و, ب and ذ keep their Eastern values in the Western table but not in Ibn Arabi's.
		String letters = "صضسظغشهعوبذ";
		assertValues(AbjadSystem.EASTERN, letters, 90, 800, 60, 900, 1000, 300, 5, 70, 6, 2, 700);
		assertValues(AbjadSystem.WESTERN, letters, 60, 90, 300, 800, 900, 1000, 5, 70, 6, 2, 700);
		// In the Ibn Arabi order ب sits at position 25, so (25 % 9 + 1) × 100 = 800.
		assertValues(AbjadSystem.IBN_ARABI, letters, 400, 30, 600, 100, 5, 10, 2, 3, 1000, 800, 200);
	}

	@Test
	public void hamzaFormsCountAsTheirLetterAndOtherCharactersAsNothing() {
		assertEquals(4, AbjadCalculator.getTrueAbjadValue("ءأإآ", AbjadSystem.EASTERN));
		assertEquals(5 + 10 + 10 + 6, AbjadCalculator.getTrueAbjadValue("ةىئؤ", AbjadSystem.EASTERN));
		assertEquals(0, AbjadCalculator.getTrueAbjadValue("x 1؟\u064E", AbjadSystem.EASTERN));
	}

	@Test
	public void calculationTypes() {
		assertEquals(1 + 1 + 2, AbjadCalculator.getSingleDigitAbjadValue("غيك", AbjadSystem.EASTERN));
		// سين spelled out: 60 + 10 + 50 in the Eastern table, 300 + 10 + 50 in the Western one.
		assertEquals(120, AbjadCalculator.getLiteralAbjadValue("س", AbjadSystem.EASTERN));
		assertEquals(360, AbjadCalculator.getLiteralAbjadValue("س", AbjadSystem.WESTERN));
		// ك: 20 % 12 = 8; ش: 300 % 12 = 0, so it counts as 12.
		assertEquals(10 + 8 + 12, AbjadCalculator.getMod12AbjadValue("يكش", AbjadSystem.EASTERN));
		assertEquals(2 + 1000, AbjadCalculator.getDotsOnlyAbjadValue("بغاة", AbjadSystem.EASTERN));
		assertEquals(1 + 5, AbjadCalculator.getDotlessAbjadValue("بغاة", AbjadSystem.EASTERN));
	}
}
