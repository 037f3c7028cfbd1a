/*
 * Converts Myanmar-script text between two encodings, splits it into syllables, and sorts or
 * searches word lists with a syllable-by-syllable collation key. zg_Uni rewrites each code listed
 * in codeArr through the parallel tables codePoint, codePoint_B4 and codePoint_TRI, then runs
 * several reordering passes. uni_Zg goes the other way: separateWord splits the text, convertToZg
 * rewrites each syllable, and zgCombine joins them again. separateWord is also the front end for
 * search, sort and contains, and compare ranks syllables through the six-slot keys that
 * convertCode builds. main reads a text word list, parses its "@-" and "@(" markers into MMWord
 * entries, sorts them and writes the result out; readFile and writeFile move serialized MMWord
 * objects to and from fixed data-file paths.
 */
package org.selberio.myanmarwords;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * Every member is static. The class keeps no fields besides its constant tables, and several
 * helpers (changeB4, correctWords, convertCode, convert2AThet) edit the CharArray they are given
 * in place.
 */
public class Converter {
	// CONSTANTS ------------------------------------------------------------------------------------------------------

	protected static final char AThet = 4154; // '်'
	protected final static char PepThet = 4153; // '္'
	protected final static char ThetWai = 4145; // 'ေ'
	protected static final char Wissa = 4152;
	protected static final char OutMyit = 4151;
	protected static final char El_Vowel = 4228;
	/**
	 * contains returns this when there is no match. search tests for 0 and for positive results
	 * separately, so -1 falls into neither group and the name is dropped.
	 */
	private static final int NOT_FOUND = -1;

	/**
	 * Must stay sorted ascending, because zg_Uni looks codes up here with Arrays.binarySearch. The
	 * index it finds is used unchanged as the row number in codePoint and codePoint_B4, so every
	 * entry needs a row at the same position in both. For example, 4187 sits at index 16, and row
	 * 16 of codePoint is {0x105B, 0x105A}.
	 */
	protected static final int[] codeArr = {
			4130, 4136, 4147, 4148, 4149, 4153, 4154, 4155, 4156, 4157, 4158, 4159, 4176, 4178,
			4179, 4186, 4187, 4188, 4189, 4190, 4191, 4192, 4193, 4194, 4195, 4197, 4198, 4199,
			4200, 4201, 4202, 4203, 4204, 4205, 4206, 4207, 4208, 4209, 4210, 4211, 4212, 4213,
			4214, 4215, 4216, 4217, 4218, 4219, 4220, 4221, 4222, 4223, 4224, 4225, 4226, 4227,
			4228, 4229, 4230, 4231, 4232, 4233, 4234, 4238, 4239, 4240, 4241, 4242, 4243, 4244,
			4245, 4247, 4248, 4249, 4251, 4252, 4253, 4254, 4255, 43520, 43521, 43522, 43525, 43527,
			43529, 43537, 43539, 43541, 43542, 43544, 43551, 43553, 43554, 43555, 43556, 43564, 43566, 43567,
			43568, 43569, 43570, 43571, 43572, 43573, 43574, 43579, 43580, 43581, 43582, 43583, 43584, 43585,
			43586, 43587, 43588
	};

	/**
	 * Each row pairs a source code from codeArr (first column, in hex) with the code zg_Uni writes
	 * in its place (second column). uni_Zg uses only the rows from index 79 onward, the ones whose
	 * first column starts at 0xAA00, and maps them the other way, from the second column back to
	 * the first.
	 */
	protected static final int[][] codePoint = {
			{ 0x1022, 0x105D }, { 0x1028, 0x1028 }, { 0x1033, 0x102F }, { 0x1034, 0x1030 }, { 0x1035, 0x1034 }, { 0x1039, 0x103A },
			{ 0x103A, 0x103B }, { 0x103B, 0x103C }, { 0x103C, 0x103D }, { 0x103D, 0x103E }, { 0x103E, 0x105E }, { 0x103F, 0x105F },
			{ 0x1050, 0x105C }, { 0x1052, 0x108F }, { 0x1053, 0xAA7B }, { 0x105A, 0x103A }, { 0x105B, 0x105A }, { 0x105C, 0x1060 },
			{ 0x105D, 0x105D }, { 0x105E, 0x105C }, { 0x105F, 0x1021 }, { 0x1060, 0x1000 }, { 0x1061, 0x1001 }, { 0x1062, 0x1002 },
			{ 0x1063, 0x1003 }, { 0x1065, 0x1005 }, { 0x1066, 0x1006 }, { 0x1067, 0x1006 }, { 0x1068, 0x1007 }, { 0x1069, 0x1008 },
			{ 0x106A, 0x1009 }, { 0x106B, 0x100A }, { 0x106C, 0x100B }, { 0x106D, 0x100C }, { 0x106E, 0x100D }, { 0x106F, 0x100E },
			{ 0x1070, 0x100F }, { 0x1071, 0x1010 }, { 0x1072, 0x1010 }, { 0x1073, 0x1011 }, { 0x1074, 0x1011 }, { 0x1075, 0x1012 },
			{ 0x1076, 0x1013 }, { 0x1077, 0x1014 }, { 0x1078, 0x1015 }, { 0x1079, 0x1016 }, { 0x107A, 0x1017 }, { 0x107B, 0x1018 },
			{ 0x107C, 0x1019 }, { 0x107D, 0x103B }, { 0x107E, 0x103C }, { 0x107F, 0x103C }, { 0x1080, 0x103C }, { 0x1081, 0x103C },
			{ 0x1082, 0x103C }, { 0x1083, 0x103C }, { 0x1084, 0x103C }, { 0x1085, 0x101C }, { 0x1086, 0x103F }, { 0x1087, 0x103E },
			{ 0x1088, 0x102F }, { 0x1089, 0x1030 }, { 0x108A, 0x103E }, { 0x108E, 0x1036 }, { 0x108F, 0x1014 }, { 0x1090, 0x101B },
			{ 0x1091, 0x100D }, { 0x1092, 0x100C }, { 0x1093, 0x1018 }, { 0x1094, 0x1037 }, { 0x1095, 0x1037 }, { 0x1097, 0x100B },
			{ 0x1098, 0x1033 }, { 0x1099, 0x1032 }, { 0x109B, 0x100A }, { 0x109C, 0x100D }, { 0x109D, 0x1035 }, { 0x109E, 0x100E },
			{ 0x109F, 0x1032 },
			// Legacy Shan font: which AA code is which letter is an inference, pairing the three runs of
			// AA codes in order with the Shan code points that containShan and uni_Zg use.
			{ 0xAA00, 0x1022 }, { 0xAA01, 0x1075 }, { 0xAA02, 0x1076 }, { 0xAA05, 0x1077 }, { 0xAA07, 0x1078 }, { 0xAA09, 0x1079 },
			{ 0xAA11, 0x107A }, { 0xAA13, 0x107B }, { 0xAA15, 0x107C }, { 0xAA16, 0x107D }, { 0xAA18, 0x107E }, { 0xAA1F, 0x107F },
			{ 0xAA21, 0x1080 }, { 0xAA22, 0x1081 }, { 0xAA23, 0x109E }, { 0xAA24, 0x109F }, { 0xAA2C, 0x1082 }, { 0xAA2E, 0x1083 },
			{ 0xAA2F, 0x1084 }, { 0xAA30, 0x1085 }, { 0xAA31, 0x1086 }, { 0xAA32, 0x1087 }, { 0xAA33, 0x1088 }, { 0xAA34, 0x1089 },
			{ 0xAA35, 0x108A }, { 0xAA36, 0x108B }, { 0xAA3B, 0x1090 }, { 0xAA3C, 0x1091 }, { 0xAA3D, 0x1092 }, { 0xAA3E, 0x1093 },
			{ 0xAA3F, 0x1094 }, { 0xAA40, 0x1095 }, { 0xAA41, 0x1096 }, { 0xAA42, 0x1097 }, { 0xAA43, 0x1098 }, { 0xAA44, 0x1099 }
	};

	// second column: code inserted before the converted one, 0 = none, -1 = look up codePoint_TRI
	protected static final int[][] codePoint_B4 = { { 4130, 0 }, { 4136, 0 }, { 4147, 0 }, { 4148, 0 }, { 4149, 0 },
			{ 4153, 0 }, { 4154, 0 }, { 4155, 0 }, { 4156, 0 }, { 4157, 0 }, { 4158, 0 }, { 4159, 0 }, { 4176, 0 },
			{ 4178, 0 }, { 4179, 0 }, { 4186, 4139 },
			{ 4187, 4153 }, { 4188, 0 }, { 4189, 4153 }, { 4190, 4153 }, { 4191, 4153 }, { 4192, 4153 }, { 4193, 4153 },
			{ 4194, 4153 }, { 4195, 4153 }, { 4197, 4153 }, { 4198, 4153 }, { 4199, 4153 }, { 4200, 4153 }, { 4201, 4153 },
			{ 4202, 0 }, { 4203, 0 }, { 4204, 4153 }, { 4205, 4153 }, { 4206, -1 }, { 4207, -1 }, { 4208, 4153 },
			{ 4209, 4153 }, { 4210, 4153 }, { 4211, 4153 }, { 4212, 4153 }, { 4213, 4153 }, { 4214, 4153 }, { 4215, 4153 },
			{ 4216, 4153 }, { 4217, 4153 }, { 4218, 4153 }, { 4219, 4153 }, { 4220, 4153 }, { 4221, 0 }, { 4222, 0 },
			{ 4223, 0 }, { 4224, 0 }, { 4225, 0 }, { 4226, 0 }, { 4227, 0 }, { 4228, 0 },
			{ 4229, 4153 }, { 4230, 0 }, { 4231, 0 }, { 4232, 4158 }, { 4233, 4158 }, { 4234, 4157 },
			{ 4238, 4141 }, { 4239, 0 }, { 4240, 0 }, { 4241, -1 }, { 4242, -1 }, { 4243, 4153 }, { 4244, 0 }, { 4245, 0 },
			{ 4247, -1 },
			{ 4248, 0 }, { 4249, 4141 }, { 4251, 4153 }, { 4252, 4153 }, { 4253, 0 }, { 4254, 4153 }, { 4255, 4139 },
			{ 43520, 0 }, { 43521, 0 }, { 43522, 0 }, { 43525, 0 }, { 43527, 0 }, { 43529, 0 }, { 43537, 0 },
			{ 43539, 0 }, { 43541, 0 }, { 43542, 0 }, { 43544, 0 }, { 43551, 0 }, { 43553, 0 }, { 43554, 0 },
			{ 43555, 0 }, { 43556, 0 }, { 43564, 0 }, { 43566, 0 }, { 43567, 0 }, { 43568, 0 }, { 43569, 0 },
			{ 43570, 0 }, { 43571, 0 }, { 43572, 0 }, { 43573, 0 }, { 43574, 0 }, { 43579, 0 }, { 43580, 0 },
			{ 43581, 0 }, { 43582, 0 }, { 43583, 0 }, { 43584, 0 }, { 43585, 0 }, { 43586, 0 }, { 43587, 0 },
			{ 43588, 0 },
	};
	/**
	 * Consulted when codePoint_B4 holds -1. The row whose first column equals the source code
	 * supplies two codes, which zg_Uni places before the converted code, second column first;
	 * 0x106E therefore becomes 0x100D 0x1039 0x100D. zg_Uni scans exactly five rows, so its loop
	 * bound must follow this table's size.
	 */
	protected static final int[][] codePoint_TRI = { { 0x106E, 0x100D, 0x1039 }, { 0x106F, 0x100D, 0x1039 },
			{ 0x1091, 0x100F, 0x1039 }, { 0x1092, 0x100B, 0x1039 }, { 0x1097, 0x100B, 0x1039 } };

