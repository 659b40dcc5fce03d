/*
 * Holds one value, usually a cell read from a database, as a tag and prints it when compiled.
 * compile reads the ARG1 tag from the session's tag list: the word compile re-parses the value's
 * text as template text, a leading '%' is used as the format, and anything else prints with a
 * default format for the value's type. Formatting errors come back through handleException, which
 * appends them to the session's exception list. It uses the session saved by compile, so compile
 * must run first.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class PRePTagObject extends PRePTag implements ExceptionHandler {
	Object value;
	Session sessExp;

	public PRePTagObject(String _sTagName) {
		super(_sTagName);
	}

	public void compile(Session session) {
		// Saved for handleException, since this tag is passed to Format.print as its exception
		// handler.
		sessExp = session;
		TagList tl = session.getTagList();
		PRePTag arg1 = tl.find("ARG1");
		String sFormat = "";
		PrintWriter out = sessExp.getPrintWriter();
		if (arg1 != null) {
			sFormat = arg1.getValue();
			// Runs the value's text through PRePTagText so that tags embedded in it, like {name},
			// are expanded instead of printed literally.
			if (sFormat.equals("compile")) {
				PRePTagText ptt = new PRePTagText("dummy");
				ptt.setValue(value.toString());
				ptt.compile(session);
			}
			else {
				if (sFormat.startsWith("%")) {
					format(out, sFormat, this);
				}
				else
					format(out, null, this);
			}
		}
		else
			session.getExceptionList().addElement(new PRePException(this, "argument not valid", 2));
	}

	public void format(PrintWriter out, String sFormat, ExceptionHandler expEx) {
		if (value instanceof Integer) {
			Integer val = (Integer) value;
			// Defaults when no '%' pattern was given: %i for Integer, %d for Double, %s for String
			// and Character, %f for Float.
			if (sFormat == null) sFormat = "%i";
			Format.print(out, sFormat, val.intValue(), expEx);
		}
		else if (value instanceof Double) {
			Double val = (Double) value;
			if (sFormat == null) sFormat = "%d";
			Format.print(out, sFormat, val.doubleValue(), expEx);
		}
		else if (value instanceof Timestamp) {
			java.text.Format formatter;
			if (sFormat != null) {
				// Drops the leading '%' so that the rest is a SimpleDateFormat pattern:
				// "%yyyy-MM-dd" becomes "yyyy-MM-dd".
				sFormat = sFormat.substring(1);
				formatter = new SimpleDateFormat(sFormat);
			}
			else {
				formatter = new SimpleDateFormat();
			}
			out.print(formatter.format(value));
		}
		else if (value instanceof String) {
			String val = (String) value;
			// The marker strings "null" and "unknown" always print with %s, overriding any pattern
			// from ARG1.
			if (val.equals("null"))
				sFormat = "%s";
			else if (val.equals("unknown"))
				sFormat = "%s";
			if (sFormat == null) sFormat = "%s";
			Format.print(out, sFormat, val.toString(), expEx);
		}
		else if (value instanceof Character) {
			Character val = (Character) value;
			if (sFormat == null) sFormat = "%s";
			Format.print(out, sFormat, val.charValue(), expEx);
		}
		else if (value instanceof Float) {
			Float val = (Float) value;
			if (sFormat == null) sFormat = "%f";
			Format.print(out, sFormat, val.floatValue(), expEx);
		}
		else {
			if (value != null)
				out.print(value.toString());
			else
				out.print("null");
		}
	}

	public String getAllValue() { // override the PRePTag function to return the full column text
		return getValue();
	}

	/**
	 * Never returns null: a missing value comes back as the string "null".
	 */
	public Object getObjectValue() {
		Object ret = "null";
		if (value == null)
			return "null";
		else
			ret = value;
		return ret;
	}

	public String getValue() {
		String ret = "null";
		if (value == null)
			return ret;
		else
			ret = value.toString();
		return ret;
	}

	public void handleException(Exception e) {
		// Appends the message only when the list does not already contain an equal exception for
		// this tag and text.
		if (!sessExp.getExceptionList().contains(new PRePException(this, getName() + " " + e)))
			sessExp.getExceptionList().addElement(new PRePException(this, getName() + " " + e));
	}

	public void setValue(char val) {
		value = new Character(val);
	}

	public void setValue(double val) {
		value = new Double(val);
	}

	public void setValue(float val) {
		value = new Float(val);
	}

	public void setValue(int val) {
		value = new Integer(val);
	}

	public void setValue(Object val) {
		// Null is stored as the string "null", so the String branch of format prints it.
		if (val == null) val = "null";
		value = val;
	}

}
