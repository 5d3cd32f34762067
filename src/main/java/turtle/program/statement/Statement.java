package turtle.program.statement;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

  /**
   * A program statement such as an assignment, variable definition, procedure
   * call, function definition, repitition, or conditional.
   */
  public abstract class Statement {
    /**
     * Execute the statement in the given environment.
     * @param env
     *          The environment in which to execute the statement.
     * @throws ProgramException
     *           if a runtime error occurs in the statement's execution.
     */
    public abstract void execute(Environment env) throws ProgramException;
  }
