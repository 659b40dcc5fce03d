package com.melremex.global.dbms;

/**
 * Timer Interface definition.
 * Members of this type can listen for events and call the
 * object reference.
 *
 */

public interface TimerListener {
     /**
      * Called on the Timer thread once per cycle with the constructor's object, or null.
      */
     void TimerEvent( Object object );
}
