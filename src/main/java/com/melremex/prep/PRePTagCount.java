package com.melremex.prep;

public class PRePTagCount extends PRePTagArg {

	int iCount;

	/**
	 * constructor of class PRePTagCount
	 */
	public PRePTagCount() {
		super("ARG0");
	}

	/**
	 * get the Count as int value
	 * @return int <b>int Count Value</b>
	 */
	public int getIntValue() {
		return iCount - 1;
	}

	/**
	 * setCount sets an int Value to Count
	 * @param iCount
	 *             <b>integer Value</b>
	 */
	public void setCount(int iCount) {
		this.iCount = iCount;
	}
}
