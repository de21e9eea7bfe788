/*
 * Holds one colour as four separate int channels (alpha, red, green, blue), which the dialog reads
 * and changes one at a time through the getters and setters.
 */
package com.fenlelin.efchart.settings;

/**
 * One colour as alpha, red, green and blue channels (0..255 each), edited by CustomColorDialog.
 */
public class ColorPicker {

	private int _nAlpha;
	private int _nRed;
	private int _nGreen;
	private int _nBlue;

	/**
	 * Stores each channel exactly as passed, with no clamping, so the caller keeps every value in
	 * range.
	 */
	public ColorPicker(int alpha, int red, int green, int blue) {
		_nAlpha = alpha;
		_nRed = red;
		_nGreen = green;
		_nBlue = blue;
	}

	public int getAlpha() {
		return _nAlpha;
	}

	public void setAlpha(int alpha) {
		_nAlpha = alpha;
	}

	public int getRed() {
		return _nRed;
	}

	public void setRed(int red) {
		_nRed = red;
	}

	public int getGreen() {
		return _nGreen;
	}

	public void setGreen(int green) {
		_nGreen = green;
	}

	public int getBlue() {
		return _nBlue;
	}

	public void setBlue(int blue) {
		_nBlue = blue;
	}
}
