package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;

  /**
   * Conditional statement execution statement.  The if/else statement will
   * execute the statements of the if or else clause based on whether the
   * expression evaluates to a nonzero value or to 0.0.
   */
  public final class IfElseStatement extends Statement {
    /**
     * Evaluated once per execute, in the enclosing scope.
     */
    private Expression m_expression;
    private Statement[] m_trueslist;
    private Statement[] m_falseslist;

    /**
     * Create a if/else statement with the given expression and statement list
     * to be conditionally executed.
     * @param exp
     *          The expression to be evaluated. 0.0 is false, anything else
     *          is true.
     * @param trueslist
     *          The statements to execute if the expression is nonzero.
     * @param falseslist
     *          The statements to execute if the expression evaluates to 0.0.
     */
    public IfElseStatement(Expression exp, Statement[] trueslist,
                       Statement[] falseslist) {
      m_expression = exp;
      m_trueslist = trueslist;
      m_falseslist = falseslist;
    }

    /**
     * Execute the statements between the true or else clause, depending upon
     * the resulting truth of the expression.
     * @param env
     *          The environment in which to perform the execution.
     * @throws ProgramException
     *           if a runtime error occurs.
     */
    public void execute(Environment env) throws ProgramException {
      // Evaluate expression before we create a new scope.
      double value = m_expression.evaluate(env);
      // Any value other than 0.0 counts as true. NaN counts as true because NaN != 0.0, and -0.0
      // counts as false because it equals 0.0.
      Statement[] stl = value != 0.0 ? m_trueslist : m_falseslist;

      // Only the chosen branch runs, in its own scope, so names it defines are gone after
      // exitScope.
      env.enterScope();
      try {
        for (int i = 0; i < stl.length; ++i) {
          stl[i].execute(env);
        }
      } finally {
        env.exitScope();
      }
    }

    /**
     * Obtain a string representation of this statement.
     * @return the human-readable string representation of this statement.
     */
    public String toString() {
      StringBuffer sb = new StringBuffer();
      int i;

      sb.append("if ");
      sb.append(m_expression);
      sb.append("\n");
      for (i = 0; i < m_trueslist.length; ++i) {
        sb.append(m_trueslist[i]);
      }
      // "else" is always printed, even when the false list is empty.
      sb.append("else\n");
      for (i = 0; i < m_falseslist.length; ++i) {
        sb.append(m_falseslist[i]);
      }
      sb.append("fi\n");
      return sb.toString();
    }
  }
