/*
 * Template text that, when compiled, copies plain characters to the session writer and runs each
 * embedded tag. {name} compiles the tag called name. {name::a::b} first pushes a and b onto the
 * session tag list as ARG1 and ARG2, plus a count tag. It then compiles name and shrinks the list
 * back, so the arguments are gone afterwards. A doubled {{ prints one brace. A name given as
 * "x:noparse" sets the tag name to x and makes compile print the text unparsed.
 */
package com.melremex.prep;

import java.io.PrintWriter;
import java.util.Vector;

public class PRePTagText extends PRePTag {
	String value;

	boolean bParse = true;

	public PRePTagText(String _value) {
		super(_value);
		// Only the first colon splits: the trimmed text after it is checked for noparse, and the
		// text before it becomes the tag name.
		if (_value.indexOf(':') != -1) {
			int iPos = _value.indexOf(':');
			String cmd = _value.substring(iPos + 1).trim();
			if (cmd.equals("noparse"))
				bParse = false;
			sTagName = _value.substring(0, iPos);
		}
	}

	public PRePTagText(String _name, String _text) {
		this(_name);
		setValue(_text);
	}

	public void compile(Session session) {
		String sName = "";
		String sValue = "";
		int state;
		PRePTagCount count = new PRePTagCount();
		state = 1;
		Vector vTemp = new Vector();
		int iDepth = 0; // brace nesting depth inside an argument
		int iCount = 0; // number of the current argument
		PrintWriter out = session.getPrintWriter();
		TagList tagList = session.getTagList();
		// setValue must have run first, because a null value throws NullPointerException here.
		char[] chars = value.toCharArray();
		if (bParse)
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				switch (state) {
				case 1: // not a tag text
					switch (c) {
					case '{':
						state = 2;
						sName = "";
						break;
					default:
						state = 1;
						out.write(c);
						break;
					}
					break;
				case 2: // maybe a tag text
					switch (c) {
					case '{':
						// After {{ one brace is printed. A following } is swallowed, a { starts a
						// new tag, and any other character is printed.
						state = 3;
						out.print(c);
						out.flush();
						break;
					case '}':
						state = 1;
						// An empty {} prints nothing.
						break;
					default:
						state = 4;
						sName += c;
						break;
					}
					break;
				case 3: // print text tag
					switch (c) {
					case '{':
						state = 2; // maybe a tag
						break;
					case '}':
						state = 1;
						break;
					default:
						state = 1;
						out.print(c);
						out.flush();
						break;
					}
					break;
				case 4: // in tag name
					switch (c) {
					// A single colon stays part of the name, since state 5 puts it back; only ::
					// starts the arguments.
					case ':':
						state = 5;
						break;
					case '}':
						state = 1;
						tagList.compile(sName, session);
						sName = "";
						break;
					default:
						state = 4;
						sName += c;
						break;
					}
					break;
				case 5: // in tag name ':'
					switch (c) {
					case ':':
						state = 6;
						iCount = 1;
						sValue = "";
						break;
					default:
						sName += ":" + c;
						state = 4;
						break;
					}
					break;
				case 6: // in an argument
					switch (c) {
					case ':':
						state = 8; // maybe no argument
						break;
					case '{':
						state = 7;
						sValue += "{";
						// Braces inside an argument are kept with their text, and state 7 counts
						// depth so that a nested } does not end the tag: in {t::{a}} ARG1 is {a}.
						iDepth++;
						break;
					case '}':
						state = 1;
						// end of tag call it
						vTemp.addElement(new PRePTagArg("ARG" + iCount, sValue, session));
						sValue = "";
						iCount++;
						int size = tagList.size();
						count.setCount(iCount);
						for (int i2 = 0; i2 < vTemp.size(); i2++)
							tagList.addElement((PRePTag) vTemp.elementAt(i2));
						tagList.addElement(count);
						tagList.compile(sName, session);
						// Restores the list to its size before the arguments were pushed.
						tagList.setSize(size);
						vTemp.setSize(0);
						break;
					default:
						state = 6;
						sValue += c;
						break;
					}
					break;
				case 7: // inside '{' of an argument
					switch (c) {
					case '{':
						state = 7;
						sValue += c;
						iDepth++;
						break;
					case '}':
						iDepth--;
						if (iDepth == 0) { // stop ?
							state = 6;
							sValue += c;
						}
						else { // ? continue
							state = 7;
							sValue += c;
						}
						break;
					default:
						state = 7;
						sValue += c;
						break;
					}
					break;
				case 8: // after ':' in an argument
					switch (c) {
					case ':':
						state = 6;
						vTemp.addElement(new PRePTagArg("ARG" + iCount, sValue, session));
						iCount++;
						count.setCount(iCount);
						sValue = "";
						break;
					case '{':
						state = 7;
						sValue += ":" + '{';
						iDepth++;
						break;
					case '}':
						state = 1;
						// end of tag call it
						vTemp.addElement(new PRePTagArg("ARG" + iCount, sValue, session));
						iCount++;
						int size = tagList.size();
						count.setCount(iCount);
						for (int i2 = 0; i2 < vTemp.size(); i2++)
							tagList.addElement((PRePTag) vTemp.elementAt(i2));
						tagList.addElement(count);
						tagList.compile(sName, session);
						tagList.setSize(size);
						vTemp.setSize(0);
						break;
					default:
						state = 6;
						// A single colon inside an argument is kept: {t::a:b} gives ARG1 "a:b".
						sValue += ":" + c;
						break;
					}
					break;
				}
			}
		else {
			out.println(value);
			out.flush();
		}
		out.flush();
	}

	public String debugOutput() {
		String ret = "";
		ret = super.debugOutput();
		ret += value;
		return ret;
	}

	public String getAllValue() {
		return value;
	}

	public String getValue() {
		// Returns the text up to the first \n. When a \r is present, the cut is made at the first
		// \r of the whole text instead.
		String ret = value;
		if (value != null) {
			if (value.indexOf('\n') != -1)
				ret = value.substring(0, value.indexOf('\n'));
			if (value.indexOf('\r') != -1)
				ret = value.substring(0, value.indexOf('\r'));
		}
		return ret;
	}

	public void setValue(String _value) {
		value = _value;
	}

}
