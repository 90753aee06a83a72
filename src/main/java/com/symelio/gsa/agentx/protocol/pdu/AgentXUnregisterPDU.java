/*
 * Payload is one AgentXRegistrationData, and reading and writing are handed to it. The keyed
 * constructor prepares an empty object for decoding, and the public one wraps data for sending.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.variables.OID;

public class AgentXUnregisterPDU extends AbstractAgentXPDU {

    public static final PDUType MY_TYPE = PDUType.UNREGISTER;

    private AgentXRegistrationData registrationData;

    AgentXUnregisterPDU(PDUType.PDU_CTOR_METHOD_ACCESS_KEY key) {
        super(MY_TYPE, key);
        // Gives readPayload an object to fill. Its read creates a new OID, so the null OID set
        // here does not survive decoding.
        this.registrationData = new AgentXRegistrationData(OID.getNullOID());
    }

    /**
     * registrationData must be non-null, since writePayload calls it directly.
     */
    public AgentXUnregisterPDU(AgentXRegistrationData registrationData) {
        super(MY_TYPE);
        this.registrationData = registrationData;
    }


    @Override
    public void readPayload(AgentXByteArrayPacketReader reader) {
        registrationData.read(reader);
    }

    @Override
    public void writePayload(AgentXByteArrayPacketWriter writer) {
        registrationData.write(writer);
    }

}
