/*
 * Runs PRePMain.main end to end with System.out and System.err redirected to in-memory buffers,
 * checking the printed template, the usage text, the DB and DBMS tags, a missing file, scripts run
 * from exec.prep and the built-in tags in tags.prep.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PRePMainTest {
	/**
	 * The original streams are kept so release can put them back after each test.
	 */
	private PrintStream stdout = System.out;
	private PrintStream stderr = System.err;
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void capture() {
		// Autoflush makes the output reach the buffers before the assertions read them.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void release() {
		System.setOut(stdout);
		System.setErr(stderr);
	}

	@Test
	public void mainPrintsTheTemplateWithConstantsAndIncludes() {
		// Arguments of the form NAME=value set fields for the template; the output lines end in
		// \r\n.
		PRePMain.main(new String[] { "example/hello.prep", "NAME=Reader" });
		assertTrue(out.toString(), out.toString().startsWith("<h1>Hello Reader!</h1>\r\n<p>"));
		assertEquals("", err.toString());
	}

	@Test
	public void helpTextWithoutArguments() {
		PRePMain.main(new String[0]);
		assertTrue(out.toString().startsWith("usage: PRePMain"));
		assertTrue(out.toString().contains("{DB::url::user::password"));
	}

	@Test
	public void dbTagConnectsForDbms() {
		PRePMain.main(new String[] { "example/items.prep" });
		assertTrue(out.toString(), out.toString().endsWith("<ul>\r\n<li>Coffee: 4.50</li>\r\n<li>Tea: 12.50</li>\r\n</ul>"));
		assertEquals("", err.toString());
	}

	@Test
	public void missingFileIsReportedOnStderr() {
		// A missing first file is reported on stderr while the later file and field are still
		// processed.
		PRePMain.main(new String[] { "no-such.prep", "example/hello.prep", "NAME=World" });
		assertTrue(out.toString().startsWith("<h1>Hello World!</h1>"));
		assertTrue(err.toString().contains("no-such.prep"));
	}

	@Test
	public void dbTagWithTooFewArgumentsIsRecorded() {
		PRePMain prepMain = new PRePMain();
		// With only a URL and a user the DB tag prints nothing, records one exception and stores
		// no pool in the session.
		assertEquals("", Templates.compile(prepMain, "{DB::jdbc:hsqldb:mem:few::SA}"));
		assertEquals(1, prepMain.getSession().getExceptionList().size());
		assertNull(prepMain.getSession().get("ConnectionPool"));
	}

	@Test
	public void dbTagConnectsAgainAfterAFailedConnection() {
		// cp is static, so clearing it starts this test without a pool left by another test.
		PRePMain.cp = null;
		PRePMain prepMain = new PRePMain();
		prepMain.putField("row", "[{C1}]");
		// The first DB tag fails on an unknown URL; the second must still connect, and the DBMS
		// tag runs values (1) through the row tag, giving [1].
		assertEquals("[1]", Templates.compile(prepMain,
				"{DB::jdbc:nosuch:db::SA::}{DB::jdbc:hsqldb:mem:again::SA::}{DBMS::values (1)::row}"));
	}

	/**
	 * The timeout ends the test if a script run by exec.prep does not return.
	 */
	@Test(timeout = 60000)
	public void execRunsScriptsOfSeveralLinesAndCompilesOkOrErrorTagByExitCode() {
		PRePMain.main(new String[] { "src/test/resources/exec.prep" });
		assertEquals("ok:THREE LITTLE WORDS\r\n3\r\n|error:three little words\r\n|ok:three little words\r\n",
				out.toString());
		assertEquals("", err.toString());
	}

	@Test
	public void builtInTagsCompileATemplate() {
		PRePMain.main(new String[] { "src/test/resources/tags.prep" });
		assertEquals("yes no yes no\r\nyes 42.0 yes no\r\n[apple][pear]\r\n[German][Other]\r\n[a][b]\r\na&nbsp;b",
				out.toString());
		assertEquals("", err.toString());
	}
}
