/*
 * Static console logging helpers writing to System.out: plain messages, exceptions stamped with
 * the current time and source object, and whole chains of SQL warnings.
 */
package com.melremex.prep;

import java.sql.SQLWarning;
import java.util.Date;

class Log {
        public static void log(Object msg) { System.out.println(""+msg); }

        /**
         * Calls toString on both arguments, so a null source or exception throws
         * NullPointerException.
         */
        public static void log(Object from, Exception msg) {
                System.out.println("== error @ "+ new Date().toString());
                System.out.println("   object  "+ from.toString());
                System.out.println("   error   "+ msg.toString());
                System.out.println();
                System.out.flush();
        }

        public static void log(Object from, SQLWarning warning) {
                // A null warning prints nothing, not even the header.
                if( warning == null )
                        return;
                log("*** SQLWarning ***");
                while( warning != null ) {
                        log("SQLState: "+warning.getSQLState());
                        log("Message : "+warning.getMessage());
                        log("Vendor  : "+warning.getErrorCode());
                        log("");
                        warning = warning.getNextWarning();
                }
        }

        /**
         * Prints the location label on its own line before the timestamped error block.
         */
        public static void log(String where, Object from, Exception e) {
                log(where);
                log(from, e);
        }

        public static void log(String msg) { System.out.println(msg); }

}
