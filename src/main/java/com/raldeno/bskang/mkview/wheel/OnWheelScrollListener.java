package com.raldeno.bskang.mkview.wheel;

/**
 * Wheel scrolling listener interface. Methods onScrollingStarted() and
 * onScrollingFinished() fire when current wheel scrolling starts/stops.
 */
public interface OnWheelScrollListener {

	/**
	 * Fires when wheel scrolling starts
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	public void onScrollingStarted(WheelView wheel);

	/**
	 * Fires when wheel scrolling ends
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	public void onScrollingFinished(WheelView wheel);

}
