/*
 * Bridges SNMP scalar requests to JMX attributes and bootstraps the SNMP agent from settings held
 * as MBean attributes. When the adaptor is registered in an MBean server, preRegister records that
 * server's id, and the id then keys both the per-agent Gsa4jRegistry and the server lookup.
 * getScalar and setScalar resolve an OID through the registry to an object name and attribute
 * name, then read or write that attribute on the server; reads also use the stored ASN type.
 * activate hands each registry branch and its sorted OIDs to SnmpAPI with this object as callback,
 * then initialises the agent from the configured fields. Registration must therefore come before
 * activate and before any get or set.
 */
package com.symelio.gsa.adaptor;

import com.symelio.gsa.GSA4JException;
import com.symelio.gsa.ISnmpGetSetCallback;
import com.symelio.gsa.SnmpAPI;
import com.symelio.gsa.SnmpUtils;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.VarType;
import com.symelio.gsa.agentx.protocol.variables.Variable;
import com.symelio.gsa.agentx.util.AgentXConstants;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegateMBean;
import javax.management.MBeanServerFactory;
import javax.management.MBeanServerInvocationHandler;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.StandardMBean;

/**
 * Implements ISnmpGetSetCallback so that SnmpAPI can call getScalar and setScalar on the OIDs that
 * activate registers with this instance.
 */
public class Gsa4jAdaptor extends StandardMBean implements ISnmpGetSetCallback, MBeanRegistration, Gsa4jAdaptorMBean {
    private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(Gsa4jAdaptor.class);

    public static final String OBJECT_NAME = "Adaptors:type=AgentX,name=GSA4J";
    
    /**
     * MBean server id captured in preRegister; null until then, and used as the key for
     * Gsa4jRegistry and for MBeanServerFactory.findMBeanServer.
     */
    private String mAgentId = null;
    
    // Members used in bootstrap
    private String applicationName = null;
    private boolean useMultipleInstances = false;
    /**
     * Zero means activate skips genericAgentInit entirely, so the agent bootstrap only runs once a
     * non-zero branch id has been set.
     */
    private int genericAppBranchId = 0;
    private int instancesNumber = 0;
    private int appAlarmsPrefix = 0;
    /**
     * Defaults below are passed unchanged to genericAgentInit unless overwritten through the MBean
     * setters before activate.
     */
    private int nonClearableClearIntervalSecs = 60;
    private int reconnectRetryIntervalSecs = 5;
    private String snmpdIp = "localhost";
    private int snmpdListenPort = 1055;
    private String debugLevel = "WARN";
    
    /**
     * Passed to genericAgentSetApplicationInfo, which only runs when applicationName is non-empty.
     */
    private String appVersion = "";
    private String appReleaseDate = "";
    private String appDescription = "";
    private String appSupportContact = "";
    
    // C'tor
    public Gsa4jAdaptor() throws NotCompliantMBeanException {
        // Makes StandardMBean expose the Gsa4jAdaptorMBean methods as JMX attributes and
        // operations of this object.
        super(Gsa4jAdaptorMBean.class);
    }

	/**
	 * Reads the JMX attribute mapped to this OID and wraps it in a var bind typed by the stored
	 * ASN type; any JMX failure is logged and yields null.
	 */
	@Override
	public AgentXVarBind getScalar(long[] oid) {
		Object value = null;

		// Takes the first MBean server whose id matches the one recorded in preRegister.
		MBeanServer mBeanServer = MBeanServerFactory.findMBeanServer(mAgentId).get(0);

		Gsa4jBridgeInfo gsa4jBridgeInfo = Gsa4jRegistry.obtainRegistry(mAgentId).findBridgeInfo(oid);
		ObjectName jmxObjectName = gsa4jBridgeInfo.getScalarObjectName();
		String jmxAttributeName = gsa4jBridgeInfo.getScalarAttributeName();
		int asnType = gsa4jBridgeInfo.getAsnType();

		// A value that cannot be read gives null, as ISnmpGetSetCallback asks.
		try {
			value = mBeanServer.getAttribute(jmxObjectName, jmxAttributeName);
		} catch (ReflectionException e) {
			logger.fatal("ReflectionException occured during getting the scalar value");
			return null;
		} catch (InstanceNotFoundException e) {
			logger.fatal("InstanceNotFoundException occured during getting the scalar value");
			return null;
		} catch (AttributeNotFoundException e) {
			logger.fatal("AttributeNotFoundException occured during getting the scalar value");
			return null;
		} catch (MBeanException e) {
			logger.fatal("MBeanException occured during getting the scalar value");
			return null;
		}

		// The stored ASN type is narrowed to short to pick the VarType, which converts the raw
		// attribute value into an AgentX variable.
		VarType varType = VarType.get((short) asnType);
		return new AgentXVarBind(new OID(oid), varType.createVariable(value));
	}
	
