package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * Statement execution repetition statement.
   */
  public final class WhileStatement extends Statement {
    private Expression m_expression;
    private Statement[] m_slist;

    /**
     * Create a while statement with the given expression and statement list
     * to be executed multiple times.
     * @param exp
     *          The expression to be evaluated for whether to execute the
     *          secondary statement list.
     * @param slist
     *          The statements to execute repeatedly.
     */
    public WhileStatement(Expression exp, Statement[] slist) {
      m_expression = exp;
      m_slist = slist;
    }

    /**
     * Execute the statements between the while and elihw clauses, running
     * the statements multiple times while the expression evaluates to true.
     * @param env
     *          The environment in which to perform the execution.
     * @throws ProgramException
     *           if a runtime error occurs.
     */
    public void execute(Environment env) throws ProgramException {
      // Evaluate expression before we create a new scope.
      if (m_expression.evaluate(env) != 0.0) {
        // The first test runs outside the scope. Later tests run inside it, so they can see names
        // the body defined.
        env.enterScope();
        try {
          // do/while follows the initial test so the condition is evaluated exactly once after
          // each pass.
          do {
            for (int i = 0; i < m_slist.length; ++i) {
              m_slist[i].execute(env);
            }
          }
          while (m_expression.evaluate(env) != 0.0);
        } finally {
          // One scope spans every pass, so definitions persist across iterations until the loop
          // ends.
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

      sb.append("while ");
      sb.append(m_expression);
      sb.append("\n");
      for (int i = 0; i < m_slist.length; ++i) {
        sb.append(m_slist[i]);
      }
      sb.append("elihw\n");
      return sb.toString();
    }
  }
