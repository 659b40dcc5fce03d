/*
 * A Vector of PRePException entries that prints their messages, each ending in an HTML line break,
 * to a PrintWriter, either all of them or filtered by errorlevel.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.util.Vector;

public class ExceptionList extends Vector {

	public ExceptionList() {
		super();
	}

	public void outErrorlevel(PrintWriter pWriter, int errorlevel) {
		PRePException prepException;

		for ( int i = 0;i < this.size(); i++ ) {
			prepException = (PRePException)this.elementAt(i);
			// An entry prints when its level is at most the threshold: with errorlevel 2, levels 1
			// and 2 print and level 3 is skipped.
			if (prepException.getErrorlevel() <= errorlevel) {
				pWriter.print(prepException.outException());
				pWriter.flush();
			}
		}
	}

	public void outExceptionList(PrintWriter pWriter) {
		// Prints every entry whatever its level and, unlike outErrorlevel, does not flush the
		// writer.
		for( int i = 0; i < this.size(); i++ )
			pWriter.print(((PRePException)this.elementAt(i)).outException());
	}
}
