package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketReader;
import com.symelio.gsa.agentx.protocol.AgentXByteArrayPacketWriter;
import com.symelio.gsa.agentx.subagent.MIBEntry;
import com.symelio.gsa.agentx.util.AgentXConstants;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A sequence of sub-identifiers plus the include flag. Ordering goes by sub-identifier and then by
 * length, so a prefix sorts before every OID that extends it.
 */
public class OID extends Variable implements Comparable<OID>, MIBEntry {

    private long[] oid = new long[0]; // this is the array of the actual data being held
    private boolean isIncluded; // this is actually part of the ObjectIdentifier struct. It is used in the
                                // getBulk pdu, with different meaning in "setsAndGetPDUs"

    public static OID getNullOID() {
        return new OID();
    }

    /**
     * a constructor to be used internally. The first parameter is a dummy one, whose purpose is to prevent public
     * calls to the constructor
     * 
     * @param dummy
     */
    OID(VarType.VAR_CTOR_METHOD_ACCESS_KEY dummy) {
        super(VarType.OID_VAR_TYPE, dummy);
    }

    /**
     * a default constructor. Will create an OID object holding an empty array
     */
    public OID() {
        super(VarType.OID_VAR_TYPE);
    }

    /**
     * A key constructor. Will create an OID object holding the input array. The input array would be copied into
     * the actual
     * array kept in this object.
     * 
     * @param arr OID bytes
     */
    public OID(long[] arr) {
        // Copies the array, so later changes to arr do not reach this OID.
        this();
        this.oid = new long[arr.length];
        for (int i = 0; i < arr.length; i++) {
            this.oid[i] = arr[i];
        }
    }

    /**
     * another constructor. This one is a "copy" constructor that will create an OID object holding the OID bytes of
     * the input OID
     * 
     * @param o an OID object
     */
    public OID(OID o) {
        this();
        this.oid = new long[o.oid.length];
        for (int i = 0; i < o.oid.length; i++) {
            this.oid[i] = o.oid[i];
        }
    }

    /**
     * another constructor. Will create an OID object whose bytes are the bytes of the input OID "suffix", prefixed
     * by another byte, "first"
     * 
     * @param first the oid byte to go in the beginning of the new oid
     * @param suffix the oid object whose content should be the rest of the new oid
     */
    public OID(long first, OID suffix) {
        this();
        this.oid = new long[suffix.getLength() + 1];
        this.oid[0] = first;
        // For example, first 5 with suffix 1.2 gives 5.1.2.
        System.arraycopy(suffix.oid, 0, this.oid, 1, suffix.getLength());
    }

    /**
     * another constructor. Will create an OID object whose bytes are the bytes of the input OID "prefix", followed
     * by another byte "middle", and the rest of the new oid will be copied from the input OID "suffix"
     * 
     * @param prefix
     * @param middle
     * @param suffix
     */
    public OID(OID prefix, long middle, OID suffix) {
        this();
        this.oid = new long[prefix.getLength() + suffix.getLength() + 1];
        System.arraycopy(prefix.oid, 0, this.oid, 0, prefix.getLength());
        this.oid[prefix.getLength()] = middle;
        // For example, prefix 1.2, middle 9 and suffix 3 give 1.2.9.3.
        System.arraycopy(suffix.oid, 0, this.oid, prefix.getLength() + 1, suffix.getLength());
    }

    /**
     * another constructor. Will create an OID object whose bytes are the bytes of the input OID "prefix", followed
     * by another byte "last"
     * 
     * @param prefix
     * @param last
     */
    public OID(OID prefix, long last) {
        this();
        this.oid = new long[prefix.getLength() + 1];
        System.arraycopy(prefix.oid, 0, this.oid, 0, prefix.getLength());
        this.oid[prefix.getLength()] = last;
    }

    /**
     * another constructor. Will create an OID object holding a single sub-identifier
     * 
     * @param suffix
     */
    public OID(int suffix) {
        this();
        this.oid = new long[1];
        this.oid[0] = suffix;
    }

    /**
     * Returns the live internal array, not a copy. Writes to it change this OID.
     */
    public long[] asArray() {
        return oid;
    }

    @Override
    public Object getValue() {
        // Returns a copy, and the isIncluded flag is not carried over to it.
        return new OID(oid);
    }

    @Override
    public void setValue(Object value) {
        // Stores the given array, or the other OID's array, as is without copying. Both owners
        // keep sharing it until an append gives one of them a new array. Any other type throws
        // ClassCastException, and null throws NullPointerException.
        if (value instanceof long[]) {
            this.oid = (long[]) value;
        } else {
            this.oid = ((OID) value).asArray();
        }
    }

    public int getLength() {
        return oid.length;
    }

