/*
 * Defers a battery-level request as a CacheCommand; execute() forwards it to the control's
 * abpmInsSet.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.cache.CacheCommand;

// 查询电池电量
class BatteryCommand implements CacheCommand {
	final ABPMControl control;

	BatteryCommand(ABPMControl control) {
		this.control = control;
	}

	@Override
	public void execute() {
		this.control.abpmInsSet.getBatteryLevel();
	}
}
