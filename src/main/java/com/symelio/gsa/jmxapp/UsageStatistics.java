/*
 * A StandardMBean that exposes the UsageStatisticsMBean interface and emits notifications through
 * its own broadcaster. preRegister reads the MBean server ID. postRegister uses that ID to obtain
 * a Gsa4jRegistry and bind four OIDs to the UserID, NumberOfLogins, UserName and Ticks attributes
 * with their ASN types; postDeregister removes those bindings. reset refreshes UpSince and sends
 * three notifications, numbered from one shared counter, to every listener added.
 */
package com.symelio.gsa.jmxapp;

import com.symelio.gsa.AlarmTrap;
import com.symelio.gsa.adaptor.Gsa4jNotificationData;
import com.symelio.gsa.adaptor.Gsa4jNotificationListener;
import com.symelio.gsa.adaptor.Gsa4jRegistry;
import com.symelio.gsa.agentx.protocol.variables.VarType;

import java.net.InetAddress;
import java.util.Date;

import javax.management.AttributeChangeNotification;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegateMBean;
import javax.management.MBeanServerInvocationHandler;
import javax.management.NotCompliantMBeanException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 *	The MBean class
 */
public class UsageStatistics extends StandardMBean implements 
												UsageStatisticsMBean, MBeanRegistration, 
												NotificationEmitter {
	/**
	 * Same name JmxApp registers this bean under and its counter monitor observes. It is also used
	 * as the notification source and as the bridge target.
	 */
	public static final String OBJECT_NAME = "Mmeg:type=Gateway.UsageStatistices,index=1";
	
	/*
	 * This are the OIDs of the MBean scalars. The scalar name and ASN type are specified as well  
	 */	
	public static final long[] USER_ID_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 44, 4,
        												4, 102, 0 };
	/**
	 * Attribute names must match the getter names in UsageStatisticsMBean, since StandardMBean
	 * derives attribute names from them: getUserID gives UserID.
	 */
	public static final String USER_ID_ATTRIBUTE_NAME = "UserID";
	public static final int	USER_ID_ASN_TYPE = VarType.OCTETSTRING.value;
	
	public static final long[] NUMBER_OF_LOGINS_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 44, 4,
    													4, 100, 0 };
	public static final String NUMBER_OF_LOGINS_ATTRIBUTE_NAME = "NumberOfLogins";
	public static final int NUMBER_OF_LOGINS_ASN_TYPE = VarType.INTEGER.value;
	
	public static final long[] USER_NAME_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 44, 4,
														4, 103, 0 };
	public static final String USER_NAME_ATTRIBUTE_NAME = "UserName";
	public static final int	USER_NAME_ASN_TYPE = VarType.OCTETSTRING.value;
	
	public static final long[] TICKS_OID = { 1, 3, 6, 1, 4, 1, 5271, 3, 44, 4,
														4, 101, 0 };
	public static final String TICKS_ATTRIBUTE_NAME = "Ticks";
	public static final int	TICKS_ASN_TYPE = VarType.INTEGER.value;
	
	private int numberOfLogins = 999;
	/**
	 * A Short, to match the short threshold and offset of JmxApp's counter monitor on this
	 * attribute.
	 */
	private Short numberOfLogouts = (short) 0;
	private Date upSince = new Date();
	private String userID = "None";
	private String userName = "Jordan";
	private int ticks = 111222;
	
	private NotificationBroadcasterSupport mNotifier;
	/**
	 * Next sequence number to hand out; only getNotifNumber advances it.
	 */
	private long mNotifictionSequenceNumber;
	/**
	 * MBean server ID, null until preRegister sets it. postRegister and postDeregister use it to
	 * find the registry.
	 */
	private String mAgentId;
	/**
	 * Creates the MBean and its notification broadcaster
	 * @exception NotCompliantMBeanException - if the interface is not an MBean interface
	 */
	public UsageStatistics() throws NotCompliantMBeanException {
		// Exposes only the interface's methods; construction fails if this class does not
		// implement that interface.
		super(UsageStatisticsMBean.class);
		mNotifier = new NotificationBroadcasterSupport();
		mNotifictionSequenceNumber = 0;
		mAgentId = null;
	}

	public int getNumberOfLogins() {
		return numberOfLogins;
	}

	public Short getNumberOfLogouts() {
		return numberOfLogouts;
	}

	public Date getUpSince() {
		return upSince;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public int getTicks() {
		return ticks;
	}

	/**
	 * This function handles the reset operation of the MBean. It also sends the available 
	 * notifications to their objects.
	 */
	public void reset() {
		try {
			// A copy of the old date is kept so the attribute change notification below can carry
			// it as its old value.
			Date oldValue = (Date)upSince.clone();
			upSince = new Date();

			System.out.println("Reset method has been activated!");
	
			// Send an operation notification
			// -------------------------------
			ObjectName sourceObjectName = new ObjectName(OBJECT_NAME);
			// Each of the three notifications takes its own number: a first reset uses 0, 1 and 2,
			// the next 3, 4 and 5.
			long sequenceNumber = getNotifNumber();

			Notification notification = 
			  new Notification("mmeg.operation.invoked",
							   sourceObjectName, 
							   sequenceNumber); 
			 
			notification.setUserData("This is the user data");

			// The listeners postRegister adds have null filters, so they receive all three
			// notifications.
			sendNotification(notification);
			
			// Send an attribute change notification
			// -------------------------------------
			sequenceNumber = getNotifNumber();
			
			AttributeChangeNotification attributeChangeNotification = 
			new AttributeChangeNotification(sourceObjectName,
											sequenceNumber, 
											System.currentTimeMillis(),
											"This is attribure change notification [UpSince]",
											"UpSince",
											"java.util.Date",
											oldValue,
											upSince);
											
			sendNotification(attributeChangeNotification);
			
			// Send an Gsa4j notification (alarm)
			// ----------------------------------
			sequenceNumber = getNotifNumber();
			
			Notification alarmNotification = new Notification("gsa4j.alarm.fired",
							   									sourceObjectName, 
							   									sequenceNumber);	
			
		    // The trap is attached below as user data, wrapped in a Gsa4jNotificationData together
		    // with the isPush flag.
		    AlarmTrap trap = new AlarmTrap();
		    trap.setMOC("CVVM", "");
		    // getLocalHost can throw. That lands in the catch below after the first two
		    // notifications have already been sent, and they are not undone.
		    trap.setMOI(InetAddress.getLocalHost().getHostName(), "");
		    trap.setProbableCause(13);
		    trap.setEventType(AlarmTrap.ET_COMMUNICATIONS_ALARM_TYPE);
		    trap.setEventTime(new java.util.Date().toString());
		    trap.setSpecificProblem(1370001, 0);
		    trap.setAlarmSeverity(AlarmTrap.PS_CRITICAL_SEVERITY);
		    trap.setTrendIndication(AlarmTrap.TI_NO_CHANGE);
		    trap.setThresholdInfo(30);
		    trap.setMonitoredAttr("");
		    trap.setAdditionalText("Number of concurrent sessions too high");
		    trap.setAdditionalInfo("");				
		    boolean isPush = false;
		    
			alarmNotification.setUserData(new Gsa4jNotificationData(trap,isPush));

			sendNotification(alarmNotification);					
		} catch (Exception e) {		
			e.printStackTrace();
		}
	}
	
	/**
	 * Get the current notification number
	 * @return the current notification number
	 */
	private synchronized long getNotifNumber() {
		// Post-increment returns the current value, then advances it. The method is synchronized
		// so concurrent resets never share a number.
		return mNotifictionSequenceNumber++;
	}
		
	public void setUserID(String uID) {
		userID = uID;
	}
	
	/**
	 * Synchronized so concurrent increments are not lost.
	 */
	public synchronized void incrementNumberOfLogins()	{
		numberOfLogins++;
	}
	
	public synchronized void incrementNumberOfLogouts()	{
		short value = numberOfLogouts.shortValue();
		// value + 1 is an int, cast back to short and boxed; at 32767 it wraps to -32768.
		numberOfLogouts = (short) (value + 1);
	}

	/*
	 * A general description of the Mbean (Used in the Html Adapter) 
	 */
     protected String getDescription(MBeanInfo info)	{
         // StandardMBean hook supplying the bean's description in its MBeanInfo.
         return "This is a sample class that collects information about the user statistics";
     }

    /*
	 * A description of each Mbean attribute (Used in the Html Adapter) 
	 */    
     protected String getDescription(MBeanAttributeInfo info) {
         String attr = info.getName();
         String desc = info.getDescription();
         // Only UpSince gets custom text; other attributes keep the description already in info.
         if (attr.compareTo("UpSince") == 0) {
           desc = "Time passed since this bean has bean activated";
         }
         return desc;
     }    

    public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
    	// Reads the server ID through a proxy for the server's delegate MBean. preRegister runs
    	// before postRegister, so mAgentId is set by the time the registry is obtained.
    	mAgentId = MBeanServerInvocationHandler.newProxyInstance(server,
												      	new ObjectName("JMImplementation:type=MBeanServerDelegate"),
												      	MBeanServerDelegateMBean.class,
												      	false).getMBeanServerId();
    	// Returning the name unchanged keeps the caller's ObjectName.
    	return name;

    }  

    public void postRegister(Boolean registrationDone) {
     System.out.println("The UsageStatisticsMBean has been registered with code of: " + 
      					registrationDone);
      					
      // Nothing is attached if registration failed. MonitorListener is added first and stays even
      // if a bridge registration throws; in that case the later bridges and the
      // Gsa4jNotificationListener are skipped.
      if(registrationDone){
      	addNotificationListener( new MonitorListener(), null, new Object() );  
      	
      	try{
				Gsa4jRegistry reg = Gsa4jRegistry.obtainRegistry(mAgentId);
				// Each call links one OID to an attribute of this same bean, together with its ASN
				// type.
				reg.registerBridgeInfo( USER_ID_OID, new ObjectName(OBJECT_NAME), USER_ID_ATTRIBUTE_NAME, USER_ID_ASN_TYPE );
				reg.registerBridgeInfo( NUMBER_OF_LOGINS_OID, new ObjectName(OBJECT_NAME), NUMBER_OF_LOGINS_ATTRIBUTE_NAME, NUMBER_OF_LOGINS_ASN_TYPE );
				reg.registerBridgeInfo( USER_NAME_OID, new ObjectName(OBJECT_NAME), USER_NAME_ATTRIBUTE_NAME, USER_NAME_ASN_TYPE );
				reg.registerBridgeInfo( TICKS_OID, new ObjectName(OBJECT_NAME), TICKS_ATTRIBUTE_NAME, TICKS_ASN_TYPE );
				
				addNotificationListener( new Gsa4jNotificationListener(), null, new Object() );
				
	 	} catch (Exception ex ) {
	   	ex.printStackTrace();  	
	 	}
   	}  
	}
	
	/**
	 * Empty, so deregistration is never vetoed here.
	 */
	public void preDeregister() throws Exception{
	}

	/**
	 * Uses the mAgentId set in preRegister to reach the same registry that postRegister filled.
	 */
	public void postDeregister(){
		// The four bridge registrations of postRegister are removed.
		Gsa4jRegistry.obtainRegistry(mAgentId).unRegisterBridgeInfo(USER_ID_OID);
		Gsa4jRegistry.obtainRegistry(mAgentId).unRegisterBridgeInfo(NUMBER_OF_LOGINS_OID);
		Gsa4jRegistry.obtainRegistry(mAgentId).unRegisterBridgeInfo(USER_NAME_OID);
		Gsa4jRegistry.obtainRegistry(mAgentId).unRegisterBridgeInfo(TICKS_OID);
	}
	
	public void addNotificationListener(NotificationListener listener,
	                                        NotificationFilter filter,
	                                        Object handback) {
	    // A null filter, as used in postRegister, lets every notification through.
	    mNotifier.addNotificationListener(listener,filter,handback) ;         
	} 

    public MBeanNotificationInfo[] getNotificationInfo() {
        // mNotifier was built with the no-argument constructor, so this returns an empty array.
        // StandardMBean's constructor asks for it before mNotifier is assigned.
        return mNotifier == null ? new MBeanNotificationInfo[0] : mNotifier.getNotificationInfo();                    
    }


    public void removeNotificationListener(NotificationListener listener)
                       throws ListenerNotFoundException {
        // Removes every registration of this listener, whatever filter and handback it was added
        // with.
        mNotifier.removeNotificationListener(listener);
    }

    public void removeNotificationListener(NotificationListener listener,
                                           NotificationFilter filter,
                                           Object handback)
                                     throws ListenerNotFoundException {
                                     
        // Removes only the registration that matches all three arguments.
        mNotifier.removeNotificationListener(listener,filter,handback);
    }


    public void sendNotification(Notification notification) {
       // Not declared in UsageStatisticsMBean, so it can be called from Java but is not exposed as
       // an MBean operation.
       mNotifier.sendNotification(notification);  
    }
    
//	----------------------
//	Java code setters only      
//	----------------------    
    public void setNumberOfLogins(int n) {
		// setNumberOfLogins and the two setters below are declared in UsageStatisticsMBean, so
		// NumberOfLogins, UserName and Ticks are writable through JMX as well.
		numberOfLogins = n;
	}
    public void setUserName(String uname){
    	userName = uname;
    }
    public void setTicks(int t){
    	ticks= t;
    }
}
