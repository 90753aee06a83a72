/*
 * Implements the SNMP agent API as an AgentX subagent that keeps a local alarm MIB table and
 * forwards alarm notifications to the master agent. Initialization validates the branch ID and
 * prefix and writes the branch ID into three OID arrays. It then opens two persistent connections:
 * one serves the alarm table, the other the alarm counter, agent info and every get/set handler
 * queued by register. Each alarm goes through sendTrap, which keys it by specific problem and
 * additional info and uses the state maps to decide whether it is new, changed or cleared. It then
 * updates the local table and counter, and notifies the master only while getAgentXStatus is true.
 * The notification counter and the three maps are shared across calls and are not cleared by
 * re-initialization.
 */
package com.symelio.gsa;

import com.symelio.gsa.agentx.protocol.pdu.AgentXRegistrationData;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.subagent.AgentXPersistentConnection;
import com.symelio.gsa.agentx.subagent.AgentXPersistentSession;
import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;
import com.symelio.gsa.utils.timertask.TimerTaskInventory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

class SnmpAPIImpl extends SnmpAPI {

	private static Gsa4jLogger logger = LoggerFactory.instance
			.getLogger(SnmpAPIImpl.class);

	/**
	 * Set true only when createConnections reaches its end, and false in genericAgentShutdown.
	 */
	public boolean running = false;

	/**
	 * Pre-incremented for each accepted alarm and each rebuild trap, so the first ID issued is 1.
	 * The clear and change handlers treat a lookup result of 0 as "no stored ID".
	 */
	private int m_notificationId = 0;
	// Hash objects
	private AlarmStateMap m_alarmStateMap = new AlarmStateMap();
	/**
	 * Holds the nonClearable flag of each alarm key currently known; entries are removed on clear
	 * and by clearTable.
	 */
	private AlarmClearableMap m_alarmClearableMap = new AlarmClearableMap(); 
	/**
	 * Only clearable alarms get an entry here, so the clear and change handlers find nothing for
	 * non-clearable ones.
	 */
	private NotificationIDMap m_notificationIdMap = new NotificationIDMap();

	// Get/set callback handlers (populated through calls to register API)
	private ConcurrentLinkedQueue<SimpleGetSetCallbackHandler> callbackGetSetHandlers = new ConcurrentLinkedQueue<SimpleGetSetCallbackHandler>();

	// Initiate agent
	private String localHostName = null;
	private String m_moc = "";
	/**
	 * Stays 0 until setBranchID accepts a positive value; it is then written into index 8 of each
	 * OID array below.
	 */
	private int m_branchID = 0;
	/**
	 * Accepted range is 1 to 999; passed to AlarmTrap.setSpecificProblem together with the
	 * caller's specific problem.
	 */
	private int m_spPrefix = 0;
	private boolean m_agentXStatus = false;
	/**
	 * Null until createConnections runs; sendTrap refuses every alarm while it is null.
	 */
	private SnmpAgentAlarmTable m_table;
	/**
	 * Created in createConnections; getSnmpAgentAlarmCount reports 0 while it is null.
	 */
	private SnmpAgentAlarmsCounter m_alarmsCounter;
	/**
	 * Rebuilt on each createConnections and given the current m_appInfo at that point.
	 */
	public SnmpAgentInfo m_agentInfo;
	/**
	 * Starts as a default ApplicationInfo, so createConnections has something to apply even if
	 * genericAgentSetApplicationInfo was never called.
	 */
	private ApplicationInfo m_appInfo = new ApplicationInfo();
	/**
	 * Built from m_mibTableOID in createConnections and attached as the alarm table link to every
	 * notification sent to the master.
	 */
	private OID m_alarmTableLink_OID=null;

	/**
	 * Index 8 is overwritten in place by setMIBTableOID; with branch ID 7 the array becomes
	 * 1.3.6.1.4.1.5271.3.7.1.1.2.
	 */
	private long[] m_mibTableOID = 
		{ 1, 3, 6, 1, 4, 1, 5271, 3, 0, 1, 1, 2 };

