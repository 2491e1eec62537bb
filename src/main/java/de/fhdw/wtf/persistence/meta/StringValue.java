package de.fhdw.wtf.persistence.meta;

/**
 * The stored form of a Str field.
 */
public class StringValue {

	/**
	 * No equals is defined, so two values compare by identity.
	 */
	private final String value;

	public StringValue(final String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
