package com.lanremex.comms.ws;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.security.Security;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**  
 * UTILITY CLASS: XmlPostParser
 * <BR>A class that serves as a parsing class of the xml source
 * following a request (POST) to SOAP compliant Web Service.
 * 
 * <BR><B>Sample SOAP Request:</B>
 * <BR><PRE>
 * String uri 			= "http://url_to_ws";
 * String soapRequest 	= "sxooapreqpstringddfkkd";
 * String beginNode		= "NodeStart";
 * String endNode		= "NodeEnd";
 * int _dimX			= 10;
 * int _dimY			= 20;
 * Object[][] response 	= null;
 * 
 * response = new XmlPostParser().process(uri, soapRequest, beginNode, endNode, _dimX, _dimY);
 * </PRE>
 */

public class XmlPostParser{
	
	// the x-axis to be used in 2D array
	private int _dimX = 0;
	
	public XmlPostParser(){
		
	}
	
	/**
	 * The log level is accepted but not stored, and setLoggongLevel has no body.
	 */
	public XmlPostParser(int _logLevel){
	}
	
	public void setLoggongLevel(int _lev){
	}
	
	/**
     * Method: process (2 param)
     * Purpose: Method that starts processing the xml source
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    (2)boolean useUniqueName: use the full node path as key instead of the node name
     * 
     * @param String uri
     * @param boolean useUniqueName
     * @return Hashtable of objects from the xml source - empty hashtable when no elements was found
     */
	public static Hashtable process(String uri, boolean useUniqueName){
		Hashtable parsedXML = new Hashtable();
		
		// Any failure inside processRequest yields a null document, which the private process
		// answers with the empty table.
		Document xmlDoc = processRequest(uri);
		
		return process(parsedXML, xmlDoc, useUniqueName);
	}

	
	/**
     * Method: process (4 param)
     * Purpose: Method that starts processing the xml source
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    (2)String soapRequest: SOAP string request
     *    (3)boolean useUniqueName: use the full node path as key instead of the node name
     *    (4)ProxySettings proxySettings: proxy configuration, may be null
     * 
     * @param String uri
     * @param String soapRequest
     * @return Hashtable of objects from the xml source - empty hashtable when no elements were found
     */
	public static Hashtable process(String uri, String soapRequest, boolean useUniqueName, ProxySettings proxySettings){
		Hashtable parsedXML = new Hashtable();
		
		Document xmlDoc = processRequest(uri, soapRequest, proxySettings);
		
		return process(parsedXML, xmlDoc, useUniqueName);
	}
	
	/**
     * Method: process (6 param)
     * Purpose: Method that starts processing the xml source (2 dimensional array is expected
     * as output).
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    (2)String soapRequest: SOAP string request
     *    (3)String beginNode: name of the BEGIN node to be used as reference point for 2D array
     *    (4)String endNode: name of the END node to be used as reference point for 2D array
     *    (5)int dimX: x-axis of the 2D array
     *    (6)int dimY: y-axis of the 2D array
     *  Note: beginNode, endNode, dimX & dimY are very CRITICAL. The design of the xml source must be fully known in advance
     * in order to work well
     * 
     * @param String uri
     * @param String soapRequest
     * @return Object[][] an array of objects from the xml source - unfilled cells stay null
     */
	public Object[][] process(String uri, String soapRequest, String beginNode, String endNode, int dimX, int dimY){
		// Rows are counted in the instance field _dimX, which each call starts again at row 0.
		_dimX = 0;
		Object[][] responseData = new Object[dimX][dimY];
		
		Document xmlDoc = processRequest(uri, soapRequest);
		
		// The drill does not read its dimX argument, and the column is reset to 0 at the begin
		// node, so these starting values do not reach any cell. If beginNode never occurs, every
		// cell stays null.
		return process(responseData, xmlDoc, beginNode, endNode, 0, dimY);
	}
			
