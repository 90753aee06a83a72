package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * persistent connection to master agent that all its sessions are automatically re-open in case of a connection break.
 */
public class AgentXPersistentConnection
{
   private static Gsa4jLogger                                                 logger                      = LoggerFactory.instance.getLogger(AgentXPersistentConnection.class);
   private AgentXConnection                                                   agentXConnection            = null;
   /**
    * A concurrent queue, so sessions can be added while reConnect iterates it from the timer
    * thread.
    */
   private ConcurrentLinkedQueue<AgentXPersistentSession>                     persistSessionList          = new ConcurrentLinkedQueue<AgentXPersistentSession>();
   private AgentXPersistentConnectionTimerTask                                persistentConnectionTimerTask;
   private String                                                             host                        = null;
   private int                                                                port;
   /**
    * Set by close and never reset; after that, reConnect always returns false. Close waits for a
    * reConnect under way, so it closes what that reConnect opened.
    */
   private volatile boolean                                                   isInShutdown                = false;

   /**
    * @param host
    * @param port
    * @param intervalInSeconds
    * @param timeoutForAsyncResponseInMillisec
    * @param numberOfTimeWaitForAsyncResponse
    * @throws UnknownHostException
    */
   public AgentXPersistentConnection(String host, int port, int intervalInSeconds, long timeoutForAsyncResponseInMillisec,
         int numberOfTimeWaitForAsyncResponse) throws UnknownHostException
   {
      this(host, port, intervalInSeconds, timeoutForAsyncResponseInMillisec,
            numberOfTimeWaitForAsyncResponse, new DefaultAgentXReaderClosedCallBack());
   }

   /**
    * @param host
    * @param port
    * @param intervalInSeconds
    * @param timeoutForAsyncResponseInMillisec
    * @param numberOfTimeWaitForAsyncResponse
    * @param agentXReaderClosedCallBack
    * @throws UnknownHostException
    */
   public AgentXPersistentConnection(String host, int port, int intervalInSeconds, long timeoutForAsyncResponseInMillisec,
         int numberOfTimeWaitForAsyncResponse, AgentXReaderClosedCallBack agentXReaderClosedCallBack)
         throws UnknownHostException
   {
      this.host = host;
      this.port = port;
      agentXConnection = new AgentXConnection(timeoutForAsyncResponseInMillisec, numberOfTimeWaitForAsyncResponse,
            agentXReaderClosedCallBack);
      // Connection failures other than an unknown host are swallowed by open(), so the object is
      // still built closed, and the ping task may reconnect later.
      open();
      // The ping and reconnect task is created unless the system property DISABLE_PING is exactly
      // "true". Without the task, a lost connection is never reopened automatically.
      if (System.getProperty("DISABLE_PING") == null
            || !System.getProperty("DISABLE_PING").equals("true"))
         persistentConnectionTimerTask = new AgentXPersistentConnectionTimerTask(this, intervalInSeconds);
   }

   /**
    * @param host
    * @param port
    * @param intervalInSeconds
    * @throws UnknownHostException
    */
   public AgentXPersistentConnection(String host, int port, int intervalInSeconds) throws UnknownHostException
   {
      this(host, port, intervalInSeconds, AgentXConstants.DEFAULT_TIMEOUT_FOR_ASYNC_RESPONSE_MILLISEC,
            AgentXConstants.DEFAULT_NUM_OF_TIME_WAIT_FOR_ASYNC_RESPONSE);
   }

   /**
    * @throws UnknownHostException
    */
   private void open() throws UnknownHostException
   {
      try
      {
         agentXConnection.open(host, port);
      }
      catch (UnknownHostException e)
      {
         // An unresolvable host goes to the caller. Every other failure is logged and leaves the
         // connection as it was.
         throw e;
      }
      catch (Exception e)
      {
         logger.debug("Unable to open connection for host: " + host + ", port: " + port, e);
      }
   }

   /**
    * @return a new registered session
    */
   public AgentXPersistentSession getPersistentSession()
   {
      AgentXPersistentSession persistSession = new AgentXPersistentSession(this);
      // The session is listed before any open attempt, so reConnect reopens and re-registers it
      // even if opening here fails or is skipped.
      persistSessionList.add(persistSession);
      try
      {
         agentXConnection.addSession(persistSession.getAgentXSession());
         // If the connection is closed, the session is only recorded and gets its session ID at
         // the next successful reConnect.
         if (agentXConnection.isOpen()) // in case of unsuccessful open at agentXPersistConnection creation 
            agentXConnection.openSession(persistSession.getAgentXSession());
      }
      catch (Exception e)
      {
         logger.error("Unable to create AgentXPersistSession: " + e);
      }
      return persistSession;
   }

   protected AgentXConnection getAgentXConnection()
   {
      return agentXConnection;
   }

   /**
    * @return true while connected to the master agent
    */
   public boolean isOpen()
   {
      return agentXConnection.isOpen();
   }

   /**
    * @return true for success reconnection, false otherwise
    */
   protected synchronized boolean reConnect()
   {
      if (isInShutdown)
         return false;

      boolean reConnect = false;
      try
      {
         // open() does not report connection failures; they surface from openSession below. With
         // no listed sessions, this returns true once open() returns.
         open();
         for (AgentXPersistentSession agentXPersistenSession : persistSessionList)
         {
            agentXConnection.openSession(agentXPersistenSession.getAgentXSession());
            // Each session is reopened before its registrations are replayed. The first
            // IOException stops the loop, leaving later sessions for the next attempt.
            agentXPersistenSession.reRegister();
         }
         reConnect = true;
      }
      catch (IOException e)
      {
         logger.debug("Unable to reconnect");
      }
      return reConnect;
   }

   /**
    * graceful close
    */
   public void shutdown()
   {
      close(AgentXConstants.CloseReason.SHUTDOWN);
   }

   /**
    * close connection, no reconnect any more
    */
   public synchronized void close(AgentXConstants.CloseReason closeReason)
   {
      // Set first so that a reConnect started by the timer meanwhile returns false.
      isInShutdown = true;
      if (persistentConnectionTimerTask != null)
         persistentConnectionTimerTask.cancel();
      try
      {
         agentXConnection.close(closeReason);
      }
      catch (Exception e)
      {
         logger.error("Unable to close connection, but continuing with close...", e);
      }
      // Sessions are dropped from the list after the connection has closed them.
      persistSessionList.clear();
   }

   /** default AgentXReaderClosedCallBack implementation */
   private static class DefaultAgentXReaderClosedCallBack implements AgentXReaderClosedCallBack
   {
      @Override
      public void handleReaderClosed(AgentXConstants.CloseReason closeReason)
      {
         logger.info("Reader closed, close reason: " + closeReason);
      }

   }
}
