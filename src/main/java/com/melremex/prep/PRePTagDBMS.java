package com.melremex.prep;

/**
 * Compiles DBMS calls. With <code>UPDATE</code> as first argument an update statement is
 * executed (see compileUPDATE), otherwise the first argument is executed as SQL query and
 * the result is written with the output tag named by the second argument.
 *
 * See PRePTagDatabase for initializing the connection.
 */
public class PRePTagDBMS extends PRePTagDatabase {
  public PRePTagDBMS () {
    super ("DBMS");
  }

  /**
   * Decides what todo with the DBMS instruction by inspecting the session.tagList
   */
   public void compile(Session session) {
    TagList tagList = session.getTagList();
    PRePTagCount tagCount = (PRePTagCount) tagList.find("ARG0");

    if (tagCount != null) {
      int nCount = tagCount.getIntValue();
      if (nCount >= 2) {
        PRePTag tag = tagList.find("ARG1");
        if (tag.getValue().equals("UPDATE"))
          compileUPDATE(session, nCount);
        else {
          Store store = executeSQL(tag.getAllValue(),session);
          if (store != null) {
            PRePTag outTag = tagList.find(tagList.find("ARG2").getValue());
            if (outTag != null) {
              if (nCount > 2) {
                PRePTag rowTag = tagList.find("ARG3");
                store.compileFields(session,outTag,new Integer(rowTag.getValue()).intValue());
              }
              else
                store.compileFields(session,outTag);
            }
            else
              session.getExceptionList().addElement( new PRePException( this, "'output tag not valid'"));

          }
          else
              session.getExceptionList().addElement( new PRePException( this, "'store object is null'",2));
        }
      }
    }
  }

  /**
   * compiles an UPDATE call. Syntax:<br>
   * <code>{DBMS::UPDATE::sql::OKTAG::ERRORTAG::COUNT}</code>
   * <li><b>OKTAG:</b> tag that is compiled if rows were updated
   * <li><b>ERRORTAG:</b> tag that is compiled if no row was updated
   * <li><b>COUNT:</b> optional name of a text tag that holds the number of updated rows while OKTAG is compiled
   */
  public void compileUPDATE( Session session, int nArgCount) {
    TagList tagList = session.getTagList();
    String sSQL = tagList.find("ARG2").getValue();
    int count = executeUPDATE(sSQL,session);
    if (count > 0) {
      PRePTag countOkTag = tagList.find("ARG3"); // OKTAG
      if (countOkTag != null) {
        PRePTag okTag = tagList.find(countOkTag.getValue());
        if (okTag != null) {
          int nCount = tagList.size();
          PRePTag countTag = tagList.find("ARG5");
          if (countTag!=null) tagList.addElement(new PRePTagText(countTag.getValue(),String.valueOf(count)));
          okTag.compile(session);
          tagList.setSize(nCount);
        }
        else
          session.getExceptionList().addElement( new PRePException( this, "'output tag for successful updating not found'"));
      }
      else
          session.getExceptionList().addElement( new PRePException( this, "'no output tag found'"));
    }
    else {
      PRePTag errorTag = tagList.find("ARG4"); // ERRORTAG
      if (errorTag != null) {
        PRePTag tag = tagList.find(errorTag.getValue());
        if (tag != null) {
          tag.compile(session);
        }
        else
          session.getExceptionList().addElement( new PRePException( this, "'output tag for failed updating not found'"));
      }
      else
        session.getExceptionList().addElement( new PRePException( this, "'no output tag found at all'"));
    }
  }
}