	/**
     * Method: process (private method)
     * Purpose: This method takes the actual processing of the xml source document starting
     * with the document root node
     * Parameters:
     *    (1)Hashtable parsedXML: Hashtable object to contain the individual nodes
     *    (2)Document xmlDoc: xml source document	data
     *    (3)boolean useUniqueName: use the full node path as key instead of the node name
     *    
     * @param Hashtable parsedXML
     * @param Document xmlDoc
     * @return the given Hashtable filled with the nodes from the xml source
     */
	private static Hashtable process(Hashtable parsedXML, Document xmlDoc, boolean useUniqueName){
		if(xmlDoc == null) return parsedXML;
				
		// The root element never becomes a key. Only its descendants do, with paths starting at
		// the root name, e.g. root Envelope with child Body gives "Envelope>Body".
		Element		root		= xmlDoc.getDocumentElement();
		String		rootNode	= root.getNodeName();			// root node name
		NodeList	childNodeList	= root.getChildNodes();		// root node children
		
		drillDocument(xmlDoc, childNodeList, rootNode, parsedXML, useUniqueName);
		
		return parsedXML;
	}
	
	/**
     * Method: process (private method)
     * Purpose: This method takes the actual processing of the xml source document starting
     * with the document root node (for 2D array processing)
     * Parameters:
     *    (1)Object responseData: array of objects to contain the individual nodes
     *    (2)Document xmlDoc: xml source document data
     *    (3)String beginNode: name of the BEGIN node to be used as reference point for 2D array
     *    (4)String endNode: name of the END node to be used as reference point for 2D array
     *    (5)int dimX: x-axis of the 2D array
     *    (6)int dimY: y-axis of the 2D array
     * @param Object[][] responseData
     * @param Document xmlDoc
     * @param String beginNode
     * @param String endNode
     * @param int dimX
     * @param int dimY
     * @return the given array filled with the nodes from the xml source
     */
	private Object[][] process(Object[][] responseData, Document xmlDoc, String beginNode, String endNode, int dimX, int dimY){
		if(xmlDoc == null) return responseData;
		Element		root			= xmlDoc.getDocumentElement();
		String		rootNode		= root.getNodeName();
		NodeList	childNodeList	= root.getChildNodes();
		
		drillDocument(xmlDoc, childNodeList, rootNode, responseData, beginNode, endNode, dimX, dimY, false);
		
		return responseData;
	}
	
	/**
     * Method: toString (static method)
     * Purpose: Outputs the value of each element to the console
     * Parameters:
     *    (1)Hashtable parsedXML: Hashtable object that contains the individual nodes
     *    
     * @param Hashtable	parsedXML
     * @return void
     */
	public static void toString(Hashtable parsedXML) {
		for(Object value : parsedXML.values()) {
			System.out.println("(XmlPostParser) toString: " + value);
		}
	}		

