package com.symelio.gsa.client;

import com.symelio.gsa.GSA4JException;
import com.symelio.gsa.ISnmpGetSetCallback;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

/**
 * Example callback implementation backed by the AppInfoMBean.
 * All attempts to call the get/setScalar concerning specific object ID should be handled by this interface.
 */

public class Gsa4jConnectorImpl implements ISnmpGetSetCallback {

	/**
	 * This returns the current attribute value requested according to oid.
	 * 
	 * @param oid -
	 *            the requested object id.
	 * @return Current value of the attribute OID as AgentXVarBind
	 */
	public AgentXVarBind getScalar(long[] oid)  {
		AppInfoMBean cb = ClientApplication.appInfo;
		// The binding carries only the OID, because getObjectValue looks up by OID alone; an OID
		// that was never stored gives null.
		AgentXVarBind val = new AgentXVarBind();
		val.setOID(new OID(oid));
		return cb.getObjectValue(val);
	}

	/**
	 * This performs the action corresponding to a set request for the
	 * attribute. The given value is stored under its own OID.
	 * 
	 * @param requestPhase
	 *            - the phase of the set request.
	 * @param oid -
	 *            the requested object id.
	 * @param value -
	 *            The value to set the attribute to.
	 * @throws GSA4JException
	 */
	public void setScalar(AgentXConstants.RequestPhase requestPhase, long[] oid,
			AgentXVarBind value) throws GSA4JException {

		AppInfoMBean cb = ClientApplication.appInfo;
		// requestPhase and oid are not used. The value is stored under its own OID, once for every
		// phase that reaches this method.
		cb.setObjectValue(value);
	}

}
