// Stand-in for LBJ2's PlainToTokenParser (LBJ2 is not served by Maven Central): hands out the
// words as Tokens, each sentence's tokens linked to each other before its first is handed out.
package LBJ2.nlp.seg;

import LBJ2.nlp.WordSplitter;

public class PlainToTokenParser {

	private final WordSplitter words;
	private Token current;

	public PlainToTokenParser(WordSplitter words) {
		this.words = words;
	}

	public Object next() {
		if (current != null)
			current = current.next;
		while (current == null) {
			String[] sentence = words.next();
			if (sentence == null)
				return null;
			Token previous = null;
			for (String form : sentence) {
				Token token = new Token(form);
				token.previous = previous;
				if (previous == null)
					current = token;
				else
					previous.next = token;
				previous = token;
			}
		}
		return current;
	}
}
