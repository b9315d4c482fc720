/*
 * Holds one word of a tagged trigram together with its part-of-speech tag.
 */
package MelveBex;

public class NGramToken {

	String value;
	String posTag;

	public NGramToken(String value, String posTag) {
		super();
		this.value = value;
		this.posTag = posTag;
	}

	@Override
	public String toString() {
		return value + "-" + posTag;
	}

}
