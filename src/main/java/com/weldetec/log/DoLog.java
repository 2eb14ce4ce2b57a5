package com.weldetec.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 
 * 
 * @Description: 全局日志管理类 1. 可以输出日志到文件中 2. 可以添加日志过滤器 3. 根据debug开关控制日志
 * 
 */
@SuppressWarnings("unused")
public class DoLog {
	// 全局日志标签
	private static final String LOG_TAG = "WeldeTec";

	// *******定义相关日志处理的配置变量********************
	private static final String LOG_E_STACK_ST = "\nLogTrace:\n"; // 异常日志的栈跟踪变量

	/**
	 * The file is HTML: a style header followed by one div per entry.
	 */
	private static final String LOG_FILE_NAME = "defualt.html"; // 日志文件名称

	private static final String LOG_FILE_BAK_NAME = "defualt_bak.html"; // 备份日志文件名称

	private static final String DEBUG_LOG_SWITCH = "/weldetec.debug"; // 日志文件输出开关名称

	/**
	 * 1 MiB = 1,048,576 bytes. The size is checked before appending, so the file can pass this by
	 * one entry.
	 */
	private static final long fileSize = 1 * 1024 * 1024; // 最大日志文件大小

	// 自动设置的常量
	private static final String FOLDER_NAME = "/weldetec/log/"; // 日志文件夹名称

	private static final int KLogMinElements = 5; // 通过线程栈获取日志信息的最少个数

	private static final int KLogE = 0;
	private static final int KLogW = 1;
	private static final int KLogI = 2;
	private static final int KLogD = 3;
	private static final int KLogV = 4;

	// 动态变量
	private static String LogFilter_classNameStartsWith = null; // 设置打印日志的类名过滤器

	// 是否在debug状态
	private static boolean g_IsDebug = true;

	// 文件日志输出开关
	private static boolean fileLogSwitch = false;
	
	static {
		// Turns console debug off at class load, overriding the true initializer. It also checks
		// for the switch file once, so file logging can be on from the first call.
		setDebugMode(false);
	}

