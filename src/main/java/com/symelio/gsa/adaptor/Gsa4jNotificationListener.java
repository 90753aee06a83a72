/*
 * Forwards JMX notifications to the SNMP agent as alarms. Each notification's user data is
 * unpacked into the alarm trap fields and the non-clearable flag, the notification and alarm
 * details are printed to standard output, and the values are passed in one call to
 * SnmpAPI.genericAgentSendAlarm. Sending failures are logged and not rethrown, so the notification
 * sender never sees them.
 */
package com.symelio.gsa.adaptor;

import com.symelio.gsa.AlarmTrap;
import com.symelio.gsa.GSA4JException;
import com.symelio.gsa.SnmpAPI;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import javax.management.Notification;
import javax.management.NotificationListener;

public class Gsa4jNotificationListener implements NotificationListener {
	private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(Gsa4jNotificationListener.class);
	
	@Override
	public void handleNotification(Notification notification, Object handback) {		
		// The sender must attach a Gsa4jNotificationData as user data; any other type makes this
		// cast throw ClassCastException.
		Gsa4jNotificationData gsa4jNotificationData = (Gsa4jNotificationData)notification.getUserData();

		// Get the Alarm Trap
		AlarmTrap alarmTrap = gsa4jNotificationData.getAlarmTrap();
		String moc = alarmTrap.getMOC();
		String moi = alarmTrap.getMOI();
		int probableCause = alarmTrap.getProbableCause();
		int eventType = alarmTrap.getEventType();
		String eventTime = alarmTrap.getEventTime();
		int specificProblem = alarmTrap.getSpecificProblem();
		int alarmSeverity = alarmTrap.getAlarmSeverity();
		int trendIndication = alarmTrap.getTrendIndication();
		int thresholdInfo = alarmTrap.getThresholdInfo();
		String monitoredAttr = alarmTrap.getMonitoredAttr();
		String additionalText = alarmTrap.getAdditionalText();
		String additionalInfo = alarmTrap.getAdditionalInfo();
		
		// Get the non clearable flag
		boolean nonClearableFlag = gsa4jNotificationData.isNonClearableFlag();
		
		// Debug print
		System.out.println("Gsa4J notification has been received");
		System.out.println("Message is: " + notification.getMessage());
		System.out.println("SequenceNumber is: " + notification.getSequenceNumber());
		System.out.println("TimeStamp is: " + notification.getTimeStamp());
		System.out.println("Type is: " + notification.getType());
		System.out.println("UserData is: " + notification.getUserData());
		
		System.out.println("MOC is: " + moc);
		System.out.println("MOI is: " + moi);
		System.out.println("Non Clearable Flag is: " + nonClearableFlag);
		
		// Arguments follow the trap getters above in the same order, with the non-clearable flag
		// last.
		try {
			SnmpAPI.getInstance().genericAgentSendAlarm(
					moc,
					moi,
					probableCause,
					eventType,
					eventTime,
					specificProblem,
					alarmSeverity,
					trendIndication,
					thresholdInfo,
					monitoredAttr,
					additionalText,
					additionalInfo, 
					nonClearableFlag);
		} catch (GSA4JException e) {
			// Logged with the exception attached and swallowed, so a failed alarm does not
			// propagate to the JMX notification sender.
			logger.fatal("GSA4JException occured whie handling notification: " + e.getReason() + ". " + e.getExtraInfo(), e);
		}
	}

}
