package com.raldeno.bskang.mkview.wheel;

/**
 * Wheel item clicking listener interface. Method OnItemClicked() fires when
 * wheel item is clicked.
 */
public interface OnWheelClickedListener {

	/**
	 * itemIndex is the index of the clicked item in the wheel.
	 */
	public void onItemClicked(WheelView wheel, int itemIndex);
}
