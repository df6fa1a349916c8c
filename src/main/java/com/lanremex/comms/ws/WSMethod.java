/*
 * Builds the text of a SOAP request for one web-service method: the method name and namespace wrap
 * one child element per parameter, and getSoapRequest wraps that body in a SOAP 1.1 or 1.2
 * envelope. Parameters go into a Hashtable that addParameter fills and getParameters turns into
 * XML.
 */
package com.lanremex.comms.ws;

import java.util.Enumeration;
import java.util.Hashtable;

public class WSMethod {
	public	String		name	= "";
	/**
	 * Both constructors overwrite this default with their argument.
	 */
	public	String		xmlns	= "http://tempuri.org/";
	public	Hashtable	params	= null;
	/**
	 * Any version number other than SOAP12, not just SOAP11, produces a SOAP 1.1 envelope.
	 */
	public	final int    SOAP11	= 0;
	public	final int    SOAP12	= 1;
	

	public WSMethod(String _name, String _xmlns, Hashtable _param)  {
		name	= _name;
		xmlns 	= _xmlns;
		params	= _param;
	}

	public WSMethod(String _name, String _xmlns)  {
		name	= _name;
		xmlns 	= _xmlns;
		// Starts with an empty table so addParameter can be called straight away.
		params	= new Hashtable();
	}

	public void addParameter(String _paramName, String _paramValue) {
		// Covers a null table passed to the three-argument constructor.
		if(params == null)  
			params = new Hashtable();
		try {
			// Hashtable rejects a null name or value with an exception, which is printed here, so
			// that parameter is left out of the request.
			params.put(_paramName, _paramValue);
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
	}

	/**
	 * Element order follows the Hashtable's key enumeration, not the order of addParameter calls;
	 * for example "a" mapped to "1" becomes "<a>1</a> ", each element followed by a space.
	 */
	private String getParameters() {
		String	p	= "";
		if(params != null)  {
			String	val;
			Enumeration	e	= params.keys();
			while(e.hasMoreElements()) {
				String key = (String)e.nextElement();
				val = (String) params.get(key);

				p += "<" + key + ">" + val + "</" + key + "> ";
			}
		}
		return p;
	}

	public String getSoapRequest(int soapVersion) {
		
		String soapVersPostfix = "";
		String soapSpecUrl	   = "http://schemas.xmlsoap.org/soap/envelope/";
		
		// With SOAP12 the tags become soap12:Envelope and soap12:Body under the 2003/05 envelope
		// namespace; otherwise they are soap:Envelope and soap:Body under the xmlsoap.org
		// namespace.
		if(soapVersion == SOAP12) {
			soapVersPostfix = "12";
			soapSpecUrl		= "http://www.w3.org/2003/05/soap-envelope";
		}
		String req	= "<?xml version=\"1.0\" encoding=\"utf-8\"?> <soap"+soapVersPostfix+":Envelope " + 
				      "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				      "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
					  "xmlns:soap"+soapVersPostfix+"=\""+soapSpecUrl+"\"> "+
					      "<soap"+soapVersPostfix+":Body> " + 
				       		"<" + name + " xmlns=\"" + xmlns + "\"> "+
				       		getParameters() +
				       		"</" + name + "> " +
				       		"</soap"+soapVersPostfix+":Body> " +
					  "</soap"+soapVersPostfix+":Envelope> ";
		return req;
	}
	
	public String getSoapRequest() {	
		// Without an explicit version the request is built as SOAP 1.2.
		return getSoapRequest(SOAP12);
	}
}
