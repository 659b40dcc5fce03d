/*
 * Holds one JDBC connection with its busy flag, last access time and use count, so a caller can
 * check with isAvailable whether the connection may be handed out and print its state via
 * toString.
 */
package com.melremex.global.dbms;

import java.sql.Connection;

/**
 * Connection object handling class.
 * Container for substantiated connections
 *
 */

class ConnectionObject
{
    public Connection        con;
    public boolean           inUse;
    public long    lastAccess;
    public int     useCount;

    public ConnectionObject() {
    }

    public boolean isAvailable()
    { boolean flag = false;

      try {
           // Any exception, such as one thrown by isClosed, is swallowed and leaves flag false, so
           // the connection counts as unavailable.
           flag = (  con != null &&
                     !inUse      &&
                     !con.isClosed()
                  );
      } catch (Exception e) { }

      return( flag );
    }

    public String toString()
    {
        return "Connection=" + con + "," +
               "inUse=" + inUse + "," +
               "lastAccess=" + lastAccess + "," +
               "useCount=" + useCount;
    }
}
