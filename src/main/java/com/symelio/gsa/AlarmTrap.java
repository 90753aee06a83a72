package com.symelio.gsa;

import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

/**
 * Alarm trap model class.
 */
public class AlarmTrap {

	/**
	 * Invalid setter input is logged here before the exception is thrown.
	 */
	private static Gsa4jLogger logger = LoggerFactory.instance
			.getLogger(AlarmTrap.class);

	/**
	 * Defaults describe an empty alarm: blank strings, event type ET_UNKNOWN, probable cause 0,
	 * severity 0 and trend TI_NO_CHANGE. Each setter changes one field, and none reads another.
	 */
	private String m_moc = "";
	private String m_moi = "";
	private int m_eventType = 0;
	/**
	 * setEventType accepts any non-negative value, so numbers outside this list are stored too.
	 */
	public final static int ET_UNKNOWN 					= 0;
	public final static int ET_COMMUNICATIONS_ALARM_TYPE 	= 2;
	public final static int ET_ENVIRONMENTAL_ALARM_TYPE 	= 3;
	public final static int ET_EQUIPMENT_ALARM_TYPE 		= 4;
	public final static int ET_PROCESSING_ERROR_ALARM_TYPE 	= 10;
	public final static int ET_QOS_ALARM_TYPE 				= 11;
	
	private String m_eventTime = "";
	/**
	 * Probable cause codes come in families. The M3100 codes are small numbers, X733 starts at
	 * 1000001, X736 at 2000001 and GSM at 3000001, so each family keeps its own block of a
	 * million. setProbableCause accepts any non-negative value, listed or not.
	 */
	private int m_probableCause = 0;

