/*
 * Provides the GSA4J entry point as an abstract singleton. A static field holds one SnmpAPIImpl
 * created during class initialisation, and getInstance hands that object to every caller. The new,
 * modify and clear alarm calls each forward the same twelve alarm fields to the protected
 * genericAgentSendAlarm, together with a fixed AlarmCommandType. That method refuses a
 * non-clearable alarm while getAgentXStatus reports no connection, and otherwise passes everything
 * to the abstract sendTrap. Initialisation, trap sending, the state maps and the connection status
 * come from the subclass, and failures surface as GSA4JException objects built by
 * setGSA4JException.
 */
package com.symelio.gsa;

import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.util.List;

/**
 * GSA4J API class
 */
public abstract class SnmpAPI   {

	/**
	 * The GSA4J logger
	 */
	private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(SnmpAPI.class);
	/**
	 * The instance of the class
	 */
	private static SnmpAPI instance = new  SnmpAPIImpl();

	/**
	 * GSA4J interface
	 * 
	 * @return
	 */
	public static SnmpAPI getInstance() {
		// The field is assigned once in the static initialiser and not reassigned in this class.
		// So every caller gets the same SnmpAPIImpl object and shares its maps and connection
		// state.
		return instance;
	}


	/**
	 * GSA4J interface
	 */
	@Deprecated
	public void genericAgentInit(String moc, boolean daemonResponder,
			int branchID, int agentIfIndex, int spPrefix,
			int clearAlarmInterval, int retries, String agentXHostName,
			int agentXPort, String logLevel) throws GSA4JException {
		// daemonResponder and agentIfIndex are accepted but not passed on. The other eight
		// arguments keep their order when handed to the abstract overload that takes a log level,
		// so this form behaves exactly like that overload.
		this.genericAgentInit(
				moc,
				branchID,
				spPrefix,
				clearAlarmInterval,
				retries,
				agentXHostName,
				agentXPort,
				logLevel
		);
	}
	
	/**
	 * GSA4J interface
	 */
	abstract public void genericAgentInit(String moc,
			int branchID,
			int spPrefix, 
			int clearAlarmInterval,
			int retries,
			String agentXHostName, 
			int agentXPort, 
			String logLevel) throws GSA4JException;
	
	/**
	 * GSA4J interface
	 */
	abstract public void genericAgentInit(String moc,
			int branchID,
			int spPrefix,
			int clearAlarmInterval,
			int retries,
			String agentXHostName,
			int agentXPort) throws GSA4JException;
	

	/**
	 * GSA4J interface 
	 */
	public boolean genericAgentNewAlarm(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation, boolean nonClearable)
			throws GSA4JException
	{
		logger.debug("GSA4J API Call - genericAgentNewAlarm.");
		
		// If agent is down (not connected) and the alarm is nonclearable -> throw since alarm is dropped
		boolean currentAgentXStatus = getAgentXStatus();
		// Only the combination of no connection and nonClearable true throws here. For example, a
		// false status with nonClearable false goes on to genericAgentSendAlarm, and what happens
		// next is up to sendTrap.
		if (!currentAgentXStatus && nonClearable) {
			logger.info("GSA4J is not connected to SNMP master agent. Non clearable alarm send failure.");
			// setGSA4JException maps this detail to REASON_COMMUNICATION_FAILURE, so the caller
			// gets that reason with the comm-down text as extra info.
			throw setGSA4JException(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN);
		}
		
		// genericAgentSendAlarm reads the status again and applies the same test before sendTrap,
		// so a connection lost between the two reads still throws. AlarmNew selects the new-alarm
		// trap OID.
		return genericAgentSendAlarm(
				managedObjectClass,
				managedObjectInstance,
				alarmProbableCause,
				alarmEventType,
				alarmEventDateAndTime,
				alarmSpecificProblem,
				alarmPerceivedSeverity,
				alarmTrendIndication,
				alarmThresholdInformation,
				alarmMonitoredAttributes,
				alarmAdditionalText,
				alarmAdditionalInformation, 
				nonClearable,
				Gsa4jConstants.AlarmCommandType.AlarmNew
		);
		
	}

