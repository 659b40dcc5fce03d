package com.melremex.arguments;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple access to command line arguments.
 *
 * The Arguments class is an abstraction of command line access. The class
 * hides the details of the raw command line array and breaks up "name=value"
 * pairs. Names and values can be gathered from the command line for subsequent
 * processing using traditional "gets" methods.
 *
 * @see Argument
 * @see ArgumentHandler
 */

public class Arguments {
  /**
   * Raw list of arguments from the command line
   */
  Vector argList;
  /**
   * Current position on the command line.
   */
  int iPos;
  /**
   * Recognized argument names mapped to their integer keys.
   */
  Hashtable hashSpecialArgs;

  /**
   * Default constructor.
   *
   * @param  args An array of command line arguments passed to a "main()"
   */
  public Arguments(String args[]) {
    argList = new Vector();
    iPos    = 0;
    hashSpecialArgs = new Hashtable();

    // One Argument is made per element, in order. An empty array leaves the list empty, so process
    // calls no handler.
    for (int i = 0; i < args.length; i++) {
      Argument arg = new Argument(args[i]);

      argList.addElement(arg);
    }
  }

  /**
   * Advance the position index to the next argument.
   * <p>
   * A handler may call this to take the following argument as a parameter
   * of the current one, e.g. "-b 2".
   */

  public void consume() {
    iPos++;  // next argument coming
  }

  /**
   * Access next available command line argument.
   *
   * @return An Argument object
   *
   */
  public Argument getArgument() {
    if (hasMoreElements()) {
        return (Argument) argList.elementAt(iPos);
    }
    return null;
  }

  /**
   * Get the current position in the raw argument list.
   *
   * @return An int representing the record number in raw arglist.
   *
   */
  public int getCurrentPos() {
    return( iPos);
  }

  /**
   * Get the "static" constant associated with a recognized command line argument.
   *
   * For a {@link Hashtable} based simulation of "static" classes we may
   * want to relate the argument names to identifier.  The {@link Arguments#put} method
   * may be used to place such relationships.  This allows processing as a switch
   * operator the integer returned from this method.
   *
   * @param arg The command line argument to find
   *
   * @return The key for the member of <code>Hashtable hashSpecialArgs</code>
   *
   */
  public int getKey( Argument arg ) {
    // This throws NullPointerException for a name that was never put, so check isInList first, as
    // process does.
    return( ( (Integer) hashSpecialArgs.get( arg.getName() ) ).intValue() );
  }

  /**
   * Access the last command line argument.
   *
   * @return An Argument object
   */

  public Argument getLastArgument() {
    // An empty command line makes lastElement throw NoSuchElementException.
    return (Argument) argList.lastElement();
  }

  /**
   * Check for more elements in the raw argument list.
   *
   * @return boolean true if there are more arguments.
   *
   */
  public boolean hasMoreElements() {
    return iPos < argList.size();
  }

  /**
   * Determine if a command line argument has been defined as a "recognized" argument.
   *
   * @param arg An argument possibly in the list of additional arguments
   *
   * @return boolean true if the argument is in the hashtable of additional arguments
   *
   */
  public boolean isInList( Argument arg ) {
    return( hashSpecialArgs.containsKey( arg.getName() ) );
  }

  /**
   * Process all command line arguments.
   * <p>
   * A "while" loop walks the arguments and passes them
   * to the {@link ArgumentHandler} listener
   *
   * @param handler An object using the {@link ArgumentHandler} interface
   *
   */
  public void process(ArgumentHandler handler) {
    Argument arg = getArgument();

    // The loop ends once the position passes the last argument, including when a handler has
    // consumed past it.
    while (arg != null && hasMoreElements()) {

      if (arg.isMinusArg()) {

        // Lookup uses getName, so "-x" must be registered as "x". "-x=1" has the name "-x" and
        // will not match "x".
        if (isInList(arg)) {
          // The boolean returned by the handler is ignored.
          handler.handleArgInList(getKey(arg), this);
        } else {
          handler.handleNormalArg(arg, this);
        }
      } else {
        handler.handleSpecialArg(arg, this);
      }
      // This runs after the handler. If the handler also called consume to take "-b 2", both "-b"
      // and "2" are skipped.
      consume();

      arg = getArgument();
    }
  }

  /**
   * Place an additional name with associated static usually int in the list of "recognized" commandline arguments.
   * <p>
   * Often it is useful to accumulate a list of legitimate arguments.  You can
   * then use a switch statement to trigger the code associated with "name."
   * <p>
   * By specifying the int constant to be returned for each name, we can use the equivalent of a "switch" statement.
   *
   * @param strName The command line parameter to find
   * @param iArgInList The key returned for this argument by {@link #getKey}
   *
   *
   * @see #isInList
   */

  public void put(String strName, Integer iArgInList) {
    hashSpecialArgs.put(strName, iArgInList);
  }
}
