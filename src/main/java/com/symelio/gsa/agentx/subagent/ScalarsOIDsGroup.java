/*
 * Scalar group whose entries are just child OIDs, looked up by field number.
 */
package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.variables.OID;

import java.util.Collection;

public abstract class ScalarsOIDsGroup extends AbstractScalarsGroup<OID> {
	public ScalarsOIDsGroup(OID groupOID, Collection<OID> mibEntries) {
		super(groupOID, mibEntries);
	}
	
	public OID getChildOID(int fieldNumber) {
		return getMIBEntry(fieldNumber);
	}
}