	/**
	 * GSA4J interface 
	 */
	public boolean genericAgentModifyAlarm(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation) throws GSA4JException {
		logger.debug("GSA4J API Call - genericAgentModifyAlarm.");
		// Modify always passes nonClearable as false. So the connection test in
		// genericAgentSendAlarm cannot throw for it, and the AlarmChange request reaches sendTrap
		// whether or not AgentX is connected.
		return genericAgentSendAlarm(
				managedObjectClass,
				managedObjectInstance,
				alarmProbableCause,
				alarmEventType,
				alarmEventDateAndTime,
				alarmSpecificProblem,
				alarmPerceivedSeverity,
				alarmTrendIndication,
				alarmThresholdInformation,
				alarmMonitoredAttributes,
				alarmAdditionalText,
				alarmAdditionalInformation,
				false,
				Gsa4jConstants.AlarmCommandType.AlarmChange
		);
	}

	/**
	 * GSA4J interface 
	 */
	public boolean genericAgentClearAlarm(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation) throws GSA4JException 
	{
		logger.debug("GSA4J API Call - genericAgentClearAlarm.");
		// Clear also passes nonClearable as false, so it skips the connection refusal too. It
		// differs from modify only in the AlarmClear command type handed to sendTrap.
		return genericAgentSendAlarm(
				managedObjectClass,
				managedObjectInstance,
				alarmProbableCause,
				alarmEventType,
				alarmEventDateAndTime,
				alarmSpecificProblem,
				alarmPerceivedSeverity,
				alarmTrendIndication,
				alarmThresholdInformation,
				alarmMonitoredAttributes,
				alarmAdditionalText,
				alarmAdditionalInformation,
				false,
				Gsa4jConstants.AlarmCommandType.AlarmClear
		);
	}
	

	/**
	 * Sends an alarm without an explicit alarm command type.
	 */
	public boolean genericAgentSendAlarm(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation, boolean nonClearable)
			throws GSA4JException {

		// Passing null as the command type leaves the choice of trap to the sendTrap
		// implementation. The non-clearable connection test in the protected overload still runs
		// first.
		return genericAgentSendAlarm(
				managedObjectClass,
				managedObjectInstance,
				alarmProbableCause,
				alarmEventType,
				alarmEventDateAndTime,
				alarmSpecificProblem,
				alarmPerceivedSeverity,
				alarmTrendIndication,
				alarmThresholdInformation,
				alarmMonitoredAttributes,
				alarmAdditionalText,
				alarmAdditionalInformation, 
				nonClearable,
				null);
	}

	/**
	 * Verifies that GSA4J is connected to the SNMP master agent for non clearable alarms
	 * and passes the alarm to sendTrap()
	 * @param managedObjectClass
	 * @param managedObjectInstance
	 * @param alarmProbableCause
	 * @param alarmEventType
	 * @param alarmEventDateAndTime
	 * @param alarmSpecificProblem
	 * @param alarmPerceivedSeverity
	 * @param alarmTrendIndication
	 * @param alarmThresholdInformation
	 * @param alarmMonitoredAttributes
	 * @param alarmAdditionalText
	 * @param alarmAdditionalInformation
	 * @param nonClearable
	 * @param alarmType
	 * @return
	 * @throws GSA4JException
	 */
	protected boolean genericAgentSendAlarm(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation, boolean nonClearable,
			Gsa4jConstants.AlarmCommandType alarmType
	) throws GSA4JException {

		logger.debug("Got request to send alarm");
		
		// If agent is down (not connected) and the alarm is nonclearable -> throw since alarm is dropped
		boolean currentAgentXStatus = getAgentXStatus();
		// This test is the one gate shared by every alarm entry point. With no AgentX connection,
		// a non-clearable alarm throws a communication failure. Anything clearable, including
		// every modify and clear request, continues to sendTrap.
		if (!currentAgentXStatus && nonClearable) {
			logger.info("GSA4J is not connected to SNMP master agent. Non clearable alarm send failure.");
			throw setGSA4JException(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN);
		}


		// The boolean result comes straight from sendTrap, and any GSA4JException it throws
		// reaches the public caller unchanged.
		return  sendTrap(
				managedObjectClass,
				managedObjectInstance,
				alarmProbableCause,
				alarmEventType,
				alarmEventDateAndTime,
				alarmSpecificProblem,
				alarmPerceivedSeverity,
				alarmTrendIndication,
				alarmThresholdInformation,
				alarmMonitoredAttributes,
				alarmAdditionalText,
				alarmAdditionalInformation,
				nonClearable,
				alarmType);
	}

