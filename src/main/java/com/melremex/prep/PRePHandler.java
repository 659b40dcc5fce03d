package com.melremex.prep;

import com.melremex.global.dbms.ConnectionPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Controls initializing and closing of a session:
 * the security configuration, the database connection
 * and the output of the requested document.
 **/
public class PRePHandler {

	/**
	 * debug switch
	 */
	private static final boolean LOG = false;

	protected static final String HASH_FILE = "FILE";
	protected static final String HASH_SECURITY = "SECURITY";
	protected static final String HASH_DB = "DB";
	protected static final String HASH_PRePTAGS = "PRePTAGS";

	protected static final String JDBCDRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";
	protected static final String URL = "jdbc:odbc:doc";
	protected static final String UID = "sa";
	protected static final String PWD = "";

	protected static final String HASH_DB_DRIVER = "JDBCDRIVER";
	protected static final String HASH_DB_URL = "URL";
	protected static final String HASH_DB_UID = "UID";
	protected static final String HASH_DB_PWD = "PWD";

	protected static final String CONFIGFILE = "config.file";

	protected ConnectionPool connectionPool;
	protected Hashtable hashSecurity;
	protected int iSecurity;
	protected String strConfigName = "";

	/**
	 * @param iSecurity if iSecurity = 0 any document will be loaded
	 * 					otherwise the document has to be in a security list
	 */
	public PRePHandler(int iSecurity) {
		this.iSecurity = iSecurity;
	}

	/**
	 * check the cookie of the user.
	 * @param prepMain PRePDocument requested by the user
	 * @return returns true or false dependent on
	 * 			whether the cookie was approved or rejected
	 */
	public boolean checkCookie(PRePMain prepMain) {
		return true;
	}

