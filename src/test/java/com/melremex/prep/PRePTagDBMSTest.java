/*
 * Tests the DBMS tag against an in-memory table of three items: a select compiles the row tag once
 * per row, with an optional row limit; failures are recorded; and the UPDATE form compiles the ok
 * or err tag.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PRePTagDBMSTest {
	private PRePMain prepMain;

	@Before
	public void setUp() throws Exception {
		prepMain = new PRePMain();
		// Dropping the schema first means each setUp starts from the same three rows in the
		// database named dbms.
		Templates.database(prepMain, "dbms",
				"DROP SCHEMA PUBLIC CASCADE",
				"CREATE TABLE ITEM (NAME VARCHAR(20), PRICE DOUBLE, QTY INT)",
				"INSERT INTO ITEM VALUES ('Coffee', 4.5, 10), ('Milk', 1.25, 0), ('Tea', 12.5, 3)");
		// The row tag prints the price with two decimals, so 4.5 shows as 4.50.
		prepMain.putField("row", "{NAME}={PRICE::%.2f}x{QTY};");
		prepMain.putField("ok", "updated {N}");
		prepMain.putField("err", "none");
	}

	@Test
	public void selectCompilesTheRowTagForEachRow() {
		assertEquals("Coffee=4.50x10;Milk=1.25x0;Tea=12.50x3;",
				Templates.compile(prepMain, "{DBMS::select NAME, PRICE, QTY from ITEM order by NAME::row}"));
		// The fourth argument, 2, stops after the first two rows in name order.
		assertEquals("Coffee=4.50x10;Milk=1.25x0;",
				Templates.compile(prepMain, "{DBMS::select * from ITEM order by NAME::row::2}"));
		assertTrue(prepMain.getSession().getExceptionList().isEmpty());
	}

	@Test
	public void selectErrorsAreRecorded() {
		assertEquals("", Templates.compile(prepMain, "{DBMS::select * from ITEM::nothing}"));
		assertEquals("", Templates.compile(prepMain, "{DBMS::select * from NOTHING::row}"));
		// The two failing compiles together leave three recorded exceptions.
		assertEquals(3, prepMain.getSession().getExceptionList().size());
	}

	@Test
	public void updateCompilesOkOrErrorTag() {
		// Coffee and Tea have QTY above 0, so two rows change, N is 2 and the ok tag prints it; no
		// row is named Rum, so the err tag prints none.
		assertEquals("updated 2",
				Templates.compile(prepMain, "{DBMS::UPDATE::update ITEM set QTY = 0 where QTY > 0::ok::err::N}"));
		assertEquals("none",
				Templates.compile(prepMain, "{DBMS::UPDATE::update ITEM set QTY = 1 where NAME = 'Rum'::ok::err::N}"));
	}
}