	/**
	 * Sends the alarm trap
	 * @param managedObjectClass
	 * @param managedObjectInstance
	 * @param alarmProbableCause
	 * @param alarmEventType
	 * @param alarmEventDateAndTime
	 * @param alarmSpecificProblem
	 * @param alarmPerceivedSeverity
	 * @param alarmTrendIndication
	 * @param alarmThresholdInformation
	 * @param alarmMonitoredAttributes
	 * @param alarmAdditionalText
	 * @param alarmAdditionalInformation
	 * @param nonClearable
	 * @param alarmType
	 * @return
	 * @throws GSA4JException
	 */
	abstract protected boolean sendTrap(String managedObjectClass,
			String managedObjectInstance, int alarmProbableCause,
			int alarmEventType, String alarmEventDateAndTime,
			int alarmSpecificProblem, int alarmPerceivedSeverity,
			int alarmTrendIndication, int alarmThresholdInformation,
			String alarmMonitoredAttributes, String alarmAdditionalText,
			String alarmAdditionalInformation, boolean nonClearable,
			Gsa4jConstants.AlarmCommandType alarmType) throws GSA4JException;

	/**
	 * GSA4J interface
	 */
	abstract public boolean genericAgentSendRebuildTrap(String managedObjectClass,
			String managedObjectInstance, String alarmEventDateAndTime)
			throws GSA4JException;

	/**
	 * GSA4J interface
	 */
	abstract public boolean genericAgentSetApplicationInfo(
			String applicationName, String applicationVersion,
			String applicationVersionDate, String applicationAdditionalInfo,
			String applicationSupportContact, String requirementsVersion);

	/**
	 * GSA4J interface
	 */
	abstract public boolean genericAgentClearTable();

	/**
	 * GSA4J interface
	 */
	abstract public void genericAgentShutdown();

	/**
	 * GSA4J interface
	 */
	abstract public int getBranchID();

	/**
	 * GSA4J interface
	 */
	abstract public boolean getAgentXStatus();

	/**
	 * GSA4J interface
	 * 
	 * @param uSnmpGetSetCallback
	 * @param uParentOID
	 * @param uChildrenOIDs
	 */
	abstract public void register(ISnmpGetSetCallback uSnmpGetSetCallback,long[] uParentOID, List<long[]> uChildrenOIDs);

	/**
	 * GSA4J interface
	 */
	abstract public void setLogLevel(String level);

	/**
	 * GSA4J interface
	 */
	abstract public String getLogLevel();

	/**
	 * GSA4J interface
	 */
	abstract public NotificationIDMap getNotificationIdHashMap();

	/**
	 * GSA4J interface
	 */
	abstract public AlarmStateMap getAlarmStateHashMap();

	/**
	 * GSA4J interface
	 */
	abstract public AlarmClearableMap getNonClearableHashMap();

	/**
	 * GSA4J interface
	 */
	abstract public int getSnmpAgentAlarmCount();

