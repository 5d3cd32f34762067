package turtle.program.procedure;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.macro.UserMacro;
import turtle.program.statement.Statement;

  /**
   * A procedure defined with the LOGO-like programming language.
   */
  public final class UserProcedure extends Procedure {
    /** The manipulation that the procedure will perform when called. */
    private UserMacro m_macro;
    /** Quantity of parameter identifiers expected for this procedure. */
    private int m_pids_length;

    /**
     * Construct a new user procedure with the specified parameter identifiers
     * and statement list bodies.
     */
    public UserProcedure(int[] pids, Statement[] slist) {
      // The id array and statement list are handed to the macro as they are, without copying.
      m_macro = new UserMacro(pids, slist);
      // The count is kept here so call can check the argument count before running the macro.
      m_pids_length = pids.length;
    }

    /**
     * Call this procedure with the specified parameters.
     * @param env
     *          The environment in which the procedure is called.
     * @param params
     *          The procedure parameters to be used.  There must be exactly
     *          the same quantity of parameters as parameters identifiers.
     * @throws ProgramException
     *           if a run-time error occurs or if the wrong quantity of
     *           parameters are provided.
     */
    public void call(Environment env, double[] params) throws ProgramException {
      // The count must match exactly. This also keeps UserMacro.run from indexing past its id
      // array.
      if (params.length < m_pids_length) {
        throw new ProgramException("Not enough parameters for procedure.");
      }
      else if (params.length > m_pids_length) {
        throw new ProgramException("Too many parameters for procedure.");
      }
      m_macro.run(env, params);
    }

    /** Return a string representation of this procedure. */
    public String toString() {
      return m_macro.toString();
    }
  }
