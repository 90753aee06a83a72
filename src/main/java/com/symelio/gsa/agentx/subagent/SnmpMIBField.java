/*
 * Describes a scalar field by its OID and value type.
 */
package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.VarType;

public interface SnmpMIBField {
	public OID getOID();
	public VarType getType();
}
