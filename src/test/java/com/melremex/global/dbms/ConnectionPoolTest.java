/*
 * Exercises ConnectionPool against in-memory HSQLDB databases: reuse of a returned connection,
 * closing on destroy, the idle sweep of TimerEvent down to minConn, a failing driver load, and the
 * OS command run before connecting. Each test opens its own database name.
 */
package com.melremex.global.dbms;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;

import org.junit.Test;

public class ConnectionPoolTest {

	@Test
	public void returnedConnectionIsReused() throws Exception {
		ConnectionPool cp = new ConnectionPool();
		cp.initialize("jdbc:hsqldb:mem:pool1", "SA", "", null);
		Connection c1 = cp.getConnection();
		Connection c2 = cp.getConnection();
		assertNotSame(c1, c2);
		cp.close(c1);
		// close(c1) marks it available, and since c1 is the first entry scanned, getConnection
		// returns it again instead of opening a third connection.
		assertSame(c1, cp.getConnection());
		// A null connection must be ignored; destroy then closes both connections, including c2,
		// which was never handed back.
		cp.close(null);
		cp.destroy();
		assertTrue(c1.isClosed() && c2.isClosed());
	}

	@Test
	public void timerEventClosesIdleConnectionsDownToMinConn() throws Exception {
		ConnectionPool cp = new ConnectionPool();
		cp.initialize("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:pool2", "SA", "", 2);
		// The pool starts with two connections: these three calls take both and open a third, and
		// busy opens a fourth at the end of the vector.
		Connection[] cons = { cp.getConnection(), cp.getConnection(), cp.getConnection() };
		Connection busy = cp.getConnection();
		for (int i = 0; i < cons.length; i++)
			cp.close(cons[i]);
		// With timeout 0 and a few milliseconds of sleep, now - lastAccess is above 0 for every
		// returned connection. Scanning from the end, the sweep skips busy, closes cons[2] and
		// cons[1], and stops at size 2, so cons[0] stays open.
		cp.timeout = 0;
		Thread.sleep(5);
		cp.TimerEvent(null);
		int closed = 0;
		for (int i = 0; i < cons.length; i++)
			if (cons[i].isClosed())
				closed++;
		assertEquals(2, closed);
		assertFalse(busy.isClosed());
		assertEquals(2, cp.connections.size());
	}

	@Test(expected = ClassNotFoundException.class)
	public void unknownDriverThrows() throws Exception {
		// Class.forName fails on the unknown name before any connection is tried.
		new ConnectionPool().initialize("no.such.Driver", "jdbc:hsqldb:mem:pool3", "SA", "", 1);
	}

	@Test
	public void osCmdRunsBeforeConnecting() throws Exception {
		File script = File.createTempFile("start", ".sh");
		File marker = new File(script.getPath() + ".done");
		FileWriter fw = new FileWriter(script);
		// The script sleeps a second and then creates the marker, so the marker existing right
		// after initialize shows that waitFor blocked until the command ended.
		fw.write("sleep 1\ntouch \"$1\"\n");
		fw.close();
		ConnectionPool cp = new ConnectionPool();
		cp.initialize("jdbc:hsqldb:mem:pool4", "SA", "", "sh " + script + " " + marker);
		assertTrue(marker.exists());
		assertNotNull(cp.getConnection());
		script.delete();
		marker.delete();
	}
}
