/*
 * Tests PARSE: the template of the named file is compiled in place with that file's fields, and a
 * file without a template or a call without an argument prints nothing.
 */
package com.melremex.prep;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class PRePTagPARSETest {

	/**
	 * Writes a temporary .prep file and returns its path without the extension, because PARSE
	 * takes the name and adds .prep itself.
	 */
	private String write(String text) throws Exception {
		File file = File.createTempFile("parse", ".prep");
		file.deleteOnExit();
		FileWriter fw = new FileWriter(file);
		fw.write(text);
		fw.close();
		String path = file.getPath();
		return path.substring(0, path.length() - ".prep".length());
	}

	@Test
	public void templateOfTheFileIsPrintedInPlace() throws Exception {
		String name = write("*__TEMPLATE__\n[{WHO}]\n*WHO\ninner\n");
		PRePMain prepMain = new PRePMain();
		// WHO is defined in the parsed file and used by its template, so [inner] appears between a
		// and b.
		assertEquals("a[inner]b", Templates.compile(prepMain, "a{PARSE::" + name + "}b"));
		assertTrue(prepMain.getSession().getExceptionList().isEmpty());
	}

	@Test
	public void fileWithoutTemplateCompilesNothing() throws Exception {
		String name = write("*WHO\ninner\n");
		PRePMain prepMain = new PRePMain();
		// The file has no __TEMPLATE__, so nothing is printed and one exception is recorded; PARSE
		// without an argument prints nothing either.
		assertEquals("ab", Templates.compile(prepMain, "a{PARSE::" + name + "}b"));
		assertEquals(1, prepMain.getSession().getExceptionList().size());
		assertEquals("ab", Templates.compile(new PRePMain(), "a{PARSE}b"));
	}
}
