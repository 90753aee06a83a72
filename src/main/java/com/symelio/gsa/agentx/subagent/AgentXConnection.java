package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacket;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXClosePDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXOpenPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * represent a connection to master agent
 * 
 * 
 * 
 */
class AgentXConnection
{
   private static Gsa4jLogger logger         = LoggerFactory.instance.getLogger(AgentXConnection.class);
   private long                       timeoutForAsyncResponseInMillisec;
   private int                        numberOfTimeWaitForAsyncResponse;
   private boolean                    isOpen                            = false;
   private Socket                     socket;
   private ArrayList<AgentXSession>   sessions                          = new ArrayList<AgentXSession>();
   /**
    * Stored by the reader through setAsynchResponsePDU and consumed by sendAndWaitForResponse,
    * which holds this object's monitor while reading it.
    */
   private AgentXResponsePDU          asynchResponsePDU                 = null;
   private AgentXReaderThread         reader                            = null;
   private AgentXReaderClosedCallBack agentXReaderClosedCallBack        = null;

   /**
    * create connection
    * 
    * @param timeoutForAsyncResponseInMillisec
    * @param numberOfTimeWaitForAsyncResponse
    * @param agentXReaderClosedCallBack
    */
   protected AgentXConnection(long timeoutForAsyncResponseInMillisec, int numberOfTimeWaitForAsyncResponse,
         AgentXReaderClosedCallBack agentXReaderClosedCallBack)
   {
      this.timeoutForAsyncResponseInMillisec = timeoutForAsyncResponseInMillisec;
      this.numberOfTimeWaitForAsyncResponse = numberOfTimeWaitForAsyncResponse;
      this.agentXReaderClosedCallBack = agentXReaderClosedCallBack;
   }

   /**
    * open connection to master agent
    * 
    * @param ipAddress
    * @throws IOException
    */
   protected void open(String ipAddress, int serverPort) throws IOException
   {
      open(InetAddress.getByName(ipAddress), serverPort);
   }

   /**
    * open connection to master agent
    * 
    * @param address
    * @throws IOException
    */
   protected void open(InetAddress address, int serverPort) throws IOException
   {
      // Any previous reader and socket are stopped before being replaced, so a reopen does not
      // leave the old reader on the old stream. Failures are only logged because both objects are
      // discarded anyway.
      try
      {
         if (reader != null)
            reader.stopReader(AgentXConstants.CloseReason.BY_MANAGER);
      }
      catch (Exception e)
      {
         logger.debug("Unable to close reader: ", e);
      }
      
      try
      {
         if (socket != null)
            socket.close();
      }
      catch (Exception e)
      {
         logger.debug("Unable to close socket: ", e);
      }
      // If the Socket constructor throws, nothing below runs, and isOpen and reader keep their
      // previous values.
      socket = new Socket(address, serverPort);
      reader = new AgentXReaderThread(this, agentXReaderClosedCallBack);
      // isOpen is set before the reader thread starts.
      this.isOpen = true;
      reader.start();
   }

   /**
    * close connection to master agent
    */
   protected synchronized void close(AgentXConstants.CloseReason closeReason)
   {
      try
      {
         // Each session is removed before it is closed, so it leaves the list even when its close
         // throws. The loop ends only when the list is empty.
         synchronized (sessions)
         {
            while (!sessions.isEmpty())
            {
               try
               {
                  AgentXSession agentXSession = sessions.remove(0);
                  agentXSession.close(closeReason);
               }
               catch (Exception e)
               {
                  logger.error("Got exception while trying to close session: " + e);
               }
            }
         }
      }
      finally
      {
         // Runs even if closing sessions failed, so the reader is always asked to stop and the
         // socket to close. Any exception here, including one from a socket that was never opened,
         // is only logged.
         try
         {
            isOpen = false;
            if (reader != null)
               reader.stopReader(closeReason);
            socket.close();
         }
         catch (Exception e)
         {
            logger.error("Got exception while trying to close socket: " + e);
         }
      }
   }

   /**
    * set session, so that in can receive responses side by side with other open session
    * 
    * @param agentXSession
    * @throws IOException
    */
   protected void addSession(AgentXSession agentXSession) throws IOException
   {
      synchronized (sessions)
      {
         sessions.add(agentXSession);
      }
   }

   /**
    * open new session
    * 
    * @param agentXSession
    * @throws IOException
    */
   protected synchronized void openSession(AgentXSession agentXSession) throws IOException
   {
      // The session timeout is narrowed to short; values above 32767 wrap.
      AgentXOpenPDU agentXOpenPDU = new AgentXOpenPDU((short) agentXSession.getTimeout(), agentXSession.getOID(),
            "OPEN REQUEST");
      AgentXResponsePDU responsePDU = sendAndWaitForResponse(agentXOpenPDU);
      // A refused open leaves the session unopened.
      if (!responsePDU.hasNoError())
         throw new IOException("Open session refused: " + AgentXConstants.ResponseError.get(responsePDU.getError()));
      // The session ID is assigned by the master agent and taken from the response.
      agentXSession.setSessionID(responsePDU.getSessionID());
      logger.debug("Got response, session opened: " + responsePDU.getSessionID());
   }

