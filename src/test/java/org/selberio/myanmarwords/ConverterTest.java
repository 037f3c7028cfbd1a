/*
 * Checks Converter and Detector against ICU4J's "Zawgyi-my" transliterator and a few set cases.
 * Every ZAWGYI sample must convert exactly as ICU does. Every UNICODE sample must turn into a
 * Zawgyi form that both zg_Uni and ICU read back to the same input. Further tests cover detection,
 * syllable splitting with separateWord, matching with contains, and CharArray's loose equals. The
 * separate and syllables helpers turn a string into the splitter's CharArray list or its printed
 * form.
 */
package org.selberio.myanmarwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Zawgyi and Unicode conversion, checked against ICU's Zawgyi-my transliterator. */
public class ConverterTest {

	/**
	 * Built once and shared by the tests, since ICU transliterators are looked up by id.
	 */
	private static final Transliterator ICU = Transliterator.getInstance("Zawgyi-my");

	// Zawgyi: kinzi, ya-pin and ya-yit with ေ, ၎, stacked consonants, ၀/ဝ, ၇/ရ, dot and asat, ဦ
	private static final String[] ZAWGYI = {
			"\u1019\u1002\u1064\u101C\u102C\u1015\u102B \u1001\u1004\u1039\u1017\u103A\u102C\u1038",
			"\u103B\u1019\u1014\u1039\u1019\u102C\u108F\u102D\u102F\u1004\u1039\u1004\u1036",
			"\u1031\u1000\u103A\u102C\u1004\u1039\u1038\u101E\u102C\u1038\u1031\u1010\u103C",
			"\u1031\u103B\u1015\u102C\u103B\u1015\u1015\u102B",
			"\u1031\u1014\u102C\u1000\u1039 \u104E",
			"\u1000\u1019\u107B\u102C \u1015\u102F\u1002\u1062\u102D\u1033\u101C\u1039",
			"\u1040\u1014\u1039\u1080\u1000\u102E\u1038 \u1047\u103C\u102C",
			"\u103B\u1019\u1004\u1037\u1039\u103B\u1019\u1010\u1039 \u108F\u103D\u1004\u1037\u1039",
			"\u1025\u102E\u1038\u1031\u1006\u102C\u1004\u1039 \u1000\u107D\u103C\u1014\u1039\u1031\u1010\u102C\u1039" };

	/**
	 * A sample is kept here only if both converters read its Zawgyi form back to the same string.
	 */
	private static final String[] UNICODE = {
			"\u1019\u1004\u103A\u1039\u1002\u101C\u102C\u1015\u102B \u1001\u1004\u103A\u1017\u103B\u102C\u1038",
			"\u1019\u103C\u1014\u103A\u1019\u102C\u1014\u102D\u102F\u1004\u103A\u1004\u1036",
			"\u1000\u103B\u1031\u102C\u1004\u103A\u1038\u101E\u102C\u1038\u1010\u103D\u1031",
			"\u101D\u1014\u103A\u1000\u103C\u102E\u1038 \u1019\u103C\u1004\u1037\u103A\u1019\u103C\u1010\u103A",
			"\u1026\u1038\u1006\u1031\u102C\u1004\u103A \u1000\u103B\u103D\u1014\u103A\u1010\u1031\u102C\u103A",
			"\u101A\u1031\u102C\u1000\u103A\u103B\u102C\u1038\u101C\u1031\u1038",
			"\u1015\u102F\u1002\u1039\u1002\u102D\u102F\u101C\u103A \u101E\u1010\u1039\u1010\u101D\u102B" };

	@Test
	public void zawgyiToUnicodeMatchesIcu() {
		for (String zawgyi : ZAWGYI)
			assertEquals(ICU.transliterate(zawgyi), Converter.zg_Uni(zawgyi));
	}

	@Test
	public void unicodeToZawgyiReadsBackThroughBothConverters() {
		for (String unicode : UNICODE) {
			String zawgyi = Converter.uni_Zg(unicode);
			assertEquals(unicode, Converter.zg_Uni(zawgyi));
			assertEquals(unicode, ICU.transliterate(zawgyi));
		}
		// Shan words go through the legacy Shan font's codes
		String shan = "\u1075\u1083\u1088";
		// The Shan result is fixed, and converting it back with zg_Uni returns the original Shan
		// input.
		assertEquals("\uAA01\uAA2E\uAA33", Converter.uni_Zg(shan));
		assertEquals(shan, Converter.zg_Uni(Converter.uni_Zg(shan)));
	}

