/*
 * Runs turtle programs on ProgramRun's 200-pixel white image and checks single pixels. The turtle
 * starts at the centre heading up, draws in black, and shows itself in pure blue unless hidden.
 * Printing, pausing and a missing argument are checked through the captured output, the elapsed
 * time and the thrown message.
 */
package turtle.program.procedure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import turtle.program.ProgramException;
import turtle.program.ProgramRun;

public class StandardProcedureTest
{
    /** The centre of the image, where the turtle starts. */
    private static final int C = ProgramRun.SIZE / 2;

    /**
     * Scans the whole image and stops at the first pixel of exactly 0x0000ff, the colour the tests
     * treat as the drawn turtle.
     */
    private static boolean hasBlue(ProgramRun run)
    {
        for (int x = 0; x < ProgramRun.SIZE; x++)
            for (int y = 0; y < ProgramRun.SIZE; y++)
                if (run.rgb(x, y) == 0x0000ff)
                    return true;
        return false;
    }

    @Test
    public void movesDrawFromTheCentreHeadingUp() throws Exception
    {
        ProgramRun up = new ProgramRun("hidepen() forward(50)");
        // Up means decreasing y: forward(50) marks C-1 through C-50, and leaves C-52 and anything
        // below or beside the line white.
        assertTrue(up.isBlack(C, C - 1) && up.isBlack(C, C - 25) && up.isBlack(C, C - 50));
        assertFalse(up.isBlack(C, C - 52) || up.isBlack(C, C + 2) || up.isBlack(C + 2, C - 25));

        // Trace: right(90) forward(40) draws from (C,C) to (C+40,C); left(90) forward(20) goes up
        // to (C+40,C-20); back(30) comes down to (C+40,C+10).
        ProgramRun turned = new ProgramRun(
            "hidepen() right(90) forward(40) left(90) forward(20) back(30)");
        assertTrue(turned.isBlack(C + 20, C));
        assertTrue(turned.isBlack(C + 40, C - 10));
        assertTrue(turned.isBlack(C + 40, C + 5));
        // Nothing is drawn left of the centre or straight above it.
        assertFalse(turned.isBlack(C - 20, C) || turned.isBlack(C, C - 20));
    }

    @Test
    public void penupStopsDrawingUntilPendown() throws Exception
    {
        ProgramRun run = new ProgramRun("hidepen() penup() forward(30) pendown() forward(30)");
        // The first 30 units, drawn with the pen up, leave C-15 white; the second 30 draw from
        // C-30 to C-60, so C-45 is black.
        assertFalse(run.isBlack(C, C - 15));
        assertTrue(run.isBlack(C, C - 45));
    }

    @Test
    public void theTurtleShowsUntilHiddenAndShowsAgain() throws Exception
    {
        // Even an empty program draws the turtle.
        assertTrue(hasBlue(new ProgramRun("")));
        assertFalse(hasBlue(new ProgramRun("hidepen()")));
        assertTrue(hasBlue(new ProgramRun("hidepen() showpen()")));
        // After right(90), the shown turtle points right, so the pixel 20 to the right of centre
        // is blue.
        assertEquals("it turned while hidden", 0x0000ff,
            new ProgramRun("hidepen() right(90) showpen()").rgb(C + 20, C));
    }

    @Test
    public void homeReturnsToTheCentreHeadingUp() throws Exception
    {
        // home() resets both position and heading: forward(20) then draws straight up from the
        // centre, and the earlier move to the right was made with the pen up.
        ProgramRun run = new ProgramRun(
            "hidepen() penup() right(90) forward(40) home() pendown() forward(20)");
        assertTrue(run.isBlack(C, C - 10));
        assertFalse(run.isBlack(C + 50, C));
    }

    @Test
    public void clearWipesTheDrawing() throws Exception
    {
        ProgramRun run = new ProgramRun("forward(50) clear()");
        assertFalse(run.isBlack(C, C - 40));
        assertTrue("the turtle is drawn again", hasBlue(run));
    }

    @Test
    public void printWritesItsValue() throws Exception
    {
        // Each print writes "PRINT: " and its value as a double, so -3 appears as -3.0.
        assertEquals("PRINT: 2.5\nPRINT: -3.0\n", new ProgramRun("print(2.5) print(-3)").output);
    }

    @Test
    public void waitAndSetdelayPause() throws Exception
    {
        long start = System.nanoTime();
        new ProgramRun("wait(150)");
        assertTrue(System.nanoTime() - start >= 150_000_000L);

        start = System.nanoTime();
        // The 120 ms lower bound needs two 60 ms delays among the steps run while the delay is
        // set. The 5 s upper bound shows the delay stops once setdelay(0) runs.
        new ProgramRun("setdelay(60) penup() forward(1) right(1) setdelay(0) forward(1)");
        long elapsed = System.nanoTime() - start;
        assertTrue(elapsed >= 120_000_000L && elapsed < 5_000_000_000L);
    }

    @Test
    public void aMissingArgumentIsARuntimeError()
    {
        ProgramException e = assertThrows(ProgramException.class, () -> new ProgramRun("forward()"));
        // forward() parses, so the missing argument is found only when the program executes.
        assertEquals("Invalid number of parameters for standard procedure.", e.getMessage());
    }
}
