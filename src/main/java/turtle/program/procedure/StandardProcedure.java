package turtle.program.procedure;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.tgi.Turtle;

  /**
   * Standard library of procedures.  This class contains a set of procedures
   * that are built into the interpreter.
   */
  public final class StandardProcedure extends Procedure {
    /** Move forwards the specified distance. */
    public static final int FORWARD     = 0;
    /** Move backwards the specified distance. */
    public static final int BACK        = 1;
    /** Turn right by the specified angle. */
    public static final int RIGHT       = 2;
    /** Turn left by the specified angle. */
    public static final int LEFT        = 3;
    /** Stop drawing. */
    public static final int PENUP       = 4;
    /** Resume drawing. */
    public static final int PENDOWN     = 5;
    /** Hide the turtle. */
    public static final int HIDEPEN     = 6;
    /** Show the turtle. */
    public static final int SHOWPEN     = 7;
    /** Print the specified number to standard output. */
    public static final int PRINT       = 8;
    /** Move the turtle to its home position. */
    public static final int HOME        = 9;
    /** Clear the canvas. */
    public static final int CLEAR       = 10;
    /** Suspend program execution for the specified number of milliseconds. */
    public static final int WAIT        = 11;
    /** Set the turtle's drawing delay. */
    public static final int SETDELAY    = 12;

    /** Names of all of the standard procedures. */
    private static final String[] STD_NAMES =
    { "forward", "back", "right", "left", "penup", "pendown", "hidepen",
      "showpen", "print", "home", "clear", "wait", "setdelay" };

    /**
     * One of the constants above, or -1 when the name matched none.
     */
    private int m_proceduretype;

    /**
     * Obtain a standard library procedure by name.
     * @param name
     *          The name of the desired procedure. Note that the name must
     *          match the name of a standard procedure exactly.
     */
    public StandardProcedure(String name) {
      // An unknown name is not rejected here. The -1 stays in place and only fails in call, at the
      // default case.
      int pt = -1;

      // Matching is exact and case-sensitive.
      if      (name.equals("forward"))  pt = FORWARD;
      else if (name.equals("back"))     pt = BACK;
      else if (name.equals("right"))    pt = RIGHT;
      else if (name.equals("left"))     pt = LEFT;
      else if (name.equals("penup"))    pt = PENUP;
      else if (name.equals("pendown"))  pt = PENDOWN;
      else if (name.equals("hidepen"))  pt = HIDEPEN;
      else if (name.equals("showpen"))  pt = SHOWPEN;
      else if (name.equals("print"))    pt = PRINT;
      else if (name.equals("home"))     pt = HOME;
      else if (name.equals("clear"))    pt = CLEAR;
      else if (name.equals("wait"))     pt = WAIT;
      else if (name.equals("setdelay")) pt = SETDELAY;
      m_proceduretype = pt;
    }

    /**
     * Get the names of all of the standard procedures.
     * @return the name of every standard procedure, accessible by use of the
     * other standard procedures' constants.
     */
    public static String[] getStandardProcedureNames() {
      // The same array is returned every time. Its order matches the constants, e.g.
      // STD_NAMES[WAIT] is "wait".
      return STD_NAMES;
    }

    /**
     * Call the standard procedure with the specified parameters.
     * @param env
     *          The environment in which the procedure is called.
     * @param params
     *          The procedure parameters to be used.
     * @throws ProgramException
     *           if a run-time error occurs.
     */
    public void call(Environment env, double[] params) throws ProgramException {
      Turtle turtle = env.getTurtle();
      // A missing argument shows up as an ArrayIndexOutOfBoundsException from params[0] and is
      // turned into a ProgramException below. Extra arguments are ignored.
      try {
        switch (m_proceduretype) {
          case FORWARD:
            turtle.forward(params[0]);
            break;
          case BACK:
            // BACK and LEFT reuse forward and right with the sign flipped, e.g. back 10 is forward
            // -10.
            turtle.forward(-params[0]);
            break;
          case RIGHT:
            turtle.right(params[0]);
            break;
          case LEFT:
            turtle.right(-params[0]);
            break;
          case PENUP:
            turtle.setEnabled(false);
            break;
          case PENDOWN:
            turtle.setEnabled(true);
            break;
          case HIDEPEN:
            turtle.setVisible(false);
            break;
          case SHOWPEN:
            turtle.setVisible(true);
            break;
          case PRINT:
            System.out.println("PRINT: " + params[0]);
            break;
          case HOME:
            turtle.goHome();
            break;
          case CLEAR:
            turtle.clearCanvas();
            break;
          case WAIT:
            try {
              // The cast truncates toward zero, so 2.9 waits 2 milliseconds.
              Thread.sleep((long)params[0]);
            }
            catch (InterruptedException ie) {
              // ignore interruption.
            }
            break;
          case SETDELAY:
            // Truncated the same way as WAIT, so 7.8 sets a delay of 7.
            turtle.setDelay((long)params[0]);
            break;
          default:
            throw new ProgramException("Unknown standard procedure type \"" +
                                       m_proceduretype + "\"");
        }
      }
      catch (ArrayIndexOutOfBoundsException aioobe) {
        // Only reached through a params[0] read, that is, a procedure that needs one argument was
        // given none.
        throw new ProgramException
          ("Invalid number of parameters for standard procedure.");
      }
    }
  }