    /**
     * a convenience method. Sometimes we need just the column parameter of the current request, which is the first
     * sub-identifier of this oid. this method saves us the hassle of calling asArray...
     * 
     * @return the column requested
     */
    public long getColumn() {
        // An empty OID throws ArrayIndexOutOfBoundsException here.
        return oid[0];
    }

    /**
     * return an OID object whose bytes are the bytes of the current oid, starting from the start parameter
     * 
     * @param start
     * @return
     */
    public OID getFragment(int start) {
        // some sanity check of the input
        if (this.oid.length == 0) {
            return OID.getNullOID();
        }
        long[] suffix = new long[this.oid.length - start];
        System.arraycopy(this.oid, start, suffix, 0, this.oid.length - start);
        return new OID(suffix);
    }

    /**
     * Add a sub-identifier to the end of the OID
     * 
     * @param s
     */
    public void append(long s) {
        // Each append allocates a new array, so an array obtained earlier through asArray no
        // longer follows this OID.
        long[] tmp = new long[oid.length + 1];
        System.arraycopy(oid, 0, tmp, 0, oid.length);
        tmp[oid.length] = s;
        oid = tmp;
    }

    /**
     * Append an oid to the current oid, preceded by its length
     * 
     * @param oid2
     */
    public void append(OID oid2) {
        long[] tmp = new long[oid.length + 1 + oid2.getLength()];
        System.arraycopy(oid, 0, tmp, 0, oid.length);
        // The length goes in as a single sub-identifier. Example: 1.2 plus 7.8 becomes 1.2.2.7.8.
        tmp[oid.length] = oid2.getLength();
        System.arraycopy(oid2.oid, 0, tmp, oid.length + 1, oid2.getLength());
        oid = tmp;
    }

    /**
     * Same as append(OID) but without the length sub-identifier. Example: 1.2 plus 7.8 becomes
     * 1.2.7.8.
     */
    public void appendImplied(OID oid2) {
        long[] tmp = new long[oid.length + oid2.getLength()];
        System.arraycopy(oid, 0, tmp, 0, oid.length);
        System.arraycopy(oid2.oid, 0, tmp, oid.length, oid2.getLength());
        oid = tmp;
    }

    /**
     * Append an array to the current oid
     * 
     * @param oidToAppend
     */
    public void append(long[] oidToAppend) {
        long[] tmp = new long[oid.length + oidToAppend.length];
        System.arraycopy(oid, 0, tmp, 0, oid.length);
        System.arraycopy(oidToAppend, 0, tmp, oid.length, oidToAppend.length);
        oid = tmp;
    }

    /**
     * Set the "isIncluded" field of this oid object. This flag is used when this OID serves an OID parameter in a
     * "getBulk" pdu
     * 
     * @param b
     */
    public void setIsIncluded(boolean b) {
        isIncluded = b;
    }

