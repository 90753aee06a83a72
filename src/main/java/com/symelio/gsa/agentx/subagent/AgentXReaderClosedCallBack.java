package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.util.AgentXConstants;

/** Call back interface for fine control in case of AgentX reader close */
public interface AgentXReaderClosedCallBack
{
   /**
    * call when an AgentX reader closes with a given AgentXConstants close reason constant
    * @param closeReason
    */
   void handleReaderClosed(AgentXConstants.CloseReason closeReason);
}
