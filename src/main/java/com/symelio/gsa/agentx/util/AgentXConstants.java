/*
 * Collects AgentX constants: the default port, charset and OID prefix, close reasons and response
 * errors with their wire codes, the phases of a set request, and the defaults for waiting on async
 * responses. Each code enum fills a static map from code to constant when the class loads. Its get
 * method throws a RuntimeException for a code that is not in the map instead of returning null.
 */
package com.symelio.gsa.agentx.util;

import java.util.HashMap;
import java.util.Map;

public class AgentXConstants {

	/** which TCP port to use */
	static public final int AGENTX_TCP_PORT = 705;

	/** Default encoding */
	static public final String AgentXCharsetEncoding = "UTF-8";

	/** Default internet prefix to complete OIDs */
	static public final long[] INTERNET_PREFIX = { 1, 3, 6, 1 };

	/**
	 * Given to the two-argument CloseReason constructor to mark reasons that signal an error. The
	 * one-argument constructor leaves isError false.
	 */
	static private final boolean ERROR_CLOSE_REASON = true;

	/** AgentX close reason */
	public enum CloseReason {
		/**
		 * Codes 1 to 4 are error closes, while 5 and 6 are not.
		 */
		OTHER((byte) 1, ERROR_CLOSE_REASON),
		PARSE_ERROR((byte) 2, ERROR_CLOSE_REASON),
		PROTOCOL_ERROR((byte) 3, ERROR_CLOSE_REASON),
		TIMEOUTS((byte) 4, ERROR_CLOSE_REASON),
		SHUTDOWN((byte) 5),
		BY_MANAGER((byte) 6);

		public byte value;
		public boolean isError;
		private CloseReason(byte value) {this.value = value; isError = false;}
		private CloseReason(byte value, boolean isError) {this.value = value;this.isError = isError;}

		private static Map<Byte, CloseReason> byte2closeReason = new HashMap<Byte, CloseReason>();
	    static {
	    	for (CloseReason t : values()) {
	    		byte2closeReason.put(t.value, t);
	    	}
	    }
	    
	    /**
	     * Example: get((byte) 5) returns SHUTDOWN, and get((byte) 7) throws because no reason has
	     * code 7.
	     */
	    public static CloseReason get(byte value) {
	        CloseReason result = byte2closeReason.get(value);
	        if (result == null) {
	        	throw new RuntimeException("No such close reason: " + value);
	        }
	        return result;
	    }
	}
	
	/**
	 * Sorts response errors into three kinds: NotAnError for code 0, TwoPhaseCommit for codes 5 to
	 * 18, and Administrative for codes 256 and up.
	 */
	public enum ResponseErrorType {
		NotAnError,
		Administrative,
		TwoPhaseCommit;
	}
	
	/** AgentX response error */
	public enum ResponseError {
		/**
		 * The codes skip 1 to 4, 15 and 16, and 19 to 255, so get with any of those values throws.
		 */
		NO_ERROR(0, ResponseErrorType.NotAnError),
		GEN_ERR(5, ResponseErrorType.TwoPhaseCommit),
		NO_ACCESS(6, ResponseErrorType.TwoPhaseCommit),
		WRONG_TYPE(7, ResponseErrorType.TwoPhaseCommit),
		WRONG_LENGTH(8, ResponseErrorType.TwoPhaseCommit),
		WRONG_ENCODING(9, ResponseErrorType.TwoPhaseCommit),
		WRONG_VALUE(10, ResponseErrorType.TwoPhaseCommit),
		NO_CREATION(11, ResponseErrorType.TwoPhaseCommit),
		INCONSISTENT_VALUE(12, ResponseErrorType.TwoPhaseCommit),
		RESOURCE_UNAVAILABLE(13, ResponseErrorType.TwoPhaseCommit),
		COMMIT_FAILED(14, ResponseErrorType.TwoPhaseCommit),
		NOT_WRITABLE(17, ResponseErrorType.TwoPhaseCommit),
		INCONSISTENT_NAME(18, ResponseErrorType.TwoPhaseCommit),
		OPEN_FAILED(256, ResponseErrorType.Administrative),
		NOT_OPEN(257, ResponseErrorType.Administrative),
		INDEX_WRONG_TYPE(258, ResponseErrorType.Administrative),
		INDEX_ALREADY_ALLOCATED(259, ResponseErrorType.Administrative),
		INDEX_NONE_AVAILABLE(260, ResponseErrorType.Administrative),
		INDEX_NOT_ALLOCATED(261, ResponseErrorType.Administrative),
		UNSUPPORTED_CONTEXT(262, ResponseErrorType.Administrative),
		DUPLICATE_REGISTRATION(263, ResponseErrorType.Administrative),
		UNKNOWN_REGISTRATION(264, ResponseErrorType.Administrative),
		UNKNOWN_AGENT_CAPS(265, ResponseErrorType.Administrative),
		PARSE_ERROR(266, ResponseErrorType.Administrative),
		REQUEST_DENIED(267, ResponseErrorType.Administrative),
		PROCESSING_ERROR(268, ResponseErrorType.Administrative);

		public int value;
		public ResponseErrorType errorType;
		private ResponseError(int value, ResponseErrorType errorType) {this.value = value; this.errorType = errorType;}

		private static Map<Integer, ResponseError> key2error = new HashMap<Integer, ResponseError>();
	    static {
	    	for (ResponseError t : values()) {
	    		key2error.put(t.value, t);
	    	}
	    }
	    
	    /**
	     * Example: get(7) returns WRONG_TYPE, the error MIBEntryWithVariable.set returns when the
	     * types do not match.
	     */
	    public static ResponseError get(int value) {
	    	ResponseError result = key2error.get(value);
	        if (result == null) {
	            throw new RuntimeException("No such response error: " + value);
	        }
	        return result;
	    }
	}
	/**
	 * MIBEntryWithVariable.set keeps the last of these phases for each entry. COMMIT after TEST
	 * keeps the value that TEST put in, and CLEANUP right after TEST puts the old value back.
	 */
	public static enum RequestPhase {TEST, COMMIT, UNDO, CLEANUP};

	/**
	 * These are static but not final, so any code can change these defaults for the whole program
	 * at run time.
	 */
	public static long DEFAULT_TIMEOUT_FOR_ASYNC_RESPONSE_MILLISEC = 500;
	public static int DEFAULT_NUM_OF_TIME_WAIT_FOR_ASYNC_RESPONSE= 3;
}
