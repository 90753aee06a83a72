/*
 * Keeps AgentX variable bindings in a static map keyed by the dotted text of their OID, so every
 * instance shares one store. The named setters wrap a string in an octet-string binding under a
 * fixed OID, and the getters read it back. The generic get/set methods store or look up any
 * binding by its own OID.
 */
package com.symelio.gsa.client;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.OctetStringVar;

import java.util.HashMap;
import java.util.Map;

public class AppInfoMBean{

	
	public static final long[] NAME_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 49, 2,
			1, 0 };

	public static final long[] VERSION_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 49,
			2, 2, 0 };

	public static final long[] VERSIONDATE_OID = { 1, 3, 6, 1, 4, 1, 5271, 3,
			49, 2, 3, 0 };

	/**
	 * Shared by all instances. Keys are produced by convertOidToString, so every store and lookup
	 * must go through it for the keys to match.
	 */
	public static final Map<String, AgentXVarBind> objectsMap = new HashMap<String, AgentXVarBind>();

	/**
	 * @return the version_date
	 */
	public String getVersionDate() {
		// Each getter assumes its setter has run: otherwise the lookup returns null and the next
		// line throws NullPointerException. The cast also assumes the stored value is a String.
		AgentXVarBind varBind = objectsMap.get(convertOidToString(VERSIONDATE_OID));
		return (String) varBind.getVariable().getValue();
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		AgentXVarBind varBind = objectsMap.get(convertOidToString(VERSION_OID));
		return (String) varBind.getVariable().getValue();

	}

	/**
	 * @return the name
	 */
	public String getName() {
		AgentXVarBind varBind = objectsMap.get(convertOidToString(NAME_OID));
		return (String) varBind.getVariable().getValue();
	}

	/**
	 * @param version_date
	 *            the version_date to set
	 */
	public void setVersionDate(String version_date) {
		AgentXVarBind varBind = new AgentXVarBind(new OID(VERSIONDATE_OID),
				new OctetStringVar(version_date));
		objectsMap.put(convertOidToString(VERSIONDATE_OID), varBind);
	
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		AgentXVarBind varBind = new AgentXVarBind(new OID(VERSION_OID),
				new OctetStringVar(version));
		objectsMap.put(convertOidToString(VERSION_OID), varBind);
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		AgentXVarBind varBind = new AgentXVarBind(new OID(NAME_OID),
				new OctetStringVar(name));
		objectsMap.put(convertOidToString(NAME_OID), varBind);
	}

	/**
	 * Returns the stored binding for the OID of the given binding, or null.
	 */
	public AgentXVarBind getObjectValue(AgentXVarBind varBind) {
		// Only the argument's OID is used; whatever value it carries is ignored.
		return objectsMap.get(convertOidToString(varBind.getOID().asArray()));
	}

	/**
	 * Stores the given binding under its OID.
	 */
	public void setObjectValue(AgentXVarBind varBind) {

		// Replaces any binding already stored under the same OID.
		objectsMap.put(convertOidToString(varBind.getOID().asArray()), varBind);
	}

	/**
	 * Each element is followed by a dot, so {1, 3, 6} becomes "1.3.6." with a trailing dot.
	 */
	public String convertOidToString(long[] oid) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < oid.length; i++) {
			strBuf.append(oid[i]);
			strBuf.append(".");
		}
		return strBuf.toString();
	}

}
