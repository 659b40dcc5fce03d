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
			if (value.indexOf(10) != -1) {
				value = value.substring(0, value.indexOf(10))
						+ value.substring(value.indexOf(10));
			}
			if (value.indexOf(13) != -1) {
				value = value.substring(0, value.indexOf(13))
						+ value.substring(value.indexOf(13));
			}
		} else {
			PRePTagText t = new PRePTagText("dummy");
			t.setValue(content);
			StringWriter sw = new StringWriter();
			PrintWriter oldpw = session.getPrintWriter();
			session.setPrintWriter(new PrintWriter(sw));
			t.compile(session);
			value = sw.toString();
			if (value.indexOf(10) != -1) {
				value = value.substring(0, value.indexOf(10))
						+ value.substring(value.indexOf(10));
			}
			if (value.indexOf(13) != -1) {
				value = value.substring(0, value.indexOf(13))
						+ value.substring(value.indexOf(13));
			}
			session.setPrintWriter(oldpw);
		}
	}

	public void compile(Session session) {
		super.compile(session);
	}
}
