package com.melremex.prep;

import java.io.PrintWriter;

/**
 * EXCEPTION prints the exceptions of the given error level, or the whole exception list
 * without argument: <code>{EXCEPTION::3}</code>
 */
public class PRePTagEXCEPTION extends PRePTagCode {

  public PRePTagEXCEPTION() {
    super("EXCEPTION");
  }

    public void compile(Session session) {
      PRePTag tag = session.getTagList().find("ARG1");
      PrintWriter out = session.getPrintWriter();
      if (tag != null) {
        Integer code = new Integer(tag.getValue());
        session.getExceptionList().outErrorlevel(out,code);
      }
      else
        session.getExceptionList().outExceptionList(out);
    }
}
