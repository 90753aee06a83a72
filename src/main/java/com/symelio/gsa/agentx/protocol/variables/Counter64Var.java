package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

/**
 * Holds a COUNTER64 value in a signed Java long. read and write pass it straight to the packet
 * reader and writer.
 */
public class Counter64Var extends Variable {

    private long value;

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    Counter64Var(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.COUNTER64, dummy);
    }

    public Counter64Var(long value) {
        super(VarType.COUNTER64);
        this.value = value;
    }

    @Override
    public Long getValue() {
        return value;
    }

    public long getLong() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Requires a Long. An Integer or any other type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        this.value = (Long) value;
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
        value = in.readLong();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketWriter)
     */
    @Override
    public void write(AgentXByteArrayPacketWriter out) {
        out.writeLong(value);
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        return new Counter64Var(value);
    }
}
