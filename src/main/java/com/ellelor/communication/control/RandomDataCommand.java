/*
 * Sends a fresh set of random digits through swimInsSet.x09Ins each time the cache runs it.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.cache.CacheCommand;

class RandomDataCommand implements CacheCommand {
	final SwimControl owner;

	RandomDataCommand(SwimControl owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		// six random digits from 0 to 9
		Integer[] datas = new Integer[6];
		for (int i = 0; i < datas.length; i++) {
			// Math.random() stays below 1.0, so the cast never yields 10.
			datas[i] = (int) (10*Math.random());
		}
		owner.swimInsSet.x09Ins(datas);
	}
}
