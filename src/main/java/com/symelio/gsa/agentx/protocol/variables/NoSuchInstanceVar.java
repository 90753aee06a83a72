package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

/**
 * Marker variable with no payload: nothing is read or written, and getValue is always null.
 * Instances come only from VarType.NOSUCHINSTANCE.createVariable(), because the only constructor
 * needs the package key.
 */
public class NoSuchInstanceVar extends Variable {

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent
     * public calls to the constructor
     * @param dummy
     */
    NoSuchInstanceVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.NOSUCHINSTANCE, dummy);
    }

    /* (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader)
     */
    public void read(AgentXByteArrayPacketReader in) {
        //no data to read
    }

    /* (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter)
     */
    public void write(AgentXByteArrayPacketWriter out) {
        //no data to write
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
        // Holds no value. VarType.createVariable(Object) catches and logs this exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "NO SUCH INSTANCE";
    }

    /* (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        return VarType.NOSUCHINSTANCE.createVariable();
    }

}
