/*
 * Holds one AgentX session on a connection: its id, descriptive fields, the OID-sorted groups that
 * answer requests, and the TESTSET PDUs kept for later set phases. The reader thread passes
 * request PDUs to handleGetRequest and handleSetRequest. Each varbind or search range goes to the
 * first group the OID compare rule accepts, and a response with the request's transaction and
 * packet ids goes back through send. Outgoing PDUs pass through send or sendAndWaitForResponse,
 * which stamp this session's id on any PDU still at 0 and throw when the connection is closed. A
 * TESTSET must arrive before its other phases, which find it by transaction id.
 */
package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.SearchRange;
import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXCleanUpSetPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXGetBulkPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXGetNextPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXGetPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXNotifyPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRegisterPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXRegistrationData;
import com.symelio.gsa.agentx.protocol.pdu.AgentXResponsePDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXTestSetPDU;
import com.symelio.gsa.agentx.protocol.pdu.AgentXUnregisterPDU;
import com.symelio.gsa.agentx.protocol.pdu.IGetPDU;
import com.symelio.gsa.agentx.protocol.pdu.ITwoPhaseCommitPDU;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.VarType;
import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Defines an AgentX session
 * 
 */
class AgentXSession {
    private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(AgentXSession.class);

    private AgentXConnection connection;
    private OID oid = OID.getNullOID();
    private String description = "";
    private byte timeout = 0;
    /**
     * Stays 0 until setSessionID is called; assignSessionId copies whatever value is here, so PDUs
     * sent before that carry session id 0.
     */
    private long sessionID = 0;
    /**
     * Kept in ascending OID order by addGroup; the get and set handlers scan it front to back and
     * stop at the first accepted group, so this order decides which group answers.
     */
    private ArrayList<AgentXGroup> groups = new ArrayList<AgentXGroup>();
    
    /**
     * TESTSET PDUs in arrival order, guarded by synchronizing on the list itself; an entry is
     * removed only while a CLEANUPSET is handled.
     */
    private ArrayList<AgentXTestSetPDU> testSetPDUs = new ArrayList<AgentXTestSetPDU>();

    protected AgentXSession(AgentXConnection connection){
        this.connection = connection;
    }
    
    protected AgentXConnection getConnection() {
        return connection;
    }

    protected void setSessionID(long sessionID){
        this.sessionID = sessionID;
        logger.debug("**************** sessionID: "+sessionID);
    }
    
    protected long getSessionID(){
        return sessionID;
    }
    
    protected OID getOID() {
        return oid;
    }

    protected void setOID(OID oid) {
        this.oid = oid;
    }

