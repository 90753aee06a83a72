/*
 * Holds the body of a registration request (timeout, priority, range sub-identifier, subtree OID
 * and an optional upper bound) and converts it to and from the packet byte stream. read and write
 * use the same field order: three unsigned bytes, one skipped byte, the OID, then an unsigned int
 * upper bound only when rangeSubID is nonzero. A new instance has timeout 0, priority 127 and no
 * range. AgentXUnregisterPDU uses it as its whole payload.
 */
package com.symelio.gsa.agentx.protocol.pdu;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.protocol.AgentXSerializable;
import com.symelio.gsa.agentx.protocol.variables.OID;

public class AgentXRegistrationData implements AgentXSerializable {

    private short timeout = 0;
    private short priority = 127;
    /**
     * Zero means the packet carries no upper bound. Any other value makes read and write both
     * include upperBound after the OID.
     */
    private short rangeSubID = 0;

    private OID subtree;

    /**
     * read does not reset this field when rangeSubID is 0, so a reused instance keeps its earlier
     * bound.
     */
    private long upperBound = 0;

    public AgentXRegistrationData(OID subtree) {
        this.subtree = subtree;
    }

    @Override
    public void read(AgentXByteArrayPacketReader reader) {
        // Field order must match write exactly; a mismatch would shift every later field.
        timeout = reader.readUnsignedByte();
        priority = reader.readUnsignedByte();
        rangeSubID = reader.readUnsignedByte();
        // The fourth byte is skipped on both read and write, so the OID starts at the same offset
        // on each side.
        reader.skipByte();
        // A fresh OID replaces the one given to the constructor, so the constructor's subtree
        // matters only when writing.
        subtree = new OID();
        subtree.read(reader);
        // For example, rangeSubID 0 ends the body after the OID, while rangeSubID 5 makes read
        // consume one more unsigned int as upperBound.
        if (rangeSubID != 0) {
            upperBound = reader.readUnsignedInt();
        }
    }

    @Override
    public void write(AgentXByteArrayPacketWriter writer) {
        writer.writeUnsignedByte(timeout);
        writer.writeUnsignedByte(priority);
        writer.writeUnsignedByte(rangeSubID);
        writer.skipByte();
        // subtree must be non-null here, or writing fails with a NullPointerException.
        subtree.write(writer);
        if (rangeSubID != 0) {
            writer.writeUnsignedInt(upperBound);
        }
    }

    /**
     * Returns the same object as getSubtree.
     */
    public OID getOID() {
        return subtree;
    }

    @Override
    public String toString() {
        // upperBound is left out of this text.
        return "timeout: " + timeout + "\n" +
                "priority: " + priority + "\n" +
                "rangeSubID: " + rangeSubID + "\n" +
                "subtree: " + subtree;
    }

    public short getTimeout() {
        return timeout;
    }

    public void setTimeout(short timeout) {
        this.timeout = timeout;
    }

    public short getPriority() {
        return priority;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public short getRangeSubID() {
        return rangeSubID;
    }

    public void setRangeSubID(short rangeSubID) {
        this.rangeSubID = rangeSubID;
    }

    public OID getSubtree() {
        return subtree;
    }

    public void setSubtree(OID subtree) {
        this.subtree = subtree;
    }

    public long getUpperBound() {
        return upperBound;
    }

    public void setUpperBound(long upperBound) {
        this.upperBound = upperBound;
    }
}
