/*
 * Holds the JMX target behind one SNMP scalar: the MBean object name, the attribute name and the
 * ASN type. Gsa4jRegistry stores one per OID, and the adaptor reads it to serve gets and sets.
 */
package com.symelio.gsa.adaptor;

import javax.management.ObjectName;

public class Gsa4jBridgeInfo {
	
	private ObjectName scalarObjectName;
	private String scalarAttributeName;
	/**
	 * Narrowed to short by the adaptor to select the VarType used when building the read result.
	 */
	private int asnType;
	
	public Gsa4jBridgeInfo() {
	}
	
	public Gsa4jBridgeInfo(ObjectName scalarObjectName, String scalarAttributeName, int asnType) {
	    setScalarObjectName(scalarObjectName);
	    setScalarAttributeName(scalarAttributeName);
	    setAsnType(asnType);
	}
	
    public void setScalarObjectName(ObjectName scalarObjectName) {
        this.scalarObjectName = scalarObjectName;
    }
    public void setScalarAttributeName(String scalarAttributeName) {
        this.scalarAttributeName = scalarAttributeName;
    }
    public void setAsnType(int asnType) {
        this.asnType = asnType;
    }
    
    public ObjectName getScalarObjectName() {
        return scalarObjectName;
    }
    public String getScalarAttributeName() {
        return scalarAttributeName;
    }
    public int getAsnType() {
        return asnType;
    }
}
