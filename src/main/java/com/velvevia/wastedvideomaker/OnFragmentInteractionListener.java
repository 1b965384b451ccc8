package com.velvevia.wastedvideomaker;

/**
 * Implemented by the activities that hold MainScreenFragment.
 */
public interface OnFragmentInteractionListener {
}
