package com.melremex.prep;

/**
 * This class replaces blanks and tabs with &amp;nbsp; signs, to prevent
 * them from being skipped, and prints the result.
 * Possibilty to set a tab elements width in second argument
*/
public class PRePTagNBSP extends PRePTagCode {
  protected String value;

  public PRePTagNBSP() {
    super("NBSP");
  }

  public void compile(Session session) {
    PRePTagCount countTag = (PRePTagCount) session.getTagList().find("ARG0");
    int nCount = countTag != null ? countTag.getIntValue() : 0;
    // try to find tag
    PRePTag tag = session.getTagList().find("ARG1");
    if (tag != null) { // if tag found we have a match
      String nbsp = "&nbsp;";
      String allValue = tag.getAllValue();
      String s="";
      int col = 1;
      int tabSize=0;
      int i;
      // optional second argument sets the tab width
      if (nCount > 1) {
        PRePTag tabTag = session.getTagList().find("ARG2");
        if (tabTag != null)
          tabSize = new Integer(tabTag.getValue());
      }
      s="";

      for (i=0;i<allValue.length();i++){
        if (allValue.charAt(i) == '\t') {// Tab character

          if (tabSize>0) {
            col--; // becomes 1 position too far
            int remainder = col%tabSize;
            s="";
            int n = tabSize-remainder;
            for (int k=0;k<n;k++)
              s+=nbsp;

            col=col-(s.length()-1);
            col+=n;
          }
          allValue=allValue.substring(0,i)+s+allValue.substring(i+1);
          if (tabSize==0)
            i--; // the tab is removed, so the next character moves to position i
          s="";
        }
        else
          if (allValue.charAt(i) == ' ') { // blank
            allValue=allValue.substring(0,i)+nbsp+allValue.substring(i+1);
            col-=(nbsp.length()-1);
          }
        else if (allValue.charAt(i)=='\r' || allValue.charAt(i)=='\n') {
          col=0; // in the case of a line break
        }
        col++;
      }
      tag.setValue(allValue);
      session.getPrintWriter().print(allValue);
      session.getPrintWriter().flush();
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "Argument missing!"));
  }

}
