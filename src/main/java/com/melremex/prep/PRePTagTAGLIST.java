package com.melremex.prep;

import java.io.PrintWriter;

public class PRePTagTAGLIST extends PRePTagCode {
	public PRePTagTAGLIST() {
		super("TAGLIST");
	}

	/**
	 * Prints the session's current tag list to the session writer.
	 */
	public void compile(Session _expr) {
		TagList tl = _expr.getTagList();
		PrintWriter out = _expr.getPrintWriter();
		tl.outTag(out);
	}
}
