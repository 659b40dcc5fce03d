package com.melremex.prep;

import java.io.File;

/**
 * PARSE reads the template file <code>name.prep</code> and compiles the
 * <code>__TEMPLATE__</code> it defines in place.
 * Syntax: <code>{PARSE::name}</code>
 */
public class PRePTagPARSE extends PRePTagCode {

  public PRePTagPARSE() {
    super("PARSE");
  }

  public void compile(Session session) {
    TagList tagList = session.getTagList();
    if (tagList.find("ARG1") != null) {
      File file = new File(new PRePTagFile("ARG1", session).getValue());
      PRePTag callerTemplate = tagList.find("__TEMPLATE__");
      // the fields of the file are cut from the tag list again when the call ends
      session.getPRePMain().putFile(file);
      PRePTag template = tagList.find("__TEMPLATE__");
      if (template != null && template != callerTemplate)
        template.compile(session);
      else
        exception(session, "'no __TEMPLATE__ in " + file + "'");
    }
    else
      exception(session, "'arguments missing'");
  }
}
