/*
 * Applies one arithmetic operator (+, -, *, /, ^ or %), given as the first character of ARG2, to
 * the float values of ARG1 and ARG3, and stores the result as a RESULT tag in the session's tag
 * list. With exactly four arguments the tag named by ARG4's value is compiled and the list is then
 * cut back to its earlier size. Otherwise the result is printed and RESULT stays in the list.
 */
package com.melremex.prep;

public class PRePTagCALCULATE extends PRePTagCode {
	public PRePTagCALCULATE() {
		super("CALCULATE");
	}

	public void compile(Session session) {
		TagList tagList = session.getTagList();
		PRePTagCount aPRePTagCount = (PRePTagCount) tagList.find("ARG0");
		if (aPRePTagCount != null) {
			int argCount = aPRePTagCount.getIntValue();
			if (argCount >= 3) {
				String value = tagList.find("ARG1").getValue();
				Float x = null;
				float xfl = 0.0f;
				char op = tagList.find("ARG2").getValue().charAt(0);
				String value1 = tagList.find("ARG3").getValue();
				Float y = null;
				float yfl = 0.0f;
				PRePTag outTag = tagList.find("ARG4");
				float result = 0;
				PRePTagObject aPRePTagObject = null;
				int tagsLength = tagList.size();
				// Both floats are assigned only after both parse, so if either fails an error is
				// recorded and both operands stay 0.
				try {
					x = new Float(value);
					y = new Float(value1);
					xfl = x.floatValue();
					yfl = y.floatValue();
				} catch (Exception e) {
					session.getExceptionList().addElement(
							new PRePException(this, "'float value not valid'"));
				}
				switch (op) {
				case '+':
					result = xfl + yfl;
					break;
				case '-':
					result = xfl - yfl;
					break;
				case '*':
					result = xfl * yfl;
					break;
				// Dividing by 0 records an error and leaves result at 0.
				case '/':
					if (yfl != 0.0f) {
						result = xfl / yfl;
					} else {
						session.getExceptionList().addElement(
								new PRePException(this, "'division with 0'"));
					}
					break;
				case '^':
					result = (float) java.lang.Math.pow(xfl, yfl);
					aPRePTagObject = new PRePTagObject("RESULT");
					aPRePTagObject.setValue(result);
					break;
				case '%':
					result = (xfl % yfl);
					break;
				default:
					break;
				}
				if (op != '^') {
					aPRePTagObject = new PRePTagObject("RESULT");
					aPRePTagObject.setValue(result);
				}
				tagList.addElement(aPRePTagObject);
				if (argCount == 4) {
					PRePTag aPRePTag = tagList.find(outTag.getValue());
					if (aPRePTag != null) {
						aPRePTag.compile(session);
					} else {
						session.getExceptionList().addElement(
								new PRePException(this, "'tag not found'"));
					}
					// Resets the list to the size it had before RESULT was added.
					tagList.setSize(tagsLength);
				} else {
					session.getPrintWriter().print(aPRePTagObject.getValue());
					session.getPrintWriter().flush();
				}
			} else {
				session.getExceptionList().addElement(
						new PRePException(this, "'arguments missing'"));
			}
		} else {
			session.getExceptionList().addElement(
					new PRePException(this, "'no arguments'"));
		}
	}
}