	/**
	 * Set the exception condition details
	 * 
	 * @param reason
	 * @return
	 */
	protected GSA4JException setGSA4JException(String reason) {
		// A fresh exception is built on every call and returned rather than thrown, so callers
		// write throw setGSA4JException(...). reason must not be null, because calling compareTo
		// on a null reference throws NullPointerException before any mapping happens.
		GSA4JException exception = new GSA4JException();

		// compareTo returning 0 means the two strings are equal character for character. Because
		// each branch returns at once and the constants all differ, the order of the checks does
		// not change the result. The first six checks cover the initialisation details, each
		// mapped to REASON_INVALID_INIT_PARAMETER with the matching constant kept as extra info.
		if (reason.compareTo(GSA4JException.EI_BRANCH_ID_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_BRANCH_ID_INVALID);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_INSTANCE_ID_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_INSTANCE_ID_INVALID);
			
			return exception;
		}

		// An invalid AgentX port is grouped with the other bad initialisation arguments, not with
		// communication failures, even though it concerns the connection.
		if (reason.compareTo(GSA4JException.EI_AGENTX_PORT_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_AGENTX_PORT_INVALID);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_SP_PREFIX_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_SP_PREFIX_INVALID);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_CLEAR_INTERVAL_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_CLEAR_INTERVAL_INVALID);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_RECONNECT_INTERVAL_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_INIT_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_RECONNECT_INTERVAL_INVALID);
			
			return exception;
		}

		// The four trap-distribution details (new, clear, change and list rebuild) all map to
		// REASON_DISTRIBUTE_TRAP_FAILURE. The specific text is kept as extra info so a caller can
		// tell which trap was not sent.
		if (reason.compareTo(GSA4JException.EI_ALARM_NEW_FAILURE) == 0) {
			exception.setReason(GSA4JException.REASON_DISTRIBUTE_TRAP_FAILURE);
			exception.setExtraInfo(GSA4JException.EI_ALARM_NEW_FAILURE);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_ALARM_CLEAR_FAILURE) == 0) {
			exception.setReason(GSA4JException.REASON_DISTRIBUTE_TRAP_FAILURE);
			exception.setExtraInfo(GSA4JException.EI_ALARM_CLEAR_FAILURE);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_ALARM_CHANGE_FAILURE) == 0) {
			exception.setReason(GSA4JException.REASON_DISTRIBUTE_TRAP_FAILURE);
			exception.setExtraInfo(GSA4JException.EI_ALARM_CHANGE_FAILURE);
			
			return exception;
		}

		if (reason.compareTo(GSA4JException.EI_ALARM_LIST_REBUILD_FAILURE) == 0) {
			exception.setReason(GSA4JException.REASON_DISTRIBUTE_TRAP_FAILURE);
			exception.setExtraInfo(GSA4JException.EI_ALARM_LIST_REBUILD_FAILURE);
			
			return exception;

			
		}

		// Loss of the master-agent connection is the only detail mapped to
		// REASON_COMMUNICATION_FAILURE. It is the detail both non-clearable connection tests above
		// pass in.
		if (reason.compareTo(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN) == 0) {
			exception.setReason(GSA4JException.REASON_COMMUNICATION_FAILURE);
			exception.setExtraInfo(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN);
			
			return exception;
		}

		// Any other text becomes the reason itself, with the extra info set to an empty string.
		// This includes detail constants not handled above, such as EI_SP_PARAMETER_INVALID. For
		// example, that constant yields the reason "Specific problem parameter is invalid" with no
		// extra info, instead of being grouped under a reason category.
		exception.setReason(reason);
		exception.setExtraInfo("");
		
		return exception;
	}


	/**
	 * AgentX communication status: down
	 */
	protected static final boolean COMM_DOWN = false;

	/**
	 * AgentX communication status: up
	 */
	protected static final boolean COMM_UP = true;

}
