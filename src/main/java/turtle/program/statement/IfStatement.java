package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * Conditional statement execution statement.  The if statement will execute
   * the statements between the if and fi clauses if the expression evaluates
   * to a nonzero value.
   */
  public final class IfStatement extends Statement {
    private Expression m_expression;
    private Statement[] m_slist;

    /**
     * Create a if statement with the given expression and statement list to
     * be conditionally executed.
     * @param exp
     *          The expression to be evaluated. 0.0 is false, anything else
     *          is true.
     * @param slist
     *          The statements to execute if the expression is evaluated to
     *          be true (nonzero).
     */
    public IfStatement(Expression exp, Statement[] slist) {
      m_expression = exp;
      m_slist = slist;
    }

    /**
     * Execute the statements between the if and fi clauses, provided that the
     * expression evaluates to a nonzero value.
     * @param env
     *          The environment in which to perform the execution.
     * @throws ProgramException
     *           if a runtime error occurs.
     */
    public void execute(Environment env) throws ProgramException {
      // Evaluate expression before we create a new scope.
      if (m_expression.evaluate(env) != 0.0) {
        // No scope is entered when the condition is zero. A NaN condition counts as true and runs
        // the body.
        env.enterScope();
        try {
          for (int i = 0; i < m_slist.length; ++i) {
            m_slist[i].execute(env);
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

      sb.append("if ");
      sb.append(m_expression);
      sb.append("\n");
      for (int i = 0; i < m_slist.length; ++i) {
        sb.append(m_slist[i]);
      }
      // "fi" closes the block, the opening word spelled backwards.
      sb.append("fi\n");
      return sb.toString();
    }
  }
