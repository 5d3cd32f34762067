/*
 * Runs programs through ProgramRun and compares their printed values. It covers variables, block
 * scoping, procedures, functions and the if, while and repeat blocks. It also checks which
 * mistakes the parser rejects and which fail only when the program runs.
 */
package turtle.program.statement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import turtle.parse.ParseException;
import turtle.program.ProgramException;
import turtle.program.ProgramRun;

public class StatementsTest
{
    private static double[] run(String text) throws Exception
    {
        return new ProgramRun(text).values();
    }

    /**
     * Returns the message of the ProgramException that running the text throws.
     */
    private static String runtimeError(String text)
    {
        return assertThrows(ProgramException.class, () -> new ProgramRun(text)).getMessage();
    }

    @Test
    public void variablesAreDefinedWithOrWithoutAValueAndAssigned() throws Exception
    {
        // "/" starts a comment that runs to the end of the line, so print(99) never runs; "var b"
        // with no value gives 0; b becomes 3+4=7.
        assertArrayEquals(new double[] {3, 0, 7},
            run("var a = 3 / a comment, ignored: print(99)\n"
                + "var b\n"
                + "print(a) print(b)\n"
                + "b = sum(a 4) print(b)"), 0);
    }

    @Test
    public void assigningAnUnboundNameIsAParseErrorNamingItsLine()
    {
        // Assigning an unbound name is caught while parsing, and the message names its line, 2.
        ParseException e = assertThrows(ParseException.class,
            () -> new ProgramRun("var x = 1\ny = 2"));
        assertEquals("Parse Error (line 2): Undefined variable \"y\".", e.getMessage());
    }

    @Test
    public void blocksScopeTheNamesDefinedInThem() throws Exception
    {
        // The inner var x shadows the outer one only until fi: the program prints 2, then 1.
        assertArrayEquals(new double[] {2, 1},
            run("var x = 1 if 1 var x = 2 print(x) fi print(x)"), 0);
        // A name defined in a block, or as a parameter, is unknown once that block closes.
        assertThrows(ParseException.class, () -> new ProgramRun("if 1 var t = 1 fi t = 2"));
        assertThrows(ParseException.class, () -> new ProgramRun("proc p(n) corp n = 2"));
    }

    @Test
    public void proceduresTakeTheirParameters() throws Exception
    {
        // Space-separated arguments bind to parameters in order: 1+2=3, then 3+4=7.
        assertArrayEquals(new double[] {3, 7},
            run("proc show(a b) print(sum(a b)) corp show(1 2) show(3 4)"), 0);
    }

    @Test
    public void aProcedureGivenTheWrongArgumentCountIsARuntimeError()
    {
        // Wrong argument counts parse fine and fail only when called.
        assertEquals("Not enough parameters for procedure.",
            runtimeError("proc p(a b) corp p(1)"));
        assertEquals("Too many parameters for procedure.",
            runtimeError("proc p(a b) corp p(1 2 3)"));
    }

    @Test
    public void functionsReturnThroughTheirOwnNameAndRecurse() throws Exception
    {
        // A function returns by assigning to its own name, while fact(...) with arguments is a
        // recursive call. fact(5)=5·4·3·2·1=120; fact(0) takes the islessthan(0 2) branch and
        // gives 1; none() never assigns, so it gives 0.
        assertArrayEquals(new double[] {120, 1, 0},
            run("func fact(k)\n"
                + "  if islessthan(k 2) fact = 1\n"
                + "  else fact = product(k fact(difference(k 1))) fi\n"
                + "cnuf\n"
                + "func none() cnuf\n"
                + "print(fact(5)) print(fact(0)) print(none())"), 0);
    }

    @Test
    public void aFunctionGivenTheWrongArgumentCountIsARuntimeError()
    {
        assertEquals("Not enough parameters for function.",
            runtimeError("func f(a) cnuf print(f())"));
        assertEquals("Too many parameters for function.",
            runtimeError("func f(a) cnuf print(f(1 2))"));
    }

    @Test
    public void ifRunsItsBodyOnlyForANonzeroTest() throws Exception
    {
        // Any nonzero test, including -2, runs the body; 0 takes the else branch.
        assertArrayEquals(new double[] {1, 4, 5},
            run("if 1 print(1) fi if 0 print(2) fi\n"
                + "if 0 print(3) else print(4) fi\n"
                + "if -2 print(5) else print(6) fi"), 0);
    }

    @Test
    public void whileLoopsWhileItsTestIsNonzero() throws Exception
    {
        // The loop prints 0, 1 and 2, then stops when i reaches 3; "while 0" never runs its body.
        assertArrayEquals(new double[] {0, 1, 2},
            run("var i = 0 while islessthan(i 3) print(i) i = sum(i 1) elihw\n"
                + "while 0 print(9) elihw"), 0);
    }

    @Test
    public void repeatRunsItsBodyTheTruncatedCountOfTimes() throws Exception
    {
        // The count is truncated: 2.7 runs the body twice, printing 3 twice, while 0 and -1 run it
        // no times.
        assertArrayEquals(new double[] {1, 1, 1, 3, 3},
            run("repeat 3 print(1) taeper repeat 0 print(2) taeper\n"
                + "repeat -1 print(4) taeper repeat 2.7 print(3) taeper"), 0);
    }
}
