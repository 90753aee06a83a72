package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

/**
 * Since AgentX master agents support sparse OID trees, we could have any number of groups -
 * they may be scalars, tables, or a mix. This interface defines the methods a group should implement,
 * so that the SubAgent may call them when it gives a response to a request.
 * 
 * 
 */
public interface AgentXGroup
{
   /**
    * Group OID must be short (in most cases 1 or 2 long values)
    * and is the base of all the scalars that will be added to this group.
    * Subclasses must override this method and return their OID
    */
   OID getOID();

   /**
    * @param subOID
    * @return AgentXVarbind for the given subOID
    */
   AgentXVarBind getVarBind(OID subOID);

   /**
    * AbstractScalarsGroup returns the first object after subOID in OID order, or EndOfMIB when
    * none follows.
    */
   AgentXVarBind getNextVarBind(OID subOID);

   /**
    * Called once for each request phase; the returned ResponseError is the result for that phase.
    */
   AgentXConstants.ResponseError setVarBind(AgentXConstants.RequestPhase phase, AgentXVarBind varBind);
}
