// Stand-in for LBJ2's WordSplitter (LBJ2 is not served by Maven Central): splits each sentence
// into words, punctuation as words of their own; a version such as 12.0.0.44 stays one word.
package LBJ2.nlp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordSplitter {

	private static final Pattern WORD = Pattern.compile("[\\w.-]*\\w|\\S");
	private final SentenceSplitter sentences;

	public WordSplitter(SentenceSplitter sentences) {
		this.sentences = sentences;
	}

	public String[] next() {
		String sentence = sentences.next();
		if (sentence == null)
			return null;
		List<String> words = new ArrayList<>();
		Matcher m = WORD.matcher(sentence);
		while (m.find())
			words.add(m.group());
		return words.toArray(new String[0]);
	}
}
