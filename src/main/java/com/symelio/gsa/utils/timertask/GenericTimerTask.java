/*
 * Base timer task that owns a daemon Timer and registers itself in TimerTaskInventory when built;
 * cancel stops both, then runs the subclass's destroy hook.
 */
package com.symelio.gsa.utils.timertask;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GenericTimerTask extends TimerTask {
	protected Timer  	timer = null;
	
	public GenericTimerTask() {
		this.timer = new Timer( true );
		TimerTaskInventory.instance.add( this );
	}
	
	@Override
	public boolean cancel() {
		boolean retVal = super.cancel();
		if( this.timer != null ) {
			this.timer.cancel();
		}
		destroy();
		this.timer = null;
		return retVal;
	}
	
	protected abstract void destroy();
}
