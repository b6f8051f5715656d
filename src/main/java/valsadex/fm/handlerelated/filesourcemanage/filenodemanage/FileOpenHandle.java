/*
 * Builds a playlist of one type mark from a manager's listing and records where the opened file
 * sits within it. The music, picture and movie wrappers only choose the mark. currOpenFileIdx is
 * the shared result, and getCurrOpenFileIdx is meant to be read after a build.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodemanage;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:	FileOpenHandle
 * @Descript:	打开文件进行相应的处理
 */
public class FileOpenHandle
{
	/**
	 * Position of the opened file within the last built playlist. If that file is not found in the
	 * listing, it keeps its earlier value.
	 */
	private int currOpenFileIdx = 0;
	
    public List<FileNode> getMp3ToPlayer(FileNodeArrayManage fileNodeArrayManage,FileNode fileNode)
    {
    	return getPlayFileBeanList(fileNodeArrayManage, fileNode, FileNode.FILE_TYPE_MARKED_MUSIC);
               
    }
	
    public List<FileNode> getPicToPlayer(FileNodeArrayManage fileNodeArrayManage,FileNode fileNode)
    {
    	return getPlayFileBeanList(fileNodeArrayManage, fileNode, FileNode.FILE_TYPE_MARKED_PIC);
               
    }
    
    public List<FileNode> getVideoToPlayer(FileNodeArrayManage fileNodeArrayManage,FileNode fileNode)
    {
    	return getPlayFileBeanList(fileNodeArrayManage, fileNode, FileNode.FILE_TYPE_MARKED_MOVIE);
               
    }
    
	/**
	 * 获取指定类型的播放列表，并记录当前打开文件的索引
	 * @param fileNodeArrayManage
	 * @param fileNode
	 * @param typeMarked
	 * @return
	 */
	public  List<FileNode> getPlayFileBeanList(FileNodeArrayManage fileNodeArrayManage,FileNode fileNode,int typeMarked)
	{
		List<FileNode> playFileBeans = new ArrayList<FileNode>();
		// i counts the matching nodes added so far, so a match on device path records the playlist
		// position. Example: for the listing a.jpg, b.mp3, c.jpg, opening c.jpg for pictures gives
		// 1. The loop walks the live list from getFileNodeArray without the manager's lock.
		int i = 0;
		FileNode playFileBean;
		for (FileNode fNode : fileNodeArrayManage.getFileNodeArray()) 
		{
			//获取当前文件的索引
			if (fNode.getFileDevPath() .equals(fileNode.getFileDevPath())) 
			{
				currOpenFileIdx = i;
			}
			
			if (fNode.getFileTypeMarked() == typeMarked) 
			{
				playFileBean = new FileNode();
				playFileBean.setFileNodeValue(fNode);
				playFileBeans.add(playFileBean);
				i++;
				
			}
		}	
		return playFileBeans;
	}
	
	public  int getCurrOpenFileIdx()
	{
		return currOpenFileIdx;
	}
	
	public  void setCurrOpenFileIdx(int currOpenFileIdx)
	{
		this.currOpenFileIdx = currOpenFileIdx;
	}
}
