/*
 * Static string helpers: URL decoding with optional phone masking, display-width measuring and
 * ellipsizing where each character in U+4E00..U+9FA5 counts twice, HTTP GET and stream reading
 * into UTF-8 strings, hex-to-text conversion, HTML tag stripping and random alphanumeric strings.
 * fetchUrl reads its body through readStreamToString, and the width helpers share chinesePattern.
 */
package com.mivefen.base.tool;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 字符串工具类2
 * 
 */
public class StringUtils2 {

	/**
	 * Matches one character from U+4E00 to U+9FA5. countChinese and isChineseChar both use it, so
	 * getTextWidth and the per-character widths in ellipsize agree.
	 */
	private static String chinesePattern = "[\u4e00-\u9fa5]";

	/**
	 * URLDecoder 解码
	 * 
	 * @param content
	 *            待解码内容
	 * @return String 解码成功，返回解码后字符串，解码失败，返回原字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String decodeText(final String content) throws UnsupportedEncodingException {
		return decodeMaskedText(content, false);
	}
	
	
	/**
	 * URLDecoder 解码
	 * 
	 * @param content
	 *            待解码内容
	 * @param isPhone
	 *            是否为手机号，是则将中间字段掩码
	 * @return String 解码成功，返回解码后字符串，解码失败，返回原字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String decodeMaskedText(final String content, final boolean isPhone) throws UnsupportedEncodingException {

		if (TextUtils.isEmpty(content)) {
			return "";
		}
		
		// For well-formed text, encoding and then decoding with the same charset gives the text
		// back, so the step that actually turns escapes like %20 into characters is the decode
		// below.
		String encoding = URLEncoder.encode(content, "UTF-8");
		
		String decodedStr = URLDecoder.decode(encoding, "UTF-8");
		
		if (decodedStr.contains("%") && decodedStr.length() > 1) {
			try {
				// A malformed escape such as "%zz" makes URLDecoder throw, and the catch keeps the
				// string as it was before this step.
				decodedStr = URLDecoder.decode(decodedStr, "UTF-8");
			} catch (Exception e) {

			}
        }
		
		// Keeps indexes 0-2 and 7 onward, so an 11-character "13812345678" becomes "138****5678".
		if (isPhone && PhoneUtils.isMobileNumber(decodedStr)) {
			// 是否需要掩码
				
			decodedStr = decodedStr.substring(0, 3) + "****" + decodedStr.substring(7, decodedStr.length());
	    }
	
		return decodedStr;
	}
	
	private static String truncateByWidth(String text, int maxWidth) {
		if ((text == null || text.length() == 0) && countChinese(text) > maxWidth) {
			return ellipsize(text, maxWidth - 1);
		} else {
			return text;
		}
	}

	private static int countChinese(String str) {
		Pattern pattern = Pattern.compile(chinesePattern);
		Matcher m = pattern.matcher(str);

		int count = 0;
		while (m.find()) {
			count++;
		}
		return count;
	}

	/**
	 * 根据指定的URL获取资源
	 * 
	 * @return 返回资源的字符串内容
	 */
	public static String fetchUrl(final String url) {

		if (!TextUtils.isEmpty(url)) {
			try {
				// Any failure here, such as a malformed URL or an HTTP error status raising in
				// getInputStream, is printed and turns into "". A read error inside
				// readStreamToString instead returns its null.
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod("GET");

				InputStream stream = con.getInputStream();

				return readStreamToString(stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * 产生无特殊符号的随机字符串
	 */
	public static String randomAlphanumeric(int size) {
		String sourceStr = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		// Each character is picked from the 62 letters and digits; a size of 0 or less gives an
		// empty string.
		for (int i = 0; i < size; i++) {
			sb.append(sourceStr.charAt(random.nextInt(sourceStr.length())));
		}
		return sb.toString();
	}

	/**
	 * 获取字符串显示长度
	 */
	public static int getTextWidth(String str) {
		if (str == null || str.length() == 0)
			return 0;
		// Each CJK match adds one on top of the length, so such a character counts as 2: "ab中"
		// gives 3 + 1 = 4.
		return str.length() + countChinese(str);
	}

	/**
	 * 把16进制字符串转换成字符串
	 */
	public static String hexToString(String hexString) {
		if (hexString != null && !hexString.equals("")) {

			hexString = hexString.replace(" ", "");
			// 用于接收转换结果
			String result = hexString;
			// Each pair of hex digits becomes one byte: "4869" gives 0x48 and 0x69. An odd
			// trailing digit is dropped, and a pair that fails to parse leaves a 0 byte.
			byte[] baKeyword = new byte[hexString.length() / 2];
			for (int i = 0; i < baKeyword.length; i++) {
				try {
					baKeyword[i] = (byte) (0xff & Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// If UTF-8 decoding throws, result still holds the hex text with its spaces
				// removed.
				result = new String(baKeyword, "UTF-8");
				new String();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 判断是否为中文字符
	 */
	private static boolean isChineseChar(String str) {
		if (str == null || str.length() == 0)
			return false;
		if (str.length() > 1) {
			return false;
		}
		return Pattern.matches(chinesePattern, str);
	}

	/**
	 * 过滤html代码
	 * 
	 * @param inputString
	 *            含html标签的字符串
	 * @return String
	 */
	public static String stripHtml(String inputString) {
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(inputString);
		// Removes every run from '<' to the next '>', so "a<b>c</b>" becomes "ac"; a '<' with no
		// closing '>' is kept.
		return m_html.replaceAll(""); // 过滤html标签
	}

	/**
	 * 读取一个字节流为字符串
	 */
	public static String readStreamToString(InputStream inputStream) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 1024-byte reads still decodes correctly.
			while ((len = inputStream.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			inputStream.close();
			bout.close();
			return new String(bout.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将字符串按行读入
	 */
	public static String readLinesToString(InputStream inputStream) {
		try {
			String cntString = "";

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			// readLine drops line terminators and nothing is added back, so "a\nb" comes out as
			// "ab".
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}

			cntString = sBuilder.toString();

			return cntString;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 省略显示其中英混合的文字 例:str为"我们为你们祝福" 假设maxLength为6 则str显示为"我们为..."
	 * 
	 * @param str
	 *            要缩减的字符串
	 * @param maxLength
	 *            中英混合的最大长度
	 */
	public static String ellipsize(String str, int maxLength) {

		if (str == null || str.length() == 0) {
			return "";
		}
		if (getTextWidth(str) > maxLength) {
			StringBuilder sb = new StringBuilder();
			int strlength = 0;
			// The text is cut before the first character that would pass maxLength: "ab中文" with
			// maxLength 4 has width 6 and returns "ab中...". A maxLength of 0 gives "..." for any
			// non-empty input.
			for (int j = 0; strlength <= maxLength && j < str.length(); j++) {
				char text = str.charAt(j);
				if (isChineseChar(String.valueOf(text)))
					strlength += 2;
				else
					strlength += 1;
				if (strlength > maxLength)
					return sb.toString() + "...";
				else
					sb.append(text);
			}
			str = sb.toString() + "...";
		}
		return str;
	}

}
