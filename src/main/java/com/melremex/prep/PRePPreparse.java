package com.melremex.prep;

import java.io.BufferedReader;

public class PRePPreparse {
	final String strComment = "@@";

	public String preparse(BufferedReader br) {
    String str = null;
    
		try {
			// get the next Line
			str = br.readLine();
			if (str != null) {
				int commentPosition = str.indexOf(strComment);
				if (commentPosition != -1) {   //comentario
					if (commentPosition == 0) {  //si sempre esta al comienzo de linea, cargo la duiente x comentario
							str = preparse(br);
					}
					else {
							str = str.substring(0,commentPosition);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("exception in preparse: " + e);
		}
		return (str);
	}
}
