package turtle.program.expression;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

/**
 * This class represents the symbolic name of some mathematical or
 * logical variable.
 */
public final class RVariable
	extends Expression {

    private String m_name;

    // variable symbol index for Environment
    private int m_id;

    /**
     * Constructs an RVariable.
     *
     * @param name  name of the variable
     * @param id    variable index for the Environment
     */
    public RVariable ( String name, int id ) {
	m_name = name;
	m_id = id;
    }

    /**
     * Evaluates the RVariable within the given Environment.
     *
     * @param env  the current r-expression environment
     * @return the double value of this RVariable
     */
    public double evaluate ( Environment env )
	throws ProgramException {

	try {
	    // look up name
	    return env.getDefinedValue( m_id );

	} catch ( ProgramException e ) {
	    // Lookup failures are replaced by a message naming the variable; the name is used nowhere
	    // else.
	    throw new ProgramException( "Undefined variable \"" + m_name +
					"\"." );
	}
    }

    /**
     * Prints a string represenation of this RVariable.
     *
     * @return  string representing the RVariable
     */
    public String toString () {
	// Prints the id, not the name: id 7 gives "id7", matching FunctionCall's form.
	return "id" + String.valueOf( m_id );
    }

}
