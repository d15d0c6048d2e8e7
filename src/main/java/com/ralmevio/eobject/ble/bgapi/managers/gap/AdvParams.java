/*
 * Carries the advertising interval bounds and channel set for GapManager.setAdvParameters, which
 * folds the channels into one bit mask before sending.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

import java.util.HashSet;
import java.util.Set;

public class AdvParams {
	
	/**
	 * Both bounds default to 0x200 and are passed to BGAPI unchanged, in its raw units.
	 */
	private int intervalMin = 0x200;
	private int intervalMax = 0x200;
	
	/**
	 * Starts empty, in which case setAdvParameters sends a channel mask of 0; a set holds each
	 * channel once, so each bit is added at most once.
	 */
	private Set<AdvChannel> advChannels = new HashSet<AdvChannel>();
	
	
	public int getIntervalMin() {
		return intervalMin;
	}
	public void setIntervalMin(int intervalMin) {
		this.intervalMin = intervalMin;
	}
	
	public int getIntervalMax() {
		return intervalMax;
	}
	public void setIntervalMax(int intervalMax) {
		this.intervalMax = intervalMax;
	}
	
	public Set<AdvChannel> getAdvChannels() {
		return advChannels;
	}
	public void setAdvChannels(Set<AdvChannel> advChannels) {
		this.advChannels = advChannels;
	}
	@Override
	public String toString() {
		return "AdvParams [intervalMin=" + intervalMin + ", intervalMax=" + intervalMax + ", advChannels="
				+ advChannels + "]";
	}	
}
