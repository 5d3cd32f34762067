package turtle.program.expression;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

/**
 * This abstract base class represents a node in the
 * recursive expression parse tree.
 */
public abstract class Expression {

    /**
     * Evaluates the Expression within the bindings given by 
     * Environment.
     *
     * @param env     the current expression environment
     * @return the floating point number result
     */
    public abstract double evaluate ( Environment env )
	throws ProgramException;

}
