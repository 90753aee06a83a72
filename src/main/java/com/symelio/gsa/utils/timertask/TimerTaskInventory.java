/*
 * Keeps every task registered at construction in one list, so destroy can cancel them all at once
 * and then empty the list.
 */
package com.symelio.gsa.utils.timertask;

import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.TimerTask;

public class TimerTaskInventory {
	private static Gsa4jLogger 	logger = LoggerFactory.instance.getLogger( TimerTaskInventory.class );
	public static final TimerTaskInventory 	instance = new TimerTaskInventory();
	private ArrayList<TimerTask> 			list = null;
	
	private TimerTaskInventory() {
		this.list = new ArrayList<TimerTask>( 20 );
	}
	
	public void add( TimerTask tt ) {
		this.list.add( tt );
	}
	
	public void destroy() {
		for( TimerTask tt : this.list ) {
			logger.debug( "destroying TimerTask - " + tt );
			// Each call to cancel dispatches to the subclass, so a GenericTimerTask also stops its
			// own Timer and runs its destroy hook.
			tt.cancel();
		}
		this.list.clear();
	}
}
