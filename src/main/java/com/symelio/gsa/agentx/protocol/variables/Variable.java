package com.symelio.gsa.agentx.protocol.variables;

import com.symelio.gsa.agentx.protocol.AgentXSerializable;
import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

/**
 * Base of all AgentX value types. Each subclass pairs a VarType with read/write for its payload,
 * getValue/setValue for its Java value, and a clone.
 */
public abstract class Variable implements AgentXSerializable {

    /**
     * One static logger, named after Variable, is shared by all subclasses.
     */
    protected static Gsa4jLogger logger = LoggerFactory.instance.getLogger(Variable.class);

    /**
     * The package-protected constructor. Can be called only from within this package or from subclasses.
     * 
     * @param type
     *            the type of the variable instance that extends this class
     * @param key
     *            a dummy key. This is used to prevent outside classes from creating their own instances of the
     *            extending
     *            class (just doing "new IntegerVar(VarType.INTEGER)" for example. This exception is thrown when a
     *            null
     *            value is passed in this parameter,
     *            thereby forcing extending variables to have a constructor that takes this type parameter. That
     *            constructor should be
     *            declared as necessary according to the needs of the extending class.
     */
    Variable(VarType type, VarType.VAR_CTOR_METHOD_ACCESS_KEY key) {
        this(type);
        // Null is the only key value rejected here. Because the key class has a private
        // constructor and a single instance, a non-null key can come only from
        // VarType.createVariable.
        if (key == null) {
            throw new RuntimeException(
                    "You are trying to create a Variable object using a constructor that is for internal use only");
        }
    }

    /**
     * A basic constructor that only initiates the "type" field
     * 
     * @param type
     *            the actual type of the variable
     */
    Variable(VarType type) {
        // Public subclass constructors come through here without a key, so only the key-taking
        // constructors are restricted.
        this.type = type;
    }

    /**
     * The actual type of the variable
     */
    private VarType type;

    /**
     * @return the variable's type
     */
    public VarType getType() {
        // Fixed at construction. Nothing in this class changes it.
        return type;
    }

    /**
     * get the value this variable is holding. This method should be implemented by all the extending variables.
     * The returned type depends
     * on the actual variable returning it.
     * 
     * @return the value
     */
    public abstract Object getValue();

    /**
     * set the value this variable is holding. This method should be implemented by all the extending variables.
     * The type of the "value"
     * parameter depends on the actual variable. For example, a String variable would expect a String object to be
     * passed in "value", while
     * an integer variable would expect to get an Integer object, et cetera.
     * 
     * @param value
     *            the value to set this variable to hold
     */
    public abstract void setValue(Object value);

    /**
     * Redeclared abstract so that every subclass must supply its own copy, returning Variable
     * rather than Object.
     */
    @Override
    public abstract Variable clone();
}
