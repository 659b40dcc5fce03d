package com.melremex.prep;

import java.io.PrintWriter;

/**
 * Base class for all PRePTags
 */

public abstract class PRePTag {
	String sTagName;
	String sTagValue;

	/**
	 * constructor of class PRePTag <BR>
	 */
	public PRePTag(){
		
	}

	/**
	 * constructor of Class PRePTag <BR>
	 * @param name
	 * <B>name</B>
	 */
	public PRePTag(String name) {
		sTagName = name.trim();
	}

	/**
	 * compile <BR>
	 * compile the PRePTag
	 * @param session
	 *             <b>an instance of session</b>
	 * @return void<b>void</b>
	 */
	public void compile(Session session) {
	}

	/**
	 * compile <BR>
	 * compile the PRePTag into the given PrintWriter
	 * @param session
	 *             <b>an instance of Session</b>
	 * @param targetPw
	 *             <b>PrintWriter used while compiling</b>
	 * @return void
	 */
	public void compile(Session session, PrintWriter targetPw) {
		PrintWriter pw = session.getPrintWriter();
		session.setPrintWriter(targetPw);
		compile(session);
		session.setPrintWriter(pw);
	}

	public String debugOutput() {
		return "*" + sTagName + "\n";
	}

	/**
	 * Exception <BR>
	 * handling with an Exception<BR>
	 * the exception is added to Session
	 * @param session
	 *            <b>instance of Session</b>
	 * @param e
	 *            <b>Exception</b>
	 * @param message
	 *            <B>String</B>
	 * @see Session
	 * 
	 */
	protected void exception(Session session, Exception e, String message) {
		session.getExceptionList().addElement(
				new PRePException(this, message + " " + e));
	}

	/**
	 * Exception <BR>
	 * handling with an String as Exception<BR>
	 * the exception is added to Session
	 * @param session
	 *            <b>instance of Session</b>
	 * @param exc
	 *            <b>String</b>
	 * @see Session
	 */
	protected void exception(Session session, String exc) {
		session.getExceptionList().addElement(new PRePException(this, exc));
	}

	/**
	 * Gets the stored value of the tag
	 * @return String <B>the stored value</B>
	 */
	public String getAllValue() {
		return (sTagValue);
	}

	/**
	 * getArg <BR>
	 * get a Tag as object with the actual Arg Count<BR>
	 * @param session
	 *            <b>instance of Session</b>
	 * @param arg
	 *            <b>Number of Arg</b>
	 * @return PRePTag <b>PRePTag</b>
	 */
	protected PRePTag getArg(Session session, int arg) {
		return (getArg(session.getTagList(), arg));
	}

	/**
	 * getArg <BR>
	 * get a Tag as object with the actual Arg Count<BR>
	 * @param tagList
	 *            <b>instance of List of Tags</b>
	 * @param arg
	 *            <b>Number of Tag</b>
	 * @return PRePTag <b>PRePTag</b>
	 */
	protected PRePTag getArg(TagList tagList, int arg) {
		return (getTag(tagList, "ARG" + arg));
	}

	/**
	 * getArgCount <BR>
	 * get a Count - value as int out of a session<BR>
	 * @param session
	 *            <b>instance of Session</b>
	 * @return integer  <b>Number of Args</b>
	 */
	protected int getArgCount(Session session) {
		PRePTagCount aPRePTagCount = (PRePTagCount) session.getTagList().find(
				"ARG0");
		if (aPRePTagCount != null)
			return (aPRePTagCount.getIntValue());
		return (0);
	}

	/**
	 * getArgCount <BR>
	 * get a Count - value as int out of a TagList<BR>
	 * @param tagList
	 *            <b>instance of List of Tags</b>
	 * @return integer  <b>Number of Args</b>
	 */
	protected int getArgCount(TagList tagList) {
		PRePTagCount aPRePTagCount = (PRePTagCount) getArg(tagList, 0);
		if (aPRePTagCount != null)
			return (aPRePTagCount.getIntValue());
		return (0);
	}

	/**
	 * gets name <BR>
	 * get the name of Tag <BR>
	 * 
	 * @return String <B>name</B>
	 */
	public String getName() {
		return sTagName;
	}

	/**
	 * get the Tag <br>
	 * from a TagList <br>
	 * out of a Session <br>
	 * @param session
	 *            <b>Session</b>
	 * @param tagName
	 *            <b>Name of Tag</b>
	 * @return PRePTag <b>Tag</b>
	 */
	protected PRePTag getTag(Session session, String tagName) {
		return (getTag(session.getTagList(), tagName));
	}

	/**
	 * get the Tag <br>
	 * from a TagList <br>
	 * @param tagList
	 *            <b>TagList</b>
	 * @param tagName
	 *            <b>Name of the Tag</b>
	 * @return PRePTag <b>PRePTag</b>
	 */
	protected PRePTag getTag(TagList tagList, String tagName) {
		return tagList.find(tagName);
	}

	/**
	 * get the value<br>
	 * @return String <B>string to value</B>
	 */
	public String getValue() {
		return "";
	}

	/**
	 * Sets name<br>
	 * set the name of the Tag<br>
	 * 
	 * @param name
	 *            <B>string to name</B>
	 */
	public void setName(String name) {
		sTagName = name.trim();
	}

	/**
	 * setValue<br>
	 * sets the value of the Tag; does nothing here<br>
	 * 
	 * @param obj
	 *            <B>object to value</B>
	 */
	public void setValue(Object obj) {
	}

	/**
	 * toString<br>
	 * convert the Tag to a String value<br>
	 * 
	 * @return String <b>Tag as a String value</b>
	 */
	public String toString() {
		return ("*" + sTagName + "\r\n" + getAllValue() + "\r\n");
	}

}