	// MXW
	/**
	 * cooresponding to number 0 ASCII value (NUL)
	 */
	public final static int PC_M3100INDETERMINATE 					= 0;
	/**
	 * cooresponding to number 1 ASCII value (SOH)
	 */
	public final static int PC_M3100ALARMINDICATIONSIGNAL 			= 1;
	/**
	 * cooresponding to number 2 ASCII value (STX)
	 */
	public final static int PC_M3100CALLSETUPFAILURE 				= 2;
	/**
	 * cooresponding to number 3 ASCII value (ETX)
	 */
	public final static int PC_M3100DEGRADEDSIGNAL 					= 3;
	/**
	 * cooresponding to number 4 ASCII value (EOT)
	 */
	public final static int PC_M3100FARENDRECEIVERFAILURE 			= 4;
	/**
	 * cooresponding to number 5 ASCII value (ENQ)
	 */
	public final static int PC_M3100FRAMINGERROR 					= 5;
	/**
	 * cooresponding to number 6 ASCII value (ACK)
	 */
	public final static int PC_M3100LOSSOFFRAME 					= 6;
	/**
	 * cooresponding to number 7 ASCII value (BEL)
	 */
	public final static int PC_M3100LOSSOFPOINTER 					= 7;
	/**
	 * cooresponding to number 8 ASCII value (BS)
	 */
	public final static int PC_M3100LOSSOFSIGNAL 					= 8;
	/**
	 * cooresponding to number 9 ASCII value (HT)
	 */
	public final static int PC_M3100PAYLOADTYPEMISMATCH 			= 9;
	/**
	 * cooresponding to number 10 ASCII value (NL)
	 */
	public final static int PC_M3100TRANSMISSIONERROR 				= 10;
	/**
	 * cooresponding to number 11 ASCII value (VT)
	 */
	public final static int PC_M3100REMOTEALARMINTERFACE 			= 11;
	/**
	 * cooresponding to number 12 ASCII value (NP)
	 */
	public final static int PC_M3100EXCESSIVEBITERRORRATE 			= 12;
	/**
	 * cooresponding to number 13 ASCII value (CR)
	 */
	public final static int PC_M3100PATHTRACEMISMATCH 				= 13;
	/**
	 * cooresponding to number 14 ASCII value (SO)
	 */
	public final static int PC_M3100UNAVAILABLE 					= 14;
	/**
	 * cooresponding to number 15 ASCII value (SI)
	 */
	public final static int PC_M3100SIGNALLABELMISMATCH 			= 15;
	/**
	 * cooresponding to number 16 ASCII value (DLE)
	 */
	public final static int PC_M3100LOSSOFMULTIFRAME 				= 16;
	/**
	 * cooresponding to number 51 ASCII value (3)
	 */
	public final static int PC_M3100BACKPLANEFAILURE 				= 51;
	/**
	 * cooresponding to number 52 ASCII value (4)
	 */
	public final static int PC_M3100DATASETPROBLEM 					= 52;
	/**
	 * cooresponding to number 53 ASCII value (5)
	 */
	public final static int PC_M3100EQUIPMENTIDENTIFIERDUPLICATION 	= 53;
	/**
	 * cooresponding to number 54 ASCII value (6)
	 */
	public final static int PC_M3100EXTERNALIFDEVICEPROBLEM 		= 54;
	/**
	 * cooresponding to number 55 ASCII value (7)
	 */
	public final static int PC_M3100LINECARDPROBLEM 				= 55;
	/**
	 * cooresponding to number 56 ASCII value (8)
	 */
	public final static int PC_M3100MULTIPLEXERPROBLEM 				= 56;
	/**
	 * cooresponding to number 57 ASCII value (9)
	 */
	public final static int PC_M3100NEIDENTIFIERDUPLICATION 		= 57;
	/**
	 * cooresponding to number 58 ASCII value (:)
	 */
	public final static int PC_M3100POWERPROBLEM 					= 58;
	/**
	 * cooresponding to number 59 ASCII value (;)
	 */
	public final static int PC_M3100PROCESSORPROBLEM 				= 59;
	/**
	 * cooresponding to number 60 ASCII value (<)
	 */
	public final static int PC_M3100PROTECTIONPATHFAILURE 			= 60;
	/**
	 * cooresponding to number 61 ASCII value (=)
	 */
	public final static int PC_M3100RECEIVERFAILURE 				= 61;
	/**
	 * cooresponding to number 62 ASCII value (>)
	 */
	public final static int PC_M3100REPLACEABLEUNITMISSING 			= 62;
	/**
	 * cooresponding to number 63 ASCII value (?)
	 */
	public final static int PC_M3100REPLACEABLEUNITTYPEMISMATCH 	= 63;
	/**
	 * cooresponding to number 64 ASCII value (@)
	 */
	public final static int PC_M3100SYNCHRONISATIONSOURCEMISMATCH 	= 64;
	/**
	 * cooresponding to number 65 ASCII value (A)
	 */
	public final static int PC_M3100TERMINALPROBLEM 				= 65;
	/**
	 * cooresponding to number 66 ASCII value (B)
	 */
	public final static int PC_M3100TIMINGPROBLEM 					= 66;
	/**
	 * cooresponding to number 67 ASCII value (C)
	 */
	public final static int PC_M3100TRANSMITTERFAILURE 				= 67;
	/**
	 * cooresponding to number 68 ASCII value (D)
	 */
	public final static int PC_M3100TRUNKCARDPROBLEM 				= 68;
	/**
	 * cooresponding to number 69 ASCII value (E)
	 */
	public final static int PC_M3100REPLACEABLEUNITPROBLEM 			= 69;
	/**
	 * cooresponding to number 101 ASCII value (e)
	 */
	public final static int PC_M3100AIRCOMPRESSORFAILURE 			= 101;
	/**
	 * cooresponding to number 102 ASCII value (f)
	 */
	public final static int PC_M3100AIRCONDITIONINGFAILURE 			= 102;
	/**
	 * cooresponding to number 103 ASCII value (g)
	 */
	public final static int PC_M3100AIRDRYERFAILURE 				= 103;
	/**
	 * cooresponding to number 104 ASCII value (h)
	 */
	public final static int PC_M3100BATTERYDISCHARGING 				= 104;
	/**
	 * cooresponding to number 105 ASCII value (i)
	 */
	public final static int PC_M3100BATTERYFAILURE 					= 105;
	/**
	 * cooresponding to number 106 ASCII value (j)
	 */
	public final static int PC_M3100COMMERCIALPOWERFAILURE 			= 106;
	/**
	 * cooresponding to number 107 ASCII value (k)
	 */
	public final static int PC_M3100COOLINGFANFAILURE 				= 107;
	/**
	 * cooresponding to number 108 ASCII value (l)
	 */
	public final static int PC_M3100ENGINEFAILURE 					= 108;
	/**
	 * cooresponding to number 109 ASCII value (m)
	 */
	public final static int PC_M3100FIREDETECTORFAILURE 			= 109;
	/**
	 * cooresponding to number 110 ASCII value (n)
	 */
	public final static int PC_M3100FUSEFAILURE 					= 110;
	/**
	 * cooresponding to number 111 ASCII value (o)
	 */
	public final static int PC_M3100GENERATORFAILURE 				= 111;
	/**
	 * cooresponding to number 112 ASCII value (p)
	 */
	public final static int PC_M3100LOWBATTERYTHRESHOLD 			= 112;
	/**
	 * cooresponding to number 113 ASCII value (q)
	 */
	public final static int PC_M3100PUMPFAILURE 					= 113;
	/**
	 * cooresponding to number 114 ASCII value (r)
	 */
	public final static int PC_M3100RECTIFIERFAILURE 				= 114;
	/**
	 * cooresponding to number 115 ASCII value (s)
	 */
	public final static int PC_M3100RECTIFIERHIGHVOLTAGE 			= 115;
	/**
	 * cooresponding to number 116 ASCII value (t)
	 */
	public final static int PC_M3100RECTIFIERLOWVOLTAGE 			= 116;
	/**
	 * cooresponding to number 117 ASCII value (u)
	 */
	public final static int PC_M3100VENTILATIONSYSTEMFAILURE 		= 117;
	/**
	 * cooresponding to number 118 ASCII value (v)
	 */
	public final static int PC_M3100ENCLOSUREDOOROPEN 				= 118;
	/**
	 * cooresponding to number 119 ASCII value (w)
	 */
	public final static int PC_M3100EXPLOSIVEGAS 					= 119;
	/**
	 * cooresponding to number 120 ASCII value (x)
	 */
	public final static int PC_M3100FIRE 							= 120;
	/**
	 * cooresponding to number 121 ASCII value (y)
	 */
	public final static int PC_M3100FLOOD 							= 121;
	/**
	 * cooresponding to number 122 ASCII value (z)
	 */
	public final static int PC_M3100HIGHHUMIDITY 					= 122;
	/**
	 * cooresponding to number 123 ASCII value ({)
	 */
	public final static int PC_M3100HIGHTEMPERATURE 				= 123;
	/**
	 * cooresponding to number 124 ASCII value (|)
	 */
	public final static int PC_M3100HIGHWIND 						= 124;
	/**
	 * cooresponding to number 125 ASCII value (})
	 */
	public final static int PC_M3100ICEBUILDUP 						= 125;
	/**
	 * These M3100 codes continue the same numbering without per-value notes. 126 is skipped, and
	 * the next group starts at 151.
	 */
	public final static int PC_M3100LOWFUEL 						= 127;
	public final static int PC_M3100LOWHUMIDITY 					= 128;
	public final static int PC_M3100LOWCABLEPRESSURE 				= 129;
	public final static int PC_M3100LOWTEMPERATURE 					= 130;
	public final static int PC_M3100LOWWATER 						= 131;
	public final static int PC_M3100SMOKE 							= 132;
	public final static int PC_M3100TOXICGAS 						= 133;
	public final static int PC_M3100STORAGECAPACITYPROBLEM 			= 151;
	public final static int PC_M3100MEMORYMISMATCH 					= 152;
	public final static int PC_M3100CORRUPTDATA 					= 153;
	public final static int PC_M3100OUTOFCPUCYCLES 					= 154;
	public final static int PC_M3100SOFTWAREENVIRONMENTPROBLEM 		= 155;
	public final static int PC_M3100SOFTWAREDOWNLOADFAILURE 		= 156;

