// Stand-in for LBJ2's Token (LBJ2 is not served by Maven Central): one word of a sentence,
// linked to its neighbours; the chunker fills in its part of speech and chunk label.
package LBJ2.nlp.seg;

public class Token {

	public final String form;
	public Token previous;
	public Token next;
	public String partOfSpeech;
	public String label;

	public Token(String form) {
		this.form = form;
	}

	@Override
	public String toString() {
		return label + " (" + partOfSpeech + " " + form + ")";
	}
}
