/*
 * Carries proxy configuration as strings plus a File. XmlPostParser reads it before posting a SOAP
 * request: when the enabled flag equals "true", it copies the address and port into the JVM-wide
 * http and https proxy system properties.
 */
package com.lanremex.comms.ws;

import java.io.File;


public class ProxySettings {
	
	/**
	 * Empty-string defaults let XmlPostParser call length() and equals() on the enabled flag
	 * without a null check when the no-arg constructor built this object.
	 */
	private String _isProxyEnabled = "";
	
	private String _isProxyAuthEnabled = "";
	
	private String _proxyAddress = "";
	
	/**
	 * Kept as text; XmlPostParser passes it unchanged to both the http.proxyPort and
	 * https.proxyPort system properties.
	 */
	private String _proxyPort = "";

	private String _proxyUsername = ""; 
	
	private String _proxyPassword = "";
	
	private File _fileName;
	
	public ProxySettings(){
		
	}
	
	/**
	 * Stores each argument as given, so a null passed here replaces the empty-string default of
	 * that field.
	 */
	public ProxySettings(String isProxyEnabled,
						 String isProxyAuthEnabled,
						 String proxyAddress,
						 String proxyPort,
						 String proxyUsername,
						 String proxyPassword,
						 File fileName){
		
		// Only the exact string "true" turns the proxy on in XmlPostParser; "TRUE" or "yes" leave
		// it off.
		_isProxyEnabled = isProxyEnabled;
		_isProxyAuthEnabled = isProxyAuthEnabled;
		_proxyAddress = proxyAddress;
		_proxyPort = proxyPort;
		_proxyUsername = proxyUsername;
		_proxyPassword = proxyPassword;
		_fileName = fileName;
	}
	
	public String getIsProxyEnabled(){
		return _isProxyEnabled;
	}
	
	public String getIsProxyAuthEnabled(){
		return _isProxyAuthEnabled;
	}
	
	public String getProxyAddress(){
		return _proxyAddress;
	}
	
	public String getProxyPort(){
		return _proxyPort;
	}
	
	public String getProxyUsername(){
		return _proxyUsername;
	}
	
	public String getProxyPassword(){
		return _proxyPassword;
	}
	
	public File getFileName(){
		return _fileName;
	}
	
	
	public void setIsProxyEnabled(String value){
		_isProxyEnabled = value;
	}

	
	public void setIsProxyAuthEnabled(String value){
		_isProxyAuthEnabled = value;
	}

	public void setProxyAddress(String value){
		_proxyAddress = value;
	}

	public void setProxyPort(String value){
		 _proxyPort = value;
	}
	
	public void setProxyUsername(String value){
		_proxyUsername = value;
	}

	public void setProxyPassword(String value){
		_proxyPassword = value;
	}
	
	public void setFileName(File value){
		_fileName = value;
	}
}
