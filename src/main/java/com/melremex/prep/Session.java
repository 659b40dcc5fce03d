/*
 * Per-run context handed to tags when they compile. It holds a key-value map (SQLServe looks up
 * "ConnectionPool" in it), the tag list, the output writer, the exception list, a user object, and
 * references to the SQLServe and PRePMain objects. The constructor creates only the map, the tag
 * list and the exception list; the writer, the user and the two references stay null until set.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.util.Hashtable;

public class Session {

	/**
	 * This is a Hashtable, so put with a null key or value throws NullPointerException.
	 */
	protected Hashtable hashtable;

	protected TagList tagList = null;

	protected Object user = null;

	protected PrintWriter pwriter = null;

	protected ExceptionList exceptionList = null;

	protected SQLServe sqlServe = null;

	protected PRePMain prepMain = null;

	public Session() {
		hashtable = new Hashtable();
		tagList = new TagList();
		exceptionList = new ExceptionList();
	}

	public Object get(Object key) {
		return hashtable.get(key);
	}

	public ExceptionList getExceptionList() {
		return exceptionList;
	}

	public PRePMain getPRePMain() {
		return prepMain;
	}

	public PrintWriter getPrintWriter() {
		return pwriter;
	}

	public SQLServe getSQLServe() {
		return sqlServe;
	}

	public TagList getTagList() {
		return tagList;
	}

	public Object getUser() {
		return user;
	}

	public void put(Object key, Object value) {
		hashtable.put(key, value);
	}

	public Object remove(Object key) {
		return hashtable.remove(key);
	}

	public void setExceptionList(ExceptionList el) {
		exceptionList = el;
	}

	public void setPRePMain(PRePMain pm) {
		prepMain = pm;
	}

	public void setPrintWriter(PrintWriter pw) {
		pwriter = pw;
	}

	public void setSQLServe(SQLServe ss) {
		sqlServe = ss;
	}

	public void setTagList(TagList tl) {
		tagList = tl;
	}

	public void setUser(Object _user) {
		user = _user;
	}

	public String toString() {
		return hashtable.toString();
	}
}
