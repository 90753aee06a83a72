/*
 * Carries an OID and a description string as the payload of an add-agent-caps PDU; the key
 * constructor leaves both unset for readPayload to fill, while the public constructor sets them
 * for sending.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

public class AgentXAddAgentCapsPDU extends AbstractAgentXPDU {

	private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(AgentXAddAgentCapsPDU.class);
	
	public static final PDUType MY_TYPE = PDUType.ADD_AGENT_CAPS;
	
	private OID oid;
	private String description;

	AgentXAddAgentCapsPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
		super(MY_TYPE, key);
	}

	public AgentXAddAgentCapsPDU(OID oid, String description) {
		super(MY_TYPE);
		this.oid = oid;
		this.description = description;
	}

	@Override
	public void readPayload(AgentXByteArrayPacketReader reader) {
		oid = new OID();
		oid.read(reader);
		description = reader.readString();
	}

	@Override
	public void writePayload(AgentXByteArrayPacketWriter writer) {
		// With no OID nothing is appended after the header, so the payload length comes out as
		// zero and the description is not written either.
		if(oid == null){
			logger.warn("No datafound");
			return ;
		}
		oid.write(writer);
		writer.writeString(description);
	}
	

}
