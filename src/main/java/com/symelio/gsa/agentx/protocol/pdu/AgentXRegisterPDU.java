/*
 * Wraps an AgentXRegistrationData as the whole payload of a register PDU, delegating reading,
 * writing and the tail of toString to it.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.variables.OID;

public class AgentXRegisterPDU extends AbstractAgentXPDU {
	
	public static final PDUType MY_TYPE = PDUType.REGISTER;

	private AgentXRegistrationData registrationData;

	AgentXRegisterPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
		// Seeds a placeholder built on the null OID so readPayload has an object to read into;
		// readPayload then fills it from the wire.
		this.registrationData = new AgentXRegistrationData(OID.getNullOID());
	}

	public AgentXRegisterPDU(AgentXRegistrationData registrationData) {
		super(MY_TYPE);
		this.registrationData = registrationData;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		registrationData.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		registrationData.write(writer);
	}

	@Override
	public String toString() {
		return "Type: REGISTER\n"+header+registrationData;
	}
}
