/*
 * Mutable holder for one application's identity and web-service settings, all kept as strings and
 * read or replaced through plain getters and setters with no validation or conversion.
 */
package com.lanremex.clients.vo;

public class ApplicationSettings {
	
	private String _storeId;
	private String _applicationId;
	private String _companyName;
	/**
	 * Held as a String rather than a boolean; nothing here parses or checks its value.
	 */
	private String _isSDCIntegrated;
	private String _httpWSUrl;
	private String _httpsWSUrl;
	private String _voKey;

	/**
	 * Leaves every field null until the matching setter is called.
	 */
	public ApplicationSettings(){
		
	}
	
	/**
	 * Sets only four of the seven fields; the two web-service URLs and the key stay null until
	 * their setters are called.
	 */
	public ApplicationSettings(String storeId, 
							   String applicationId, 
							   String companyName,
							   String isSDCIntegrated){
		
		_storeId = storeId;
		
		_applicationId = applicationId;
		
		_companyName = companyName;
		
		_isSDCIntegrated = isSDCIntegrated;
	}
	
	public String getStoreId(){
		return _storeId;
	}
	
	public String getApplicationId(){
		return _applicationId;
	}
	
	public String getCompanyName(){
		return _companyName;
	}
	
	public String getIsSDCIntegrated(){
		return _isSDCIntegrated;
	}
	
	public String getHttpWSUrl() {
		return _httpWSUrl;
	}

	public String getHttpsWSUrl() {
		return _httpsWSUrl;
	}
	
	public String getVOKey() {
		return _voKey;
	}
	
	public void setStoreId(String value){
		_storeId = value;
	}
	
	public void setApplicationId(String value){
		_applicationId = value;
	}
	
	public void setCompanyName(String value){
		_companyName = value;
	}
	
	public void setIsSDCIntegrated(String value){
		_isSDCIntegrated = value;
	}
	
	public void setHttpWSUrl(String value){
		_httpWSUrl = value;
	}

	public void setHttpsWSUrl(String value){
		_httpsWSUrl = value;
	}
	
	public void setVOKey(String value){
		_voKey = value;
	}
}
