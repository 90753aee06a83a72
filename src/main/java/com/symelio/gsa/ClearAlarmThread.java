package com.symelio.gsa;

import com.symelio.gsa.utils.logging.Gsa4jLogger;
import com.symelio.gsa.utils.logging.LoggerFactory;
import com.symelio.gsa.utils.timertask.GenericTimerTask;

import java.util.Map;

/**
 * Periodic task that removes the non-clearable alarm states from the
 * alarm state map.
 */
class ClearAlarmThread extends GenericTimerTask {

	private static Gsa4jLogger logger = LoggerFactory.instance.getLogger(ClearAlarmThread.class);

	public ClearAlarmThread(int intervalInSeconds) {
		// Creating the task schedules it at once. Seconds become milliseconds in int arithmetic,
		// so intervals above 2147483 seconds overflow.
		timer.schedule(this, 2, intervalInSeconds * 1000);
	}

	/**
	 * Implementation of the thread logic.
	 * Removes every non-clearable alarm state.
	 */
	@Override
	public void run() {

		logger.debug("Invoke: ClearAlarmThread");

		clearAllNonClearable();

	}
	public void clearAllNonClearable() {
		// Works on the alarm state map of the shared SnmpAPI instance. Clearable entries are left
		// in place.
		for (Map.Entry<String, AlarmStateMap.State> entry : SnmpAPIImpl.getInstance().getAlarmStateHashMap().entrySet()) {
			AlarmStateMap.State state = entry.getValue();
			if(!state.isClearable()) {
				SnmpAPIImpl.getInstance().getAlarmStateHashMap().remove(entry.getKey());
			}
		}
	}

	@Override
	protected void destroy() {
	}
}
