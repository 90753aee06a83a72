/*
 * Minimal view of a PDU: its type and its header.
 */
package com.symelio.gsa.agentx.protocol.pdu;

public interface IPDU {

    public PDUType getType();

    public AgentXPDUHeader getHeader();

}
