/*
 * Callback contract with one no-argument, no-result method per selectable storage location.
 */
package valsadex.fm.viewrelated.storagedirselectview.iface;

public interface IStorageDirSelectHandler {
    void inSdcardSelectHandler();
    void exSdcardSelectHandler();
    void usbSelectHandler();
}
