/*
 * Pairs an OID with a Variable and encodes them as one varbind; on read, the type code picks which
 * Variable subclass VarType creates before the value is read into it.
 */
package com.symelio.gsa.agentx.protocol;

import com.symelio.gsa.agentx.protocol.variables.OID;
import com.symelio.gsa.agentx.protocol.variables.VarType;
import com.symelio.gsa.agentx.protocol.variables.Variable;

/**
 * A name and its value. On the wire: the value's 2-byte type, 2 reserved bytes, the name, then
 * the value.
 */
public class AgentXVarBind implements AgentXSerializable {

	private OID oid;
	private Variable variable;

	public AgentXVarBind() {
	}

	public AgentXVarBind(OID oid, Variable variable) {
		this.oid = oid;
		this.variable = variable;
	}

	public static AgentXVarBind NoSuchObject(OID oid) {
		return new AgentXVarBind(oid, VarType.NOSUCHOBJECT.createVariable());
	}

	public static AgentXVarBind EndOfMIB(OID oid) {
		return new AgentXVarBind(oid, VarType.ENDOFMIBVIEW.createVariable());
	}

	public OID getOID() {
		return oid;
	}

	public void setOID(OID oid) {
		this.oid = oid;
	}

	public Variable getVariable() {
		return variable;
	}

	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	/**
	 * Requires a variable to be set, and write and toString both call this method.
	 */
	public VarType getType() {
		return variable.getType();
	}

	public void read(AgentXByteArrayPacketReader reader) {
		// The type is read first because it decides which Variable to create for the value that
		// follows the name.
		short type = (short) reader.readUnsignedShort();
		reader.skipBytes(2);
		oid = new OID();
		oid.read(reader);
		variable = VarType.get(type).createVariable();
		variable.read(reader);
	}

	public void write(AgentXByteArrayPacketWriter writer) {
		writer.writeUnsignedShort(getType().value);
		// The two reserved bytes come out as zeros, because the writer's skipBytes writes zeros.
		writer.skipBytes(2);
		oid.write(writer);
		variable.write(writer);
	}

	@Override
	public String toString() {
		return oid + " = " + getType() + ": " + variable;
	}
}
