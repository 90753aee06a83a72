/*
 * Marker subtype of IPDU that declares no members of its own.
 */
package com.symelio.gsa.agentx.protocol.pdu;

public interface IGetPDU extends IPDU {
}
