package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXPingPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRegistrationData;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;
import com.symelio.gsa.utils.timertask.GenericTimerTask;

import java.io.IOException;

/*
 * ping to master agent, and try reconnecting in case of failure
 */
public class AgentXPersistentConnectionTimerTask extends GenericTimerTask
{
   private static Gsa4jLogger           logger                    = LoggerFactory.instance.getLogger(AgentXPersistentConnectionTimerTask.class);
   private AbstractAgentXPDU            pingPDU;
   private AgentXPersistentSession      persistSession;
   private AgentXPersistentConnection   agentXPersistConnection   = null;
   /**
    * Reconnect starts when failerCounter exceeds this value, that is, on the third consecutive
    * failure.
    */
   private int                          reconnectAfterFailerCountTo = 2;
   private int                          failerCounter             = 0;
   private int                          intervalInSeconds;

   /**
    * @param agentXPersistConnection
    * @param intervalInSeconds
    */
   protected AgentXPersistentConnectionTimerTask(AgentXPersistentConnection agentXPersistConnection, int intervalInSeconds)
   {
      this.intervalInSeconds = intervalInSeconds;
      try
      {
         this.agentXPersistConnection = agentXPersistConnection;
         createPingSession();
         // First run after 50 ms, then every intervalInSeconds * 1000 ms. That int product
         // overflows above 2147483 seconds.
         timer.schedule(this, 50, this.intervalInSeconds * 1000);
      }
      catch (Exception e)
      {
         logger.error("Unable to create ping connection");
      }
   }

   private void createPingSession()
   {
      try
      {
         //using the getPersistentSession() will register the persistent session and will be re-register after a re connect
         this.persistSession = agentXPersistConnection.getPersistentSession(); 
         AgentXRegistrationData registrationData = new AgentXRegistrationData(new OID());
         persistSession.register(registrationData); 
      }
      catch (Exception e)
      {
         logger.error("Unable to create ping session");
      }

   }

   @Override
   protected void destroy()
   {
      agentXPersistConnection = null;
      persistSession = null;
   }

   /**
    * run the task
    * <ul><li>use the AgentXPersistSession and send an agentX ping pdu</li>
    * <li>catch notifyMasterClosedPdu and reconnect right away</li>
    * <li>try reconnect when reached for after (default 2) failer</li></ul> 
    */
   @Override
   public void run()
   {
      try
      {
         if (agentXPersistConnection.getAgentXConnection().isOpen() == false) // We may have a reason to believe connection not open: in case of 
         // NotifyMasterClosedPDU or because of couple times failing ping PDU
         {
            // Preset to the threshold so the increment in the catch makes it 3, and 3 > 2
            // reconnects in this same run.
            failerCounter = reconnectAfterFailerCountTo;
            throw new IOException("Connection marked as closed");
         }
         // A new PDU each time, so it takes the session id the session has now, after a reconnect too
         pingPDU = new AgentXPingPDU();
         persistSession.sendAndWaitForResponse(pingPDU);
         // Any successful ping resets the failure count.
         failerCounter = 0;
      }
      catch (Throwable e)
      {
         failerCounter++;
         logger.debug("Ping failed, connection may be lost, failerCounter = " + failerCounter, e);
         if (failerCounter > reconnectAfterFailerCountTo)
         {
            logger.debug("trying to reconnect...");
            try
            {
               if (agentXPersistConnection.reConnect())
               {
                  logger.debug("reconnection success!");
                  // After a failed reconnect the counter stays above the threshold, so every
                  // following run retries at once.
                  failerCounter = 0;
               }
            }
            catch (Exception e1)
            {
               logger.debug("reconnection fail, will try again in the next AgentXPersistentConnectionTimerTask round, in " + intervalInSeconds + " seconds");
            }
         }
      }
   }

}