	// MAIN -----------------------------------------------------------------------------------------------------------

	public static void main(String[] args) {
		Scanner sc = new Scanner(System.in);
		sc.useDelimiter(System.getProperty("line.separator"));
		try {
			// Each line is one entry. Text before "@-" becomes the name with type "-", and text
			// after the "@" of "@(" becomes the description, so "word @(noun)" gives the name
			// "word " and the description "(noun)".
			List<String> list = readStringFile();
			List<MMWord> ll = new ArrayList<MMWord>();
			int num_dash;
			for (String s : list) {
				MMWord w = new MMWord();
				if ((num_dash = s.indexOf("@-")) != -1) {

					w.type = "-";
					w.name = s.substring(0, num_dash);
				}

				if ((num_dash = s.indexOf("@(")) == -1) {
					// An empty name here means the "@-" branch did not run, so the name is taken
					// from the whole line or from the text before "@(".
					if (w.name.equalsIgnoreCase("")) {
						w.name = s;
						w.type = "";
					}
				} else {
					if (w.name.equalsIgnoreCase("")) {
						w.name = s.substring(0, num_dash);
						w.type = "";
					}
					w.description = s.substring(num_dash + 1);
				}
				// Only one trailing space is trimmed, which removes the space that usually
				// precedes the "@" marker.
				if (w.name.endsWith(" "))
					w.name = w.name.substring(0, w.name.length() - 1);
				ll.add(w);
			}

			System.out.println("SORTING -----------------------------\n");

			// sort also drops entries whose names split into equal syllable lists, so the output
			// can be shorter than the input.
			ll = Converter.sort(ll);
			List<String> output = new ArrayList<String>();
			for (MMWord w : ll) {
				String s = w.name;

				// Rebuilds the line without the space that stood before "@". Because the
				// description already begins with "(", the line "word @(noun)" is written back as
				// "word@(noun)".
				if (w.type != null)
					if (w.type.equalsIgnoreCase("-"))
						s += "@-";
				if (w.description.length() > 0)
					s += "@" + w.description;
				output.add(s);
			}
			// If the output file already exists, a new file is written whose name carries a
			// timestamp, so the old file is not overwritten.
			Converter.writeStringFile(output);
		} catch (IOException e) {
			e.printStackTrace();
		}

		System.out.println("END ...........");
		sc.close();
	}

	/**
	 * Splits the query and each stored name into syllables with separateWord, then groups the
	 * names by where contains finds the query run. An IOException from readFile prints its trace
	 * and returns the empty list that was started.
	 */
	public static List<MMWord> search(String query) {
		List<MMWord> list = new ArrayList<MMWord>();
		try {
			list = readFile();

			CharArray c1 = new CharArray(query);
			List<CharArray> wordlist1 = separateWord(c1);

			List<MMWord> containList = new ArrayList<MMWord>();
			List<MMWord> notContainList = new ArrayList<MMWord>();

			for (int i = 0; i < list.size(); i++) {
				String w = list.get(i).name;
				CharArray c2 = new CharArray(w);
				List<CharArray> wordlist2 = separateWord(c2);
				// A result of 0 means the name begins with the query, and any positive result
				// means the query occurs later. Names that start with the query come before the
				// "@@@" separator entry; the others follow it.
				if (contains(wordlist2, wordlist1) == 0) {
					containList.add(list.get(i));
				} else if (contains(wordlist2, wordlist1) > 0) {
					notContainList.add(list.get(i));
				}
			}

			list = new ArrayList<MMWord>(containList);
			list.add(new MMWord("@@@", ""));
			list.addAll(notContainList);
			// A size of one means only the separator was added and no name matched, so null is
			// returned instead of a list.
			if (list.size() == 1)
				return null;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns true at the first char outside 0x1000–0x1097. An empty string returns false.
	 */
	public static boolean containIllegal(String str) {
		for (char word : str.toCharArray()) {
			if ((word >= 0x1000 && word <= 0x1097)) {

			} else
				return true;
		}
		return false;
	}

	/**
	 * Returns the index in mainList where subList first occurs as a consecutive run, or NOT_FOUND.
	 * Every subList syllable except the last is compared with equals(..., true) and the last with
	 * equals(..., false), so a one-syllable query uses false. Example: main [A, B, C, D] and sub
	 * [B, C] returns 1.
	 */
	public static int contains(List<CharArray> mainList, List<CharArray> subList) {
		if (mainList.size() < subList.size())
			return NOT_FOUND;

		boolean found = false;

		int i, j;
		boolean useArithmetic = false;
		for (i = 0; i < mainList.size(); i++) {
			if (subList.size() > 1)
				useArithmetic = true;
			if (mainList.get(i).equals(subList.get(0), useArithmetic)) {
				found = true;
				useArithmetic = false;
				for (j = 1; j < subList.size(); j++) {
					useArithmetic = j + 1 < subList.size();

					// A run that would reach past the end of mainList counts as a miss, so the
					// scan moves on to the next start index.
					if (!(i + j < mainList.size() && mainList.get(i + j).equals(subList.get(j), useArithmetic))) {
						found = false;
						break;
					}
				}

				if (found)
					break;
			}
		}

		if (found) {
			return i;
		}

		return NOT_FOUND;
	}

	/**
	 * Lines starting with U+FEFF or with a char that isPunc accepts are skipped. Exact duplicates
	 * are dropped, keeping the first occurrence, before sorting.
	 */
	public static List<String> savingWords(List<String> list) {
		List<String> ret = new ArrayList<String>();
		for (String s : list) {
			if (s.charAt(0) == '\ufeff')
				continue;
			if (isPunc(s.charAt(0)))
				continue;
			if (!ret.contains(s)) {
				ret.add(s);
			}
		}

		// An exchange sort: whenever CharArray.compare returns 1 for the pair (i, j), the entries
		// are swapped, so position i ends each outer pass holding the entry that no later one
		// ranked below.
		for (int i = 0; i < ret.size() - 1; i++) {
			for (int j = i + 1; j < ret.size(); j++) {

				if (new CharArray(ret.get(i)).compare(new CharArray(ret.get(j))) == 1) {
					Collections.swap(ret, i, j);
				}
			}
		}

		return ret;
	}

	// String Functions ---------------------------------------------------------------

	private static CharArray deleteDup(CharArray word) {
		// Builds a new CharArray from word and collapses each run of a repeated code from the list
		// to a single code. For 0x102d 0x102d 0x102d, the first removal leaves a pair at the same
		// index, which the next search finds again, so one 0x102d remains.
		CharArray c = new CharArray(word);
		char[] chars = { 0x102d, 0x102e, 0x102f, 0x1030, 0x1031, 0x1032, 0x1036, 0x1037, 0x1038, 0x1039, 0x103a, 0x103b,
				0x103c, 0x103d, 0x103e };
		for (int i = 0; i < chars.length; i++) {
			char[] pair = { chars[i], chars[i] };
			int seek = 0;
			while (c.search(pair, seek) > -1) {
				seek = c.search(pair, seek);
				c.remove(seek, 1);
			}
		}

		return c;
	}

	/**
	 * Works in three passes. The table pass maps codes found in codeArr and expands some single
	 * codes into runs. The next pass moves 0x1031, 0x1084 and 0x103c behind the consonant they
	 * belong to and drops spaces before certain marks. The last pass turns 0x1040 and 0x1047 into
	 * 0x101d and 0x101b where they stand among letters rather than digits. Null or empty input is
	 * returned as is, and a leading U+FEFF is removed.
	 */
	public static String zg_Uni(String s) {
		if (s == null || s.length() < 1)
			return s;
		if (s.charAt(0) == '\ufeff')
			s = s.substring(1);
		CharArray word = new CharArray(s);

		// correctPosition and correctWords run before any code is mapped, so their pair tables are
		// written in source codes, not in the converted ones.
		word = correctWords(correctPosition(word));

		for (int i = 0; i < word.length; i++) {
			int index = Arrays.binarySearch(codeArr, word.get(i));
			if (index > -1) {
				word.set((char) codePoint[index][1], i);// extract known corresponding
														// code

				if (codePoint_B4[index][1] == 0)
					continue;
				// A positive value is inserted before the converted code. i++ lands on the
				// converted code and the loop increment steps past it, so 0x105B becomes 0x1039
				// 0x105A and neither is visited again. When the value is 0, the converted code
				// simply stays.
				if (codePoint_B4[index][1] > 0) {
					word.insert((char) codePoint_B4[index][1], i);
					i++;
					continue;
				}
				// Reached for -1. The inserted pair plus the converted code are skipped by the
				// shared i += 2 below. If no codePoint_TRI row matches, only the converted code
				// remains.
				boolean found = false;
				for (int j = 0; j < 5; j++) {
					if (codePoint_TRI[j][0] == codePoint[index][0]) {
						word.insert((char) codePoint_TRI[j][2], i);
						word.insert((char) codePoint_TRI[j][1], i);
						found = true;
						break;
					}
				}
				if (!found)
					continue;
			} else if (word.get(i) == 4174) {
				word.insert(new char[] { 0x1004, 0x103a, 0x1038 }, i + 1);

				i += 3;
				continue;
			} else if (word.get(i) == 4196) {
				if ((i > 0 && word.get(i - 1) == 4155) || (i > 1 && word.get(i - 2) == 4156)) {
					word.remove(i, 1);
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 2);
				} else {
					word.set(word.get(i - 1), i);
					word.set((char) 0x1004, i - 1);

					word.insert(new char[] { 0x103a, 0x1039 }, i);

				}
			} else if (word.get(i) == 4235) {
				if (i + 1 < word.length && word.get(i + 1) == 4155) {
					word.exchange(i);
				}
				word.set((char) 4141, i); // ိ
				if ((i > 1 && word.get(i - 2) == 4156) || (i > 0 && word.get(i - 1) == 4155)) { // ြ
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 2);

				} else {
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
				}

				i += 3;
				continue;
			} else if (word.get(i) == 4236) {
				word.set((char) 4142, i);
				if ((i > 1 && word.get(i - 2) == 4156) || (i > 0 && word.get(i - 1) == 4155)) {
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 2);
				} else {
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
				}

				i += 3;
				continue;
			} else if (word.get(i) == 4237) {
				word.set((char) 4150, i);

				if (i > 1) {
					if (word.get(i - 2) == 4156) {
						word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 2);
					} else {
						word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
					}
				} else {
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
				}

				i += 3;
				continue;
			} else if (word.get(i) == 4246) {
				word.set((char) 4157, i);
				word.insert(new char[] { 0x1039, 0x1010 }, i);
			} else if (word.get(i) == 4250) {
				word.set((char) 4147, i);

				if (i > 1) {
					if (word.get(i - 2) == 4156) {
						word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 2);
					} else {
						word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
					}
				} else {
					word.insert(new char[] { 0x1004, 0x103a, 0x1039 }, i - 1);
				}

