/*
 * Keeps a fixed set of PRePTag instances, created in a set order by the constructor, and finds
 * them by name so a caller can compile a named tag against a Session. find scans from the last
 * element back and returns the first match on the trimmed name, so a tag added later hides an
 * earlier one with the same name. The outTag overloads walk the list in order, either logging each
 * tag's debug output to PrettyLog or writing each tag's name and value as simple HTML.
 */
package com.melremex.prep;

import com.melremex.prettylog.PrettyLog;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * container for prep tags
 */
public class TagList extends Vector {
    /**
     * constructor
     */
    public TagList() {
        // Order matters for find: lookup runs from the end, so if two entries share a name the one
        // added further down wins.
        addElement(new PRePTagIFDEF());
        addElement(new PRePTagDEF());
        addElement(new PRePTagIF());
        addElement(new PRePTagEXEC());
        addElement(new PRePTagDATE());
        addElement(new PRePTagLIST());
        addElement(new PRePTagLISTITEM());
        addElement(new PRePTagDBMS());
        addElement(new PRePTagDatabase("DB"));
        addElement(new PRePTagFOREACHARG());
        addElement(new PRePTagNBSP());
        addElement(new PRePTagTAGLIST());
        addElement(new PRePTagEXCEPTION());
        addElement(new PRePTagBOOLEAN());
        addElement(new PRePTagCALCULATE());
        addElement(new PRePTagIMG());
        addElement(new PRePTagPARSE());
        addElement(new PRePTagFILEREADER());
    }

    /**
     * compiles a tag, if found
     *
     * @param strName tagname
     * @param sess    Session holding variables
     * @see PRePTag
     */
    public void compile(String strName, Session sess) {
        // An unknown name is silently ignored: nothing is compiled and the session is untouched.
        PRePTag pptThis = find(strName);
        if (pptThis != null)
            pptThis.compile(sess);
    }

    /**
     * locates a preptag through its name
     *
     * @param strName tagname
     * @return the tag or null if not found
     * @see PRePTag
     */
    public PRePTag find(String strName) {
        PRePTag pptTmp = null;
        // strName must not be null or trim throws; the comparison below uses equals, so matching
        // is case-sensitive.
        String strFind = strName.trim();
        int iMax = this.size() - 1;
        // Scans from the end: with the 18 entries added above, iMax is 17 and index 17 is checked
        // first, down to index 0.
        for (int iLoop = iMax; iLoop >= 0; iLoop--) {
            pptTmp = (PRePTag) this.elementAt(iLoop);
            if (pptTmp.sTagName.equals(strFind))
                return pptTmp;
        }
        return null;
    }

    public void outTag() {
        PRePTag pptInfo = null;
        int iCount = this.size();
        for (int iLoop = 0; iLoop < iCount; iLoop++) {
            pptInfo = (PRePTag) this.elementAt(iLoop);
            // The debug output is passed as the logged object and the tag name as the message, so
            // the log window lists the name and shows the debug text when the row is selected.
            PrettyLog.log(pptInfo.debugOutput(), pptInfo.getName());
        }
    }


    public void outTag(PrintWriter pw) {
        pw.print("<P>");
        PRePTag pptTmp = null;
        for (int iLoop = 0; iLoop < this.size(); iLoop++) {
            pptTmp = (PRePTag) this.elementAt(iLoop);
            // A null element is skipped, but the writer is still flushed for it.
            if (pptTmp != null)
                pw.println("*" + pptTmp.getName() + "<BR>" + pptTmp.getValue() + "<P>");
            // Flushing after each element makes the text appear piece by piece rather than all at
            // the end.
            pw.flush();
        }
    }

}
