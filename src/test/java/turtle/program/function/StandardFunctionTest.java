/*
 * Runs small programs through ProgramRun that print standard-function results, then compares the
 * printed numbers. The programs cover arithmetic, constants, rounding, comparisons and logic,
 * trigonometry in degrees, the range of random, and an argument-count error. Arguments are
 * separated by spaces, not commas.
 */
package turtle.program.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import turtle.program.ProgramException;
import turtle.program.ProgramRun;

public class StandardFunctionTest
{
    private static double[] run(String text) throws Exception
    {
        // values() parses each "PRINT: " line into a double, in print order.
        return new ProgramRun(text).values();
    }

    @Test
    public void arithmeticConstantsAndRounding() throws Exception
    {
        // The rounding cases separate the three functions. ceiling(-2.7) gives -2 and floor(-2.1)
        // gives -3, while trunc(-2.7) gives -2, because trunc cuts toward zero.
        assertArrayEquals(new double[] {7, -1, 12, 2.5, Math.PI, Math.E,
                                        Math.exp(2), Math.log(10), 3,
                                        3, -2, 2, -3, 2, -2},
            run("print(sum(3 4)) print(difference(3 4)) print(product(3 4)) print(quotient(5 2))\n"
                + "print(pi()) print(e()) print(exp(2)) print(log(10)) print(sqrt(9))\n"
                + "print(ceiling(2.1)) print(ceiling(-2.7)) print(floor(2.9)) print(floor(-2.1))\n"
                + "print(trunc(2.7)) print(trunc(-2.7))"), 1e-12);
    }

    @Test
    public void comparisonsAndLogicGiveOneOrZero() throws Exception
    {
        // A tolerance of 0 is used because truth values are exactly 1 or 0. isboth(2 -1) is 1,
        // which shows that any nonzero argument counts as true.
        assertArrayEquals(new double[] {1, 0,  1, 0,  1, 0,  1, 0,  1, 0,  1, 0,  1, 0},
            run("print(isnot(0)) print(isnot(3))\n"
                + "print(isboth(2 -1)) print(isboth(2 0))\n"
                + "print(iseither(0 5)) print(iseither(0 0))\n"
                + "print(isneither(0 0)) print(isneither(0 5))\n"
                + "print(areequal(4 4)) print(areequal(4 5))\n"
                + "print(islessthan(1 2)) print(islessthan(2 2))\n"
                + "print(isgreaterthan(3 2)) print(isgreaterthan(2 2))"), 0);
    }

    @Test
    public void trigonometryIsInDegrees() throws Exception
    {
        // asin(1) giving 90 shows that the inverse functions also return degrees.
        assertArrayEquals(new double[] {0.5, 0.5, 1, 90, 60, 45},
            run("print(sin(30)) print(cos(60)) print(tan(45))\n"
                + "print(asin(1)) print(acos(0.5)) print(atan(1))"), 1e-9);
    }

    @Test
    public void randomStaysWithinItsRange() throws Exception
    {
        // Each of the 200 draws must lie in [10, 20): the lower bound is allowed, the upper is
        // not.
        double[] values = run("repeat 200 print(random(10 20)) taeper");
        assertEquals(200, values.length);
        for (double v : values)
            assertTrue("random gave " + v, v >= 10 && v < 20);
    }

    @Test
    public void tooFewArgumentsIsARuntimeError()
    {
        // sum with one argument parses, but fails when executed.
        ProgramException e = assertThrows(ProgramException.class,
            () -> new ProgramRun("print(sum(1))"));
        assertEquals("Invalid number of parameters for standard function.", e.getMessage());
    }
}
