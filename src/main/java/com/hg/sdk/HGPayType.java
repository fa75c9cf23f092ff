/*
 * Mutable row of a pay-type list. select marks a row as chosen, but nothing here keeps the other
 * rows unselected, so the list's owner must clear them.
 */
package com.hg.sdk;

/**
 * One row of the pay type list.
 */
public class HGPayType {

	private String payName;
	private int payImage;
	private boolean select;

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public int getPayImage() {
		return payImage;
	}

	public void setPayImage(int payImage) {
		this.payImage = payImage;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
