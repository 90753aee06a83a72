/*
 * Wraps a log4j Logger for one class so that each message is prefixed with the name of the method
 * that logged it, as "{method} text". When the root logger has no appenders, the constructor reads
 * the CREATE_DEVELOP_LOGGER and LOGGER_FILE_NAME system properties. It then either attaches a
 * DEBUG-level console appender or a rolling-file appender shared by all instances, or turns
 * tracing off for every instance. Each level method tests the static enable flag, then the log4j
 * level, and only then walks the stack to find the caller. The flag and the shared file appender
 * are guarded by the same lock.
 */
package com.symelio.gsa.utils.logging;

import com.symelio.gsa.agentx.protocol.pdu.AbstractAgentXPDU;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class Gsa4jLogger {
	private transient Logger 		logger = null; 
	/**
	 * Shared by all instances; within this class it is only ever set to false, so once tracing is
	 * off it stays off for the JVM.
	 */
	private static boolean 			logEnable = true;
	private static Object 			syncObj = new Object();
	private String 					className = null;
	
	protected Gsa4jLogger(Object obj) {
		if( obj instanceof Class){
			this.className = ((Class<?>)obj).getName();
		}else{
			this.className = obj.getClass().getName();
		}
		this.logger = Logger.getLogger(this.className);
		// no log4j configuration present: build a development logger or disable tracing
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()){
			String create_logger = System.getProperty("CREATE_DEVELOP_LOGGER");
			String logger_path = System.getProperty("LOGGER_FILE_NAME");
			// Any value other than "false" (case ignored) enables the development logger; a
			// missing property turns tracing off instead.
			if (create_logger != null && !create_logger.equalsIgnoreCase("false")){
				if (logger_path != null){
					this.logger = createRollingFileAppender(logger_path);
				}
				else {
					this.logger = createConsoleLogger(this.className);
				}
			}
			else{
				setTraceLogEnable(false);
			}
		}
	}

	/**
	 * Leaves logger null; the level methods avoid dereferencing it only because they test
	 * isLogEnable() first, and LoggerFactory uses this form only while that flag is false.
	 */
	protected Gsa4jLogger() {
	}
	
	private static void setTraceLogEnable( boolean enable ) {
		synchronized( syncObj ) {
			logEnable = enable;
		}
	}


	protected static boolean isLogEnable() {
		boolean isEnabled;
		synchronized( syncObj ) {
			isEnabled = logEnable;
		}
		return isEnabled;
	}

	public boolean checkDebugLevel( Level level ) {
		return logger.isEnabledFor( level );
	}
	

	public void debug( Object msg ) {
		// A msg of "started" logged from method run becomes "{run} started"; because both checks
		// come first, suppressed messages never pay for the stack walk.
		if (isLogEnable() && checkDebugLevel( Level.DEBUG )){
			String methodName  = findCallerMethodName();
			logger.debug("{"+methodName +"} " + msg );
		}
	}
	
	public void debug( Object msg , Throwable e ) {
		if (isLogEnable() && checkDebugLevel( Level.DEBUG )){
			String methodName  = findCallerMethodName();
			logger.debug("{"+methodName +"} " + msg ,e);
		}
	}

	public void error( Object msg ) {
		if (isLogEnable() && checkDebugLevel( Level.ERROR )){
			String methodName  = findCallerMethodName();
			logger.error("{"+methodName +"} " + msg );
		}
	}
	
	public void error( Object msg , Throwable e ) {
		if (isLogEnable() && checkDebugLevel( Level.ERROR )){
			String methodName  = findCallerMethodName();
			logger.error("{"+methodName +"} " + msg ,e);
		}
	}

	public void fatal( Object msg ) {
		if (isLogEnable() && checkDebugLevel( Level.FATAL )){
			String methodName  = findCallerMethodName();
			logger.fatal("{"+methodName +"} " + msg );
		}
	}
	
	public void fatal( Object msg , Throwable e ) {
		if (isLogEnable() && checkDebugLevel( Level.FATAL )){
			String methodName  = findCallerMethodName();
			logger.fatal("{"+methodName +"} " + msg ,e);
		}
	}
	
	public void info( Object msg ) {
		if (isLogEnable() && checkDebugLevel( Level.INFO )){
			String methodName  = findCallerMethodName();
			logger.info("{"+methodName +"} " + msg );
		}
	}
	
	public void info( Object msg , Throwable e ) {
		if (isLogEnable() && checkDebugLevel( Level.INFO )){
			String methodName  = findCallerMethodName();
			logger.info("{"+methodName +"} " + msg ,e);
		}
	}
	
	public void warn( Object msg ) {
		if (isLogEnable() && checkDebugLevel( Level.WARN )){
			String methodName  = findCallerMethodName();
			logger.warn("{"+methodName +"} " + msg );
		}
	}
	
	public void warn( Object msg , Throwable e ) {
		if (isLogEnable() && checkDebugLevel( Level.WARN )){
			String methodName  = findCallerMethodName();
			logger.warn("{"+methodName +"} " + msg ,e);
		}
	}
	
	public void debugPdu( AbstractAgentXPDU pdu ) {
		// pdu.toString() is built before debug checks the level, so it runs even when DEBUG is
		// off; the caller lookup skips the debugPdu frame because it belongs to this class.
		debug( pdu.toString() );
	}
	
	// first stack frame outside this class, skipping getStackTrace and this method
	private String findCallerMethodName() {
		String methodName = null;
		StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
		// Frame 2 is the level method that called here, so the search starts at 3. Skipping any
		// class name containing "Gsa4jLogger" also passes over debugPdu. If no frame qualifies,
		// the result is null and prints as "{null}".
		for (int i=3; i < stackTraces.length; i++){
			StackTraceElement currMethod = stackTraces[i];
			if (!currMethod.getClassName().contains("Gsa4jLogger")){
				methodName = currMethod.getMethodName();
				break;
			}
		}
		return methodName;
	}
	
	private Logger createConsoleLogger( String name ){
		PatternLayout layout = new PatternLayout("%d %-5p [%c{3}] %m%n"); 		
		ConsoleAppender appender = new ConsoleAppender( layout  ,"System.out" );
		appender.setName("consoleAppender"); 
		appender.activateOptions();
		Logger logger = Logger.getLogger( name );
		logger.setLevel(Level.DEBUG);
		logger.addAppender(appender);
		return logger;
	}
	/**
	 * Every class logger writes through this one appender, so one file rolls in one place.
	 */
	private static RollingFileAppender appender = null;

	public Logger createRollingFileAppender(String fileName ) {
		synchronized( syncObj ) {
			// Only the first call creates the appender, so only the first fileName takes effect;
			// later names are ignored.
			if (appender == null) {
				PatternLayout layout = new PatternLayout("%d %-5p [%c{3}] %m%n");
				appender = new RollingFileAppender();
				appender.setName("fileAppender");
				appender.setFile( fileName );
				appender.setLayout( layout );
				// The file rolls at 100KB, and at most 10 backups are kept.
				appender.setMaxBackupIndex(10);
				appender.setMaxFileSize("100KB"); 	
				appender.activateOptions();
			}
		}
		logger = Logger.getLogger(this.className);
		logger.setLevel( Level.DEBUG );
		logger.addAppender( appender );
		return logger;
	}
	
	
}
