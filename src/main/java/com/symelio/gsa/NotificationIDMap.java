/*
 * Maps each alarm to its notification ID, keyed by "specificProblem-additionalInfo" taken from an
 * AlarmTrap. It offers lookup, removal and a console dump over the ConcurrentHashMap it extends.
 */
package com.symelio.gsa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * NotificationIDMap is a concurrent map keeping the notification ID
 * of each alarm, keyed by "specificProblem-additionalInfo".
 * 
 */
public class NotificationIDMap extends ConcurrentHashMap<String, Integer> {
	private static final long	serialVersionUID= 1L;

	public void displayNotificationIDHashMap() {
		// print the structure
		System.out.println("Display NotificationIDHashMap");
		for (Map.Entry<String, Integer> entry : entrySet())
			System.out.println("Key: " + entry.getKey() + "; Value: " + entry.getValue());
	}

	public int searchNotificationIDHashMap(AlarmTrap trap) {
		int specificProblem= trap.getSpecificProblem();
		String additionalInfo= new String(trap.getAdditionalInfo());
		Integer notificationID;
		// Search and delete build the key the same way, so they must stay in step. For example,
		// specific problem 12 with info "disk" gives the key "12-disk".
		String keyString= specificProblem + "-" + additionalInfo;
		notificationID= get(keyString);
		if (notificationID != null) {

			return notificationID;
		}
		else {
			// An absent key returns 0, so a stored ID of 0 cannot be told apart from no entry.
			return 0;
		}
	}

	public void deleteNotificationIDHashMap(AlarmTrap trap) {
		int specificProblem= trap.getSpecificProblem();
		String additionalInfo= new String(trap.getAdditionalInfo());
		remove(specificProblem + "-" + additionalInfo);
	}
	

}
