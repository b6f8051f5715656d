/*
 * Declares the single backPreviousShow callback, which takes and returns nothing.
 */
package valsadex.fm.viewrelated.basicframe.navigate.iface;

/**
 * 里面的方法主要针对父view，来处理listview调用的方法
 */
public interface INavigateView {

	public void backPreviousShow();
}
