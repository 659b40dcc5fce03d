/*
 * Checks the static PrettyLog list: log, warning and error each add an entry, and outTag adds one
 * per tag. The model keeps entries from earlier tests, so positions are counted back from its
 * size.
 */
package com.melremex.prettylog;

import static org.junit.Assert.*;

import javax.swing.JLabel;

import com.melremex.prep.TagList;

import org.junit.Test;

/**
 * Needs a display; CI runs the tests under Xvfb.
 */
public class PrettyLogTest {

	/**
	 * Renders an entry with the list's own cell renderer and returns the label text.
	 */
	private String rendered(int index) {
		JLabel label = (JLabel) PrettyLog.list.getCellRenderer().getListCellRendererComponent(PrettyLog.list,
				PrettyLog.dlModel.getElementAt(index), index, false, false);
		return label.getText();
	}

	@Test
	public void logWarningAndErrorAddEntriesAndLogEntriesAreMarked() {
		PrettyLog.log(this, "started");
		PrettyLog.warning(null, "careful");
		PrettyLog.error("details", "failed");
		int n = PrettyLog.dlModel.getSize();
		assertTrue(n >= 3);
		// Only the entry added by log carries the Log: prefix; each of the three texts ends with
		// its message after a colon.
		assertEquals("Log: :started", rendered(n - 3));
		assertEquals(":careful", rendered(n - 2));
		assertEquals(":failed", rendered(n - 1));
		// The first argument of error is kept as the entry's info.
		assertEquals("details", ((PrettyLog.PLElement) PrettyLog.dlModel.getElementAt(n - 1)).getInfo());
	}

	@Test
	public void outTagAddsOneEntryATag() {
		TagList tagList = new TagList();
		int before = PrettyLog.dlModel.getSize();
		tagList.outTag();
		// outTag adds exactly one entry for each tag in the list.
		assertEquals(before + tagList.size(), PrettyLog.dlModel.getSize());
	}
}
