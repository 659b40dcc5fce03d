package com.melremex.prep;

/**
 * IFDEF instruction tests the definition of a tag  and compiles in case correspondig tag.
 * Syntax: <code>IFDEF:: tag :tagTrue ::tagFalse</code>
 */
public class PRePTagIFDEF extends PRePTagCode {
  String value;

public PRePTagIFDEF() {
  super("IFDEF");
}

public void compile(Session session) {
  PRePTag tag = session.getTagList().find("ARG1");
  String value = "";
  if (tag!=null) {
    PRePTagCount countTag = (PRePTagCount) session.getTagList().find("ARG0");
    int nCount = countTag.getIntValue();
    value = tag.getValue().trim();
    PRePTag checkTag = session.getTagList().find(value);
    if (checkTag != null) {// if defined we compile trueTag
      PRePTag trueTag = session.getTagList().find("ARG2");
      if (trueTag != null)
        trueTag.compile(session);
      else
        session.getExceptionList().addElement( new PRePException( this, "'Tag not valid: arguments missing'"));
    }
    else {
      if (nCount == 3) { // if not defined we compile falseTag
        PRePTag falseTag = session.getTagList().find("ARG3");
        if (falseTag != null)
          falseTag.compile(session);
        else
          session.getExceptionList().addElement( new PRePException( this, "'Tag not valid: arguments missing'"));
      }
    }
  }
  else
    session.getExceptionList().addElement( new PRePException( this, "'Arguments missing'"));
}


}
