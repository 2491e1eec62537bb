package de.fhdw.wtf.context.model;

import de.fhdw.wtf.persistence.meta.StringValue;

/**
 * A text value of a model field; stored as its StringValue.
 */
public class Str {

	/**
	 * Package-private so the aspect can store it; findByName compares its text.
	 */
	final StringValue value;

	public Str(final StringValue value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
