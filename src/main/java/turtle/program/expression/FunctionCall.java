package turtle.program.expression;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;
import turtle.program.function.Function;

/**
 * This class represents a general function call, that is an evaluation of
 * the parameter list followed by a lookup of the function symbol.  A list
 * of Expression objects represents the parameters.
 */
public final class FunctionCall extends Expression {

    private String m_name;

    private int m_id;

    // list of parameters
    private Expression[] m_params;

    public FunctionCall ( String name, int id, Expression[] params ) {
	m_name = name;
	m_id = id;
	m_params = params;
    }

    /**
     * Evaluates this FunctionCall.
     *
     * @param env  the environment for looking up user functions
     */
    public double evaluate ( Environment env )
	throws ProgramException {

	Expression[] arglist = m_params;
	int arglist_length = arglist.length;

	// evaluate the arguments
	double[] args = new double[arglist_length];
	// Arguments are evaluated before the lookup, so an error in an argument is reported ahead of
	// an undefined function.
	for ( int i=0; i < arglist_length; i++ ) {
	    args[i] = arglist[i].evaluate( env );
	}

	Function function;
	try {
	    // get the function definition
	    function = (Function) env.getDefinedObject( m_id );

	} catch ( ProgramException e ) {
	    // Any lookup failure is replaced by a message naming the function.
	    throw new ProgramException( "Undefined function \"" + m_name +
					"\"." );
	}

	// evaluate the function call
	return function.call( env, args );
    }

    /**
     * Prints a string represenation of this FunctionCall.
     */
    public String toString () {
	StringBuffer s = new StringBuffer();

	// Prints the id, not the name: id 3 with number arguments 1 and 2 gives "id3( 1.0 2.0 )", and
	// with none "id3()".
	s.append( "id" );
	s.append( String.valueOf( m_id ) );

	s.append( "(" );

	for ( int i=0; i < m_params.length; i++ ) {
	    s.append( " " );
	    s.append( m_params[i] );
	}

	if ( m_params.length != 0 ) {
	    s.append( " " );
	}
	
	s.append( ")" );

	return s.toString();
    }
}