	/**
	 * Differs from the table OID only in its last element; index 8 is patched the same way.
	 */
	private long[] m_mibScalarOID = 
		{ 1, 3, 6, 1, 4, 1, 5271, 3, 0, 1, 1, 1 };

	/**
	 * Also patched at index 8, which here is the second-to-last element.
	 */
	private long[] m_mibAgentInfoOID = 
		{ 1, 3, 6, 1, 4, 1, 5271, 3, 0, 2 };

	// AgentX Connection Table
	private AgentXPersistentSession m_sessionTable = null;
	/**
	 * Closed and replaced on each createConnections; shutdown goes through closeAgentXConnections.
	 */
	private AgentXPersistentConnection m_connectionTable = null;

	// AgentX Connection Scalar
	private AgentXPersistentSession m_sessionScalar = null;
	private AgentXPersistentConnection m_connectionScalar = null;

	/**
	 * Holds no setup; all state is filled in by genericAgentInit.
	 */
	public SnmpAPIImpl() {
	}

	/*
	 * *************************************************************************
	 * SETTERS AND GETTERS
	 * *************************************************************************
	 */
	public int getBranchID() {
		return m_branchID;
	}

	/**
	 * Rejects zero and negative values; on failure the field keeps its previous value.
	 */
	private void setBranchID(int m_branchID) throws GSA4JException {
		if (m_branchID <= 0) {
			logger.fatal("Branch ID parameter is invalid. GSA4JException is thrown.");
			throw setGSA4JException(GSA4JException.EI_BRANCH_ID_INVALID);
		}
		this.m_branchID = m_branchID;
	}

	public int getInstanceID() {
		// Always 0; passed to the OID setters and to the table, counter and agent-info
		// constructors.
		return 0;
	}

	/**
	 * The instanceID argument is ignored; only index 8 changes, so a later init with another
	 * branch overwrites the same slot.
	 */
	private void setMIBTableOID(int branchID, int instanceID) {
		this.m_mibTableOID[8] = branchID;
	}

	private void setMIBScalarOID(int branchID, int instanceID) {
		this.m_mibScalarOID[8] = branchID;
	}

	private void setMIBAgentInfoOID(int branchID, int instanceID) {
		this.m_mibAgentInfoOID[8] = branchID;
	}

	public AlarmStateMap getAlarmStateHashMap() {
		return m_alarmStateMap;
	}

	public AlarmClearableMap getNonClearableHashMap() {
		return m_alarmClearableMap;
	}
	
	public NotificationIDMap getNotificationIdHashMap() {
		return m_notificationIdMap;
	}

	/**
	 * Used as the default MOC that sendTrap and sendRebuildTrap hand to AlarmTrap.setMOC next to
	 * the caller's value.
	 */
	public void setMOC(String m_moc) {
		this.m_moc = m_moc;
	}

	public String getMOC() {
		return m_moc;
	}

	/**
	 * Set from the local host name in initAgent; used as the default MOI for traps.
	 */
	public void setHostName(String localHostName) {
		this.localHostName = localHostName;
	}

	public String getHostName() {
		return localHostName;
	}

	public void setSpPrefix(int m_spPrefix) throws GSA4JException {
		// The bounds are exclusive: 0 and 1000 are rejected, while 1 and 999 are accepted.
		if (m_spPrefix <= 0 || m_spPrefix >= 1000) {
			logger.fatal("Specific Problem Prefix parameter is invalid. GSA4JException is thrown.");
			throw setGSA4JException(
					GSA4JException.EI_SP_PREFIX_INVALID);
		}
		this.m_spPrefix = m_spPrefix;
	}

	public int getSpPrefix() {
		return m_spPrefix;
	}

