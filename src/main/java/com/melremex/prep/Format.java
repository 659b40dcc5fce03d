package com.melremex.prep;

import java.io.PrintWriter;
import java.util.IllegalFormatException;
import java.util.regex.Pattern;

/**
 * printf-like output of a single value. A pattern is read as java.util.Formatter reads it, plus
 * "%i", which prints an integer, and "%d" on a floating value, which prints the number as Java
 * writes it (12.5). A pattern that doesn't fit the value goes to the ExceptionHandler and prints
 * nothing.
 */
public class Format {
	/**
	 * "%" with the flags, width and precision of a conversion, without the conversion letter
	 */
	protected static final String SPEC = "(%[-#+ 0,(]*\\d*(?:\\.\\d+)?)";

	protected static final Pattern INTEGER = Pattern.compile(SPEC + "i");

	protected static final Pattern DECIMAL = Pattern.compile(SPEC + "d");

	public static void print(PrintWriter out, String sFormat, int value, ExceptionHandler expEx) {
		printObject(out, INTEGER.matcher(sFormat).replaceAll("$1d"), new Integer(value), expEx);
	}

	public static void print(PrintWriter out, String sFormat, double value, ExceptionHandler expEx) {
		String sDecimal = DECIMAL.matcher(sFormat).replaceAll("$1s");
		if (!sDecimal.equals(sFormat))
			printObject(out, sDecimal, String.valueOf(value), expEx);
		else
			printObject(out, sFormat, new Double(value), expEx);
	}

	public static void print(PrintWriter out, String sFormat, String value, ExceptionHandler expEx) {
		printObject(out, sFormat, value, expEx);
	}

	public static void print(PrintWriter out, String sFormat, char value, ExceptionHandler expEx) {
		printObject(out, sFormat, new Character(value), expEx);
	}

	protected static void printObject(PrintWriter out, String sFormat, Object value, ExceptionHandler expEx) {
		try {
			out.print(String.format(sFormat, value));
		} catch (IllegalFormatException e) {
			expEx.handleException(e);
		}
	}
}
