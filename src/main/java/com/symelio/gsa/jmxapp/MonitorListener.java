/*
 * Prints each received JMX notification's message, sequence number, time stamp, type and user data
 * to standard output. For an attribute change notification it also prints the attribute name,
 * type, and old and new values. JmxApp attaches it to the counter monitor and the timer, and
 * UsageStatistics attaches it to itself.
 */
package com.symelio.gsa.jmxapp;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 *	The class defines the monitor listener  
 */
public class MonitorListener implements NotificationListener {

	/* 
	 * This function handles the notification According to the message text
	  * 
	 * @see javax.management.NotificationListener#handleNotification(javax.management.Notification, java.lang.Object)
	 */
	public void handleNotification(Notification notification, Object handback) {
		
		// This listener method simply prints out the notifications
		
		System.out.println("Monitor notification has been received");
		System.out.println("Message is: " + notification.getMessage());
		System.out.println("SequenceNumber is: " + notification.getSequenceNumber());
		System.out.println("TimeStamp is: " + notification.getTimeStamp());
		System.out.println("Type is: " + notification.getType());
		System.out.println("UserData is: " + notification.getUserData());
		
		// Only attribute change notifications carry these four fields; other kinds, such as timer
		// notifications, stop after the common ones.
		if (notification instanceof AttributeChangeNotification) {
			AttributeChangeNotification attrNotification = (AttributeChangeNotification)notification;
			
			System.out.println("Attribute Name is: " + attrNotification.getAttributeName());
			System.out.println("Attribute Type is: " + attrNotification.getAttributeType());
			System.out.println("New Value is: " + attrNotification.getNewValue());
			System.out.println("Old Value is: " + attrNotification.getOldValue());				
		} 
	}

}
