/*
 * Sends or receives a notification whose payload is just a varbind list; toString appends that
 * list after the base header text.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.VarBindList;

/**
 * Notify PDUs are implemented simply using a VarBindList
 * 
 */
public class AgentXNotifyPDU extends AbstractAgentXPDU {

	public static final PDUType MY_TYPE = PDUType.NOTIFY;

	/**
	 * Starts as an empty list so the key constructor yields an object that readPayload can fill in
	 * place.
	 */
	private VarBindList varBindList = new VarBindList();

	AgentXNotifyPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}
	
	public AgentXNotifyPDU(VarBindList varBindList) {
		super(MY_TYPE);
		this.varBindList = varBindList;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		varBindList.read(reader);
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		// A null list, which only the public constructor can supply, leaves the payload empty.
		if (varBindList != null) varBindList.write(writer);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(varBindList);
		return buffer.toString();
	}
}
