package com.tapjoy;

/** Stand-in for Tapjoy's video callback: the video was watched to the end. */
public interface TJPlacementVideoListener
{
	void onVideoComplete(TJPlacement placement);
}
