package de.fhdw.wtf.context.model;

import de.fhdw.wtf.persistence.meta.IntegerValue;

/**
 * A number value of a model field; stored as its IntegerValue.
 */
public class Int {

	/**
	 * Package-private so the aspect can store it.
	 */
	final IntegerValue value;

	public Int(final IntegerValue value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
