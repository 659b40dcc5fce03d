/*
 * Static JDBC helpers that run SQL through a ConnectionPool kept in the session under
 * "ConnectionPool". Each execute method borrows a connection, runs its SQL and hands the
 * connection back with _cp.close(db) after the try, including after a caught SQL failure. The
 * query methods copy column labels and types into a Store, then every cell, row by row, as a
 * PRePTagObject. The callable-statement methods register FLOAT out parameters first and bind
 * integer inputs, parsed from strings, after them. They consume every result through
 * loopThroughResultSet and only then read the out parameters.
 */
package com.melremex.prep;

import com.melremex.global.dbms.ConnectionPool;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class SQLServe {
	public static final String SESSION_NAME = "SQLServe";

	public SQLServe() {
	};

	/**
	 * Returns null if execution fails or gives no result set; errors go to _expEx. An update count
	 * before the result set is skipped.
	 */
	public static Store execSpStore(String sSP, Session _session, ExceptionHandler _expEx) {
		// There is no null check here, unlike in execStmtStore, so a session without a pool throws
		// NullPointerException on the next line.
		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		Connection db = _cp.getConnection();
		Store ret = null;
		try (Statement stmt = db.createStatement()) {
			boolean results;
			results = stmt.execute(sSP);
			int rowsAffected = -1;
			if (!results)
				rowsAffected = stmt.getUpdateCount();
			// When the first result is an update count, getMoreResults advances to the next
			// result, and rows are read only if that is a result set. For example, a batch that
			// inserts and then selects returns the selected rows.
			if ((results) || (rowsAffected != -1 && stmt.getMoreResults())) {
				ResultSet rs = stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cnt = rsmd.getColumnCount();
				ret = new Store(cnt);
				for (int curCol = 1; curCol <= cnt; curCol++) { // copy the names
					ret.addName(rsmd.getColumnLabel(curCol), rsmd.getColumnType(curCol));
				}
				while (rs.next()) {
					for (int curCol = 1; curCol <= cnt; curCol++) {
						PRePTagObject p = new PRePTagObject("dummy");
						// setValue stores a SQL NULL cell as the string "null".
						p.setValue(rs.getObject(curCol));
						ret.addValue(p);
					}
				}
				rs.close(); // kill resultset
			} // endif
			stmt.close(); // kill statement
		} catch (SQLException e) {
			_expEx.handleException(e);
		}
		_cp.close(db);
		return ret;
	}

	public static Store execStmtStore(String sQry, Session _session, ExceptionHandler _expEx) {
		// A limit of 0 reads all rows.
		return execStmtStore(sQry, 0, _session, _expEx);
	}

	public static Store execStmtStore(String sQry, int limit, Session _session, ExceptionHandler _expEx) {
		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		if (_cp == null) {
			System.err
					.println("no database connection defined. Please use the DB tag or enter PReP for a help text");
			System.exit(1);
		}
		Connection db = _cp.getConnection();
		Store ret = null;
		try (Statement stmt = db.createStatement()) {
			ResultSet rs = stmt.executeQuery(sQry);
			ResultSetMetaData rsmd = rs.getMetaData();
			int cnt = rsmd.getColumnCount();
			ret = new Store(cnt);
			for (int curCol = 1; curCol <= cnt; curCol++) { // copy the names
				ret.addName(rsmd.getColumnLabel(curCol), rsmd.getColumnType(curCol));
			}
			// Trace: limit 3 becomes 2 here, 1 after the first row and 0 after the second, and the
			// loop breaks after the third row, so exactly 3 rows are kept. A limit of 0 or less
			// goes below zero, hits neither branch, and all rows are read.
			limit--;
			while (rs.next()) { // go through all rows
				for (int curCol = 1; curCol <= cnt; curCol++) {
					PRePTagObject p = new PRePTagObject("dummy");
					p.setValue(rs.getObject(curCol));
					ret.addValue(p);
				} // for
				if (limit > 0)
					limit--;
				else if (limit == 0)
					break;
			} // while
			rs.close(); // kill resultset
			stmt.close(); // kill statement
		} catch (Exception e) {
			_expEx.handleException(e);
		}// try
		_cp.close(db);
		return ret;
	} // execStmtStore

	public static int execUpdate(String sQry, Session _session, ExceptionHandler _expEx) {
		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		Connection db = _cp.getConnection();
		int ret = 0;
		try (Statement stmt = db.createStatement()) {
			// Returns the affected row count, or 0 when the update fails.
			ret = stmt.executeUpdate(sQry);
			stmt.close();
		} catch (SQLException e) {
			_expEx.handleException(e);
		}
		_cp.close(db);
		return ret;
	}

	/**
	 * Expects a call with six out parameters followed by two integer inputs at positions 7 and 8,
	 * and returns the six out values in that order. On any failure, including a non-numeric compId
	 * or customerId, the exception is added to the session's list, and values not yet read stay 0.
	 */
	public static float[] executeDeltaCallableStmt(String compId, String customerId, String callableStatementCommand,
			Session _session) {

		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		Connection db = _cp.getConnection();

		CallableStatement cstmt = null;
		float compid = 0;
		float personal = 0;
		float enterprise = 0;
		float enterpriseabs = 0;
		float customerid = 0;
		float customerabs = 0;

		try {

			cstmt = getCallableStatement(callableStatementCommand, db);
			cstmt.registerOutParameter(1, Types.FLOAT); // 1
			cstmt.registerOutParameter(2, Types.FLOAT); // 2
			cstmt.registerOutParameter(3, Types.FLOAT); // 3
			cstmt.registerOutParameter(4, Types.FLOAT); // 4
			cstmt.registerOutParameter(5, Types.FLOAT); // 5
			cstmt.registerOutParameter(6, Types.FLOAT); // 6

			cstmt.setInt(7, new Integer(compId).intValue());
			cstmt.setInt(8, new Integer(customerId).intValue());

			DatabaseMetaData metaDataSet = db.getMetaData();
			// The metadata result set is drained and closed here; loopThroughResultSet reads the
			// results of the statement itself.
			ResultSet procedureColumn = metaDataSet.getProcedureColumns(null, null, "SpGetDelta", null);
			while (procedureColumn.next()) {
			}
			procedureColumn.close();

			// execute's result says whether the first result is a result set. Every result is
			// consumed before the out parameters are read, as JDBC advises for portable access to
			// them.
			cstmt = loopThroughResultSet(cstmt, cstmt.execute(), procedureColumn);

			compid = cstmt.getFloat(1);
			personal = cstmt.getFloat(2);
			enterprise = cstmt.getFloat(3);
			enterpriseabs = cstmt.getFloat(4);
			customerid = cstmt.getFloat(5);
			customerabs = cstmt.getFloat(6);

			cstmt.close();

		} catch (Exception ex) {
			_session.getExceptionList().addElement(
					new PRePException(null, "'SQLException: '" + ex));
			close(cstmt);
		}
		// cleanup
		_cp.close(db);

		float[] returnValues = { compid, personal, enterprise, enterpriseabs, customerid, customerabs };
		return returnValues;
	}

	/**
	 * Uses the same pattern with three out parameters and inputs at positions 4 to 6; datetime
	 * must be an integer string. The out values are read as double and narrowed to float.
	 */
	public static float[] executeDetailPriceCallableStmt(String ownerId, String compId, String datetime, String callableStatementCommand, Session _session) {
		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		Connection db = _cp.getConnection();
		CallableStatement cstmt = null;
		double value1 = 0;
		double value2 = 0;
		double value3 = 0;

		try {
			cstmt = getCallableStatement(callableStatementCommand, db);
			cstmt.registerOutParameter(1, Types.FLOAT); // 1
			cstmt.registerOutParameter(2, Types.FLOAT); // 2			
			cstmt.registerOutParameter(3, Types.FLOAT); // 3			

			cstmt.setInt(4, new Integer(ownerId).intValue());
			cstmt.setInt(5, new Integer(compId).intValue());
			cstmt.setInt(6, new Integer(datetime).intValue());

			DatabaseMetaData metaDataSet = db.getMetaData();
			ResultSet procedureColumn = metaDataSet.getProcedureColumns(null, null, "SpGetPriceDetails", null);
			while (procedureColumn.next()) {
			}
			procedureColumn.close();

			cstmt = loopThroughResultSet(cstmt, cstmt.execute(), procedureColumn);

			value1 = cstmt.getDouble(1);
			value2 = cstmt.getDouble(2);
			value3 = cstmt.getDouble(3);
			cstmt.close();

		} catch (Exception ex) {
			_session.getExceptionList().addElement(
					new PRePException(null, "'SQLException: '" + ex));
			close(cstmt);
		}
		// cleanup
		_cp.close(db);

		float[] returnValues = { (float) value1, (float) value2, (float) value3 };
		return returnValues;
	}

	/**
	 * Uses one out parameter and inputs at positions 2 and 3. A failure closes the statement and
	 * returns 0 without recording anything in the session.
	 */
	public static float executePriceCallableStmt(String compId, String datetime, String callableStatementCommand, Session _session) {
		ConnectionPool _cp = (ConnectionPool) _session.get("ConnectionPool");
		Connection db = _cp.getConnection();
		CallableStatement cstmt = null;
		double value = 0;

		try {
			cstmt = getCallableStatement(callableStatementCommand, db);
			cstmt.registerOutParameter(1, Types.FLOAT); // 1					

			cstmt.setInt(2, new Integer(compId).intValue());
			cstmt.setInt(3, new Integer(datetime).intValue());

			DatabaseMetaData metaDataSet = db.getMetaData();
			ResultSet procedureColumn = metaDataSet.getProcedureColumns(null, null, "SpGet", null);
			while (procedureColumn.next()) {
			}
			procedureColumn.close();

			cstmt = loopThroughResultSet(cstmt, cstmt.execute(), procedureColumn);

			value = cstmt.getDouble(1);
			cstmt.close();

		} catch (Exception ex) {
			close(cstmt);
		}
		// cleanup
		_cp.close(db);
		return (float) value;
	}

	/**
	 * A failing prepareCall throws, so the callers record its cause.
	 */
	public static CallableStatement getCallableStatement(String cmd, Connection db) throws SQLException {
		return db.prepareCall(cmd);
	}

	/**
	 * Closes a statement after a failure; a second failure is ignored.
	 */
	protected static void close(Statement stmt) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException ex) {
		}
	}

	public static void recoverConnection() {
	}

	public static Connection getConnection(ConnectionPool cp) {
		return cp.getConnection();
	}

	/**
	 * Walks every result of an executed statement: result sets are read to the end and discarded
	 * and update counts are skipped, until there is neither a result set nor an update count.
	 * Returns the same statement so that its out parameters can be read. The rs argument is
	 * overwritten before use.
	 */
	public static CallableStatement loopThroughResultSet(CallableStatement cstmt, boolean returnValue, ResultSet rs)
			throws SQLException {
		// an SQLException ends the walk and goes to the caller
		int updateCount = 0;
		do {

			updateCount = cstmt.getUpdateCount();
			rs = returnValue ? cstmt.getResultSet() : null;
			if (rs == null) {
				// Neither rows nor an update count means all results are consumed.
				if (updateCount == -1) {
					return cstmt;
				}
			}

			if (rs != null) {
				while (rs.next()) {
				}
			} else {
				updateCount = cstmt.getUpdateCount();
			}

			// getMoreResults also closes the current result set before moving on.
			returnValue = cstmt.getMoreResults();
		} while (returnValue || cstmt.getUpdateCount() != -1);
		return cstmt;
	}
}
