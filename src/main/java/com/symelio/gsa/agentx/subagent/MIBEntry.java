package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.variables.OID;

/**
 * The MIBEntry interface is implemented by the Entry class that supports the <i>Table</i> api <br>
 * see full description in AgentXTable class.
 * 
 */

public interface MIBEntry {
	/**
	 * Tables sort and find rows by this OID, so it should stay fixed while the row is stored.
	 */
	public OID getOID();
}
