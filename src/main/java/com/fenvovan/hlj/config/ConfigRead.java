/*
 * Loads the app's properties from assets once through a lazily created singleton. Callers fetch it
 * with getInstance, must call parsingConfig, and only then read the server address, the database
 * name and version, and the ORMLite table classes the getters return. Before parsingConfig runs,
 * the address and class list are null and the version is 0.
 */
package com.fenvovan.hlj.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 读取 assets/config.properties：服务器地址（host:port，不带 http://），数据库名、版本和 ORMLite 表类。
 * 系统属性 hzd.address 可指向另一台服务器（例如本机测试服务器的端口）。
 */
public class ConfigRead {

	private static ConfigRead instance;

	private final Context context;
	private String address;
	private String databaseName = "";
	private int databaseVersion;
	private List<Class<?>> databaseClass;

	private ConfigRead(Context context) {
		this.context = context;
	}

	/**
	 * The context is taken only on the first call; any context passed later is ignored and the
	 * first instance is returned.
	 */
	public static synchronized ConfigRead getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigRead(context);
		}
		return instance;
	}

	/**
	 * Reads the file on every call, so calling it again re-reads config.properties and replaces
	 * the class list with a new one.
	 */
	public void parsingConfig() {
		Properties p = new Properties();
		// Try-with-resources closes the asset stream even when load fails; a missing or unreadable
		// file becomes an IllegalStateException.
		try (InputStream in = context.getAssets().open("config.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("assets/config.properties", e);
		}
		// A JVM system property hzd.address takes precedence over the file's address; when neither
		// is set, the address stays null.
		address = System.getProperty("hzd.address", p.getProperty("address"));
		databaseName = p.getProperty("database.name", "");
		// A missing key gives 0, but a non-numeric value makes parseInt throw a
		// NumberFormatException out of this method.
		databaseVersion = Integer.parseInt(p.getProperty("database.version", "0"));
		databaseClass = new ArrayList<>();
		// Splits a comma list and trims each name. For example,
		// "com.fenvovan.hlj.bean.news.NewsLinkInfo, com.fenvovan.hlj.bean.store.PicItem," loads
		// two classes and skips the empty piece after the trailing comma.
		for (String name : p.getProperty("database.classes", "").split(",")) {
			if (name.trim().length() > 0) {
				try {
					databaseClass.add(Class.forName(name.trim()));
				} catch (ClassNotFoundException e) {
					// The first unknown class stops parsing. The classes loaded before it stay in
					// databaseClass, and the message shows the untrimmed name.
					throw new IllegalStateException("database class " + name, e);
				}
			}
		}
	}

	public String getAddress() {
		return address;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public int getDatabaseVersion() {
		return databaseVersion;
	}

	public List<Class<?>> getDatabaseClass() {
		return databaseClass;
	}
}
