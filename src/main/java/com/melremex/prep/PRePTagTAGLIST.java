/*
 * A tag named TAGLIST whose compile prints the session's current tag list through TagList.outTag.
 */
package com.melremex.prep;

import java.io.PrintWriter;

public class PRePTagTAGLIST extends PRePTagCode {
	public PRePTagTAGLIST() {
		super("TAGLIST");
	}

	public void compile(Session session) {
		TagList tl = session.getTagList();
		PrintWriter out = session.getPrintWriter();
		tl.outTag(out);
	}
}
