package com.melremex.prep;

import com.melremex.arguments.Argument;
import com.melremex.arguments.ArgumentHandler;
import com.melremex.arguments.Arguments;
import com.melremex.global.dbms.ConnectionPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class PRePMain implements ArgumentHandler {
	protected static final String HELP =
		"usage: PRePMain [NAME=value | template.prep] ...\n"
		+ "  NAME=value     defines the field NAME as a constant\n"
		+ "  template.prep  reads a template file; the arguments are taken in order\n"
		+ "The compiled field __TEMPLATE__ is printed, exceptions go to stderr.\n"
		+ "In a template a line *NAME starts a field, #path includes a file, @@ starts a comment;\n"
		+ "text calls tags as {name} or {name::arg1::arg2}.\n"
		+ "{DB::url::user::password[::osCmd]} connects to a JDBC database for the DBMS tag,\n"
		+ "e.g. {DB::jdbc:hsqldb:mem:demo::SA::}{DBMS::select * from T::rowTag}";

	protected SQLServe sqlServe;
	protected Session session;

	/**
	 * constructor of class
	 */
	public PRePMain() {
		sqlServe = new SQLServe();
		session = new Session();
		session.setPRePMain(this);
	}

	protected PRePTagText tag;
	/**
	 * destroy the instance of PRePMain <BR>
	 * at first set the Session to null <BR>
	 * at last set the sqlServe to null
	 */
	public void destroy() {
		session = null;
		sqlServe = null;
	}

	/**
	 * reads the arguments in order and prints the compiled <b>__TEMPLATE__</b>;
	 * without arguments prints the help text
	 */
	public static void main(String args[]) {
		if (args.length == 0) {
			System.out.println(HELP);
			return;
		}
		PRePMain prepMain = new PRePMain();
		new Arguments(args).process(prepMain);
		PrintWriter out = new PrintWriter(System.out);
		prepMain.output(out);
		out.flush();
		PrintWriter err = new PrintWriter(System.err);
		prepMain.getSession().getExceptionList().outExceptionList(err);
		err.flush();
	}

	/**
	 * there are no options, so nothing is registered in the list
	 */
	public boolean handleArgInList(int i, Arguments a) {
		return false;
	}

	/**
	 * an argument starting with <b>-</b> prints the help text
	 */
	public void handleNormalArg(Argument arg, Arguments a) {
		System.out.println(HELP);
	}

	/**
	 * <b>NAME=value</b> stores a constant, any other argument reads a template file
	 */
	public void handleSpecialArg(Argument arg, Arguments a) {
		if (arg.isNameValuePair())
			putField(arg.getName(), arg.getValue());
		else
			putFile(new File(arg.getName()));
	}

	/**
	 * get a File whose path is the compiled text of <B>line</B> without its
	 * first character
	 */
	protected File getFile(String line) {
		PRePTagText t = new PRePTagText("dummy");
		t.setValue(line.substring(1));
		StringWriter sw = new StringWriter();
		PrintWriter oldpw = session.getPrintWriter();
		session.setPrintWriter(new PrintWriter(sw));
		t.compile(session);
		String str = sw.toString();
		session.setPrintWriter(oldpw);
		return new File(str);
	}

	/**
	 * reads the next file line with comments removed <BR>
	 * 
	 * @see PRePPreparse#preparse(BufferedReader)
	 */
	protected String getNextLine(BufferedReader reader) {
		// get the next Line
		PRePPreparse pp = new PRePPreparse();
    return(pp.preparse(reader));
	}

	/**
	 * Get the sqlServe <BR>
	 * sqlServe is Instances serves to SQL execution
	 * 
	 * @return SQLServe <b>SQLServe instance</b>
	 */
	public SQLServe getSQLServe() {
		return (sqlServe);
	}

	/**
	 * Get the session <BR>
	 * session is an instance of java class Session
	 * 
	 * @return Session <b>session instance</b>
	 */
	public Session getSession() {
		return (session);
	}

	/**
	 * looks up a tag in the <b>TagList</b> of the <b>Session</b> <BR>
	 * 
	 * @param name
	 *            <b>Name of Tag</b>
	 * @return string <b>value of Tag</b> or null
	 */
	public String getValue(String name) {
		PRePTag aPRePTag = session.getTagList().find(name);
		if (aPRePTag == null)
			return (null);
		return (aPRePTag.getValue());
	}

	/**
	 * checks whether <b>str</b> starts with <b>name</b> <BR>
	 * 
	 * @param str
	 *            line to check, may be null
	 * @param name
	 *            prefix
	 * @return boolean <b>true</b> or <b>false</b>
	 */
	protected boolean isOk(String str, String name) {
		if (str == null) {
			return (false);
		} else {
			if (str.startsWith(name)) {
				return (true);
			}
		}
		return (false);
	}

	/**
	 * compiles the <b>__TEMPLATE__</b> tag of the Session
	 */
	public void output() {
		session.getTagList().compile("__TEMPLATE__", session);
	}

	/**
	 * setWriter
	 * 
	 * @param pw
	 *            PrintWriter
	 */
	public void output(PrintWriter pw) {
		setWriter(pw);
		output();
	}

	/**
	 * 
	 * @param pt
	 *            PRePTag
	 */
	public void putField(PRePTag pt) {
		session.getTagList().addElement(pt);
	}

	/**
	 * Store a Value for a constant
	 * 
	 * @param name
	 *            String
	 * @param value
	 *            String
	 */
	public void putField(String name, String value) {
		tag = new PRePTagText(name);
		tag.setValue(value);
		session.getTagList().addElement(tag);
	}

	/**
	 * putFile <br>
	 * reads a template file <br>
	 * lines starting with <b>#</b> include further files <br>
	 * lines starting with <b>*</b> start a new field <br>
	 * 
	 * @return void <b>void</b>
	 */
	public void putFile(File file) {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			if (fr == null || br == null)
				System.out.println("File is null: " + file.toString());
			String line = getNextLine(br);
			while (line != null && line.equals(""))
				line = getNextLine(br);

			boolean isCommand = isOk(line, "#");
			while (isCommand) {
				/** include the referenced file */
				putFile(getFile(line));
				line = getNextLine(br);
				isCommand = isOk(line, "#");
			}

			/**
			 * Read in the actual contents of the file
			 */
			String fieldName = "";
			String fieldContents = null;

			while (line != null) {
				if (line.startsWith("*")) {
					fieldName = line.substring(1).trim() + "\r\n";
					line = getNextLine(br);
					fieldContents = "";
					try {
						boolean isFirst = true;
						while (line != null && !line.startsWith("*")) {
							if (!isFirst) {
								fieldContents += "\r\n";
							} else {
								isFirst = false;
							}
							fieldContents += line;
							line = getNextLine(br);
						}
					} catch (Exception e) {
						session.getExceptionList().addElement(
								new PRePException(this,
										"'failed to get the next line from the reader'" + e));
					}
					if (fieldContents.trim() != null
							&& !fieldContents.trim().equals("")) {
						putField(fieldName, fieldContents);
					}
				} else {
					line = getNextLine(br);
				}
			}
			br.close();
			fr.close();
		} catch (Exception e) {
			session.getExceptionList().addElement(
					new PRePException(this,
							"'failed to create a new reader: '" + file.toString() + " " + e));
			try {
				if (fr != null)
					fr.close();
			} catch (Exception e2) {
			}
		}
	}

	protected static ConnectionPool cp = null;
	/**
	 * initialize the shared connection pool and store it in the session
	 * 
	 * @param dbUrl -
	 *            <b> to get the Url of Database</b>
	 * @param dbUser -
	 *            <b> to get the User of Database</b>
	 * @param dbPassword -
	 *            <b> to get the Password to use the Database</b>
	 * @param osCmd -
	 *            <b> passed on to the connection pool</b>
	 * @return void <b>void</b>
	 */
  public void setDatabaseConnection(String dbUrl, String dbUser, String dbPassword, String osCmd) {
    if (cp == null) {
      cp = (ConnectionPool) session.get("ConnectionPool");
      if (cp == null) {
        cp = new ConnectionPool();
        try {
          cp.initialize(dbUrl, dbUser, dbPassword, osCmd);
          session.put("ConnectionPool", cp);
        } catch (Exception e) {
          System.out.println("Exception occurred while initialising cp: " + e);
          cp = null; // a later DB tag tries again
        }
      }
    }
    else {
      session.remove("ConnectionPool");
      session.put("ConnectionPool", cp);
    }
  }

	/**
	 * set Instance of SQLServe with all Connection Informations for the Database
	 * 
	 * @param sqlServe -
	 *            <b> to set the SQLServe</b>
	 * @return void <b>void</b>
	 */
	public void setSQLServe(SQLServe sqlServe) {
		this.sqlServe = sqlServe;
	}

	/**
	 * 
	 * set the Session
	 * 
	 * @param session -
	 *            <b> to set the Session</b>
	 * @return void
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * 
	 * @param pw
	 *            PrintWriter
	 */
	public void setWriter(PrintWriter pw) {
		session.setPrintWriter(pw);
	}
}