	// X733
	/**
	 * cooresponding to number 1000001
	 */
	public final static int PC_X733ADAPTERERROR 								= 1000001;
	/**
	 * cooresponding to number 1000002
	 */
	public final static int PC_X733APPLICATIONSUBSYSTEMFAILURE 					= 1000002;
	/**
	 * cooresponding to number 1000003
	 */
	public final static int PC_X733BANDWIDTHREDUCED 							= 1000003;
	/**
	 * cooresponding to number 1000005
	 */
	public final static int PC_X733COMMUNICATIONSPROTOCOLERROR 					= 1000005;
	/**
	 * cooresponding to number 1000006
	 */
	public final static int PC_X733COMMUNICATIONSSUBSYSTEMFAILURE 				= 1000006;
	/**
	 * cooresponding to number 1000007
	 */
	public final static int PC_X733CONFIGURATIONORCUSTOMIZATIONERROR 			= 1000007;
	/**
	 * cooresponding to number 1000008
	 */
	public final static int PC_X733CONGESTION 									= 1000008;
	/**
	 * cooresponding to number 1000010
	 */
	public final static int PC_X733CPUCYCLESLIMITEXCEEDED 						= 1000010;
	/**
	 * cooresponding to number 1000011
	 */
	public final static int PC_X733DATASETORMODEMERROR 							= 1000011;
	/**
	 * cooresponding to number 1000013
	 */
	public final static int PC_X733DTEDCEINTERFACEERROR							= 1000013;
	/**
	 * cooresponding to number 1000015
	 */
	public final static int PC_X733EQUIPMENTMALFUNCTION 						= 1000015;
	/**
	 * cooresponding to number 1000016
	 */
	public final static int PC_X733EXCESSIVEVIBRATION 							= 1000016;
	/**
	 * cooresponding to number 1000017
	 */
	public final static int PC_X733FILEERROR 									= 1000017;
	/**
	 * cooresponding to number 1000021
	 */
	public final static int PC_X733HEATINGORVENTILATIONORCOOLINGSYSTEMPROBLEM 	= 1000021;
	/**
	 * cooresponding to number 1000022
	 */
	public final static int PC_X733HUMIDITYUNACCEPTABLE 						= 1000022;
	/**
	 * cooresponding to number 1000023
	 */
	public final static int PC_X733INPUTOUTPUTDEVICEERROR 						= 1000023;
	/**
	 * cooresponding to number 1000024
	 */
	public final static int PC_X733INPUTDEVICEERROR 							= 1000024;
	/**
	 * cooresponding to number 1000025
	 */
	public final static int PC_X733LANERROR 									= 1000025;
	/**
	 * cooresponding to number 1000026
	 */
	public final static int PC_X733LEAKDETECTED 								= 1000026;
	/**
	 * cooresponding to number 1000027
	 */
	public final static int PC_X733LOCALNODETRANSMISSIONERROR 					= 1000027;
	/**
	 * cooresponding to number 1000030
	 */
	public final static int PC_X733MATERIALSUPPLYEXHAUSTED 						= 1000030;
	/**
	 * cooresponding to number 1000032
	 */
	public final static int PC_X733OUTOFMEMORY 									= 1000032;
	/**
	 * cooresponding to number 1000033
	 */
	public final static int PC_X733OUPUTDEVICEERROR 							= 1000033;
	/**
	 * cooresponding to number 1000034
	 */
	public final static int PC_X733PERFORMANCEDEGRADED 							= 1000034;
	/**
	 * cooresponding to number 1000036
	 */
	public final static int PC_X733PRESSUREUNACCEPTABLE 						= 1000036;
	/**
	 * cooresponding to number 1000039
	 */
	public final static int PC_X733QUEUESIZEEXCEEDED 							= 1000039;
	/**
	 * cooresponding to number 1000040
	 */
	public final static int PC_X733RECEIVEFAILURE 								= 1000040;
	/**
	 * cooresponding to number 1000042
	 */
	public final static int PC_X733REMOTENODETRANSMISSIONERROR 					= 1000042;
	/**
	 * cooresponding to number 1000043
	 */
	public final static int PC_X733RESOURCEATORNEARINGCAPACITY 					= 1000043;
	/**
	 * cooresponding to number 1000044
	 */
	public final static int PC_X733RESPONSETIMEEXCESSIVE 						= 1000044;
	/**
	 * cooresponding to number 1000045
	 */
	public final static int PC_X733RETRANSMISSIONRATEEXCESSIVE 					= 1000045;
	/**
	 * cooresponding to number 1000046
	 */
	public final static int PC_X733SOFTWAREERROR 								= 1000046;
	/**
	 * cooresponding to number 1000047
	 */
	public final static int PC_X733SOFTWAREPROGRAMABNORMALLYTERMINATED 			= 1000047;
	/**
	 * cooresponding to number 1000048
	 */
	public final static int PC_X733SOFTWAREPROGRAMERROR 						= 1000048;
	/**
	 * cooresponding to number 1000050
	 */
	public final static int PC_X733TEMPERATUREUNACCEPTABLE 						= 1000050;
	/**
	 * cooresponding to number 1000051
	 */
	public final static int PC_X733THRESHOLDCROSSED 							= 1000051;
	/**
	 * cooresponding to number 1000053
	 */
	public final static int PC_X733TOXICLEAKDETECTED 							= 1000053;
	/**
	 * cooresponding to number 1000054
	 */
	public final static int PC_X733TRANSMITFAILURE 								= 1000054;
	/**
	 * cooresponding to number 1000056
	 */
	public final static int PC_X733UNDERLYINGRESOURCEUNAVAILABLE 				= 1000056;
	/**
	 * cooresponding to number 1000057
	 */
	public final static int PC_X733VERSIONMISMATCH 								= 1000057;
	// X736
	/**
	 * cooresponding to number 2000001
	 */
	public final static int PC_X736AUTHENTICATIONFAILURE 						= 2000001;
	/**
	 * cooresponding to number 2000002
	 */
	public final static int PC_X736BREACHOFCONFIDENTIALITY 						= 2000002;
	/**
	 * cooresponding to number 2000003
	 */
	public final static int PC_X736CABLETAMPER 									= 2000003;
	/**
	 * cooresponding to number 2000004
	 */
	public final static int PC_X736DELAYEDINFORMATION 							= 2000004;
	/**
	 * cooresponding to number 2000005
	 */
	public final static int PC_X736DENIALOFSERVICE 								= 2000005;
	/**
	 * cooresponding to number 2000006
	 */
	public final static int PC_X736DUPLICATEINFORMATION 						= 2000006;
	/**
	 * cooresponding to number 2000007
	 */
	public final static int PC_X736INFORMATIONMISSING 							= 2000007;
	/**
	 * cooresponding to number 2000008
	 */
	public final static int PC_X736INFORMATIONMODIFICATIONDETECTED 				= 2000008;
	/**
	 * cooresponding to number 2000009
	 */
	public final static int PC_X736INFORMATIONOUTOFSEQUENCE 					= 2000009;
	/**
	 * cooresponding to number 2000010
	 */
	public final static int PC_X736INTRUSIONDETECTION 							= 2000010;
	/**
	 * cooresponding to number 2000011
	 */
	public final static int PC_X736KEYEXPIRED 									= 2000011;
	/**
	 * cooresponding to number 2000012
	 */
	public final static int PC_X736NONREPUDIATIONFAILURE 						= 2000012;
	/**
	 * cooresponding to number 2000013
	 */
	public final static int PC_X736OUTOFHOURSACTIVITY 							= 2000013;
	/**
	 * cooresponding to number 2000014
	 */
	public final static int PC_X736OUTOFSERVICE 								= 2000014;
	/**
	 * cooresponding to number 2000015
	 */
	public final static int PC_X736PROCEDURALERROR 								= 2000015;
	/**
	 * cooresponding to number 2000016
	 */
	public final static int PC_X736UNAUTHORIZEDACCESSATTEMPT 					= 2000016;
	/**
	 * cooresponding to number 2000017
	 */
	public final static int PC_X736UNEXPECTEDINFORMATION 						= 2000017;
	/**
	 * cooresponding to number 2000018
	 */
	public final static int PC_X736UNSPECIFIEDREASON 							= 2000018;

