// Stand-in for LBJ2's SentenceSplitter (LBJ2 is not served by Maven Central): reads a file
// and hands out its sentences one at a time.
package LBJ2.nlp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SentenceSplitter {

	private final String[] sentences;
	private int index = 0;

	public SentenceSplitter(String filename) {
		try {
			String text = String.join(" ", Files.readAllLines(Paths.get(filename))).trim();
			sentences = text.isEmpty() ? new String[0] : text.split("(?<=[.!?])\\s+");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String next() {
		return index < sentences.length ? sentences[index++] : null;
	}
}
