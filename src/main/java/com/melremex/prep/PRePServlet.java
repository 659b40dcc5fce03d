/*
 * Serves PReP templates over HTTP. GET and POST both go to handle, which bundles the handler's
 * PRePMain with the request and response into an Instance and passes it through a fixed sequence
 * of steps. Most steps delegate to the one PRePHandler that init creates and that every request
 * reaches through the prepHandler field. Request parameters and cookies become fields of the
 * PRePMain before the cookie check chooses between loginOk and loginNotOk, and finishHandle runs
 * last.
 */
package com.melremex.prep;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PRePServlet extends HttpServlet {

	/**
	 * @clientCardinality 1
	 */
	public PRePHandler prepHandler;
	protected static final int SECURITY = 1;

	public boolean checkCookie(PRePServlet.Instance instance) {
		return prepHandler.checkCookie(instance.getPRePMain());
	}

	public void checkReload(PRePServlet.Instance instance) {
		prepHandler.checkReload(instance.getPRePMain());
	}

	public void destroy() {
		prepHandler.destroy();
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws IOException {
		handle(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws IOException {
		handle(req, res);
	}

	/**
	 * Returns null for any token containing { or }, which template text reads as a tag call, and
	 * callers skip null. For example "a{b" gives null, while "ab" is returned as is.
	 */
	protected String filterBrackets(String token) {
		if (token.indexOf("{") == -1 && token.indexOf("}") == -1) {
			return token;
		} else {
			return null;
		}
	}

	public void finishHandle(PRePServlet.Instance instance) {
		prepHandler.finishHandle(instance.getPRePMain());
	}

	/**
	 * Passes the servlet's "config" init parameter to the handler; the value is null when that
	 * parameter is not set.
	 */
	public void setFile() {

		String strFile = getInitParameter("config");
		prepHandler.setFile(strFile);
	}

	public String getInitParameter(String name) {
		return getServletConfig().getInitParameter(name);
	}

	/**
	 * Each non-null element of the handler's array is cast to Cookie and added to the response.
	 * handle calls this before loginOk or loginNotOk, because cookies added after the response is
	 * committed are not sent.
	 */
	public void getNewCookies(PRePServlet.Instance instance) {
		Object cookies[] = prepHandler.getNewCookies(instance.getPRePMain());
		if (cookies != null)
			for (int i = 0; i < cookies.length; i++) {
				Cookie ck = (Cookie) cookies[i];
				if (ck != null) {
					instance.getHttpServletResponse().addCookie(ck);
				}
			}
	}

	public PRePMain getPRePMain() {
		return prepHandler.getPRePMain();
	}

	public ServletContext getServletContext() {
		return getServletConfig().getServletContext();
	}

	/**
	 * setPrintWriter comes first so that later steps writing through the PRePMain reach the
	 * response. Parameters and cookies are stored before checkReload and checkCookie run.
	 */
	public void handle(HttpServletRequest req, HttpServletResponse res) throws IOException {
		PRePMain pPRePMain = getPRePMain();
		PRePServlet.Instance instance = new PRePServlet.Instance(pPRePMain,
				req, res);
		setPrintWriter(instance);
		putPRePTags(instance);
		setParams(instance);
		setCookies(instance);
		setContext(instance);
		checkReload(instance);
		boolean cookieOk = checkCookie(instance);
		getNewCookies(instance);
		if (cookieOk) {
			loginOk(instance);
		} else {
			loginNotOk(instance);
		}
		finishHandle(instance);
	}

	/**
	 * The handler is created first because setFile, createSecurityHashtable and
	 * setDatabaseConnection all call through prepHandler.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		prepHandler = provideHandler(SECURITY);
		setFile();
		prepHandler.createSecurityHashtable();
		prepHandler.setDatabaseConnection();
	}

	public void loginNotOk(PRePServlet.Instance instance) {
		prepHandler.loginNotOk(instance.getPRePMain());
	}

	public void loginOk(PRePServlet.Instance instance) {
		prepHandler.loginOk(instance.getPRePMain());
	}

	public PRePHandler provideHandler(int security) {
		return new PRePHandler(security);
	}

	public void putPRePTags(PRePServlet.Instance instance) {
		prepHandler.putPRePTags(instance.getPRePMain());
	}

	public void setContext(PRePServlet.Instance instance) {
		instance.getHttpServletResponse().setContentType("text/html");
	}

	/**
	 * copy cookies from request into pseudo constants
	 * 
	 * @param instance
	 */
	public void setCookies(PRePServlet.Instance instance) {
		// getCookies returns null when the request carries no cookies. Pairs whose name or value
		// holds a brace are dropped, so a cookie user=bob becomes the field user with value bob.
		Cookie cookies[] = instance.getHttpServletRequest().getCookies();
		if (cookies == null) {
			return;
		} else {
			for (int i = 0; i < cookies.length; i++) {
				String aName = cookies[i].getName();
				String aValue = cookies[i].getValue();

				aName = filterBrackets(aName);
				aValue = filterBrackets(aValue);

				if (aName != null && aValue != null) {
					instance.getPRePMain().putField(aName, aValue);
				}
			}
		}
	}

	/**
	 * Each value of a repeated parameter gets its own putField call, so ?a=1&a=2 stores a twice.
	 * Parameters named submit are never stored.
	 */
	public void setParams(PRePServlet.Instance instance) {
		ServletRequest request = instance.getHttpServletRequest();
		PRePMain prepMain = instance.getPRePMain();
		Enumeration enumeration = request.getParameterNames();
		while (enumeration.hasMoreElements()) {
			String name = (String) enumeration.nextElement();
			name = filterBrackets(name);
			if (name != null) {
				for (int i = 0; i < request.getParameterValues(name).length; i++) {
					String token = filterBrackets(request.getParameterValues(name)[i]);
					if (name.compareTo("submit") != 0 && token != null) { // submit buttons are not stored
						prepHandler.putField(prepMain, name, token);
					}
				}
			}
		}
	}

	public void setPrintWriter(PRePServlet.Instance instance) throws IOException {
		PrintWriter out = instance.getHttpServletResponse().getWriter();
		prepHandler.setPrintWriter(out, instance.getPRePMain());
	}

	/**
	 * Holds the objects of one request so the steps of handle can share them. As an inner class it
	 * can only be created with an enclosing servlet.
	 */
	public class Instance {

		PRePMain prepMain;
		HttpServletRequest req;
		HttpServletResponse res;

		public Instance(PRePMain pPRePMain, HttpServletRequest request,
				HttpServletResponse response) {
			prepMain = pPRePMain;
			req = request;
			res = response;
		}

		public HttpServletRequest getHttpServletRequest() {
			return req;
		}

		public HttpServletResponse getHttpServletResponse() {
			return res;
		}

		public PRePMain getPRePMain() {
			return prepMain;
		}
	}

}