	// GSM
	/**
	 * cooresponding to number 3000001
	 */
	public final static int PC_GSMCLOCKSYNCHRONIZATIONPROBLEM 	= 3000001;
	/**
	 * cooresponding to number 3000002
	 */
	public final static int PC_GSMDISKPROBLEM 					= 3000002;
	/**
	 * cooresponding to number 3000003
	 */
	public final static int PC_GSMEQUIPMENTFAILURE 				= 3000003;
	/**
	 * cooresponding to number 3000004
	 */
	public final static int PC_GSMLINEINTERFACEFAILURE 			= 3000004;
	/**
	 * cooresponding to number 3000005
	 */
	public final static int PC_GSMLINKFAILURE 					= 3000005;
	/**
	 * cooresponding to number 3000006
	 */
	public final static int PC_GSMLOSSOFSYNCHRONIZATION 		= 3000006;
	/**
	 * cooresponding to number 3000007
	 */
	public final static int PC_GSMLOSTREDUNDANCY 				= 3000007;
	/**
	 * cooresponding to number 3000008
	 */
	public final static int PC_GSMDATABASEINCONSISTENCY 		= 3000008;
	/**
	 * cooresponding to number 3000009
	 */
	public final static int PC_GSMINVALIDPARAMETER 				= 3000009;
	/**
	 * cooresponding to number 3000010
	 */
	public final static int PC_GSMTIMEOUTEXPIRED 				= 3000010;
	/**
	 * cooresponding to number 3000011
	 */
	public final static int PC_GSMFANFAILURE 					= 3000011;
	/**
	 * cooresponding to number 3000012
	 */
	public final static int PC_GSMINTRUSIONDETECTED 			= 3000012;
	/**
	 * cooresponding to number 3000013
	 */
	public final static int PC_GSMEXCESSIVEERRORRATE 			= 3000013;
	/**
	 * cooresponding to number 3000014
	 */
	public final static int PC_GSMCONNECTIONESTABLISHMENTERROR 	= 3000014;
	/**
	 * cooresponding to number 3000015
	 */
	public final static int PC_GSMSYSTEMRESOURCESOVERLOAD 		= 3000015;
	/**
	 * cooresponding to number 3000016
	 */
	public final static int PC_GSMROUTINGFAILURE 				= 3000016;

