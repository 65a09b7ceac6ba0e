/*
 * Static logging helpers. When isShowLog() returns true, each one sends the message to Android's
 * log at its own level and appends a timestamped line to a text file on external storage. Each
 * level method turns its tag object into a string and passes saveLog a type code from 1 to 6; f
 * writes only to the file. saveLog opens, writes and closes the file on every call.
 */
package com.eldemex.app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogHL
{
	/**
	 * Every public method checks this first, so this one switch controls both console and file
	 * output.
	 */
	private static boolean isShowLog()
	{
		return false;
	}

	public static String TAG = "Korea Social";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final String FILE_NAME = "EldeMex/log.txt";

	public static void e(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			// String.valueOf accepts any object, so a class or an instance can serve as the tag,
			// and null becomes "null".
			String strTag = String.valueOf(TAG);
			Log.e(strTag, Msg); // 错误日志
			saveLog(1, strTag, Msg);
		}

	}

	public static void d(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			String strTag = String.valueOf(TAG);
			Log.d(strTag, Msg); // 调试日志
			saveLog(2, strTag, Msg);
		}
	}

	public static void i(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			String strTag = String.valueOf(TAG);
			Log.i(strTag, Msg); // 信息日志
			saveLog(3, strTag, Msg);
		}
	}

	public static void w(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			String strTag = String.valueOf(TAG);
			Log.w(strTag, Msg); // 警告日志
			saveLog(4, strTag, Msg);
		}
	}

	public static void v(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			String strTag = String.valueOf(TAG);
			Log.v(strTag, Msg); // 详细日志
			saveLog(5, strTag, Msg);
		}
	}

	// 保存日志
	public static void f(Object TAG, String Msg)
	{
		if (isShowLog())
		{
			String strTag = String.valueOf(TAG);
			saveLog(6, strTag, Msg);
		}
	}
	
	private static void saveLog(int type, String Tag, String Msg)
	{
		File file;
		// Entries are appended to EldeMex/log.txt under the external storage root.
		String sdPath = Environment.getExternalStorageDirectory() + "/" + FILE_NAME;
		file = new File(sdPath);
		// 不能仅检查文件是否存在，如果此文件不存在，则检查其父目录文件是否存在
		if (!file.getParentFile().exists()) {
			try {
				// 按照指定的路径创建文件夹，再根据指定的文件名创建文件
				if (!file.getParentFile().mkdirs() || !file.createNewFile()) {
					file = null;
				}
			} catch (IOException e) {
				file = null;
				e.printStackTrace();
			}
		}
		if (file != null)
		{
			try
			{
				FileOutputStream fos = new FileOutputStream(file, true);
				PrintWriter out = new PrintWriter(fos);
				Date dateNow = new Date();
				String strDate = dateFormat.format(dateNow);
				// Type codes map 1 to Error, 2 to Debug, 3 to Info, 4 to Warning, 5 to Verbose and
				// 6 to File. Any other code writes nothing, but the file is still opened and
				// closed.
				switch (type)
				{
					case 1:
						out.println(strDate + " Error:>>" + Tag + "<<  " + Msg +'\r');
						break;
					case 2:
						out.println(strDate + " Debug:>>" + Tag + "<<  " + Msg+'\r');
						break;
					case 3:
						out.println(strDate + " Info:>>" + Tag + "<<   " + Msg+'\r');
						break;
					case 4:
						out.println(strDate + " Warning:>>" + Tag + "<<   " + Msg+'\r');
						break;
					case 5:
						out.println(strDate + " Verbose:>>" + Tag + "<<   " + Msg+'\r');
						break;
					case 6:
						out.println(strDate + " File:>>" + Tag + "<<   " + Msg+'\r');
						break;
					default:
						break;
				}
				out.flush();
				out.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
}
