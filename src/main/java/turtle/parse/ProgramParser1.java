/*
 * Parses Turtle source with a StreamTokenizer and builds a Program from a list of Statement
 * objects and an Environment that already holds the standard functions and procedures. Each block
 * form has its own recursive-descent method, which reads statements until its closing keyword.
 * Every name a statement uses is resolved to an integer ID at parse time. A Hashtable maps each
 * name to its current ID, the ID table records the binding each ID replaced, and a stack of saved
 * next-ID values marks where each open scope's IDs begin. Each scope push in a definition or block
 * must be matched by exactly one exitScope, which unbinds that scope's names and lets their ID
 * numbers be handed out again. A lookup of an unbound name surfaces from getID as a
 * NullPointerException, which callers turn into a ParseException.
 */
package turtle.parse;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.Vector;

import turtle.program.Program;
import turtle.program.environment.Environment;
import turtle.program.expression.Expression;
import turtle.program.expression.FunctionCall;
import turtle.program.expression.NumberExpression;
import turtle.program.expression.RVariable;
import turtle.program.function.StandardFunction;
import turtle.program.function.UserFunction;
import turtle.program.procedure.StandardProcedure;
import turtle.program.procedure.UserProcedure;
import turtle.program.statement.Assignment;
import turtle.program.statement.FunctionDefinition;
import turtle.program.statement.IfElseStatement;
import turtle.program.statement.IfStatement;
import turtle.program.statement.ProcedureCall;
import turtle.program.statement.ProcedureDefinition;
import turtle.program.statement.RepeatStatement;
import turtle.program.statement.Statement;
import turtle.program.statement.VariableDefinition;
import turtle.program.statement.WhileStatement;

/**
 * ProgramParser1 parses programs written in the Turtle language.
 *
 * Names are bound to variable IDs through a table of IDs and a
 * stack of scopes; leaving a scope restores the previous bindings
 * of every name bound inside it.
 */
public final class ProgramParser1
{
   /**
    * Mutable cell stored as the Hashtable value for a name, so a binding can be changed or
    * restored by writing idx in place without another put; an idx of 0 means the name is currently
    * unbound.
    */
   class IdxHolder {
      int idx;
      IdxHolder(int idx) { this.idx = idx; }
   }

   /**
    * One entry of the ID table: the name an ID was created for and the ID that name was bound to
    * just before, which exitScope writes back when the ID's scope closes.
    */
   class ID {
      String name;
      int old_idx;
      ID(String name, int old_idx) {
         this.name = name;
         this.old_idx = old_idx;
      }
   }

   /**
    * Slots added beyond the needed index whenever the ID table fills, so the table is enlarged
    * once per 32 new IDs.
    */
   private static final int IDTABLE_GROW = 32;
   private Hashtable m_names;
   /**
    * Next ID to hand out; it starts at 1 because 0 is reserved to mean unbound, and exitScope
    * rewinds it so later scopes reuse the numbers.
    */
   private int m_next_idx = 1;
   private ID[] m_idtable;
   /**
    * For each open scope, holds the value m_next_idx had when the scope opened; every ID at or
    * above that value belongs to the scope.
    */
   private IntStack m_scopeStack;

   /**
    * Initial this ProgramParser1 for future calls to 
    * parseProgram().
    */
   public ProgramParser1() {
      m_names = new Hashtable();
      m_idtable = new ID[IDTABLE_GROW];
      m_scopeStack = new IntStack();
      // Slot 0 is a placeholder for the reserved ID 0, which createNewID never returns because
      // counting starts at 1.
      m_idtable[0] = new ID(null, 0);
   }

