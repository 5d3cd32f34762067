package turtle.gui;

/**
 * A manual-reset event. It stays set until doClear(), and a single doSet() releases every waiting
 * thread.
 */
public class TGEvent
{
        private boolean	m_bSet;
        
        public TGEvent(boolean bSetNow)
        {
                m_bSet  = bSetNow;
        }

        //-----------------------------------------
        // doClear()
        //      Clear the event.  Once it has been cleared,
        //              all doWait()s called will be waiting until doSet()
        //              is called.
        //-----------------------------------------
        public synchronized void doClear()
        {
            System.out.println("doClear() - begin");
            m_bSet  = false;
            System.out.println("doClear() - end");
        }

        //-----------------------------------------
        // doSet()
        //      Sets the event, allowing all threads which are
        //              waiting on the method doWait() to continue
        //-----------------------------------------
        public synchronized void doSet()
        {
            System.out.println("doSet() - begin");

            // If we were already set, there is nothing to signal
            if( !m_bSet )
            {
                System.out.println("doSet() - wasn't set, setting");
                m_bSet = true;
                
                System.out.println("doSet() - notifying...");
                // notifyAll rather than notify, so every thread blocked in doWait() is released,
                // not just one.
                notifyAll();
                System.out.println("doSet() - ...done");
            }
            System.out.println("doSet() - end");
        }
        
        //-----------------------------------------
        // doWait()
        //      Waits for the event to have been signaled.
        //      If the event is already signaled, this function
        //              returns immediately.
        //-----------------------------------------
        public synchronized void doWait()
        {
            System.out.println("doWait() - begin");

            // If we are already set, then we don't need to wait
            if( !m_bSet )
            {
                System.out.println("doWait() - wasn't set, waiting...");
                // The flag is checked once, not in a loop. Any wakeup, including an interrupt,
                // which is swallowed, ends the wait even if the event was never set.
                try
                { wait(); }
                catch(InterruptedException e)
                {}
                System.out.println("doWait() - ...done");
            }
            System.out.println("doWait() - end");
        }
}

// vim:aw:ts=4
