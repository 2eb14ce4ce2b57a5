package com.weldetec.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class DoLogHelp {

	/**
	 * One file per day, named log-yyyy-MM-dd.log. Each call reads the whole file as UTF-8, appends
	 * data plus a newline, and rewrites it as UTF-8. The path directory must already exist, otherwise
	 * createNewFile throws and nothing is written.
	 */
	protected static void saveLogInfoToFile(String path, String data) {
		StringBuffer sb = new StringBuffer();
		String fileName = "log-" + MyDate.getFileName() + ".log";// log日志名，使用日期命名
		File file = new File(path + File.separator + fileName);

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileInputStream fis = new FileInputStream(file);
			int len = fis.available();
			if (len > 0) {
				byte[] buf1 = new byte[len];
				fis.read(buf1);
				sb.append(EncodingUtils.getString(buf1, "UTF-8"));
			}
			fis.close();
			sb.append(data);
			sb.append("\n");
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(sb.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static class MyDate {
		public static String getFileName() {
			Locale current = Locale.getDefault();
			// Only the language of the default locale is used.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale(current.getLanguage()));
			return sdf.format(new Date(System.currentTimeMillis()));
		}
	}

}
