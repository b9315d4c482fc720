/*
 * Pairs a category label with a name string, as loaded from one gazetteer CSV row.
 */
package MelveBex;

public class GazetteObject {
	String type;
	String value;

	public GazetteObject(String type, String value) {
		super();
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		return type + " -> " + value;
	}
}
