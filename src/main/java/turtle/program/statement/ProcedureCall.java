package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;
import turtle.program.procedure.Procedure;

  /**
   * Declares a procedure to be called within a macro.
   */
  public final class ProcedureCall extends Statement {
    /**
     * The name is used only in the error message. The lookup goes by m_id.
     */
    private String m_name;
    private int m_id;
    private Expression[] m_params;

    /**
     * Create a new procedure call statement.  To actually use this object,
     * be sure to run execute().
     * @param name
     *          The name of the procedure which will be called.
     * @param id
     *          The ID of the procedure which will be called.
     * @param params
     *          The expressions that will be evaluated to give parameter
     *          values when executed.
     */
    public ProcedureCall(String name, int id, Expression[] params) {
      m_name = name;
      m_id = id;
      m_params = params;
    }

    /**
     * Evaluate the parameters of the procedure in the specified environment,
     * then make it call the procedure.
     * @param env
     *          The environment to use when evaluating expressions.
     * @throws ProgramException
     *          if a run-time error occurs like an undefined procedure is
     *          called.
     */
    public void execute(Environment env) throws ProgramException {
      // Arguments are evaluated left to right before the lookup. An undefined procedure is
      // therefore reported only after the argument side effects and errors.
      double[] params = new double[m_params.length];
      Procedure pr;
      int i;

      //- Evaluate all parameter expressions for the procedure -
      for (i = 0; i < m_params.length; ++i) {
        params[i] = m_params[i].evaluate(env);
      }

      //- Obtain the procedure to call --------------------------
      try {
        // Any ProgramException from the lookup is reported as an undefined procedure, and its own
        // message is dropped.
        pr = (Procedure)env.getDefinedObject(m_id);
      }
      catch (ProgramException pe) {
        throw new ProgramException
              ("Undefined procedure \"" + m_name + "\".");
      }

      //- Execute the procedure ---------------------------------
      pr.call(env, params);
    }

    /**
     * Obtain a string representation of this procedure call.
     * @return the human-readable string representation of this procedure call.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      int i;

      sb.append("id");
      sb.append(String.valueOf(m_id));
      sb.append("(");
      for (i = 0; i < m_params.length; ++i) {
        sb.append(" ");
        sb.append(m_params[i]);
      }
      // The space only pads a non-empty list, e.g. "id3( a b )" for two arguments but "id3()" for
      // none.
      if (m_params.length != 0) sb.append(" ");
      sb.append(")\n");
      return sb.toString();
    }
  }
