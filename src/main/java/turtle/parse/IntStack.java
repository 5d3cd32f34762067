/*
 * Growable array of ints used as a last-in first-out stack; push enlarges the storage by 128 slots
 * whenever it is full.
 */
package turtle.parse;

public final class IntStack {
   private final static int GROW = 128;
   private int[] m_intarray = new int[GROW];
   private int m_next = 0;

   public void push(int val) {
      if (m_next >= m_intarray.length) {
         int[] a = new int[m_next + GROW];
         System.arraycopy(m_intarray, 0, a, 0, m_intarray.length);
         m_intarray = a;
      }

      m_intarray[m_next++] = val;
   }

   public int pop() {
      return m_intarray[--m_next];
   }
}
