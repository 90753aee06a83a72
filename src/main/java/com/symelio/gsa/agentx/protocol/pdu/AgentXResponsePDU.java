/*
 * Reply PDU whose payload is sysUpTime, an error code, an error index and a varbind list, read and
 * written in that order. Replies are built with setError, setIndex and addVarBind, or with
 * createErrorResponse, which copies ids from a request header. Decoding goes through the keyed
 * constructor and readPayload, which overwrites all three numbers from the stream. hasNoError
 * compares the stored code with the NO_ERROR value.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.AgentXVarBind;
import com.symelio.gsa.agentx.protocol.VarBindList;
import com.symelio.gsa.agentx.util.AgentXConstants;

public class AgentXResponsePDU extends AbstractAgentXPDU {

    public static final PDUType MY_TYPE = PDUType.RESPONSE;

    private long sysUpTime = 0L;
    /**
     * Holds the numeric value of a ResponseError. It starts at 0, and readPayload stores the raw
     * unsigned short, which may match no ResponseError constant.
     */
    private int error = 0;
    private int index = 0;

    /**
     * The list is created once and then filled either by addVarBind or by readPayload.
     */
    private VarBindList varBindList = new VarBindList();

    AgentXResponsePDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
        super(MY_TYPE, key);
    }

    public AgentXResponsePDU() {
        super(MY_TYPE);
    }

    public void setError(AgentXConstants.ResponseError e) {
        this.error = e.value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean hasNoError() {
        // Also works after decoding, since error then holds the received code.
        return error == AgentXConstants.ResponseError.NO_ERROR.value;
    }

    public void addVarBind(AgentXVarBind bind) {
        varBindList.add(bind);
    }

    @Override
    public void readPayload(AgentXByteArrayPacketReader reader) {
        // The field order must mirror writePayload: unsigned int, two unsigned shorts, then the
        // varbinds.
        sysUpTime = reader.readUnsignedInt();
        error = reader.readUnsignedShort();
        index = reader.readUnsignedShort();
        varBindList.read(reader);
    }

    @Override
    public void writePayload(AgentXByteArrayPacketWriter writer) {
        writer.writeUnsignedInt(sysUpTime);
        writer.writeUnsignedShort(error);
        writer.writeUnsignedShort(index);
        if (varBindList != null) {
            varBindList.write(writer);
        }
    }

    public int getError() {
        return error;
    }

    /**
     * Only the request's session, transaction and packet ids and the error are set, so the master
     * can match the reply. sysUpTime and index stay 0, and the varbind list stays empty.
     */
    public static AgentXResponsePDU createErrorResponse(AgentXPDUHeader request, AgentXConstants.ResponseError e) {
        AgentXResponsePDU pdu = new AgentXResponsePDU();
        pdu.setSessionID(request.getSessionID());
        pdu.getHeader().setTransactionID(request.getTransactionID());
        pdu.getHeader().setPacketID(request.getPacketID());
        pdu.setError(e);
        return pdu;
    }

}
