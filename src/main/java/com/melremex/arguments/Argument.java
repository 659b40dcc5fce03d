package com.melremex.arguments;

/**
 * Abstraction class for command line arguments.
 * <p>
 * Handles arguments on behalf of the {@link Arguments} Class.
 */

public class Argument {
	/**
	 * The actual command line argument .
	 */
	protected String strArg;
    /**
     * The separator for name / value pair (default = "="));
     */
     protected String strSeparator;

    /**
	 * Default constructor initializes the data.
	 *
     * @param  str The command line argument
	 */
	public Argument(String str) {
		strArg = str;
		strSeparator = "=";
	}
	/**
	 * Get the name of the attribute.
	 *
	 * @return The "name" part of the name=value pair
	 */
	public String getName() {
		// Pairs are tested first, so "-a=1" keeps its dash and gives the name "-a". Only a plain
		// minus argument drops the dash.
		if (isNameValuePair()) {
			return strArg.substring(0, strArg.indexOf(strSeparator));
		} else if( isMinusArg() ) {
			return( strArg.substring(1) );
		} else {
			return strArg;
		}
	}
	/**
	 * Get the value of the attribute.
	 *
	 * @return The "value" of the name=value pair; an empty string if no pair
	 */
	public String getValue() {
		if (isNameValuePair()) {
			// The value starts after the first separator, so "a=b=c" gives "b=c" and "a=" gives an
			// empty string.
			return strArg.substring(strArg.indexOf(strSeparator) + strSeparator.length());
		} else {
			return "";
		}
	}

	/**
	 * Determine if this argument is a minus (-) argument.
	 *
	 * @return True if this argument starts with "-"
	 */
	public boolean isMinusArg() {
		return strArg.startsWith("-");
	}

	/**
	 * Determine if this argument is a name=value pair.
	 *
	 * @return True if this argument contains "="
	 */
	public boolean isNameValuePair() {
		return strArg.indexOf(strSeparator) != -1;
	}
}
