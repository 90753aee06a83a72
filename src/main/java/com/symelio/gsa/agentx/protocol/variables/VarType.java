/*
 * Maps each AgentX wire type code to its Variable subclass and builds instances of it. A static
 * map, filled once from all constants, turns a code read off the wire into a VarType.
 * createVariable then calls the subclass constructor that takes the access key, and the Object
 * form also sets a value.
 */
package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public enum VarType {
    INTEGER((short) 2, IntegerVar.class), OCTETSTRING((short) 4, OctetStringVar.class), NULL_VAR_TYPE((short) 5,
            NullVar.class), OID_VAR_TYPE(
            (short) 6, OID.class), IPADDRESS((short) 64, IpAddressVar.class), COUNTER64((short) 70,
            Counter64Var.class), NOSUCHOBJECT((short) 128, NoSuchObjectVar.class), NOSUCHINSTANCE((short) 129,
            NoSuchInstanceVar.class), ENDOFMIBVIEW((short) 130, EndOfMibViewVar.class);

    private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(VarType.class);

    public short value;
    private Class<? extends Variable> variableClass;

    /**
     * Its constructor is private and its one instance is the static key, so only code in this enum
     * can pass a non-null key to the internal constructors, which reject null.
     */
    static class VAR_CTOR_METHOD_ACCESS_KEY {
        private static VAR_CTOR_METHOD_ACCESS_KEY key = new VAR_CTOR_METHOD_ACCESS_KEY();

        private VAR_CTOR_METHOD_ACCESS_KEY() {
        }
    }

    private VarType(short value, Class<? extends Variable> variableClass) {
        this.value = value;
        this.variableClass = variableClass;
    }

    private static Map<Short, VarType> int2vartype = new HashMap<Short, VarType>();
    static {
        // Each constant has a distinct code, so no entry is overwritten; for example the code 70
        // maps to COUNTER64.
        for (VarType ot : values()) {
            int2vartype.put(ot.value, ot);
        }
    }

    /**
     * A code with no constant, such as 3, throws rather than returning null.
     */
    public static VarType get(short number) {
        VarType r = int2vartype.get(number);
        if (r == null) {
            throw new RuntimeException("No such var type: " + number);
        }
        return r;
    }

    public Variable createVariable() {
        try {
            // Reflection reaches the package-private key constructor, and any failure is rethrown
            // unchecked.
            return variableClass.getDeclaredConstructor(VAR_CTOR_METHOD_ACCESS_KEY.class).newInstance(
                    VAR_CTOR_METHOD_ACCESS_KEY.key);
        } catch (Exception e) {
            // should never happen if the constructor was specified correctly. If it happens, then showing
            // the stack trace
            // would help fix it
            throw new RuntimeException(e);
        }
    }

    public Variable createVariable(Object value) {
        Variable var = createVariable();
        try {
            // Types that hold no value, such as NullVar, throw here; the error is logged and the
            // empty variable is still returned.
            var.setValue(value);
        } catch (UnsupportedOperationException e) {
            logger.error(
                    "cannot set value: " + value + " of type: " + value.getClass() + " into variable of type: "
                            + this, e);
        } catch (ClassCastException e) {
            logger.error(
                    "value: " + value + " of type: " + value.getClass()
                            + " cannot be cast to the required type by variable: " + this, e);
        }
        return var;
    }
}