	/**
	 * Severity codes run from 0 to 5, the range setAlarmSeverity enforces. AlarmStateMap treats a
	 * lower number as more severe, so there indeterminate (0) ranks above critical (1) and cleared
	 * (5) is the floor.
	 */
	private int m_specificProblem = 0;
	/**
	 * cooresponding to number 0
	 */
	public final static int PS_INDETERMINATE_SEVERITY = 0;
	/**
	 * cooresponding to number 1
	 */
	public final static int PS_CRITICAL_SEVERITY = 1;
	/**
	 * cooresponding to number 2
	 */
	public final static int PS_MAJOR_SEVERITY = 2;
	/**
	 * cooresponding to number 3
	 */
	public final static int PS_MINOR_SEVERITY = 3;
	/**
	 * cooresponding to number 4
	 */
	public final static int PS_WARNING_SEVERITY = 4;
	/**
	 * cooresponding to number 5
	 */
	public final static int PS_CLEARED_SEVERITY = 5;

	/**
	 * Holds indeterminate (0) until setAlarmSeverity succeeds.
	 */
	private int m_severity = 0;

	/**
	 * Starts at TI_NO_CHANGE. Trend codes run from 0 to 2, the range setTrendIndication enforces.
	 */
	private int m_trendIndication = 1;
	/**
	 * cooresponding to number 0
	 */
	public final static int TI_LESS_SEVERE = 0;
	/**
	 * cooresponding to number 1
	 */
	public final static int TI_NO_CHANGE = 1;
	/**
	 * cooresponding to number 2
	 */
	public final static int TI_MORE_SEVERE = 2;

