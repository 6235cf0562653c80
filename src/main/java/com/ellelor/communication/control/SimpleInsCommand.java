/*
 * Queues a parameterless x0aIns call; execute() forwards it to the owning SwimControl's
 * swimInsSet.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.cache.CacheCommand;

class SimpleInsCommand implements CacheCommand {
	final SwimControl owner;

	SimpleInsCommand(SwimControl owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.swimInsSet.x0aIns();
	}
}
