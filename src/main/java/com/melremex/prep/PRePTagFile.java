package com.melremex.prep;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The class <code>PRePTagFile</code> implements the file tag.
 */
public class PRePTagFile extends PRePTagText  {

  public PRePTagFile (String name) {
    super(name);
  }

  public PRePTagFile (String name,Session session) {
    super(name);

    // save current printer
    PrintWriter out = session.getPrintWriter();
    // switch printer
    StringWriter stringOut = new StringWriter();
    session.setPrintWriter(new PrintWriter(stringOut));
    // compile into the string writer
    session.getTagList().compile(sTagName,session);
    value = stringOut.toString();
    value = value+".prep";
    session.setPrintWriter(out);

  }

  public void compile(Session session) {
    session.getPrintWriter().print(value);
  }

  public String getValue() {
    return value;
  }
}
