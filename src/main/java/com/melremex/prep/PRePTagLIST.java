/*
 * Expands a multi-line tag into one call of another tag per line, building all calls as one text
 * and compiling it once, so each {tagName::line} is resolved like template text.
 */
package com.melremex.prep;

/**
 * The class <code>PRePTagLIST</code> implements the list tag command.
 * The value of the tag named by the first argument is split into lines, and for each
 * non-empty line <code>{tagName::line}</code> is compiled, where tagName is the second argument.
 * Syntax: <code>{LIST::listTag::tagName}</code>
 */
public class PRePTagLIST extends PRePTagCode {
  String value;

public PRePTagLIST() {
  super("LIST");
}

public void compile(Session session) {
  PRePTag listTag = session.getTagList().find("ARG2");
  if (listTag!=null) {
    PRePTagCount countTag = (PRePTagCount) session.getTagList().find("ARG0");
    if (countTag != null) {
      int nCount = countTag.getIntValue();
      if (nCount == 2) {
        String tagName = listTag.getAllValue();
        PRePTag paramTag = session.getTagList().find("ARG1");
        String param = paramTag.getAllValue();
        PRePTag spliterTag = session.getTagList().find(param);
        PRePTagText dummy = new PRePTagText("dummy");
        if (spliterTag != null) {
          // Trimming first drops leading and trailing line breaks; \r\n and \n then become \r, so
          // every break is a single \r.
          String stringToSplit = spliterTag.getAllValue().trim().replace("\r\n", "\r").replace('\n', '\r');
          int ix = 0;
          int end = 0;
          String sOut = "";
          boolean empty = (stringToSplit.length()==0);

          // Without any line break the whole untrimmed value becomes the single argument.
          if (stringToSplit.indexOf('\r')!=-1) {
            end=stringToSplit.indexOf('\r',ix);
            while (end != -1) {
              String item = stringToSplit.substring(ix,end);
              // Blank lines give empty items and are skipped, e.g. "a\r\rb" yields {t::a}{t::b}.
              if (!item.equals(""))
                sOut += "{"+tagName+"::"+item+"}";
              ix=end;
              ix++; // skip the line end
              end=stringToSplit.indexOf('\r',ix);
            }
            // The text after the last \r is added as the final item; because the value was
            // trimmed, it is never empty here.
            if (ix > 0 && ix != stringToSplit.length()) {
              sOut += "{"+tagName+"::"+stringToSplit.substring(ix)+"}";
            }
          }
          else
            sOut="{"+tagName+"::"+spliterTag.getAllValue()+"}";

          // A value that is empty after trimming compiles nothing.
          if (!empty) {
            dummy.setValue(sOut);
            dummy.compile(session);
          }
        }
        else
          session.getExceptionList().addElement( new PRePException( this, "'argument not valid'"));
      }
      else
        session.getExceptionList().addElement( new PRePException( this, "'arguments missing'"));
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "'No arguments'"));
  }
  else
    session.getExceptionList().addElement( new PRePException( this, "'Missing Tag'"));
}


}
