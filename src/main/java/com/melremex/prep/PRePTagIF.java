/*
 * Compiles one of two tags depending on whether a named tag's value equals a given text.
 */
package com.melremex.prep;

/**
 * IF instruction compiles tagTRUE if the value of tag is equal to arg1, otherwise tagFALSE.
 * Syntax: <code>IF:: tag :: arg1 :: tagTRUE ::tagFALSE</code>
 */
public class PRePTagIF extends PRePTagCode {
  String value;

public PRePTagIF() {
  super("IF");
}

public void compile(Session session) {
  PRePTag tag = session.getTagList().find("ARG1");
  String value = "";
  if (tag!=null) {
    PRePTagCount countTag = (PRePTagCount) session.getTagList().find("ARG0");
    int nCount = countTag.getIntValue();
    // At least three arguments: ARG1 names the tag to test, ARG2 holds the text, ARG3 the true
    // tag, ARG4 the optional false tag.
    if (nCount >= 3) {
      value = tag.getValue();
      PRePTag checkTag = session.getTagList().find(value);

      PRePTag outTag = session.getTagList().find("ARG2");
      if (checkTag != null) {
        // Both full values are compared with surrounding whitespace trimmed, so " yes" equals
        // "yes".
        if (checkTag.getAllValue().trim().equals(outTag.getAllValue().trim())) {
          PRePTag trueTag = session.getTagList().find("ARG"+3);
          trueTag.compile(session);
        }
        else {
          PRePTag falseTag = session.getTagList().find("ARG"+4);
          if (falseTag != null)
            falseTag.compile(session);
        }
      }
      else {
        // An undefined tested tag is treated as unequal.
        PRePTag falseTag = session.getTagList().find("ARG"+4);
        if (falseTag != null)
          falseTag.compile(session);
      }
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "'no arguments'"));
  }
  else
    session.getExceptionList().addElement( new PRePException( this, "'Tag not found!'"));
}


}
