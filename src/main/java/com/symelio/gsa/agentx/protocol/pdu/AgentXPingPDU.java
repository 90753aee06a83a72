/*
 * Header-only ping PDU: neither payload method reads or writes anything, so a written ping is the
 * header alone with a payload length of zero; the public constructor lets one be built for
 * sending.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

public class AgentXPingPDU extends AbstractAgentXPDU {

	public static final PDUType MY_TYPE = PDUType.PING;

	AgentXPingPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	public AgentXPingPDU() {
		super(MY_TYPE);
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		// no payload
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		// no payload
	}

}
