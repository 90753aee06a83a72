package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.ScalarsOIDsGroup;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.Collection;

/**
 * A concrete implementation of ScalarsOIDsGroup for handling Get and Set requests using 
 * callback mechanism.
 */
public class SimpleGetSetCallbackHandler extends ScalarsOIDsGroup {
	private ISnmpGetSetCallback myGetSetCallback;

	/**
	 * Constructor 
	 * @param uSnmpGetSetCallback A user implementation
	 * @param uParentOID The parent OID
	 * @param uChildOIDs A list of children OIDs
	 */
	public SimpleGetSetCallbackHandler(ISnmpGetSetCallback uSnmpGetSetCallback, long[] uParentOID, Collection<long[]> uChildOIDs) {
		super(new OID(uParentOID), OID.getOIDsCollection(uChildOIDs));
		// The callback is not checked for null; a null one fails on the first request.
		myGetSetCallback = uSnmpGetSetCallback;
	}

	@Override
	public AgentXVarBind getScalar(int oidIndex) {
		// The callback receives the full child OID as a long array, not the index.
		long[] oid = this.getChildOID(oidIndex).asArray();
		return myGetSetCallback.getScalar(oid);
	}

	@Override
	public AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase requestPhase, int oidIndex, AgentXVarBind uVarBind) {
		long[] oid = this.getChildOID(oidIndex).asArray();
		// Any exception from the callback, runtime ones included, becomes PROCESSING_ERROR in
		// every request phase. The reason and extra info of a GSA4JException are not passed on.
		try {
			myGetSetCallback.setScalar(requestPhase, oid, uVarBind);
		} catch (Exception e) {
			return AgentXConstants.ResponseError.PROCESSING_ERROR;
		}
		return AgentXConstants.ResponseError.NO_ERROR;
	}
}
