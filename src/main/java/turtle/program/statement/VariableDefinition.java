package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * A variable that has been defined.
   */
  public final class VariableDefinition extends Statement {
    private int m_id;
    private Expression m_exp;

    /**
     * Create a variable definition statement with the specified identifier and
     * assignment expression.
     * @param id
     *          The identifer of the variable to be defined.
     * @param exp
     *          The expression for which to assign the specified identifier.
     */
    public VariableDefinition(int id, Expression exp) {
      m_id = id;
      m_exp = exp;
    }

    /**
     * Define a variable in the specified environment.
     * @param env
     *          The environment in which to perform the variable definition.
     */
    public void execute(Environment env) throws ProgramException {
      // The value is computed before define. The expression therefore reads any existing binding
      // of the same id, not the new one.
      double value = m_exp.evaluate(env);
      // A null object marks a plain variable. Procedures and functions instead store an object
      // with NaN as the value.
      env.define(m_id, null, value);
    }

    /**
     * Obtain a string representation of this variable definition.
     * @return the human-readable string representation of this
     *           variable definition.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("var id");
      sb.append(String.valueOf(m_id));
      sb.append(" = ");
      sb.append(m_exp);
      sb.append('\n');
      return sb.toString();
    }
  }
