/*
 * Pins the cleaning steps and the number-to-zodiac maps with small hand-checked cases at their
 * edges.
 */
package info.meltanix.core.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import info.meltanix.core.cosmology.ZodiacMansion;
import info.meltanix.core.ontology.Letter;
import info.meltanix.core.ontology.Manifestation;

import org.junit.Test;

public class EssentialsTest {

	@Test
	public void cleaningSteps() {
		// Latin a and the digit 1 go, both spaces stay, and the kasra stays since it is in the
		// Arabic block.
		assertEquals(" بِ ", StringEssentials.removeForeignChars("a بِ 1", new Character.UnicodeBlock[] { Character.UnicodeBlock.ARABIC }));
		// Both kinds of digit, the Arabic comma and ! go; the kasra stays as a mark and x stays as
		// a letter.
		assertEquals("بِ x", StringEssentials.removeNonTextCharacters("ب1،!ِ x٣"));
		assertEquals("بسم", StringEssentials.removeDiacritics("بِّسْمٰـ", false, false));
		// Tatweel and superscript alef go either way; only the shadda depends on keepShadda.
		assertEquals("بّسم", StringEssentials.removeDiacritics("بِّسْمٰـ", true, false));
		assertEquals("اااوي", StringEssentials.removeDiacritics("أإآؤئ", false, true));
		assertEquals("أإآؤئ", StringEssentials.removeDiacritics("أإآؤئ", false, false));
	}

	@Test
	public void previousBlank() {
		// from is inclusive: the space at 2 is found from 4 and from 2, but not from 1.
		assertEquals(2, StringEssentials.getIndexOfPreviousBlank(4, "ab cd"));
		assertEquals(2, StringEssentials.getIndexOfPreviousBlank(2, "ab cd"));
		assertEquals(-1, StringEssentials.getIndexOfPreviousBlank(1, "ab cd"));
	}

	@Test
	public void degreesWrapAndFaceTheirOpposite() {
		assertEquals("Leo 30", EsotericEssentials.asZodiacDegree(150).toString());
		assertEquals("Pisces 30", EsotericEssentials.asZodiacDegree(360).toString());
		assertEquals("Aries 1", EsotericEssentials.asZodiacDegree(361).toString());
		assertEquals("Libra 1", EsotericEssentials.asZodiacDegree(1).getOppositeZodiacDegree().toString());
		assertEquals("Aries 20", EsotericEssentials.asZodiacDegree(200).getOppositeZodiacDegree().toString());
	}

	@Test
	public void mansionsLettersAndNamesShareTheirOrder() {
		// Degree 13 stays in mansion 0, since 12 × 28 / 360 = 0. Degree 360 gives 359 × 28 / 360 =
		// 27, the last mansion and the last letter.
		assertEquals(ZodiacMansion.AL_SHARATAIN, EsotericEssentials.asZodiacMansion(13));
		assertEquals(ZodiacMansion.AL_BUTAIN, EsotericEssentials.asZodiacMansion(14));
		assertEquals(ZodiacMansion.BATN_AL_HUT, EsotericEssentials.asZodiacMansion(360));
		assertEquals(Letter.WAW, EsotericEssentials.asLetter(360));
		assertEquals(ZodiacMansion.BATN_AL_HUT, EsotericEssentials.getZodiacMansion(28));
		// That 27th mansion has the divine name AL_JAMI, whose manifestation is MAN; the 28th name
		// has none.
		assertEquals(Manifestation.MAN, EsotericEssentials.getDivineName(ZodiacMansion.AL_FARGH_AL_MUAKHKHAR).manifestation);
		assertNull(EsotericEssentials.getDivineName(ZodiacMansion.BATN_AL_HUT).manifestation);
	}
}
