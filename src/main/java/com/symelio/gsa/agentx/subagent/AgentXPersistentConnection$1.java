package com.symelio.gsa.agentx.subagent;