	/**
	 * check whether the list of allowed files has to be reloaded.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void checkReload(PRePMain prepMain) {
		/* check if the hashtable of allowed files needs to be reloaded */
		if (prepMain.getValue("RELOAD") != null)
			reload();
	}

	/**
	 * Creates the complete hashtable considering all sections from the config file
	 */
	public void createSecurityHashtable() {
		File fileSecurity;
		Hashtable hashFile;
		Hashtable hashSecStatus;
		Hashtable hashDB;
		Hashtable hashTags;

		hashSecurity = new Hashtable();

		//get the correct filename
		fileSecurity = getFile();

		if(fileSecurity != null) {
			hashFile=fillHashtable(fileSecurity,"*"+HASH_FILE);
			hashSecStatus=fillHashtable(fileSecurity,"*"+HASH_SECURITY);
			hashDB=fillHashtable(fileSecurity,"*"+HASH_DB);
			hashTags=fillHashtable(fileSecurity,"*"+HASH_PRePTAGS);

			if (!hashFile.isEmpty())
				hashSecurity.put(HASH_FILE,hashFile);

			if (!hashSecStatus.isEmpty())
				hashSecurity.put(HASH_SECURITY,hashSecStatus);

			if (!hashDB.isEmpty())
				hashSecurity.put(HASH_DB,hashDB);

			if (!hashTags.isEmpty())
				hashSecurity.put(HASH_PRePTAGS,hashTags);

		} else {
			hashSecurity = null;
		}
	}

	/**
	 * destroys all resources of the handler.
	 */
	public void destroy() {
		if (connectionPool != null) {
			connectionPool.destroy();
		}
	}

	/**
	 * Fill the hashtable.
	 *
	 * @param fileConfig Name of Configfile
	 * @param strMark Marker within Configfile indicating its new section
	 */
	protected Hashtable fillHashtable(File fileConfig, String strMark) {
		Hashtable hashTemp = new Hashtable();
		String strLine, strKey, strValue, strCur;

		BufferedReader bReader = getBReader(fileConfig);

		if(bReader != null) {
			strLine = getNextLine(bReader);

			strKey = "";
			strValue = "";

			// parse Line for Section
			while(strLine!=null) {
				if( strLine.startsWith(strMark) ) {
					strCur = getNextLine(bReader);
					while(  strCur != null && !strCur.startsWith("*")   ) {
						strKey = getKey(strCur);

						strValue = getValue(strCur);

						hashTemp.put(strKey,strValue);
						strCur = getNextLine(bReader);
					}
				}
				strLine = getNextLine(bReader);
			}

			try { bReader.close(); } catch (IOException e) { }
		} else {
			this.hashSecurity = null;
		}

		return hashTemp;
	}

	/**
	 * find the associations in the hashtable.
	 *
	 * @param strRequest key to search for
	 * @param hash hashtable to search in
	 */
	protected String findValue(Hashtable hash, String strRequest) {
		if (hash != null)
			return (String)hash.get(strRequest);
		else
			return null;
	}

	/**
	 * finishes a session.
	 * Performs all action necessary when a session is finished.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void finishHandle(PRePMain prepMain) {
		if (connectionPool != null)
			prepMain.getSession().put("ConnectionPool", connectionPool);

		prepMain.output();

		finishRest(prepMain);

		prepMain = null;

	}

	/**
	 * Destroy all elements from the main.
	 * A method called by finishHandle to have a proper function in the hierarchie
	 *
	 * @param prepMain PRePDocument requested by the user
	 */
	protected void finishRest(PRePMain prepMain) {
		prepMain.destroy();
	}

	/**
	 * open a reader on the config file.
	 *
	 * @return the reader, or null if the file cannot be opened
	 * @param fileSecurity config file
	 */
	protected BufferedReader getBReader(File fileSecurity) {
		try {
			return new BufferedReader(
						new FileReader(
							fileSecurity
							)
						);
		} catch (Exception e) { return null; }
	}

	/**
	 * return the DB value.
	 * Returns the value that is written in the config file
	 *
	 * @param strFromServlet parameter passed by servlet (optional)
	 * @param strIdentifier corresponding item name in the config file
	 * @param strDefault default value
	 */
	protected String getDBValue(String strFromServlet, String strIdentifier, String strDefault) {
		String strResult;
		if (hashSecurity != null) {
			if ((strResult = findValue((Hashtable)hashSecurity.get(HASH_DB),strIdentifier)) != null)
				return strResult;
			else
				return strDefault;
		} else {
			if (strFromServlet != null)
				return strFromServlet;
			else
				return strDefault;
		}
	}

	/**
	 * get a default document if necessary.
	 * It returns a File related to the default file.
	 */
	public File getDefaultDocument() {
		return new File("start.prep");
	}

	/**
	 * return the config file.
	 * The name is provided by the servlet and it may be optional.
	 */
	protected File getFile() {
		File fileResult = null;
		try {
			if (!strConfigName.equals(""))
				fileResult = new File(strConfigName);
			else
				fileResult = new File(CONFIGFILE);
		} catch (Exception e) {
			fileResult = null;
		}
		return fileResult;
	}

	/**
	 * set the config filename from the servlet.
	 * The name is provided by the servlet and it may be optional.
	 */
	protected void setFile(String strConfigName) {
		this.strConfigName = strConfigName;
	}

	/**
	 * get the position of separator.
	 *
	 * @param line current line
	 */
	protected int getIndex(String line) {
		return line.indexOf("::");
	}

	/**
	 * return the identification for JdbcOdbcDriver as string.
	 * It returns the String needed to get an Odbc driver running.
	 * For use with another driver it has to be changed.
	 */
	public String getJDBCDRIVER() {
		return JDBCDRIVER;
	}

	/**
	 * get the identification of key.
	 *
	 * @param line current line
	 */
	protected String getKey(String line) {
		int index = getIndex(line);

		if (index != -1)
			return line.substring(0,index);
		else
			return line;
	}

	/**
	 * get all new cookies a request may need.
	 * @param prepMain PRePDocument requested by the user
	 */
	public Object[] getNewCookies(PRePMain prepMain) {
		return null;
	}

	/**
	 * read the next preparsed line from the reader.
	 *
	 * @return the formatted line
	 * @param bReader reader on the config file
	 */
	protected String getNextLine(BufferedReader bReader) {
		PRePPreparse pPreparser = new PRePPreparse();
		return pPreparser.preparse(bReader);
	}

	/**
	 * return the PRePMain to use in any case.
	 */
	public PRePMain getPRePMain() {
		return new PRePMain();
	}

	/**
	 * return the password to connect to the database.
	 * usually this returns an empty String
	 */
	public String getPWD() {
		return PWD;
	}

	/**
	 * Return the security level.
	 */
	protected int getSecurity() {
		return iSecurity;
	}

	/**
	 * return the user id to connect to the database.
	 */
	public String getUID() {
		return UID;
	}

	/**
	 * return the URL of the database
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * get the value of key.
	 *
	 * @return value of key
	 * @param line current line
	 */
	protected String getValue(String line) {
		int index = getIndex(line);

		if (index != -1)
			return line.substring(index+2);
		else
			return line;

	}

	/**
	 * return the existence of a key or value in the file list.
	 *
	 * @param strRequest key or value to search for
	 */
	protected boolean isInList(String strRequest) {
		Hashtable hashFiles;

		hashFiles = (Hashtable)hashSecurity.get(HASH_FILE);

		if (hashFiles == null)
			return false;

		if (hashFiles.containsKey(strRequest))
			return true;

		if (hashFiles.containsValue(strRequest))
			return true;

		return false;
	}

	/**
	 * return whether the file lies directly in the folder of the config file.
	 *
	 * @param file requested document
	 */
	protected boolean isInConfigFolder(File file) {
		return file.getAbsoluteFile().toPath().normalize().getParent()
				.equals(getFile().getAbsoluteFile().toPath().normalize().getParent());
	}

	/**
	 * performs actions in case of a login not being successful.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void loginNotOk(PRePMain prepMain) {
	}

	/**
	 * performs actions in case of a login has been successful.
	 * puts the requested file into the document
	 * @param prepMain PRePDocument requested by the user
	 */
	public void loginOk(PRePMain prepMain) {
		String strTest;

		if ((strTest = prepMain.getValue("FILE")) != null)
			putFile(prepMain, new File(strTest));
		else if (iSecurity > 0)
			putFile(prepMain, new File("default"));
	}

	/**
	 * get the default document into the PRePdocument.
	 * puts the configured default document into the document
	 * if access is denied to the requested file
	 * @param prepMain PRePDocument requested by the user
	 */
	protected void putDefaultFile(PRePMain prepMain) {
		String strFileLocal;

		if (isInList("default")) {
			strFileLocal = findValue((Hashtable)hashSecurity.get(HASH_FILE),"default");
			prepMain.putFile(new File(strFileLocal));
		}
	}

	/**
	 * put a prep tag in the document.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void putField(PRePMain prepMain, PRePTag prepTag) {
		prepMain.putField(prepTag);
	}

	/**
	 * put a prep tag in the document.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void putField(PRePMain prepMain, String fieldname, String value) {
		prepMain.putField(fieldname, value);
	}

	/**
	 * put a requested document into the prepdocument.
	 * @param prepMain PRePDocument requested by the user
	 * @param fileParam document as requested from server
	 */
	public void putFile(PRePMain prepMain, File fileParam) {
		if(getSecurity() > 0 && hashSecurity != null) {
			String strStatus = findValue((Hashtable)hashSecurity.get(HASH_SECURITY),"FILE");
			if (strStatus != null && strStatus.trim().toLowerCase().equals("on")) {
				// a listed name is served from the folder of the config file only
				if (isInList(fileParam.getName()) && !fileParam.getName().equals("default")
						&& isInConfigFolder(fileParam)) {
					prepMain.putFile(fileParam);
				} else
					putDefaultFile(prepMain);
			} else {
				if (fileParam.getName().equals("default"))
					prepMain.putFile(getDefaultDocument());
				else
					prepMain.putFile(fileParam);
			}
		} else {
			if (fileParam.getName().equals("default"))
				prepMain.putFile(getDefaultDocument());
			else
				prepMain.putFile(fileParam);
		}
	}

	/**
	 * put all PRePTags in the prepMain document.
	 * @param prepMain PRePDocument requested by the user
	 */
	public void putPRePTags(PRePMain prepMain) {
		Hashtable hashTags;
		if (hashSecurity != null)
			if ((hashTags = (Hashtable)hashSecurity.get(HASH_PRePTAGS)) != null) {
				Enumeration enuKeys = hashTags.keys();
				PRePTag prepMacro;

				while(enuKeys.hasMoreElements()) {
					try {
						//create new instance of the configured tag class
						prepMacro = (PRePTag)Class.forName(findValue(hashTags,(String)enuKeys.nextElement())).newInstance();
						putField(prepMain,
							      prepMacro
							      );
					} catch (Exception e) {
						prepMain.getSession().getExceptionList().addElement(new PRePException(this, e));
					}
				}
			}
	}

	/**
	 * rebuild the security hashtable from the config file.
	 */
	protected void reload() {
		createSecurityHashtable();
	}

	/**
	 * prepares a connection for jdbc
	 */
	public boolean setDatabaseConnection() {
		return setDatabaseConnection(null,null,null,null);
	}

	/**
	 * prepares a connection for jdbc.
	 * @param driver Databasedriver i.e. sun.jdbc.odbc.JdbcOdbcDriver
	 * @param url URL where to find the database
	 * @param uid identification for loggin in
	 * @param pwd password to log in
	 */
	public boolean setDatabaseConnection(String driver, String url, String uid, String pwd) {
		if( iSecurity == 0 )
			return setDatabaseConnection(driver,url,uid,pwd,1);
		else
			return setDatabaseConnection(driver,url,uid,pwd,0);
	}

	/**
	 * prepares a connection for jdbc
	 * @param driver Databasedriver i.e. sun.jdbc.odbc.JdbcOdbcDriver
	 * @param url URL where to find the database
	 * @param uid identification for loggin in
	 * @param pwd password to log in
	 * @param minConn minimum number of connections to be allocated
	 */
	public boolean setDatabaseConnection(String driver,
			 							 String url,
			 							 String uid,
			 							 String pwd,
			 							 int minConn) {
		connectionPool = new ConnectionPool();
		String strDriver = getDBValue(driver, HASH_DB_DRIVER, getJDBCDRIVER());
		String strUrl = getDBValue(url, HASH_DB_URL, getURL());
		String strUid = getDBValue(uid, HASH_DB_UID, getUID());
		String strPwd = getDBValue(pwd, HASH_DB_PWD, getPWD());

		try {
			connectionPool.initialize(strDriver,strUrl,strUid,strPwd,minConn);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * set the printwriter in the prepmain.
	 * @param out PrintWriter which is later used to output the requested PRePble
	 * @param prepMain PRePDocument requested by the user
	 */
	public void setPrintWriter(PrintWriter out, PRePMain prepMain) {
		prepMain.setWriter(out);
	}

	/**
	 * set the security status
	 * @param security status
	 */
	protected void setSecurity(int security) {
		System.out.println("The security status is changed - it may be caused because of a lack of the config file");
		this.iSecurity = security;
	}
}
