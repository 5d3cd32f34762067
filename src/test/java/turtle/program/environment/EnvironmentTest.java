/*
 * Checks that a fresh Environment throws ProgramException when asked to read or write id 30, which
 * it never defined, whether as a value or as an object.
 */
package turtle.program.environment;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

import turtle.program.ProgramException;

public class EnvironmentTest
{
    @Test
    public void anIdNeverDefinedIsAProgramErrorEvenPastTheTable()
    {
        Environment env = new Environment();
        assertThrows(ProgramException.class, () -> env.getDefinedValue(30));
        assertThrows(ProgramException.class, () -> env.getDefinedObject(30));
        assertThrows(ProgramException.class, () -> env.setDefinedValue(30, 1));
    }
}
