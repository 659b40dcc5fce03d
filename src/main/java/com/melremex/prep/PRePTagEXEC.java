/*
 * Runs an external batch command for {EXEC::batchTag::textTag::okTag::errorTag}, with an optional
 * fifth argument naming the temp directory. The first two argument tags are compiled into two temp
 * files, the batch file runs with the text file's path as argument, its output is collected and
 * the ok or error tag is compiled by exit code, and both files are then deleted.
 */
package com.melremex.prep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class PRePTagEXEC extends PRePTagCode {
  String value;

public PRePTagEXEC() {
  super("EXEC");
}

public void compile(Session session) {
  TagList tagList = session.getTagList();
  int nArgCount = getArgCount(tagList);

  String basedir = "";
  // With exactly five arguments ARG5 gives the directory for the temp files; otherwise the system
  // temp directory is used.
  if (nArgCount >= 4) {
    if (nArgCount == 5) {
      basedir = getArg(tagList, 5).getAllValue();
    }
    File fBatch   = makeFile(session,"batch",".bat",basedir);
    File fCommand = makeFile(session,"text",".txt",basedir);
    writeTextToFile(getArg(tagList,1),session,fBatch);
    writeTextToFile(getArg(tagList,2),session,fCommand);

    int resultCode = 0;
    String s = "";
    String outs = "";
    try {
      fBatch.setExecutable(true);
      Process process = Runtime.getRuntime().exec(fBatch.toString()+" "+fCommand.toString());
      // Closing the child's standard input lets it see end of input instead of waiting for data.
      process.getOutputStream().close();
      final InputStream es = process.getErrorStream();
      new Thread() { // stderr is read and dropped, so a child writing much there does not block
        public void run() {
          try {
            while (es.read() != -1);
            es.close();
          }
          catch (IOException e) { }
        }
      }.start();
      BufferedReader is = new BufferedReader(new InputStreamReader(process.getInputStream()));
      s = is.readLine();
      while (s != null) {
        // Each output line keeps a \r\n ending, e.g. lines a and b give "a\r\nb\r\n".
        outs = outs + s + "\r\n";
        s = is.readLine();
      }
      is.close();
      resultCode = process.waitFor();
      // EXEC_MESSAGE stays in the session's tag list after this call, so the ok or error tag can
      // print the output.
      PRePTagText tag = new PRePTagText("EXEC_MESSAGE",outs);
      session.getTagList().addElement(tag);

      // Only a positive exit code selects the error tag; zero or a negative code compiles the ok
      // tag.
      if (resultCode > 0) {

        PRePTag errorTag = tagList.find(getArg(tagList,4).getAllValue());
        if (errorTag != null) {
          errorTag.compile(session);
        }
      }
      else {
        PRePTag okTag = tagList.find(getArg(tagList,3).getAllValue());
        if (okTag != null) {
          okTag.compile(session);
        }
      }
    }
    catch (Exception exc) {
      exception(session, exc, "Exception during processing the instruction");
    }
    if (fBatch != null) fBatch.delete();
    if (fCommand != null) fCommand.delete();
  }
  else
    exception(session, "Arguments missing");
}

/**
 * Creates a temp file with the given prefix and suffix, in basedir unless it is empty; on
 * IOException the exception is recorded and null is returned.
 */
public File makeFile(Session session, String typeOfFile,String type,String basedir) {
  File tempFile = null;
  try {
    if (basedir.equals(""))
      tempFile = File.createTempFile(typeOfFile,type);
    else
      tempFile = File.createTempFile(typeOfFile,type,new File(basedir));
    tempFile.deleteOnExit();
  }
  catch (IOException e) {
    exception(session,e,"Exception during creating the temp files");
  }
  return tempFile;
}

/**
 * @param base argument tag whose value names the tag that is compiled into the file
 * @param session
 * @param file
 */
public void writeTextToFile(PRePTag base, Session session,File file) {
  FileWriter fileWriter = null;
  PrintWriter printWriter = null;
  try {
    // The argument's value names the tag whose compiled output becomes the file content; \r\n
    // becomes the platform line separator and println adds one more at the end.
    PRePTag tag = session.getTagList().find(base.getValue());
    fileWriter = new FileWriter(file);
    printWriter = new PrintWriter(fileWriter);
    StringWriter text = new StringWriter();
    tag.compile(session,new PrintWriter(text));
    printWriter.println(text.toString().replace("\r\n",System.getProperty("line.separator")));
    printWriter.close();
    fileWriter.close();
    fileWriter = null;
    printWriter = null;
  }
  catch (Exception exc) {
    session.getExceptionList().addElement(new PRePException(this, exc));
    if (printWriter != null) printWriter.close();
  }
}

}
