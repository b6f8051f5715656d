/*
 * Callback that receives each finished step of the cache scan and update chain.
 */
package valsadex.fm.handlerelated.cache;

public interface ICacheManager {

	void finish(CacheManager.FinishClass clasz);
}