	private void setAgentXStatus(boolean m_agentXStatus) {
		this.m_agentXStatus = m_agentXStatus;
	}

	/**
	 * True once the agent is initialized and not shut down, while both connections to the master
	 * are open.
	 */
	public boolean getAgentXStatus() {
		return m_agentXStatus && m_connectionTable.isOpen() && m_connectionScalar.isOpen();
	}
	/**
	 * Closes the connections that createConnections has created so far.
	 */
	private void closeAgentXConnections(){
		if (m_connectionTable != null)
			m_connectionTable.shutdown();
		if (m_connectionScalar != null)
			m_connectionScalar.shutdown();
	}

	/*
	 * *************************************************************************
	 * AGENT API
	 * *************************************************************************
	 */

	/*
	 * Agent Initialization with or without log level configuration
	 */
	public void genericAgentInit(String moc, int branchID, int spPrefix,
			int clearAlarmInterval, int retries, String agentXHostName,
			int agentXPort, String logLevel) throws GSA4JException {
		// initAgent takes host and port before retries and interval, so the arguments are
		// reordered here.
		initAgent(logLevel, moc, branchID, spPrefix, agentXHostName, agentXPort,
				retries, clearAlarmInterval);

	}

	public void genericAgentInit(String moc, int branchID, int spPrefix,
			int clearAlarmInterval, int retries, String agentXHostName,
			int agentXPort) throws GSA4JException {
		// A null log level leaves the logger level untouched.
		initAgent(null, moc, branchID, spPrefix, agentXHostName, agentXPort,
				retries, clearAlarmInterval);

	}

	private void initAgent(String logLevel, String moc, int branchID,
			int spPrefix, String agentXHostName, int agentXPort, int retries,
			int clearAlarmInterval) throws GSA4JException {

		try {

			// Clears tasks held in TimerTaskInventory before this init creates a new
			// ClearAlarmThread.
			TimerTaskInventory.instance.destroy();
			try {
				// A failed lookup is swallowed; the host name then keeps its previous value, which
				// is null on the first init.
				setHostName(InetAddress.getLocalHost().getHostName());
			} catch (UnknownHostException e) {
			}
			if (logLevel != null)
				LoggerFactory.instance.setLoggerlevel(logLevel);
			setMOC(moc);
			// MOC is already set when branch validation runs, so a rejected branch ID or prefix
			// leaves the new MOC in place.
			setBranchID(branchID);
			setSpPrefix(spPrefix);
			// The OID arrays must hold the branch ID before createConnections builds OID objects
			// from them.
			setMIBTableOID(getBranchID(), getInstanceID());
			setMIBScalarOID(getBranchID(), getInstanceID());
			setMIBAgentInfoOID(getBranchID(), getInstanceID());
			// Keeps alarms from being forwarded while the connections are being rebuilt.
			setAgentXStatus(false);
			// The result is ignored, and createConnections returns true even when it fails. Init
			// then succeeds with the status left false.
			createConnections(agentXHostName, agentXPort, retries);
			// The instance is created with the interval and no reference to it is kept.
			new ClearAlarmThread(clearAlarmInterval);
		} catch (Throwable e) {
			logger.error("Unable to initAgent", e);
			// A GSA4JException is rethrown as is; any other Throwable, including Errors, is
			// wrapped using its toString text.
			throw e instanceof GSA4JException ? (GSA4JException) e : setGSA4JException(e.toString());
		}
	}
	/*
	 * Signals the agent application to exit.
	 */
	public void genericAgentShutdown() {
		// The flags go false before the connections close, so getAgentXStatus already reports
		// false while they shut down. The alarm maps are left unchanged.
		running = false;
		setAgentXStatus(false);
		closeAgentXConnections();
		TimerTaskInventory.instance.destroy();
	}

