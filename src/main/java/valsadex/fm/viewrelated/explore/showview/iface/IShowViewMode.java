package valsadex.fm.viewrelated.explore.showview.iface;

/**
 * 对Show的界面进行操作
 */
public interface IShowViewMode {
    /**
     * 进入编辑模式
     */
    void intoEditMode();
    /**
     * 编辑模式下的全选
     */
    void selectALLMode();
    /**
     * 退出编辑模式
     */
    void exitEditMode();
}
