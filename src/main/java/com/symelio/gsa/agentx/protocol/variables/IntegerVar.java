package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

/**
 * Holds an INTEGER value as a Java int. read and write pass it straight to the packet reader and
 * writer.
 */
public class IntegerVar extends Variable {

    private int value;

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    IntegerVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.INTEGER, dummy);
    }

    public IntegerVar(int value) {
        super(VarType.INTEGER);
        this.value = value;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public int getInt() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Requires an Integer. A Long or any other type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        this.value = (Integer) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketReader)
     */
    @Override
    public void read(AgentXByteArrayPacketReader in) {
        value = in.readInt();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketWriter)
     */
    @Override
    public void write(AgentXByteArrayPacketWriter out) {
        out.writeInt(value);
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        return new IntegerVar(value);
    }
}
