/*
 * Compiles one of two named tags depending on a comparison of its arguments. With five or more
 * arguments, ARG1 and ARG3 are compared using the first character of ARG2, and the tags named by
 * the values of ARG4 and ARG5 are the true and false branches. Three arguments go to
 * compileCompare, and any other count is recorded as missing arguments.
 */
package com.melremex.prep;

public class PRePTagBOOLEAN extends PRePTagCode {
	public PRePTagBOOLEAN() {
		super("BOOLEAN");
	}

	public void compile(Session session) {
		TagList tagList = session.getTagList();
		PRePTagCount aPRePTagCount = (PRePTagCount) tagList.find("ARG0");
		if (aPRePTagCount != null) {
			int argCount = aPRePTagCount.getIntValue();
			if (argCount >= 5) {
				compileSeparated(session);
			} else if (argCount == 3) {
				compileCompare(session);
			} else {
				session.getExceptionList().addElement(
						new PRePException(this, "'arguments missing'"));
			}
		} else {
			session.getExceptionList().addElement(
					new PRePException(this, "'no arguments'"));
		}
	}

	public void compileCompare(Session session) {
		TagList tagList = session.getTagList();
		PRePTag x = tagList.find("ARG1");
		PRePTag op = tagList.find(tagList.find("ARG2").getValue());
		PRePTag y = tagList.find("ARG3");
		if (op != null) {
			y = tagList.find(y.getValue());
		}

	}

	public void compileSeparated(Session session) {
		TagList tagList = session.getTagList();
		PRePTag arg1 = tagList.find("ARG1");
		PRePTag operator = tagList.find("ARG2");
		PRePTag arg3 = tagList.find("ARG3");
		PRePTag func = tagList.find("ARG4");
		// ARG4 holds a tag name, not the tag itself. When no tag has that name, the error below is
		// recorded and nothing is compiled.
		func = tagList.find(func.getValue());
		if (func != null) {
			PRePTag elseFunc = tagList.find("ARG5");
			// Without ARG5 nothing is compiled and no error is recorded.
			if (elseFunc != null) {
				elseFunc = tagList.find(elseFunc.getValue());
				Float value1, value2;
				try {
					value1 = new Float(arg1.getValue());
					value2 = new Float(arg3.getValue());
					// Only the first character counts, so "<=" acts as "<". With any other
					// character neither branch is compiled.
					char op = operator.getValue().charAt(0);
					switch (op) {
					case '=':
						if (value1.floatValue() == value2.floatValue()) {
							func.compile(session);
						} else {
							elseFunc.compile(session);
						}
						break;
					case '<':
						if (value1 < value2) {
							func.compile(session);
						} else {
							elseFunc.compile(session);
						}
						break;
					case '>':
						if (value1 > value2) {
							func.compile(session);
						} else {
							elseFunc.compile(session);
						}
						break;
					default:
						break;
					}
				} catch (NumberFormatException e) {
					// not a number, maybe a string?
					compileString(session, arg1.getValue(), arg3.getValue(),
							operator, func, elseFunc);
				}
			}
		} else {
			session.getExceptionList().addElement(
					new PRePException(this, "'arguments missing'"));
		}
	}

	/**
	 * Reached when either value does not parse as a number. It compares with String.compareTo, so
	 * "abc" < "abd" is true, and an unknown operator selects the false branch.
	 */
	public void compileString(Session session, String value1, String value2,
			PRePTag operator, PRePTag func, PRePTag elseFunc) {
		boolean isTrue = false;
		char op = operator.getValue().charAt(0);
		switch (op) {
		case '=':
			if (value1.compareTo(value2) == 0) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case '<':
			if (value1.compareTo(value2) < 0) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		case '>':
			if (value1.compareTo(value2) > 0) {
				isTrue = true;
			} else {
				isTrue = false;
			}
			break;
		default:
			isTrue = false;
		}
		if (isTrue) {
			func.compile(session);
		} else {
			elseFunc.compile(session);
		}
	}
}
