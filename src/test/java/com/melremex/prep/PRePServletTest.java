/*
 * Starts an embedded Jetty server on a free local port with PRePServlet and InputServlet mapped to
 * paths, each with its own config file in a temporary directory, then fetches pages over HTTP and
 * compares the bodies. The main config lists three allowed files and has DB and PRePTAGS sections;
 * reload lists one and is rewritten during a test; open has only a FILE section; nofiles has only
 * a SECURITY section. The static server, dir and base are set once in start and read by get.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PRePServletTest {
	private static Server server;
	private static File dir;
	private static String base;

	/**
	 * a configured tag class for *PRePTAGS
	 */
	public static class Greeting extends PRePTagCode {
		public Greeting() {
			super("GREETING");
		}

		public void compile(Session session) {
			session.getPrintWriter().print("Good day");
		}
	}

	private static File write(String name, String text) throws Exception {
		File file = new File(dir, name);
		FileWriter fw = new FileWriter(file);
		fw.write(text);
		fw.close();
		return file;
	}

	/**
	 * Builds a config with file security on, start.prep as the default document, the allowed files
	 * given one name per line, a DB section for an in-memory HSQLDB database and a PRePTAGS entry
	 * for Greeting.
	 */
	private static String config(String files) {
		return "*SECURITY\nFILE::on\n*FILE\ndefault::" + new File(dir, "start.prep") + "\n" + files
				+ "\n*DB\nJDBCDRIVER::org.hsqldb.jdbc.JDBCDriver\nURL::jdbc:hsqldb:mem:servlet\nUID::SA\nPWD::\n"
				+ "*PRePTAGS\ngreeting::" + Greeting.class.getName() + "\n";
	}

	@BeforeClass
	public static void start() throws Exception {
		// createTempFile yields a unique name; deleting the file and calling mkdir turns that name
		// into a directory.
		dir = File.createTempFile("servlet", "");
		dir.delete();
		dir.mkdir();
		write("start.prep", "*__TEMPLATE__\nstart");
		write("page.prep", "*__TEMPLATE__\n{NAME}/{UINFO}/{submit}");
		write("other.prep", "*__TEMPLATE__\nother");
		new File(dir, "sub").mkdir();
		// Same file name as the listed page.prep but in another directory; the test expects it to
		// get the default document.
		write("sub/page.prep", "*__TEMPLATE__\nelsewhere");
		write("db.prep", "*__TEMPLATE__\n{DBMS::values (42)::row}\n*row\n[{C1}]");
		write("tags.prep", "*__TEMPLATE__\n{GREETING}");
		String main = write("main.config", config("page.prep\ndb.prep\ntags.prep")).getPath();
		String reload = write("reload.config", config("page.prep")).getPath();
		String open = write("open.config", "*FILE\npage.prep\n").getPath();
		String noFiles = write("nofiles.config", "*SECURITY\nFILE::on\n").getPath();

		// Port 0 lets the system pick a free port, which is read back from the connector for base.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(PRePServlet.class, "/prep").setInitParameter("config", main);
		context.addServlet(InputServlet.class, "/input").setInitParameter("config", main);
		context.addServlet(PRePServlet.class, "/reload").setInitParameter("config", reload);
		context.addServlet(PRePServlet.class, "/open").setInitParameter("config", open);
		context.addServlet(PRePServlet.class, "/nofiles").setInitParameter("config", noFiles);
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private String get(String path, String file, String query, String cookie) throws Exception {
		// Every request sends the template's absolute path as the URL-encoded FILE parameter, so
		// any extra query must start with &.
		URL url = new URL(base + path + "?FILE=" + URLEncoder.encode(new File(dir, file).getPath(), "UTF-8") + query);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		if (cookie != null)
			con.setRequestProperty("Cookie", cookie);
		// Each call asserts status 200 and an HTML content type, so every test checks these as
		// well.
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getContentType().startsWith("text/html"));
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the body byte by byte until -1 and decodes it as UTF-8.
		for (int c = in.read(); c != -1; c = in.read())
			out.write(c);
		return out.toString("UTF-8");
	}

	@Test
	public void parametersAndCookiesAreFields() throws Exception {
		// NAME comes from the query and UINFO from the cookie; submit is sent but prints as empty.
		assertEquals("World/abc/", get("/prep", "page.prep", "&NAME=World&submit=Go", "UINFO=abc"));
	}

	@Test
	public void fileNotOnTheListGetsTheDefaultDocument() throws Exception {
		// other.prep is not listed, and sub/page.prep is not the listed page.prep, so both get
		// start.prep.
		assertEquals("start", get("/prep", "other.prep", "", null));
		assertEquals("start", get("/prep", "sub/page.prep", "", null));
	}

	@Test
	public void configWithoutSecurityOrFileSection() throws Exception {
		// Without security the open config serves page.prep; the nofiles config answers with an
		// empty body.
		assertEquals("Bo//", get("/open", "page.prep", "&NAME=Bo", null));
		assertEquals("", get("/nofiles", "page.prep", "&NAME=Bo", null));
	}

	@Test
	public void reloadMakesAChangedConfigCount() throws Exception {
		assertEquals("start", get("/reload", "other.prep", "", null));
		// Rewriting the config alone leaves the served page unchanged; only a request with
		// RELOAD=1 makes the new list count, after which other.prep is served.
		write("reload.config", config("page.prep\nother.prep"));
		assertEquals("start", get("/reload", "other.prep", "", null));
		assertEquals("other", get("/reload", "other.prep", "&RELOAD=1", null));
	}

	@Test
	public void dbSectionGivesDbmsItsPool() throws Exception {
		// The DB section supplies the pool, and values (42) goes through the row tag.
		assertEquals("[42]", get("/prep", "db.prep", "", null));
	}

	@Test
	public void configuredTagClassIsAdded() throws Exception {
		assertEquals("Good day", get("/prep", "tags.prep", "", null));
	}

	@Test
	public void inputServletServesTheSameWay() throws Exception {
		// InputServlet serves parameters, cookies and the default document as PRePServlet does.
		assertEquals("Ann/xyz/", get("/input", "page.prep", "&NAME=Ann&submit=Send", "UINFO=xyz"));
		assertEquals("start", get("/input", "other.prep", "", null));
	}
}
