/*
 * Maps each wire type code from 1 to 18 to its PDU class and builds empty instances of it. A
 * decoder can check a code with isValid, turn it into a constant with get, then call createPDU,
 * which uses reflection to invoke the class's constructor taking the access key. The key class
 * keeps those constructors reachable only through this path.
 */
package com.symelio.gsa.agentx.protocol.pdu;

public enum PDUType {
    /**
     * Declaration order must match the codes, because get indexes values() by value - 1. For
     * example, get(5) returns values()[4], which is GET. Reordering or inserting a constant breaks
     * decoding.
     */
    OPEN((byte) 1, AgentXOpenPDU.class),
    CLOSE((byte) 2, AgentXClosePDU.class),
    REGISTER((byte) 3, AgentXRegisterPDU.class),
    UNREGISTER((byte) 4, AgentXUnregisterPDU.class),
    GET((byte) 5, AgentXGetPDU.class),
    GET_NEXT((byte) 6, AgentXGetNextPDU.class),
    GET_BULK((byte) 7, AgentXGetBulkPDU.class),
    TEST_SET((byte) 8, AgentXTestSetPDU.class),
    COMMIT_SET((byte) 9, AgentXCommitSetPDU.class),
    UNDO_SET((byte) 10, AgentXUndoSetPDU.class),
    CLEAN_UP_SET((byte) 11, AgentXCleanUpSetPDU.class),
    NOTIFY((byte) 12, AgentXNotifyPDU.class),
    PING((byte) 13, AgentXPingPDU.class),
    INDEX_ALLOCATE((byte) 14, AgentXIndexAllocatePDU.class),
    INDEX_DEALLOCATE((byte) 15, AgentXIndexDeallocatePDU.class),
    ADD_AGENT_CAPS((byte) 16, AgentXAddAgentCapsPDU.class),
    REMOVE_AGENT_CAPS((byte) 17, AgentXRemoveAgentCapsPDU.class),
    RESPONSE((byte) 18, AgentXResponsePDU.class);

    public byte value;
    private Class<? extends AbstractAgentXPDU> pduClass;

    private PDUType(byte value, Class<? extends AbstractAgentXPDU> pduClass) {
        this.value = value;
        this.pduClass = pduClass;
    }

    /**
     * A value of 0 or above 18 throws ArrayIndexOutOfBoundsException, so check it with isValid
     * first.
     */
    public static PDUType get(short value) {
        return values()[value - 1];
    }

    public static boolean isValid(int value) {
        // The upper limit 18 is written out by hand and equals the number of constants, so adding
        // a type requires changing it here.
        return value >= 1 && value <= 18;
    }

    public AbstractAgentXPDU createPDU() {
        try {
            // Each PDU class must declare a constructor taking the key. getDeclaredConstructor
            // also finds package-private ones, and newInstance may call them because PDUType is in
            // the same package.
            return pduClass.getDeclaredConstructor(PDU_CTOR_METHOD_ACCESS_KEY.class).newInstance(PDU_CTOR_METHOD_ACCESS_KEY.key);
        } catch (Exception e) {
            // Any reflection failure, such as a missing constructor or an exception thrown inside
            // it, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    // Only PDUType can create the key, so only createPDU can reach the keyed PDU constructors
    static class PDU_CTOR_METHOD_ACCESS_KEY {
        private static PDU_CTOR_METHOD_ACCESS_KEY key = new PDU_CTOR_METHOD_ACCESS_KEY();
        private PDU_CTOR_METHOD_ACCESS_KEY() {
        }
    }

}