	// keeps the parser from resolving external entities and external DTDs
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// load-external-dtd is a Xerces feature. If a parser rejects any feature, the
			// exception is printed and the setFeature calls after it in this block are skipped.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// Runs even when a feature above was rejected.
		factory.setXIncludeAware(false);
	}

	/**
     * Method: processRequest (private static method)
     * Purpose: takes care of the extraction of the xml data from the source (one parameter)
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    
     * @param String uri
     * @return Document data from the request
     */
	private static Document processRequest(String uri) {
		// parse(uri) fetches the document directly from the URI. On any failure the stack trace is
		// printed and null is returned.
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(docBuilderFactory);
		Document document	= null;
		try {
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
			document = builder.parse(uri);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return document;
	}
	
	/**
     * Method: processRequest (private static method)
     * Purpose: takes care of the extraction of the xml data from the source (two parameter)
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    (2)String soapRequest: SOAP string request
     *    
     * @param String uri
     * @return Document data from the request
     */
	private static Document processRequest(String uri, String soapRequest) {
		return processRequest(uri, soapRequest, null);
	}
	
	/**
     * Method: processRequest (private static method)
     * Purpose: takes care of the extraction of the xml data from the source (three parameter)
     * Parameters:
     *    (1)String uri: URL of the Web Service
     *    (2)String soapRequest: SOAP string request
     *    (3)ProxySettings proxySettings: proxy configuration, may be null
     *    
     * @param String uri
     * @return Document data from the request
     */
	private static Document processRequest(String uri, String soapRequest, ProxySettings proxySettings) {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(docBuilderFactory);
		Document document	= null;
		
		try{
			
			// System properties are JVM-wide, so these proxy values stay in force for every later
			// connection in the process. A null flag, address or port throws here; the catch only
			// prints it, and the request still goes ahead.
			if(proxySettings != null && proxySettings.getIsProxyEnabled().length() > 0 && proxySettings.getIsProxyEnabled().equals("true")){
				System.setProperty("java.net.useSystemProxies","true");
				System.setProperty("https.proxyHost",proxySettings.getProxyAddress());
				System.setProperty("http.proxyHost",proxySettings.getProxyAddress());
				System.setProperty("http.proxyPort", proxySettings.getProxyPort());
				System.setProperty("https.proxyPort",proxySettings.getProxyPort());
				if(proxySettings.getIsProxyAuthEnabled().equals("true")){
				}
			}
			
		}
		catch (Exception e){
			e.printStackTrace();
		}

		try {
			if(uri.startsWith("https")){
				
				// Security.addProvider returns -1 and adds nothing when a provider of that name is
				// already installed, so repeated calls do not stack providers.
				Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
				java.net.URL url = new java.net.URL(uri);
				
				HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();
			    connection.setDoInput(true);
			    connection.setDoOutput(true);
			    connection.setRequestMethod("POST");
			    // application/soap+xml is the SOAP 1.2 media type, matching the default envelope
			    // from WSMethod.getSoapRequest().
			    connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			    
		        OutputStream out = connection.getOutputStream();
		        Writer wout = new OutputStreamWriter(out, "UTF-8");
		        wout.write(soapRequest);
		        wout.flush();
		        // Closing the writer completes the request body. The response cannot be read
		        // before this.
		        wout.close();
		        
		        DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
		        // getInputStream throws on an HTTP error status. A SOAP fault sent with status 500
		        // therefore gives a null document, not a parsed fault.
		        document = builder.parse(connection.getInputStream() );
			}else{
				Security.addProvider(new com.sun.net.ssl.internal.ssl.Provider());
				java.net.URL url = new java.net.URL(uri);
				
				HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			    connection.setDoInput(true);
			    connection.setDoOutput(true);
			    connection.setRequestMethod("POST");
			    connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			    
		        OutputStream out = connection.getOutputStream();
		        Writer wout = new OutputStreamWriter(out, "UTF-8");
		        wout.write(soapRequest);
		        wout.flush();
		        wout.close();
		        
		        // getResponseMessage reads the status line, which completes the exchange before
		        // the body is parsed.
		        System.out.println("Response Message = " + connection.getResponseMessage());
		        
		        DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
		        document = builder.parse( connection.getInputStream() );
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}

		return document;
	}
	
	/**
     * Method: getTextContent (public static method)
     * Purpose: the value of the node/child from the source xml document (one parameter)
     * Parameters:
     *    (1)Node node: portion of the contents of the xml source document
     *    
     * @param Node node
     * @return String node value
     */
	public static String getTextContent( Node node ) throws DOMException {
        // An element with no children gives "". A single text child is returned directly and a
        // single element child is followed down. Two or more children are concatenated in document
        // order, e.g. <a>x<b>y</b>z</a> gives "xyz".
        String textContent = "";
        if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
          textContent = node.getNodeValue();
        } else {
          Node child = node.getFirstChild();
          if (child != null) {
            Node sibling = child.getNextSibling();
            if (sibling != null) {
              StringBuffer sb = new StringBuffer();
              getTextContent(node, sb);
              textContent = sb.toString();
            } else {
              if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                textContent = child.getNodeValue();
              } else {
                textContent = getTextContent(child);
              }
            }
          }
        }
        return textContent;
      }
	
	/**
     * Method: getTextContent (private static method)
     * Purpose: the value of the node/child from the source xml document (two parameter)
     * Parameters:
     *    (1)Node node: portion of the contents of the xml source document
     *    (2)StringBuffer sb: holds the value of the node
     *    
     * @param Node node
     * @param StringBuffer sb
     */
	private static void getTextContent( Node node, StringBuffer sb) throws DOMException {
        for (Node child = node.getFirstChild(); 
             child != null; 
             child = child.getNextSibling()) {
          // Text and CDATA values are appended; comments add nothing.
          if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
            sb.append(child.getNodeValue());
          } else {
            getTextContent( child, sb);
          }
        }
      }
	
	/**
     * Method: drillDocument (private static method)
     * Purpose: drills the xml document from node to children
     * Parameters:
     *    (1)Document xmlDoc: holds the content of the xml source document
     *    (2)NodeList childNodeList: list of child nodes from a node
     *    (3)String rootNode: root node of the xml document
     *    (4)Hashtable parsedXML: Hashtable that will hold the nodes and its corresponding values.
     *    (5)boolean useUniqueName: use the full node path as key instead of the node name
     *    
     * @param Document xmlDoc
     * @param NodeList childNodeList
     * @param String rootNode
     */
	private static void drillDocument(Document xmlDoc, NodeList childNodeList, String rootNode, Hashtable parsedXML, boolean useUniqueName){
		// A new counter table per call, so duplicate numbering restarts for each document.
		Hashtable	keyNames = new Hashtable();
		
		drillDocument(xmlDoc, childNodeList, rootNode, parsedXML, useUniqueName, keyNames);
	}				
	
	/**
     * Method: drillDocument (private static method)
     * Purpose: drills the xml document from node to children
     * Parameters:
     *    (1)Document xmlDoc: holds the content of the xml source document
     *    (2)NodeList childNodeList: list of child nodes from a node
     *    (3)String rootNode: root node of the xml document
     *    (4)Hashtable parsedXML: Hashtable that will hold the nodes and its corresponding values.
     *    (5)boolean useUniqueName: use the full node path as key instead of the node name
     *    (6)Hashtable keyNames: a supplemental container for the node name and its corresponding frequency
     *    
     * @param Document xmlDoc
     * @param NodeList childNodeList
     * @param String rootNode
     */
	private static void drillDocument(Document xmlDoc, NodeList childNodeList, String rootNode, Hashtable parsedXML, boolean useUniqueName, Hashtable keyNames){
		Node child; NodeList _childNodeList; String _rootNode; String _childTextContent;
		
		for(int x=0; x<childNodeList.getLength(); x++) {
			child		= childNodeList.item(x);
			
			// Text is taken through getTextContent of the parent element. Comments and other node
			// types are passed over.
			if(child.getNodeType() == Node.TEXT_NODE) {}
			else if(child.getNodeType() == Node.ELEMENT_NODE) {
				_childNodeList	= child.getChildNodes();
				_rootNode 	= rootNode+">"+child.getNodeName();
				_childTextContent = getTextContent(child);
				
				// Text starting with a newline marks a container, which is not stored, though its
				// children are still drilled. This depends on layout: a container written on one
				// line is stored with its children's joined text.
				if( !_childTextContent.startsWith("\n") ) {
					String sKeyName = "";
					
					if(useUniqueName)
						sKeyName = _rootNode;
					else
						sKeyName = child.getNodeName();
					
					// below redundant checking is being done to avoid duplication names on
					// for non-array nodes with the same name
					if(keyNames.containsKey(sKeyName)) {
						// The first occurrence keeps the plain name, the second gets "[1" and the
						// third "[2". Example: three <Item> elements give Item, Item[1 and Item[2.
						int		k	= 0;
						try { k = Integer.parseInt((String)keyNames.get(sKeyName)); } catch (Exception ex) {}
						k++;
						keyNames.put(sKeyName, ""+k);
						sKeyName = sKeyName + "[" + k;
						
					} else keyNames.put(sKeyName, "0");

					parsedXML.put(sKeyName, _childTextContent);
				}
				
				// Recursion runs for stored and skipped elements alike. Because keyNames is
				// shared, duplicates are counted across the whole document.
				drillDocument(xmlDoc, _childNodeList, _rootNode, parsedXML, useUniqueName, keyNames);
			}
		}		
	}				
	
	/**
     * Method: drillDocument (private method) - for 2D array processing
     * Purpose: drills the xml document from node to children
     * Parameters:
     *    (1)Document xmlDoc: holds the content of the xml source document
     *    (2)NodeList childNodeList: list of child nodes from a node
     *    (3)String rootNode: root node of the xml document
     *    (4)Object[][] responseData: array that will hold the node values
     *    (5)String beginNode: name of the BEGIN node to be used as reference point for 2D array
     *    (6)String endNode: name of the END node to be used as reference point for 2D array
     *    (7)int dimX: x-axis of the 2D array
     *    (8)int dimY: y-axis of the 2D array
     *    (9)boolean collectData: flag to mark the place where actual data collection will start
     *    
     * @param Document xmlDoc
     * @param NodeList childNodeList
     * @param String rootNode
     * @param Object[][] responseData
     * @param String beginNode
     * @param String endNode
     * @param int dimX
     * @param int dimY
     * @param boolean collectData
     */
	private void drillDocument(Document xmlDoc, NodeList childNodeList, String rootNode, Object[][] responseData, String beginNode, String endNode, int dimX, int dimY, boolean collectData){
		// The row comes from the instance field _dimX and the column from dimY. dimY is passed by
		// value, so columns advanced inside a subtree do not carry back to this loop.
		Node child; NodeList _childNodeList; String _rootNode; String _childTextContent;
		
		for(int x=0; x<childNodeList.getLength(); x++) {
			child		= childNodeList.item(x);
			
			if(child.getNodeType() == Node.TEXT_NODE) {}
			else if(child.getNodeType() == Node.ELEMENT_NODE) {
				_childNodeList		= child.getChildNodes();
				_rootNode 	= rootNode+">"+child.getNodeName();
				_childTextContent = getTextContent(child);
				
				// beginNode restarts the column at 0 and turns on collection for the rest of this
				// sibling list and its subtrees. Nothing turns collection off again. More cells
				// than dimY in a row, or more rows than dimX, throw
				// ArrayIndexOutOfBoundsException.
				if(child.getNodeName().equals(beginNode)) {
					dimY = 0;
					collectData = true;
				} else dimY++;
				
				if(collectData) {
					System.out.println("(XmlPostParser) drillDocument: ResponseData[" + _dimX + "][" + dimY + "], Value: " + _childTextContent);
					responseData[_dimX][dimY] = _childTextContent;
				}
				
				// The row advances after the end node's own value is stored, so that value ends
				// its row. Any children of the end node land in the next row.
				if(child.getNodeName().equals(endNode)) {
					_dimX++;
				}
				drillDocument(xmlDoc, _childNodeList, _rootNode, responseData, beginNode, endNode, _dimX, dimY, collectData);
			}
		}		
	}				

	/**
     * Method: getResponse (public static method) - to display message from the response
     * Purpose: displays message from the response as tagged from the hashtable
     * Parameters:
     *    (1)Hashtable response: Hashtable object containing the extracted values from the response
     *    (2)String value: tag/value to be extracted
     *    
     * @param Hashtable response
     * @param String value
     * @return String of appropriate response
     */
	public static String getResponse(Hashtable response, String value) {
		// Any failure, including a missing key, returns a single space rather than null or an
		// empty string.
		try {
			return response.get(value).toString();
		} catch (Exception e) {
			return " ";	
		}
	}
	
}
