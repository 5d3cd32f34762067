package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.procedure.Procedure;

  /**
   * A new procedure that has been defined.
   */
  public final class ProcedureDefinition extends Statement {
    /**
     * Id under which the procedure object is stored by env.define.
     */
    private int m_id;
    private Procedure m_proc;

    /**
     * Create a procedure definition statement with the specified identifier
     * and procedure.
     * @param id
     *          The identifer of the procedure to be defined.
     * @param proc
     *          The procedure to be defined.
     */
    public ProcedureDefinition(int id, Procedure proc) {
      m_id = id;
      // The same Procedure object is stored each time execute runs.
      m_proc = proc;
    }

    /**
     * Declare a procedure in the specified environment.
     * @param env
     *          The environment in which to perform the procedure definition.
     */
    public void execute(Environment env) throws ProgramException {
      // Defined procedures don't have a set value, so use NaN.
      env.define(m_id, m_proc, Double.NaN);
    }

    /**
     * Obtain a string representation of this procedure definition.
     * @return the human-readable string representation of this
     *           procedure definition.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("proc id");
      sb.append(String.valueOf(m_id));
      // The procedure's text is its macro's parameter list and body, followed by "corp", the
      // opening word spelled backwards.
      sb.append(m_proc);
      sb.append("corp\n");
      return sb.toString();
    }
  }
