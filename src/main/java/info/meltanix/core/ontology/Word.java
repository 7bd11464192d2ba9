/*
 * Wraps text so that asNumber can read its text field.
 */
package info.meltanix.core.ontology;

public class Word {
	public final String text;

	public Word(String text) {
		this.text = text;
	}
}
