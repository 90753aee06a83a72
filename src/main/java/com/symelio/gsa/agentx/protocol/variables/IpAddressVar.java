package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Holds an IPADDRESS as an InetAddress. The value stays null until it is set or read.
 */
public class IpAddressVar extends Variable {

    private InetAddress value;

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    IpAddressVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.IPADDRESS, dummy);
    }

    public IpAddressVar() {
        super(VarType.IPADDRESS);
    }

    @Override
    public InetAddress getValue() {
        return value;
    }

    public InetAddress getInetAddress() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // Accepts an InetAddress or null. Any other type throws ClassCastException.
        this.value = (InetAddress) value;
    }

    @Override
    public String toString() {
        // An unset address gives a null string rather than the text "null".
        return value != null ? value.toString() : null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketReader)
     */
    @Override
    public void read(AgentXByteArrayPacketReader in) {
        value = in.readInetAddress();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketWriter)
     */
    @Override
    public void write(AgentXByteArrayPacketWriter out) {
        out.writeInetAddress(value);
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        IpAddressVar res = new IpAddressVar();
        InetAddress val = null;
        if (value != null) {
            try {
                // The raw address is copied, with no name resolution. On UnknownHostException the
                // clone is left holding null.
                val = InetAddress.getByAddress(value.getAddress());
            } catch (UnknownHostException e) {
                // should not be thrown, since if the address value has been set, then it is a valid one.
                logger.warn("Got UnknownHostException when trying to clone IpAddressVar (" + value + ")", e);
                val = null;
            }
        }
        res.setValue(val);
        return res;
    }
}
