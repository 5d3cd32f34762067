package turtle.program;

import java.awt.Graphics;

import turtle.program.environment.Environment;
import turtle.program.statement.Statement;
import turtle.tgi.Turtle;

/**
 * Represents a runnable logo program.
 */
public class Program {

    /**
     * The environment for this class.
     */
    private Environment m_env;
    
    /**
     * The statement list for this class.
     */
    private Statement[] m_slist;
    
    /**
     * Constructs a new Program with a list of statements.
     */
    public Program ( Environment env, Statement[] slist ) {

	m_env = env;
	m_slist = slist;
    }

    /**
     * Executes this Program.
     *
     * @param g      the Graphics object to execute commands on
     * @param width  the width of the particular Graphics object
     * @param height the height of the particular Graphics object
     */
    public void execute ( Graphics g, int width, int height )
	throws ProgramException {

	Statement[] slist = m_slist;
	Environment env = m_env;

	// initialize turtle
	Turtle turtle = new Turtle( g, width, height, 270.0 );
	// Statements reach the turtle through env.getTurtle, so it must be set before any statement
	// runs; each execute call replaces it with a fresh one.
	env.setTurtle( turtle );

	// enter a new scope
	env.enterScope();

	// execute the statements with the new turtle
	try {
	    for ( int i=0; i < slist.length; i++ ) {
		slist[i].execute( env );
	    }
	} finally {
	    // exit the program, also when a statement throws
	    env.exitScope();
	}
    }

    /**
     * Prints the Program statement by statement.
     *
     * @return the statements in string form
     */
    public String toString () {
	StringBuffer s = new StringBuffer();

	for ( int i=0; i < m_slist.length; i++ ) {
	    // Statements are joined with no separator.
	    s.append( m_slist[i] );
	}

	return s.toString();
    }

}