   /**
    * Creates a new ID for the given name in the current scope.  If
    * the name was already bound, the previous binding is remembered
    * so that it can be restored when the current scope is exited,
    * and the name is bound to the newly created ID.
    *
    * @param name the name expressed by the newly created ID.
    * @return the newly created ID.
    */
   private int createNewID(String name) {
      // IDs are issued in increasing order within a scope, which is what lets exitScope unwind
      // them by counting down.
      int newidx = m_next_idx++;
      int old_idx;
      IdxHolder binding = (IdxHolder)m_names.get(name);
      // Rebinding reuses the name's existing holder, so the previous ID is saved as old_idx before
      // it is overwritten; that previous ID may be 0 if an earlier scope exit unbound the name.
      if ( binding != null ) {
         old_idx = binding.idx;
         binding.idx = newidx;
      }
      else {
         old_idx = 0;
         m_names.put(name, new IdxHolder(newidx));
      }

      // When newidx falls past the end, the table grows to newidx + 32 slots; for example, ID 32
      // in a 32-slot table gives a 64-slot table.
      if ( newidx >= m_idtable.length ) {
         ID[] newTable = new ID[newidx + IDTABLE_GROW];
         System.arraycopy(m_idtable, 0, newTable, 0, m_idtable.length);
         m_idtable = newTable;
      }

      // Because exitScope rewinds m_next_idx, this slot may still hold an entry from an earlier
      // closed scope; that entry is overwritten in place.
      ID entry = m_idtable[newidx];
      if ( entry != null ) {
         entry.old_idx = old_idx;
         entry.name = name;
      }
      else {
         m_idtable[newidx] = new ID(name, old_idx);
      }

      return newidx;
   }

   /**
    * Returns the ID associated with the given name in this
    * ProgramParser1's current state.  If no ID can be found for this
    * name, a NullPointerException is thrown.
    *
    * @param name the name of the desired ID
    * @return the ID associated with the given name in this
    * ProgramParser1's current state.
    */
   private int getID(String name) throws ParseException {
      // For a name never seen, m_names.get returns null and the dereference throws
      // NullPointerException; a name whose binding was restored to 0 throws the same way below.
      // Callers catch it and report an undefined name.
      int idx = ((IdxHolder)m_names.get(name)).idx;
      if ( idx == 0 ) {
         throw new NullPointerException();
      }
      return idx;
   }

   /**
    * Marks the start of a scope by saving the next ID. The parse methods below push m_next_idx
    * directly, which has the same effect, and each push must be matched by one exitScope.
    */
   private void enterScope() {
      m_scopeStack.push(m_next_idx);
   }

   private void exitScope() {
      // Walks from the newest ID down to the scope's first ID and gives each name back the binding
      // it had before. Counting down matters when a name is rebound twice in one scope: with x
      // bound to 2 and then IDs 5 and 6 created for x, entry 6 restores x to 5, and entry 5 then
      // restores it to 2.
      int last_idx = m_next_idx - 1;
      int cur_idx = m_scopeStack.pop();
      while ( last_idx >= cur_idx ) {
         ID entry = m_idtable[last_idx];
         ((IdxHolder)m_names.get(entry.name)).idx = entry.old_idx;
         --last_idx;
      }
      // Rewinding the counter lets the next scope reuse these ID numbers, so an ID identifies a
      // slot in the current nesting rather than a single declaration.
      m_next_idx = cur_idx;
   }
   
   /**
    * Return a program parsed from the given input source.
    * 
    * @param rdr the source from which the input program should be read
    * @return a program parsed from the given input source.
    * @exception IOException if an I/O error occurs during reading
    * from the given Reader source.
    * @exception ParseException if a syntax error is encountered
    * in the input stream.
    */
   public Program parseProgram(Reader rdr) throws IOException, ParseException {
      // A parse that failed part way left its scopes and bindings; start from none, as built.
      m_names.clear();
      m_next_idx = 1;
      m_scopeStack = new IntStack();

      // Opens the outermost scope at ID 1, so the standard entries defined below belong to it and
      // are unbound by the exitScope at the end.
      m_scopeStack.push(m_next_idx);

      Environment env = new Environment();
      // Every standard entry is passed NaN as the value argument of Environment.define.
      double unused_val = Double.NaN;

      // Standard functions are bound under their name prefixed with "0", the same key that
      // parseFunctionDefinition and parseFunctionCall use. The default StreamTokenizer reads a
      // token that starts with a digit as a number, so no source word can produce such a key, and
      // a function and a variable may share a name.
      String[] func_names = StandardFunction.getStandardFunctionNames();
      for (int i=0; i<func_names.length; i++) {
         String func_name = func_names[i];
         env.define(createNewID("0" + func_name),
                    new StandardFunction(func_name),
                    unused_val);
      }

      // Standard procedures are bound under their plain names, so a variable or user procedure
      // declared later with the same name rebinds that name until its scope closes.
      String[] proc_names = StandardProcedure.getStandardProcedureNames();
      for (int i=0; i<proc_names.length; i++) {
         String proc_name = proc_names[i];
         env.define(createNewID(proc_name),
                    new StandardProcedure(proc_name),
                    unused_val);
      }

      StreamTokenizer st = new StreamTokenizer(rdr);
      Vector v = new Vector();

      // Reading one token and pushing it back checks for end of input without consuming the first
      // token of the next statement.
      while ( st.nextToken() != StreamTokenizer.TT_EOF ) {
         st.pushBack();
         v.addElement(parseStatement(st));
      }

      Statement[] body = new Statement[v.size()];
      v.copyInto(body);

      // The environment here holds only the standard functions and procedures; user definitions
      // are carried as statements in the body.
      Program p = new Program(env, body);

      // Closing the outermost scope rebinds every name created during the parse back to 0 and
      // resets the counter to 1.
      exitScope();
      return p;
   }

