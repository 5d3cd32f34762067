package turtle.program.environment;

import turtle.program.ProgramException;
import turtle.tgi.Turtle;

/**
 * Holds scoped bindings of identifier indices to objects and number
 * values, along with the turtle.
 */
public final class Environment {

    // table allocation sizes
    private static final int IDTABLE_GROW = 30;
    private static final int DEFTABLE_GROW = 30;

    // variable environment scope tables and growth indices
    private int[] m_idtable = new int[IDTABLE_GROW];
    /**
     * m_idtable maps an id_idx to the index of its current entry here. Entry 0 is an invalid
     * sentinel, so an id never defined reads as 0 and fails lookup.
     */
    private Definition[] m_deftable = new Definition[DEFTABLE_GROW];
    private int m_first_def_idx, m_next_def_idx;

    // the turtle
    private Turtle m_turtle;

    /**
     * Constructs the Environment object with a single scope.
     */
    public Environment () {
	// enter the global scope and define the empty value as the first entry
	m_deftable[0] = new Definition();
	// Entries start at 1 because slot 0 holds the sentinel.
	m_first_def_idx = m_next_def_idx = 1;
    }

    /**
     * Sets the initial Turtle for this variable environment.
     *
     * @param turtle the initial Turtle in this variable environment
     */
    public void setTurtle ( Turtle turtle ) {
	m_turtle = turtle;
    }

    /**
     * Gets a reference to the turtle.
     *
     * @return a reference to the turtle
     */
    public Turtle getTurtle () {
	return m_turtle;
    }

    /**
     * Enters a new scope.
     */
    public void enterScope () {
	int first_def_idx = m_first_def_idx;
	int next_def_idx = m_next_def_idx;

	// grow the definition table if it needs to be grown
	if ( next_def_idx >= m_deftable.length ) {
	    m_deftable = growDefTable( m_deftable,
				       next_def_idx + DEFTABLE_GROW );
	}

	// check for new entry
	Definition newentry = m_deftable[next_def_idx];
	// The slot at next_def_idx becomes a scope marker whose old_def_idx saves the enclosing scope
	// start for exitScope; slots left by earlier scopes are reused.
	if ( newentry != null ) {
	    newentry.old_def_idx = first_def_idx;
	} else {
	    // allocate new definition entry
	    newentry = new Definition();
	    newentry.old_def_idx = first_def_idx;
	    m_deftable[next_def_idx] = newentry;
	}

	// increment next_def_idx and set first_def_idx
	m_first_def_idx = ++m_next_def_idx;
    }

    /**
     * Exits the current scope.  This method exits the level
     * by removing all definitions defined in this scope.
     */
    public void exitScope () {
	// initialize counter
	int i = m_next_def_idx - 1;
	// Entries are walked newest first, so an id defined twice in one scope ends pointing at its
	// definition from before the scope.
	int first_def_idx = m_first_def_idx;

	// change definitions to old scope definitions
	for ( ; i >= first_def_idx; i-- ) {
	    Definition entry = m_deftable[i];
	    m_idtable[ entry.id_idx ] = entry.old_def_idx;
	    entry.valid = false;
	}

	// update the top scope, so that it points to new levels
	m_first_def_idx = m_deftable[i].old_def_idx;
	// The loop stops on the scope marker, so i is its index and that slot is freed for reuse.
	m_next_def_idx = i;
    }