	/*
	 * Set the application info
	 */
	public boolean genericAgentSetApplicationInfo(String applicationName, String applicationVersion, String applicationVersionDate, 
			String applicationAdditionalInfo, String applicationSupportContact, String requirementsVersion){
		logger.debug("GSA4J API Call - genericAgentSetApplicationInfo.");
		// Updates the live agent-info group if one exists; otherwise the next createConnections
		// applies it. Always returns true.
		m_appInfo = new ApplicationInfo(applicationName, applicationVersion, applicationVersionDate, 
				applicationAdditionalInfo, applicationSupportContact, requirementsVersion);
		if (m_agentInfo != null)
			m_agentInfo.setApplicationInfo (m_appInfo);
		return true;
	}


	/*
	 * Clears the SNMP alarm MIB table
	 */
	public boolean genericAgentClearTable() {
		logger.debug("GSA4J API Call - genericAgentClearTable.");
		return clearTable();
	}

	public boolean genericAgentSendRebuildTrap(String moc, String moi, String eventTime) throws GSA4JException {
		logger.debug("GSA4J API Call - genericAgentSendRebuildTrap.");
		// Requires the status flag and both connections to be open. sendRebuildTrap itself does
		// not check this.
		if (!getAgentXStatus()) {
			logger.info("GSA4J is not connected to SNMP master agent. Alarm list rebuild send failure.");
			throw setGSA4JException(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN);
		} 
		return sendRebuildTrap(moc, moi, eventTime);

	}

	/**
	 * Prepare the Trap variables and send the Trap message
	 * 
	 */
	protected synchronized boolean sendTrap(String moc, String moi,
			int probableCause, int eventType, String eventTime,
			int specificProblem, int alarmSeverity, int trendIndication,
			int thresholdInfo, String monitoredAttr, String additionalText,
			String additionalInfo, boolean nonClearable,
			Gsa4jConstants.AlarmCommandType type) throws GSA4JException {

		// The caller's values and the agent defaults (MOC, host name, prefix) are both passed to
		// AlarmTrap, which combines them. Only this overload is synchronized.
		AlarmTrap trap = new AlarmTrap();
		trap.setMOC(moc, getMOC());
		trap.setMOI(moi, getHostName());
		trap.setProbableCause(probableCause);
		trap.setEventType(eventType);
		trap.setEventTime(eventTime);
		trap.setSpecificProblem(specificProblem, getSpPrefix());
		trap.setAlarmSeverity(alarmSeverity);
		trap.setTrendIndication(trendIndication);
		trap.setThresholdInfo(thresholdInfo);
		trap.setMonitoredAttr(monitoredAttr);
		trap.setAdditionalText(additionalText);
		trap.setAdditionalInfo(additionalInfo);
		return sendTrap(trap, nonClearable, type);
	}

