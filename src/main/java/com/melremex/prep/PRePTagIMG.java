package com.melremex.prep;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Creates HTML tag: IMG SRC=<mapping>/imagename.xxx with the size of the image. Syntax:<br>
 * <code>IMG:: mapping:: mappedPath:: imagename.xxx</code><br>mapping is for website, mappedPath
 * is the local path the image is read from to get its size.
 */
public class PRePTagIMG extends PRePTagCode {
  public PRePTagIMG() {
    super("IMG");
  }

  public void compile(Session session) {
    TagList tagList = session.getTagList();
    PRePTagCount countTag = (PRePTagCount) tagList.find("ARG0");

    if (countTag != null) {
      int nCount = countTag.getIntValue();
      if (nCount >= 3) {
        PRePTag mapTag = tagList.find("ARG1");
        PRePTag pathTag = tagList.find("ARG2");
        PRePTag fileTag = tagList.find("ARG3");
        String map = mapTag.getValue();
        String path = pathTag.getValue();
        String filename = fileTag.getValue();
        // write <IMG SRC="map filename" WIDTH="xx" HEIGHT="xx">;
        String src = map+filename;
        char s = File.separatorChar;
        filename = path+filename.replace('/',s);
        ImageIcon image = new ImageIcon(filename);

        int height = image.getIconHeight();
        int width = image.getIconWidth();
        String text = "<IMG SRC=\""+src;
        text+="\" WIDTH=\""+width;
        text+="\" HEIGHT=\""+height+"\"";
        PRePTag argsTag = tagList.find("ARG4");
        if (argsTag != null) {
          text+=" "+argsTag.getValue();
        }
        text+=">";
        session.getPrintWriter().print(text);
      }
      else
        session.getExceptionList().addElement( new PRePException( this, "'arguments missing'"));
    }
    else
      session.getExceptionList().addElement( new PRePException( this, "'no arguments'"));
  }
}
