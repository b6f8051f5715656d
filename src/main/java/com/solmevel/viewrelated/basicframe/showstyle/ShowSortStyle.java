/*
 * Holds display-style and sort-type codes, plus static fields for the current choices, and sorts
 * file lists in place by name, time or type in either direction. Each sorter builds an anonymous
 * Comparator that branches on the sortType captured at the call. Descending order is the negated
 * ascending comparison. A sortType that matches none of the six codes makes every comparison 0,
 * and because Collections.sort is stable the list then keeps its order.
 */
package com.solmevel.viewrelated.basicframe.showstyle;

import valsadex.fm.common.utils.UtilTools;
import valsadex.fm.handlerelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShowSortStyle
{
    //显示样式
    public static final int SSS_SHOW_LIST = 101;               //列表显示

    public static final int SSS_SHOW_GRID = 102;               //表格显示

    public static final int SHOW_STYLE_SCROLL_IMAGE_SHOW = 103;               //图片横向滑动显示

    public static final int SHOW_STYLE_SCROLL_IMGANDTXT_SHOW = 104;               //播放列表横向滑动显示

    //页面显示样式
    public static int SHOW_Style;

    //排序类型
    public static final int SSS_SORT_TIME_DOWN = 201;          //按照时间降序排列
    public static final int SSS_SORT_TIME_UP = 202;            //按照时间升序排列
    public static final int SSS_SORT_NAME_DOWN = 203;          //按照名称降序排列
    public static final int SSS_SORT_NAME_UP = 204;            //按照名称升序排列
    public static final int SSS_SORT_TYPE_UP = 205;            //按照文件类型
    public static final int SSS_SORT_TYPE_DOWN = 206;

    /**
     * Static, so one value is shared across the process. Neither sorter reads it; callers pass the
     * type explicitly.
     */
    public static int SHOW_SORT_TYPE;





    /**
     * Sorts the given list in place. Names are compared after lower-casing both, so "b.txt"
     * follows "A.txt" under NAME_UP. Times and types use their own compareTo.
     */
    public static void doSortForFileNode(List<FileNode> fileNodeArray,final int sortType)
    {
        Collections.sort(fileNodeArray, new Comparator<FileNode>() {
            public int compare(FileNode fileNode1, FileNode fileNode2) {

                int compareCode = 0;

                if(sortType == SSS_SORT_NAME_DOWN)
                {
                    // Subtracting from 0 reverses the ascending result. For example, "a" against
                    // "b" gives a negative value ascending and a positive one here, which puts "b"
                    // first.
                    compareCode = 0 - fileNode1.getFileName().toLowerCase().compareTo(fileNode2.getFileName().toLowerCase());

                }
                else if(sortType == SSS_SORT_NAME_UP)
                {
                    compareCode = fileNode1.getFileName().toLowerCase().compareTo(fileNode2.getFileName().toLowerCase());
                }
                else if(sortType == SSS_SORT_TIME_DOWN)
                {
                    compareCode = 0 - fileNode1.getFileCreateTime().compareTo(fileNode2.getFileCreateTime());
                }
                else if(sortType == SSS_SORT_TIME_UP)
                {
                    compareCode = fileNode1.getFileCreateTime().compareTo(fileNode2.getFileCreateTime());
                }
                else if(sortType == SSS_SORT_TYPE_DOWN)
                {
                    compareCode = 0 - fileNode1.getFileType().compareTo(fileNode2.getFileType());
                }
                else if(sortType == SSS_SORT_TYPE_UP)
                {
                    compareCode =  fileNode1.getFileType().compareTo(fileNode2.getFileType());
                }

                return compareCode;
            }
        });


    }

    /**
     * Uses the same scheme for java.io.File. Names first pass through
     * UtilTools.getURLCodeInfoFromUTF8, and times come from UtilTools.getFileLastModifiedTime.
     * These helpers run again on every comparison, so one element may be converted many times
     * during a single sort.
     */
    public static void doSortForFile(List<File> fileArray,final int sortType)
    {

        Collections.sort(fileArray, new Comparator<File>()
        {
            public int compare(File file1, File file2)
            {

                int compareCode = 0;
                if(sortType == SSS_SORT_NAME_DOWN)
                {
                    compareCode = 0 - UtilTools.getURLCodeInfoFromUTF8(file1.getName()).toLowerCase().compareTo(UtilTools.getURLCodeInfoFromUTF8(file2.getName()).toLowerCase());

                }
                else if(sortType == SSS_SORT_NAME_UP)
                {
                    compareCode =  UtilTools.getURLCodeInfoFromUTF8(file1.getName()).toLowerCase().compareTo(UtilTools.getURLCodeInfoFromUTF8(file2.getName()).toLowerCase());
                }
                else if(sortType == SSS_SORT_TIME_DOWN)
                {
                    compareCode = 0 - UtilTools.getFileLastModifiedTime(file1).compareTo(UtilTools.getFileLastModifiedTime(file2));
                }
                else if(sortType == SSS_SORT_TIME_UP)
                {
                    compareCode = UtilTools.getFileLastModifiedTime(file1).compareTo(UtilTools.getFileLastModifiedTime(file2));
                }
                else if(sortType == SSS_SORT_TYPE_DOWN)
                {
                    // The type key is taken from the converted, lower-cased name, so two names
                    // that differ only in case give getFileTypeFromName the same input.
                    String name1 = UtilTools.getURLCodeInfoFromUTF8(file1.getName()).toLowerCase();
                    String name2 = UtilTools.getURLCodeInfoFromUTF8(file2.getName()).toLowerCase();

                    compareCode = 0 - UtilTools.getFileTypeFromName(name1).compareTo(UtilTools.getFileTypeFromName(name2));
                }
                else if(sortType == SSS_SORT_TYPE_UP)
                {
                    String name1 = UtilTools.getURLCodeInfoFromUTF8(file1.getName()).toLowerCase();
                    String name2 = UtilTools.getURLCodeInfoFromUTF8(file2.getName()).toLowerCase();

                    compareCode = UtilTools.getFileTypeFromName(name1).compareTo(UtilTools.getFileTypeFromName(name2));
                }

                return compareCode;
            }
        });


    }
}