    /**
     * Defines a entry in this Environment with a given id_idx,
     * Object reference, and number value.
     *
     * @param id_idx   the index for the definition
     * @param obj      the Object reference
     * @param val      the number value
     */
    public void define ( int id_idx, Object obj, double val ) {

	// grow id table if necessary
	if ( id_idx >= m_idtable.length ) {
	    // Only define grows the id table; lookups read an id_idx past its length as never defined.
	    m_idtable = growIntTable( m_idtable, id_idx + IDTABLE_GROW );
	}

	// check for a valid definition with the same object
	int def_idx = m_idtable[id_idx];
	Definition old_def = m_deftable[def_idx];
	Object old_obj = old_def.obj;
	// Redefining an id with the same non-null object that is currently bound keeps the old entry
	// and its val unchanged; a null object always gets a fresh entry.
	if ( old_def.valid && old_obj != null && old_obj == obj ) {
	    return; // just reuse the existing definition entry
	}

	// find an unoccupied entry
	int new_def_idx = m_next_def_idx++;
	// Growth adds 30 slots past the needed index: index 30 in a 30-slot table grows it to 60.
	if ( new_def_idx >= m_deftable.length ) {
	    m_deftable = growDefTable( m_deftable,
				       new_def_idx + DEFTABLE_GROW );
	}
	Definition def = m_deftable[new_def_idx];

	// check for reused definition entries
	if ( def != null ) {
	    // write definition onto the top of the stack
	    def.obj = obj;
	    def.val = val;
	    def.id_idx = id_idx;
	    // Recording the shadowed index lets exitScope restore the outer binding.
	    def.old_def_idx = def_idx;
	    def.valid = true;
	} else {
	    // allocate new definition entry
	    m_deftable[new_def_idx] =
		new Definition( obj, val, id_idx, def_idx );
	}

	// change m_idtable[id_idx] to point to the top of the definition
	// stack
	m_idtable[id_idx] = new_def_idx;
    }

    /**
     * Gets the Object reference associated with a id_idx
     * from the table.  A ProgramException is thrown if the
     * symbol is not found.
     *
     * @param id_idx the id_idx to lookup
     */
    public Object getDefinedObject ( int id_idx )
	throws ProgramException {

	// get the definition from the definition stack
	int def_idx = id_idx < m_idtable.length ? m_idtable[id_idx] : 0;
	Definition definition = m_deftable[def_idx];

	// throw exception if definition is not valid
	if ( !definition.valid ) {
	    throw new ProgramException();
	}

	return definition.obj;
    }

    /**
     * Gets the number value associated with the given
     * id_idx.  The appropriate ProgramException is thrown if the
     * symbol is not found.
     *
     * @param id_idx the id_idx to lookup
     */
    public double getDefinedValue ( int id_idx )
	throws ProgramException {

	// get the definition from the definition stack
	int def_idx = id_idx < m_idtable.length ? m_idtable[id_idx] : 0;
	Definition definition = m_deftable[def_idx];

	// throw exception if definition is not valid
	if ( !definition.valid ) {
	    throw new ProgramException();
	}

	return definition.val;
    }

    /**
     * Sets the number value associated with the given
     * id_idx.  The appropriate ProgramException is thrown if the
     * symbol is not found.
     *
     * @param id_idx the id_idx to lookup
     */
    public void setDefinedValue ( int id_idx, double val )
	throws ProgramException {

	// get the definition from the definition stack
	int def_idx = id_idx < m_idtable.length ? m_idtable[id_idx] : 0;
	Definition definition = m_deftable[def_idx];

	// throw exception if definition is not valid
	if ( !definition.valid ) {
	    throw new ProgramException();
	}

	definition.val = val;
    }

    ///////////////////////////////////////
    //
    // t a b l e   g r o w i n g
    //
    ///////////////////////////////////////

    /**
     * Expands a integer array to a new integer array of length
     * next_size, while copying the elements in the old
     * integer array.
     *
     * @param old_array  the array to expand
     * @param next_size  the new length of the array
     */
    private static int[] growIntTable (int[] old_array, int next_size) {
	int[] next_array = new int[next_size];

	// copy old values into new array
	System.arraycopy( old_array, 0, next_array, 0, old_array.length );
	return next_array;
    }

    /**
     * Expands an array of Definition properties to a new array with length
     * next_size, while copying the elements in the old
     * array.
     *
     * @param old_array  the array to expand
     * @param next_size  the new length of the array
     */
    private static Definition[] growDefTable (Definition[] old_array,
					      int next_size) {

	Definition[] next_array = new Definition[next_size];

	// copy old values into new array
	System.arraycopy( old_array, 0, next_array, 0, old_array.length );
	return next_array;
    }

    /**
     * A simple class to store definition symbol values
     */
    class Definition {
	Object obj;
	
	double val;
	
	int id_idx;

	// the index of the previous definition to restore on scope exit
	int old_def_idx;

	boolean valid;

	Definition () {
	    valid = false;
	}
	
	Definition (Object obj, double val, int id_idx, int old_def_idx) {
	    this.obj = obj;
	    this.val = val;
	    this.id_idx = id_idx;
	    this.old_def_idx = old_def_idx;
	    this.valid = true;
	}
    }
}
