/*
 * Builds a scalar group whose entries each wrap an AgentXVarBind holding a live value, taken
 * either from given varbinds or from a new variable made from each field's declared type. Reads
 * and writes go by field number through the inherited getMIBEntry lookup to that entry's varbind.
 * SNMP set requests are passed to the entry's own phase-aware set, so each entry keeps its own
 * TEST, COMMIT, UNDO and CLEANUP state. getVariableBindings returns the entries' own varbind
 * objects, in the order the inherited collection gives them.
 */
package com.symelio.gsa.agentx.subagent;

import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.ArrayList;
import java.util.Collection;

public class ScalarsGroupWithVars extends AbstractScalarsGroup<MIBEntryWithVariable> {
	/**
	 * Wraps each varbind as it is, without copying, so the group's entries share those varbind
	 * objects with the caller. The list is sized to the input count.
	 */
	private static Collection<MIBEntryWithVariable> createMIBEntryFromVarbinds(Collection<AgentXVarBind> varBinds) {
		Collection<MIBEntryWithVariable> mibEntries = new ArrayList<MIBEntryWithVariable>(varBinds.size());
		for (AgentXVarBind varBind : varBinds) {
			mibEntries.add(new MIBEntryWithVariable(varBind));
		}

		return mibEntries;
	}

	private static Collection<MIBEntryWithVariable> createMIBEntryFromMIBFields(SnmpMIBField[] fields) {
		Collection<MIBEntryWithVariable> mibEntries = new ArrayList<MIBEntryWithVariable>(fields.length);
		for (SnmpMIBField field : fields) {
			// Each field gets a new variable of its declared type.
			mibEntries.add(new MIBEntryWithVariable(field.getOID(), field.getType().createVariable()));
		}

		return mibEntries;
	}

	/**
	 * Entries start with whatever values the passed varbinds hold now.
	 */
	public ScalarsGroupWithVars(OID oid, Collection<AgentXVarBind> varBinds) {
		super(oid, createMIBEntryFromVarbinds(varBinds));
	}

	/**
	 * Entries start with newly created variables, one for each field.
	 */
	public ScalarsGroupWithVars(OID oid, SnmpMIBField[] fields) {
		super(oid, createMIBEntryFromMIBFields(fields));
	}

	protected AgentXVarBind getVarBind(int fieldNumber) {
		return getMIBEntry(fieldNumber).getVarBind();
	}

	/**
	 * Changes the live variable in place.
	 */
	protected void setValue(int fieldNumber, Object value) {
		// This skips the phase tracking in MIBEntryWithVariable.set, so no undo value is recorded
		// for this change.
		getVarBind(fieldNumber).getVariable().setValue(value);
	}

	protected Object getValue(int fieldNumber) {
		return getVarBind(fieldNumber).getVariable().getValue();
	}

	/**
	 * The list holds the same varbind objects the entries use, so a change made through one shows
	 * in the group.
	 */
	public final Collection<AgentXVarBind> getVariableBindings() {
		Collection<MIBEntryWithVariable> mibEntries = getMIBEntries();
		
		Collection<AgentXVarBind> varBinds = new ArrayList<AgentXVarBind>(mibEntries.size());
		for (MIBEntryWithVariable entry : mibEntries) {
			varBinds.add(entry.getVarBind());
		}
		return varBinds;
	}
	
	@Override
	public AgentXVarBind getScalar(int index) {
		return getVarBind(index);
	}

	@Override
	public AgentXConstants.ResponseError setScalar(AgentXConstants.RequestPhase requestPhase, int index, AgentXVarBind setVb) {
		// Type checking and undo bookkeeping happen in the entry. A varbind of another type gets
		// WRONG_TYPE and leaves the value as it was.
		MIBEntryWithVariable mibEntryWithVariable = getMIBEntry(index);
		return mibEntryWithVariable.set(requestPhase, setVb);
	}
}
