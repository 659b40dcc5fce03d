package com.melremex.prep;

/**
 * Static pass-through to Log.log; log and log_ behave the same.
 */
public class Query {
	public Query() {
	}

	/**
	 * log a message to the PReP system log.
	 * 
	 * @param oMsg
	 *            as an object. An already inserted message can be placed in a string object.
	 */
	public static void log(Object oMsg) {
		Log.log(oMsg);
	}

	/**
	 * log a message to the PReP system log.
	 * 
	 * @param oMsg
	 *            as an object. An already inserted message can be placed in a string object.
	 */
	public static void log_(Object oMsg) {
		Log.log(oMsg);
	}
}
