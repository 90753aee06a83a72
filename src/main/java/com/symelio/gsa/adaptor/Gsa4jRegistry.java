/*
 * Keeps, for each agent id, the mapping from scalar OIDs to their JMX bridge info and the grouping
 * of those OIDs by branch. Registry instances are created on demand through obtainRegistry and
 * live in a static map for the life of the class. registerBridgeInfo fills both maps,
 * unRegisterBridgeInfo removes from both, findBridgeInfo serves the adaptor's gets and sets, and
 * getAppBranchOids feeds activate.
 */
package com.symelio.gsa.adaptor;

import com.symelio.gsa.SnmpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public class Gsa4jRegistry {
    
    /**
     * One registry per agent id; entries are added and never removed.
     */
    private static Map<String, Gsa4jRegistry> sGsa4jRegistryMap = new HashMap<String, Gsa4jRegistry>();
    
    /**
     * Keyed by the OID's string form, so lookups depend on SnmpUtils producing the same string for
     * equal arrays.
     */
    private Map<String, Gsa4jBridgeInfo> mGsa4jBridgeInfoMap = new HashMap<String, Gsa4jBridgeInfo>();
    /**
     * Branch OID string to the full OIDs registered under it; the lists are shared with callers of
     * getAppBranchOids.
     */
    private Map<String, List<long[]> > mBranchOIdsMap = new HashMap<String, List<long[]> >();

    /**
     * Returns the registry for this agent id, creating and storing it if absent. The whole lookup
     * holds the class lock, so two callers racing to create it receive the same instance.
     */
    public static synchronized Gsa4jRegistry obtainRegistry(String mAgentId) {
        Gsa4jRegistry gsa4jRegistry = null;
        
        if (sGsa4jRegistryMap.containsKey(mAgentId)) {
            gsa4jRegistry = sGsa4jRegistryMap.get(mAgentId);
        }
        else {
            synchronized(Gsa4jRegistry.class) {
                if (!sGsa4jRegistryMap.containsKey(mAgentId)) {
                    gsa4jRegistry = new Gsa4jRegistry();
                    sGsa4jRegistryMap.put(mAgentId, gsa4jRegistry);
                }
                else {
                    gsa4jRegistry = sGsa4jRegistryMap.get(mAgentId);
                }
            }
        }
        
        return gsa4jRegistry;
    }

    /**
     * Returns the live map, not a copy, so the adaptor's in-place sort changes the registry's
     * lists.
     */
    public static Map<String, List<long[]> > getAppBranchOids(String mAgentId) {
        Gsa4jRegistry registry = obtainRegistry(mAgentId);
        return registry.mBranchOIdsMap;
    }

    private Gsa4jRegistry() {
    }
    
    public void registerBridgeInfo(long[] oid, ObjectName scalarObjectName, String scalarAttributeName, int asnType) {
        Gsa4jBridgeInfo gsa4jBridgeInfo = new Gsa4jBridgeInfo(scalarObjectName, scalarAttributeName, asnType);
        
        String oidStr = SnmpUtils.convertOidToString(oid);
        synchronized(mGsa4jBridgeInfoMap) {
            mGsa4jBridgeInfoMap.put(oidStr, gsa4jBridgeInfo);
        }
        
        // The branch is the OID minus its last two arcs, e.g. {1,3,6,1,4,1,5,0} gives
        // {1,3,6,1,4,1}; OIDs with fewer than two arcs make the array size negative and throw.
        long[] branchOid = new long[oid.length - 2];
        for (int i = 0; i < (oid.length - 2); i++) {
            branchOid[i] = oid[i];
        }
        
        String branchOidStr = SnmpUtils.convertOidToString(branchOid);
        List<long[]> branchOids = null;
        
        synchronized(mBranchOIdsMap) {
            if (mBranchOIdsMap.containsKey(branchOidStr)) {
                branchOids = mBranchOIdsMap.get(branchOidStr);
            }
            else {
                branchOids = new ArrayList<long[]>();
                mBranchOIdsMap.put(branchOidStr, branchOids);
            }
            
            // Registering the same OID again replaces its bridge info but appends a second copy to
            // the branch list.
            branchOids.add(oid);
        }
    }

    public void unRegisterBridgeInfo(long[] oid) {
        String oidStr = SnmpUtils.convertOidToString(oid);
        synchronized(mGsa4jBridgeInfoMap) {
            mGsa4jBridgeInfoMap.remove(oidStr);
        }
        
        long[] branchOid = new long[oid.length - 2];
        for (int i = 0; i < (oid.length - 2); i++) {
            branchOid[i] = oid[i];
        }
        
        String branchOidStr = SnmpUtils.convertOidToString(branchOid);
        
        synchronized(mBranchOIdsMap) {
            if (mBranchOIdsMap.containsKey(branchOidStr)) {
                // Removes every copy equal by content; a branch whose list becomes empty stays in
                // the map.
                mBranchOIdsMap.get(branchOidStr).removeIf(registered -> Arrays.equals(registered, oid));
            }
        }
    }

    /**
     * Returns null when no bridge info is registered for this OID.
     */
    public Gsa4jBridgeInfo findBridgeInfo(long[] oid) {
        Gsa4jBridgeInfo gsa4jBridgeInfo = null;
        
        String oidStr = SnmpUtils.convertOidToString(oid);
        synchronized(mGsa4jBridgeInfoMap) {
            gsa4jBridgeInfo = mGsa4jBridgeInfoMap.get(oidStr);
        }
        
        return gsa4jBridgeInfo;
    }
}
