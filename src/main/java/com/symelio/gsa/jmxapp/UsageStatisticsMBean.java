/*
 * The management interface of UsageStatistics. Getter/setter pairs become read-write attributes,
 * and UpSince and NumberOfLogouts are read-only. reset and the two increments become operations.
 */
package com.symelio.gsa.jmxapp;

import java.util.Date;

/**
 *	This defines the jmx mbean 
 */

public interface UsageStatisticsMBean {
	public Date getUpSince();
	public int getNumberOfLogins();
	public Short getNumberOfLogouts();
	public void setUserID(String uid);
	public String getUserID();
	public void reset();
	public void incrementNumberOfLogins();
	public void incrementNumberOfLogouts();
	public void setNumberOfLogins(int n);
	public void setUserName(String userName);
	public String getUserName();
	public void setTicks(int t);
	public int getTicks();
		
}