	protected boolean sendTrap(AlarmTrap trap, boolean nonClearable, Gsa4jConstants.AlarmCommandType type)
	throws GSA4JException {
		// Without the table that createConnections builds, the alarm is refused before any state
		// is recorded.
		if (m_table == null) {
			throw setGSA4JException(GSA4JException.EI_SNMPD_GSA4J_COMM_DOWN);
		}
		int specificProblem = trap.getSpecificProblem();
		// alarmKey joins specific problem and additional info; for example, 1203 with "disk1"
		// gives "1203-disk1".
		String additionalInfo = new String(trap.getAdditionalInfo());
		String alarmKey = specificProblem + "-" + additionalInfo;
		int severity = trap.getAlarmSeverity();
		Gsa4jConstants.AlarmCommandType actualType;
		// For a known key: the same severity is dropped, severity PS_CLEARED_SEVERITY is a clear,
		// and anything else is a change. For an unknown key: a clear is dropped, and anything else
		// is a new alarm.
		if (getAlarmStateHashMap().containsKey(alarmKey)) {
			if (getAlarmStateHashMap().get(alarmKey).getSeverity() == severity){
				logger.info("Ignore Alarm - The alarm was previously sent with the same severity.");
				// Returns before the counter is incremented, so repeated identical alarms consume
				// no notification ID.
				return false;
			}
			// severity 5 is clear
			if (severity == AlarmTrap.PS_CLEARED_SEVERITY) {
				actualType = Gsa4jConstants.AlarmCommandType.AlarmClear;
				// The state entry is removed before the trend indication is computed, so the
				// computation runs without it.
				getAlarmStateHashMap().remove(alarmKey);
				trap.setTrendIndication(calculateTrendIndication(actualType, trap, alarmKey, nonClearable));
				getNonClearableHashMap().remove(alarmKey);
			} else {
				actualType = Gsa4jConstants.AlarmCommandType.AlarmChange;
				// The new severity is stored before the trend is computed. The clearable flag
				// comes from this call's nonClearable argument.
				getAlarmStateHashMap().putAlarmStateHashMap(alarmKey, severity, !nonClearable);
				if (nonClearable) {
					trap.setTrendIndication(AlarmTrap.TI_NO_CHANGE);
				} else {
					trap.setTrendIndication(getAlarmStateHashMap().calculateTrendIndication(
							alarmKey,
							trap.getAlarmSeverity(),
							actualType));
				}					
			}
			// Each accepted change or clear takes a fresh notification ID.
			trap.setNotificationID(++m_notificationId);
		} else {
			if (severity == AlarmTrap.PS_CLEARED_SEVERITY){
				logger.info("Ignore Alarm - New Alarm Severity cannot be set to clear.");
				return false;
			}
			actualType = Gsa4jConstants.AlarmCommandType.AlarmNew;
			// For a new alarm the trend is computed before the state entry exists.
			trap.setTrendIndication(calculateTrendIndication(actualType, trap, alarmKey, nonClearable));
			getAlarmStateHashMap().putAlarmStateHashMap(alarmKey, severity, !nonClearable);
			getNonClearableHashMap().put(alarmKey, nonClearable);
			trap.setNotificationID(++m_notificationId);
			// Non-clearable alarms get no ID mapping, so later change and clear calls for them
			// skip the table and the master.
			if (!nonClearable) {
				getNotificationIdHashMap().put(alarmKey, trap.getNotificationID());
			}
		}

	/*
	 * The actual alarm type is derived from the alarm state and may differ
	 * from the requested one; AlarmListRebuild is never sent from here.
	 */
		if (type != null && !type.equals(actualType)){
			// The requested type only affects this log line; actualType alone drives the dispatch.
			logger.debug("User request to send: " + type + " Actual alarm was set to: " + actualType);
			}
		switch (actualType) {
		case AlarmListRebuild:
			logger.debug("Actual alarm was set to: " + actualType + " and will not be send");
			break;
		case AlarmNew:
			// Non-clearable new alarms are still notified to the master, but get no table row.
			handleNewAlarm(trap, nonClearable);
			break;
		case AlarmClear:
			handleClearAlarm(trap);
			break;
		case AlarmChange:
			// The new ID replaces the stored one only after handleModifyAlarm. Its lookup must still
			// find the previous ID to remove the old row. A non-clearable alarm has none to replace.
			int notificationId = trap.getNotificationID();
			// Runs while the map still holds the previous ID for this key.
			handleModifyAlarm(trap);
			getNotificationIdHashMap().replace(alarmKey, notificationId);
			break;
		}
		logger.debug(actualType + " was sent successfully. " +
				"Time: " + trap.getEventTime() + "\t" +
				"Specific problem: " + trap.getSpecificProblem() + "\t" +
				"Additional text: " + trap.getAdditionalText() + "\t" + 
				"Severity: " + trap.getAlarmSeverity());			
		// True for every alarm accepted by the state checks, whether or not the master was
		// reached.
		return true;
	}
	
