package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * An assignment statement.  For example, if an environment has a variable
   * "x" of value 50, then assigning it to the value 25 would change its value
   * to 25.
   */
  public final class Assignment extends Statement {
    /**
     * The name is used only in the error message. The lookup goes by m_varid.
     */
    private String m_varname;
    private int m_varid;
    private Expression m_exp;

    /**
     * Create an assignment statement with the specified identifier and
     * assignment expression.
     * @param varname
     *          The name of the variable to be assigned.
     * @param varid
     *          The identifier of the variable to be assigned.
     * @param exp
     *          The expression for which to assign the specified identifier.
     */
    public Assignment(String varname, int varid, Expression exp) {
      m_varname = varname;
      m_varid = varid;
      m_exp = exp;
    }

    /**
     * Perform the assignment in the specified environment.
     * @param env
     *          The environment in which to perform the assignment.
     * @throws ProgramException
     *           if an undefined variable is used.
     */
    public void execute(Environment env) throws ProgramException {
      // The expression is evaluated before the target is checked. Its side effects and errors
      // therefore happen even when the variable is undefined.
      double value = m_exp.evaluate(env);
      try {
        // Any ProgramException from this call is reported as an undefined variable, and the
        // original message is dropped.
        env.setDefinedValue(m_varid, value);
      }
      catch (ProgramException pe) {
        throw new ProgramException
              ("Undefined variable \"" + m_varname + "\".");
      }
    }

    /**
     * Obtain a string representation of this assignment.
     * @return the human-readable string representation of this assignemnt.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      // The id is printed rather than the name, e.g. "id4 = ...".
      sb.append("id");
      sb.append(String.valueOf(m_varid));
      sb.append(" = ");
      sb.append(m_exp);
      sb.append("\n");
      return sb.toString();
    }
  }
