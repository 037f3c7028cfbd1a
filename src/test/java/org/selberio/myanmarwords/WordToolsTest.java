/*
 * Tests for the Myanmar word tools: the sorter's main method, the two sort implementations, file
 * and stream search, and number conversion. The sorter tests write a UTF-8 word list to a fixed
 * input path, run main, and read back the file it writes. Search tests build words with the two
 * helpers at the end. All three fixed files are removed after every test, so no test sees
 * another's output.
 */
package org.selberio.myanmarwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The word list sorter, the word search and the number conversion. */
public class WordToolsTest {

	private static final File WORDS = new File("D:\\Workshop\\DataFiles\\MyanmarWords.txt");
	private static final File SORTED = new File("D:\\Workshop\\DataFiles\\WordList_Sorted.txt");
	private static final File SERIALIZED = new File("D:\\Workshop\\DataFiles\\MyanmarWords.dat");

	/**
	 * Runs even when a test fails; deleting a file that was never created just returns false.
	 */
	@After
	public void removeFiles() {
		WORDS.delete();
		SORTED.delete();
		SERIALIZED.delete();
	}

	@Test
	public void sorterReadsMarksSortsAndDropsRepeats() throws IOException {
		// The two copies of the same word check that repeats are dropped, and the entries with
		// text after "@" must come out whole.
		Files.write(WORDS.toPath(), Arrays.asList("\u1001", "\u1000\u102C\u1038@(car)", "\u1000@-", "\u1000\u102C",
				"\u1000\u102C"), StandardCharsets.UTF_8);
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0])); // main closes its standard input
		try {
			Converter.main(new String[0]);
		} finally {
			// Restored in finally so a failing main cannot leave later tests reading the empty
			// stream.
			System.setIn(stdin);
		}
		assertEquals(Arrays.asList("\u1000@-", "\u1000\u102C", "\u1000\u102C\u1038@(car)", "\u1001"),
				Files.readAllLines(SORTED.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void sorterWritesUtf8WhateverTheDefaultCharset() throws Exception {
		Files.write(WORDS.toPath(), Arrays.asList("\u1001", "\u1000"), StandardCharsets.UTF_8);
		// Going through a URI decodes escaped characters, such as spaces, in the class directory
		// path.
		String classes = new File(Converter.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// A US-ASCII default charset in the child JVM checks that the file is still written as
		// UTF-8. Console output is discarded so a full pipe cannot stall the child.
		Process sorter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dfile.encoding=US-ASCII", "-cp", classes, Converter.class.getName())
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Closing the pipe gives main an immediate end of input, as the empty stream does in the
		// first test.
		sorter.getOutputStream().close();
		assertEquals(0, sorter.waitFor());
		assertEquals(Arrays.asList("\u1000", "\u1001"), Files.readAllLines(SORTED.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void sortFollowsMyanmarOrder() {
		// consonant, then medial, then final, then vowel, then tone
		List<String> expected = Arrays.asList("\u1000", "\u1000\u1001", "\u1000\u102C", "\u1000\u102C\u1038", "\u1000\u102D",
				"\u1000\u102D\u102F", "\u1000\u1000\u103A", "\u1000\u103B", "\u1001");
		List<String> shuffled = Arrays.asList("\u1000\u1001", "\u1000\u1000\u103A", "\u1001", "\u1000\u102D\u102F", "\u1000\u102C",
				"\u1000\u103B", "\u1000", "\u1000\u102C\u1038", "\u1000\u102D");
		// Both sort implementations must produce the same expected list.
		assertEquals(expected, names(Converter.sort(words(shuffled))));
		assertEquals(expected, names(MMWord.sort(words(shuffled))));
	}

	@Test
	public void searchListsWordsStartingWithTheQueryFirst() {
		Converter.writeFile(words(Arrays.asList("\u1000\u102C\u1038\u1002\u102D\u1010\u103A", "\u1001",
				"\u1019\u1031\u102C\u103A\u1010\u1031\u102C\u103A\u1000\u102C\u1038", "\u1000\u102C\u1038")));
		// Words starting with the query come first, in the order they were written, then "@@@",
		// then words containing it later on.
		assertEquals(Arrays.asList("\u1000\u102C\u1038\u1002\u102D\u1010\u103A", "\u1000\u102C\u1038", "@@@",
				"\u1019\u1031\u102C\u103A\u1010\u1031\u102C\u103A\u1000\u102C\u1038"), names(Converter.search("\u1000\u102C\u1038")));
		// A query with no match is expected to give null, not an empty list.
		assertNull(Converter.search("\u1002"));
	}

	@Test
	public void streamSearchSeparatesStartingAndContainingWords() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		for (MMWord word : words(Arrays.asList("\u1019\u1031\u102C\u103A\u1010\u1031\u102C\u103A\u1000\u102C\u1038",
				"\u1000\u102C\u1038", "\u1001")))
			out.writeObject(word);
		// Closing flushes the object stream so every word reaches the byte buffer.
		out.close();
		assertEquals(Arrays.asList("\u1000\u102C\u1038", "---", "\u1019\u1031\u102C\u103A\u1010\u1031\u102C\u103A\u1000\u102C\u1038"),
				names(MMWord.search(new ByteArrayInputStream(bytes.toByteArray()), "\u1000\u102C\u1038")));
	}

	@Test
	public void numbersConvertBothWays() {
		assertEquals("\u1042\u1040\u1042\u1046", Converter.convertNum(2026));
		// Myanmar digits become ASCII digits, and "+", "#" and the ASCII "1" pass through
		// unchanged.
		assertEquals("+95#1", Converter.convertNum("+\u1049\u1045#1"));
		// A letter in the input makes the whole result null.
		assertNull(Converter.convertNum("12a"));
	}

	/**
	 * Each word gets an empty second constructor argument.
	 */
	private static List<MMWord> words(List<String> names) {
		List<MMWord> words = new ArrayList<MMWord>();
		for (String name : names)
			words.add(new MMWord(name, ""));
		return words;
	}

	/**
	 * Keeps list order, so assertions compare order as well as content.
	 */
	private static List<String> names(List<MMWord> words) {
		List<String> names = new ArrayList<String>();
		for (MMWord word : words)
			names.add(word.name);
		return names;
	}
}
