/*
 * Abstract PRePTag base shared by the BOOLEAN, CALCULATE and DATE tags, which override compile.
 */
package com.melremex.prep;

public abstract class PRePTagCode extends PRePTag {

	public PRePTagCode() {
	}

	public PRePTagCode(String name) {
		super(name);
	}
}
