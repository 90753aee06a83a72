/*
 * Management interface of the adaptor: the activate and deActivate operations plus get/set pairs
 * for the SNMP agent bootstrap settings and the application information, which StandardMBean
 * exposes as JMX attributes.
 */
package com.symelio.gsa.adaptor;

public interface Gsa4jAdaptorMBean {
    /**
     * Registers the branch OIDs with SnmpAPI and runs the agent bootstrap using the current
     * attribute values.
     */
    public void activate();
    public void deActivate();
    
    public void setApplicationName(String name);
    public String getApplicationName();
    
    public void setUseMultipleInstances(boolean use);
    public boolean isUseMultipleInstances();
    
    /**
     * Zero disables the generic agent initialisation step in activate.
     */
    public void setGenericAppBranchId(int id);
    public int  getGenericAppBranchId();

    public void setInstancesNumber(int number);
    public int  getInstancesNumber();
    
    public void setAppAlarmsPrefix(int prefix);
    public int  getAppAlarmsPrefix();
    
    public void setNonClearableClearIntervalSecs(int secs);
    public int  getNonClearableClearIntervalSecs();

    public void setReconnectRetryIntervalSecs(int secs);
    public int  getReconnectRetryIntervalSecs();

    public void setSnmpdIp(String ip);
    public String  getSnmpdIp();

    public void setSnmpdListenPort(int port);
    public int  getSnmpdListenPort();

    public void setDebugLevel(String value);
    public String  getDebugLevel();

    public void setAppVersion(String version);
    public String getAppVersion();
    
    public void setAppReleaseDate(String date);
    public String getAppReleaseDate();
    
    public void setAppDescription(String description);
    public String getAppDescription();
    
    public void setAppSupportContact(String contact);
    public String getAppSupportContact();
}
