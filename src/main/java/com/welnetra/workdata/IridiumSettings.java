/*
 * Static, process-wide store of app settings. getSettings loads the user's connection and
 * behaviour choices from the default shared preferences. The other values (directories, storage
 * state, device identity, densities, volume, brightness) are set by other code at runtime and held
 * in memory only. The setters never write to preferences; saving goes through getEditor, which
 * uses the preferences object captured by getSettings and so needs that call to have run first.
 */
package com.welnetra.workdata;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IridiumSettings {
	/**
	 * Stays null until getSettings runs.
	 */
	private static SharedPreferences mSettings;
	/**
	 * Only the host starts as an empty string; the other strings stay null until they are set.
	 */
	private static String m_sHost = "", m_sPassword,
			m_Doc, m_Res, m_DevID, m_DevName, m_DevHostName;

	private static int m_iPort = 0, m_IP, m_Xdpi,  m_Ydpi,  m_Volume,  m_Brightness;
	
	private static boolean m_bUpdate = false, m_bBoot = false, m_bLock = false, m_bUseSensor = false, m_StrAvailable = false, m_StrWriteable = false;

	private static int m_iView = 0;
	
	/**
	 * Defaults apply when a key is absent: port 10000, UseSensor true, the other flags false, an
	 * empty host and a null password. Each call overwrites the in-memory values, including any set
	 * directly through the setters.
	 */
	public static void getSettings()
	{
		mSettings = PreferenceManager.getDefaultSharedPreferences(iRidiumApplication.getAppContext());
		
		IridiumSettings.setHost(mSettings.getString("Host", ""));
		IridiumSettings.setPort(mSettings.getInt("Port", 10000));
		IridiumSettings.setUpdate(mSettings.getBoolean("Update", false));
		IridiumSettings.setBoot(mSettings.getBoolean("Boot", false));
		IridiumSettings.setLock(mSettings.getBoolean("Lock", false));
		IridiumSettings.setUseSensor(mSettings.getBoolean("UseSensor", true));
		IridiumSettings.setPass(mSettings.getString("Password", null));
	}
	
	public static void setHost(String inHost) {
		m_sHost = inHost;
	}

	public static void setPort(int inPort) {
		m_iPort = inPort;
	}

	public static void setUpdate(boolean inUpdate) {
		m_bUpdate = inUpdate;
	}

	public static void setBoot(boolean inBoot) {
		m_bBoot = inBoot;
	}

	public static void setLock(boolean inLock) {
		m_bLock = inLock;
	}

	public static void setUseSensor(boolean inUse) {
		m_bUseSensor = inUse;
	}

	/**
	 * Has no preference key, so the view value is lost when the process ends.
	 */
	public static void setView(int in_iView)
	{
		m_iView = in_iView;
	}
	
	public static void setPass(String inPassword)
	{
		m_sPassword = inPassword;
	}
	
	public static void setStrAvialable(boolean inAvialable)
	{
		m_StrAvailable = inAvialable;
	}
	
	public static void setStrWriteable(boolean inWriteable)
	{
		m_StrWriteable = inWriteable;
	}
	
	public static void setDocumentDir(String inDoc)
	{
		m_Doc = inDoc;
	}
	
	public static void setResourceDir(String inRes)
	{
		m_Res = inRes;
	}
	
	public static void setDevID(String inDevID)
	{
		m_DevID = inDevID;
	}
	
	public static void setDevName(String inDevName)
	{
		m_DevName = inDevName;
	}
	
	public static void setDevHostName(String inDevHostName)
	{
		m_DevHostName = inDevHostName;
	}
	
	/**
	 * Stores the address exactly as the caller packs it into an int; nothing here converts it.
	 */
	public static void setHostU32IP(int in_ip)
	{
		m_IP = in_ip;
	}
	
	public static void setXdpi(int inXdpi)
	{
		m_Xdpi = inXdpi;
	}
	
	public static void setYdpi(int inYdpi)
	{
		m_Ydpi = inYdpi;
	}
	
	public static void setVolume(int inVolume)
	{
		m_Volume = inVolume;
	}
	
	public static void setBrightness(int inBrightness)
	{
		m_Brightness = inBrightness;
	}
	
	public static String getHost() {
		return m_sHost;
	}

	public static int getPort() {
		return m_iPort;
	}

	public static boolean getUpdate() {
		return m_bUpdate;
	}

	public static boolean getBoot() {
		return m_bBoot;
	}

	public static boolean getLock() {
		return m_bLock;
	}

	public static boolean getUseSensor() {
		return m_bUseSensor;
	}
	
	public static int getView()
	{
		return m_iView;
	}
	
	public static String getPassword()
	{
		return m_sPassword;
	}
	
	
	public static boolean getAvailable()
	{
		return m_StrAvailable;
	}
	
	public static boolean getWriteable()
	{
		return m_StrWriteable;
	}
	
	public static String getDocumentDir()
	{
		return m_Doc;
	}
	
	public static String getResourceDir()
	{
		return m_Res;
	}
	
	public static String getDevID()
	{
		return m_DevID;
	}
	
	public static String getDevName()
	{
		return m_DevName;
	}
	
	public static String getDevHostName()
	{
		return m_DevHostName;
	}
	
	public static int getHostU32IP()
	{
		return m_IP;
	}
	
	public static int getXdpi()
	{
		return m_Xdpi;
	}
	
	public static int getYdpi()
	{
		return m_Ydpi;
	}
	
	public static int getVolume()
	{
		return m_Volume;
	}
	
	public static int getBrightness()
	{
		return m_Brightness;
	}
	
	/**
	 * An instance method over static state, so a caller needs an IridiumSettings object to use it.
	 * Edits take effect only when the caller commits or applies them.
	 */
	public SharedPreferences.Editor getEditor() 
	{
		return mSettings.edit();
	}
}
