/*
 * Lets callers ask a PDU which set phase it belongs to.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.util.AgentXConstants;

public interface ITwoPhaseCommitPDU extends IPDU {
    AgentXConstants.RequestPhase getTwoPhaseCommitType();
}