	/**
	 * 设置日志模式
	 * 
	 * @param debug
	 *            是否开启debug输出; 外部存储根目录下存在开关文件时, 同时开启文件日志
	 */
	public static void setDebugMode(boolean debug) {
		g_IsDebug = debug;
		// checkSDCard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String filePath = Environment.getExternalStorageDirectory()
					+ DEBUG_LOG_SWITCH;
			File f = new File(filePath);
			// fileLogSwitch is only ever set to true, never back to false. Once the switch file
			// has been seen, calling setDebugMode(false) later leaves both file and console output
			// on.
			if (f.exists())
				fileLogSwitch = true;
		}
	}

	// -----设置日志过滤器-----
	public static void setClassNameStartWithLogFilter(String className) {
		LogFilter_classNameStartsWith = className;
	}

	// --------获取debug开关状态
	public static boolean isDebugMode() {
		// Either flag enables logging. The file switch alone therefore also produces console
		// output.
		return g_IsDebug || fileLogSwitch;
	}

	/**
	 * 打印日志<br>
	 * 注意:1.如果日志过滤器开启,将会获取日志过滤器中设置的类名<br>
	 * 
	 * @param level
	 *            日志类型
	 * @param msg
	 *            日志内容
	 * @return
	 */
	private static String createMsg(int level, boolean isTrace,
			String className, String methodName, String msg) {
		// 如果不是DEBUG模式,直接退出日志程序
		if (!isDebugMode())
			return null;

		// 通过判断是否在类名过滤器中,如果存在,就记录日志,如果不存在就不记录日志
		if (LogFilter_classNameStartsWith != null) {
			// Prefix match on the caller's fully qualified class name. A null filter lets every
			// class through.
			if (!className.startsWith(LogFilter_classNameStartsWith)) {
				return null;
			}
		}
		StringBuffer sb = new StringBuffer(100);

		// --------打印线程、类名、函数
		sb.append("[ThreadID=");
		sb.append(Thread.currentThread().getId());
		sb.append("][class=");
		sb.append(className);
		sb.append("][method=");
		sb.append(methodName);
		// --------打印日志内容
		if (!TextUtils.isEmpty(msg)) {
			// A null or empty msg leaves out the msg field entirely.
			sb.append("][msg=");
			sb.append(msg);
		}

		sb.append("]");

		// The file write happens here, so only messages that pass the debug and filter checks
		// reach the file.
		writelogToFile(level, sb.toString());
		
		return sb.toString();

	}

	/**
	 * 打印日志<br>
	 * 注意:1.如果日志过滤器开启,将会获取日志过滤器中设置的类名<br>
	 * 
	 * @param level
	 *            日志类型
	 * @param msg
	 *            日志内容
	 * @return
	 */
	public static int printLog(int level, String msg) {
		// 如果不是DEBUG模式,直接退出日志程序
		if (!isDebugMode())
			return -1;
		// ---------------------
		// 获取线程调用栈
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Index 4 assumes exactly one wrapper (e, w, i, d, v, detailException, catchException)
		// sits between the real caller and printLog. Calling printLog directly shifts this by one
		// frame and logs the caller's caller.
		if (ste.length < KLogMinElements)
			return -1;

		StackTraceElement log_ste = ste[KLogMinElements - 1];
		String methodName = log_ste.getMethodName();
		// ------产生日志输出
		String s = createMsg(level, false, log_ste.getClassName(), methodName,
				msg);
		if (null == s)
			return -1;

		if (level == KLogE)
			Log.e(LOG_TAG, s);
		else if (level == KLogW)
			Log.w(LOG_TAG, s);
		else if (level == KLogI)
			Log.i(LOG_TAG, s);
		else if (level == KLogD)
			Log.d(LOG_TAG, s);
		else
			Log.v(LOG_TAG, s);

		return 0;
	}

	/**
	 * 将异常进行记录
	 * 
	 * @param msg
	 *            关于异常的描述
	 * @param tr
	 *            异常Throwable变量
	 * @return
	 */
	public static int detailException(String msg, Throwable tr) {
		// A null tr still logs msg at error level, just without a stack trace.
		if (!isDebugMode() || (null == tr))
			return printLog(KLogE, msg);
		Log.e(LOG_TAG, msg, tr);
		return printLog(KLogE, msg);
	}

	/**
	 * DEBUG情况下将输出msg到控制台
	 * 
	 * @param tr
	 *            Throwable对象
	 * @return
	 */
	public static int detailException(Throwable tr) {
		if (!isDebugMode() || (null == tr))
			return -1;
		Log.e(LOG_TAG, tr.getMessage(), tr);
		return printLog(KLogE, tr.getMessage());
	}

	/**
	 * @ err等级
	 * @param tr
	 *            Throwable变量
	 * @return
	 */
	public static int e(final Throwable tr) {
		// tr must not be null. A null getMessage() just drops the msg field.
		return printLog(KLogE, tr.getMessage());
	}

	/**
	 * @ err等级
	 * @param msg
	 *            日志信息
	 * @return
	 */
	public static int e(final String msg) {
		return printLog(KLogE, msg);
	}

	/**
	 * err等级
	 * 
	 * @param object
	 * @return
	 */
	public static int e(Object object) {
		// object must not be null.
		return printLog(KLogE, object.toString());
	}

	/**
	 * warning 等级
	 * 
	 * @param msg
	 *            日志信息
	 * @return
	 */
	public static int w(final String msg) {
		return printLog(KLogW, msg);
	}

	/**
	 * info等级
	 * 
	 * @param msg
	 *            日志信息
	 * @return
	 */
	public static int i(final String msg) {
		return printLog(KLogI, msg);
	}

	/**
	 * debug等级
	 * 
	 * @param msg
	 *            日志信息
	 * @return
	 */
	public static int d(final String msg) {
		return printLog(KLogD, msg);
	}

	/**
	 * 详细日志记录
	 * 
	 * @param msg
	 *            日志信息
	 * @return
	 */
	public static int v(final String msg) {
		return printLog(KLogV, msg);
	}

	/** 异常追踪 */
	public static int catchException(Exception e) {
		String strRet = "";
		StackTraceElement[] stackElements = e.getStackTrace();
		// Builds one line per frame; the result is logged at error level.
		for (int i = 0; i < stackElements.length; i++) {
			strRet += stackElements[i].toString() + '\n';
		}
		return printLog(KLogE, e.toString() + LOG_E_STACK_ST + strRet);
	}

	/** 写入日志文件前检查点 */
	private static synchronized String prepareFile() {
		// step 1, check folders
		checkFolder();

		// step 2, get file path & name
		String defualtFilePath = Environment.getExternalStorageDirectory()
				+ FOLDER_NAME + LOG_FILE_NAME;
		// step 3, get the log file
		File defualtFile = new File(defualtFilePath);

		// step 4, check the file size, if more than value, copy this file to
		// the backup file and delete it
		if (defualtFile.exists() && defualtFile.length() > fileSize) {
			// Overwrites any earlier backup. The copy result is not checked; the delete runs
			// regardless. At most the current file and one backup exist.
			DoLog.copyFile(defualtFile, defualtFile.getParentFile(),
					LOG_FILE_BAK_NAME);
			defualtFile.delete();
		}

		// step 5, create the file with the html header if not exist
		if (!defualtFile.exists()) {
			try {
				defualtFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// The path is still returned; FileWriter then tries to create the file itself, and
				// any failure is caught there.
				return defualtFilePath;
			}
			// The style header is written only when the file is new, so it appears once at the
			// top.
			try (FileWriter filerWriter = new FileWriter(defualtFilePath, true)) {
				StringBuffer sb = new StringBuffer(100);
				sb.append("<head>");
				sb.append("<meta charset='UTF-8'>");
				sb.append("<style type='text/css'>");
				sb.append(".info {"
						+ "	background-color: #CAFFB0; "
						+ " word-wrap:break-word;"
						+ "	border: 1px dotted #CCC;"
						+ "	font-family: Verdana, Geneva, sans-serif;"
						+ "	font-size: 15px;"
						+ "	text-decoration: none;"
						+ "	padding: 5px;" + "	margin: " + "}");
				sb.append(".debug {"
						+ "	background-color: #D4E5FF;"
						+ "	word-wrap:break-word; "
						+ "border: 1px dotted #CCC;"
						+ "	font-family: Verdana, Geneva, sans-serif;"
						+ "	font-size: 15px;"
						+ "	text-decoration: none;"
						+ "	padding: 5px;" + "	margin: 5px;" + "}");
				sb.append(".warning {"
						+ "	background-color: #FFF9C5;"
						+ " word-wrap:break-word;"
						+ "	border: 1px dotted #CCC;"
						+ "	font-family: Verdana, Geneva, sans-serif;"
						+ "	font-size: 15px;"
						+ "	text-decoration: none;"
						+ "	padding: 5px;" + "	margin: 5px;" + "}");
				sb.append(".error {"
						+ "	background-color: #FFa297;"
						+ "	word-wrap:break-word; "
						+ "border: 1px dotted #CCC;"
						+ "	font-family: Verdana, Geneva, sans-serif;"
						+ "	font-size: 15px;"
						+ "	text-decoration: none;"
						+ "	padding: 5px;" + "	margin: 5px;" + "}");
				sb.append("</style>");
				sb.append("</head>");
				filerWriter.write(sb.toString());
			} catch (IOException e) {
				System.err.println("IOException: " + e.getMessage());
			}

		}

		return defualtFilePath;
	}

	/** 将日志内容写入文件 */
	private static synchronized void writelogToFile(final int level,
			final String sContent) {
		if (!fileLogSwitch)
			return;

		// step 1, prepare file && get the full path of log file
		final String filePath = prepareFile();

		// step 2, append log to file, in the UTF-8 that the header declares
		try (Writer filerWriter = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8")) {

			// step 3, get current time in format MM月dd日HH时mm分ss秒
			Locale current = Locale.getDefault();
			// Uses only the language of the default locale, and the timestamp has no year.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH时mm分ss秒",
					new Locale(current.getLanguage()));
			String nowTime = sdf.format(new Date(System.currentTimeMillis()));

			StringBuffer sb = new StringBuffer(100);

			String levelstring = "info";
			// Any other level, including KLogV, gets class 'info' in the file.
			if (level == KLogE) {
				levelstring = "error";
			} else if (level == KLogW) {
				levelstring = "warning";
			} else if (level == KLogI) {
				levelstring = "info";
			} else if (level == KLogD) {
				levelstring = "debug";
			}

			sb.append("<div class='" + levelstring + "'>");
			sb.append(nowTime);
			sb.append(" ");
			sb.append(levelstring);
			sb.append(": ");

			// sContent is escaped, so its markup shows as text inside the div.
			sb.append(TextUtils.htmlEncode(sContent));
			sb.append("</div>");

			filerWriter.write(sb.toString());

		} catch (IOException e) {
			System.err.println("IOException: " + e.getMessage());
		}

	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 *            拷贝的源文件
	 * @param dir
	 *            拷贝到的目的文件夹
	 * @param newFileName
	 *            新的文件名
	 * @return 拷贝的字节数, 参数无效时为-1
	 */
	public static long copyFile(File src, File dir, String newFileName) {
		// Returns -1 for invalid arguments and 0 when the copy throws. Otherwise it returns the
		// source size. An existing target file is truncated.
		if (!src.exists()) {
			return -1;
		}
		if (!dir.exists()) {
			return -1;
		}
		if (newFileName == null) {
			return -1;
		}
		long byteSize = 0L;
		try {
			FileChannel inC = new FileInputStream(src).getChannel();
			FileChannel outC = new FileOutputStream(new File(dir, newFileName)).getChannel();
			long size = inC.size();
			inC.transferTo(0, inC.size(), outC);
			inC.close();
			outC.close();
			byteSize = size;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteSize;
	}

	static boolean initFolder = false;

	/** 检查创建文件夹的路径 */
	private static void checkFolder() {
		if (initFolder)
			return;
		// Set before the mount check, so the folder is tried only once per process, even if
		// storage was unmounted on that first attempt. Callers reach this only through the
		// synchronized prepareFile.
		initFolder = true;

		// checkSDCard
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String filePathBase = Environment.getExternalStorageDirectory()
					+ FOLDER_NAME;
			File f = new File(filePathBase);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
}
