/*
 * These tests drive Tagger's main on a description written to a file named text in the working
 * directory, capture what it prints, and check its "Softwares: " and "versions: " lines. Other
 * tests call the gazette lookup and chunk directly. Tagger keeps NPsets, VPindexes and passage in
 * static fields, so each test starts by clearing them and ends by deleting the text file.
 */
package MelveBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaggerTest {

	/**
	 * Gives each test a fresh folder that JUnit deletes afterwards; only the chunking test writes
	 * into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Tagger's static collections outlive each test, so without this reset one test's noun phrases
	 * and verb offsets would leak into the next.
	 */
	@Before
	public void resetStatics() {
		Tagger.NPsets.clear();
		Tagger.VPindexes.clear();
		Tagger.passage = "";
	}

	/**
	 * Deleting the file after each test keeps a failed test's description from being read by a
	 * later one.
	 */
	@After
	public void removeText() throws IOException {
		Files.deleteIfExists(Paths.get("text"));
	}

	/**
	 * Prints are captured by swapping System.out for an in-memory stream. The finally block
	 * restores it even if main throws, so later tests still print to the console.
	 */
	private static String runMain(String description) throws Exception {
		Files.write(Paths.get("text"), description.getBytes());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Tagger.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Splits on any line break (\R) and returns the first line starting with label. A missing line
	 * fails with the whole output, so the message shows what main did print.
	 */
	private static String line(String printed, String label) {
		for (String line : printed.split("\\R"))
			if (line.startsWith(label))
				return line;
		throw new AssertionError("no " + label + " line in: " + printed);
	}

	@Test
	public void gazetteSoftwareAndVersionsArePrinted() throws Exception {
		String printed = runMain("Buffer overflow in Adobe Flash Player before 12.0.0.44 and 11.2.202.336 "
				+ "on Microsoft Windows (bug 4711) allows remote attackers to execute arbitrary code.");

		String softwares = line(printed, "Softwares: ");
		assertTrue(softwares, softwares.contains("Adobe Flash Player"));
		assertTrue(softwares, softwares.contains("Microsoft Windows"));
		// one per value, in order; the number inside brackets is no version
		assertEquals("versions: 12.0.0.44 and 11.2.202.336", line(printed, "versions: "));
	}

	@Test
	public void mentionWithNoVerbPhraseAfterItIsPrinted() throws Exception {
		String printed = runMain("Remote attackers can execute arbitrary code via a crafted file in Mozilla Firefox "
				+ "before 38.0.");

		assertTrue(line(printed, "Softwares: ").contains("Mozilla Firefox"));
		assertEquals("versions: 38.0", line(printed, "versions: "));
	}

	@Test
	public void eachLineOfTheDescriptionIsExtractedOnItsOwn() throws Exception {
		String printed = runMain("Buffer overflow in Adobe Flash Player before 12.0.0.44 allows remote attackers to "
				+ "execute code.\nSQL injection in Foobar Portal 3.2 allows remote attackers to execute SQL commands.");

		String softwares = line(printed, "Softwares: ");
		// With two lines, the software from the second line is expected last, after " and ".
		assertTrue(softwares, softwares.contains("Adobe Flash Player") && softwares.endsWith(" and Portal"));
		assertEquals("versions: 12.0.0.44 and 3.2", line(printed, "versions: "));
	}

	@Test
	public void gazetteSoftwareFollowedByItsVersionIsLookedUp() throws Exception {
		String printed = runMain("Buffer overflow in Firefox 38.0 and Thunderbird 31.0 allows remote attackers "
				+ "to execute arbitrary code.");

		assertEquals("Softwares: Firefox and Thunderbird", line(printed, "Softwares: "));
	}

	@Test
	public void softwareOutsideTheGazetteComesFromTheRegularExpression() throws Exception {
		String printed = runMain("SQL injection in Foobar Portal 3.2 allows remote attackers to execute "
				+ "arbitrary SQL commands via the id parameter.");

		// "Foobar Portal" is not in the gazette (asserted null below), yet main is expected to
		// print Portal with version 3.2.
		assertEquals("Softwares: Portal", line(printed, "Softwares: "));
		assertEquals("versions: 3.2", line(printed, "versions: "));
	}

	@Test
	public void emptyTextPrintsBothLinesEmpty() throws Exception {
		String printed = runMain("");

		// Empty text still prints both labels, with nothing after either one.
		assertEquals("Softwares: ", line(printed, "Softwares: "));
		assertEquals("versions: ", line(printed, "versions: "));
	}

	@Test
	public void gazetteEntryIsFoundWhenItsValueContainsTheText() {
		Tagger tagger = new Tagger();
		tagger.createGazette();

		// A lookup by part of a value, "Flash Player", is expected to return the entry whose value
		// is "Adobe Flash Player".
		GazetteObject go = tagger.isEntryInGazette("Flash Player");
		assertEquals("Adobe Flash Player", go.value);
		assertEquals("Software", go.type);
		assertNull(tagger.isEntryInGazette("Foobar Portal"));
	}

	@Test
	public void chunkingCollectsNounPhrasesAndVerbOffsets() throws IOException {
		String description = "Buffer overflow in Adobe Flash Player allows remote attackers to execute code.";
		File file = folder.newFile("description");
		Files.write(file.toPath(), description.getBytes());
		// chunk reads sentences from the file, while VPindexes is checked against offsets in
		// passage, so both must hold the same text.
		Tagger.passage = description;

		Tagger.chunk(file.getPath());

		assertTrue(Tagger.NPsets.toString(),
				Tagger.NPsets.stream().anyMatch(np -> np.contains("Adobe Flash Player")));
		assertTrue(Tagger.VPindexes.toString(), Tagger.VPindexes.contains(description.indexOf("allows")));
	}
}