	private int calculateTrendIndication(Gsa4jConstants.AlarmCommandType type, AlarmTrap trap, String alarmKey, boolean nonClearable){
		// Non-clearable alarms skip the state map and always get TI_NO_CHANGE.
		if (nonClearable) {
			return AlarmTrap.TI_NO_CHANGE; //non clearable and new - cannot be equal
		}  
		return getAlarmStateHashMap().calculateTrendIndication(alarmKey, trap.getAlarmSeverity(), type);		
	}
	
	
	/**
	 * The local row is keyed by the notification ID and added before the master is notified. A
	 * notify failure therefore leaves the row and the counter increase in place.
	 */
	private void handleNewAlarm(AlarmTrap trap, boolean nonClearable) throws GSA4JException{
		/* Non-clearable notifications are not added to the MIB table */
		if (!nonClearable){
		SnmpAgentAlarmEntryDef def = new SnmpAgentAlarmEntryDef(trap.getNotificationID());
		def.setTrapInfo(trap);
		m_table.addEntry(def);
		m_alarmsCounter.increaseSnmpAgentAlarmCount();
		}
		// When disconnected, the alarm is kept locally and the method returns without error.
		if (!getAgentXStatus()){
			return;
		}
		// The notified entry is built without a notification ID and carries the table link OID.
		SnmpAgentAlarmEntryDef def = new SnmpAgentAlarmEntryDef();
		def.setTrapInfo(trap);
		def.setAlarmTableLink (m_alarmTableLink_OID);
		try {
			AlarmCommand command = new AlarmCommand(def,Gsa4jConstants.AlarmCommandType.AlarmNew);
			m_sessionTable.notify(command);
		} catch (Exception e){
			logger.fatal("Distribute Alarm New Trap Failure.");
			// Any exception from building or sending the command is turned into
			// EI_ALARM_NEW_FAILURE.
			throw setGSA4JException(GSA4JException.EI_ALARM_NEW_FAILURE);
		}
	}

	private void handleClearAlarm(AlarmTrap trap) throws GSA4JException{
		// A result of 0 means no stored ID, as for non-clearable alarms; those clears update the
		// state maps but reach neither the table nor the master.
		int searchNotificationIDHashMap = getNotificationIdHashMap().searchNotificationIDHashMap(trap);
		if (searchNotificationIDHashMap == 0 ) {//nonclearable notification - no notification ID
			return;
		}
		SnmpAgentAlarmEntryDef def = new SnmpAgentAlarmEntryDef(searchNotificationIDHashMap);
		// The row is found by its notification ID alone, so no trap data is set on this entry.
		m_table.removeEntry(def);
		m_alarmsCounter.decreaseSnmpAgentAlarmCount();
		// sendTrap has already dropped the state and non-clearable entries; this removes the last
		// record of the key.
		getNotificationIdHashMap().deleteNotificationIDHashMap (trap);
		if (!getAgentXStatus ()){
			return;
		}
		SnmpAgentAlarmEntryDef def1 = new SnmpAgentAlarmEntryDef();
		def1.setTrapInfo (trap);
		def1.setAlarmTableLink (m_alarmTableLink_OID);
		try{
			AlarmCommand command = new AlarmCommand(def1,Gsa4jConstants.AlarmCommandType.AlarmClear);
			m_sessionTable.notify (command);
		}catch (Exception e){
			logger.fatal("Distribute Alarm Clear Trap Failure.");
			throw setGSA4JException(GSA4JException.EI_ALARM_CLEAR_FAILURE);
		}

	}

