/*
 * Holds one extracted finding: a category label and the matched text it applies to.
 */
package MelveBex;

public class ResultObject {

	String type;
	String value;

	public ResultObject(String type, String value) {
		super();
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return type + " -> " + value;
	}
}
