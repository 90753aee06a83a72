package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

/**
 * Marker variable with no payload: nothing is read or written, and getValue is always null. It has
 * no public constructor, so instances come only from VarType.ENDOFMIBVIEW.createVariable().
 */
public class EndOfMibViewVar extends Variable {

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    EndOfMibViewVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.ENDOFMIBVIEW, dummy);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketReader)
     */
    @Override
    public void read(AgentXByteArrayPacketReader in) {
        // no data to read
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketWriter)
     */
    @Override
    public void write(AgentXByteArrayPacketWriter out) {
        // no data to write
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
        // Carries no value, so every set attempt fails. VarType.createVariable(Object) catches and
        // logs this exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "END OF MIB VIEW";
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        // Built through VarType because the only constructor needs the package key.
        return VarType.ENDOFMIBVIEW.createVariable();
    }
}
