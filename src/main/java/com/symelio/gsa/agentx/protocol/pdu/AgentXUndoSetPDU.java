/*
 * Has no payload: readPayload and writePayload do nothing, so the header alone makes up the
 * packet. getTwoPhaseCommitType reports UNDO for callers dispatching on ITwoPhaseCommitPDU.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class AgentXUndoSetPDU extends AbstractAgentXPDU implements ITwoPhaseCommitPDU {

    public static final PDUType MY_TYPE = PDUType.UNDO_SET;

    @Override
    public AgentXConstants.RequestPhase getTwoPhaseCommitType() {
        return AgentXConstants.RequestPhase.UNDO;
    }

    AgentXUndoSetPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
        super(MY_TYPE, key);
    }

    @Override
    public void readPayload(AgentXByteArrayPacketReader reader) {
    }

    @Override
    public void writePayload(AgentXByteArrayPacketWriter writer) {
    }

}
