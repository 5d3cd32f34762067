/*
 * Base type for callable procedures, given an environment and evaluated parameter values.
 */
package turtle.program.procedure;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

  public abstract class Procedure {
    public abstract void call(Environment env, double[] params)
      throws ProgramException;
  }
