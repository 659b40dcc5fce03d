package com.melremex.prep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * FILEREADER reads a text file and prints its content. The argument is the filename including
 * the path.
 * Syntax: <br>
 * <code>
 * FILEREADER::filename
 * </code>
 */
public class PRePTagFILEREADER extends PRePTagCode {
  public PRePTagFILEREADER() {
    super("FILEREADER");
  }

  public void compile(Session session) {
    TagList tagList = session.getTagList();
    if (getArg(tagList,1) != null) {
      // get parameters
      PRePTag inTag1 = tagList.find("ARG1");

      File file = new File(inTag1.getValue());
      FileReader fr = null;
      BufferedReader br = null;
      String s = "";
      String sOut = "";
      try {
        fr = new FileReader(file);
        br = new BufferedReader(fr);
        s = br.readLine();
        while (s != null) {
          sOut+=s+'\r'+'\n';
          s = br.readLine();
        }
        br.close();
        session.getPrintWriter().print(sOut);
        session.getPrintWriter().flush();
      }
      catch (Exception e) {
        exception(session,e,"Exception during working with the file: "+file.toString());
      }
    }
    else
      exception(session,"arguments missing");
  }
}