	/**
	 * A change removes the old row and inserts a new one under the new notification ID, so the row
	 * ID changes with each severity change while the counter stays the same.
	 */
	private void handleModifyAlarm(AlarmTrap trap) throws GSA4JException{
		int searchNotificationIDHashMap = getNotificationIdHashMap().searchNotificationIDHashMap(trap);
		if (searchNotificationIDHashMap == 0 ) {//nonclearable notification - no notification ID
			return;
		}
		SnmpAgentAlarmEntryDef def = new SnmpAgentAlarmEntryDef (searchNotificationIDHashMap);
		m_table.removeEntry (def);
		SnmpAgentAlarmEntryDef def1 = new SnmpAgentAlarmEntryDef(trap.getNotificationID());
        def1.setTrapInfo (trap);
		m_table.addEntry (def1);
		// As with new alarms, the local table is updated even when the master is unreachable.
		if (!getAgentXStatus ()){
			return;
		}
		SnmpAgentAlarmEntryDef def2 = new SnmpAgentAlarmEntryDef ();
		def2.setTrapInfo (trap);
		def2.setAlarmTableLink (m_alarmTableLink_OID);
		try {
			AlarmCommand command = new AlarmCommand (def2,Gsa4jConstants.AlarmCommandType.AlarmChange);
			m_sessionTable.notify (command);
		}catch (Exception e){
			logger.fatal("Distribute Alarm Change Trap Failure.");
			throw setGSA4JException(GSA4JException.EI_ALARM_CHANGE_FAILURE);
		}

	}
	/**
	 * Removes every local row together with its map entries, without notifying the master.
	 */
	private boolean clearTable(){
		int size = m_table.size();

		String alarmKey;

		// Walks from the last row to the first, so removing a row never shifts rows not yet
		// visited.
		for ( ; size > 0 ; --size){
			SnmpAgentAlarmEntryDef row = m_table.getRow(size-1);
			int specificProblem = row.getAlarmSpecificProblem();
			String alarmAdditionalInformation = row.getAlarmAdditionalInformation();
			// The key is rebuilt from the row in the same format as sendTrap. Non-clearable alarms
			// have no row, so their state entries survive.
			alarmKey   = specificProblem + "-" + alarmAdditionalInformation;	
			getNotificationIdHashMap().remove(alarmKey);
			getAlarmStateHashMap().remove(alarmKey);
			getNonClearableHashMap().remove(alarmKey);
			m_table.removeEntry(row);
			// The counter is decreased once per removed row.
			m_alarmsCounter.decreaseSnmpAgentAlarmCount();
		}
		return true;
	}


	/**
	 * Consumes a notification ID but sets no severity or specific problem, and leaves the local
	 * table unchanged.
	 */
	private synchronized boolean sendRebuildTrap(String moc, String moi, String eventTime) throws GSA4JException {

		AlarmTrap trap = new AlarmTrap();
		trap.setMOC(moc, getMOC());
		trap.setMOI(moi, getHostName());
		trap.setEventTime(eventTime);
		trap.setNotificationID(++m_notificationId);
		
		SnmpAgentAlarmEntryDef def = new SnmpAgentAlarmEntryDef();
		def.setTrapInfo (trap);
		def.setAlarmTableLink (m_alarmTableLink_OID);
		try{
			AlarmCommand command = new AlarmCommand(def,Gsa4jConstants.AlarmCommandType.AlarmListRebuild); 
			// Goes through the table session only; any failure becomes
			// EI_ALARM_LIST_REBUILD_FAILURE.
			m_sessionTable.notify (command);
		}catch ( Exception e){
			logger.fatal ("Distribute Alarm List Rebuild Trap Failure.");
			throw setGSA4JException(GSA4JException.EI_ALARM_LIST_REBUILD_FAILURE);
		}


		logger.debug("Alarm list rebuild. Time: " + trap.getEventTime());
		return true;
	}


	/**
	 * The handler is only queued here. createConnections attaches queued handlers, so ones
	 * registered after init are served from the next createConnections.
	 */
	public void register(ISnmpGetSetCallback uSnmpGetSetCallback, long[] uParentOID,
			List<long[]> uChildrenOIDs) {
		SimpleGetSetCallbackHandler cbh = new SimpleGetSetCallbackHandler(
				uSnmpGetSetCallback, uParentOID, uChildrenOIDs);
		// The concurrent queue lets registrations run while createConnections iterates it.
		callbackGetSetHandlers.add(cbh);
	}

