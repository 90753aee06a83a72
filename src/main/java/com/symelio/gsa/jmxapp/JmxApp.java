/*
 * Starts a JMX agent. run creates an MBean server with default domain Mmeg and registers a
 * UsageStatistics bean. It then adds a counter monitor and a timer whose notifications go to
 * MonitorListener, an HTML adaptor, and a Gsa4j adaptor pointed at the snmpd address. The later
 * steps find the server with findMBeanServer(null).get(0), so they rely on run having created it
 * first. Each step catches and prints its own exceptions, so one failing step does not stop the
 * next.
 */
package com.symelio.gsa.jmxapp;

import com.symelio.gsa.adaptor.Gsa4jAdaptor;
import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.HtmlAdaptorServer;

import java.util.Date;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.monitor.CounterMonitor;
import javax.management.timer.Timer;

/**
 * The main app class
 */
public class JmxApp {
	/**
	 * Address handed to the Gsa4j adaptor; main replaces it when given exactly one argument.
	 */
	private String snmpdIP = "127.0.0.1";
	
	/**
	 * This function does the entire logic of the application
	 */
	public void run() throws NullPointerException, MalformedObjectNameException,NotCompliantMBeanException, MBeanRegistrationException, 
								MBeanException, InstanceAlreadyExistsException, ReflectionException, InstanceNotFoundException {
			
		// Create an MBeanServer
		MBeanServer mbs = MBeanServerFactory.createMBeanServer("Mmeg");
		
		//Create a UsageStatistics MBean
		ObjectName usageMBeanName = new ObjectName("Mmeg:type=Gateway.UsageStatistices,index=1");
		UsageStatistics usageMBean = new UsageStatistics();
		
		// Registered under the same name that initServices' counter monitor observes.
		mbs.registerMBean(usageMBean, usageMBeanName);

		initServices();
		activateHttpAdaptor();
		activateGsa4jAdaptor();	
	}

	/**
	 * This function creates and adds the Counter Monitor and the Timer Service
	 */	
	public void initServices() {
		try {
			// Takes the first server found, which is the one run created.
			MBeanServer mbs = MBeanServerFactory.findMBeanServer(null).get(0);
	
			CounterMonitor cm = new CounterMonitor();
			ObjectName cmObjectName = new ObjectName("Services:type=CounterMonitor,name=CounterMonitor,index=0");
			
			cm.addObservedObject(new ObjectName("Mmeg:type=Gateway.UsageStatistices,index=1"));
			// NumberOfLogouts is a Short, and a counter monitor needs its threshold and offset to
			// be of the same integer type as the observed value, hence the short casts below.
			cm.setObservedAttribute("NumberOfLogouts");
			cm.setGranularityPeriod(1000);
			cm.setDifferenceMode(false);
			// Non-difference mode compares the raw value, sampled every 1000 ms. It notifies when
			// NumberOfLogouts reaches 3, then the threshold rises by the offset to 5, 7 and so on.
			cm.setInitThreshold((short) 3);
			cm.setOffset((short) 2);
			cm.setNotify(true);
			
			mbs.registerMBean(cm, cmObjectName);
		    mbs.addNotificationListener(cmObjectName, new MonitorListener(), null, new Object());
			cm.start();
		
			// Activate the Timer Service
			//---------------------------
			Timer timer = new Timer();
			ObjectName timerObjectName = new ObjectName("Services:type=Timer,name=GeneralTimer,index=0");
		    // First notification 10 s after now, then every 5000 ms, five occurrences in all.
		    timer.addNotification("Timer Service","This is timer message",new Object(), new Date(System.currentTimeMillis() + 10000), 5000, 5);
		    // If the start date has already passed when the timer starts, the missed occurrences
		    // are not sent.
		    timer.setSendPastNotifications(false);
		    mbs.registerMBean(timer, timerObjectName);
		    mbs.addNotificationListener(timerObjectName, new MonitorListener(), null, new Object());
		    timer.start();	    
			
		} catch (Exception e) {
			System.out.println("Error creating the HTML adaptor...");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This function creates and adds the Html Adaptor 
	 */	
	public void activateHttpAdaptor() {
		int httpPort = 5050;
		HtmlAdaptorServer adapter = null;
		ObjectName mmegAdaptorVersion = null;

		try {
			MBeanServer mbs = MBeanServerFactory.findMBeanServer(null).get(0);
			adapter = new HtmlAdaptorServer();
			mmegAdaptorVersion = new ObjectName("Adaptors:type=html,port=" + httpPort );
			// The adaptor listens on 5050, the same port written into its ObjectName, and requires
			// the login added below.
			adapter.setPort(httpPort);
			adapter.addUserAuthenticationInfo(new AuthInfo("ADMIN_USER_PLACEHOLDER", "ADMIN_PASSWORD_PLACEHOLDER"));
			mbs.registerMBean(adapter, mmegAdaptorVersion);
			adapter.start();
		} catch (Exception e) {
			System.out.println("Error creating the HTML adaptor...");
			e.printStackTrace();
		}
	}
	
	/**
	 * This function creates and adds the Gsa4j Adaptor 
	 */		
	public void activateGsa4jAdaptor() {
		try {
			
			MBeanServer mbs = MBeanServerFactory.findMBeanServer(null).get(0);
			Gsa4jAdaptor gsa4jadaptor = new Gsa4jAdaptor();		
			ObjectName mmegAdaptorVersion = new ObjectName("Adaptors:type=AgentX,name=GSA4J");
			// The adaptor is configured, then registered, then activated. Its IP comes from
			// snmpdIP, so main must set that field before calling run.
			gsa4jadaptor.setApplicationName("MMEG");
			gsa4jadaptor.setGenericAppBranchId(44);
			gsa4jadaptor.setAppAlarmsPrefix(128);
			gsa4jadaptor.setSnmpdIp(snmpdIP);
			gsa4jadaptor.setDebugLevel("DEBUG");
			gsa4jadaptor.setAppVersion("2.1.0.0");
			gsa4jadaptor.setAppReleaseDate("1.1.2005");	
			gsa4jadaptor.setAppDescription("This is the CVVM application");
			gsa4jadaptor.setAppSupportContact("support@vendor.example");
			mbs.registerMBean(gsa4jadaptor, mmegAdaptorVersion);
			gsa4jadaptor.activate();		
		} catch (Exception e) {
			System.out.println("Error creating the GSA4J adaptor...");
			e.printStackTrace();
		}
	}
	
	/** This is the function starter. Gets the snmpd's ip address 
	 * @param args - String args[]
	 */	
	public static void main(String[] args) {
		JmxApp myApp = new JmxApp();
		
		if (args.length == 1) {
			myApp.snmpdIP = args[0]; 
		}
		
		try {
			myApp.run();
			// (1<<31) is Integer.MIN_VALUE as an int, and subtracting 1 wraps to 2147483647. The
			// main thread therefore sleeps about 24.8 days instead of returning.
			Thread.sleep((1<<31)-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
