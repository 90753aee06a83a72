/*
 * Carries a single OID as its whole payload. The keyed constructor serves PDUType.createPDU when
 * decoding, and readPayload then fills oid. The public constructor sets oid for sending.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.variables.OID;

public class AgentXRemoveAgentCapsPDU extends AbstractAgentXPDU {

    public static final PDUType MY_TYPE = PDUType.REMOVE_AGENT_CAPS;

    private OID oid;

    /**
     * oid stays null until readPayload runs, so calling writePayload before that throws.
     */
    AgentXRemoveAgentCapsPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
        super(MY_TYPE, key);
    }

    public AgentXRemoveAgentCapsPDU(OID oid) {
        super(MY_TYPE);
        this.oid = oid;
    }

    @Override
    public void readPayload(AgentXByteArrayPacketReader reader) {
        oid = new OID();
        oid.read(reader);
    }

    @Override
    public void writePayload(AgentXByteArrayPacketWriter writer) {
        oid.write(writer);
    }

}
