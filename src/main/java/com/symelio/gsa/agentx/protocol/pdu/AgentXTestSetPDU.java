/*
 * Payload is only a varbind list, and getTwoPhaseCommitType reports TEST so that code handling
 * ITwoPhaseCommitPDU can tell this phase from UNDO. The only constructor is the keyed one, so
 * instances come from PDUType.createPDU and are filled by readPayload.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.VarBindList;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class AgentXTestSetPDU extends AbstractAgentXPDU implements ITwoPhaseCommitPDU {

    public static final PDUType MY_TYPE = PDUType.TEST_SET;
    private VarBindList varBindList = new VarBindList();

    @Override
    public AgentXConstants.RequestPhase getTwoPhaseCommitType() {
        return AgentXConstants.RequestPhase.TEST;
    }

    AgentXTestSetPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
        super(MY_TYPE, key);
    }

    /**
     * Returns the live list, so a caller's changes show up in the next writePayload.
     */
    public VarBindList getVarBindList() {
        return varBindList;
    }

    @Override
    public void readPayload(AgentXByteArrayPacketReader reader) {
        // Decodes into the list created with the object, not into a new one.
        varBindList.read(reader);
    }

    @Override
    public void writePayload(AgentXByteArrayPacketWriter writer) {
        if (varBindList != null) {
            varBindList.write(writer);
        }
    }

}
