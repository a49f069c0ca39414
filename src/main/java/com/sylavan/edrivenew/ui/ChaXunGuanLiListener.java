/*
 * Click callback interface that reports an id and a position.
 */
package com.sylavan.edrivenew.ui;

public interface ChaXunGuanLiListener {
	public void onClick(int id, int po);

}