   /**
    * Only a word can start a statement. One of the six keywords selects a definition or block
    * parser, and any other word must be followed by = for an assignment or ( for a procedure call.
    */
   private Statement parseStatement(StreamTokenizer st) throws IOException, ParseException {

      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                                 "Unexpected end of program; expected statement.",
                                 st.lineno());
      case StreamTokenizer.TT_NUMBER:
         throw new ParseException(
                                 "Unexpected number \""
                          + st.nval
                          + "\"; expected statement.",
                                 st.lineno());
      case StreamTokenizer.TT_WORD:
         // handled below
         break;
      default:
         throw new ParseException(
                                 "Unexpected character \"" + (char)st.ttype + "\"; expected statement.",
                                 st.lineno());
      }

      String name = st.sval;
      Statement result;

      if ( "var".equals(name) ) {
         result = parseVariableDefinition(st);
      }
      else if ( "proc".equals(name) ) {
         result = parseProcedureDefinition(st);
      }
      else if ( "func".equals(name) ) {
         result = parseFunctionDefinition(st);
      }
      else if ( "if".equals(name) ) {
         result = parseIfElseStatement(st);
      }
      else if ( "while".equals(name) ) {
         result = parseWhileStatement(st);
      }
      else if ( "repeat".equals(name) ) {
         result = parseRepeatStatement(st);
      }
      else {
         // The token after a non-keyword word decides the statement kind; StreamTokenizer returns
         // a single character such as = or ( as its own char code, which the default branch tests.
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected either \"(\" or \"=\".",
                                    st.lineno());
         case StreamTokenizer.TT_NUMBER:
            throw new ParseException(
                                    "Unexpected number \""
                                     + st.nval
                                     + "\"; expected either \"(\" or \"=\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            throw new ParseException(
                                    "Unexpected word \""
                                     + st.sval
                                     + "\"; expected either \"(\" or \"=\".",
                                    st.lineno());
         default:
            if ( (char)st.ttype == '=' ) {
               // The = or ( has already been consumed here, so parseAssignment and
               // parseProcedureCall start at the expression or the first argument.
               result = parseAssignment(name, st);
            }
            else if ( (char)st.ttype == '(' ) {
               result = parseProcedureCall(name, st);
            }
            else {
               throw new ParseException(
                                       "Unexpected character \""
                                        + (char)st.ttype
                                        + "\".",
                                       st.lineno());
            }
         }
      }

      return result;
   }

   private Statement parseVariableDefinition(StreamTokenizer st) throws IOException, ParseException {

      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                                 "Unexpected end of program; expected variable name.",
                                 st.lineno());
      case StreamTokenizer.TT_NUMBER:
         throw new ParseException(
                                 "Unexpected number \""
                                   + st.nval
                                   + "\"; expected variable name.",
                                 st.lineno());
      case StreamTokenizer.TT_WORD:
         // Handled below.
         break;
      default:
         throw new ParseException(
                                 "Unexpected character \""
                                   + (char)st.ttype
                                   + "\"; expected variable name.",
                                 st.lineno());
      }

      String varName = st.sval;
      Expression initializer = null;

      // Without =, the token is pushed back and the variable starts at 0.0. End of input also
      // lands here, because (char)TT_EOF is not '='.
      if ( (char)st.nextToken() == '=' ) {
         initializer = parseExpression(st);
      }
      else {
         st.pushBack();
         initializer = new NumberExpression(0.0);
      }      

      // The ID is created after the initializer is parsed, so in var x = x the right-hand x
      // resolves to any earlier binding of x, or is reported as undefined.
      return new VariableDefinition(createNewID(varName), initializer);
   }

   private Statement parseAssignment(String varName, StreamTokenizer st) throws IOException, ParseException {
      // The expression is parsed before the name is looked up, so an undefined target is reported
      // with the line number reached after the expression.
      Expression exp = parseExpression(st);

      try {
         return new Assignment(varName, getID(varName), exp);
      }
      catch (NullPointerException e) {
         throw new ParseException(
                                 "Undefined variable \"" + varName + "\".",
                                 st.lineno());
      }
   }

   private Statement parseProcedureDefinition(StreamTokenizer st) throws IOException, ParseException {
      Vector v;

      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                                 "Unexpected end of program; expected procedure name.",
                                 st.lineno());
      case StreamTokenizer.TT_NUMBER:
         throw new ParseException(
                                 "Unexpected number \""
                                   + st.nval
                                   + "\"; expected procedure name.",
                                 st.lineno());
      case StreamTokenizer.TT_WORD:
         // handled below
         break;
      default:
         throw new ParseException(
                                 "Unexpected character \""
                                   + (char)st.ttype
                                   + "\"; expected procedure name.",
                                 st.lineno());
      }

      // The procedure's own ID is created before its scope opens, so the name stays bound after
      // the body closes and is also visible inside the body for calls to itself.
      int id = createNewID(st.sval);

      // Parameters and every definition in the body get IDs in this scope, and they are unbound
      // again by the exitScope after corp.
      m_scopeStack.push(m_next_idx);
      int[] paramIds = parseParameterNames(st);

      v = new Vector();

      // In each body loop, a break inside the switch leaves only the switch, the break after the
      // switch ends the loop, and continue skips that break. A word other than the terminator
      // falls through to default, is pushed back and is parsed as a statement.
      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \"corp\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            if ( "corp".equals(st.sval) ) {
               break;
            }
         default:
            st.pushBack();
            v.addElement(parseStatement(st));
            continue;
         }
         break;
      }

      exitScope();

      Statement[] body = new Statement[v.size()];
      v.copyInto(body);

      return new ProcedureDefinition(
               id,
               new UserProcedure(paramIds, body));
   }

   private Statement parseFunctionDefinition(StreamTokenizer st) throws IOException, ParseException {
      Vector v;

      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                                 "Unexpected end of program; expected function name.",
                                 st.lineno());
      case StreamTokenizer.TT_NUMBER:
         throw new ParseException(
                                 "Unexpected number \""
                          + st.nval
                          + "\"; expected function name.",
                                 st.lineno());
      case StreamTokenizer.TT_WORD:
         // handled below
         break;
      default:
         throw new ParseException(
                                 "Unexpected character \""
                          + (char)st.ttype
                          + "\"; expected function name.",
                                 st.lineno());
      }

      // The function gets its ID under "0" plus its name, while the return variable uses the plain
      // name. Inside the body, assigning to the function's name therefore writes the return
      // variable, and calling it with ( still finds the function.
      String funcName = st.sval;

      // Create a new ID to associate as user function with this function name.
      int id = createNewID("0" + funcName);
      // Create a new scope
      m_scopeStack.push(m_next_idx);
      // Create a new ID to associate as the return variable in this function.
      int retvar = createNewID(funcName);
      // Create new IDs to associate as parameters when this function is called.
      int[] paramIds = parseParameterNames(st);

      v = new Vector();

      // Same loop shape as a procedure body, ending at cnuf.
      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \"cnuf\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            if ( "cnuf".equals(st.sval) ) {
               break;
            }
         default:
            st.pushBack();
            v.addElement(parseStatement(st));
            continue;
         }
         break;
      }

      // Closing the scope unbinds the return variable and the parameters; the function's "0" key
      // stays bound in the enclosing scope.
      exitScope();

      Statement[] body = new Statement[v.size()];
      v.copyInto(body);

      return new FunctionDefinition(
               id,
               new UserFunction(retvar, paramIds, body));
   }

   private Statement parseIfElseStatement(StreamTokenizer st) throws IOException, ParseException {
      Statement[] ifBody;
      Statement[] elseBody = null;
      Vector v;
      Vector elseV = null;
      // The condition is parsed before the body's scope opens, so it sees only the enclosing
      // bindings.
      Expression testExpression = parseExpression(st);

      v = new Vector();

      m_scopeStack.push(m_next_idx);

      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \"fi\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            if ( "fi".equals(st.sval) ) {
               break;
            }
            else if ( "else".equals(st.sval) ) {
               // The word else closes the then-branch scope and opens a fresh one, so names
               // declared before else are not visible after it.
               exitScope();
               m_scopeStack.push(m_next_idx);

               elseV = new Vector();

               for ( ; ; ) {
                  switch ( st.nextToken() ) {
                  case StreamTokenizer.TT_EOF:
                     throw new ParseException(
                                             "Unexpected end of program; expected \"fi\".",
                                             st.lineno());
                  case StreamTokenizer.TT_WORD:
                     if ( "fi".equals(st.sval) ) {
                        break;
                     }
                     // else fall through
                  default:
                     st.pushBack();
                     elseV.addElement(parseStatement(st));
                     continue;
                  }
                  break;
               }
            
               // Once the inner loop has consumed fi, this break leaves the outer switch, and the
               // break after that switch ends the outer loop.
               break;
            }
            // else fall through
         default:
            st.pushBack();
            v.addElement(parseStatement(st));
            continue;
         }
         break;
      }

      // Closes whichever branch scope is still open, the then-branch or the else-branch.
      exitScope();

      ifBody = new Statement[v.size()];
      v.copyInto(ifBody);

      if ( elseV != null ) {
         elseBody = new Statement[elseV.size()];
         elseV.copyInto(elseBody);
      }

      // An else with nothing before fi still yields an IfElseStatement with an empty else body,
      // since elseV is non-null once else has been seen.
      if ( elseBody == null ) {
         return new IfStatement(testExpression, ifBody);
      }
      else {
         return new IfElseStatement(testExpression, ifBody, elseBody);
      }
   }

   private Statement parseWhileStatement(StreamTokenizer st) throws IOException, ParseException {
      Statement whileBody[];
      // The condition is read in the enclosing scope; declarations in the body are scoped to it
      // and unbound at elihw.
      Expression testExpression = parseExpression(st);
      Vector v = new Vector();

      m_scopeStack.push(m_next_idx);

      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \"elihw\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            if ( "elihw".equals(st.sval) ) {
               break;
            }
            // else fall through
         default:
            st.pushBack();
            v.addElement(parseStatement(st));
            continue;
         }
         break;
      }

      exitScope();

      whileBody = new Statement[v.size()];
      v.copyInto(whileBody);

      return new WhileStatement(testExpression, whileBody);
   }

   private Statement parseRepeatStatement(StreamTokenizer st) throws IOException, ParseException {
      Statement repeatBody[];
      // The expression after repeat is parsed in the enclosing scope before the body scope opens;
      // the body ends at taeper.
      Expression testExpression = parseExpression(st);
      Vector v = new Vector();

      m_scopeStack.push(m_next_idx);

      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \"taeper\".",
                                    st.lineno());
         case StreamTokenizer.TT_WORD:
            if ( "taeper".equals(st.sval) ) {
               break;
            }
            // else fall through
         default:
            st.pushBack();
            v.addElement(parseStatement(st));
            continue;
         }
         break;
      }

      exitScope();

      repeatBody = new Statement[v.size()];
      v.copyInto(repeatBody);

      return new RepeatStatement(testExpression, repeatBody);
   }

   private Statement parseProcedureCall(String procName, StreamTokenizer st) throws IOException, ParseException {
      // parseStatement has already consumed the (, so argument parsing begins at the first
      // argument.
      Expression[] args = parseCallParameters(st);

      try {
         // Procedures are looked up under their plain name, which shares one key space with
         // variables, so whichever of the two was bound to that name last is found.
         return new ProcedureCall(procName, getID(procName), args);
      }
      catch (NullPointerException e) {
         throw new ParseException(
                                 "Undefined procedure \"" + procName + "\".",
                                 st.lineno());
      }
   }

   /* Expecting an expression
    * Could be of the form: Function Call
    *   or:
    * Could be of the form: RVariable reference
    *   or:
    * Could be of the form: Number literal
    *
    * @return the parsed Expression.
    * @exception IOException if an I/O error occurs during reading
    * from the given Reader source.
    * @exception ParseException if a syntax error is encountered
    * in the input stream.
    */
   private Expression parseExpression(StreamTokenizer st) throws IOException, ParseException {
      Expression result;

      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                                 "Unexpected end of program; expected expression.",
                                 st.lineno());
      // Numbers come from StreamTokenizer's default number parsing, so a leading - or . is part of
      // the literal.
      case StreamTokenizer.TT_NUMBER:
         result = new NumberExpression(st.nval);
         break;
      case StreamTokenizer.TT_WORD:
         String name = st.sval;
         // A word is followed by a one-token look-ahead. If that token is not (, it is pushed back
         // for the caller; for example, in f(x y) the ) after y is left for parseCallParameters.
         if ( (char)st.nextToken() == '(' ) {
            result = parseFunctionCall(name, st);
         }
         else {
            st.pushBack();

            try {
               result = new RVariable(name, getID(name));
            }
            catch (NullPointerException e) {
               throw new ParseException(
                                       "Undefined variable \"" + name + "\".",
                                       st.lineno());
            }
         }
         break;
      default:
         throw new ParseException(
                                 "Unexpected character \""
                                  + (char)st.ttype
                                  + "\"; expected expression.",
                                 st.lineno());
      }

      return result;
   }

   private Expression parseFunctionCall(String funcName, StreamTokenizer st) throws IOException, ParseException {
      Expression[] args = parseCallParameters(st);

      try {
         // The lookup uses the "0"-prefixed key, so a variable of the same name never hides the
         // function.
         return new FunctionCall(funcName, getID("0" + funcName), args);
      }
      catch (NullPointerException e) {
         throw new ParseException(
                                 "Undefined function \"" + funcName + "\".",
                                 st.lineno());
      }
   }

   /**
    * Arguments are read as consecutive expressions up to ), with no separator. For example, f(1 x)
    * passes two arguments, a comma is rejected by parseExpression as an unexpected character, and
    * f() yields an empty array.
    */
   private Expression[] parseCallParameters(StreamTokenizer st) throws IOException, ParseException {
      Vector v = new Vector();

      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                                    "Unexpected end of program; expected \")\".",
                                    st.lineno());
         default:
            // Casting the token type to char maps TT_NUMBER and TT_WORD to values other than ), so
            // those tokens reach the default branch and are pushed back for parseExpression.
            switch ( (char)st.ttype ) {
            case ')':
               break;
            default:
               st.pushBack();
               v.addElement(parseExpression(st));
               continue;
            }
            break;
         }
         break;
      }

      Expression[] result = new Expression[v.size()];
      v.copyInto(result);

      return result;
   }

   /**
    * Expects ( followed by bare words up to ); a number or any other character before the ) is a
    * ParseException.
    */
   private int[] parseParameterNames(StreamTokenizer st) throws IOException, ParseException {
      switch ( st.nextToken() ) {
      case StreamTokenizer.TT_EOF:
         throw new ParseException(
                           "Unexpected end of program; expected \"(\".",
                                 st.lineno());
      case StreamTokenizer.TT_NUMBER:
         throw new ParseException(
                           "Unexpected number \""
                            + st.nval
                            + "\"; expected \"(\".",
                                 st.lineno());
      case StreamTokenizer.TT_WORD:
         throw new ParseException(
                           "Unexpected word \""
                            + st.sval
                            + "\"; expected \"(\".",
                                 st.lineno());
      default:
         if ( (char)st.ttype != '(' ) {
            throw new ParseException(
                                "Unexpected character \""
                                 + (char)st.ttype
                                 + "\"; expected \"(\".",
                                 st.lineno());
         }
      }

      Vector v = new Vector();
      for ( ; ; ) {
         switch ( st.nextToken() ) {
         case StreamTokenizer.TT_EOF:
            throw new ParseException(
                               "Unexpected end of program; expected \")\".",
                                 st.lineno());
         case StreamTokenizer.TT_NUMBER:
            throw new ParseException(
                               "Unexpected number \""
                                + st.nval
                                + "\"; expected \")\".",
                                 st.lineno());
         case StreamTokenizer.TT_WORD:
            v.addElement(st.sval);
            continue;
         default:
            switch ( (char)st.ttype ) {
            case ')':
               break;
            default:
               throw new ParseException(
                                   "Unexpected character \""
                                    + (char)st.ttype
                                    + "\"; expected \")\".",
                                 st.lineno());
            }
         }
         break;
      }

      // IDs are created only after the whole list has been read, in source order, inside the scope
      // the caller has just opened. A repeated parameter name gets a second ID that shadows the
      // first.
      int[] ids = new int[v.size()];
      for (int i=0; i<ids.length; i++) {
         ids[i] = createNewID((String)v.elementAt(i));
      }

      return ids;
   }

   /**
    * Prints the string as one line on standard output.
    */
   private static final void TRACE(String s) {
      System.out.println(s);
   }
}
