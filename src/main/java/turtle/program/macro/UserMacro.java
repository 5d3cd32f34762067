/*
 * Binds each passed value to the parameter id at the same index in a fresh scope, runs the
 * statements in order, and exits the scope even on error.
 */
package turtle.program.macro;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.statement.Statement;

  public final class UserMacro {
    private int[] m_pids;
    private Statement[] m_slist;

    public UserMacro(int[] pids, Statement[] slist) {
      m_pids = pids;
      m_slist = slist;
    }

    public void run(Environment env, double[] params) throws ProgramException {
      env.enterScope();
      try {
        // Bound by params.length, so callers must pass no more values than ids; UserProcedure
        // checks the counts match first.
        for (int i = 0; i < params.length; ++i) {
          env.define(m_pids[i], null, params[i]);
        }
        for (int i = 0; i < m_slist.length; ++i) {
          m_slist[i].execute(env);
        }
      } finally {
        env.exitScope();
      }
    }

    public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("(");
      for (int i = 0; i < m_pids.length; ++i) {
        sb.append(" id");
        sb.append(m_pids[i]);
      }
      // Ids 3 and 5 give "( id3 id5 )", while no ids give "()".
      if (m_pids.length != 0) {
        sb.append(" ");
      }
      sb.append(")\n");
      for (int i = 0; i < m_slist.length; ++i) {
        sb.append(m_slist[i]);
      }
      return sb.toString();
    }
  }
