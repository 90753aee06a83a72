package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacket;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXPDUHeader;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.agentx.protocol.pdu.IGetPDU;
import com.symelio.gsa.agentx.protocol.pdu.ITwoPhaseCommitPDU;
import com.symelio.gsa.agentx.protocol.pdu.PDUType;
import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class represents the reader thread of the AgentX subAgent connection,
 * which is responsible for the following types of incoming PDUs:<br>
 * - GET<br>
 * - GETNEXT<br>
 * - GETBULK<br>
 * - TESTSET<br>
 * - CLEANUPSET<br>
 * - any type of response PDU<br>
 */
public class AgentXReaderThread extends Thread {
    
    private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(AgentXReaderThread.class);
    private AgentXConnection connection;
    private AgentXConstants.CloseReason closeReason = null;

	// reader closed callback listener
	private AgentXReaderClosedCallBack closedCallBack = null;

    public AgentXReaderThread(AgentXConnection connection, AgentXReaderClosedCallBack closedCallBack){
        this.connection = connection;
		this.closedCallBack = closedCallBack;
    }
    
    /**
     * Byte 1 of the AgentX header selects the PDU class. The run loop passes each read() result
     * here as exactly one whole PDU, so a PDU must arrive in a single read of at most 2048 bytes.
     */
    public static AbstractAgentXPDU parsePDU(byte[] buffer, int bytesUsedInBuffer){
        AgentXByteArrayPacketReader packetReader = AgentXByteArrayPacket.createForRead(
                    buffer,
                    bytesUsedInBuffer);
            AbstractAgentXPDU xpdu = PDUType.get(buffer[1]).createPDU();
            xpdu.read(packetReader);
            return xpdu;
    }

    /**
     * Used only after a full parse has failed, so the PARSE_ERROR reply can still carry the
     * sender's session, transaction and packet ids when the header is readable.
     */
    public static AgentXPDUHeader getPduHeaderForErrorHandling(byte[] buffer, int bytesUsedInBuffer){
        AgentXByteArrayPacketReader packetReader = AgentXByteArrayPacket.createForRead(
                buffer,
                bytesUsedInBuffer);
        return(AgentXPDUHeader.getHeaderForErrorHandling(packetReader));
    }

    /**
     * This only sets the flag. The loop checks it before each read, so a thread blocked in read()
     * stays blocked until the stream returns data, ends or fails.
     */
    public void stopReader(AgentXConstants.CloseReason closeReason){
        logger.debug("Reader got stop command, closeReason = " + closeReason);
        this.closeReason = closeReason;
    }
    
    @Override
    public void run(){
        int readCount;
        byte[] buffer = new byte[2048];
        AbstractAgentXPDU xpdu = null;
        logger.debug("the reader thread is now running");
        try{
            InputStream inStream = connection.getInputStream();
            while (connection.isOpen() && closeReason == null){
                readCount = inStream.read(buffer);
                if(readCount != -1){

					// parse the PDU
					try {
                        xpdu = parsePDU(buffer, readCount);
                        logger.debug("PDU received");
                        logger.debugPdu(xpdu);
					}catch(Exception exp) {
                        logger.warn("reader received an un-parseable PDU and would ignore it", exp);
                        // Stays empty when even the header cannot be read, so the error reply then
                        // goes out with ids 0.
                        AgentXPDUHeader headerForErrorHandling = new AgentXPDUHeader();
                        try {
                            headerForErrorHandling = getPduHeaderForErrorHandling(buffer, readCount);
                        }catch(Exception exp1) {
                            //unused catch - if the parse of the header fails, just continue
                        }
                        // A bad PDU is answered and skipped. The connection stays open and reading
                        // continues.
                        connection.send(AgentXResponsePDU.createErrorResponse(headerForErrorHandling, AgentXConstants.ResponseError.PARSE_ERROR));
						continue;
					}

                    // process the PDU
                    try {
                        processPDU(xpdu);
                    }catch(Exception exp) {
                        logger.warn("reader couldn't process PDU and would ignore it, pdu: "+xpdu, exp);
                        // Any exception from processing, including an unsupported GETBULK, becomes
                        // a PROCESSING_ERROR reply. It carries the parsed PDU's ids.
                        connection.send(AgentXResponsePDU.createErrorResponse(xpdu.getHeader(), AgentXConstants.ResponseError.PROCESSING_ERROR));
                    }
                }else if (closeReason != null){
                    // closeReason != null means this reader was intentionally stopped externally.
                    logger.debug("readCount == -1, reader was stopped externally which is OK, closeReason = " + closeReason); 
                    break;
                } else {
                    // readCount == -1 and closeReason == null - this means
                    // the socket error was not caught when reading for example if the server reset the connection.
                    throw new IOException("readCount == -1, Probably the connection was reset");
                }
            }
        } catch (IOException ex) {
            // With a stop requested, a failed read is the expected result of closing the socket
            // and is only logged at debug level.
            if (closeReason != null){
                logger.debug("reader got exception as part of close request, this is probably normal as socket was disconnected, closeReason = " + closeReason, ex);
            } else{
                logger.warn("reader caught an unhandled exception, not during close request. Closing reader, if "+
                            "AgentXPersistentConnectionTimerTask is active a new Reader would start soon...", ex);
            }
        } finally{
			// set connection state to closed
			if(connection.isOpen()) {
				// Still open here means the reader ended on its own (end of stream or I/O error),
				// so it marks the connection closed and reports OTHER. Otherwise it passes on the
				// reason given to stopReader, which is null if the connection was closed without
				// one. The callback runs exactly once per thread.
				connection.setIsOpen(false);
				closedCallBack.handleReaderClosed(AgentXConstants.CloseReason.OTHER);
			}else{
				closedCallBack.handleReaderClosed(closeReason);
			}
        }
    }
    
    
    /**
     * Runs on the reader thread, so no further PDU is read until a request handler returns.
     */
    private void processPDU(AbstractAgentXPDU xpdu) throws IOException {
        if ((xpdu instanceof AgentXResponsePDU)){
            synchronized(connection){
                // Notify GET and SET threads INSIDE the synch block
                // in case the other thread needs exclusive holding of
                // "connection" before wait()ing.
                connection.setAsynchResponsePDU((AgentXResponsePDU) xpdu);
                // notify() wakes a single thread waiting on the connection monitor.
                connection.notify();
            }
        } else {
            
			// get the session
			AgentXSession session = connection.getSession(xpdu.getSessionID());
			// A request for an unknown session gets NOT_OPEN and is not dispatched.
			if(session == null)  {
				logger.warn("Got a Request on a session id that is not currently registered with the connection: "+
							xpdu.getSessionID()+", responding with: ResponseError.NOT_OPEN...");
				connection.send(AgentXResponsePDU.createErrorResponse(xpdu.getHeader(), AgentXConstants.ResponseError.NOT_OPEN));
				return;
			}
            // Request PDUs are processed on this reader thread
			else if(xpdu instanceof IGetPDU) {
                logger.debug("processing GET Request");
                session.handleGetRequest((IGetPDU)xpdu);
			}else if(xpdu instanceof ITwoPhaseCommitPDU) {
                logger.debug("processing SET Request");
                session.handleSetRequest((ITwoPhaseCommitPDU)xpdu);
			}
			else {
                // Other request types get no reply at all.
                logger.debug("reader cannot handle PDU of type "+xpdu.getType());
			}
        }
    }
    
    
}
