/*
 * Callback a view implements to redraw the thumbnail at a given row.
 */
package com.solmevel.handlerelated.thumbnails;

public interface IThumbImageHandleNotifyDelegate {
	
	public void refreshThumbImageShowForFileNode(int rowNum);
	
}
