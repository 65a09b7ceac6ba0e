/*
 * A process-wide holder for the user's points: current points, level number, level name, points
 * needed for the next level, and a remarks array. getInstance creates the holder on first use and
 * returns the same object after that. The public static field can also be replaced directly.
 */
package com.eldemex.app.data;

/**
 * 用户的积分数据
 * 
 */
public class InteralInfo {
	/**
	 * Public, so code can swap or clear the shared instance; getInstance makes a new empty one if
	 * this is null.
	 */
	public static InteralInfo service = null;
	private int CurrIntegral;
	private int CurrLevel;
	private String CurrLevelName;
	private int NextIntegral;
	private String[] Remarks;
	
	public static InteralInfo getInstance() {
		if (service==null) {
			service = new InteralInfo();
		}
		return service;
	}
	public int getCurrIntegral() {
		return CurrIntegral;
	}
	public void setCurrIntegral(int currIntegral) {
		CurrIntegral = currIntegral;
	}
	public int getCurrLevel() {
		return CurrLevel;
	}
	public void setCurrLevel(int currLevel) {
		CurrLevel = currLevel;
	}
	public String getCurrLevelName() {
		return CurrLevelName;
	}
	public void setCurrLevelName(String currLevelName) {
		CurrLevelName = currLevelName;
	}
	public int getNextIntegral() {
		return NextIntegral;
	}
	public void setNextIntegral(int nextIntegral) {
		NextIntegral = nextIntegral;
	}
	public String[] getRemarks() {
		return Remarks;
	}
	/**
	 * Stores the caller's array itself, so later changes to that array show up through getRemarks.
	 */
	public void setRemarks(String[] remarks) {
		Remarks = remarks;
	}	
}
