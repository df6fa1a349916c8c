/*
 * Wraps a set of SOAP 1.2 web-service calls for mail, ticket email, licence checks, settings
 * lookups, update checks and job registration. Each private request method builds an envelope by
 * string concatenation, logs it with the master key masked, and posts it through XmlPostParser,
 * which returns a Hashtable that the public methods read by response element name. Every request
 * reads the shared settings object for the URL, service name, key and activation id, and the
 * shared namespace for the operation element. Failures are swallowed into empty tables, defaults
 * or false instead of being thrown.
 */
package com.lanremex.comms.ws.adapter;

import com.lanremex.comms.ws.ProxySettings;
import com.lanremex.comms.ws.WSSettings;
import com.lanremex.comms.ws.XmlPostParser;
import com.lanremex.comms.ws.messages.goprint2.ApplicationUpdate;
import com.lanremex.comms.ws.messages.goprint2.EmailSettings;
import com.lanremex.comms.ws.messages.goprint2.JobDetails;
import com.lanremex.comms.ws.messages.goprint2.JobFiles;
import com.lanremex.comms.ws.messages.goprint2.PrintDriverInterface;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.apache.ws.jaxme.util.Base64Binary;

/**
 * Instances are configured once, through a constructor, and then every call reuses the same
 * settings and namespace.
 */
public class GoPrint2WSManager
{
	/**
	 * Public and mutable; the no-argument constructor leaves this default WSSettings in place, so
	 * its URL, service name and keys come from that class's defaults.
	 */
	public WSSettings settings = new WSSettings();
	/**
	 * Written as the default namespace of every operation element, so replacing it changes the
	 * namespace of all requests at once.
	 */
	public String xmlns = "http://tempuri.org/";

	public GoPrint2WSManager()
	{

	}

	public GoPrint2WSManager(String _activationKey, String _companyName, String _storeId, String _httpURL, String _httpsURL, String _serviceName, ProxySettings _proxySettings)
	{
		// Builds the settings from a fixed key literal followed by the caller's values; the proxy
		// settings given here are the ones handed to every post.
		settings = new WSSettings("YOUR_MASTER_KEY", _activationKey, _companyName, _storeId, _httpURL, _httpsURL, _serviceName, _proxySettings);

		// Exact, case-sensitive match that switches the operation namespace; _companyName must not
		// be null or this line throws.
		if(_companyName.equals("printthree"))
			xmlns = "http://printservice.example/PrintItService/";
	}

	/**
	 * Builds and posts the SendMailEncoded request; returns an empty table when building or
	 * posting fails, so the caller then finds no result entry.
	 */
	private Hashtable requestSendMail(String fromAddress, String toAddress, String subject, String msg, String attachedFileName, String attachedFileByte)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			// A slash is inserted between the HTTPS URL and the service name for this request.
			String uri = settings.getHttpsURL() + "/" + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<SendMailEncoded xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			// Free-text fields are XML-escaped so characters such as < or & in an address or
			// subject cannot break the envelope.
			soapRequest += "<fromAddress>"+ escapeXml(fromAddress) +"</fromAddress>";
			soapRequest += "<toAddress>"+ escapeXml(toAddress) +"</toAddress>";
			soapRequest += "<subject>"+ escapeXml(subject) +"</subject>";
			// The body is sent Base64-encoded instead of escaped; getBytes uses the platform
			// default charset, so for example "Hi" becomes "SGk=".
			soapRequest += "<msg>"+ Base64Binary.encode(msg.getBytes()) +"</msg>";
			soapRequest += "<attachedFileName>"+ escapeXml(attachedFileName) +"</attachedFileName>";
			// Inserted without escaping because the caller passes Base64 text, whose alphabet
			// contains no XML-special characters.
			soapRequest += "<attachedFileByte>"+ attachedFileByte +"</attachedFileByte>";
			soapRequest += "</SendMailEncoded>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			// The key is masked only in the console copy; the posted request still carries it.
			System.out.println("Soap Request = " + maskKey(soapRequest));

