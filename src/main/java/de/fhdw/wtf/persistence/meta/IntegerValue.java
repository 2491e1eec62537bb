package de.fhdw.wtf.persistence.meta;

/**
 * The stored form of an Int field.
 */
public class IntegerValue {

	/**
	 * No equals is defined, so two values compare by identity.
	 */
	private final long value;

	public IntegerValue(final long value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
