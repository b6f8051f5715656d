package valsadex.fm.handlerelated.filesourcemanage.filenodemanage;

//接收文件命令接口
public interface IAcceptFileListCommand 
{
	//查询文件显示列表根目录
	void queryRootFolderList();
	
	/**
	 * 获取当前文件夹
	 */
	void queryFileListForFolderPath(String path, boolean isLocal);
	
	/**
	 * 获取根文件夹的文件列表
	 * @param rootPath,isLocal
	 */
	void queryFileListForRootFolder(String rootPath,boolean isLocal);
	
	/**
	 * 搜索的内容
	 */
	void querySearchFile(String searchContent);
	
}
