/*
 * Gathers the variable bindings of one trap or notification: subclasses add bindings singly or in
 * bulk through the protected methods, callers read the accumulated list, and the shared
 * snmpTrapOID.0 OID is available to subclasses for building bindings.
 */
package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.VarBindList;
import com.symelio.gsa.agentx.protocol.variables.OID;

import java.util.Collection;

/**
 * represent a trap/notification to be sent to master agent
 * 
 * 
 * 
 */
public abstract class AgentXNotification
{
   /**
    * Arcs of snmpTrapOID.0, 1.3.6.1.6.3.1.1.4.1.0.
    */
   private static final long[] SnmpTrapOID = { 1, 3, 6, 1, 6, 3, 1, 1, 4, 1, 0 };

   /**
    * The snmpTrapOID.0 OID
    */
   protected static final OID  snmpTrapOID_OID = new OID(SnmpTrapOID);

   /**
    * Each notification owns its own list, created empty, so one with no bindings added yields an
    * empty list rather than null.
    */
   private VarBindList         varBindList     = new VarBindList();

   /**
    * @return VarBindList
    */
   public VarBindList getVarBindList()
   {
      // Returns the field itself, not a copy, so changes made through it alter this notification.
      return varBindList;
   }

   /**
    * @param varBind
    */
   protected void addVarBind(AgentXVarBind varBind)
   {
      varBindList.add(varBind);
   }

   /**
    * @param varBinds
    */
   protected void addVarBindings(Collection<AgentXVarBind> varBinds)
   {
      varBindList.addAll(varBinds);
   }

   @Override
   public String toString()
   {
      return "AgentXNotification:\n" + varBindList;
   }
}
