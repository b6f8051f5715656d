/*
 * Holds the file listing shown for one folder as a list of FileNode objects. The loaders clear the
 * list and rebuild it, putting folders ahead of files, from mount entries or a File array; every
 * node is built in addFileNodeToArray. Later edits change the list in place: rename, delete, and
 * sorted inserts of new folders and finished transfers. Selection, search and playlist queries
 * read the same list. A search reloads the folder and keeps its matches in a separate list, which
 * addSearchFileNodeArray then copies into the listing. One ReentrantLock is held by the loaders
 * and by several queries and edits.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodemanage;

import android.annotation.SuppressLint;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.viewrelated.basicframe.showstyle.ShowSortStyle;

import valsadex.fm.common.utils.AppPathInfo;
import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.storagemanage.MountStorageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileNodeArrayManage
{
	public static final int HAS_SELECT_NONE_ITEM = 10;		//没有选中任何item
	public static final int HAS_SELECT_SINGLE_ITEM = 11; 	//选中单个item
	public static final int HAS_SELECT_MULTIPLE_ITEM = 12;	//选中多个item
	public static final int HAS_SELECT_ALL_ITEM = 13;		//选中所有item
	public static final int PROPFIND_ADD_NODE_MODE_FOLDER_ONLY  = 1;	//propfind:请求文件夹信息
	public static final int PROPFIND_ADD_NODE_MODE_FILE_ALL = 2;		//propfind:请求文件以及文件夹信息
		
	/*************** module property ***************/
	private Lock mNodeArrayReadLock = new ReentrantLock();		//线程锁
	/**
	 * The listing that views and queries read. The loaders clear and refill it, and the sorted
	 * inserts keep folders ahead of files.
	 */
	private List<FileNode> mFileNodeArray = new ArrayList<FileNode>();
	private List<FileNode> tempFileNodeArray = new ArrayList<FileNode>();
	/**
	 * Matches from the last searchFileNodeArray call. They stay here until the next search or
	 * clearPropertyInfo.
	 */
	private List<FileNode> searchFileNodeArray = new ArrayList<FileNode>(); 
	
	/**
	 * 添加MountStorageBean到数组中
	 * @param mountFileBeans 挂载文件信息列表
	 * @param originType 文件来源类型
	 */
	public void addLocalFileInfoToArray(ArrayList<MountStorageBean> mountFileBeans,int originType)
	{
		// Clears the listing and adds one folder node per mount entry, in list order. A null list
		// leaves the listing empty. Both branches unlock, so the lock is released either way.
		mNodeArrayReadLock.lock();
		//清空原有数据
		mFileNodeArray.clear();
		if(mountFileBeans != null)
		{
			for (MountStorageBean mountFileBean : mountFileBeans) 
			{
				addFileInfoToArray(mountFileBean, true,originType);
			}
			
			mNodeArrayReadLock.unlock();
		}
		else 
		{
			mNodeArrayReadLock.unlock();
		}
		
	}
	
	/**
	 * 添加本地文件信息到数组
	 * @param files 文件信息列表
	 * @param originType 文件来源类型
	 * @param sortType 排序类型
	 */
	public void addLocalFileInfoToArray(File[] files,  int originType,int sortType)
	{
		// Delegates with the all-entries mode, so both folders and files are listed.
		addLocalFileInfoToArray(files, originType,PROPFIND_ADD_NODE_MODE_FILE_ALL, sortType);
	}
	
	/**
	 * 添加本地文件信息到数组
	 * @param files 文件信息列表
	 * @param originType 文件来源类型
	 */
	public void addLocalFileInfoToArray(File[] files,  int originType)
	{
		// Same as the three-argument form, with -1 as the sort type.
		addLocalFileInfoToArray(files, originType,PROPFIND_ADD_NODE_MODE_FILE_ALL, -1);
	}
	
	/**
	 * 添加文件信息到数组
	 * @param mountFileBean 挂载文件信息
	 * @param isFolder 是否为文件夹
	 * @param originType 文件来源类型
	 */
	private void addFileInfoToArray(MountStorageBean mountFileBean,boolean isFolder,int originType)
	{
		// Mount entries carry no id. Path and name go through UtilTools.getURLCodeInfoFromUTF8, as
		// for local files, and size is the mount's total size as a decimal string.
		String id = "";
		//判断获取纯汉字的path
		String path = UtilTools.getURLCodeInfoFromUTF8(mountFileBean.getMSBPath());

		String name = UtilTools.getURLCodeInfoFromUTF8(mountFileBean.getMSBName());
		String size = mountFileBean.getMSBTotalSize() + "";
		String time = mountFileBean.getMSBTime();
		String limit = mountFileBean.getMSBLimit();
		//获取文件类型：挂载的存储根目录是文件夹
		String type = FileNode.FOLDER_TYPE;
		
		
		// Mount entries are always added as local folders.
		addFileNodeToArray(id,path,name,type,size,time,limit,true,originType);
	}
	
	/**
	 * 添加本地文件信息到数组
	 * @param files 文件信息列表
	 * @param originType 文件来源类型
	 * @param mode 文件信息响应模式                
	 * <ul><li>PROPFIND_ADD_NODE_MODE_FOLDER_ONLY      只返回文件夹信息</li>
	 * <li>PROPFIND_ADD_NODE_MODE_FILE_ALL   返回所有文件以及文件夹信息</li></ul>
	 * @param sortType 排序类型（排序固定使用SSS_SORT_NAME_UP）
	 */
	private void addLocalFileInfoToArray(File[] files,  int originType,int mode, int sortType)
	{
		
		// The lock is held from the clear through the refill, so a locked reader such as
		// getObjectAtIndex sees either the old listing or the full new one. A null array, which
		// File.listFiles gives for a missing or unreadable folder, leaves the listing empty.
		mNodeArrayReadLock.lock();
		
		//清空原有数据
		mFileNodeArray.clear();
		
		if (files != null)
		{
			List<File> filelist = new ArrayList<File>();
			List<File> filefolder = new ArrayList<File>();
			
			for (File f : files) 
			{
				
				// Hidden entries and entries that cannot be written are dropped. Anything isFile
				// does not report as a regular file, directories included, goes to the folder
				// list.
				if (!f.isHidden()&&f.canWrite()) 
				{
					if (f.isFile()) 
					{
						filelist.add(f);
					}
					else 
					{
						filefolder.add(f);
					}
				}
			}
			
			//进行排序处理
			int sortMenuId = ShowSortStyle.SSS_SORT_NAME_UP;
			// sortMenuId is fixed to name-ascending, so this branch always runs. The two lists are
			// sorted separately so that folders can be added first.
			if (sortMenuId != -1) 
			{
				ShowSortStyle.doSortForFile(filefolder, sortMenuId);
				ShowSortStyle.doSortForFile(filelist, sortMenuId);
			}
			
			//分模式添加
			if (mode == PROPFIND_ADD_NODE_MODE_FOLDER_ONLY) 
			{
				addFileListInfoToArray(filefolder,true,originType);
			}
			else
			{
				addFileListInfoToArray(filefolder, true,originType);
				addFileListInfoToArray(filelist,false,originType);
			}
			
			mNodeArrayReadLock.unlock();
		}
		else 
		{
			mNodeArrayReadLock.unlock();
		}
		

	}
	
	/**
	 * 通过索引获取文件列表的文件信息
	 * @param index 
	 * @return fNode
	 */
	public FileNode getObjectAtIndex(int index)
	{
		// Returns null for an index outside 0..size-1 instead of throwing.
		FileNode fNode = null;
		mNodeArrayReadLock.lock();
		
		int count = mFileNodeArray.size();		
		if (index >= 0 && index < count)
		{
			fNode = mFileNodeArray.get(index);
		}
		
		mNodeArrayReadLock.unlock();
		
		return fNode;

	}
	
	
	/**
	 * 从文件或文件夹列表添加信息到数组中
	 */
	private void addFileListInfoToArray(List<File> files, boolean bFolder,int originType)
	{
		//循环添加文件
		for (File f : files) 
		{
			// bFolder applies to every entry in the list, which is how the caller marks its folder
			// list as folders.
			addFileInfoToArray(f,bFolder,originType);
		}
	}
	
	/**
	 * 添加本地文件信息到数组
	 */
	private void addFileInfoToArray(File file, boolean isFolder,int originType)
	{
		// Size is the byte length in decimal, and limit is rw when the file is writable or r
		// otherwise. addLocalAllFileInfo also reaches this method, without holding the lock.
		String id = "";
		//判断获取纯汉字的path
		String path = UtilTools.getURLCodeInfoFromUTF8(file.getPath());
		String name = UtilTools.getURLCodeInfoFromUTF8(file.getName());
		//计算文件大小
		String size = file.length() + "";
		//解析文件时间
		String time =UtilTools.getFileLastModifiedTime(file);
		//判断文件权限
		String limit;
		if (file.canWrite()) 
		{
			limit = "rw";
		}
		else 
		{
			limit = "r";
		}
		//获取文件类型
		String type = UtilTools.getFileTypeFromName(name);
		if (isFolder) 
		{
			type = FileNode.FOLDER_TYPE;
		}		
		addFileNodeToArray(id,path,name,type,size,time,limit,true,originType);
	}
	
	/**
	 * 添加filenode节点
	 */
	private void addFileNodeToArray(String id,String path,String name,String type,String size,String time,String limit,boolean isLocal,int originType)
	{
		// The device path comes from FileNode.converToDevicePath and the type mark from
		// AdapterType. Each node is appended to both the listing and tempFileNodeArray.
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID(id);


		curFileNode.setFilePath(path);
		curFileNode.setFileName(name);
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(path, isLocal));
		curFileNode.setFileType(type);
		curFileNode.setFileSize(size);
		curFileNode.setFileCreateTime(time);
		curFileNode.setLimit(limit);
		curFileNode.setFileTypeMarked(getFileTypeMarked(type));
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(originType);
		
		//添加到主现实的数组中
		mFileNodeArray.add(curFileNode);
		tempFileNodeArray.add(curFileNode);
	}
	
	/**
	 * 队搜索的String进行匹配搜索
	 * @param folderPath 搜索文件的路径
	 * @param searchContent 搜索的内容
	 */
	@SuppressLint("DefaultLocale")
	public void searchFileNodeArray(String folderPath,String searchContent)
	{
		// When listFiles gives null, the loader leaves the listing empty and the search finds
		// nothing.
		final File currentDirectory = new File(folderPath);
		final File[] files = currentDirectory.listFiles();
		// The search replaces the main listing with this folder's contents (local path origin)
		// before filtering it.
		addLocalFileInfoToArray(files,FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH);
		
		// The query and each name both go through UtilTools.getInfoUTF8toStr and are lower-cased,
		// making this a case-insensitive substring test. Example: Ab matches photo_ab.jpg and
		// AB.txt but not a.b. If the converted query is empty, every entry is kept. Subfolders are
		// not searched.
		String searchFileName = UtilTools.getInfoUTF8toStr(searchContent);
		searchFileNodeArray.clear();
		//判断传递的是否为空串
		if(mFileNodeArray != null && mFileNodeArray.size() >0)
		{
			//忽略大小写的进行判断
			for (int i = 0; i < mFileNodeArray.size(); i++) 
			{
				if (UtilTools.getInfoUTF8toStr(mFileNodeArray.get(i).getFileName()).toLowerCase().contains(searchFileName.toLowerCase())) 
				{
					searchFileNodeArray.add(mFileNodeArray.get(i));
				}
				else if(searchFileName.equalsIgnoreCase("")) 
				{
					searchFileNodeArray.add(mFileNodeArray.get(i));
				}
			}
		}
	}

	/**
	 * 全选所有的item
	 */
	public void selectAll()
	{
		for (FileNode node : mFileNodeArray)
		{
			node.setFileIsSelected(true);
		}
	}

	/**
	 * 全不选所有的item,保留clicked
	 */
	public void unSelect()
	{
		// Clears only the selected flag; the clicked flag stays set, and unClickAll is what clears
		// it.
		for(FileNode node : mFileNodeArray)
		{
			node.setFileIsSelected(false);
		}
	}
	
	/**
	 * 全不选所有的item,全clicked
	 */
	public void unClickAll()
	{
		// Clears only the clicked flag; selection is kept.
		for(FileNode node : mFileNodeArray)
		{
			node.setClicked(false);
		}
	}
	
	/**
	 * 选中文件item的index;获取选中item的index索引
	 */
	public int getSelectFileNodeIndex()
	{
		// index starts at -1 and is raised before each test, so the first node reports 0. Returns
		// -1 when nothing is selected.
		int index = -1;
		
		for(FileNode fNode : mFileNodeArray)
		{
			index++;
			if(fNode.isFileIsSelected())
			{
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * 选中文件item的信息；获取选中item的信息
	 */
	public FileNode getSelectFileNode()
	{
		// Returns the first selected node in listing order, or null when none is selected.
		FileNode fileNode = null;
		mNodeArrayReadLock.lock();
		
		for(FileNode fNode : mFileNodeArray)
		{
			if(fNode.isFileIsSelected())
			{
				fileNode = fNode;
				break;
			}
		}
		
		mNodeArrayReadLock.unlock();
		
		return fileNode;
	}
	
	/**
	 * 获取选中fileNode的列表；
	 */
	public List<FileNode> getAllSelectedFileNode()
	{
		// Collects the selected nodes into a new list in listing order; the list is empty, not
		// null, when nothing is selected.
		List<FileNode> fileNodeArray = new ArrayList<FileNode>();
		mNodeArrayReadLock.lock();
		
		for(FileNode fNode : mFileNodeArray)
		{
			if(fNode.isFileIsSelected())
			{
				fileNodeArray.add(fNode);
			}
		}
		
		mNodeArrayReadLock.unlock();
		
		return fileNodeArray;
	}
	
	/**
	 * 获取选中item的状态
	 */
	public int getStatus()
	{
		// A count of 0 gives NONE, 1 gives SINGLE, and any larger count gives MULTIPLE.
		int selectCount = selectedItemCount();
		
		if (selectCount == 0)
		{
			return HAS_SELECT_NONE_ITEM;
		}
		else if (selectCount == 1){
			
			return HAS_SELECT_SINGLE_ITEM;
		}
		else{
			
			return HAS_SELECT_MULTIPLE_ITEM;
		}
	}
	
	/**
	 * 返回所选的item数目
	 */
	public int selectedItemCount()
	{
		int itemCount = 0;
		
		if (mFileNodeArray != null) 
		{
			for (FileNode fileNode : mFileNodeArray)
			{
				if (fileNode.isFileIsSelected()) 
				{
					itemCount ++;
				}
			}
		}
		return itemCount;
	}
	
	/**
	 * 判断所选的item是否为文件夹，如果是返回true
	 */
	public boolean isChooseFolder()
	{
		// False when nothing is selected. True as soon as one selected node carries the folder
		// mark.
		boolean isFolder = false;
		 	 
		for (FileNode fileNode : mFileNodeArray)
		{
			// The folder mark, the same test addFileOrFolderToArray uses.
			if (fileNode.isFileIsSelected() && fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_FOLDER) 
			{
				isFolder = true;
				break;
			}
		}
		
		return isFolder;
	}
	
	/**
	 * 判断所选的item中是否有类型标记不为2、3的文件，如果有返回true,没有返回false
	 */
	public boolean isChooseOtherFile()
	{
		// True when any selected node has a mark other than PIC or PIC_NOSUPPORT, such as a
		// selected folder. False when nothing is selected or every selected node is a picture.
		boolean isOtherFilee = false;
		
		for (FileNode fileNode : mFileNodeArray)
		{
			if (fileNode.isFileIsSelected() &&
				fileNode.getFileTypeMarked() != FileNode.FILE_TYPE_MARKED_PIC &&
				fileNode.getFileTypeMarked() != FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT) 
			{
				isOtherFilee = true;
				break;
			}
		}
		
		return isOtherFilee;
	}
	
	/**
	 * 判断所选的item中是否有20M以上的文件，如果有返回true
	 */
	public boolean isChooseFileMoreThan20M()
	{
		boolean isMoreThan20M = false;
		
		for (FileNode fileNode : mFileNodeArray)
		{
			// 20971520 is 20 × 1024 × 1024 bytes. A size string that is not a decimal number makes
			// Long.parseLong throw NumberFormatException.
			if (	fileNode.isFileIsSelected() && Long.parseLong(fileNode.getFileSize()) > 20971520L ) 
			{
				isMoreThan20M = true;
				break;
			}
		}
		
		return isMoreThan20M;
	}
	
	
	
	/**
	 * 通过文件名找到Node节点，再通过newName对得到的Node节点做相应的更新
	 * @param oldName,newName
	 */
	public int alterFileNameInfoToArray(String oldName,String newName)
	{
		// Renames only the first node whose name equals oldName exactly, and returns its index or
		// -1. The new path and device path are what UtilTools.getFilePath gives for the old ones,
		// followed by / and newName.
		int nIndex = -1;
		mNodeArrayReadLock.lock();
		FileNode tmpNode;
		int nCount = mFileNodeArray.size();
		for (int i = 0; i < nCount; i++) 
		{
			tmpNode = mFileNodeArray.get(i);
			if (tmpNode.getFileName().equals(oldName)) 
			{
				//找到要更新的文件信息
				String filePath = UtilTools.getFilePath(tmpNode.getFilePath())+"/"+newName;
				String fileDevPath = UtilTools.getFilePath(tmpNode.getFileDevPath())+"/"+newName;
				
				nIndex = i;
				tmpNode.setFileName(newName);
				tmpNode.setFilePath(filePath);
				tmpNode.setFileDevPath(fileDevPath);
				
				//--1更改模式下，如果后缀变化，则需要重新定义FileTypeMarked
				String oldFileType = oldName.substring(oldName.lastIndexOf(".") + 1);
				if (tmpNode.isFileFolder())
				{
					// A folder keeps its folder mark whatever its new name.
				}
				else if (newName.contains(".")) 
				{
					String newFileType = newName.substring(newName.lastIndexOf(".") + 1);
					
					if (!oldFileType.equals(newFileType)) 
					{
						tmpNode.setFileTypeMarked(AdapterType.getFileTypeMarked(newFileType));
					}
					
				}
				else 
				{
					// A new name without a dot gets no type mark.
					tmpNode.setFileTypeMarked(FileNode.FILE_TYPE_MARKED_NONE);
				}
				break;
			}
		}
		mNodeArrayReadLock.unlock();
		return nIndex;
	}
	
	
	/**
     * 添加新建文件中的文件到所填加的文件位置
     * @param fileNode 文件节点
     */
	
	public void addFileOrFolderToArray(FileNode fileNode)
	{
		// Folder-marked nodes go into the leading folder run and all others among the files; in
		// both cases a duplicate name is skipped.
		if (fileNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_FOLDER) 
		{
			addFolderToArray(fileNode);
		}
		else 
		{
			addFileToArray(fileNode);
		}
	}
	
	
	/**
	 * Sorted insert among the files, without taking the lock.
	 */
	public void addFileToArray(FileNode fileNode)
	{
		addFileNodeForSequence(fileNode);
	}
	
	/**
     * 添加新建文件夹中的文件到所填加的文件夹位置
     * @param fileNode 文件夹节点
     */
	public void addFolderToArray(FileNode fileNode)
	{
		addFolderNodeForSequence(fileNode);
	}

	
	/**
	 * The folder's path is path plus / and name. It gets size 0 and empty time and limit, and is
	 * inserted in sorted place among the folders. A folder with the same name is not added, and no
	 * lock is taken.
	 */
	public void addNewFolderInfoToArray(String name,String path,boolean isLocal,int fileOriginType)
	{
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID("");

		path += "/"+name;
		curFileNode.setFilePath(path);
		curFileNode.setFileName(name);
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(path, isLocal));
		curFileNode.setFileType(FileNode.FOLDER_TYPE);
		curFileNode.setFileSize("0");
		curFileNode.setFileCreateTime("");
		curFileNode.setLimit("");
		curFileNode.setFileTypeMarked(getFileTypeMarked(FileNode.FOLDER_TYPE));
		
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(fileOriginType);
		
		//进行排序的添加
		addFolderNodeForSequence(curFileNode);
	}
	
	/**
	 * 按序号添加带有排序的，文件节点
	 * @param fileNode 文件节点
	 */
	private void addFileNodeForSequence(FileNode fileNode)
	{
		// A name already present among files is not added. Otherwise the node goes before the first
		// file whose name is greater, compared in lower case as the listing sort does, or at the end.
		FileNode tmpNode;
		// Example: with files b.txt and d.txt, inserting C.txt puts it before d.txt. Name equality
		// is case-sensitive, so B.txt is placed after b.txt rather than skipped.
		boolean bInsert = false;
		
		//遍历现有的文件夹列表，查找合适的插入位置
		int nCount = mFileNodeArray.size();
		for (int i = 0; i < nCount; i++) 
		{
			tmpNode = mFileNodeArray.get(i);
			if (!tmpNode.getFileType().equals(FileNode.FOLDER_TYPE)) 
			{
				if (fileNode.getFileName().equals(tmpNode.getFileName())) 
				{
					bInsert = true;
					break;
				}
				else if (fileNode.getFileName().toLowerCase().compareTo(tmpNode.getFileName().toLowerCase()) < 0)
				{
					mFileNodeArray.add( i, fileNode);
					
					bInsert = true;
					break;
				}
			}
		}
		
		if (!bInsert)
		{
			mFileNodeArray.add(fileNode);
		}
	}
	
	/**
	 * 按序号添加带有排序的，文件夹节点
	 * @param fileNode 文件夹节点
	 */
	private void addFolderNodeForSequence(FileNode fileNode)
	{
		// Only the leading run of DIR entries is scanned. A duplicate name is not added. Otherwise
		// the node goes before the first folder whose name is greater (in lower case), or at the
		// end of the folder run, ahead of the files.
		FileNode tmpNode;
		boolean bInsert = false;
		
		//遍历现有的文件夹列表，查找合适的插入位置
		int nCount = mFileNodeArray.size();
		// nIndex outlives the loop. If the loop stops at the first file, nIndex points at that
		// file, so the add lands just before it; with no files it equals the size and the node is
		// appended. Example: with folders a and c followed by x.txt, B goes to index 1 and z to
		// index 2.
		int nIndex = 0;
		for (nIndex = 0; nIndex < nCount; nIndex++) 
		{
			tmpNode = mFileNodeArray.get(nIndex);
			if (!tmpNode.getFileType().equals(FileNode.FOLDER_TYPE)) 
			{
				break;
			}
			else 
			{
				if (fileNode.getFileName().equals(tmpNode.getFileName())) 
				{
					bInsert = true;
					break;
				}
				else if (fileNode.getFileName().toLowerCase().compareTo(tmpNode.getFileName().toLowerCase()) < 0) 
				{
					mFileNodeArray.add(nIndex, fileNode);
					bInsert = true;
					break;
				}
			}
			
		}
		
		if (!bInsert)
		{
			mFileNodeArray.add(nIndex, fileNode);	
		}
	}
	
	/**
     * 删除文件名称fileName对应的文件
     * @param fileName 文件名称
     */
	public void deleteFileNodeWithFileName(String fileName)
	{
		mNodeArrayReadLock.lock();
		//1.在mFileNodeArray中找到相应的文件名称的文件
		int arraylistnum = mFileNodeArray.size();
		// arraylistnum is read before the removal, so the break is what stops the loop from
		// indexing past the shortened list.
		for(int i =0;i<arraylistnum;i++)
		{
		  if(mFileNodeArray.get(i).getFileName().equals(fileName))
		  {
			  //2.如果存在在列表中删除
			  mFileNodeArray.remove(i);
			  break;
		  }
		}
		mNodeArrayReadLock.unlock();
	}
	
	/**
     * 删除对应的文件节点
     * @param fileNode 文件节点
     */
	public void deleteFileNode(FileNode fileNode)
	{
		mNodeArrayReadLock.lock();
		
		// Removes the first element equal to fileNode by equals; nothing happens if it is absent.
		mFileNodeArray.remove(fileNode);
		
		mNodeArrayReadLock.unlock();
	}
	
	
	
	/*
	 * 递归添加所有本地文件夹内的非隐藏文件（跳过缩略图目录）
	 */
	public void addLocalAllFileInfo(File[] files,int dlnaFileType)
	{
		// Walks the tree recursively without taking the lock and adds only files (DLNA path origin);
		// directories themselves are not listed. An exception in one subtree is printed and the
		// walk continues.
		if(files!=null&&files.length>0)
		{
			// Nodes are appended after whatever the listing already holds; it is not cleared
			// first. dlnaFileType is only passed down the recursion.
			for (File f : files) 
			{
				if(!f.isHidden())
				{
					if(f.isDirectory())
					{
						// listFiles may give null for an unreadable folder; the null check at the
						// top of the recursive call then skips it.
						File[] newFileList = new File(f.getAbsolutePath()).listFiles();
						
						try {
							addLocalAllFileInfo(newFileList,dlnaFileType);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					else 
					{
						
						// A file whose path contains AppPathInfo.getThumbPath() is not listed.
						if(!f.getPath().contains(AppPathInfo.getThumbPath())){
							addFileInfoToArray(f, false,FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_DLNA_PATH);
						}
						
					}
				}	
			}
		}
		
		
	}
	/**
     * 从传输文件中删除上传完成的文件
     * @param taskList 传输任务列表
     */
	public void delFileNodeArrayValueFromTransferTaskList(List<CopyTaskInfoBean> taskList)
	{
		// The whole batch runs under one hold of the lock. deleteFileNodeWithFileName takes the
		// same lock again, which a ReentrantLock allows for the thread that holds it. Each task
		// removes at most one node, matched by the task's file name.
		mNodeArrayReadLock.lock();
		
		for (int i = 0; i < taskList.size(); i++) 
		{
			CopyTaskInfoBean copyTaskInfoBean = taskList.get(i);
			deleteFileNodeWithFileName(copyTaskInfoBean.getFileName());
			
		}
		
		mNodeArrayReadLock.unlock();
	}
	/**
     * 从传输文件中添加下载完成的文件
     * @param taskList 传输任务列表
     * @return void
     */
	public void addFileNodeArrayValueFromTransferTaskList(List<CopyTaskInfoBean> taskList)
	{
		// Each task becomes a node and is inserted in sorted place. A name already listed in its
		// group is skipped.
		mNodeArrayReadLock.lock();
		for (int i = 0; i < taskList.size(); i++) 
		{
			FileNode fileNode = converCopyTaskInfoToFileNode(taskList.get(i));
			//添加文件或文件夹到列表
			addFileOrFolderToArray(fileNode);
		}
		mNodeArrayReadLock.unlock();
	}
	
	/**
     * copyTaskInfo转化成FileNode
     * @param copyTaskInfo
     * @return FileNode
     */
	private FileNode converCopyTaskInfoToFileNode( CopyTaskInfoBean copyTaskInfo)
	{
		// Example: save folder dir and save name a.mp3 give the path dir/a.mp3 and the name a.mp3.
		String filePath = copyTaskInfo.getSaveFolder() + "/"+ copyTaskInfo.getSaveName();
		
		boolean isLocal = false;
		int fileOriginType = FileNode.FILE_ORIGIN_TYPE_FROM_LOCAL_EXPLORER_PATH;
		// Task types 3, 4, 7 and 8 are treated as local with the local path origin. All other types
		// are remote with the device path origin.
		if (copyTaskInfo.getTaskType() == 3
                     ||copyTaskInfo.getTaskType() == 4
                     ||copyTaskInfo.getTaskType() == 7
                     ||copyTaskInfo.getTaskType() == 8) 
		{
			isLocal = true;
		}
		if (!isLocal) 
		{
	         fileOriginType = FileNode.FILE_ORIGIN_TYPE_FROM_DEVICE_EXPLORER_PATH;
		}
		
		FileNode curFileNode = new FileNode();
		curFileNode.setFileID("");

		curFileNode.setFilePath(filePath);
		curFileNode.setFileName(copyTaskInfo.getSaveName());
		
		
		curFileNode.setFileDevPath(curFileNode.converToDevicePath(filePath, isLocal));
		
		//获取文件类型
		if (copyTaskInfo.isFolder()) 
		{
			curFileNode.setFileType(FileNode.FOLDER_TYPE);
		}
		else 
		{
			curFileNode.setFileType( UtilTools.getFileTypeFromName(copyTaskInfo.getSaveName()));
		}
		curFileNode.setFileSize(copyTaskInfo.getFileSize());
		curFileNode.setFileCreateTime("");
		curFileNode.setLimit("");
		// The mark comes from the type just set, through getFileTypeMarkedFormType;
		// addFileOrFolderToArray later uses this mark to choose the folder or file insert.
		curFileNode.setFileTypeMarked(curFileNode.getFileTypeMarkedFormType(curFileNode.getFileType()));
		
		curFileNode.setFileIsLocal(isLocal);
		curFileNode.setfileOriginType(fileOriginType);
		
		return curFileNode;
	}
	
	
	public List<FileNode> getMp3ToPlayer()
	{
		// Returns the listing's own node objects, in listing order, read under the lock.
		mNodeArrayReadLock.lock();
		
		List<FileNode> fileNodeArray = new ArrayList<FileNode>();
		for (FileNode fNode : mFileNodeArray) 
		{
			// The same type mark FileOpenHandle uses for mp3 playlists.
			if (fNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_MUSIC) 
			{
				fileNodeArray.add(fNode);
			}
		}
		
		mNodeArrayReadLock.unlock();
		
		return fileNodeArray;
	}
	public List<FileNode> getPicToPlayer()
	{
		// PIC_NOSUPPORT nodes are not included.
		mNodeArrayReadLock.lock();
		
		List<FileNode> fileNodeArray = new ArrayList<FileNode>();
		for (FileNode fNode : mFileNodeArray) 
		{
			// The same type mark FileOpenHandle uses for picture playlists.
			if (fNode.getFileTypeMarked() == FileNode.FILE_TYPE_MARKED_PIC)
			{
				fileNodeArray.add(fNode);
			}
		}
		
		mNodeArrayReadLock.unlock();
		
		return fileNodeArray;
	}
	
	
	
	/**
	 * 响应本地请求
	 */
	public void setFileNodeArrayValueFromLocalPath(String path,int mode)
	{
	
	}
	
	/*************** get file type marked ***************/
	private int getFileTypeMarked(String type)
	{
		return AdapterType.getFileTypeMarked(type);
	}
	
	/*************** other option ***************/
	
	/**
	 * 判断列表中是否存在名称为strName的文件
	 * @param strName
	 * @return boolean
	 */
	public boolean isExistFile(String strName)
	{
		// An exact, case-sensitive name test, done without the lock.
		boolean isExist = false;
		
		for (int i = 0; i < mFileNodeArray.size(); i++) 
		{
			if (mFileNodeArray.get(i).getFileName().equals(strName)) 
			{
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}

	
	/**
	 * 清理详细信息
	 */
	public void clearPropertyInfo()
	{
		// Empties the listing and the stored search results without taking the lock.
		if (mFileNodeArray != null && mFileNodeArray.size() > 0) 
		{
			mFileNodeArray.clear();
		}
		
		if (searchFileNodeArray != null && searchFileNodeArray.size() > 0) 
		{
			searchFileNodeArray.clear();
		}
		
	}
	
	public List<FileNode> getFileNodeArray()
	{
		
		// Returns the internal list itself, so changes made through it act directly on this
		// listing.
		return mFileNodeArray;
	}
	
	public void setFileNodeArray(List<FileNode> fileNodeArray)
	{
		// Passing the list returned by getFileNodeArray empties the listing, because it is cleared
		// before the copy reads it.
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();	
		
		for(FileNode fNode : fileNodeArray)
		{
			mFileNodeArray.add(fNode);
		}
		
		mNodeArrayReadLock.unlock();
	}
	
	public void addSearchFileNodeArray()
	{
		// The results stay in searchFileNodeArray, so a later call restores them again until the
		// next search.
		mNodeArrayReadLock.lock();
		mFileNodeArray.clear();
		
		for(FileNode fNode: searchFileNodeArray)
		{
			mFileNodeArray.add(fNode);
		}
		
		mNodeArrayReadLock.unlock();
	}
	

}
