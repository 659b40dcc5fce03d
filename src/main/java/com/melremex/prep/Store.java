/*
 * Table built from query results: column headers holding a label and a SQL type code, then rows of
 * PRePTagObject cells. The value vector ends with an open row that addValue fills; once that row
 * holds one cell per header, a new empty row is appended, so values() counts only complete rows. A
 * cursor picks the row that getValue and push read. compileFields walks the rows, pushing each
 * row's cells as tags named after the columns before compiling a given tag.
 */
package com.melremex.prep;

import java.util.Vector;

public class Store {

	protected Vector name;

	protected Vector value;

	protected Vector current;

	protected int cursor = 0;

	protected int count;

	public Store() {
		this(4);
	}

	public Store(int size) {
		name = new Vector(size);
		value = new Vector(size);
		current = new Vector(size);
		// The open row sits last: with 2 columns, 4 addValue calls leave 3 row vectors, and
		// values() is 2.
		value.addElement(current);
		count = size;
	}

	public void addName(String label, int type) {
		HeaderInfo h = new HeaderInfo(label, type);
		name.addElement(h);
	}

	public void addValue(PRePTagObject val) {
		current.addElement(val);
		// Names must be added before values: with no names this size never matches, and every cell
		// lands in one row.
		if (current.size() == name.size()) {
			current = new Vector(count); //reserve room for new current vector
			value.addElement(current); //and add current to values
		}
	}

	public void compileFields(Session session, PRePTag p) {
		for (int i = 0; i < values(); i++) {
			moveTo(i);
			int size = session.getTagList().size();
			push(session); //look out every element becomes a tag
			p.compile(session);
			// Trims the pushed column tags so they are not visible to the next row's compile.
			session.getTagList().setSize(size); // reset tag-list size
		}
	}

	/**
	 * 0 means all rows, and up to values() means the first iCount rows. Anything else compiles
	 * all rows and records "Number too big".
	 */
	public void compileFields(Session session, PRePTag p, int iCount) {
		if (iCount == 0)
			compileFields(session, p); // all records
		else if (iCount <= values())
			for (int i = 0; i < iCount; i++) {
				moveTo(i);
				int size = session.getTagList().size();
				push(session); //look out every element becomes a tag
				p.compile(session);
				session.getTagList().setSize(size); // reset tag-list size
			}
		else {
			compileFields(session, p);
			session.getExceptionList().addElement(new PRePException(this, "'Number too big'"));
		}
	}

	public String getLabel(int position) {
		return ((HeaderInfo) (name.elementAt(position))).strLabel;
	}

	public int getNbrOfColumns() {
		return name.size();
	}

	/**
	 * Reads the row at the cursor, and returns null when no row is complete.
	 */
	public PRePTagObject getValue(int position) {
		if (values() == 0)
			return null;
		else
			return (PRePTagObject) ((Vector) (value.elementAt(cursor))).elementAt(position);
	}

	public PRePTagObject getValue(String name_) {
		if (values() == 0)
			return null;
		else {
			// The first column whose label equals name_ wins; the method returns null when none
			// matches.
			for (int i = 0; i < name.size(); i++) {
				if (((HeaderInfo) (name.elementAt(i))).strLabel.equals(name_))
					return getValue(i);
			}
			return null;
		}
	}

	public void moveTo(int pos) {
		// The cap applies only when the cursor already lies past values(); otherwise pos is taken
		// as given.
		if (cursor > values())
			cursor = values();
		else
			cursor = pos;
	}

	public void output() {
		for (int i = 0; i < getNbrOfColumns(); i++) {
			System.out.println(getLabel(i));
			System.out.println(getValue(getLabel(i)).getValue());
			System.out.println("");
		}
	}

	public void push(Session session) {
		for (int i = 0; i < name.size(); i++) {
			PRePTagObject pObj = new PRePTagObject(getLabel(i));
			// getObjectValue turns a missing value into "null", so every column gets a tag.
			pObj.setValue(getValue(i).getObjectValue());
			session.getTagList().addElement(pObj);
		}
	}

	public void removeCol(int pos) {
		// Only complete rows are visited, and the open row is left as it is.
		for (int i = 0; i < values(); i++) {
			moveTo(i);
			((Vector) (value.elementAt(cursor))).remove(pos);
		}
		name.remove(pos);
	}

	public void removeRow(int pos) {
		moveTo(pos);
		for (int i = 0; i < ((Vector) (value.elementAt(cursor))).size(); i++) {
			((Vector) (value.elementAt(cursor))).remove(i);
		}
		value.remove(cursor);
	}

	public int values() {
		return value.size() - 1;
	}

	public class HeaderInfo {

		protected String strLabel;

		protected int iType;

		public HeaderInfo(String label, int type) {
			strLabel = label;
			iType = type;
		}
	}
}