    /**
     * return the value of the isIncluded flag
     * 
     * @return true if the isIncluded flag is set, and false else
     */
    public boolean isIncluded() {
        return isIncluded;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < oid.length; i++) {
            if (i > 0) {
                sb.append(".");
            }
            sb.append(oid[i]);
        }
        // The "+" shows the include flag, as in 1.2.3+. An empty OID prints as "" or "+".
        if (isIncluded()) {
            sb.append("+");
        }
        return sb.toString();
    }

    /**
     * Returns 0 only for equal sub-identifiers; isIncluded is ignored. The sign gives the order,
     * and the magnitude gives the 1-based position that decided it. Example: 1.3.6 against 1.3.7
     * gives -3, and 1.3 against 1.3.6 also gives -3 because the shorter OID runs out at position
     * 3.
     */
    public final int compareTo(OID oid2) {
        int minSubIdLength = Math.min(this.oid.length, oid2.oid.length);
        int rc = compareMostLeft(minSubIdLength, oid2);
        if (rc == 0) {
            if (this.oid.length < oid2.oid.length) {
                rc = -(this.oid.length + 1);
            } else if (this.oid.length > oid2.oid.length) {
                rc = oid2.oid.length + 1;
            }
        }
        return rc;
    }

    /**
     * Compares two OID's most left byteCount bytes. The returned codes mean: 0 if equal, negative if this < oid2,
     * positive if this > oid2.
     * The absolute value of the returned integer specifies the place in which the decision was made. For example,
     * if the result is +3 it means that
     * the decision was made by the 3rd byte in the OID
     * 
     * @param byteCount how many bytes (from left) to compare.
     * @param oid2 the OID to be compared.
     * @return the decision according to the comparison.
     */
    private int compareMostLeft(int byteCount, OID oid2) {
        // Reads only the first byteCount entries of both OIDs, so callers must pass at most the
        // shorter length.
        int rc = 0; // identical
        for (int i = 0; i < byteCount; i++) {
            if (this.oid[i] != oid2.oid[i]) {
                if (this.oid[i] < oid2.oid[i]) {
                    rc = -(i + 1);
                } else {
                    rc = (i + 1);
                }
                break;
            }
        }
        return rc;
    }

    /**
     * calculate the oid that should be appended to the target to get this oid. This assumes the target is a prefix
     * of this. No verification of this is performed
     * 
     * @param target
     *            the target oid, supposedly a prefix of the OID of this oid
     * @return the result oid
     */
    public OID getSuffix(OID target) {

        int resultLength = Math.max(0, this.oid.length - target.getLength());
        long[] result = new long[resultLength];
        if (resultLength > 0) {
            System.arraycopy(this.oid, target.getLength(), result, 0, resultLength);
        }
        return new OID(result);
    }

    /**
     * write relies on this check to choose the compact prefix form.
     */
    private boolean startsWithInternetPrefix() {
        if (oid.length < AgentXConstants.INTERNET_PREFIX.length) {
            return false;
        }
        for (int i = 0; i < AgentXConstants.INTERNET_PREFIX.length; i++) {
            if (oid[i] != AgentXConstants.INTERNET_PREFIX[i]) {
                return false;
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.AgentXSerializable#read(com.symelio.gsa
     * .agentx.protocol.AgentXByteArrayPacketReader)
     */
    public void read(AgentXByteArrayPacketReader in) {
        // Layout: n_subid, prefix, include and reserved bytes, then n_subid unsigned ints.
        short n_subid = in.readUnsignedByte();
        if (n_subid < 1) {
            oid = new long[0];
            // With no sub-identifiers, a nonzero prefix still gives the internet prefix followed by
            // it, as write emits for a five-entry OID. The include and reserved bytes are skipped,
            // and the include flag keeps its previous value.
            short prefix = in.readUnsignedByte();
            if (prefix != 0) {
                oid = new long[] { 1, 3, 6, 1, prefix };
            }
            in.skipBytes(2); // include and reserved fields
            return;
        }
        short prefix = in.readUnsignedByte();
        int offset = 0;
        if (prefix == 0) {
            offset = 0;
            oid = new long[n_subid];
        } else {
            // internet prefix followed by the prefix sub-identifier
            offset = 5;
            // Index 4 and offset 5 presume that INTERNET_PREFIX holds four entries. Example:
            // prefix 2 with n_subid 3 gives an 8-entry OID: the four prefix entries, then 2, then
            // the three values read.
            oid = new long[n_subid + offset];
            System.arraycopy(AgentXConstants.INTERNET_PREFIX, 0, oid, 0, AgentXConstants.INTERNET_PREFIX.length);
            oid[4] = prefix;
        }
        // Only a byte equal to 1 sets the flag.
        isIncluded = in.readByte() == 1;
        in.skipByte(); // reserved field
        for (int i = 0; i < n_subid; i++) {
            oid[i + offset] = in.readUnsignedInt();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.AgentXSerializable#write(com.symelio.gsa
     * .agentx.protocol.AgentXByteArrayPacketWriter)
     */
    public void write(AgentXByteArrayPacketWriter out) {
        long prefix = 0;
        int offset = 0;
        int length = oid.length;
        // The compact form is used only when the OID is longer than the prefix, so oid[4] exists.
        // Example: a 7-entry OID that starts with the prefix is written as n_subid 2, prefix
        // oid[4], then oid[5] and oid[6].
        if (startsWithInternetPrefix() && oid.length > AgentXConstants.INTERNET_PREFIX.length) {
            prefix = oid[4];
            offset = 5;
            length = oid.length - offset;
        }

        out.writeUnsignedByte((short) length);
        out.writeUnsignedByte((short) prefix);
        out.writeByte(isIncluded ? (byte) 1 : (byte) 0); // include byte
        out.skipByte(); // reserved field
        for (int i = 0; i < length; i++) {
            out.writeUnsignedInt(oid[i + offset]);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.subagent.MIBEntry#getOID()
     */
    public OID getOID() {
        return this;
    }

    public static Collection<OID> getOIDsCollection(Collection<long[]> c) {
        Collection<OID> res = new ArrayList<OID>(c.size());
        for (long[] a : c) {
            res.add(new OID(a));
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * @see com.symelio.gsa.agentx.protocol.variables.Variable#clone()
     */
    @Override
    public Variable clone() {
        // Through setValue, the clone shares its array with this OID. An append on either side
        // gives that side its own array.
        OID theClone = new OID();
        theClone.setValue(oid);
        theClone.setIsIncluded(isIncluded());
        return theClone;
    }
}
