package com.melremex.prep;

/**
 * The class <code>PRePTagDatabase</code> implements services for the PRePTagSQL and PRePTagDBMS classes.
 * The connection is held in <code>sqlServe</code> in the session.
 */
public class PRePTagDatabase extends PRePTagCode implements ExceptionHandler {
  Session sessExp;

  public PRePTagDatabase(){
  }

  public PRePTagDatabase(String name){
    super(name);
  }

  /**
   * Connects the session's PRePMain to a database. Syntax:<br>
   * <code>{DB::url::user::password}</code> or <code>{DB::url::user::password::osCmd}</code>
   */
  public void compile(Session session) {
    int nArgCount = getArgCount(session);
    if (nArgCount >= 3) {
      String osCmd = null;
      if (nArgCount > 3)
        osCmd = getArg(session,4).getValue();
      session.getPRePMain().setDatabaseConnection(getArg(session,1).getValue(),
                                                  getArg(session,2).getValue(),
                                                  getArg(session,3).getValue(),
                                                  osCmd);
    }
    else
      exception(session, "'arguments missing'");
  }

  /**
   * Returns the SQLServe of the session, creating it if the session has none yet.
   *
   * @param session
   */
  public SQLServe checkSQLServe(Session session) {
    SQLServe sqlServe = session.getSQLServe();
    if (sqlServe == null) {
      sqlServe = new SQLServe();
      session.setSQLServe(sqlServe);
    }
    return sqlServe;
  }

  /**
   * Is used by all subclasses who execute a query on the database.
   *
   * @param sql SQL select statement
   * @param session
   */
  public Store executeSQL(String sql, Session session) {
    sessExp = session; // used in handleException
    checkSQLServe(session);
    return SQLServe.execStmtStore(sql,session,this);
  }

  /**
   * Is used by all subclasses who execute an update on the database.
   *
   * @param sql SQL update statement
   * @param session
   */
  public int executeUPDATE(String sql, Session session) {
    sessExp = session; // used in handleException
    checkSQLServe(session);
    return SQLServe.execUpdate(sql,session,this);
  }


  /**
   * If the exception indicates a lost connection, the connection is recovered by calling a
   * static method in SQLServe, otherwise the exception is added to the exception list.
   */
  public void handleException(Exception e) {
    String eText = e.toString();
    if (eText.indexOf("server not found") !=-1
        || eText.indexOf("link failure") !=-1
        || eText.indexOf("broken")!=-1) {
      SQLServe.recoverConnection();
    }
    else
      sessExp.getExceptionList().addElement( new PRePException( this, e));
  }


}
