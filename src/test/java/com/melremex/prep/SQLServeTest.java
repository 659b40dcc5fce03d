/*
 * Calls the static SQLServe methods against an in-memory HSQLDB database that has a table, a table
 * function and three procedures with OUT parameters. The Store and update calls report errors to a
 * handler that collects them in errors, while the callable statement calls record theirs in the
 * session's exception list.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class SQLServeTest {
	private PRePMain prepMain;
	private Session session;
	private Vector errors = new Vector();
	/**
	 * The handler only collects exceptions, so tests can count them.
	 */
	private ExceptionHandler handler = e -> errors.add(e);

	@Before
	public void setUp() throws Exception {
		prepMain = new PRePMain();
		session = prepMain.getSession();
		Templates.database(prepMain, "sqlserve",
				"DROP SCHEMA PUBLIC CASCADE",
				"CREATE TABLE ITEM (NAME VARCHAR(20), PRICE DOUBLE, QTY INT)",
				"INSERT INTO ITEM VALUES ('Coffee', 4.5, 10), ('Milk', 1.25, 0), ('Tea', 12.5, 3)",
				"CREATE FUNCTION SpItems() RETURNS TABLE(NAME VARCHAR(20)) READS SQL DATA "
						+ "RETURN TABLE(SELECT NAME FROM ITEM WHERE QTY > 0 ORDER BY NAME)",
				"CREATE PROCEDURE SpGetDelta(OUT a FLOAT, OUT b FLOAT, OUT c FLOAT, OUT d FLOAT, OUT e FLOAT, "
						+ "OUT f FLOAT, IN comp INT, IN customer INT) BEGIN ATOMIC SET a = comp; SET b = comp / 2.0; "
						+ "SET c = customer; SET d = -customer; SET e = comp + customer; SET f = 0.25; END",
				"CREATE PROCEDURE SpGetPriceDetails(OUT a FLOAT, OUT b FLOAT, OUT c FLOAT, IN owner INT, "
						+ "IN comp INT, IN stamp INT) BEGIN ATOMIC SET a = owner; SET b = comp * 1.5; SET c = stamp; END",
				"CREATE PROCEDURE SpGetPrice(OUT p FLOAT, IN comp INT, IN stamp INT) READS SQL DATA BEGIN ATOMIC "
						+ "SELECT PRICE + stamp INTO p FROM ITEM WHERE QTY = comp; END");
	}

	@Test
	public void execStmtStoreStopsAtTheLimit() {
		// Without a limit all three rows are read; with a limit of 2 only Coffee and Milk are
		// kept, and moveTo(1) selects the second row, Milk.
		assertEquals(3, SQLServe.execStmtStore("select * from ITEM", session, handler).values());
		Store store = SQLServe.execStmtStore("select NAME from ITEM order by NAME", 2, session, handler);
		assertEquals(2, store.values());
		store.moveTo(1);
		assertEquals("Milk", store.getValue("NAME").getValue());
		// An unknown table gives null and one handled error.
		assertNull(SQLServe.execStmtStore("select * from NOTHING", session, handler));
		assertEquals(1, errors.size());
	}

	@Test
	public void execSpStoreReadsTheResultOfAProcedure() {
		Store store = SQLServe.execSpStore("call SpItems()", session, handler);
		assertEquals(2, store.values());
		assertEquals("Coffee", store.getValue(0).getValue());
		// An update gives no result set, so execSpStore returns null, and no error is reported.
		assertNull(SQLServe.execSpStore("update ITEM set QTY = 1 where QTY = 0", session, handler));
		assertTrue(errors.isEmpty());
	}

	@Test
	public void execUpdateCountsRows() {
		// Two rows have QTY above 0, so the count is 2; the failing update returns 0 and reports
		// one error.
		assertEquals(2, SQLServe.execUpdate("update ITEM set QTY = QTY + 1 where QTY > 0", session, handler));
		assertEquals(0, SQLServe.execUpdate("update NOTHING set X = 1", session, handler));
		assertEquals(1, errors.size());
	}

	@Test
	public void callableStatementsReturnTheirOutputs() {
		// With comp "4" and customer "7" the procedure sets 4, 4/2.0 = 2, 7, -7, 4+7 = 11 and
		// 0.25.
		assertArrayEquals(new float[] { 4, 2, 7, -7, 11, 0.25f },
				SQLServe.executeDeltaCallableStmt("4", "7", "{call SpGetDelta(?,?,?,?,?,?,?,?)}", session), 0);
		// owner 1, comp 2 * 1.5 = 3, and the stamp comes back unchanged.
		assertArrayEquals(new float[] { 1, 3, 20261217 },
				SQLServe.executeDetailPriceCallableStmt("1", "2", "20261217", "{call SpGetPriceDetails(?,?,?,?,?,?)}", session), 0);
		// comp 3 matches Tea, whose QTY is 3, and 12.5 + 1 = 13.5.
		assertEquals(13.5f, SQLServe.executePriceCallableStmt("3", "1", "{call SpGetPrice(?,?,?)}", session), 0);
		assertTrue(session.getExceptionList().isEmpty());
		// "x" is not a number, so all six outputs stay 0 and one exception is recorded in the
		// session.
		assertArrayEquals(new float[6],
				SQLServe.executeDeltaCallableStmt("x", "7", "{call SpGetDelta(?,?,?,?,?,?,?,?)}", session), 0);
		assertEquals(1, session.getExceptionList().size());
	}
}
