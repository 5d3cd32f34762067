package turtle.parse;

/**
 * ParseException is thrown whenever the turtle.parse.ProgramParser1 class
 * encounters a syntax error in the input token stream.
 */
public class ParseException extends Exception {
   private int m_lineno;

   /**
    * Return a new ParseException.
    *
    * @param s  a description of the syntax error.
    * @param lineno  the line number of the syntax error.
    */
   public ParseException(String s, int lineno) {
      super(s);
      m_lineno = lineno;
   }

   /**
    * Return a message representing this exception.
    *
    * @return a message representing this exception.
    */
   public String getMessage() {
      // The line number goes before the message, so line 7 with "Expected x." reads "Parse Error
      // (line 7): Expected x."
      return "Parse Error (line "
             + m_lineno
             + "): "
             + super.getMessage();
   }
}