	@Test
	public void detectorTellsUnicodeFromZawgyi() {
		for (String unicode : UNICODE)
			assertTrue(unicode, Detector.isUnicode(unicode));
		for (String zawgyi : ZAWGYI)
			assertFalse(zawgyi, Detector.isUnicode(zawgyi));
		// isMyanmar is true for mixed text that holds one character from the Myanmar range and
		// false for Latin alone.
		assertTrue(Detector.isMyanmar("abc \u1000"));
		assertFalse(Detector.isMyanmar("abc"));
		assertFalse(Detector.isUnicode("\u1000\u103A\u102D\u102F\u1038")); // Zawgyi ya-pin before vowel signs
		// An empty string counts as Unicode.
		assertTrue(Detector.isUnicode(""));
	}

	@Test
	public void separateWordSplitsSyllablesAfterAYaPinCut() {
		// syllables prints the list in List.toString form, so three syllables appear as "[a, b,
		// c]".
		assertEquals("[\u101A\u1031\u102C\u1000\u103A, \u1000\u103B\u102C\u1038, \u101C\u1031\u1038]",
				syllables("\u101A\u1031\u102C\u1000\u103A\u103B\u102C\u1038\u101C\u1031\u1038"));
		// ကျွန်ုပ် is read as ကျွန် နုပ်
		assertEquals("[\u1000\u103B\u103D\u1014\u103A, \u1014\u102F\u1015\u103A]",
				syllables("\u1000\u103B\u103D\u1014\u103A\u102F\u1015\u103A"));
	}

	// The slips mended in the code that was kept

	@Test
	public void kinziAfterYaPinIsConverted() {
		// Each of the following tests compares against a fixed expected string or needs a round
		// trip through uni_Zg and zg_Uni to return its input.
		assertEquals("\u1021\u1004\u103A\u1039\u1000\u103B\u102C", Converter.zg_Uni("\u1021\u1000\u107D\u1064\u102C"));
	}

	@Test
	public void kinziWithIiUnderRaKeepsItsAsat() {
		assertEquals("\u1004\u103A\u1039\u1000\u103C\u102E", Converter.zg_Uni("\u103B\u1000\u108C"));
	}

	@Test
	public void kinziWithIBeforeYaPinReadsBack() {
		String unicode = "\u1021\u1004\u103A\u1039\u1000\u103B\u102D";
		assertEquals(unicode, Converter.zg_Uni(Converter.uni_Zg(unicode)));
	}

	@Test
	public void dotBelowVariantsComeBeforeAsat() {
		assertEquals("\u1019\u101A\u1037\u103A", Converter.zg_Uni("\u1019\u101A\u1094\u1039"));
		assertEquals("\u1000\u103D\u1037\u103A", Converter.zg_Uni("\u1000\u103C\u1095\u1039"));
	}

	@Test
	public void kyunNupJoinsOnlyAfterItsOwnFirstSyllable() {
		String unicode = "\u1010\u1014\u103A\u1000\u103B\u103D\u1014\u103A";
		assertEquals(unicode, Converter.zg_Uni(Converter.uni_Zg(unicode)));
	}

	@Test
	public void shanWordKeepsItsVowelSign() {
		assertEquals("\uAA01\u1032", Converter.uni_Zg("\u1075\u1032"));
	}

	@Test
	public void looseEqualsLeavesTheArgumentUnchanged() {
		// equals(other, false) is the loose comparison: the two strings, differing only in their
		// last code unit, compare equal, and the argument's contents are unchanged afterwards.
		CharArray asat = new CharArray("\u1000\u1039");
		assertTrue(new CharArray("\u1000\u103A").equals(asat, false));
		assertEquals("\u1000\u1039", asat.toString());
	}

	@Test
	public void lastQuerySyllableIsComparedLooselyWhateverTheQueryLength() {
		// contains gives 0 when the query matches at the start of the text; the last query
		// syllable still matches a text syllable that carries one extra mark, for both a short and
		// a longer query.
		assertEquals(0, Converter.contains(separate("\u101C\u102C\u1015\u102B\u1037"), separate("\u101C\u102C\u1015\u102B")));
		assertEquals(0, Converter.contains(separate("\u1019\u1004\u103A\u1039\u1002\u101C\u102C\u1015\u102B\u1037"),
				separate("\u1019\u1004\u103A\u1039\u1002\u101C\u102C\u1015\u102B")));
	}

	private static List<CharArray> separate(String text) {
		return Converter.separateWord(new CharArray(text));
	}

	/**
	 * Turns each CharArray back into a String so a whole split can be compared with one
	 * assertEquals.
	 */
	private static String syllables(String text) {
		List<String> out = new ArrayList<String>();
		for (CharArray syllable : separate(text))
			out.add(syllable.toString());
		return out.toString();
	}
}
