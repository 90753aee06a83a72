/*
 * Serves six read-only text scalars describing the application under a per-branch root OID. The
 * constructor builds the root and one OID per ApplicationInfoFields constant, in enum order, with
 * the branch id written into position 8. getScalar maps an index to that OID and to the text of
 * the ApplicationInfo set by setApplicationInfo. Before one is set, it falls back to an empty
 * string.
 */
package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.OctetStringVar;
import com.symelio.gsa.agentx.protocol.variables.VarType;
import com.symelio.gsa.agentx.subagent.ScalarsOIDsGroup;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.ArrayList;
import java.util.Collection;

public class SnmpAgentInfo extends ScalarsOIDsGroup {
	enum ApplicationInfoFields {
		/**
		 * Each constant's OID is 1.3.6.1.4.1.5271.3.0.2.k.0 with k from 1 to 6; the 0 at position
		 * 8 is replaced by the branch id.
		 */
		SnmpAgentApplicationName(new long[] {1,3,6,1,4,1,5271,3,0,2,1,0}, VarType.OCTETSTRING),
		SnmpAgentApplicationVersion(new long[] {1,3,6,1,4,1,5271,3,0,2,2,0}, VarType.OCTETSTRING),
		SnmpAgentApplicationVersionDate(new long[] {1,3,6,1,4,1,5271,3,0,2,3,0}, VarType.OCTETSTRING),
		SnmpAgentApplicationAdditionalInformation(new long[] {1,3,6,1,4,1,5271,3,0,2,4,0}, VarType.OCTETSTRING),
		SnmpAgentApplicationSupportContact(new long[] {1,3,6,1,4,1,5271,3,0,2,5,0}, VarType.OCTETSTRING),
		SnmpAgentRequirementsVersion(new long[] {1,3,6,1,4,1,5271,3,0,2,6,0}, VarType.OCTETSTRING);

		VarType fieldType;
		long[] fieldOID;
		ApplicationInfoFields(long[] oid, VarType varType) {
			fieldOID = oid;
			fieldType = varType;
		}
		/**
		 * Position 8 is the branch slot. The constant's own array is overwritten, so it keeps
		 * the last branch given.
		 */
		public OID getOID(int branchId) {
			fieldOID[8] = branchId;
			return new OID(fieldOID);
		}
	};
	private static long[] SnmpAgentInfoOID = new long[] {1, 3, 6, 1, 4, 1, 5271, 3, 0, 2};
	private ApplicationInfo applicationInfo = null;
	private static OID getRootOID(int branchId, int instanceId) {
		SnmpAgentInfoOID[8] = branchId;
		return new OID(SnmpAgentInfoOID);
	}
	/**
	 * OIDs are added in ordinal order, so scalar index i is the constant with ordinal i, and
	 * ApplicationInfo.getField receives that same index.
	 */
	private static Collection<OID> getInfoOIDs(int branchId, int instanceId) {
		Collection<OID> oidArray = new ArrayList<OID>(ApplicationInfoFields.values().length);
	    for(ApplicationInfoFields field : ApplicationInfoFields.values()) {
	    	oidArray.add(field.getOID(branchId));
	    }
		return oidArray;
	}
	public SnmpAgentInfo(int branchId, int instanceId) {
		super(getRootOID(branchId, instanceId), getInfoOIDs(branchId, instanceId));
	}
	public void setApplicationInfo(ApplicationInfo info) {
    	applicationInfo = info;
    }
	@Override
	public AgentXVarBind getScalar(int index) {
		// Any index at or above the six constants throws before getMIBEntry or applicationInfo is
		// touched.
		if(index >= ApplicationInfoFields.values().length) {
			throw new IndexOutOfBoundsException("in SnmpAgentInfo::getScalar expected an index in the range [0-5], got: " + index);
		}
		OID indexOID = getMIBEntry(index);
		// Stays empty until setApplicationInfo has supplied a non-null ApplicationInfo, so a GET
		// before then still answers with an empty octet string.
		String fieldVal = "";
		if(applicationInfo != null) {
			fieldVal = applicationInfo.getField(index);
		}
		return new AgentXVarBind(indexOID, new OctetStringVar(fieldVal));
	}
	@Override
	public AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase phase, int index, AgentXVarBind binding) {
	    return AgentXConstants.ResponseError.NOT_WRITABLE;
    }
}
