/*
 * Stores a mode given at construction and checks it only when executed, so a bad mode reaches
 * owner.reportError instead of failing at creation.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.cache.CacheCommand;

class SetModeCommand implements CacheCommand {
	final SwimControl	owner;
	final int			mode;

	SetModeCommand(SwimControl owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void execute() {
		// only modes 0 to 3 are sent to the device
		if (mode < 0 || mode > 3) {
			owner.reportError("setMode() parameter mode should be 0, 1 , 2 or 3.");
		} else {
			owner.swimInsSet.b5Ins(mode);
		}
	}
}
