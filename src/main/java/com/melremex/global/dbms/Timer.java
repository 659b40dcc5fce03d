/*
 * Runs as a thread that wakes every m_cycle seconds and passes the stored object to the listener's
 * TimerEvent, looping until the thread is stopped; the object is null unless given to the
 * constructor.
 */
package com.melremex.global.dbms;

/**
 * Timer object handling class.
 * Generic timeout facility
 *
 */

public class Timer extends Thread
{
   TimerListener   m_timerListener;
   int m_cycle;
   Object          m_object;

   public Timer( TimerListener timerListener ,int cycle ) {
      m_timerListener = timerListener;
      m_cycle = cycle;
      m_object = null;
   }
   public Timer( TimerListener timerListener ,int cycle ,Object object ) {
      m_timerListener = timerListener;
      m_cycle = cycle;
      m_object = object;
   }
   public void run() {
        for ( ; ; )
        {
            try
            {
                // Seconds are turned into milliseconds here; an interrupt only cuts the sleep
                // short and the event still fires, and a cycle of 0 fires events back to back.
                Thread.sleep(m_cycle*1000 );   // Wake up every m_cycle secs.
            }
            catch( InterruptedException ex ) {}

            if ( m_timerListener != null ) m_timerListener.TimerEvent(m_object);
        }
    }
}
