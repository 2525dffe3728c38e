/*
 * Callbacks that JniObject forwards to: each static bridge method there passes its request
 * straight to the matching method here. An implementation supplies the actual loading, purchase,
 * leaderboard, trophy, video ad, login and analytics behaviour.
 */
package com.valbedex.jni;

public interface JniListener
{
	public void setLoading(boolean isOpen);
	public void setMssgProgress(boolean isOpen, String mssg);
	public void setAgree(boolean isAgree);
	public void openWebView(String url);
	public void gameClose(int reason);
	public void gameSave();
	public void doPurchase(int payIndex);
	public void updateLeaderboards(int key, int score);
	public void openLeaderboards(int key);
	public void updateTrophy(int key);
	public void openTrophy();
	public void chkServerState();
	public void showTapjoyVideoAD();
	public void showUnityVideoAD();
	public void stopVideoAD();
	public void loginSocial();
	public void sendGATEvent(String category, String action, String label, long param);
	public void sendGATScreen(String screen);
}
