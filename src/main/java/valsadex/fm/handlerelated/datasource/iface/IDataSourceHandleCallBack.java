/*
 * Receives finishAcceptDataHandle with a code from 0 to 8; the local explorer handle sends
 * RESULT_SUCCESS after each listing, while the other codes cover favorite and top-25 changes and
 * search lists.
 */
package valsadex.fm.handlerelated.datasource.iface;

public interface IDataSourceHandleCallBack {
		public static final int RESULT_SUCCESS = 0;
		public static final int RESULT_FAIL = 1;
		public static final int ADD_FAVORITE_RESULT_SUCCESS = 2;
		public static final int ADD_FAVORITE_RESULT_FAIL = 3;
		public static final int DEL_FAVORITE_RESULT_SUCCESS = 4;
		public static final int DEL_FAVORITE_RESULT_FAIL = 5;
		public static final int DEL_TOP25_RESULT_SUCCESS = 6;
		public static final int DEL_TOP25_RESULT_FAIL = 7;
		public static final int GET_SEARCH_LIST = 8;
		public void finishAcceptDataHandle(int result);
}
