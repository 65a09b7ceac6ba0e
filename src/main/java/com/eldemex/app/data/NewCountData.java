package com.eldemex.app.data;

/**
 * New-item counts of the message box: C1 my posts, C2 joined posts, C3 visitors, C4 fan circle.
 */
public class NewCountData {

	private static NewCountData instance;

	private int C1;
	private int C2;
	private int C3;
	private int C4;

	public static NewCountData getInstance() {
		if (instance == null) {
			instance = new NewCountData();
		}
		return instance;
	}

	public int getC1() {
		return C1;
	}

	public void setC1(int c1) {
		C1 = c1;
	}

	public int getC2() {
		return C2;
	}

	public void setC2(int c2) {
		C2 = c2;
	}

	public int getC3() {
		return C3;
	}

	public void setC3(int c3) {
		C3 = c3;
	}

	public int getC4() {
		return C4;
	}

	public void setC4(int c4) {
		C4 = c4;
	}
}
