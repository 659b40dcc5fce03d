package com.melremex.arguments;

/**
 * Handling interface for incoming arguments.
 *
 * The {@link Arguments#process} method uses this interface to trigger the
 * handling of arguments when pairs are recognized.
 */

public interface ArgumentHandler {

	/**
	 * Handle the argument referenced by the argument passed in.
	 * <p>
	 * Implementation must determine which argument is within the "special"
	 * list for proper {@link Arguments} handling.
	 *
	 * @param i The key of the argument found in the "special arguments" list.
	 */
	public boolean handleArgInList(int i, Arguments a);

	/**
	 * This method handles a "normal" (i.e. -PARAM) argument.
	 * <p>
	 * This input is not in the list of recognized arguments.
	 *
	 * @param arg An abstract Argument object.
	 */
	public void handleNormalArg(Argument arg, Arguments a);

	/**
	 * This method handles an "special" argument.
	 * <p>
	 * An argument which does not start with <i>-</i> is considered to be a
	 * "special" argument.
	 *
	 * @param arg An abstract Argument object.
	 */
	public void handleSpecialArg(Argument arg, Arguments a);
}
