package turtle.program.function;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

/**
 * This abstract base class is used to represent a function.
 */
public abstract class Function {

    /**
     * Evaluates this Function by passing in the given number bindings
     * and returning a represented result.
     *
     * @param env  the current environment
     * @param params  the values passed into the function
     * @return the result of the function evaluation
     */
    public abstract double call (Environment env, double[] params )
	throws ProgramException;
    
}
