package com.tapjoy;

/** Stand-in for Tapjoy's placement callbacks, the ones ADManager takes. */
public interface TJPlacementListener
{
	void onRequestFailure(TJPlacement placement);
	void onContentReady(TJPlacement placement);
	void onContentShow(TJPlacement placement);
	void onContentDismiss(TJPlacement placement);
}
