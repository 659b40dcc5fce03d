package com.melremex.global.dbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

/**
 * Connection pool handling class.
 * Hands out pooled connections and closes idle ones
 * on each cycle of its Timer.
 *
 */

public class ConnectionPool implements TimerListener
{
    protected Vector   connections = new Vector();
    protected String   url;
    protected String   uid;
    protected String   pwd;
    protected int      minConn;
    // milliseconds a returned connection may stay idle
    protected long     timeout = 300000;
    // seconds between two TimerEvents
    protected int      cycle = 60;

    public ConnectionPool() {
    }

    /**
     * Runs osCmd, if any, and waits for it before connecting
     * (e.g. a command that starts the database).
     */
    public void initialize( String url, String user, String password, String osCmd ) throws Exception
    {
        if ( osCmd != null && !osCmd.equals("") )
            Runtime.getRuntime().exec( osCmd ).waitFor();
        initialize( null, url, user, password, 1 );
    }

    public void initialize( String driver, String url, String uid, String pwd, int minConn ) throws Exception
    {
        // without a driver class DriverManager finds the driver from the URL
        if ( driver != null && !driver.equals("") )
            Class.forName( driver );
        this.url = url;
        this.uid = uid;
        this.pwd = pwd;
        this.minConn = minConn;

        for ( int i = 0; i < minConn; i++ )
            connections.addElement( openConnection() );

        // a daemon, so that a command-line run can end
        Timer timer = new Timer( this, cycle );
        timer.setDaemon( true );
        timer.start();
    }

    protected ConnectionObject openConnection() throws Exception
    {
        ConnectionObject co = new ConnectionObject();
        co.con = DriverManager.getConnection( url, uid, pwd );
        co.lastAccess = System.currentTimeMillis();
        return( co );
    }

    /**
     * @return an available pooled connection or a new one; null if none can be opened
     */
    public synchronized Connection getConnection()
    {
        ConnectionObject co = null;

        for ( int i = 0; i < connections.size() && co == null; i++ ) {
            if ( ((ConnectionObject) connections.elementAt(i)).isAvailable() )
                co = (ConnectionObject) connections.elementAt(i);
        }
        if ( co == null ) {
            try {
                co = openConnection();
                connections.addElement( co );
            } catch (Exception e) {
                return( null );
            }
        }
        co.inUse = true;
        co.useCount++;
        co.lastAccess = System.currentTimeMillis();
        return( co.con );
    }

    /**
     * Hands a connection back to the pool; null or an unknown one is ignored.
     */
    public synchronized void close( Connection con )
    {
        for ( int i = 0; i < connections.size(); i++ ) {
            ConnectionObject co = (ConnectionObject) connections.elementAt(i);
            if ( con != null && co.con == con ) {
                co.inUse = false;
                co.lastAccess = System.currentTimeMillis();
            }
        }
    }

    /**
     * Closes the connections idle longer than timeout, keeping minConn.
     */
    public synchronized void TimerEvent( Object object )
    {
        long now = System.currentTimeMillis();

        for ( int i = connections.size() - 1; i >= 0 && connections.size() > minConn; i-- ) {
            ConnectionObject co = (ConnectionObject) connections.elementAt(i);
            if ( !co.inUse && now - co.lastAccess > timeout ) {
                try {
                    co.con.close();
                } catch (Exception e) { }
                connections.removeElementAt(i);
            }
        }
    }

    /**
     * Closes all connections.
     */
    public synchronized void destroy()
    {
        for ( int i = 0; i < connections.size(); i++ ) {
            try {
                ((ConnectionObject) connections.elementAt(i)).con.close();
            } catch (Exception e) { }
        }
        connections.removeAllElements();
    }
}
