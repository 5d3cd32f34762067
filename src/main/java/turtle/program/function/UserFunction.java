package turtle.program.function;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.macro.UserMacro;
import turtle.program.statement.Statement;

/**
 * This class represents a user-defined function.
 */
public final class UserFunction
	extends Function {

    // function id, also holds the result value
    private int m_id;
    
    // user macro to execute the function
    private UserMacro m_macro;

    // Length of parameter list
    private int m_pids_length;

    /**
     * Constructs a UserFunction object.
     *
     * @param id     the function id
     * @param pids   the parameter ids
     * @param slist  the statements of the function body
     */
    public UserFunction ( int id, int[] pids, Statement[] slist ) {
	m_id = id;
	m_macro = new UserMacro( pids, slist );
	// Only the count of parameter ids is kept here, for the exact-count check in call.
	m_pids_length = pids.length;
    }

    /**
     * Evaluates this UserFunction represented by
     * a UserMacro object, which is used to call the function.
     *
     * @param p_list   parameter list
     * @return  evaluated result
     */
    public double call ( Environment env, double[] p_list )
	throws ProgramException {

	// check the parameter list passed against the parameter
	// list created in the macro function definition
	int length = p_list.length;
	int expected_length = m_pids_length;
	if ( length < expected_length ) {
	    throw new ProgramException( "Not enough parameters for function." );
	} else if ( length > expected_length ) {
	    throw new ProgramException( "Too many parameters for function." );
	}

	// enter a new scope in preparation for the parameter list...
	env.enterScope();
	double result;
	try {
	    // Inside the new scope m_id is rebound to a result variable starting at 0.0, which the
	    // body may set; if it is never set, the call returns 0.0. The function binding comes back
	    // at exitScope.
	    env.define( m_id, null, 0.0 );

	    // run the macro with the new parameter list
	    m_macro.run( env, p_list );

	    // Read before exitScope, which invalidates the result entry.
	    result = env.getDefinedValue( m_id );
	} finally {
	    // exit the scope, also when the body throws
	    env.exitScope();
	}
	return result;
    }

    /**
     * Prints out this UserFunction.
     *
     * @return  a string representation of the UserFunction
     */
    public String toString () {
	return m_macro.toString();
    }

}