   /**
    * close existing session
    * 
    * @param agentXSession
    * @param reason
    * @throws IOException
    */
   protected synchronized void closeSession(AgentXSession agentXSession, AgentXConstants.CloseReason reason) throws IOException
   {
      AgentXClosePDU closePDU = new AgentXClosePDU(reason);
      closePDU.setSessionID(agentXSession.getSessionID());
      // Error reasons are sent without waiting and may throw. Otherwise a missing or failed
      // response is only logged.
      if (reason.isError)
      {
         send(closePDU); // for error reason, we don't expect a response
      }
      else
      {
         try
         {
            AgentXResponsePDU responsePDU = sendAndWaitForResponse(closePDU); // for non error reason, we expect a response
            if (responsePDU.hasNoError())
               logger.debug("session " + agentXSession.getSessionID() + " closed successfully");
            else
               logger.info("Got error code on the response pdu while trying to close session: " + responsePDU.getError());
         }
         catch (Exception e)
         {
            logger.info("Got exception while trying to close session", e);
         }
      }
   }

   /**
    * @param sessionID
    * @return AgentXSession having the given session id, null if not found
    */
   protected AgentXSession getSession(long sessionID)
   {
      synchronized (sessions)
      {
         for (AgentXSession agentXSession : sessions)
            if (agentXSession.getSessionID() == sessionID)
               return agentXSession;
         return null;
      }
   }

   /**
    * write pdu and send
    * 
    * @param pdu
    * @throws IOException
    */
   protected void send(AbstractAgentXPDU pdu) throws IOException
   {
      // Each PDU is serialized into a fresh buffer and written to the socket in a single write
      // call.
      AgentXByteArrayPacketWriter agentXByteArrayPacket = AgentXByteArrayPacket.createForWrite();
      pdu.write(agentXByteArrayPacket);
      socket.getOutputStream().write(agentXByteArrayPacket.toBytes());
      logger.debug("PDU sent");
      logger.debugPdu(pdu);
   }

   /**
    * @param pdu that expects response (not notification)
    * @return response pdu, throw exception if wait too long or not in asynch mode
    * @throws IOException
    */
   protected AgentXResponsePDU sendAndWaitForResponse(AbstractAgentXPDU pdu) throws IOException
   {
      AgentXResponsePDU rc = null;
      // this block must be atomic, so that only one thread may use it at one time (from synchronized method)
      synchronized (this)
      {
         // Cleared before sending so that a response stored by an earlier exchange is not returned
         // for this request.
         asynchResponsePDU = null;
         send(pdu);
         // wait for response
         logger.debug("Waiting for response");
         // Waits at most numberOfTimeWaitForAsyncResponse rounds of
         // timeoutForAsyncResponseInMillisec each: 3 rounds of 1000 ms is about 3000 ms. wait()
         // releases this monitor while it waits.
         for (int i = 1; asynchResponsePDU == null && i <= numberOfTimeWaitForAsyncResponse; i++)
         {
            try
            {
               wait(timeoutForAsyncResponseInMillisec);
               if (asynchResponsePDU == null)
               {
                  logger.debug("waiting in vain for response pdu, already " + (i * timeoutForAsyncResponseInMillisec) + " millisec");
                  continue;
               }

               rc = asynchResponsePDU;

               // A request session ID of 0 accepts any response. On a match, continue leaves the
               // loop, because asynchResponsePDU is no longer null.
               if (pdu.getSessionID() == 0L || rc.getSessionID() == pdu.getSessionID()) // ok, got matching response, will exit wait for loop
                  continue;

               logger.info("Unexpected response PDU session id, request PDU session id = " + pdu.getSessionID()
                     + ", response PDU session id = " + rc.getSessionID());
               rc = null;
               asynchResponsePDU = null;
               // A response for another session does not use up a round, so repeated mismatches
               // can stretch the wait beyond the nominal total.
               i--; // use the wait timeout again
            }
            catch (InterruptedException e)
            {
               // An interrupt only ends the current round, and waiting goes on with the next one.
               logger.debug("got InterruptedException while waiting for response pdu");
            }

         }

         if (rc == null)
            throw new IOException("waiting " + numberOfTimeWaitForAsyncResponse * timeoutForAsyncResponseInMillisec
                  + " millisec in vain for response pdu");

      }// synchronized (this)

      // An error response is returned, not thrown, so callers must check hasNoError themselves.
      if (!rc.hasNoError())
         logger.debug(pdu.getType() + " request got back an eror: " + AgentXConstants.ResponseError.get(rc.getError()));

      return rc;
   }

   /**
    * callback for reader reporting that a response pdu has arrived
    * 
    * @param responsePDU
    */
   protected void setAsynchResponsePDU(AgentXResponsePDU responsePDU)
   {
      asynchResponsePDU = responsePDU;
   }

   protected InputStream getInputStream() throws IOException
   {
      if (socket != null)
      {
         return socket.getInputStream();
      }
      throw new IOException("Socket is null, cannot get InputStream");
   }

   public boolean isOpen()
   {
      return isOpen;
   }

   protected void setIsOpen(boolean isOpen)
   {
      this.isOpen = isOpen;
   }

}
