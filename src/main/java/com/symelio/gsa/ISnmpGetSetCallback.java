package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.util.AgentXConstants;

/**
 * A callback interface to handle AgentX SNMP get
 * and set requests.
 * <br>
 * A user who wishes the GSA4J library to automatically handle 
 * AgentX SNMP get and set requests should register a callback that 
 * implements this interface.
 */
public interface ISnmpGetSetCallback {
	/**
	 * get scalar notification function prototype
	 * @param uOid Longs array representing the OID of the requested scalar
	 * @return AgentXVarBind containing the requested value in case of read successfully.
	 * Otherwise it should return NULL.
	 */
	AgentXVarBind getScalar(long[] uOid);

	/**
	 * set scalar notification function prototype
	 * @param requestPhase The phase of the set request
	 * @param uOid Longs array representing the OID of the requested scalar
	 * @param uVarBind AgentXVarBind containing the value to set
	 * @throws GSA4JException on error. 
	 */
	void setScalar(AgentXConstants.RequestPhase requestPhase,long[] uOid, AgentXVarBind uVarBind) throws GSA4JException;}
