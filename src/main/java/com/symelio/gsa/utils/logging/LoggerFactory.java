package com.symelio.gsa.utils.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LoggerFactory {
	public static final LoggerFactory instance = new LoggerFactory();
	
	/**
	 * Once logging is disabled, this skips log4j setup entirely.
	 */
	public Gsa4jLogger getLogger(Object obj) {
		if( Gsa4jLogger.isLogEnable() ) {
			return new Gsa4jLogger(obj);
		}
		return new Gsa4jLogger();
	}
	
	/**
	 * Affects all loggers under com.symelio.gsa. Unknown names become DEBUG.
	 */
	public void setLoggerlevel(String levelStr){
		Logger.getLogger("com.symelio.gsa").setLevel(Level.toLevel(levelStr));
		
	}
	
	public String getLoggerlevel(){
		// The effective level, inherited from the root when none was set.
		return Logger.getLogger("com.symelio.gsa").getEffectiveLevel().toString();
		
	}
	
	
}
