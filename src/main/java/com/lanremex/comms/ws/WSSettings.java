/*
 * Mutable holder for one web-service connection's settings: keys, company and store identifiers,
 * separate http and https URLs, a service name and the proxy configuration. The no-arg constructor
 * leaves every field null; the eight-argument one sets all fields at once, and each can be
 * replaced later through its setter.
 */
package com.lanremex.comms.ws;

public class WSSettings {
	
	private String _key;
	
	private String _activationKey;
	
	private String _companyName;
 	
	private String _storeId;
	
	private String _httpURL;
	
	private String _httpsURL;
	
	private String _serviceName;
	
	/**
	 * Held by reference, so later changes to the same ProxySettings object are seen through
	 * getProxySettings.
	 */
	private ProxySettings _proxySettings;
	
	
	public WSSettings(){
		
	}
	
	/**
	 * Stores every argument as given, with no null or format checks.
	 */
	public WSSettings(String key,
						String activationKey,
						String companyName,
						String storeId,
						String httpURL,
						String httpsURL,
						String serviceName,
						ProxySettings proxySettings){
		
		_key = key;
		_activationKey = activationKey;
		_companyName = companyName;
		_storeId = storeId;
		_httpURL = httpURL;
		_httpsURL = httpsURL;
		_serviceName = serviceName;
		_proxySettings = proxySettings;
	}
	
	public String getKey(){
		return _key;
	}
	
	public String getActivationKey(){
		return _activationKey;
	}
	
	public String getCompanyName(){
		return _companyName;
	}
	
	public String getStoreId(){
		return _storeId;
	}
	
	public String getHttpURL(){
		return _httpURL;
	}

	public String getHttpsURL(){
		return _httpsURL;
	}
	
	public String getServiceName(){
		return _serviceName;
	}
	
	public ProxySettings getProxySettings(){
		return _proxySettings;
	}
	
	
	public void setKey(String value){
		_key = value;
	}
	
	public void setActivationKey(String value){
		_activationKey = value;
	}
	
	public void setCompanyName(String value){
		_companyName = value;
	}
	
	public void setStoreId(String value){
		 _storeId = value;
	}

	public void setHttpURL(String value){
		_httpURL = value;
	}
	
	public void setHttpsURL(String value){
		_httpsURL = value;
	}
	
	public void setServiceName(String value){
		_serviceName = value;
	}
	
	/**
	 * Replaces the reference; passing null leaves this object without proxy settings.
	 */
	public void setProxySettings(ProxySettings value){
		_proxySettings = value;
}
	
}