	/**
	 * Threshold info and the notification identifier default to 0, and the identifier is never
	 * checked.
	 */
	private int m_thresholdInfo = 0;
	private int m_NotificationId = 0;
	private String m_monitoredAttr = "";

	private String m_additionalText = "";
	private String m_additionalInfo = "";

	/**
	 * Custom access to AlarmAdditionalInfo field.
	 * 
	 * @return AlarmAdditionalInfo field value
	 */
	public String getAdditionalInfo() {
		return m_additionalInfo;
	}

	/**
	 * Custom access to AlarmAdditionalText field.
	 * 
	 * @return AlarmAdditionalText field value
	 */
	public String getAdditionalText() {
		return m_additionalText;
	}

	/**
	 * Getter for EventTime field.
	 * 
	 * @return EventTime field value
	 */
	public String getEventTime() {
		return m_eventTime;
	}

	/**
	 * Getter for AlarmEventType field.
	 * 
	 * @return AlarmEventType field value
	 */
	public int getEventType() {
		return m_eventType;
	}

	/**
	 * Getter for MOC field.
	 * 
	 * @return MOC field value
	 */
	public String getMOC() {
		return m_moc;
	}

	/**
	 * Getter for MOI field.
	 * 
	 * @return MOI field value
	 */
	public String getMOI() {
		return m_moi;
	}

	/**
	 * Getter for MonitoredAttribute field.
	 * 
	 * @return MonitoredAttribute field value
	 */
	public String getMonitoredAttr() {
		return m_monitoredAttr;
	}

	/**
	 * Getter for NotificationID field.
	 * 
	 * @return NotificationIdentifier field value
	 */
	public int getNotificationID() {
		return m_NotificationId;
	}

	/**
	 * Getter for ProbableCause field.
	 * 
	 * @return ProbableCause field value
	 */
	public int getProbableCause() {
		return m_probableCause;
	}

	/**
	 * Getter for AlarmSeverity field.
	 * 
	 * @return AlarmSeverity field value
	 */
	public int getAlarmSeverity() {
		return m_severity;
	}

	/**
	 * Getter for SpecificProblem field.
	 * 
	 * @return SpecificProblem field value
	 */
	public int getSpecificProblem() {
		return m_specificProblem;
	}

	/**
	 * Getter for ThresholdInfo field.
	 * 
	 * @return ThresholdInfo field value
	 */
	public int getThresholdInfo() {
		return m_thresholdInfo;
	}

	/**
	 * Getter for TrendIndication field.
	 * 
	 * @return TrendIndication field value
	 */
	public int getTrendIndication() {
		return m_trendIndication;
	}

	/**
	 * Setter for AlarmAdditionalInfo field. During input, this method does not
	 * validate Additional Info field.
	 * 
	 * @param additionalInfo
	 *            given String parameter
	 */
	public void setAdditionalInfo(String additionalInfo) {
		this.m_additionalInfo = additionalInfo;
	}

	/**
	 * Setter for AlarmadditionalText field. During input, this method does not
	 * validate Additional Text field.
	 * 
	 * @param alarmAdditionalText
	 *            given String parameter
	 */
	public void setAdditionalText(String alarmAdditionalText) {
		this.m_additionalText = alarmAdditionalText;
	}

	/**
	 * Setter for EventTime field. An empty value is replaced by the current
	 * time.
	 * 
	 * @param alarmEventTime
	 *            given String parameter
	 */
	public void setEventTime(String alarmEventTime) {
		// Only the exact empty string is replaced by the current time; a string of spaces is kept
		// as given.
		if (alarmEventTime.equals(""))
			this.m_eventTime = SnmpUtils.getCurrentTime();
		else
			this.m_eventTime = alarmEventTime;
	}

