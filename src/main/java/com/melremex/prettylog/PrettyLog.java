/*
 * Collects log, warning and error messages in a Swing window that a static singleton builds when
 * the class loads, filling shared static fields. The static log, warning and error methods wrap
 * each message and its source object in a PLElement and append it to the list model. The cell
 * renderer labels each row, and the selection listener copies the chosen entry's object text into
 * the text area. Closing the window ends the whole process.
 */
package com.melremex.prettylog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * PrettyLog
 * - a simple log tool with graphic output capabilities
 *
 * usage:
 * PrettyLog.log(this,"logged data");
 */
public class PrettyLog {
    /**
     * The window is built when the class loads, so the first use of any static member opens it;
     * another PrettyLog instance would overwrite the shared frame, list and model.
     */
    protected static PrettyLog prettyLog = new PrettyLog();
    protected static JFrame frame = null;
    protected static JList list;
    protected static JTextArea textArea;
    // data model for list
    protected static DefaultListModel dlModel;

    // type-definitions
    public static int TYPE_LOG = 0;
    public static int TYPE_WARNING = 1;
    public static int TYPE_ERROR = 2;

    // application name
    protected static String strAppName = "";


    // add log message
    protected void addLog(int i, Object o, String s) {
        // Entries are only appended, never removed, so the list grows for the life of the process.
        dlModel.addElement(new PLElement(i, s, o));
    }

    // constructor
    public PrettyLog() {
        construct();
    }

    protected void construct() {
        dlModel = new DefaultListModel();

        //Create a new window.
        frame = new JFrame("Pretty Log");
        Container contentPane = frame.getContentPane();
        //Organize the panel.
        JScrollPane listScrollPane = new JScrollPane();
        // The static list is assigned here inline, which has to happen before the renderer is set
        // on the next line.
        listScrollPane.getViewport().setView(list = new JList(dlModel));
        list.setCellRenderer(new MyCellRenderer(this));

        JScrollPane textAreaScrollPane = new JScrollPane();
        // The text area is sized to 20 rows by 40 columns and wraps lines, so long object text
        // stays readable without horizontal scrolling.
        textAreaScrollPane.getViewport().setView(textArea = new JTextArea(20, 40));
        textArea.setLineWrap(true);


        contentPane.setBackground(Color.lightGray);
        contentPane.setLayout(new BorderLayout());
        contentPane.add("West", listScrollPane);
        contentPane.add("Center", textAreaScrollPane);
        frame.pack();
        // The window becomes visible before its listeners are attached.
        frame.show();
        //Listen for window-close events.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // show details of the selected entry
        list.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent lse) {
                        // The index is -1 when the selection is cleared.
                        int iIndex = list.getMinSelectionIndex();
                        // nothing selected
                        if (iIndex < 0)
                            return;
                        // This local shadows the static field but refers to the same model that
                        // was given to the list.
                        DefaultListModel dlModel = (DefaultListModel) list.getModel();
                        PLElement prTemp = (PLElement) dlModel.elementAt(iIndex);
                        textArea.setText(prTemp.getInfo());
                    }
                }
        );

    }

    // log an error
    public static void error(Object o, String s) {
        prettyLog.addLog(TYPE_ERROR, o, s);
    }

    // log something
    public static void log(Object o, String s) {
        prettyLog.addLog(TYPE_LOG, o, s);
    }

    public static void main(String args[]) {
        String strTest = "PrettyLog started";
        // The singleton logs itself, so its detail text is its default toString.
        prettyLog.log(prettyLog, strTest);
    }

    // set application name
    public static void setApp(String s) {
        // strAppName is read when a row is drawn, so changing it relabels entries logged earlier
        // once they repaint.
        strAppName = s;
    }

    // log a warning
    public static void warning(Object o, String s) {
        prettyLog.addLog(TYPE_WARNING, o, s);
    }

    class PLElement {
        // type
        public int iType = 0;
        Object obj = null;
        String strMsg = null;

        public PLElement(int iTypeIn, String strMsgIn, Object o) {
            iType = iTypeIn;
            // The object is turned into a string when it is logged, so later changes to it are not
            // shown; a null gets a placeholder text instead.
            if (o == null)
                obj = "no data available";
            else
                obj = o.toString();
            strMsg = strMsgIn;
        }

        public String getInfo() {
            if (obj != null)
                return obj.toString();
            else
                return "no object set";
        }

        public String toString() {
            // For example, with app name "Prep" and message "DEF" this gives "Prep:DEF", which the
            // renderer shows as "Log: Prep:DEF" for a plain log entry.
            if (strMsg != null)
                return strAppName + ":" + strMsg;
            else
                return "undefined";
        }
    }

    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final PrettyLog owner;

        MyCellRenderer(PrettyLog o) {
            owner = o;
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            PLElement plTemp = (PLElement) value;
            // Warnings and errors get no prefix and look the same; selection and focus are
            // ignored, so a selected row looks like the others.
            if (plTemp.iType == TYPE_LOG) {
                setText("Log: " + value.toString());
            } else
                setText(value.toString());


            // One label is reused for every row, and its text is reset on each call.
            return this;
        }
    }
}
