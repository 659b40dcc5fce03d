package com.melremex.prep;

import java.util.Vector;

/**
 * FOREACHARG compiles <code>{tagName::arg}</code> for each argument of the enclosing call.
 * Syntax: <code>{FOREACHARG::tagName}</code>
*/
public class PRePTagFOREACHARG extends PRePTagCode {

  public PRePTagFOREACHARG() {
    super("FOREACHARG");
  }

  public void compile(Session session) {
    PRePTag tagCompile = session.getTagList().find("ARG1"); // tag for compile
    if (tagCompile != null) {
      PRePTagCount tagCount = (PRePTagCount) session.getTagList().find("ARG0");
      if (tagCount != null) {
        int nCount = tagCount.getIntValue();
        int nHighLevel = session.getTagList().size();
        Vector ownTags = new Vector(session.getTagList().subList(nHighLevel-(nCount+1), nHighLevel));
        session.getTagList().setSize(nHighLevel-(nCount+1)); // drop the own arguments and count to reach the arguments of the enclosing call
        int nSize = session.getTagList().size();
        tagCount = (PRePTagCount) session.getTagList().find("ARG0");
        if (tagCount != null) {
          nCount = tagCount.getIntValue(); // how often tagName has to be executed
          session.getTagList().setSize(nSize);

          // compile {tagName::ARGi} for ARG1...ARGn
          for (int i=1;i<=tagCount.getIntValue();i++) {
             PRePTag tag = session.getTagList().find("ARG"+i);
             PRePTagText textTag = new PRePTagText("dummy");
             textTag.setValue("{"+tagCompile.getValue()+"::"+tag.getValue()+"}");
             textTag.compile(session);
          }
        }
        else
          session.getExceptionList().addElement( new PRePException( this, "'no arguments defined!'"));
        session.getTagList().setSize(nSize);
        session.getTagList().addAll(ownTags); // put the own arguments and count back
       }
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "'tag element is null'"));
  }

}
