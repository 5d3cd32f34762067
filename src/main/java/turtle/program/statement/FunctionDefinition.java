package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.function.Function;

  /**
   * A new function that has been defined.
   */
  public final class FunctionDefinition extends Statement {
    /**
     * Id under which the function is stored by env.define, the same call used for variables and
     * procedures.
     */
    private int m_id;
    private Function m_func;

    /**
     * Create a function definition statement with the specified identifier and
     * function value.
     * @param id
     *          The identifer of the function to be defined.
     * @param func
     *          The function to be defined.
     */
    public FunctionDefinition(int id, Function func) {
      m_id = id;
      m_func = func;
    }

    /**
     * Define a function in the specified environment.
     * @param env
     *          The environment in which to perform the function definition.
     * @throws ProgramException
     *           if the definition fails.
     */
    public void execute(Environment env) throws ProgramException {
      // Defined functions don't have a set value, so use NaN.
      env.define(m_id, m_func, Double.NaN);
    }

    /**
     * Obtain a string representation of this function definition.
     * @return the human-readable string representation of this
     *           function definition.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("func id");
      sb.append(String.valueOf(m_id));
      // The function's own text sits between the header and "cnuf", the closing word spelled
      // backwards.
      sb.append(m_func);
      sb.append("cnuf\n");
      return sb.toString();
    }
  }
