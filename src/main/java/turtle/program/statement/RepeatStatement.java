package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * Statement execution repetition statement.
   */
  public final class RepeatStatement extends Statement {
    private Expression m_expression;
    private Statement[] m_slist;

    /**
     * Create a repeat statement with the given expression and statement list
     * to be executed multiple times.
     * @param exp
     *          The expression to be evaluated for the quantity of times to
     *          execute the secondary statement list.
     * @param slist
     *          The statements to execute repeatedly.
     */
    public RepeatStatement(Expression exp, Statement[] slist) {
      m_expression = exp;
      m_slist = slist;
    }

    /**
     * Execute the statements between the repeat and taeper clauses, running
     * the statements multiple times specified by the expression which provides
     * the quantity of times to iterate the repitition.
     * @param env
     *          The environment in which to perform the execution.
     * @throws ProgramException
     *           if a runtime error occurs.
     */
    public void execute(Environment env) throws ProgramException {
      // Evaluate expression before we create a new scope.
      int times = (int)m_expression.evaluate(env);
      // The cast truncates toward zero, so 3.7 repeats 3 times. Zero, negative values and NaN
      // (which casts to 0) skip both the body and the scope.
      if (times > 0) {
        // One scope covers all passes, so names defined in one pass remain visible in the next.
        env.enterScope();
        try {
          for (int n = 0; n < times; ++n) {
            for (int i = 0; i < m_slist.length; ++i) {
              m_slist[i].execute(env);
            }
          }
        } finally {
          env.exitScope();
        }
      }
    }

    /**
     * Obtain a string representation of this statement.
     * @return the human-readable string representation of this statement.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();

      sb.append("repeat ");
      sb.append(m_expression);
      sb.append("\n");
      for (int i = 0; i < m_slist.length; ++i) {
        sb.append(m_slist[i]);
      }
      // "taeper" closes the block, "repeat" spelled backwards.
      sb.append("taeper\n");
      return sb.toString();
    }
  }
