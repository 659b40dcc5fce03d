/*
 * Maps a key to a value through a tag holding key::value lines: compile checks the three
 * arguments, getItem scans the list text, and the found value is handed to the output tag by
 * compiling a generated {outTag::value} call.
 */
package com.melremex.prep;

/**
 * LISTITEM looks up the value belonging to a key in a list of <code>key::value</code> lines
 * and compiles <code>{outTag::value}</code>. A line <code>default::value</code> gives the
 * value used when no key matches.
 * Syntax: LISTITEM:: compare value::tag holding the list::outTag
*/
public class PRePTagLISTITEM extends PRePTagCode {
  public PRePTagLISTITEM() {
    super("LISTITEM");
  }

  public void compile(Session session) {
    // get actual tag list
    TagList tagList = session.getTagList();
    // try count tag
    PRePTagCount countTag = (PRePTagCount) tagList.find("ARG0");
    if (countTag != null) {
      int nCount = countTag.getIntValue(); // how many arguments
      if (nCount == 3) {
        PRePTag value2Compare = tagList.find("ARG1"); // key
        PRePTag split = tagList.find("ARG2"); // name of the list tag
        PRePTag outTag = tagList.find("ARG3"); // tag compiled with the found value
        PRePTag values = tagList.find(split.getValue());
        if (values != null) {
          // An empty key is rejected before lookup; key and list are trimmed before getItem.
          if (value2Compare.getValue().equals("")) {
            session.getExceptionList().addElement( new PRePException( this, "'no value as first argument'"));
          }
          else {
            String value = getItem(value2Compare.getValue().trim(),values.getAllValue().trim());
            PRePTagText textTag = new PRePTagText("dummy");
            textTag.setValue("{"+outTag.getValue()+"::"+value+"}");
            textTag.compile(session);
          }
        }
        else
          session.getExceptionList().addElement( new PRePException( this, "'list tag not valid'"));
      }
      else
        session.getExceptionList().addElement( new PRePException( this, "'arguments missing'"));
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "'no arguments'"));
  }

  /**
   * @param value the key to look up
   * @param valuesStr lines of <code>key::value</code> pairs
   */
  public String getItem(String value, String valuesStr) {
    String retVal = "";
    String dflt = "default::";
    int ix = 0;
    int end;
    // The default is taken from the first default:: up to the next \r, else the next \n, else the
    // end; it is returned when no key matches, and without a default the result is empty.
    int defaultPos  = valuesStr.indexOf("default::");
    int r = valuesStr.indexOf('\r');
    int n = valuesStr.indexOf('\n');
    String values;
    String first;
    if (r < valuesStr.indexOf("::") && r > 0) {
      values = valuesStr.substring(r);
    }
    else if (n < valuesStr.indexOf("::") && n > 0) {
      values = valuesStr.substring(n);
    }
    if (defaultPos != -1) {
      int eR = valuesStr.indexOf('\r',defaultPos);
      int eN = valuesStr.indexOf('\n',defaultPos);
      if (eR != -1) {
        retVal = valuesStr.substring(defaultPos+dflt.length(),eR);
      }
      else if (eN != -1) {
        retVal = valuesStr.substring(defaultPos+dflt.length(),eN);
      }
      else {
        retVal = valuesStr.substring(defaultPos+dflt.length());
      }
    }
    // Each pass tests the first line of the remaining text; a remainder of two characters or fewer
    // ends the search.
    while (valuesStr.length()>2) {
      if (valuesStr.indexOf("::") != -1) {
        first = valuesStr.substring(ix,valuesStr.indexOf("::"));
        // Remainders start with the break left by the previous cut, which trimming removes; e.g.
        // key b in "a::1\rb::2\rdefault::0" reaches "\rb::2\r..." and returns "2".
        if (first.trim().equals(value.trim())) {
          // The line-end search starts at index 1 to skip that leading break; with \r\n endings
          // the \n at index 1 lies before ::, so the rest after :: is returned.
          end = valuesStr.indexOf('\r',1);
          if (end != -1 && end > (valuesStr.indexOf("::"))) {
            return valuesStr.substring(valuesStr.indexOf("::")+2,end);
          }
          else {
            end = valuesStr.indexOf('\n',1);
            if (end != -1 && end > (valuesStr.indexOf("::"))) {
              return valuesStr.substring(valuesStr.indexOf("::")+2,end);
            }
            retVal = valuesStr.substring(valuesStr.indexOf("::")+2);
            return retVal;
          }
        }
        else {
          end = valuesStr.indexOf('\r',valuesStr.indexOf("::"));
          if (end != -1) {
            // A non-matching line is cut at the first break after its ::, keeping the break;
            // without one the list is exhausted.
            valuesStr = valuesStr.substring(valuesStr.indexOf('\r',valuesStr.indexOf("::")));
            continue;
          }
          end = valuesStr.indexOf('\n',valuesStr.indexOf("::"));
          if (end != -1) {
            valuesStr = valuesStr.substring(valuesStr.indexOf('\n',valuesStr.indexOf("::")));
            continue;
          }
          else {
            valuesStr = "";
          }
        }
      }
      else {
        valuesStr = "";
      }
    }
    return retVal;
  }

}
