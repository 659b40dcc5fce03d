/*
 * Builds an argument tag whose value is fixed when it is constructed. Content starting with ! is
 * stored literally without the !, while other content is compiled as template text in the given
 * session and its printed output is stored.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PRePTagArg extends PRePTagText {

	public PRePTagArg(String name) {
		super(name);
	}

	public PRePTagArg(String name, String content, Session session) {
		super(name);
		if (content.length()>0 && content.charAt(0) == '!') {
			value = content.substring(1);
			if (value.indexOf('\n') != -1) {
				value = value.substring(0, value.indexOf('\n'))
						+ value.substring(value.indexOf('\n'));
			}
			if (value.indexOf('\r') != -1) {
				value = value.substring(0, value.indexOf('\r'))
						+ value.substring(value.indexOf('\r'));
			}
		} else {
			// The session's writer is swapped for a StringWriter while compiling and then
			// restored, so the output is captured rather than printed; "{X}" thus stores what X
			// prints.
			PRePTagText t = new PRePTagText("dummy");
			t.setValue(content);
			StringWriter sw = new StringWriter();
			PrintWriter oldpw = session.getPrintWriter();
			session.setPrintWriter(new PrintWriter(sw));
			t.compile(session);
			value = sw.toString();
			if (value.indexOf('\n') != -1) {
				value = value.substring(0, value.indexOf('\n'))
						+ value.substring(value.indexOf('\n'));
			}
			if (value.indexOf('\r') != -1) {
				value = value.substring(0, value.indexOf('\r'))
						+ value.substring(value.indexOf('\r'));
			}
			session.setPrintWriter(oldpw);
		}
	}

	public void compile(Session session) {
		super.compile(session);
	}
}
