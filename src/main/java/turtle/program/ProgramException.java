package turtle.program;

/**
 * An exception that occurs during the execution of an Program object.
 */
public class ProgramException
	extends Exception {

    /**
     * Constructs a ProgramException without an error string.
     */
    public ProgramException () {
	// Environment throws this form; FunctionCall and RVariable replace it with a message naming
	// the symbol.
	super();
    }

    /**
     * Constructs a ProgramException with the error string s.
     */
    public ProgramException (String s) {
	super (s);
    }
}
