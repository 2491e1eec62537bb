/*
 * Immutable pair of a field key and its stored value, read through getSecond.
 */
package de.fhdw.wtf.persistence.utils;

public class Tuple<A, B> {

	private final A first;

	private final B second;

	public Tuple(final A first, final B second) {
		this.first = first;
		this.second = second;
	}

	public B getSecond() {
		return this.second;
	}
}
