package com.melremex.prep;

/**
 * DEF sets the value of an already defined text tag.
 * Example:</br>
 * <code>{DEF::shortDate::01.02.02}</code><br>
 * then <code>{shortDate}</code> is replaced with <code>01.02.02</code>
 */
public class PRePTagDEF extends PRePTagCode {
  String value;

public PRePTagDEF() {
  super("DEF");
}

public void compile(Session session) {
  int nArgCount = ((PRePTagCount) session.getTagList().find("ARG0")).getIntValue();
  PRePTag tag = session.getTagList().find("ARG1");
  String value = "";
  if (tag!=null) {
    value = tag.getValue();
    PRePTag outTag = session.getTagList().find(value);
    if (outTag != null && nArgCount == 2) {
      String var = ((PRePTagText) session.getTagList().find("ARG2")).getValue();
      ((PRePTagText) outTag).setValue(var.trim());
    }
  }
  else
    session.getExceptionList().addElement( new PRePException( this, "argument not valid!"));
}


}
