package com.melremex.prep;

import com.melremex.global.dbms.ConnectionPool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Statement;

/**
 * Test helper: compiles a template as PRePMain.output does, and gives a session an HSQLDB pool.
 */
class Templates {

	static String compile(PRePMain prepMain, String template) {
		prepMain.putField("__TEMPLATE__", template);
		StringWriter sw = new StringWriter();
		prepMain.output(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * puts a pool on the in-process database <b>name</b> into the session, as
	 * PRePMain.setDatabaseConnection does, after running the statements
	 */
	static ConnectionPool database(PRePMain prepMain, String name, String... sql) throws Exception {
		ConnectionPool cp = new ConnectionPool();
		cp.initialize("jdbc:hsqldb:mem:" + name, "SA", "", null);
		Connection con = cp.getConnection();
		Statement stmt = con.createStatement();
		for (int i = 0; i < sql.length; i++)
			stmt.execute(sql[i]);
		stmt.close();
		cp.close(con);
		prepMain.getSession().put("ConnectionPool", cp);
		return cp;
	}
}
