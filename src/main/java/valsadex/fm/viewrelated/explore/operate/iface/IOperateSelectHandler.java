package valsadex.fm.viewrelated.explore.operate.iface;

/**
 * Class Name: IOperateSelectHandler  
 * Description: Handler for the selected operate items.
 *   
 */
public interface IOperateSelectHandler {
	//Refresh
	abstract void operateNewRefresh();
	//New
	abstract void operateNewNew();
	//Edit
	abstract void operateNewEdit();

	//Copy
	abstract void operateCopyAndCutCopy();
	//Cut
	abstract void operateCopyAndCutCut();
	//Delete
	abstract void operateCopyAndCutDelete();
	//Rename
	abstract void operateCopyAndCutRename();

	//Paste
	abstract void operatePastePaste();
	//New
	abstract void operatePasteNew();
	//Cancel
	abstract void operatePasteCancel();
}
