package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Holds an OCTETSTRING as a Java String. Byte arrays are decoded as UTF-8 on the way in.
 */
public class OctetStringVar extends Variable {

    private String value;

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    OctetStringVar(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.OCTETSTRING, dummy);
    }

    public OctetStringVar(String value) {
        super(VarType.OCTETSTRING);
        setValue(value);
    }

    public OctetStringVar(byte[] value) {
        super(VarType.OCTETSTRING);
        setValue(value);
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getString() {
        return value;
    }

    public byte[] getBytes() {
        // Encodes as UTF-8, as setValue(byte[]) decodes. Bytes come back unchanged only when the
        // input was valid UTF-8. A null value throws NullPointerException.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void setValue(Object value) {
        // Anything that is not a String is cast to byte[]. A null value therefore takes the byte[]
        // path and throws NullPointerException.
        if (value instanceof String) {
            setValue((String) value);
        } else {
            setValue((byte[]) value);
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue(byte[] value) {
        try {
            this.value = new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return value;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketReader)
     */
    @Override
    public void read(AgentXByteArrayPacketReader in) {
        value = in.readString();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa.agentx.protocol
     * .AgentXByteArrayPacketWriter)
     */
    @Override
    public void write(AgentXByteArrayPacketWriter out) {
        out.writeString(value);
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        String val = null;
        if (value != null) {
            val = new String(value); // TODO - is this a "deep" copy???
        }
        // val is typed String, so the String overload is chosen and a null value stays null.
        return new OctetStringVar(val);
    }
}