	/**
	 * Asks the server's delegate MBean, through a proxy, for the server id, then keeps the
	 * caller's object name unchanged.
	 */
	@Override
	public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {
		mAgentId = MBeanServerInvocationHandler.newProxyInstance(
				server,
				new ObjectName("JMImplementation:type=MBeanServerDelegate"),
				MBeanServerDelegateMBean.class,
				false
		).getMBeanServerId();
		
		return name;
	}

	@Override
	public void postRegister(Boolean registrationDone) {
	}

	@Override
	public void preDeregister() throws Exception {
	}

	@Override
	public void postDeregister() {
	}
	
    /**
     * Must run after registration, since both the registry lookup and the callback target depend
     * on mAgentId.
     */
    public void activate() {
    	SnmpAPI snmpApi = SnmpAPI.getInstance();
    	
    	// Register all OIDs towards Snmpd
        Map<String, List<long[]>> branchOIdsMap = Gsa4jRegistry.getAppBranchOids(mAgentId);
        Iterator<String> iterator = branchOIdsMap.keySet().iterator();
        while(iterator.hasNext()) {
        	String branchOId = iterator.next();
        	List<long[]> oidsList = branchOIdsMap.get(branchOId);
        	// Sort the OIDs
        	Collections.sort(oidsList, new OidComparator());
        	
            // The branch key is stored as a string in the registry and is converted back to a
            // numeric OID for SnmpAPI.
            snmpApi.register(this, SnmpUtils.convertStringOid(branchOId), oidsList);
        }
        
        // Perform snmpd bootstrap
        try {
        	if (this.genericAppBranchId != 0) {
        		snmpApi.genericAgentInit (
        				this.applicationName,
        				this.genericAppBranchId,
        				this.appAlarmsPrefix,
        				this.nonClearableClearIntervalSecs,
        				this.reconnectRetryIntervalSecs,
        				this.snmpdIp,
        				this.snmpdListenPort,
        				this.debugLevel);
        	}

        	// Application info is sent even when genericAgentInit was skipped, as long as a
        	// non-empty name is set.
        	if (this.applicationName != null && this.applicationName.length() != 0) {
        		snmpApi.genericAgentSetApplicationInfo(
        				this.applicationName,
        				this.appVersion,
        				this.appReleaseDate,
        				this.appDescription,
        				this.appSupportContact,
        				"");
        	}
        } catch (GSA4JException e) {
			// A failure is only printed, not rethrown; if genericAgentInit throws, the
			// application-info call is skipped.
			System.out.println(e.getReason() + ". " + e.getExtraInfo());
		}
    }

    public void deActivate() {
    }

    
    // Sub comparator to allow sorting the variable subtree
    class OidComparator implements Comparator<long[]>
    { 
        /**
         * Lexicographic order by arc, shorter prefix first: {1,3,6} sorts before {1,3,7}, and
         * {1,3} before {1,3,1}.
         */
        public int compare(long[] lhs, long[] rhs) 
        {  
           if (Arrays.equals(lhs, rhs)) {
        	   return 0;
           }
           
           int lhsSize = lhs.length;
           int rhsSize = rhs.length;
           int maxSize = (lhsSize < rhsSize ? lhsSize : rhsSize);
           
           for (int i = 0; i < maxSize; i++) {
        	   if (lhs[i] < rhs[i]) {
        		   return -1;
        	   } else if (lhs[i] > rhs[i]) {
        		   return 1;
        	   }
           }
           
           if (lhsSize < rhsSize) {
        	   return -1;
           }
           
           // Reached only when lhs is longer and shares rhs as a prefix, because equal arrays
           // already returned 0.
           return 1;
        }
    }

    /**
     * The accessors below only store and return fields; activate reads the stored values when it
     * bootstraps the agent.
     */
    @Override
    public void setApplicationName(String name) {
        applicationName = name;
    }

    @Override
    public String getApplicationName() {
        return applicationName;
    }

