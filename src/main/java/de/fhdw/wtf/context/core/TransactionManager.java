package de.fhdw.wtf.context.core;

/**
 * Hands out the one context of the program.
 */
public final class TransactionManager {

	/**
	 * One context for the whole process; tests share it with each other too.
	 */
	private static final TransactionContext CONTEXT = new TransactionContext();

	private TransactionManager() {
	}

	public static TransactionContext getContext() {
		return CONTEXT;
	}
}
