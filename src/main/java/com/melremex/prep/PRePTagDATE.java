/*
 * Prints the current date and time, or, given ARG1, that moment shifted by an amount in one unit.
 * ARG1 is split into an optional sign, a two-letter unit and a number. The shift is applied
 * through Calendar before the time is printed with Date.toString.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

public class PRePTagDATE extends PRePTagCode {
	String value;

	public PRePTagDATE() {
		super("DATE");
	}

	public void compile(Session session) {
		Date aDATE = new Date();
		Calendar cal = Calendar.getInstance();
		PRePTag aTag = session.getTagList().find("ARG1");
		PrintWriter pw = session.getPrintWriter();
		if (aTag != null) {
			String dateCommand = aTag.getValue();
			String command = "";
			String dateMod = "";
			int sign = 1;
			int cPointer = 1;

			// split the argument into sign, two-letter unit and amount
			for (int i = 0; i < dateCommand.length(); i++) {
				char cValue = dateCommand.charAt(i);
				// Example: "-dd3" gives sign 0, command dd and dateMod 3, which moves three days
				// back. Without a sign the first letter starts the unit, so "dd-2" reads dateMod
				// as -2 and also moves two days back.
				switch (cPointer) {
				case 1:
					switch (cValue) {
					case '+':
						sign = 1;
						cPointer = 2;
						break;
					case '-':
						// A sign of 0 marks subtraction, and the amount is negated below.
						sign = 0;
						cPointer = 2;
						break;
					default:
						command += cValue;
						cPointer = 2;
						break;
					}
					break;
				case 2:
					if (command.length() < 2) {
						command += cValue;
						cPointer = 2;
						break;
					} else {
						dateMod += cValue;
						cPointer = 3;
						break;
					}

				case 3:
					dateMod += cValue;
					cPointer = 3;
					break;
				default: // exception
					session.getExceptionList().addElement(
							new PRePException(this, "DATE-TAG not valid!"));
				}
			}

			// shift the current date by the parsed amount
			cal.setTime(aDATE);
			int value;
			try {
				// An empty or non-numeric amount throws here; the error is recorded and the
				// unshifted time is still printed.
				value = new Integer(dateMod).intValue();
				if (sign == 1) {
					// Units are mi for minutes, hh for hours, dd for days, mm for months and yy
					// for years, and case matters. Any other unit records an error and leaves the
					// time unshifted.
					if (command.equals("mi")) {
						cal.add(Calendar.MINUTE, value);
					} else if (command.equals("hh")) {
						cal.add(Calendar.HOUR, value);
					} else if (command.equals("dd")) {
						cal.add(Calendar.DATE, value);
					} else if (command.equals("mm")) {
						cal.add(Calendar.MONTH, value);
					} else if (command.equals("yy")) {
						cal.add(Calendar.YEAR, value);
					} else {
						session.getExceptionList().addElement(
								new PRePException(this, "date not valid"));
					}
				} else {
					if (command.equals("mi")) {
						cal.add(Calendar.MINUTE, -value);
					} else if (command.equals("hh")) {
						cal.add(Calendar.HOUR, -value);
					} else if (command.equals("dd")) {
						cal.add(Calendar.DATE, -value);
					} else if (command.equals("mm")) {
						cal.add(Calendar.MONTH, -value);
					} else if (command.equals("yy")) {
						cal.add(Calendar.YEAR, -value);
					} else {
						session.getExceptionList().addElement(
								new PRePException(this, "date not valid"));
					}

				}
			} catch (Exception e) {
				session.getExceptionList().addElement(
						new PRePException(this, "date not valid " + e));
			}
			// print the shifted date
			pw.print(cal.getTime().toString());
			pw.flush();
		} else {
			// no argument, print the current date
			pw.print(aDATE.toString());
			pw.flush();
		}
	}
}