				i += 3;
				continue;
			} else {
				continue;
			}
			// Shared step for the branches that fall through: with the loop increment it passes
			// two inserted codes and the converted one.
			i += 2;
		}

		// correctWordsInUnicode turns 0x102c into 0x102b after certain consonants before the
		// reordering pass runs.
		word = correctWordsInUnicode(word);
		for (int i = 0; i < word.length; i++) {
			// A space directly before one of the listed marks is removed. i-- makes the loop look
			// at the same index again, which now holds the mark.
			if (word.get(i) == ' ') {
				if (i + 1 < word.length) {
					char next = word.get(i + 1);
					switch (next) {
					case 0x102b:
					case 0x1037:
					case 0x102d:
					case 0x102e:
					case 0x102f:
					case 0x1030:
					case 0x1039:
					case 0x103a:
					case 0x103b:
						word.remove(i, 1);
						i--;
						break;

					default:
						break;
					}
				}

				continue;
			}

			// 0x101e followed by 0x1041 is merged into the single code 0x103f.
			if (word.get(i) == 0x101e) {
				if (i + 1 < word.length && word.get(i + 1) == 0x1041) {
					word.set((char) 0x103f, i);
					word.remove(i + 1, 1);
				}
			} else if (word.get(i) == 0x102c) {
				if (i + 2 < word.length && word.get(i + 1) == 0x1039 && word.get(i + 2) == 0x1018) {
					word.set(word.get(i + 1), i);
					word.set(word.get(i + 2), i + 1);
					word.set((char) 0x102c, i + 2);

					i += 2;
				}
			} else if (word.get(i) == 0x1031) {
				// With 0x103c next, 0x1031 0x103c C becomes C 0x103c 0x1031. For a stacked
				// [0x1031, 0x103c, B, 0x1039, X], the first step gives [B, 0x1039, 0x103c, 0x1031,
				// X], and the three sets then give [B, 0x1039, X, 0x103c, 0x1031]. A following
				// 0x103d or 0x103e gets one more exchange.
				if (i + 1 < word.length && word.get(i + 1) == 0x103c) {

					if (i + 3 < word.length && isByee(word.get(i + 2)) && word.get(i + 3) == 0x1039) {
						word.remove(i, 2);
						word.insert(new char[] { 0x103c, 0x1031 }, i + 2);
						i += 2;
					}

					word.set(word.get(i + 2), i);
					word.set((char) 0x103c, i + 1);
					word.set((char) 0x1031, i + 2);
					i += 2;
					if (i + 1 < word.length && (word.get(i + 1) == 0x103d || word.get(i + 1) == 0x103e)) {
						word.exchange(i);
						i++;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103b) {
					if (i + 3 < word.length && (word.get(i + 3) == 0x103d || word.get(i + 3) == 0x103e)) {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 2);
						i += 1;
					} else {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 2);
						i += 2;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103d) {
					if (i + 3 < word.length && word.get(i + 3) == 0x103e) {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 2);
						i += 1;
					} else {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 2);
						i += 2;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103e) {
					// For C 0x103e 0x103a, 0x1031 is placed after all three codes.
					if (i + 3 < word.length && word.get(i + 3) == 0x103a) {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 3);
						i += 3;
					} else {
						word.remove(i, 1);
						word.insert((char) 0x1031, i + 2);
						i += 2;
					}
				} else if (i + 2 < word.length
						&& (word.get(i + 2) == 0x105e || word.get(i + 2) == 0x105f || word.get(i + 2) == 0x1060)) {
					word.remove(i, 1);
					word.insert((char) 0x1031, i + 2);
					i += 2;
				} else if (i + 3 < word.length && word.get(i + 2) == 0x1039) {
					word.remove(i, 1);
					word.insert((char) 0x1031, i + 2);
					i += 1;
				} else if (i + 4 < word.length && word.search(new char[] { 0x1031, 0x1004, 0x103a, 0x1039 }, i) == i) {
					word.remove(i, 1);
					word.insert((char) 0x1031, i + 3);
					i += 1;
				} else if (i + 1 < word.length) {
					word.set(word.get(i + 1), i);
					word.set((char) 0x1031, i + 1);
					i += 1;
				}
			} else if (word.get(i) == 0x1084) {// El
				if (i + 1 < word.length && word.get(i + 1) == 0x103c) {

					if (i + 3 < word.length && isByee(word.get(i + 2)) && word.get(i + 3) == 0x1039) {
						word.remove(i, 2);
						word.insert(new char[] { 0x103c, 0x1084 }, i + 2);
						i += 2;
					}

					word.set(word.get(i + 2), i);
					word.set((char) 0x103c, i + 1);
					word.set((char) 0x1084, i + 2);
					i += 2;
					if (i + 1 < word.length && (word.get(i + 1) == 0x103d || word.get(i + 1) == 0x103e)) {
						word.exchange(i);
						i++;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103b) {
					if (i + 3 < word.length && (word.get(i + 3) == 0x103d || word.get(i + 3) == 0x103e)) {
						word.remove(i, 1);
						word.insert((char) 0x1084, i + 2);
						i += 1;
					} else {
						word.remove(i, 1);
						word.insert((char) 0x1084, i + 2);
						i += 2;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103d) {
					if (i + 3 < word.length && word.get(i + 3) == 0x103e) {
						word.remove(i, 1);
						word.insert((char) 0x1084, i + 2);
						i += 1;
					} else {
						word.remove(i, 1);
						word.insert((char) 0x1084, i + 2);
						i += 2;
					}
				} else if (i + 2 < word.length && word.get(i + 2) == 0x103e) {
					word.remove(i, 1);
					word.insert((char) 0x1084, i + 2);
					i += 2;
				} else if (i + 3 < word.length && word.get(i + 2) == 0x1039) {
					word.remove(i, 1);
					word.insert((char) 0x1084, i + 2);
					i += 1;
				} else if (i + 4 < word.length && word.search(new char[] { 0x1084, 0x1004, 0x103a, 0x1039 }, i) == i) {
					word.remove(i, 1);
					word.insert((char) 0x1084, i + 3);
					i += 1;
				} else if (i + 1 < word.length) {
					word.set(word.get(i + 1), i);
					word.set((char) 0x1084, i + 1);
					i += 1;
				}
			} else if (i > 0 && word.get(i) == 0x103a && word.get(i - 1) == 0x1040) {
				word.set((char) 0x101d, i - 1);
			} else if (i > 0 && word.get(i) == 0x103a && word.get(i - 1) != 0x102c && word.get(i - 1) != 0x102b
					&& word.get(i - 1) != 0x1037 && !isByee(word.get(i - 1)) && !isShanByeeZg(word.get(i - 1))
					&& word.get(i - 1) != 0x1082 && word.get(i - 1) != 0x103e) {
				// A 0x103a that follows none of the listed codes (0x102c, 0x102b, 0x1037, a
				// consonant from isByee, a code from isShanByeeZg, 0x1082 or 0x103e) is deleted.
				// i-- keeps the code that moved into slot i from being skipped.
				word.remove(i, 1);
				i--;
			} else if ((i + 1 < word.length) && (word.get(i) == 0x103a)) {
				if (word.get(i + 1) == 8203 || word.get(i + 1) == 8204) {
					word.remove(i + 1, 1);
				}
			} else if ((i + 1 < word.length) && (word.get(i) == 0x103c)) {
				if ((i + 2 < word.length) && isByee(word.get(i + 1)) && (word.get(i + 2) == 0x1039)) {
					word.remove(i, 1);
					word.insert((char) 0x103c, i + 2);
				} else {
					word.set(word.get(i + 1), i);
					word.set((char) 0x103c, i + 1);
				}
				i++;
			}
		}
		// Mark order is fixed again, and runs of repeated marks are collapsed, after the
		// reordering above.
		word = deleteDup(correctPositionInUnicode(word));

		// 0x1040 and 0x1047 are in isNum's digit range. 0x1040 becomes 0x101d when a vowel from
		// isVowel, 0x1031, 0x103a or 0x103e follows, and before 0x102d when no digit precedes or
		// another vowel follows. It stays a digit before a digit or a space, or after a digit.
		// Example: 0x1040 0x102c becomes 0x101d 0x102c.
		for (int i = 0; i < word.length; i++) {
			if ((i + 1 < word.length) && (word.get(i) == 0x1040)) {
				if (word.get(i + 1) == 0x102d) {
					if ((i - 1 >= 0) && isNum(word.get(i - 1)) && (i + 2 < word.length) && isVowel(word.get(i + 2))
							|| !((i - 1 >= 0) && isNum(word.get(i - 1)))) {
						word.set((char) 0x101d, i);
					}
				} else if (isVowel(word.get(i + 1))) {
					word.set((char) 0x101d, i);
				} else if (word.get(i + 1) == 0x1031 || word.get(i + 1) == 0x103a || word.get(i + 1) == 0x103e) {
					word.set((char) 0x101d, i);
				} else if (isNum(word.get(i + 1)) | word.get(i + 1) == ' ') {
				} else {
					if ((i != 0 && (i - 1 >= 0) && isNum(word.get(i - 1))) == false) {
						word.set((char) 0x101d, i);
					}
				}
			} else if ((i + 1 < word.length) && (word.get(i) == 0x1047)) {
				if (word.get(i + 1) == 0x102d) {
					if ((i - 1 >= 0) && isNum(word.get(i - 1)) && (i + 2 < word.length) && isVowel(word.get(i + 2))
							|| !((i - 1 >= 0) && isNum(word.get(i - 1)))) {
						word.set((char) 0x101b, i);
					}
				} else if (isVowel(word.get(i + 1))) {
					word.set((char) 0x101b, i);
				} else if (word.get(i + 1) == 0x1031 || word.get(i + 1) == 0x103a || word.get(i + 1) == 0x103e) {
					word.set((char) 0x101b, i);
				}
			}
		}

		return String.valueOf(word.toCharArray());
	}

	/**
	 * Null or empty input is returned as is. Each syllable is converted separately and zgCombine
	 * then merges stacked consonants across syllable boundaries.
	 */
	public static String uni_Zg(String s) {
		if (s == null || s.length() < 1) {
			return s;
		}

		List<CharArray> list = separateWord(new CharArray(s));
		List<String> ret = new ArrayList<String>();
		for (CharArray word : list) {
			if (containShan(word)) {
				// The local copy holds only the rows from index 79 onward and hides the field.
				// Each code matching a second column is replaced by the first column of the first
				// matching row.
				int[][] codePoint = Arrays.copyOfRange(Converter.codePoint, 79, Converter.codePoint.length);

				for (int i = 0; i < word.length; i++) {
					for (int j = 0; j < codePoint.length; j++) {
						if (codePoint[j][1] == word.get(i)) {
							word.set((char) codePoint[j][0], i);
							break;
						}
					}
				}
			}

			ret.add(convertToZg(word));

		}

		return zgCombine(ret);
	}

	/**
	 * Rewrites one syllable from separateWord in place and returns its text. It first handles a
	 * few leading codes, then records which of the four medials 4155–4158 follow the first code
	 * and merges or moves them, then walks the codes after the medials, moving 0x1031 and 0x1084
	 * to the front and choosing variant codes for vowels, 0x1037, 0x1039 and 0x103a by their
	 * neighbours. The local AThet flag hides the class constant of the same name.
	 */
	private static String convertToZg(CharArray word) {
		boolean YTwaePi = false;
		boolean AThet = false;
		boolean YaPi = false;
		boolean Kyauk = false;
		boolean AThet_PepThet = false;

		// Drops the three codes after 4174, the same three that zg_Uni appends after it.
		if (word.get(0) == 4174 && word.length >= 3) {

			word.remove(1, 3);
		} else if (word.get(0) == 4186) {
			word.set((char) 0x1004, 0);
			word.set((char) 0x105b, 1);
		} else if (word.get(0) == 4188) {
			word.set((char) 0x1050, 0);
		} else if (word.get(0) == 4189) {
			word.set((char) 0x1022, 0);
		} else if (word.get(1) == 4192) {
			word.set((char) 4188, 1);
		} else if (isBigByee(word.get(0))) {
			YTwaePi = true;
		}
		// index of the first character after the medials
		int ch = 1;
		{
			// Scans positions 1–3 and stops at the first code that is not a medial. Each medial
			// code is lowered by one and ch advances past it. Example: [0x1000, 0x103c, 0x102c]
			// sets YaPi, turns position 1 into 0x103b and leaves ch = 2.
			for (int i = 1; i < 4; i++) {
				if (i < word.length) {
					if (word.get(i) == 4155) { // ျ
						AThet = true;
					} else if (word.get(i) == 4156) {// ြ
						YaPi = true;
					} else if (word.get(i) == 4157) { // ွ
						Kyauk = true;
					} else if (word.get(i) == 4158) {
						AThet_PepThet = true;
					} else
						break;
					word.set((char) (word.get(i) - 1), i);
					ch++;
				}
			}
			// With any medial present, a leading 0x1014 is replaced by 0x108f.
			if (AThet || YaPi || Kyauk || AThet_PepThet) {
				if (word.get(0) == 0x1014) {
					word.set((char) 0x108f, 0);
				}
			}
		}

		// The three medials collapse into two codes at positions 1–2 and the third is removed, so
		// ch is lowered to keep pointing at the first code after them.
		if (YaPi && Kyauk && AThet_PepThet) {
			word.set((char) 0x1081, 1);
			word.set((char) 0x108a, 2);
			word.remove(3, 1);
			word.exchange(0);
			--ch;
		} else if (AThet && Kyauk) {
			word.set((char) 0x107d, 1);
		} else if (YaPi && Kyauk) {
			if (YTwaePi) {
				word.set((char) 0x1082, 1);
			} else {
				word.set((char) 0x1081, 1);
			}
			word.exchange(0);
		} else if (YaPi && AThet_PepThet) {
			if (YTwaePi) {
				word.set((char) 0x107e, 1);
			} else {
				word.set((char) 0x103b, 1);
			}
			word.set((char) 0x1087, 2);
			word.exchange(0);
		} else if (Kyauk && AThet_PepThet) {
			if (word.get(0) == 4106) {
				word.set((char) 0x106b, 0);
			}
			word.set((char) 0x108a, 1);
			word.remove(2, 1);
			--ch;
		} else if (AThet || YaPi || Kyauk || AThet_PepThet) {
			if (YaPi) {
				if (YTwaePi) {
					word.set((char) 0x107e, 1);
				}
				word.exchange(0);
			} else if (Kyauk) {
				if (word.get(0) == 4106) {
					word.set((char) 0x106b, 0);
				}
			} else if (AThet_PepThet) {
				if (word.get(0) == 4105 || word.get(0) == 4106 || word.get(0) == 4128) {
					word.set((char) 0x1087, 1);
				}
			}
		}

		// Runs before the ch loop on purpose: that loop tests for 0x1098, which only exists after
		// this remap, and it produces 0x1033 and 0x1034 codes that must not be remapped again.
		for (int i = 1; i < word.length; i++) {

			switch (word.get(i)) {

			case 0x108f:
				word.set((char) 0x1052, i);
				break;
			case 0xaa7b:
				word.set((char) 0x1053, i);
				break;
			case 0x1033:
				word.set((char) 0x1098, i);
				break;
			case 0x1034:
				word.set((char) 0x1035, i);
				break;
			case 0x1035:
				word.set((char) 0x109d, i);
				break;
			case 0x105e:
				word.set((char) 0x103e, i);
				break;
			case 0x105f:
				word.set((char) 0x103f, i);
				break;
			case 0x1060:
				word.set((char) 0x105c, i);
				break;

			}// switch
		}
		// From the first code after the medials, 0x1031 and 0x1084 are moved to index 0, which is
		// why later branches look for the medial at index 1 when such a code leads.
		for (; ch < word.length; ch++) {
			if (word.get(ch) == 0x1031 || word.get(ch) == 0x1084) {
				word.move(ch, 0, 1);
			} else if (word.get(ch) == 0x102d || word.get(ch) == 0x102e || word.get(ch) == 0x1098) {

				if (word.get(ch) == 0x102d) {
					if (ch + 2 < word.length && word.get(ch + 1) == 0x102f && word.get(ch + 2) == 0x1032) {
						word.set((char) 0x1099, ch);
						word.remove(ch + 2, 1);
					} else if (ch + 1 < word.length && word.get(ch + 1) == 0x1032) {
						word.set((char) 0x1099, ch);
						word.remove(ch + 1, 1);
					} else if (word.length > ch + 1 && word.get(ch + 1) == 0x1036) {
						word.set((char) 0x108e, ch);
						word.remove(ch + 1, 1);
					}
				}
				// With a 0x103c medial and no 0x103d, the medial code is replaced by 0x1080 after
				// a consonant that isBigByee accepts, and by 0x107f otherwise.
				if (YaPi && !Kyauk) {
					int in = 0;
					if (word.get(0) == 0x1031 || word.get(0) == 0x1084)
						in = 1;
					if (YTwaePi) {
						word.set((char) 0x1080, in);
					} else
						word.set((char) 0x107f, in);
				}
			} else if (word.get(ch) == 0x102f) {
				if (!YaPi && !AThet && !Kyauk) {
					if (ch - 1 >= 0 && word.get(ch - 1) == 0x1014) {
						word.set((char) 0x108f, ch - 1);
					} else if (ch - 1 >= 0 && word.get(ch - 1) == 0x101b) {
						word.set((char) 0x1090, ch - 1);
					} else if (AThet_PepThet) {
						if (word.get(0) == 0x100a) {
							word.set((char) 0x1033, ch);
						} else {
							word.set((char) 0x1088, 1);
							word.remove(ch, 1);
							ch--;
						}
					} else {
						// base skips one vowel: for [C, 0x102d, 0x102f] with ch = 2, base is 0 and
						// C decides the variant.
						int base = ch - (ch - 1 >= 0 && (word.get(ch - 1) == 0x102d || word.get(ch - 1) == 0x1036) ? 2 : 1);
						char c = word.get(base);
						if (isLongByee(c) || c == 0x103e || c == 0x103f || c == 0x105c) {
							word.set((char) 0x1033, ch);
						} else if (c == 0x1014) {
							word.set((char) 0x108f, ch - 2);
						} else if (c == 0x101b) {
							word.set((char) 0x1090, ch - 2);
						}
					}
				} else {
					word.set((char) 0x1033, ch);
				}
			} else if (word.get(ch) == 0x1030) {
				if (!YaPi && !AThet && !Kyauk && !AThet_PepThet) {
					char c = word.get(ch - 1);
					if (isLongByee(c) || c == 0x103e || c == 0x103f || c == 0x105c) {
						word.set((char) 0x1034, ch);
					} else if (c == 0x1014) {
						word.set((char) 0x108f, ch - 1);
					} else if (c == 0x101b) {
						word.set((char) 0x1090, ch - 1);
					}
				} else {
					word.set((char) 0x1034, ch);
					if (word.get(ch - 2) == 0x101b) {
						word.set((char) 0x1090, ch - 2);
					}
				}
			} // /w
			else if (ch + 2 < word.length && word.get(ch) == 0x1004 && word.get(ch + 1) == 0x103a
					&& word.get(ch + 2) == 0x1039) {
				// 0x1004 0x103a 0x1039 collapses into the single code 0x1064, which zgCombine
				// looks for at the end of a syllable.
				word.set((char) 0x1064, ch);
				word.remove(ch + 1, 2);
			} // /we
			else if (ch + 1 < word.length && word.get(ch) == 0x1009 && word.get(ch + 1) == 0x1039) {
				word.set((char) 0x106a, ch);
				word.set((char) 0x103e, ch + 1);
				ch++;

			} // /ou
			else if (ch + 1 < word.length && (word.get(ch) == 0x102b && word.get(ch + 1) == 0x103a)) {
				word.set((char) 0x105a, ch);
				word.remove(ch + 1, 1);

			} // /ao
			else if (ch + 1 < word.length && (word.get(ch) == 0x102b && word.get(ch + 1) == 0x1032)) {
				word.set((char) 0x109f, ch);
				word.remove(ch + 1, 1);
			} else if ((word.get(ch) == 0x1032 || word.get(ch) == 0x1036) && YaPi) {
				int in = 0;
				if (word.get(0) == 0x1031 || word.get(0) == 0x1084)
					in = 1;
				if (YTwaePi) {
					word.set((char) 0x1080, in);
				} else
					word.set((char) 0x107f, in);
			} else if (word.get(ch) == 0x1037) {
				char prev = word.get(ch - 1);
				if (prev == 0x1039) {
					if (word.get(ch - 2) == 0x1014) {
						word.set((char) 0x1094, ch);
					}
				} else if (word.get(0) == 0x1014 || word.get(1) == 0x1014) {
					word.set((char) 0x1094, ch);
				} else if (prev == 0x102b) {
					word.set((char) 0x1094, ch);
				} else if (prev != 0x102c) {
					if (prev == 0x102f) {
						if (ch - 3 >= 0 && word.get(ch - 3) == 0x1090) {
							word.set((char) 0x1095, ch);
						} else {
							word.set((char) 0x1094, ch);
						}
					} else if (prev == 0x1033) {
						word.set((char) 0x1095, ch);
					} else if (AThet || Kyauk) {
						word.set((char) 0x1095, ch);
					} else if (prev == 0x103d) {
						if (word.get(1) == 0x101b) {
							word.set((char) 0x1095, ch);
						} else
							word.set((char) 0x1094, ch);
					} else if (prev == 0x1032) {
						char before = word.get(ch - 2);
						if (before == 0x1014) {
							word.set((char) 0x1094, ch);
						} else if (before == 0x101b) {
							word.set((char) 0x1095, ch);
						} else if (before == 0x103d) {
							word.set((char) 0x1094, ch);
						}
					} else if (prev == 0x1036 || prev == 0x102d) {
						if ((ch - 2) >= 0 && word.get(ch - 2) == 0x1088) {
							word.set((char) 0x1095, ch);
						} else if ((ch - 2) >= 0 && word.get(ch - 2) == 0x101b) {
							word.set((char) 0x1095, ch);
						} else if ((ch - 3) >= 0 && word.get(ch - 3) == 0x1090) {
							word.set((char) 0x1095, ch);
						} else if ((ch - 2) >= 0 && word.get(ch - 2) == 0x102f) {
							word.set((char) 0x1094, ch);
						} else if ((ch - 2) >= 0 && word.get(ch - 2) == 0x1033) {
							word.set((char) 0x1095, ch);
						} else if ((ch - 2) >= 0 && word.get(ch - 2) == 0x103d) {
							word.set((char) 0x1094, ch);
						}
					}
				}
			} else if (word.get(ch) == 0x1039) {
				word.set((char) 0x1068, ch);
			} else if (word.get(ch) == 0x103a) {
				if (ch - 1 > 0 && word.get(ch - 1) == 0x105a) {
					word.set((char) 0x1004, ch - 1);
				}
				word.set((char) 0x1039, ch);
			}
		}

		// Final cleanup: each pair found is exchanged, and the search resumes after it.
		if (AThet & Kyauk) {
			int tem = word.search(new char[] { 0x107d, 0x103c });
			while (tem > -1) {
				word.exchange(tem);
				tem = word.search(new char[] { 0x107d, 0x103c }, tem + 1);
			}
		} else if (AThet & AThet_PepThet) {
			int tem = word.search(new char[] { 0x103a, 0x103d });
			while (tem > -1) {
				word.exchange(tem);
				tem = word.search(new char[] { 0x103a, 0x103d }, tem + 1);
			}
		}

		return word.toString();

	}

	/**
	 * Joins the converted syllables, taking out the stacking marks at the end of a syllable and
	 * merging them into the next one. Each iteration appends the previous syllable, and the last
	 * iteration also appends the final one. Edits to str must be written back with list.set,
	 * because the next iteration rebuilds s1 from the list. An empty list yields "", and a
	 * one-element list is returned unchanged.
	 */
	private static String zgCombine(List<String> list) {
		StringBuilder sb = new StringBuilder();

		// toggled by kinzi so that only every second one is combined
		int skip = 1;
		boolean tone;
		if (list.size() == 1)
			return list.get(0);
		for (int i = 1; i < list.size(); i++) {
			CharArray s1 = new CharArray(list.get(i - 1));
			CharArray str = new CharArray(list.get(i));
			int toneMark;
			// toneMark is the index of the consonant in str: 0 normally, 1 after a leading ThetWai
			// or isYit code, and 2 when the second code is also isYit. tone records whether an
			// isYit code is among them.
			if (str.get(0) == ThetWai || isYit(str.get(0))) {
				tone = isYit(str.get(0));
				if (isYit(str.get(1))) {
					toneMark = 2;
					tone = true;
				} else
					toneMark = 1;
			} else {
				toneMark = 0;
				tone = false;
			}

			// Three fixed syllable pairs ending in 0x1039 are merged: the last two codes leave the
			// previous syllable and 0x1039 is inserted at index 1 of the next. With previous
			// {0x1000, 0x103c, 0x107d, 0x1014, 0x1039} and next {0x108f, 0x102f, 0x1015, 0x1039},
			// the result is {0x1000, 0x103c, 0x107d} and {0x108f, 0x1039, 0x102f, 0x1015, 0x1039}.
			if (s1.get(s1.length - 1) == 0x1039) {
				CharArray ap = new CharArray(new char[] { 0x1000, 0x103c, 0x107d, 0x1014, 0x1039 });
				if (s1.toString().equals(ap.toString())
						&& str.toString().equals(new CharArray(new char[] { 0x108f, 0x102f, 0x1015, 0x1039 }).toString())) {
					s1.remove(s1.length - 2, 2);
					str.insert((char) 0x1039, 1);
					list.set(i, str.toString());

				} else {
					ap = new CharArray(new char[] { 0x1031, 0x101a, 0x102c, 0x1000, 0x1039 });

					if (s1.toString().equals(ap.toString())) {
						ap = new CharArray(new char[] { 0x1000, 0x103a, 0x102c, 0x1038 });

						if (str.toString().equals(ap.toString())) {
							s1.remove(s1.length - 2, 2);
							str.insert((char) 0x1039, 1);
							list.set(i, str.toString());

						}
					} else {
						ap = new CharArray(new char[] { 0x101c, 0x1000, 0x1039 });

						if (s1.toString().equals(ap.toString())) {
							ap = new CharArray(new char[] { 0x1000, 0x103a, 0x102c });

							if (str.toString().equals(ap.toString())) {
								s1.remove(s1.length - 2, 2);
								str.insert((char) 0x1039, 1);
								list.set(i, str.toString());
							}
						}
					}
				}
			} else if (s1.get(s1.length - 1) == 0x1068) { // stacked consonant
				s1.remove(s1.length - 1, 1);
				// true when the pair has its own ligature and the upper consonant is not inserted
				boolean ligature = false;
				// last is the upper consonant that sits before the removed 0x1068. The switch
				// replaces the lower consonant with its subscript form, or with a ligature code
				// that stands for both.
				char last = s1.get(s1.length - 1);
				switch (str.get(toneMark)) {
				case 0x101c:
					str.set((char) 0x1085, toneMark);
					break;
				case 0x101e:
					str.set((char) 0x1086, toneMark);
					ligature = true;
					break;
				case 0x1021:
					str.set((char) 0x105f, toneMark);
					break;
				case 0x105a:
					str.set((char) 0x105b, toneMark);
					break;
				case 0x105c:
					str.set((char) 0x105e, toneMark);
					break;
				case 0x108f:
				case 0x1014:
					str.set((char) 0x1077, toneMark);
					break;
				case 0x1000:
					str.set((char) 0x1060, toneMark);
					break;
				case 0x1001:
					str.set((char) 0x1061, toneMark);
					break;
				case 0x1002:
					str.set((char) 0x1062, toneMark);
					break;
				case 0x1003:
					str.set((char) 0x1063, toneMark);
					break;
				case 0x1005:
					str.set((char) 0x1065, toneMark);
					break;
				case 0x1006:
					str.set((char) 0x1067, toneMark);
					break;
				case 0x1007:
					str.set((char) 0x1068, toneMark);
					break;
				case 0x1008:
					str.set((char) 0x1069, toneMark);
					break;
				case 0x100a:
					str.set((char) 0x109b, toneMark);
					break;
				case 0x100b:
					if (last == 0x100b) {
						str.set((char) 0x1097, toneMark);
						ligature = true;
					} else
						str.set((char) 0x106c, toneMark);
					break;
				case 0x100c:
					if (last == 0x100b) {
						str.set((char) 0x1092, toneMark);
						ligature = true;
					} else
						str.set((char) 0x106d, toneMark);
					break;
				case 0x100d:
					if (last == 0x100d) {
						str.set((char) 0x106e, toneMark);
						ligature = true;
					} else if (last == 0x100f) {
						str.set((char) 0x1091, toneMark);
						ligature = true;
					} else
						str.set((char) 0x109c, toneMark);
					break;
				case 0x100e:
					if (last == 0x100d) {
						str.set((char) 0x106f, toneMark);
						ligature = true;
					} else
						str.set((char) 0x109e, toneMark);
					break;
				case 0x100f:
					str.set((char) 0x1070, toneMark);
					break;
				case 0x1010:
					if (last == 0x1014 && str.length > toneMark + 1 && str.get(toneMark + 1) == 0x103c) {
						str.set((char) 0x1096, toneMark);
						str.remove(toneMark + 1, 1);
					} else if (isSmallByee(last)) {
						str.set((char) 0x1072, toneMark);
					} else
						str.set((char) 0x1071, toneMark);
					break;
				case 0x1011:
					if (isSmallByee(last)) {
						str.set((char) 0x1074, toneMark);
					} else
						str.set((char) 0x1073, toneMark);
					break;
				case 0x1012:
					str.set((char) 0x1075, toneMark);
					break;
				case 0x1013:
					str.set((char) 0x1076, toneMark);
					break;
				case 0x1015:
					str.set((char) 0x1078, toneMark);
					break;
				case 0x1016:
					str.set((char) 0x1079, toneMark);
					break;
				case 0x1017:
					str.set((char) 0x107a, toneMark);
					break;
				case 0x1018:
					str.set((char) 0x107b, toneMark);
					break;
				case 0x1019:
					str.set((char) 0x107c, toneMark);
					break;
				default:
					break;
				} // switch

				// The upper consonant then moves from the previous syllable into this one.
				// Example: previous [0x1019, 0x1014, 0x1068] and next [0x1010, 0x102c] give 0x1072
				// (0x1014 isSmallByee), then 0x1014 becomes 0x108f, producing [0x1019] and
				// [0x108f, 0x1072, 0x102c].
				if (last == 0x1014) {
					last = 0x108f;
				}
				if (!ligature) {
					str.insert(last, toneMark);
				}
				s1.remove(s1.length - 1, 1);

				// first is the moved upper consonant, or the ligature when nothing was inserted.
				// When tone is set, the isYit code just before it becomes 0x1082 for 0x1000,
				// 0x1010 or 0x1011, and 0x1081 otherwise.
				char first = str.get(toneMark);
				boolean wide = first == 0x1000 || first == 0x1010 || first == 0x1011;
				if (tone) {
					toneMark--;
					if (wide) {
						str.set((char) 0x1082, toneMark);
					} else {
						str.set((char) 0x1081, toneMark);
					}
				}
				// Only the first 0x102f or 0x1030 is rewritten, and none when the syllable starts
				// with 0x1086.
				for (int j = 0; j < str.length; j++) {
					char c = str.get(j);
					if (c == 0x102f && str.get(0) != 0x1086) {
						str.set((char) 0x1033, j);
						break;
					}
					if (c == 0x1030 && str.get(0) != 0x1086) {
						str.set((char) 0x1034, j);
						break;
					}
				}
				list.set(i, str.toString());
			} // else if
			else if (s1.get(s1.length - 1) == 0x1064) { // kinzi
				skip ^= 1;
				if (skip == 0) {
					// 0x1064 goes right after the consonant. When tone is set, the isYit code
					// before the consonant becomes 0x1080 or 0x107f by the same width test used
					// for stacked consonants.
					int kinzi = toneMark + 1;
					str.insert((char) 0x1064, kinzi);
					s1.remove(s1.length - 1, 1);

					char first = str.get(toneMark);
					boolean wide = first == 0x1000 || first == 0x1010 || first == 0x1011;
					if (tone) {
						if (wide) {
							str.set((char) 0x1080, toneMark - 1);
						} else {
							str.set((char) 0x107f, toneMark - 1);
						}
					}

					// The code after the consonant and the inserted 0x1064, skipping one 0x103a. A
					// 0x102d, 0x102e or 0x1036 there is absorbed into 0x108b, 0x108c or 0x108d, so
					// [0x1000, 0x102d] becomes [0x1000, 0x108b].
					int index = toneMark + 2;

					if (str.get(index) == 0x103a) {
						index++;
					}

					if (index < str.length) {
						switch (str.get(index)) {
						case 0x102d:
							str.set((char) 0x108b, kinzi);
							str.remove(index, 1);
							skip = 1;
							break;
						case 0x102e:
							str.set((char) 0x108c, kinzi);
							str.remove(index, 1);
							skip = 1;
							break;
						case 0x1036:
							str.set((char) 0x108d, kinzi);
							str.remove(index, 1);
							skip = 1;
							break;
						}
					}
					list.set(i, str.toString());
				}

			} else if (skip == 0) {
				skip = 1;
			}

			sb.append(s1.toString());

			// for last part
			if ((i + 1) == list.size())
				sb.append(str.toString());
		}
		return sb.toString();
	}

	// Sorting --------------------------------------------------------------------------------------------------------

	public static List<MMWord> sort(List<MMWord> list) {
		// An exchange sort on the list in place. Each pair of names is split into syllables and
		// compared one syllable at a time, and the first non-zero compare decides whether to swap.
		// Names whose syllable lists are equal in full are removed, with j-- keeping the inner
		// index on the element that moved up. When one list is a prefix of the other, the longer
		// one goes second.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				// A leading U+FEFF on the first name is removed by replacing that entry with a new
				// MMWord built from the trimmed name and the same description. The check repeats
				// on every inner pass but only changes the entry once.
				if (list.get(0).name.startsWith("\uFEFF")) {
					String s = list.get(0).name;
					String d = list.get(0).description;
					list.set(0, new MMWord(s.substring(1, s.length()), d));
				}

				List<CharArray> wordlist1 = separateWord(new CharArray(list.get(i).name));
				List<CharArray> wordlist2 = separateWord(new CharArray(list.get(j).name));

				// A final 0x1039 is read as 0x103a, so the two spellings of a closed syllable
				// compare alike.
				wordlist1 = convert2AThet(wordlist1);
				wordlist2 = convert2AThet(wordlist2);

				int samePart = wordlist1.size() > wordlist2.size() ? wordlist2.size() : wordlist1.size();
				int k;
				for (k = 0; k < samePart; k++) {
					if (compare(wordlist1.get(k), wordlist2.get(k)) == 1) {
						Collections.swap(list, i, j);
						break;
					}

					else if (compare(wordlist1.get(k), wordlist2.get(k)) == -1)

						break;
				}

				// Reached when the shared prefix is equal: equal length means a duplicate, and a
				// longer first list means the pair is swapped.
				if (k == samePart) {
					if (wordlist1.size() == wordlist2.size()) {
						list.remove(j);
						j--;
					} else if (wordlist1.size() > wordlist2.size()) {
						Collections.swap(list, i, j); // a word that its prefix follows goes after it
					}

				}
			}

		}

		return list;
	}

	/**
	 * Edits the syllables in place and returns the same list. It assumes each syllable has at
	 * least one code.
	 */
	private static List<CharArray> convert2AThet(List<CharArray> list) {
		for (CharArray s : list) {
			if (s.get(s.length - 1) == 0x1039) {
				s.set((char) 0x103a, s.length - 1);
			}
		}

		return list;
	}

	/**
	 * Ranks two syllables by their convertCode keys, slot by slot, and the first differing slot
	 * decides. Both keys always have six slots, so a tie in every slot returns 0. convertCode can
	 * insert codes into s1 and s2, so the arguments may be changed by the call.
	 */
	public static int compare(CharArray s1, CharArray s2) {
		int[] n1 = convertCode(s1);
		int[] n2 = convertCode(s2);

		int min;
		if (n1.length > n2.length) {
			min = n2.length;
		} else
			min = n1.length;
		for (int i = 0; i < min; i++) {
			if (n1[i] > n2[i])
				return 1;
			if (n1[i] < n2[i])
				return -1;
		}

		if (n1.length > n2.length)
			return 1;
		if (n1.length < n2.length)
			return -1;

		return 0;
	}

	/**
	 * Builds a six-slot key. Slot 0 is the consonant's offset from 0x1000. Slot 1 numbers the
	 * medial combination. Slot 2 marks a final as closed by 0x103a (1) or 0x1039 (2), and slot 3
	 * holds that final's offset. Slot 4 is the vowel and slot 5 is 0x1037 (1) or 0x1038 (2).
	 * Example: [0x1000, 0x103b, 0x102c, 0x1038] gives {0, 1, 0, 0, 1, 2}.
	 */
	public static int[] convertCode(CharArray s) {
		int[] code = new int[6];

		int amount = s.length;
		// Only the first 0x102f is examined. If 0x1036 follows it, the pair becomes 0x102f 0x1019
		// 0x1039 inside s, so it is keyed as a final 0x1019.
		for (int j = 1; j < amount; j++) {

			if (s.get(j) == 0x102f) {
				if (j + 1 < s.length && s.get(j + 1) == 0x1036) {

					s.set((char) 0x1039, j + 1);
					s.insert((char) 0x1019, j + 1);
				}
				break;
			}
		}

		// The listed independent vowels share slot 0 with 0x1021 (offset 0x21) and are ordered
		// among themselves by fixed slot 4 values. Other codes get -1 and so sort before every
		// consonant.
		if (s.get(0) >= 0x1000 && s.get(0) <= 0x1021) {
			code[0] = s.get(0) - 0x1000;
		}

		else {
			code[0] = -1;// any char
			switch (s.get(0)) {
			case 0x1023:
				code[0] = 0x21;
				code[4] = 3;
				break;
			case 0x1024:
				code[0] = 0x21;
				code[4] = 5;
				break;
			case 0x1025:
				code[0] = 0x21;
				code[4] = 7;
				break;
			case 0x1026:
				code[0] = 0x21;
				code[4] = 9;
				break;
			case 0x1027:
				code[0] = 0x21;
				code[4] = 11;
				break;

			case 0x1029:
				code[0] = 0x21;
				code[4] = 14;
				break;
			case 0x102a:
				code[0] = 0x21;
				code[4] = 16;

				break;

			}
		}

		int temCount;
		// Medials are looked for only in positions 1–3, and the scan stops at the first other
		// code.
		if (s.length < 4) {
			temCount = s.length;
		} else
			temCount = 4;

		boolean isTemCount = false;
		int tra = 0;
		int ya = 0;
		int wa = 0;
		int ha = 0;
		int j = 1;
		for (;; j++) {
			if (j < temCount) {
				if (s.get(j) == 0x103b) {// Ya Khar
					ya = 1;
				} else if (s.get(j) == 0x103c) {// Ra
					tra = 1;
				} else if (s.get(j) == 0x103d) {// Wa
					wa = 1;
				} else if (s.get(j) == 0x103e) {// Ha
					ha = 1;
				} else {
					break;
				}
			} else {
				j = temCount;
				break;
			}
		}

		// Each combination sets slot 1 and moves j to the first position after the medials: 4 for
		// three medials, 3 for two, 2 for one.
		if (tra == 1 && wa == 1 && ha == 1) {
			isTemCount = true;
			code[1] = 11;
			j = 4;
		} else if (ya == 1 && wa == 1 && ha == 1) {
			code[1] = 10;
			isTemCount = true;
			j = 4;
		} else if (wa == 1 && ha == 1) {
			code[1] = 9;
			isTemCount = true;
			j = 3;
		} else if (tra == 1 && ha == 1) {
			isTemCount = true;
			code[1] = 8;
			j = 3;
		} else if (ya == 1 && ha == 1) {
			isTemCount = true;
			code[1] = 7;
			j = 3;
		} else if (tra == 1 && wa == 1) {
			isTemCount = true;
			code[1] = 6;
			j = 3;
		} else if (ya == 1 && wa == 1) {
			isTemCount = true;
			code[1] = 5;
			j = 3;
		} else if (ha == 1) {
			isTemCount = true;
			code[1] = 4;
			j = 2;
		} else if (wa == 1) {
			isTemCount = true;
			code[1] = 3;
			j = 2;
		} else if (tra == 1) {
			isTemCount = true;
			code[1] = 2;
			j = 2;
		} else if (ya == 1) {
			isTemCount = true;
			code[1] = 1;
			j = 2;
		}

		if (!isTemCount) {
			j = 1;
		}

		boolean isI = false;
		boolean isA = false;
		// A later vowel code overwrites slot 4, except that 0x102f after 0x102d gives 18 and
		// 0x102c or 0x102b after 0x1031 gives 13.
		for (; j < s.length; j++) {
			switch (s.get(j)) {

			case 0x102d:
				code[4] = 2;
				isI = true;
				break;
			case 0x102e:
				code[4] = 3;
				break;
			case 0x102f:

				if (isI)
					code[4] = 18;
				else
					code[4] = 6;
				break;
			case 0x1030:
				code[4] = 8;
				break;
			case 0x1031:
				code[4] = 10;
				isA = true;
				break;
			case 0x1032:
				code[4] = 12;
				break;
			case 0x1036:
				code[4] = 17;
				break;
			case 0x1039: // AThet or PepThet
				code[2] = 2;

				code[3] = s.get(j - 1) - 0x1000;
				break;

			case 0x1037:
				code[5] = 1;
				break;
			case 0x1038:
				code[5] = 2;
				break;

			default:
				break;
			// 0x103a after 0x102c or 0x102b marks a vowel form (slot 4 = 15). After anything else,
			// it closes the syllable on the preceding code.
			case 0x103a: // Aphet
				if (j - 1 >= 0 && (s.get(j - 1) == 0x102c || s.get(j - 1) == 0x102b)) {
					code[4] = 15;
				} else if (j - 1 >= 0) {
					code[3] = s.get(j - 1) - 0x1000;
					code[2] = 1;
				}
				break;
			case 0x102c:
			case 0x102b:
				code[4] = isA ? 13 : 1;
				break;
			}

		}

		return code;
	}

	// Separate Function

	private static CharArray correctWordsInUnicode(CharArray word) {

		// 0x102c after a consonant in isMaukChaByee becomes 0x102b, unless that consonant directly
		// follows 0x103c or 0x1039. i++ skips the changed code.
		for (int i = 0; i < word.length; i++) {
			if (isSmallByee(word.get(i))) {
				if (i + 1 < word.length && word.get(i + 1) == 0x102C) {
					if (!(i > 0 && word.get(i - 1) == '\u103c') && !(i > 0 && word.get(i - 1) == '\u1039')
							&& isMaukChaByee(word.get(i))) {
						word.set('\u102B', i + 1);
						i++;
					}
				}
			}

		}

		return word;
	}

	private static CharArray correctWords(CharArray word) {

		// The rows of chars and printChars run in parallel. Each occurrence of a chars pair has
		// its first code replaced by the printChars second column. The second code is then removed
		// for the 0x1005 pair and for 0x1026, becomes 0x102f for 0x102d 0x1030, and otherwise
		// stays. Examples: 0x1005 0x103a becomes 0x1008, and 0x1025 0x1039 becomes 0x1009 0x1039.
		char[][] chars = { { 0x1005, 0x103a }, { 0x1025, 0x102e }, { 0x102d, 0x1030 }, { 0x1025, 0x1039 }, { 0x1025, 0x1061 },
				{ 0x1025, 0x1062 }, { 0x1025, 0x1065 }, { 0x1025, 0x1068 }, { 0x1025, 0x1076 }, { 0x1025, 0x1078 },
				{ 0x1025, 0x1079 }, { 0x1025, 0x107a } };
		char[][] printChars = { { 0x1005, 0x1008 }, { 0x1025, 0x1026 }, { 0x102d, 0x102d }, { 0x1025, 0x1009 }, { 0x1025, 0x1009 },
				{ 0x1025, 0x1009 }, { 0x1025, 0x1009 }, { 0x1025, 0x1009 }, { 0x1025, 0x1009 }, { 0x1025, 0x1009 },
				{ 0x1025, 0x1009 }, { 0x1025, 0x1009 } };

		for (int i = 0; i < chars.length; i++) {
			int index = word.search(chars[i]);

			while (index > -1) {
				word.set(printChars[i][1], index);

				if (chars[i][0] == 0x1005 || chars[i][0] == 0x107e || printChars[i][1] == 0x1026) {
					word.remove(index + 1, 1);
				} else if (chars[i][0] == 0x102d && chars[i][1] == 0x1030) {
					word.set((char) 0x102f, index + 1);
				}

				index = word.search(chars[i], index + 1);
			}
		}

		return word;
	}

	/**
	 * Membership test on a fixed list. correctPosition uses it to move a preceding 0x102d, 0x102e,
	 * 0x1036 or 0x108e behind these codes.
	 */
	private static boolean isByeePet(char c) {
		char[] golBytes = { 0x1060, 0x1061, 0x1062, 0x1063, 0x1065, 0x1066, 0x1067, 0x1068, 0x1069, 0x106c, 0x106d,
				0x1070, 0x1071, 0x1072, 0x1073, 0x1074, 0x1075, 0x1076, 0x1077, 0x1078, 0x1079, 0x107a, 0x107b, 0x107c,
				0x1085, 0x1093 };
		for (char d : golBytes) {
			if (c == d)
				return true;
		}
		return false;
	}

	/**
	 * Used by correctWordsInUnicode and by zgCombine, which picks 0x1072 or 0x1074 under a
	 * consonant from this list.
	 */
	private static boolean isSmallByee(char c) {
		char a[] = { 0x1001, 0x1002, 0x1004, 0x1005, 0x1007, 0x1012, 0x1013, 0x1014, 0x1015, 0x1016, 0x1017, 0x1019, 0x101d,
				0x108f };
		for (char d : a) {
			if (c == d)
				return true;
		}
		return false;
	}

	/**
	 * A first code from this list sets YTwaePi in convertToZg, which selects the 0x1080, 0x1082
	 * and 0x107e medial forms.
	 */
	private static boolean isBigByee(char c) {
		char a[] = { 0x1000, 0x1003, 0x1006, 0x1009, 0x100a, 0x100f, 0x1010, 0x1011, 0x1018, 0x101c, 0x101e, 0x101f, 0x1021 };
		for (char d : a) {
			if (c == d)
				return true;
		}
		return false;
	}

	/**
	 * In convertToZg, a consonant from this list makes 0x102f and 0x1030 take their 0x1033 and
	 * 0x1034 forms.
	 */
	private static boolean isLongByee(char c) {
		char a[] = { 0x100a, 0x100b, 0x100c, 0x100d, 0x100e, 0x1020, 0x1025, 0x1029 };
		for (char d : a) {
			if (c == d)
				return true;
		}
		return false;
	}

	private static boolean isMaukChaByee(char c) {
		char a[] = { 0x1001, 0x1002, 0x1004, 0x1012, 0x1015, 0x101d };
		for (char d : a) {
			if (c == d)
				return true;
		}
		return false;
	}

	/**
	 * Arrays.binarySearch needs the array sorted, which the three ascending codes are.
	 * separateWord emits each of these codes as a syllable of its own.
	 */
	private static boolean isSingle(char c) {
		char[] single = { 0x104c, 0x104d, 0x104f };

		return Arrays.binarySearch(single, c) > -1;
	}

	/**
	 * Edits word in place before separateWord splits it.
	 */
	private static CharArray changeB4(CharArray word) {
		for (int i = 0; i < word.length; i++) {
			// 0x1037 before 0x1032, 0x1036 or 0x103a is exchanged with that code, and i++ skips
			// the pair.
			if (word.get(i) == '\u1037') {
				if (i + 1 < word.length) {
					char next = word.get(i + 1);
					if (next == '\u1032' || next == '\u1036' || next == '\u103a') {
						word.exchange(i);
						i++;
					}
				}
			} else if (word.get(i) == '\u103f') {// 4159
				word.set('\u101e', i);
				word.insert(new char[] { 0x1039, 0x101e }, i + 1);
			} else if (i + 1 <= word.length && word.get(i) == '\u1025' && word.get(i + 1) == '\u102c') {
				word.set('\u1009', i);
			}
		}

		// Rewrites every occurrence of this fixed eight-code run into the order 0x1014 0x103a
		// 0x102f, resuming the search after each rewrite.
		int index = word.search(new char[] { 0x1000, 0x103b, 0x103d, 0x1014, 0x102f, 0x103a, 0x1015, 0x103a });
		while (index > -1) {
			word.remove(index, 8);
			word.insert(new char[] { 0x1000, 0x103b, 0x103d, 0x1014, 0x103a, 0x102f, 0x1015, 0x103a }, index);
			index = word.search(new char[] { 0x1000, 0x103b, 0x103d, 0x1014, 0x102f, 0x103a, 0x1015, 0x103a }, index + 8);
		}

		// Inserts 0x1014 after the 0x103a, which breaks the match. Restarting the search from the
		// start therefore finds each occurrence once and ends.
		index = word.search(new char[] { 0x1000, 0x103b, 0x103d, 0x1014, 0x103a, 0x102f, 0x1015, 0x103a });
		while (index > -1) {
			index += 5;
			word.insert('\u1014', index);
			index = word.search(new char[] { 0x1000, 0x103b, 0x103d, 0x1014, 0x103a, 0x102f, 0x1015, 0x103a });
		}

		return word;
	}

	/**
	 * Splits text into syllables. Each time a boundary is found, the text before it is cut off the
	 * front of word with subArray and remove, and end = -1 makes the next scan start at index 0.
	 * end = i just moves on to the next code.
	 */
	public static List<CharArray> separateWord(CharArray s) {
		CharArray word = changeB4(s);

		List<CharArray> list = new ArrayList<CharArray>();

		// the next index is end + 1; -1 restarts from the beginning of the remaining text
		int end;
		int i;

		for (i = 0; i < word.length; i = end + 1) {
			end = -1;

			// The text before the line separator becomes one entry and the separator itself
			// another.
			if (word.get(i) == System.getProperty("line.separator").charAt(0)) {
				list.add(word.subArray(i));
				word.remove(0, i);

				list.add(word.subArray(System.getProperty("line.separator").length()));
				word.remove(0, System.getProperty("line.separator").length());
			}

			else if (isSingle(word.get(i)) || (isPunc(word.get(i)))) {

				// Pending text, if any, is emitted first; then the single code or punctuation char
				// becomes an entry of its own.
				if (i != 0) {
					list.add(word.subArray(i));
					word.remove(0, i);
				}
				list.add(word.subArray(1));
				word.remove(0, 1);
			} else if (isTone(word.get(i)) || word.get(i) == '\u1037' || word.get(i) == '\u1039') {
				list.add(word.subArray(i + 1));
				word.remove(0, i + 1);
			} else if (word.get(i) == '\u103a') { // Muk
				int next = i + 1;
				if (next < word.length && (word.get(next) == '\u1038' || word.get(next) == '\u1037')) {
					list.add(word.subArray(i + 2));
					word.remove(0, i + 2);
				} else if (next < word.length && (isByee(word.get(next)) | isShanByee(word.get(next)))) {
					list.add(word.subArray(next));
					word.remove(0, next);
				} else {
					if (next < word.length && isYit(word.get(next))) {
						list.add(word.subArray(next));
						char c = word.get(i - 1);
						word.remove(0, next);
						word.insert(c, 0);
					} else
						end = i;
				}

			} else if (isByee(word.get(i)) | isShanByee(word.get(i)) | isMonByee(word.get(i))) {

				// A consonant not at the start and not followed by 0x103a or 0x1039 begins a new
				// syllable, so [C1, V, C2, V] splits before C2.
				if (i != 0 && i + 1 < word.length && !isThet(word.get(i + 1))) {
					list.add(word.subArray(i));
					word.remove(0, i);
				} else if (i != 0 && i + 1 < word.length && (word.get(i + 1) == '\u1031' | word.get(i + 1) == '\u1084')) {
					list.add(word.subArray(i));
					word.remove(0, i);
				} else if (i + 2 < word.length && (isByee(word.get(i + 1)) | isShanByee(word.get(i + 1))
						| isMonByee(word.get(i + 1))) && !isThet(word.get(i + 2))) {
					// Two consonants where the second is not closed by a mark are split after the
					// first.
					list.add(word.subArray(i + 1));
					word.remove(0, i + 1);
				} else if (i != 0 && i == word.length - 1) {
					list.add(word.subArray(i));
					word.remove(0, i);

					list.add(word.subArray(1));
					word.remove(0, 1);
				} else {
					end = i;
				}
			} else {
				end = i;
			}

		}
		// i is 0 here only when the input was empty or the last cut consumed everything, so no
		// empty tail is added.
		if (i != 0) {
			list.add(word);
		}

		// Null entries are removed, and 0x104e 0x1004 0x103a 0x1038 is split into 0x104e and the
		// remaining three codes.
		for (i = 0; i < list.size(); i++) {

			if (list.get(i) == null) {
				list.remove(i);
				i--;

			} else if (list.get(i).equals(new CharArray(new char[] { 0x104e, 0x1004, 0x103a, 0x1038 }))) {
				list.set(i, new CharArray(new char[] { 0x104e }));
				list.add(i + 1, new CharArray(new char[] { 0x1004, 0x103a, 0x1038 }));
			}
		}

		return list;
	}

	/**
	 * Each listed pair is exchanged wherever it occurs, searching onward from the exchanged index.
	 */
	private static CharArray correctPositionInUnicode(CharArray word) {
		char[][] chars = { { 0x102D, 0x103E }, { 0x102F, 0x102D }, { 0x102F, 0x102E }, { 0x102F, 0x1035 },
				{ 0x1032, 0x102B }, { 0x1032, 0x102C }, { 0x1032, 0x102F }, { 0x1036, 0x102F } };

		char[] chars2 = { 0x1004, 0x103a, 0x1037 };

		for (int i = 0; i < chars.length; i++) {
			int index = word.search(chars[i]);

			while (index > -1) {
				word.exchange(index);
				index = word.search(chars[i], index + 1);
			}
		}

		// 0x1004 0x103a 0x1037 becomes 0x1004 0x1037 0x103a. The replacement no longer matches, so
		// searching from the start again ends the loop.
		int index = word.search(chars2);

		while (index > -1) {
			word.remove(index, 3);
			word.insert(new char[] { 0x1004, 0x1037, 0x103a }, index);
			index = word.search(chars2);
		}

		return word;

	}

	/**
	 * Runs three passes: pairwise exchanges from the table, the four-code run below, and moving
	 * 0x102d, 0x102e, 0x1036 and 0x108e behind an isByeePet code. Later pairs in the table see the
	 * result of earlier ones.
	 */
	private static CharArray correctPosition(CharArray word) {
		char[][] chars = { { 0x102c, 0x1064 }, { 0x102c, 0x1066 }, { 0x102c, 0x1067 }, { 0x102d, 0x103a },
				{ 0x102d, 0x103c }, { 0x102d, 0x103d }, { 0x102d, 0x103e }, { 0x102d, 0x107d }, { 0x102d, 0x1088 },
				{ 0x102e, 0x103a }, { 0x102e, 0x103c }, { 0x102e, 0x103d }, { 0x102e, 0x107d }, { 0x102f, 0x102d },
				{ 0x102f, 0x102e },
				{ 0x102f, 0x1033 }, { 0x102f, 0x1064 }, { 0x102f, 0x1099 }, { 0x1030, 0x102d }, { 0x1032, 0x102d },
				{ 0x1032, 0x103c }, { 0x1032, 0x103d }, { 0x1032, 0x108a }, { 0x1033, 0x102d }, { 0x1033, 0x108b },
				{ 0x1036, 0x102b }, { 0x1036, 0x102c }, { 0x1036, 0x102f }, { 0x1036, 0x1033 }, { 0x1036, 0x103a },
				{ 0x1036, 0x103c }, { 0x1036, 0x103d }, { 0x1036, 0x107d }, { 0x1036, 0x1087 }, { 0x1036, 0x1088 },
				{ 0x1036, 0x108a }, { 0x1037, 0x1032 }, { 0x1037, 0x1036 }, { 0x1039, 0x1037 }, { 0x1039, 0x103d },
				{ 0x103a, 0x1039 }, { 0x103a, 0x1064 }, { 0x103c, 0x103a }, { 0x103c, 0x107d }, { 0x103d, 0x103a },
				{ 0x103e, 0x103a }, { 0x108b, 0x103a }, { 0x108c, 0x103a }, { 0x108c, 0x103b }, { 0x1094, 0x1032 }, { 0x1094, 0x1036 },
				{ 0x1039, 0x1094 }, { 0x1095, 0x1032 }, { 0x1095, 0x1036 }, { 0x1039, 0x1095 } };

		int i;
		for (i = 0; i < chars.length; i++) {
			int index = word.search(chars[i]);

			while (index > -1) {
				word.exchange(index);
				index = word.search(chars[i], index + 1);
			}
		}

		// A dot below typed before the final nga of -ာင့် (an inference: the original run is not known).
		char[] chars2 = { 0x102c, 0x1037, 0x1004, 0x1039 };
		// exchange(index + 1) turns 0x102c 0x1037 0x1004 0x1039 into 0x102c 0x1004 0x1037 0x1039,
		// and the search resumes past the run.
		int index = word.search(chars2);

		while (index > -1) {
			word.exchange(index + 1);
			index = word.search(chars2, index + 4);
		}

		i = 0;
		while (i < word.length) {

			// Starts at 1 because the vowel sign is checked at i - 1.
			if (i > 0 && isByeePet(word.get(i))) {
				if (word.get(i - 1) == 0x102d || word.get(i - 1) == 0x102e || word.get(i - 1) == 0x1036
						|| word.get(i - 1) == 0x108e) {
					word.exchange(i - 1);

				}
			}

			i++;
		}

		return word;

	}

	/**
	 * True as soon as a char falls in 0x1000–0x109F. An empty string gives false.
	 */
	public static boolean containMyanmar(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) >= 0x1000 && s.charAt(i) <= 0x109F) {
				return true;
			}
		}
		return false;
	}

	/**
	 * uni_Zg uses this to decide whether a syllable needs the reverse mapping through the
	 * codePoint rows from index 79 onward.
	 */
	public static boolean containShan(CharArray s) {
		for (int i = 0; i < s.length; i++) {
			if (s.get(i) == 0x1022) {
				return true;
			} else if (s.get(i) >= 0x1075 && s.get(i) <= 0x108B) {
				return true;
			}
		}

		return false;
	}

	// Number ---------------------------------------------------------------------------------------------------------

	public static String convertNum(int num) {

		// Each char of the decimal text is shifted by 4112, so 25 becomes 4162 4165. For a
		// negative number, '-' is shifted by the same amount, to 4157.
		char[] data = ("" + num).toCharArray();
		for (int i = 0; i < data.length; i++) {
			// ASCII digit to Myanmar digit
			data[i] += 4112;
		}

		return new String(data);
	}

	/**
	 * Keeps '#', '*', '+' and ASCII digits, maps 4160–4169 down to ASCII digits, and returns null
	 * on any other char. For example 4161 '2' '#' gives "12#", and an empty string gives "".
	 */
	public static String convertNum(String s) {
		StringBuilder collectionShanNumber = new StringBuilder();

		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '#' || s.charAt(i) == '*' || s.charAt(i) == '+') {
				collectionShanNumber.append(s.charAt(i));
			} else if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
				collectionShanNumber.append(s.charAt(i));
			} else if (s.charAt(i) >= 4160 && s.charAt(i) <= 4169) {
				// Myanmar digit to ASCII digit
				collectionShanNumber.append("" + (char) (s.charAt(i) - 4112));
			} else
				return null;
		}

		return collectionShanNumber.toString();
	}

	// IO ---------------------------------------------------------------------------------------------------------

	public static List<MMWord> readFile() throws FileNotFoundException, IOException {
		// Reads MMWord objects until EOFException ends the loop. A ClassNotFoundException also
		// ends reading, and the objects read so far are returned.
		List<MMWord> list = new ArrayList<MMWord>();
		File file = new File("D:\\Workshop\\DataFiles\\MyanmarWords.dat");

		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));

		try {
			for (;;) {
				list.add((MMWord) ois.readObject());
			}
		} catch (ClassNotFoundException | EOFException e) {
		}

		ois.close();

		return list;
	}

	public static List<String> readStringFile() throws FileNotFoundException, IOException {
		// Reads UTF-8 lines. The decoder keeps a leading U+FEFF, which is why sort, savingWords
		// and zg_Uni strip it themselves.
		List<String> ret = new ArrayList<String>();
		BufferedReader reader = Files.newBufferedReader(new File("D:\\Workshop\\DataFiles\\MyanmarWords.txt").toPath(),
				StandardCharsets.UTF_8);
		String str;
		while ((str = reader.readLine()) != null) {
			ret.add(str);
		}
		reader.close();
		return ret;
	}

	public static void writeFile(List<MMWord> list) {

		// When the data file exists, the objects go to a new file named with a timestamp and a
		// .txt extension instead, so the existing file is kept.
		try {
			File file = new File("D:\\Workshop\\DataFiles\\MyanmarWords.dat");

			if (file.exists()) {
				Date date = new Date(System.currentTimeMillis());
				String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
				file = new File("D:\\Workshop\\DataFiles\\MyanmarWords_" + stamp + ".txt");
			}

			ObjectOutputStream ous = new ObjectOutputStream(new FileOutputStream(file));
			for (MMWord word : list) {
				ous.writeObject(word);
			}
			ous.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeStringFile(List<String> list) {
		// Writes one UTF-8 line per entry, switching to a timestamped name if the sorted file
		// already exists. PrintWriter reports write errors through checkError rather than by
		// throwing.
		try {
			File file = new File("D:\\Workshop\\DataFiles\\WordList_Sorted.txt");

			if (file.exists()) {
				Date date = new Date(System.currentTimeMillis());
				String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
				file = new File("D:\\Workshop\\DataFiles\\WordList_Sorted_" + stamp + ".txt");
			}

			PrintWriter ous = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)));

			for (int i = 0; i < list.size(); i++) {
				ous.println(list.get(i));
			}

			ous.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Grammar ---------------------------------------------------------------------------------------------------------

	private static boolean isByee(char c) {
		// Consonants 0x1000–0x1021 plus the listed codes. separateWord starts syllables at these
		// codes, and zg_Uni keeps a 0x103a that follows one.
		if (c >= 0x1000 && c <= 0x1021)
			return true;

		switch (c) {
		case 0x1023:
		case 0x1029:
		case 0x103f:
		case 0x104e:

		case 0x1025:
		case 0x1026:
		case 0x1027:
			return true;
		}

		return false;
	}

	private static boolean isYit(char c) {
		// Codes that can precede the consonant in a converted syllable. zgCombine counts them to
		// find toneMark, and separateWord cuts before them after 0x103a.
		switch (c) {
		case 0x103b:
		case 0x107e:
		case 0x107f:
		case 0x1080:
		case 0x1081:
		case 0x1082:
		case 0x1083:
		case 0x1084:
			return true;
		}
		return false;
	}

	private static boolean isMonByee(char c) {
		// The codes 0x1028 and 0x105A–0x105D, which separateWord treats as syllable starts like
		// consonants.
		if (c == 0x1028) {
			return true;
		} else if (c >= 0x105A && c <= 0x105D)
			return true;
		return false;
	}

	private static boolean isShanByee(char c) {

		// The range 0x1075–0x1081 plus the listed codes. separateWord uses it alongside isByee.
		if (c >= 0x1075 && c <= 0x1081)
			return true;

		switch (c) {

		case 0x1022:
		case 0x1090:
		case 0x1091:
		case 0x1092:
		case 0x1093:
		case 0x1094:
		case 0x1095:
		case 0x1096:
		case 0x1097:
		case 0x1098:
		case 0x1099:
		case 0x109e:
		case 0x109f:
			return true;
		}
		return false;
	}

	private static boolean isShanByeeZg(char c) {

		// A narrower set than isShanByee (the range plus 0x1022). zg_Uni uses it to keep a 0x103a
		// that follows one of these codes.
		if (c >= 0x1075 && c <= 0x1081) {
			return true;
		}

		switch (c) {
		case 0x1022:
			return true;
		}
		return false;
	}

	private static boolean isPunc(char c) {
		// ASCII punctuation ranges, including the space 0x20, plus 0x104a and 0x104b. Digits and
		// letters fall between the ranges and return false.
		if (c >= 0x20 && c <= 0x2f)
			return true;
		if (c >= 0x3a && c <= 0x40)
			return true;
		if (c >= 0x5b && c <= 0x60)
			return true;
		if (c >= 0x7b && c <= 0x7e)
			return true;
		if (c == 0x104a || c == 0x104b)
			return true;

		return false;
	}

	private static boolean isThet(char c) {
		// The two closing marks. A consonant followed by either stays in the current syllable in
		// separateWord.
		return c == 0x103a || c == 0x1039;
	}

	private static boolean isTone(char c) {
		// These codes end a syllable in separateWord, and the mark is kept with that syllable.
		if (c == 0x1038)
			return true;

		if (c >= 0x1087 && c <= 0x108a)
			return true;
		if (c == 0x108f || c == 0xAA7B)
			return true;

		return false;
	}

	private static boolean isVowel(char c) {
		// The range 0x102B–0x1032 plus 0x1036. zg_Uni's digit pass uses it to tell a letter 0x1040
		// or 0x1047 from a digit.
		if (c >= 0x102B && c <= 0x1032)
			return true;
		if (c == 0x1036)
			return true;
		return false;
	}

	private static boolean isNum(char c) {
		// The same 0x1040–0x1049 range that convertNum maps to ASCII digits.
		if (c >= 0x1040 && c <= 0x1049)
			return true;
		return false;
	}
}