	/**
	 * Setter for EventType field. During input, this method validates (not
	 * negative) EventType field, else pass not valid exception for trapping.
	 * 
	 * @param alarmEventType
	 *            given int parameter
	 * @throws GSA4JException
	 *             if EventType is not valid
	 */
	public void setEventType(int alarmEventType) throws GSA4JException {
		// Zero (ET_UNKNOWN) is allowed. On rejection the previous value stays in place.
		if (alarmEventType < 0) {
			logger.error("Event Type parameter is invalid.");
			throw setGSA4JException(GSA4JException.EI_ET_PARAMETER_INVALID);
		}

		this.m_eventType = alarmEventType;
	}

	/**
	 * Custom setter for MOC field. During input, this method validates MOC
	 * field, if it is null or empty then custom default parameter for MOC type.
	 * 
	 * @param moc
	 *            given String parameter
	 * @param defaultModuleID
	 *            String default value
	 * 
	 */
	public void setMOC(String moc, String defaultModuleID) {
		// Null and empty both fall back to the default, which is stored without any check of its
		// own.
		if ((moc != null) && (!moc.equals("")))
			this.m_moc = moc;
		else
			this.m_moc = defaultModuleID;
	}

	/**
	 * Custom setter for MOI field. During input, this method validates MOI
	 * field, if it is null or empty then custom default parameter for MOI type.
	 * 
	 * @param moi
	 *            given String parameter
	 * @param defaultMOIName
	 *            String default value
	 * 
	 */
	public void setMOI(String moi, String defaultMOIName) {
		// Same fallback rule as setMOC.
		if ((moi != null) && (!moi.equals("")))
			this.m_moi = moi;
		else
			this.m_moi = defaultMOIName;
	}

	/**
	 * Setter for Monitored Attribute field.
	 * 
	 * @param alarmMonitoredAttr
	 *            given String parameter
	 */
	public void setMonitoredAttr(String alarmMonitoredAttr) {
		this.m_monitoredAttr = alarmMonitoredAttr;
	}

	/**
	 * Setter for Identifier field, any value is accepted without validation.
	 * 
	 * @param alarmNotificationID
	 *            given int parameter
	 */
	public void setNotificationID(int alarmNotificationID) {
		this.m_NotificationId = alarmNotificationID;
	}

	/**
	 * Setter for ProbableCause field. During input, this method validates
	 * ProbableCause field (not negative), else pass not valid exception for
	 * trapping.
	 * 
	 * @param alarmProbableCause
	 *            given int parameter
	 * @throws GSA4JException
	 *             if ProbableCause is not valid
	 */
	public void setProbableCause(int alarmProbableCause) throws GSA4JException {
		// Zero is allowed. The check covers the sign only, not membership in the PC_ lists, and on
		// failure the field keeps its previous value.
		if (alarmProbableCause < 0) {
			logger.error("Probable Cause parameter is invalid.");
			throw setGSA4JException(GSA4JException.EI_PC_PARAMETER_INVALID);
		}
		this.m_probableCause = alarmProbableCause;
	}

	/**
	 * Setter for AlarmSeverity field. During input, this method validates
	 * Alarm's severity (between 0 to 5), else pass not valid exception for
	 * trapping.
	 * 
	 * @param alarmSeverity
	 *            given int parameter
	 * @throws GSA4JException
	 *             if AlarmSeverity is not valid
	 */
	public void setAlarmSeverity(int alarmSeverity) throws GSA4JException {
		if ((alarmSeverity >= PS_INDETERMINATE_SEVERITY) && (alarmSeverity <= PS_CLEARED_SEVERITY))
			this.m_severity = alarmSeverity;

		else {
			logger.error("Severity parameter is invalid.");
			throw setGSA4JException(GSA4JException.EI_PS_PARAMETER_INVALID);
		}
	}

