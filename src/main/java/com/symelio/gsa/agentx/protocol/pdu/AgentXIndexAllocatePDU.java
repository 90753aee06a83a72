/*
 * Carries a varbind list for an index-allocate PDU, read from and written to the wire as its
 * entire payload.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.VarBindList;

public class AgentXIndexAllocatePDU extends AbstractAgentXPDU {

	public static final PDUType MY_TYPE = PDUType.INDEX_ALLOCATE;

	/**
	 * Created up front because readPayload fills this existing list instead of assigning a new
	 * one.
	 */
	private VarBindList varBindList = new VarBindList();

	AgentXIndexAllocatePDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		varBindList.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		if (varBindList != null) varBindList.write(writer);
	}
	
	
}
