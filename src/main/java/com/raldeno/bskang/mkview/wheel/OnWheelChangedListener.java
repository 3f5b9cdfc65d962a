package com.raldeno.bskang.mkview.wheel;

/**
 * Wheel changed listener interface. Method OnChanged() fires when current wheel
 * item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * Receives the wheel whose current item changed, with its old and new values.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);

}
