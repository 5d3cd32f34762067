/*
 * Maps a function name to an integer code once, in the constructor, so that each call only
 * switches on that code instead of comparing strings. call reads its arguments straight from the
 * array built by the caller and returns one double. Wrong argument counts and unknown codes both
 * surface as ProgramException. Logic and comparison functions encode false as 0 and true as 1,
 * trigonometric functions work in degrees, and every instance draws from one shared Random.
 */
package turtle.program.function;

import java.util.Random;

import turtle.program.ProgramException;
import turtle.program.environment.Environment;

/**
 * This class represents a StandardFunction object, used
 * to efficiently carry out the evaluation of a standard function.
 */
public final class StandardFunction
	extends Function {

    // -----------------------------		
    // Standard Function Codes
    // -----------------------------		
    private static final int	SUM		= 0;
    private static final int	DIFFERENCE	= 1;
    private static final int	PRODUCT		= 2;
    private static final int	QUOTIENT	= 3;
    private static final int    ISNOT           = 4;
    private static final int    ISBOTH          = 5;
    private static final int    ISEITHER        = 6;
    private static final int    ISNEITHER       = 7;
    private static final int    AREEQUAL        = 8;
    private static final int    ISLESSTHAN      = 9;
    private static final int    ISGREATERTHAN   = 10;
    private static final int    SIN             = 11;
    private static final int    COS             = 12;
    private static final int    TAN             = 13;
    private static final int    ASIN            = 14;
    private static final int    ACOS            = 15;
    private static final int    ATAN            = 16;
    private static final int    RANDOM          = 17;
    private static final int    PI              = 18;
    private static final int    E               = 19;
    private static final int    EXP             = 20;
    private static final int    LOG             = 21;
    private static final int    SQRT            = 22;
    private static final int    CEILING         = 23;
    private static final int    FLOOR           = 24;
    /**
     * Each code equals the position of its name in STD_NAMES, but the constructor's chain of
     * comparisons is what actually maps names to codes, so both lists are kept in the same order.
     */
    private static final int    TRUNC           = 25;


    // function names
    private static final String[] STD_NAMES = {
	"sum",
	"difference",
	"product",
	"quotient",
	"isnot",
	"isboth",
	"iseither",
	"isneither",
	"areequal",
	"islessthan",
	"isgreaterthan",
	"sin",
	"cos",
	"tan",
	"asin",
	"acos",
	"atan",
	"random",
	"pi",
	"e",
	"exp",
	"log",
	"sqrt",
	"ceiling",
	"floor",
	"trunc"
    };

    // shared random generator
    private static Random g_rand = new Random();


    // members
    private int m_functiontype;

    /**
     * Constructs a StandardFunction object represented by the
     * given name string.  The constructor will enter one of the constant
     * integers in the class above, or -1 for an unknown name.
     *
     * @param name  name of function
     */
    public StandardFunction ( String name ) {
	// initialize function type
	int functiontype = -1;

	// A name matching none of the strings leaves the code at -1, which fails only later, when call
	// reaches its default case; a null name throws NullPointerException here.
	if ( name.equals( "sum" ) ) {		functiontype = SUM;
	} else
	if ( name.equals( "difference" ) ) {	functiontype = DIFFERENCE;
	} else
	if ( name.equals( "product" ) ) {	functiontype = PRODUCT;
	} else
	if ( name.equals( "quotient" ) ) {	functiontype = QUOTIENT;
	} else
	if ( name.equals( "isnot" ) ) {		functiontype = ISNOT;
	} else
	if ( name.equals( "isboth" ) ) {	functiontype = ISBOTH;
	} else
	if ( name.equals( "iseither" ) ) {	functiontype = ISEITHER;
	} else
	if ( name.equals( "isneither" ) ) {    functiontype = ISNEITHER;
	} else
	if ( name.equals( "areequal" ) ) {      functiontype = AREEQUAL;
	} else
	if ( name.equals( "islessthan" ) ) {   functiontype = ISLESSTHAN;
	} else
	if ( name.equals( "isgreaterthan" ) ) {functiontype = ISGREATERTHAN;
	} else

	if ( name.equals( "sin" ) ) {           functiontype = SIN;
	} else
	if ( name.equals( "cos" ) ) {           functiontype = COS;
	} else
	if ( name.equals( "tan" ) ) {           functiontype = TAN;
	} else
	if ( name.equals( "asin" ) ) {          functiontype = ASIN;
	} else
	if ( name.equals( "acos" ) ) {          functiontype = ACOS;
	} else
	if ( name.equals( "atan" ) ) {          functiontype = ATAN;
	} else
	if ( name.equals( "random" ) ) {        functiontype = RANDOM;
	} else

	if ( name.equals( "pi" ) ) {            functiontype = PI;
	} else
	if ( name.equals( "e" ) ) {             functiontype = E;
	} else
	if ( name.equals( "exp" ) ) {           functiontype = EXP;
	} else
	if ( name.equals( "log" ) ) {           functiontype = LOG;
	} else
	if ( name.equals( "sqrt" ) ) {          functiontype = SQRT;
	} else
	if ( name.equals( "ceiling" ) ) {       functiontype = CEILING;
	} else
	if ( name.equals( "floor" ) ) {         functiontype = FLOOR;
	} else
	if ( name.equals( "trunc" ) ) {         functiontype = TRUNC;
	}

	m_functiontype = functiontype;
    }

    /**
     * Get the names of the standard functions.
     */
    public static String[] getStandardFunctionNames () {
	// The same array object is returned on every call, not a copy.
	return STD_NAMES;
    }

    /**
     * Evaluates this StandardFunction represented by
     * a constant integer, which is used to call the correct function.
     * Angles of the trigonometric functions are in degrees.
     *
     * @param p_list   parameter list
     * @return  evaluated result
     */
    public double call ( Environment env, double[] p_list )
	throws ProgramException {

        // Arguments beyond those a case reads are ignored, so sum(1, 2, 3) gives 3 and pi ignores
        // all of its arguments; missing ones raise ArrayIndexOutOfBoundsException, handled below.
        try {
            switch ( m_functiontype ) {
	    case SUM:		return p_list[0] + p_list[1];
	    case DIFFERENCE:	return p_list[0] - p_list[1];
	    case PRODUCT:	return p_list[0] * p_list[1];
	    // Double division does not throw, so quotient(1, 0) gives Infinity and quotient(0, 0)
	    // gives NaN.
	    case QUOTIENT:	return p_list[0] / p_list[1];
	    // Zero counts as false and any other value, NaN included, as true; isnot(5) gives 0 and
	    // isnot(0) gives 1.
	    case ISNOT:		return (p_list[0] == 0.0)? 1:0;
	    case ISBOTH:        
		return (p_list[0] != 0.0 && p_list[1] != 0.0)? 1:0;
	    case ISEITHER:      
		// Returns 0 only when both arguments are zero, so iseither(0, 3) gives 1.
		return (p_list[0] == 0.0 && p_list[1] == 0.0)? 0:1;
	    case ISNEITHER:    
		return (p_list[0] == 0.0 && p_list[1] == 0.0)? 1:0;
	    case AREEQUAL:     
		return (p_list[0] == p_list[1])? 1:0;
	    case ISLESSTHAN:   
		return (p_list[0] < p_list[1])? 1:0;
	    case ISGREATERTHAN: 
		return (p_list[0] > p_list[1])? 1:0;
	    case SIN:           
		// Degrees are converted to radians first: sin(30) uses 30 * π / 180 ≈ 0.5236 and gives
		// about 0.5.
		return Math.sin( p_list[0] * Math.PI / 180.0 );
	    case COS:           
		return Math.cos( p_list[0] * Math.PI / 180.0 );
	    case TAN:          
		return Math.tan( p_list[0] * Math.PI / 180.0 );
	    case ASIN:         
		// The inverse functions return degrees, so asin(1) gives 90; asin(2) gives NaN rather than
		// an exception.
		return Math.asin( p_list[0] ) * 180.0 / Math.PI;
	    case ACOS:         
		return Math.acos( p_list[0] ) * 180.0 / Math.PI;
	    case ATAN:         
		return Math.atan( p_list[0] ) * 180.0 / Math.PI;
	    case RANDOM:
		// nextDouble lies in [0, 1), so random(10, 20) falls in [10, 20); a draw of 0.25 gives 10
		// + 0.25 * 10 = 12.5. With the bounds reversed the result lies in (b, a].
		return p_list[0] + g_rand.nextDouble() * (p_list[1] - p_list[0]);
	    case PI:            
		return Math.PI;
	    case E:             
		return Math.E;
	    case EXP:          
		return Math.exp( p_list[0] );
	    case LOG:          
		// Natural logarithm; log(0) gives -Infinity and a negative argument gives NaN, neither
		// throwing.
		return Math.log( p_list[0] );
	    case SQRT:          
		return Math.sqrt( p_list[0] );
	    case CEILING:
		return Math.ceil( p_list[0] );
	    case FLOOR:
		return Math.floor( p_list[0] );
	    case TRUNC: {
		double d = p_list[0];
		// Rounds toward zero: 2.7 floors to 2 and -2.7 ceils to -2.
		return (d > 0.0)? Math.floor(d):Math.ceil(d);
	    }
	    default:
		// Reached for the code -1 left by an unknown name.
		throw new ProgramException( "Unknown standard function type" +
					    " \"" + m_functiontype + "\"" );
	    }
	} catch ( ArrayIndexOutOfBoundsException e1 ) {
		// For example, sum(4) reads p_list[1] on a one-element array and lands here.
		throw new ProgramException( "Invalid number of parameters for"
					    + " standard function." );
	} catch ( Exception e2 ) {
		// The ProgramException thrown by the default case is itself caught here, so an unknown
		// function reports "Runtime error: Unknown standard function type "-1"".
		throw new ProgramException( "Runtime error: " +
					    e2.getMessage() );
	}
    }

}