			// The returned table replaces the empty one only when the post completes without an
			// exception.
			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			// Exceptions are printed and swallowed, so the method still returns the empty table
			// created above.
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Same envelope as requestSendMail minus the two attachment elements, posted under the
	 * SendMailWithNoAttachmentEncoded operation.
	 */
	private Hashtable requestSendMailWithNoAttachment(String fromAddress, String toAddress, String subject, String msg)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + "/" + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<SendMailWithNoAttachmentEncoded xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<fromAddress>"+ escapeXml(fromAddress) +"</fromAddress>";
			soapRequest += "<toAddress>"+ escapeXml(toAddress) +"</toAddress>";
			soapRequest += "<subject>"+ escapeXml(subject) +"</subject>";
			soapRequest += "<msg>"+ Base64Binary.encode(msg.getBytes()) +"</msg>";
			soapRequest += "</SendMailWithNoAttachmentEncoded>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Builds the SendTicketEmail request from ticket details plus the activation id and master key
	 * taken from settings.
	 */
	private Hashtable requestSendTicketEmail(String _recipient, String _fromAddress, String _subject, String _customerId, String _jobId, String _numberOfFiles, String _fileSubmitted, String _totalFileSize, String _isStore, String _language)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			// Unlike the mail requests, no slash is added here, so the URI is exactly the HTTPS
			// URL followed directly by the service name.
			String uri = settings.getHttpsURL() + settings.getServiceName();
	
			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<SendTicketEmail xmlns=\"" + xmlns + "\">";
			soapRequest += "<_recipient>"+ escapeXml(_recipient) +"</_recipient>";
			soapRequest += "<_fromAddress>"+ escapeXml(_fromAddress) +"</_fromAddress>";
			soapRequest += "<_subject>"+ escapeXml(_subject) +"</_subject>";
			// Values from settings are inserted as they are, without escaping.
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "<_customerId>"+ escapeXml(_customerId) +"</_customerId>";
			soapRequest += "<_jobId>"+ escapeXml(_jobId) +"</_jobId>";
			soapRequest += "<_numberOfFiles>"+ escapeXml(_numberOfFiles) +"</_numberOfFiles>";
			soapRequest += "<_fileSubmitted>"+ escapeXml(_fileSubmitted) +"</_fileSubmitted>";
			soapRequest += "<_totalFileSize>"+ escapeXml(_totalFileSize) +"</_totalFileSize>";
			soapRequest += "<_isStore>"+ escapeXml(_isStore) +"</_isStore>";
			soapRequest += "<_language>"+ escapeXml(_language) +"</_language>";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "</SendTicketEmail>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Same fields as requestSendTicketEmail plus the attachment name and its Base64 content,
	 * posted as SendTicketEmailWithAttachment.
	 */
	private Hashtable requestSendTicketEmailWithAttachment(String _recipient, String _fromAddress, String _subject, String _customerId, String _jobId, String _numberOfFiles, String _fileSubmitted, String _totalFileSize, String _isStore, String _language, String _attachedFileName, String _attachedFileByte)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + settings.getServiceName();
	
			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<SendTicketEmailWithAttachment xmlns=\"" + xmlns + "\">";
			soapRequest += "<_recipient>"+ escapeXml(_recipient) +"</_recipient>";
			soapRequest += "<_fromAddress>"+ escapeXml(_fromAddress) +"</_fromAddress>";
			soapRequest += "<_subject>"+ escapeXml(_subject) +"</_subject>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "<_customerId>"+ escapeXml(_customerId) +"</_customerId>";
			soapRequest += "<_jobId>"+ escapeXml(_jobId) +"</_jobId>";
			soapRequest += "<_numberOfFiles>"+ escapeXml(_numberOfFiles) +"</_numberOfFiles>";
			soapRequest += "<_fileSubmitted>"+ escapeXml(_fileSubmitted) +"</_fileSubmitted>";
			soapRequest += "<_totalFileSize>"+ escapeXml(_totalFileSize) +"</_totalFileSize>";
			soapRequest += "<_isStore>"+ escapeXml(_isStore) +"</_isStore>";
			soapRequest += "<_language>"+ escapeXml(_language) +"</_language>";
			soapRequest += "<_attachedFileName>"+ escapeXml(_attachedFileName) +"</_attachedFileName>";
			// Already Base64 text from the caller, so it is inserted without escaping.
			soapRequest += "<_attachedFileByte>"+ _attachedFileByte +"</_attachedFileByte>";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "</SendTicketEmailWithAttachment>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Sends only the master key and activation id; getAuthentication reads the result.
	 */
	private Hashtable requestGetAuthentication()
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + "/" + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<GetAuthentication xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "</GetAuthentication>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Same two-field request as requestGetAuthentication, for the GetExpireDaysLeft operation.
	 */
	private Hashtable requestGetExpireDaysLeft()
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + "/" + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<GetExpireDaysLeft xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "</GetExpireDaysLeft>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Same two-field request, for GetEmailSettings; getEmailSettings reads StoreID, EmailAddress
	 * and AttachmentSize from the result.
	 */
	private Hashtable requestGetEmailSettings()
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + "/" + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<GetEmailSettings xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "</GetEmailSettings>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Same two-field request, for GetPrintDriverInterface; the URI here has no separator between
	 * URL and service name.
	 */
	private Hashtable requestGetPrintDriverInterface()
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<GetPrintDriverInterface xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "</GetPrintDriverInterface>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Asks the service for an update for the given version; the activation id is not sent in this
	 * request.
	 */
	private Hashtable requestGetApplicationUpdate(String _currentVersion)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<GetApplicationUpdateForCompany xmlns=\"" + xmlns + "\">";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "<_currentVersion>"+ escapeXml(_currentVersion) +"</_currentVersion>";
			// The company name is a fixed literal and does not come from settings, so the
			// constructor's company name has no effect on this request.
			soapRequest += "<companyName>VirtualOffice</companyName>";
			soapRequest += "</GetApplicationUpdateForCompany>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));
                                        
			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Builds the InsertNewJobEncoded request from a JobDetails object.
	 */
	private Hashtable requestInsertNewJob(JobDetails _jobDetails)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<InsertNewJobEncoded xmlns=\"" + xmlns + "\">";
			// String.valueOf turns a null getter result into the text "null", so escapeXml never
			// receives null in these fields.
			soapRequest += "<_customerId>"+ escapeXml(String.valueOf(_jobDetails.getCustomerId())) +"</_customerId>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "<_fileName>"+ escapeXml(String.valueOf(_jobDetails.getFilename())) +"</_fileName>";
			soapRequest += "<_fileSize>"+ escapeXml(String.valueOf(_jobDetails.getFilesize())) +"</_fileSize>";
			soapRequest += "<_emailSent>"+ escapeXml(String.valueOf(_jobDetails.getEmailSent())) +"</_emailSent>";
			soapRequest += "<_ftpSent>"+ escapeXml(String.valueOf(_jobDetails.getFtpSent())) +"</_ftpSent>";
			// Job options are Base64-encoded; a null getJobOptions throws here, and the catch
			// below turns that into an empty result.
			soapRequest += "<_jobOptions>"+ Base64Binary.encode(_jobDetails.getJobOptions().getBytes()) +"</_jobOptions>";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "</InsertNewJobEncoded>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	/**
	 * Builds the InsertNewJobFilesEncoded request from a JobFiles object; insertNewJobFiles reads
	 * its result.
	 */
	private Hashtable requestInsertNewJobFiles(JobFiles _jobFiles)
	{
		Hashtable parsedXML = new Hashtable();

		try
		{
			String uri = settings.getHttpsURL() + settings.getServiceName();

			String soapRequest = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">";
			soapRequest += "<soap12:Body>";
			soapRequest += "<InsertNewJobFilesEncoded xmlns=\"" + xmlns + "\">";
			soapRequest += "<_customerId>"+ escapeXml(String.valueOf(_jobFiles.getCustomerId())) +"</_customerId>";
			soapRequest += "<_activationId>"+ settings.getActivationKey() +"</_activationId>";
			soapRequest += "<_files>"+ escapeXml(String.valueOf(_jobFiles.getFiles())) +"</_files>";
			soapRequest += "<_emailSent>"+ escapeXml(String.valueOf(_jobFiles.getEmailSent())) +"</_emailSent>";
			soapRequest += "<_ftpSent>"+ escapeXml(String.valueOf(_jobFiles.getFtpSent())) +"</_ftpSent>";
			soapRequest += "<_jobOptions>"+ Base64Binary.encode(_jobFiles.getJobOptions().getBytes()) +"</_jobOptions>";
			// The upload method is always sent as the same fixed value.
			soapRequest += "<_uploadMethod>Print Driver</_uploadMethod>";
			soapRequest += "<_masterKey>"+ settings.getKey() +"</_masterKey>";
			soapRequest += "</InsertNewJobFilesEncoded>";
			soapRequest += "</soap12:Body>";
			soapRequest += "</soap12:Envelope>";

			System.out.println("Soap Request = " + maskKey(soapRequest));

			parsedXML = XmlPostParser.process(uri, soapRequest, false, settings.getProxySettings());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return parsedXML;
	}

	// Escapes a text value for use as XML element content; null stays null
	private static String escapeXml(String value)
	{
		// Null is returned unchanged, so concatenation writes the text "null" into the element.
		if(value == null)
			return null;
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped twice; for example "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	// Hides the master key in a request that is written to the console
	private String maskKey(String soapRequest)
	{
		// Reads the key each time, so a changed settings object is masked correctly.
		String key = settings.getKey();
		// An empty key is skipped because replacing "" would insert the mask between every
		// character.
		if(key == null || key.isEmpty())
			return soapRequest;
		// Replaces every occurrence of the key, including any inside other field values.
		return soapRequest.replace(key, "****");
	}

	/*****************
	^ Private Methods
	******************/

	public boolean sendMail(String _fromAddress, String _toAddress, String _subject, String _msg, String attachedFile)
	{
		try
		{
			// Reads the whole attachment into memory, sized from the file length cast to int.
			File _fileObj = new File(attachedFile);
			byte[] _fileBytes = new byte[(int)_fileObj.length()];
			try(FileInputStream in = new FileInputStream(_fileObj))
			{
				// A single read call fills the buffer; a missing or unreadable file throws and the
				// method returns false.
				in.read(_fileBytes, 0, (int)_fileObj.length());
			}
			
			// Base64 text goes into the envelope unescaped, as requestSendMail expects.
			String _base64Binary = Base64Binary.encode(_fileBytes);

			// Only the file name is sent, without its directory part.
			Hashtable _response = requestSendMail(_fromAddress, _toAddress, _subject, _msg, _fileObj.getName(), _base64Binary);

			// Success requires the response text to equal "true" ignoring case; a missing entry
			// throws on toString and is caught below as false.
			if(!_response.get("SendMailEncodedResponse").toString().toLowerCase().equals("true"))
				return false;

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure in reading, posting or checking the response is reported as false rather
			// than thrown.
			return false;
		}
	}

	/**
	 * Same result check as sendMail, under the SendMailWithNoAttachmentEncodedResponse entry.
	 */
	public boolean sendMailWithNoAttachment(String _fromAddress, String _toAddress, String _subject, String _msg)
	{
		try
		{
			Hashtable _response = requestSendMailWithNoAttachment(_fromAddress, _toAddress, _subject, _msg);

			if(!_response.get("SendMailWithNoAttachmentEncodedResponse").toString().toLowerCase().equals("true"))
				return false;

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The ticket operations read an entry ending in Result, not Response as the mail operations
	 * do.
	 */
	public boolean sendTicketEmail(String _recipient, String _fromAddress, String _subject, String _customerId, String _jobId, String _numberOfFiles, String _fileSubmitted, String _totalFileSize, String _isStore, String _language)
	{
		try
		{
			Hashtable _response = requestSendTicketEmail(_recipient, _fromAddress, _subject, _customerId, _jobId, _numberOfFiles, _fileSubmitted, _totalFileSize, _isStore, _language);

			if(!_response.get("SendTicketEmailResult").toString().toLowerCase().equals("true"))
				return false;

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads and encodes the attachment the same way sendMail does, then checks
	 * SendTicketEmailWithAttachmentResult.
	 */
	public boolean sendTicketEmailWithAttachment(String _recipient, String _fromAddress, String _subject, String _customerId, String _jobId, String _numberOfFiles, String _fileSubmitted, String _totalFileSize, String _isStore, String _language, String attachedFile)
	{
		try
		{
			File _fileObj = new File(attachedFile);
			byte[] _fileBytes = new byte[(int)_fileObj.length()];
			try(FileInputStream in = new FileInputStream(_fileObj))
			{
				in.read(_fileBytes, 0, (int)_fileObj.length());
			}
			
			String _base64Binary = Base64Binary.encode(_fileBytes);

			Hashtable _response = requestSendTicketEmailWithAttachment(_recipient, _fromAddress, _subject, _customerId, _jobId, _numberOfFiles, _fileSubmitted, _totalFileSize, _isStore, _language, _fileObj.getName(), _base64Binary);

			if(!_response.get("SendTicketEmailWithAttachmentResult").toString().toLowerCase().equals("true"))
				return false;

			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true only when the result text is "true" in any letter case; unlike the other public
	 * methods, this one has no try block.
	 */
	public boolean getAuthentication()
	{
		Hashtable response = requestGetAuthentication();
		if("true".equals(response.get("GetAuthenticationResult").toString().toLowerCase()))
			return true;
		else
			return false;
	}

	/**
	 * Parses the days-left value as an int, for example "12" gives 12.
	 */
	public int getExpireDaysLeft()
	{
		try
		{
			Hashtable _response = requestGetExpireDaysLeft();
			return Integer.parseInt(_response.get("GetExpireDaysLeftResponse").toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached on any failure, such as an empty response or non-numeric text like "abc", so 99
		// is returned in place of a real count.
		return 99;
	}

	public EmailSettings getEmailSettings()
	{
		Hashtable response = requestGetEmailSettings();
		// A missing StoreID, or the text "null" in any case, selects the fallback settings.
		if(response.get("StoreID") == null || "null".equals(response.get("StoreID").toString().toLowerCase()))
		{
			// The fallback uses the text "null" as the store id, so callers can test for it the
			// same way this method does.
			return new EmailSettings("null", "");
		}
		else{
			// AttachmentSize must be integer text; anything else makes parseInt throw out of this
			// method.
			return new EmailSettings(response.get("StoreID").toString(), response.get("EmailAddress").toString(), Integer.parseInt(response.get("AttachmentSize").toString()));
		}
	}

	/**
	 * Uses the same StoreID fallback rule as getEmailSettings.
	 */
	public PrintDriverInterface getPrintDriverInterface()
	{
		Hashtable response = requestGetPrintDriverInterface();
		if(response.get("StoreID") == null || "null".equals(response.get("StoreID").toString().toLowerCase()))
		{
			// The fallback leaves every text field empty and sets the theme to "default".
			return new PrintDriverInterface("null", "", "", "", "", "", "", "", "default");
		}
		else{
			// Each field is read through getResponse, so a missing element becomes a single space
			// instead of throwing.
			return new PrintDriverInterface(getResponse(response,"StoreID"), getResponse(response,"FrameTitle"), getResponse(response,"ThankYouMessage"), getResponse(response,"CompanyName"), getResponse(response,"CompanyAddress"), getResponse(response,"CompanyPhone"), getResponse(response,"CompanyEmail"), getResponse(response,"CompanyLogo"), getResponse(response,"Theme"));
		}
	}

	public ApplicationUpdate getApplicationUpdate(String _currentVersion)
	{
		Hashtable response = requestGetApplicationUpdate(_currentVersion);
		// An empty table, which the request returns after any failure, or a DoUpdate of "false"
		// keeps the caller's version and reports no update.
		if(response == null || response.size() == 0 || "false".equals(response.get("DoUpdate").toString().toLowerCase()))
			return new ApplicationUpdate(_currentVersion, "", "false");
		else{
			// All three values come from the response, so the version may differ from the one
			// passed in.
			return new ApplicationUpdate(response.get("VersionNumber").toString(), response.get("UpdateCommand").toString(), response.get("DoUpdate").toString());
		}		
	}

	/**
	 * Creates the JobFiles object locally, registers it with the service and returns it with the
	 * job id the service assigned.
	 */
	public JobFiles insertNewJobFiles(String _customerId, String _files, String _emailSent, String _ftpSent, String _jobOptions, String _storeId)
	{
		// The job id starts empty and is filled in from the service result below.
		JobFiles jobFiles = new JobFiles("", _customerId, _storeId, _files, _emailSent, _ftpSent, _jobOptions);

		Hashtable response = requestInsertNewJobFiles(jobFiles);
		// A missing result yields getResponse's single-space value.
		jobFiles.setJobId(getResponse(response, "InsertNewJobFilesEncodedResult"));
		// The single-space value is mapped to "0", so a failed insert returns job id "0" while a
		// service result such as "42" is kept.
		if(jobFiles.getJobId().equals(" ")) jobFiles.setJobId("0");
		return jobFiles;
	}

	/**
	 * Returns the entry's text, or a single space when the entry is missing (null toString) or the
	 * lookup throws.
	 */
	private String getResponse(Hashtable response, String value)
	{
		try
		{
			return response.get(value).toString();
		}
		catch(Exception e)
		{
			// A single space is the failure value that insertNewJobFiles checks for.
			return " ";
		}
	}
}