    protected String getDescription() {
        return description;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected byte getTimeout() {
        return timeout;
    }

    protected void setTimeout(byte timeout) {
        this.timeout = timeout;
    }

    protected void close(AgentXConstants.CloseReason closeReason) throws IOException
    {
        connection.closeSession(this, closeReason) ;
    }

    protected void register(AgentXRegistrationData regData) throws IOException
    {
        // Blocks in the connection until a response arrives; the response is only logged and not
        // returned.
        AgentXResponsePDU pdu = sendAndWaitForResponse(new AgentXRegisterPDU(regData));
        logger.debug("register got back a response: "+pdu);
    }

    protected void unregister(AgentXRegistrationData regData) throws IOException
    {
        AgentXResponsePDU pdu = sendAndWaitForResponse(new AgentXUnregisterPDU(regData));
        logger.debug("unregister got back a response: "+pdu);
    }
    
    protected void addGroup(AgentXGroup group)
    {
	OID groupOID = group.getOID();
	ListIterator<AgentXGroup> it = groups.listIterator();
	// keep the groups sorted by OID: the new group goes before the first group not smaller
	while (it.hasNext() && it.next().getOID().compareTo(groupOID) < 0);
	// Example: with groups at 1 and 3, adding 2 ends the loop after reading 3, previous() steps
	// back over 3, and add puts 2 before it. Adding 5 ends with the cursor past 3; previous() sees
	// 3 is smaller, next() moves forward again, so 5 is appended. On an empty list nothing moves
	// and the group lands at index 0; a group equal to an existing one goes before it.
	if (it.hasPrevious() && it.previous().getOID().compareTo(groupOID) < 0) it.next();
	it.add(group);
    }
    
    protected boolean removeGroup(AgentXGroup group)
    {
	// Matches by equals and returns false when the group was not in the list.
	return groups.remove(group);
    }

    protected void send(AbstractAgentXPDU xpdu) throws IOException {
        // The session id is stamped before the open check, so the PDU is changed even when the
        // IOException follows.
        assignSessionId(xpdu);
        if(connection.isOpen()){
            connection.send(xpdu);
        } else {
            throw new IOException("Connection not open!!!");
        }
    }
    
    protected AgentXResponsePDU sendAndWaitForResponse(AbstractAgentXPDU xpdu) throws IOException {
        assignSessionId(xpdu);
        if(connection.isOpen()){
            return connection.sendAndWaitForResponse(xpdu);
        } else {
            throw new IOException("Connection not open!!!");
        }
    }

    private void assignSessionId(AbstractAgentXPDU xpdu){
        // A nonzero session id already on the PDU is kept; only 0 is replaced.
        if(xpdu.getSessionID() == 0){
            xpdu.setSessionID(sessionID);
        }
    }

    protected void notify(AgentXNotification notification) throws IOException {
        // Sends the notification's varbinds as a NOTIFY and does not wait for a response.
        send(new AgentXNotifyPDU(notification.getVarBindList()));
    }
    
    protected void handleGetRequest(IGetPDU pdu) throws IOException {
        if (pdu instanceof AgentXGetPDU) {
            handleGetPDU((AgentXGetPDU)pdu);
        } else if (pdu instanceof AgentXGetNextPDU) {
            handleGetNextPDU((AgentXGetNextPDU)pdu);
        } else if (pdu instanceof AgentXGetBulkPDU){
            // GETBULK always throws UnsupportedOperationException, which the reader thread turns
            // into a PROCESSING_ERROR reply.
            handleGetBulkPDU((AgentXGetBulkPDU)pdu);
        } else {
            throw new RuntimeException("Unsupported GET PDU: " + pdu.getType());
        }
    }
    
    private void handleGetPDU(AgentXGetPDU pdu) throws IOException {
        AgentXVarBind varbind = null;
        AgentXResponsePDU response = new AgentXResponsePDU();
        // The reply copies the request's transaction and packet ids; its session id is filled in
        // later by send.
        response.getHeader().setTransactionID(pdu.getHeader().getTransactionID());
        response.getHeader().setPacketID(pdu.getHeader().getPacketID());

	for (SearchRange range : pdu.getSearchRangeList()) {
	    OID start = range.getStart();
            logger.debug("-------------handleGetPDU-----------------");
            logger.debug("Start oid:   " + start);
	    
	    Iterator<AgentXGroup> groupList = groups.iterator();

	    while (groupList.hasNext()) {
		int OIDRelation;
		AgentXGroup current = groupList.next();
		OIDRelation = start.compareTo(current.getOID());
            logger.debug("group OID(): " +current.getOID() );
            logger.debug("compareTo: " + OIDRelation);
		// A group answers when the compare result is 0 or larger than the group OID's length; the
		// first such group in sorted order wins and later groups are not tried.
		if (OIDRelation ==0 || OIDRelation > current.getOID().getLength()) {
		    varbind = current.getVarBind(start);
		    break;
		}
	    }
	    
	    // No accepted group gives noSuchObject for this start OID; varbind is reset after each
	    // range so one range's result cannot carry into the next.
	    if (varbind == null) {
		varbind = AgentXVarBind.NoSuchObject(start);
	    }

            logger.debug("VarBind: " + varbind);
	    response.addVarBind(varbind);
	    varbind = null;
	}
       send(response);
    }
    
    private void handleGetNextPDU(AgentXGetNextPDU pdu) throws IOException{
        AgentXVarBind varbind = null;
        AgentXResponsePDU response = new AgentXResponsePDU();
        response.getHeader().setTransactionID(pdu.getHeader().getTransactionID());
        response.getHeader().setPacketID(pdu.getHeader().getPacketID());

	for (SearchRange range : pdu.getSearchRangeList()) {
	    OID start = range.getStart();
	    OID end = range.getEnd();
            logger.debug("-------------handleGetNextPDU-----------------");
            logger.debug("Start oid:   " + start);
            logger.debug("End   oid:   " + end);

	    Iterator<AgentXGroup> groupList = groups.iterator();

	    while (groupList.hasNext()) {
		int OIDRelation;
		AgentXGroup current = groupList.next();
		// After a group ran out, start is null and the next group is searched from its own OID.
		if (start == null) start = current.getOID();
		OIDRelation = start.compareTo(current.getOID());
            logger.debug("group OID(): " +current.getOID() );
            logger.debug("compareTo: " + OIDRelation);
		// Groups whose compare result falls from 1 up to the group OID's length are skipped
		// without being asked.
		if (OIDRelation > 0 && OIDRelation <= current.getOID().getLength())
		    continue;
		varbind = current.getNextVarBind(start);
		// A null end OID means no upper bound. If the group has nothing further or its OID is at
		// or past end, an EndOfMIB on the original start is kept as a placeholder and the next
		// group is tried; if none yields a value, that placeholder becomes the reply.
		if (varbind.getType() == VarType.ENDOFMIBVIEW || (end.compareTo(varbind.getOID()) <= 0 && end.compareTo(OID.getNullOID()) != 0)) { // end of this group or outside the search range, try the next group
		    start = null;
		    varbind = AgentXVarBind.EndOfMIB(range.getStart());
		} else {
		    break;
		}
	    }

        // Still null only when no group was asked, for example with an empty group list or every
        // group skipped, so start is still the requested OID here.
        if (varbind == null) {
        varbind = AgentXVarBind.EndOfMIB(start);
        }
        logger.debug("VarBind: " + varbind);
        response.addVarBind(varbind);
        varbind=null;
    }
       send(response);
    }
    
    private void handleGetBulkPDU(AgentXGetBulkPDU pdu){
        throw new UnsupportedOperationException("Processing of AgentXGetBulkPDU is not supported");
    }
    
    
    protected void handleSetRequest(ITwoPhaseCommitPDU pdu) throws IOException{
	AgentXTestSetPDU testPdu = null;
        AgentXGroup curGroup = null;
        AgentXVarBind va = null;

        short failVar = 0;
        AgentXResponsePDU response = new AgentXResponsePDU();
        response.getHeader().setTransactionID(pdu.getHeader().getTransactionID());
        response.getHeader().setPacketID(pdu.getHeader().getPacketID());

        // keep the TESTSET PDU for use with the subsequent cleanup or commit set
        if (pdu instanceof AgentXTestSetPDU){
            testPdu = (AgentXTestSetPDU)pdu;
            synchronized (testSetPDUs){
                testSetPDUs.add(testPdu);
            }
        } else {
            // The later phases use the varbinds of the TESTSET stored under the same transaction
            // id.
            testPdu = getTestSetByTransactionID(pdu.getHeader().getTransactionID());
        }
        // With no stored TESTSET the reply is PROCESSING_ERROR, even for a CLEANUPSET, which
        // otherwise gets no reply.
        if (testPdu == null){
            response.setError(AgentXConstants.ResponseError.PROCESSING_ERROR);
            send(response);
        } else {
            // Stops at the first varbind that sets an error; failVar is the 1-based position of
            // the varbind being tried, so an error on the third varbind reports index 3.
            for (Iterator<AgentXVarBind> iter = testPdu.getVarBindList().iterator(); iter.hasNext()&&response.hasNoError();) {
                va = iter.next();
                failVar++;
                OID curOID = va.getOID();
                curGroup = null;
                for (Iterator<AgentXGroup> iterator = groups.iterator(); iterator.hasNext();) {
                AgentXGroup g = iterator.next();
                int OIDRelation = curOID.compareTo(g.getOID());
                // Same group rule as for GET: compare result 0 or larger than the group OID's
                // length.
                if (OIDRelation == 0 || OIDRelation > g.getOID().getLength()) {
                curGroup = g;
                break;
                }
                }
                if (curGroup == null){
                // A varbind no group accepts fails the whole request here and ends the loop.
                response.setError(AgentXConstants.ResponseError.INCONSISTENT_NAME);
                } else {
                logger.debug(pdu.getTwoPhaseCommitType()+" on varbind:\n"+va);
                if (pdu instanceof AgentXCleanUpSetPDU){
                    // The group's cleanup result is not recorded, so only a varbind with no
                    // accepted group can stop a cleanup early.
                    curGroup.setVarBind(AgentXConstants.RequestPhase.CLEANUP, va);
                    // The stored TESTSET is dropped once the cleanup reaches its last varbind,
                    // or after the loop when the cleanup stops early.
                    if (!iter.hasNext()) {
                    // if we get here then all of the cleanup PDUs have been received, so no longer need to keep reference to the
                    // first TESTSET PDU
                    synchronized (testSetPDUs){
                        testSetPDUs.remove(testPdu);
                    }
                    }
                } else {
                    // For the other phases the group's ResponseError becomes the reply's error and
                    // decides whether the loop goes on.
                    response.setError(curGroup.setVarBind(pdu.getTwoPhaseCommitType(), va));
                }
                }
                if (!response.hasNoError()) break;
            } 
            // A CLEANUPSET that stopped before its last varbind still ends its TESTSET.
            if (pdu instanceof AgentXCleanUpSetPDU) {
                synchronized (testSetPDUs){
                    testSetPDUs.remove(testPdu);
                }
            }
            if(response.hasNoError()){
                logger.debug("operation "+pdu.getTwoPhaseCommitType()+" succeeded");
            }
            else{
                logger.debug("operation "+pdu.getTwoPhaseCommitType()+" failed, on var index "+failVar);
                // The error index is set only on failure; a successful reply keeps the response's
                // default index.
                response.setIndex(failVar);
            }
             // A CLEANUPSET gets no response at all.
             if (!(pdu instanceof AgentXCleanUpSetPDU)) {
                send(response);
            }
        }
    }
    
    /**
     * Returns the earliest stored TESTSET with this transaction id, or null when none is stored.
     */
    private AgentXTestSetPDU getTestSetByTransactionID(long transactionID){
        AgentXTestSetPDU result = null;
        synchronized(testSetPDUs){
            for(ListIterator<AgentXTestSetPDU> iter = testSetPDUs.listIterator(); result == null && iter.hasNext();){
                AgentXTestSetPDU pdu = iter.next();
                if(transactionID == pdu.getHeader().getTransactionID()){
                    result = pdu;
                }
            }
        }
        return result;
    }
}
