package com.melremex.prep;

/**
 * Represents an exception in PRePble with reference
 * to the object that caused it,
 * and the exception itself
 * It will provide methods to analyze the exception
 * and react on it
 **/
public class PRePException {

	Object objClass,objException;
	int iErrorlevel;

	public PRePException(Object objClass, Object objException) {
		this(objClass,objException,1);
	}

	public PRePException(Object objClass, Object objException, int errorlevel) {
		this.objClass = objClass;
		this.objException = objException;
		this.iErrorlevel = errorlevel;
	}

	public Object getCausingClass() {
		if (objClass != null)
			return objClass.getClass();
		else
			return null;
	}

	public int getErrorlevel() {
		return iErrorlevel;
	}

	public Object getException() {
		return objException;
	}

	public String outException() {
		if (objClass != null)
			return "The "+objClass.getClass()+" caused a "+objException+" with the errorlevel "+iErrorlevel+"<BR>";
		else
			return "unknown class caused a "+objException+" with the errorlevel "+iErrorlevel+"<BR>";
	}
}
