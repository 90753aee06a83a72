package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.Variable;
import com.symelio.gsa.agentx.util.AgentXConstants.RequestPhase;
import com.symelio.gsa.agentx.util.AgentXConstants.ResponseError;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

/**
 * An AgentX Snmp Field that is a variable (has value, could be read or written, has type)
 * 
 */
public class MIBEntryWithVariable implements MIBEntry {
	/**
	 * Holds the AgentX phase handling for one scalar, keeping the value that UNDO and an abandoned
	 * set's CLEANUP fall back to.
	 */
	private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(MIBEntryWithVariable.class);

	private AgentXVarBind varBind;
	
	private Variable undoValue;
	/**
	 * Starts as COMMIT so that a COMMIT with no TEST before it still writes the new value.
	 */
	private RequestPhase lastRequest = RequestPhase.COMMIT;

	public MIBEntryWithVariable(OID oid, Variable type) {
		this(new AgentXVarBind(oid, type));
	}

	public MIBEntryWithVariable(AgentXVarBind varBind) {
		this.varBind = varBind;
	}

	@Override
	public OID getOID() {
		return varBind.getOID();
	}
	
	public Variable getVariable() {
		return varBind.getVariable();
	}
	
	public AgentXVarBind getVarBind() {
		return varBind;
	}

	public void setVariable(Variable variable) {
		varBind.setVariable(variable);
	}

	public ResponseError set(RequestPhase requestPhase, AgentXVarBind setVb) {
		// A type mismatch is rejected before any phase runs, so the stored value and undo state
		// stay untouched.
		if (setVb.getType() != varBind.getType()) {
			logger.warn("Wrong type in MIBEntryWithVariable.set, expected: " + varBind.getType() + ", got: " + setVb.getType());
			return ResponseError.WRONG_TYPE;
		}
		
		Variable newValVariable = setVb.getVariable();
		
		switch (requestPhase) {
		case TEST:
			try {
				// The previous variable is kept here so UNDO can put it back.
				undoValue = varBind.getVariable();
				varBind.setVariable(newValVariable);
				lastRequest = RequestPhase.TEST;
			} catch (Exception e) {
				return ResponseError.PROCESSING_ERROR;
			}
			break;
			
		case COMMIT:
			// After TEST the new value is already in place. The undo value is kept for an UNDO
			// that follows another varbind's failed commit, until CLEANUP clears it.
			if (lastRequest != RequestPhase.TEST) {
				varBind.setVariable(newValVariable);
			}
			lastRequest = RequestPhase.COMMIT;
			break;
			
		case UNDO:
			varBind.setVariable(undoValue);
			undoValue = null;
			lastRequest = RequestPhase.UNDO;
			break;
			
		case CLEANUP:
			// A CLEANUP right after TEST ends a set that another varbind made fail, so the value
			// from before TEST is put back. After COMMIT or UNDO the value stays.
			if (lastRequest == RequestPhase.TEST) {
				varBind.setVariable(undoValue);
			}
			undoValue = null;
			lastRequest = RequestPhase.CLEANUP;
			break;
			
		default:
			return ResponseError.PROCESSING_ERROR;
		}

		return ResponseError.NO_ERROR;
	}

}
