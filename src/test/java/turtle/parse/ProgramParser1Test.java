/*
 * Feeds malformed or unbound program text to ProgramParser1 and checks the exact ParseException
 * message, including the line it reports. Each block closer is its opener spelled backwards:
 * proc/corp, func/cnuf, if/fi, while/elihw, repeat/taeper. Numbers are reported as doubles.
 */
package turtle.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;

import org.junit.Test;

public class ProgramParser1Test
{
    private static String parseError(String text)
    {
        // Returns the message; assertThrows fails the test if the text parses.
        return assertThrows(ParseException.class,
            () -> new ProgramParser1().parseProgram(new StringReader(text))).getMessage();
    }

    @Test
    public void anUnclosedBlockIsReportedAtTheEnd()
    {
        assertEquals("Parse Error (line 3): Unexpected end of program; expected \"corp\".",
            parseError("proc p()\n forward(1)\n"));
        assertEquals("Parse Error (line 2): Unexpected end of program; expected \"cnuf\".",
            parseError("func f()\n"));
        assertEquals("Parse Error (line 2): Unexpected end of program; expected \"fi\".",
            parseError("if 1 forward(1) else\nforward(2)"));
        assertEquals("Parse Error (line 1): Unexpected end of program; expected \"elihw\".",
            parseError("while 1"));
        assertEquals("Parse Error (line 1): Unexpected end of program; expected \"taeper\".",
            parseError("repeat 2 forward(1)"));
        assertEquals("Parse Error (line 1): Unexpected end of program; expected \")\".",
            parseError("forward(1"));
    }

    @Test
    public void aBadTokenIsReportedOnItsLine()
    {
        assertEquals("Parse Error (line 2): Unexpected character \",\"; expected statement.",
            parseError("forward(1)\n, "));
        // The literal 3 is reported as the double "3.0".
        assertEquals("Parse Error (line 1): Unexpected number \"3.0\"; expected statement.",
            parseError("3"));
        assertEquals("Parse Error (line 1): Unexpected character \",\"; expected expression.",
            parseError("forward(1, 2)"));
        // A word at statement start must be followed by a call's "(" or an assignment's "="; here
        // it is followed by another word.
        assertEquals("Parse Error (line 1): Unexpected word \"x\"; expected either \"(\" or \"=\".",
            parseError("forward x"));
        assertEquals("Parse Error (line 1): Unexpected number \"1.0\"; expected \")\".",
            parseError("proc p(1) corp"));
    }

    @Test
    public void anUndefinedProcedureOrFunctionIsNamed()
    {
        assertEquals("Parse Error (line 3): Undefined procedure \"jump\".",
            parseError("forward(1)\n\njump(1)"));
        assertEquals("Parse Error (line 1): Undefined function \"foo\".",
            parseError("print(foo(1))"));
        // A procedure defined inside another is not visible after the outer corp.
        assertEquals("Parse Error (line 1): Undefined procedure \"show\".",
            parseError("proc outer() proc show() corp corp show()"));
        // A standard procedure's name is not accepted where a function is expected.
        assertEquals("Parse Error (line 1): Undefined function \"forward\".",
            parseError("print(forward(1))"));
    }
}