    @Override
    public void setUseMultipleInstances(boolean use) {
        useMultipleInstances = use;
    }

    @Override
    public boolean isUseMultipleInstances() {
        return useMultipleInstances;
    }

    @Override
    public void setGenericAppBranchId(int id) {
        genericAppBranchId = id;
    }

    @Override
    public int getGenericAppBranchId() {
        return genericAppBranchId;
    }

    @Override
    public void setInstancesNumber(int number) {
        instancesNumber = number;
    }

    @Override
    public int getInstancesNumber() {
        return instancesNumber;
    }

    @Override
    public void setAppAlarmsPrefix(int prefix) {
        appAlarmsPrefix = prefix;
    }

    @Override
    public int getAppAlarmsPrefix() {
        return appAlarmsPrefix;
    }

    @Override
    public void setNonClearableClearIntervalSecs(int secs) {
        nonClearableClearIntervalSecs = secs;
    }

    @Override
    public int getNonClearableClearIntervalSecs() {
        return nonClearableClearIntervalSecs;
    }

    @Override
    public void setReconnectRetryIntervalSecs(int secs) {
        reconnectRetryIntervalSecs = secs;
    }

    @Override
    public int getReconnectRetryIntervalSecs() {
        return reconnectRetryIntervalSecs;
    }

    @Override
    public void setSnmpdIp(String ip) {
        snmpdIp = ip;
    }

    @Override
    public String getSnmpdIp() {
        return snmpdIp;
    }

    @Override
    public void setSnmpdListenPort(int port) {
        snmpdListenPort = port;
    }

    @Override
    public int getSnmpdListenPort() {
        return snmpdListenPort;
    }

    @Override
    public void setDebugLevel(String value) {
        debugLevel = value;
    }

    @Override
    public String getDebugLevel() {
        return debugLevel;
    }

    @Override
    public void setAppVersion(String version) {
        appVersion = version;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public void setAppReleaseDate(String date) {
        appReleaseDate = date;
    }

    @Override
    public String getAppReleaseDate() {
        return appReleaseDate;
    }

    @Override
    public void setAppDescription(String description) {
        appDescription = description;
    }

    @Override
    public String getAppDescription() {
        return appDescription;
    }

    @Override
    public void setAppSupportContact(String contact) {
        appSupportContact = contact;
    }

    @Override
    public String getAppSupportContact() {
        return appSupportContact;
    }
    
    /**
     * Writes the var bind's raw value into the mapped JMX attribute; every JMX failure is logged
     * and rethrown as a plain GSA4JException, so the set fails.
     */
    @Override
    public void setScalar(AgentXConstants.RequestPhase requestPhase, long[] oid, AgentXVarBind agentXVarBind) throws GSA4JException {
        MBeanServer mBeanServer = MBeanServerFactory.findMBeanServer(mAgentId).get(0);

        Gsa4jBridgeInfo gsa4jBridgeInfo = Gsa4jRegistry.obtainRegistry(mAgentId).findBridgeInfo(oid);
        ObjectName jmxObjectName = gsa4jBridgeInfo.getScalarObjectName();
        String jmxAttributeName = gsa4jBridgeInfo.getScalarAttributeName();

        Variable variable = agentXVarBind.getVariable();
        Object value = variable.getValue();
        // No conversion is applied here; a value whose type does not match the attribute surfaces
        // as InvalidAttributeValueException.
        Attribute attribute = new Attribute(jmxAttributeName, value);

        // A value that is not written fails the set, as ISnmpGetSetCallback asks.
        try {
            mBeanServer.setAttribute(jmxObjectName, attribute);
        } catch (ReflectionException e) {
            logger.fatal("ReflectionException occured during getting the scalar value");
            throw new GSA4JException();
        } catch (MBeanException e) {
            logger.fatal("MBeanException occured during getting the scalar value");
            throw new GSA4JException();
        } catch (InvalidAttributeValueException e) {
            logger.fatal("InvalidAttributeValueException occured during getting the scalar value");
            throw new GSA4JException();
        } catch (AttributeNotFoundException e) {
            logger.fatal("AttributeNotFoundException occured during getting the scalar value");
            throw new GSA4JException();
        } catch (InstanceNotFoundException e) {
            logger.fatal("InstanceNotFoundException occured during getting the scalar value");
            throw new GSA4JException();
        }
    }

}
