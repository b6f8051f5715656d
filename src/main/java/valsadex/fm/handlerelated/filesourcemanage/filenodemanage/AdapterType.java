/*
 * Maps a file suffix to a FileNode type mark, and a mark to an icon. getFileTypeMarked first rules
 * out empty input and folders and gives SWF, CHM and VCF their own marks. It then asks
 * CacheManager for the suffix's category and splits each media category into supported and
 * NOSUPPORT using the lists below. getPicID turns a mark into a drawable id, and getShowBitmap
 * decodes that drawable.
 */
package valsadex.fm.handlerelated.filesourcemanage.filenodemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import valsadex.fm.activities.R;
import valsadex.fm.handlerelated.cache.CacheManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件类型标记：由文件后缀得到FileNode.FILE_TYPE_MARKED_*，以及类型标记对应的显示图标。
 * The media categories come from CacheManager's suffix lists; within a category the formats that
 * Android plays itself are marked as supported, the others as NOSUPPORT.
 */
public class AdapterType
{
	/**
	 * Entries are uppercase because they are matched against the uppercased suffix; a suffix that
	 * CacheManager files as a picture but that is missing here gets
	 * FILE_TYPE_MARKED_PIC_NOSUPPORT.
	 */
	private static final List<String> PIC_SUPPORT = Arrays.asList("JPG", "JPEG", "GIF", "PNG", "BMP");
	private static final List<String> MUSIC_SUPPORT = Arrays.asList("MP3", "M4A", "OGG", "FLAC", "AAC", "WAV");
	private static final List<String> MOVIE_SUPPORT = Arrays.asList("MP4", "3GP", "MKV", "TS", "M4V");

	/**
	 * 依据文件后缀（不带点，大小写均可）或"DIR"取得类型标记，未知类型返回FILE_TYPE_MARKED_NONE。
	 */
	public static int getFileTypeMarked(String type)
	{
		if (type == null || type.equals(""))
		{
			return FileNode.FILE_TYPE_MARKED_NONE;
		}
		// Compared before uppercasing, so only the exact FOLDER_TYPE string marks a folder.
		if (type.equals(FileNode.FOLDER_TYPE))
		{
			return FileNode.FILE_TYPE_MARKED_FOLDER;
		}
		// Locale.US keeps this independent of the device language: "gif" becomes "GIF" even where
		// a Turkish locale would turn "i" into a dotted capital.
		String suffix = type.toUpperCase(Locale.US);
		// SWF is in CacheManager's video list, but it has its own mark.
		if (suffix.equals("SWF"))
		{
			return FileNode.FILE_TYPE_MARKED_SWF_NOSUPPORT;
		}
		// Checked before the category lookup, so CHM and VCF get their own marks whatever category
		// CacheManager gives them.
		if (suffix.equals("CHM"))
		{
			return FileNode.FILE_TYPE_MARKED_CHM_NOSUPPORT;
		}
		if (suffix.equals("VCF"))
		{
			return FileNode.FILE_TYPE_MARKED_VCF_NOSUPPORT;
		}
		// The lookup key puts the dot back on the uppercased suffix, so "mp3" is looked up as
		// ".MP3".
		String category = CacheManager.getInstance().getFileCategory("." + suffix);
		if (category == null)
		{
			return FileNode.FILE_TYPE_MARKED_NONE;
		}
		if (category.equals("picture"))
		{
			return PIC_SUPPORT.contains(suffix) ? FileNode.FILE_TYPE_MARKED_PIC : FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT;
		}
		else if (category.equals("audio"))
		{
			return MUSIC_SUPPORT.contains(suffix) ? FileNode.FILE_TYPE_MARKED_MUSIC : FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT;
		}
		else if (category.equals("video"))
		{
			return MOVIE_SUPPORT.contains(suffix) ? FileNode.FILE_TYPE_MARKED_MOVIE : FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT;
		}
		else if (category.equals("apk"))
		{
			return FileNode.FILE_TYPE_MARKED_APK_NOSUPPORT;
		}
		else if (category.equals("zip"))
		{
			return FileNode.FILE_TYPE_MARKED_ZIP_NOSUPPORT;
		}
		else if (category.equals("doc"))
		{
			// Only the named document suffixes get their own marks: "pptx" becomes "PPTX" and then
			// FILE_TYPE_MARKED_PPT, while any other suffix of this category falls to
			// DOCUMENT_NOSUPPORT.
			if (suffix.equals("DOC") || suffix.equals("DOCX"))
			{
				return FileNode.FILE_TYPE_MARKED_DOCUMENT;
			}
			else if (suffix.equals("TXT"))
			{
				return FileNode.FILE_TYPE_MARKED_TXT;
			}
			else if (suffix.equals("XLS") || suffix.equals("XLSX"))
			{
				return FileNode.FILE_TYPE_MARKED_XLS;
			}
			else if (suffix.equals("PPT") || suffix.equals("PPTX"))
			{
				return FileNode.FILE_TYPE_MARKED_PPT;
			}
			else if (suffix.equals("PDF"))
			{
				return FileNode.FILE_TYPE_MARKED_PDF;
			}
			else if (suffix.equals("HTML") || suffix.equals("HTM"))
			{
				return FileNode.FILE_TYPE_MARKED_HTML;
			}
			return FileNode.FILE_TYPE_MARKED_DOCUMENT_NOSUPPORT;
		}
		// A category not handled above is treated like an unknown suffix.
		return FileNode.FILE_TYPE_MARKED_NONE;
	}

