/*
 * Defers a swim-parameter check as a CacheCommand; execute() forwards it to the owning
 * SwimControl's swimInsSet.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.cache.CacheCommand;

class CheckSwimParaCommand implements CacheCommand {
	final SwimControl owner;

	CheckSwimParaCommand(SwimControl owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.swimInsSet.checkSwimPara();
	}
}
