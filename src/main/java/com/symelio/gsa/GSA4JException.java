package com.symelio.gsa;

/**
 * Exceptional state occurred during a GSA4J API call.
 */
public class GSA4JException extends Exception {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	
	//Exceptions reasons
	/**
	 * Invalid GSA4J API initialization parameters
	 */
	public static final String REASON_INVALID_INIT_PARAMETER = "GSA4J init parameter is invalid";
	/**
	 * Invalid alarm parameters 
	 */
	public static final String REASON_INVALID_ALARM_PARAMETER = "Alarm parameter is invalid";
	/**
	 * Distribution of alarm/table state indication was not successful 
	 */
	public static final String REASON_DISTRIBUTE_TRAP_FAILURE = "Trap generation failure";
	/**
	 * GSA4J API operation cannot be performed since GSA4J is currently not connected to SNMP master agent
	 */
	public static final String REASON_COMMUNICATION_FAILURE = "GSA4J communication failure";
	
	//Exceptions extra information
	/**
	 * Invalid Instance ID parameter
	 */
	public static final String EI_INSTANCE_ID_INVALID = "Instance ID parameter is invalid";
	/**
	 * Invalid Product Branch ID parameter
	 */
	public static final String EI_BRANCH_ID_INVALID = "Branch ID parameter is invalid";
	/**
	 * Invalid AgentX connection port parameter
	 */
	public static final String EI_AGENTX_PORT_INVALID = "AgentX connection port parameter is invalid";
	/**
	 * Invalid application specific problem prefix parameter
	 */
	public static final String EI_SP_PREFIX_INVALID = "Specific problem prefix parameter is invalid";
	/**
	 * Invalid application clear interval parameter
	 */
	public static final String EI_CLEAR_INTERVAL_INVALID = "Clear interval parameter is invalid";
	/**
	 * Invalid AgentX reconnect interval parameter
	 */
	public static final String EI_RECONNECT_INTERVAL_INVALID = "Reconnect interval parameter is invalid";
	/**
	 * Invalid event type parameter
	 */
	public static final String EI_ET_PARAMETER_INVALID = "Event type parameter is invalid";
	/**
	 * Invalid probable cause parameter
	 */
	public static final String EI_PC_PARAMETER_INVALID = "Probable cause parameter is invalid";
	/**
	 * Invalid perceived severity parameter
	 */
	public static final String EI_PS_PARAMETER_INVALID = "Severity parameter is invalid";
	/**
	 * Invalid specific problem parameter
	 */
	public static final String EI_SP_PARAMETER_INVALID = "Specific problem parameter is invalid";
	/**
	 * Invalid threshold info parameter
	 */
	public static final String EI_TI_PARAMETER_INVALID = "Threshold info parameter is invalid";
	/**
	 * Invalid trend indication parameter
	 */
	public static final String EI_TREND_PARAMETER_INVALID = "Trend indication parameter is invalid";
	/**
	 * Distribution of alarm state failure (alarm new SNMP trap was not sent)
	 */
	public static final String EI_ALARM_NEW_FAILURE = "Distribute alarm new trap failure";
	/**
	 * Distribution of alarm state failure (alarm clear SNMP trap was not sent)
	 */
	public static final String EI_ALARM_CLEAR_FAILURE = "Distribute alarm clear trap failure";
	/**
	 * Distribution of alarm state failure (alarm change SNMP trap was not sent)
	 */
	public static final String EI_ALARM_CHANGE_FAILURE = "Distribute alarm change trap failure";
	/**
	 * Distribution of alarm list state failure (alarm list rebuild SNMP trap was not sent)
	 */
	public static final String EI_ALARM_LIST_REBUILD_FAILURE =  "Distribute alarm list rebuild trap failure";
	/**
	 * Communication failure when trying to perform GSA4J API operation - 
	 * GSA4J is not currently connected to SNMP master agent
	 */
	public static final String EI_SNMPD_GSA4J_COMM_DOWN = "GSA4J is not connected to SNMP master agent";

	

	/**
	 * Both start empty, so the getters return null only if a setter was given null.
	 */
	private String mReason = "";
	private String mExtraInfo = "";

	
	/**
	 * When built by SnmpAPI.setGSA4JException, the reason is one of the REASON_ constants. If the
	 * text passed in matches no known EI_ constant, the reason is that raw text.
	 */
	public void setReason(String reason) {
		mReason = reason;
	}
	
	/**
	 * The extra info is the matching EI_ constant, or empty when no constant matched. Matching is
	 * by text, so every EI_ constant must keep a distinct text.
	 */
	public void setExtraInfo(String extraInfo) {
		mExtraInfo = extraInfo;
	}
	
	/**
	 * No constructor sets the Exception message, so getMessage() returns null. The details live
	 * only in reason and extra info.
	 */
	public String getReason() {
		return mReason;
	}
	
	public String getExtraInfo() {
		return mExtraInfo;
	}

}
