/*
 * Header-only cleanup-phase PDU: it has no payload, so read and write touch only the header, and a
 * written one carries a payload length of zero.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class AgentXCleanUpSetPDU extends AbstractAgentXPDU implements ITwoPhaseCommitPDU {

	public static final PDUType MY_TYPE = PDUType.CLEAN_UP_SET;

	AgentXCleanUpSetPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	/**
	 * Lets code that holds an ITwoPhaseCommitPDU tell the phase apart without checking the
	 * concrete class.
	 */
	public AgentXConstants.RequestPhase getTwoPhaseCommitType() {
		return AgentXConstants.RequestPhase.CLEANUP;
	}
	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		// empty payload
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		// empty payload
	}

}