	/**
	 * Setter for SpecificProblem field. A specific problem below 10000 is
	 * combined with the SPP vendor ID (vendor ID * 10000 + specific problem);
	 * larger values are stored as given. If the SPP vendor ID is zero, this
	 * field defaults to just SPC value. During input, this method validates
	 * (between 0 and 9999999) SpecificProblem field, else pass not valid
	 * exception for trapping.
	 * 
	 * @param specificProblem
	 *            given int parameter
	 * @param sppVendorID
	 *            given int parameter
	 * @throws GSA4JException
	 *             if SpecificProblem is not valid
	 */
	public void setSpecificProblem(int specificProblem, int sppVendorID)
			throws GSA4JException {
		// Inside 0 to 9999999, values under 10000 are prefixed by the vendor ID. Vendor 12 with
		// problem 345 gives 120345, vendor 0 leaves 345, and 25000 is stored as 25000 whatever the
		// vendor. Only the problem is range checked.
		if ((specificProblem >= 0) && (specificProblem <= 9999999)) {
			if (specificProblem < 10000) {
				this.m_specificProblem = sppVendorID * 10000 + specificProblem;
			} else
				this.m_specificProblem = specificProblem;
			return;
		}

		logger.error("Specific Problem parameter is invalid.");

		throw setGSA4JException(GSA4JException.EI_SP_PARAMETER_INVALID);
	}

	/**
	 * Setter for ThresholdInfo field. During input, this method validates (not
	 * negative) ThresholdInfo field, else pass not valid exception for
	 * trapping.
	 * 
	 * @param alarmThresholdInfo
	 *            given int parameter
	 * @throws GSA4JException
	 *             if ThresholdInfo is not valid
	 */
	public void setThresholdInfo(int alarmThresholdInfo) throws GSA4JException {
		// Zero is a valid threshold; only negatives are rejected.
		if (alarmThresholdInfo < 0) {
			logger.error("Threshold Info parameter is invalid.");

			throw setGSA4JException(GSA4JException.EI_TI_PARAMETER_INVALID);
		}

		this.m_thresholdInfo = alarmThresholdInfo;
	}

	/**
	 * Setter for TrendIndication field. During input, this method validates
	 * (between 0 and 2) TrendIndication field, else pass not valid exception
	 * for trapping.
	 * 
	 * @param alarmTrendIndication
	 *            given int parameter
	 * @throws GSA4JException
	 *             if TrendIndication is not valid
	 */
	public void setTrendIndication(int alarmTrendIndication)
			throws GSA4JException {
		// The three values AlarmStateMap produces.
		if ((alarmTrendIndication >= TI_LESS_SEVERE) && (alarmTrendIndication <= TI_MORE_SEVERE)) {
			this.m_trendIndication = alarmTrendIndication;
			return;
		}

		logger.error("Trend Indication parameter is invalid.");

		throw setGSA4JException(GSA4JException.EI_TREND_PARAMETER_INVALID);
	}

	/**
	 * Set GSA4JException fields with parameter error arguments.
	 * 
	 * @param errorString
	 *            string which contains parameter's name for error handling
	 * @return GSA4JException object which contains set fields
	 */
	private GSA4JException setGSA4JException(String errorString) {
		// The exception is only built and returned here; each setter throws it itself.
		GSA4JException exception = new GSA4JException();

		// A known message yields the shared reason with the message as extra info.
		if (errorString.compareTo(GSA4JException.EI_ET_PARAMETER_INVALID) == 0) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_ET_PARAMETER_INVALID);
		}

		else if ((errorString.compareTo(GSA4JException.EI_PC_PARAMETER_INVALID) == 0)) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_PC_PARAMETER_INVALID);
		}

		else if ((errorString.compareTo(GSA4JException.EI_PS_PARAMETER_INVALID) == 0)) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_PS_PARAMETER_INVALID);
		}

		else if ((errorString.compareTo(GSA4JException.EI_SP_PARAMETER_INVALID) == 0)) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_SP_PARAMETER_INVALID);
		}

		else if ((errorString.compareTo(GSA4JException.EI_TI_PARAMETER_INVALID) == 0)) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_TI_PARAMETER_INVALID);
		}

		else if ((errorString.compareTo(GSA4JException.EI_TREND_PARAMETER_INVALID) == 0)) {
			exception.setReason(GSA4JException.REASON_INVALID_ALARM_PARAMETER);
			exception.setExtraInfo(GSA4JException.EI_TREND_PARAMETER_INVALID);
		}

		else {
			// Any unmatched text becomes the reason itself, with empty extra info.
			exception.setReason(errorString);
			exception.setExtraInfo("");
		}

		return exception;
	}

	/**
	 * Returns this alarm object field values. Fields order followed by correct
	 * order for trapping.
	 * 
	 * @return values by correct order
	 */
	public Object[] getFieldValues() {
		// Position matters because this order is the trap order, so reordering or inserting here
		// shifts every later field. The int fields are returned boxed as Integer.
		return (new Object[] { m_moc, m_moi, m_probableCause, m_eventType,
				m_eventTime, m_specificProblem, m_severity, m_trendIndication,
				m_thresholdInfo, m_NotificationId, m_monitoredAttr,
				m_additionalText, m_additionalInfo });
	}
}