	/**
	 * 类型标记对应的图标资源id。
	 */
	public static int getPicID(int typeMarked)
	{
		// The supported and NOSUPPORT marks of one category share an icon; the SWF, CHM and NONE
		// marks and any other value fall to the generic file icon.
		switch (typeMarked)
		{
		case FileNode.FILE_TYPE_MARKED_FOLDER:
			return R.drawable.phone_explore_folder;
		case FileNode.FILE_TYPE_MARKED_PIC:
		case FileNode.FILE_TYPE_MARKED_PIC_NOSUPPORT:
			return R.drawable.phone_explore_image;
		case FileNode.FILE_TYPE_MARKED_MUSIC:
		case FileNode.FILE_TYPE_MARKED_MUSIC_NOSUPPORT:
			return R.drawable.phone_explorer_music;
		case FileNode.FILE_TYPE_MARKED_MOVIE:
		case FileNode.FILE_TYPE_MARKED_MOVIE_NOSUPPORT:
			return R.drawable.phone_explore_movie;
		case FileNode.FILE_TYPE_MARKED_DOCUMENT:
		case FileNode.FILE_TYPE_MARKED_DOCUMENT_NOSUPPORT:
			return R.drawable.phone_explore_doc;
		case FileNode.FILE_TYPE_MARKED_TXT:
			return R.drawable.phone_explore_txt;
		case FileNode.FILE_TYPE_MARKED_XLS:
			return R.drawable.phone_explore_xls;
		case FileNode.FILE_TYPE_MARKED_PPT:
			return R.drawable.phone_explore_ppt;
		case FileNode.FILE_TYPE_MARKED_PDF:
			return R.drawable.phone_explore_pdf;
		case FileNode.FILE_TYPE_MARKED_HTML:
			return R.drawable.phone_explore_html;
		case FileNode.FILE_TYPE_MARKED_APK_NOSUPPORT:
			return R.drawable.phone_explore_apk;
		case FileNode.FILE_TYPE_MARKED_ZIP_NOSUPPORT:
			return R.drawable.phone_explore_zip;
		case FileNode.FILE_TYPE_MARKED_VCF_NOSUPPORT:
			return R.drawable.phone_explore_vcf;
		default:
			return R.drawable.phone_explore_file;
		}
	}

	/**
	 * 图标资源解码为Bitmap；图标均为PNG。
	 */
	public static Bitmap getShowBitmap(Context context, int drawableId)
	{
		// Decodes on every call, since nothing here caches the Bitmap; decodeResource returns null
		// when the resource cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}
}