	/**
	 * Create a connection to agentX through vix
	 * 
	 * @param String
	 *            host, int port, int retries
	 * @return boolean true
	 */
	public boolean createConnections(String host, int port, int retries) {

		try {

			if (m_connectionTable != null) {
				// The previous table connection is closed before it is replaced, so a re-init does
				// not keep two open.
				m_connectionTable.close(AgentXConstants.CloseReason.BY_MANAGER);
			}
			m_connectionTable = new AgentXPersistentConnection(host, port,
					retries);
			m_sessionTable = m_connectionTable.getPersistentSession();
			m_alarmTableLink_OID= new OID(m_mibTableOID); 
			// A new empty table replaces the old one, so rows from before a re-init are dropped
			// while the alarm maps keep their keys.
			m_table = new SnmpAgentAlarmTable(getBranchID(), getInstanceID());

			// The group is added to the session before its subtree is registered with the master.
			m_sessionTable.addGroup(m_table);
			AgentXRegistrationData data = new AgentXRegistrationData(
					new OID(m_mibTableOID));
			m_sessionTable.register(data);

			if (m_connectionScalar != null) {
				m_connectionScalar.close(AgentXConstants.CloseReason.BY_MANAGER);
			}
			m_connectionScalar = new AgentXPersistentConnection(host, port,
					retries);
			m_sessionScalar = m_connectionScalar.getPersistentSession();
			m_alarmsCounter = new SnmpAgentAlarmsCounter(
					getBranchID(), getInstanceID());
			m_sessionScalar.addGroup(m_alarmsCounter);
			m_agentInfo = new SnmpAgentInfo (
					getBranchID(),getInstanceID());
			// Application info is applied before the group joins the scalar session.
			m_agentInfo.setApplicationInfo (m_appInfo);
			m_sessionScalar.addGroup(m_agentInfo);
			AgentXRegistrationData data1 = new AgentXRegistrationData(
					new OID(m_mibScalarOID));
			m_sessionScalar.register(data1);
			// The agent-info subtree is registered separately from the scalar subtree on the same
			// session.
			AgentXRegistrationData data2 = new AgentXRegistrationData(
					new OID(m_mibAgentInfoOID));
			m_sessionScalar.register(data2);
			// The handlers of earlier register calls are served on the scalar session
			for (SimpleGetSetCallbackHandler handler : callbackGetSetHandlers) {
				m_sessionScalar.addGroup(handler);
				m_sessionScalar.register(new AgentXRegistrationData(handler.getOID()));
			}
			logger
					.info("GSA4J initiated a connection to snmpd master agent.");
			// The status becomes true only after every group and registration above has succeeded.
			setAgentXStatus(true);
			logger.info("Ending InitiateAgent");
			running = true;
			return true;

		} catch (Exception e) {
			logger.error("GSA4J is unable to connect to snmpd vix agentX", e);
			// Failures are logged and still return true. The status stays false from initAgent,
			// and fields assigned before the failure keep their new values.
			return true;
		}
	}

	/**
	 * SetLogLevel
	 * 
	 * @param level
	 *            String log level - DEBUG , INFO , WARNING , ERROR , FATAL
	 */
	public void setLogLevel(String level) {
		LoggerFactory.instance.setLoggerlevel(level);
	}

	/**
	 * getLogLevel
	 * 
	 * @return String LogLevel
	 */
	public String getLogLevel() {
		return LoggerFactory.instance.getLoggerlevel();
	}
	
	/**
	 * Returns 0 before createConnections has created the counter.
	 */
	public int getSnmpAgentAlarmCount(){
		if (m_alarmsCounter !=null)
			return  this.m_alarmsCounter.getSnmpAgentAlarmCount();
		else
			return 0;
	}



}
