package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

/**
 * there's no need for this class really. I could just return a null instead of this. But this makes things more
 * explicit, as this Variable is really part of the protocol.
 */

public class NullVar extends Variable {

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    NullVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        // Registered under NULL_VAR_TYPE. It has no payload, so read and write touch no bytes and
        // getValue is always null.
        super(VarType.NULL_VAR_TYPE, dummy);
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
        // Every set attempt throws. VarType.createVariable(Object) catches this, logs it and still
        // returns the empty variable.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "NULL";
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        // A fresh instance is equivalent, because this variable has no state beyond its type.
        return VarType.NULL_VAR_TYPE.createVariable();
    }
}
