package turtle.program.expression;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

/**
 * This class represents an Expression that returns a Number.
 */
public final class NumberExpression
	extends Expression {

    private double m_number;

    /**
     * The standard constructer.  A double works just fine
     * for the internal representation of Numbers.
     *
     * @param d  the number value
     */
    public NumberExpression ( double d ) {
	m_number = d;
    }

    /**
     * Returns the double value.
     *
     * @param env  The Environment
     * @return the number for this NumberExpression
     */
    public double evaluate (Environment env)
	throws ProgramException {
	// The environment is ignored; the value is fixed at construction.
	return m_number;
    }

    /**
     * Prints the Expression details.
     *
     * @return string representing the Expression
     */
    public String toString () {
	// String.valueOf prints a double with a decimal point, so 5 appears as "5.0".
	return String.valueOf( m_number );
    }

}
