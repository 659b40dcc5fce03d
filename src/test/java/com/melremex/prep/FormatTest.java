/*
 * Checks Format through whole template compiles: the default output for each value type, width and
 * precision including the added %i and %d on a double, and a pattern that does not fit its value,
 * which is recorded in the session and prints nothing.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import org.junit.Test;

public class FormatTest {

	/**
	 * Builds fields holding an int, a double, a float and a String, so each print overload of
	 * Format is reached.
	 */
	private PRePMain cells() {
		PRePMain prepMain = new PRePMain();
		PRePTagObject qty = new PRePTagObject("QTY");
		qty.setValue(3);
		PRePTagObject price = new PRePTagObject("PRICE");
		price.setValue(12.5);
		PRePTagObject weight = new PRePTagObject("WEIGHT");
		weight.setValue(0.5f);
		PRePTagObject name = new PRePTagObject("NAME");
		name.setValue("Tea");
		prepMain.putField(qty);
		prepMain.putField(price);
		prepMain.putField(weight);
		prepMain.putField(name);
		return prepMain;
	}

	@Test
	public void defaultPatternsOfTheValueTypes() {
		// The double prints as Java writes it (12.5), while the float prints with %f's six
		// decimals (0.500000).
		assertEquals("3|12.5|0.500000|Tea",
				Templates.compile(cells(), "{QTY::-}|{PRICE::-}|{WEIGHT::-}|{NAME::-}"));
	}

	@Test
	public void widthAndPrecision() {
		// %05i becomes %05d on 3, giving 00003; %-6d on 12.5 becomes %-6s on "12.5", padded on the
		// right to six characters.
		assertEquals("[00003][  12.50][12.5  ][  Tea]",
				Templates.compile(cells(), "[{QTY::%05i}][{PRICE::%7.2f}][{PRICE::%-6d}][{NAME::%5s}]"));
	}

	@Test
	public void patternThatDoesNotFitIsReported() {
		PRePMain prepMain = cells();
		// %d on a String throws IllegalFormatConversionException; it goes to the handler, so only
		// the brackets are printed and one exception is recorded.
		assertEquals("<>", Templates.compile(prepMain, "<{NAME::%d}>"));
		ExceptionList el = prepMain.getSession().getExceptionList();
		assertEquals(1, el.size());
		assertTrue(el.get(0).toString(), ((PRePException) el.get(0)).outException().contains("IllegalFormatConversionException"));
	}
}
