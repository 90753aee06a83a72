package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRegistrationData;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * persistent session that automatically resend its registrations in case of unregistration due to connection break.
 */
public class AgentXPersistentSession
{
   private static Gsa4jLogger                                 logger                       = LoggerFactory.instance.getLogger(AgentXPersistentSession.class);
   private AgentXSession                                      agentXSession                = null;
   /**
    * Every registration is kept, even one that failed, so reRegister replays it after a reconnect.
    */
   private ConcurrentLinkedQueue<AgentXRegistrationData>      registrationDataList         = new ConcurrentLinkedQueue<AgentXRegistrationData>();
   /**
    * One pool shared by all sessions: 1 core thread, at most 10, and a queue of 20. Extra threads
    * end after 10 s idle. With 10 busy threads and 20 queued tasks, the caller runs the task
    * itself.
    */
   private static ThreadPoolExecutor asyncNotificationThreadPool = new ThreadPoolExecutor(1, 10, 
                                                                                          10, TimeUnit.SECONDS, 
                                                                                          new LinkedBlockingQueue<Runnable>(20), 
                                                                                          new ThreadPoolExecutor.CallerRunsPolicy());
      
   protected AgentXPersistentSession(AgentXPersistentConnection agentXPersistConnection)
   {
      // The actualy session will be opened by agentXPersistConnection, and also re-open whenever needed
      this.agentXSession = new AgentXSession(agentXPersistConnection.getAgentXConnection());
   }

   protected AgentXSession getAgentXSession()
   {
      return agentXSession;
   }
   
   /**
    * @param registrationData
    */
   public void register(AgentXRegistrationData registrationData)
   {
      // Recorded before the attempt so that a registration failing now is still retried after a
      // reconnect.
      registrationDataList.add(registrationData);
      try
      {
         agentXSession.register(registrationData);
         logger.debug("OID: " + registrationData.getOID() + " was registerd");
      }
      catch (Exception e)
      {
         if (registrationData != null) {
         logger.error("Unable to register: " + registrationData.getOID(), e);
         }
         else {
            logger.error("Unable to register with null AgentXRegistrationData", e);
         }
      }
   }

   /**
    * re register all registration data from the polled connection
    * 
    * @throws IOException
    */
   protected void reRegister() throws IOException
   {
      // The first failure stops the replay and propagates, which makes reConnect return false.
      for (AgentXRegistrationData registrationData : registrationDataList)
      {
         try
         {
            agentXSession.register(registrationData);
         }
         catch (IOException e)
         {
            logger.error("Unable to register: " + e);
            throw e;
         }
      }
   }
   /**
    * @throws IOException
    */
   public void unregister() throws IOException
   {
      // Each entry is removed before its unregister call, so one whose unregister throws is not
      // put back.
      while (!registrationDataList.isEmpty())
      {
         try
         {
            // remove() throws NoSuchElementException if another thread emptied the queue after the
            // isEmpty check.
            AgentXRegistrationData registrationData = registrationDataList.remove();
            agentXSession.unregister(registrationData);
         }
         catch (IOException e)
         {
            logger.error("Unable to unregister: " + e);
            throw e;
         }
         catch (NoSuchElementException e ) 
         { // we can reach here in a very rare condition of two or more threads trying to unregister at the same time 
            logger.info("unregister got NoSuchElementException, this may happen in a very rare condition of two or more threads trying to unregister at the same time, in which case it's OK...", e);
            break;  // no need to continue on others that are going to reach NoSuchElementException
         }

      }
   }

   /**
    * @param group
    */
   public void addGroup(AgentXGroup group)
   {
      agentXSession.addGroup(group);
   }

   /**
    * send request that does not expect response (i.e. notification or notify master)
    * @param pdu
    * @throws IOException
    */
   public void send(AbstractAgentXPDU pdu) throws IOException
   {
      agentXSession.send(pdu);
   }
   
   /**
    * @param pdu
    * @return AgentXResponsePDU
    * @throws IOException
    */
   public AgentXResponsePDU sendAndWaitForResponse(AbstractAgentXPDU pdu) throws IOException
   {
      return agentXSession.sendAndWaitForResponse(pdu);
   }

   /**
    * @param notification
    * @throws IOException
    */
   public void notify(AgentXNotification notification) throws IOException
   {
      agentXSession.notify(notification);
   }

   /**
    * sends the notification on a shared thread pool.
    * When the pool and its queue are full, the notification is sent in the calling thread.
    * A failure to send is logged.
    */
   public void notifyAsync(final AgentXNotification notification)
   {
      // Only IOException is caught and logged; the caller is never told whether the notification
      // was sent.
      asyncNotificationThreadPool.execute(new Runnable() {
         public void run()
         {
            try
            {
               agentXSession.notify(notification);
            }
            catch (IOException e)
            {
               logger.error("Async notification was not sent due to exception, notification: " + notification, e);
            }
         }});
   }
}
