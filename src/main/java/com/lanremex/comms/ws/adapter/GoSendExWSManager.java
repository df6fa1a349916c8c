/*
 * Builds SOAP 1.2 requests for a remote web service, posts them through XmlPostParser and turns
 * each reply's key/value table into a boolean, a string or a result object. The constructor picks
 * the endpoint URL and the namespace from a target constant, and every call then reuses that
 * namespace and the shared proxy settings. Each call follows the same path: create a WSMethod, add
 * parameters, log the request at debug level, post it, then read named entries from the reply
 * table. Any exception is caught inside the method and printed, and the method returns its
 * starting default: false, a default-filled object or null. Replies that carry repeated records
 * are sized by getNumberOfRecords and read record by record with an index postfix on each key.
 */
package com.lanremex.comms.ws.adapter;

import com.ibm.iwt.IFrame;
import com.lanremex.comms.ws.ProxySettings;
import com.lanremex.comms.ws.WSMethod;
import com.lanremex.comms.ws.WSSettings;
import com.lanremex.comms.ws.XmlPostParser;
import com.lanremex.comms.ws.messages.gosendex.Authenticate;
import com.lanremex.comms.ws.messages.gosendex.ProcessUploadResponse;
import com.lanremex.comms.ws.messages.gosendex.UploadFormParams;
import com.lanremex.comms.ws.messages.gosendex.UserDbDetails;
import com.lanremex.conf.ConfigBase;
import com.lanremex.util.log.ConsoleLogger;

import java.util.Enumeration;
import java.util.Hashtable;

public class GoSendExWSManager {

	/**
	 * Namespace handed to every WSMethod this class creates; the constructor overwrites this
	 * initial value according to the chosen target.
	 */
	public String xmlns= IFrame.DefaultBorder.A_B_C_D("");
	
	
	/**
	 * Target selectors for the constructor; any value other than LOCAL or BETA falls through to
	 * the LIVE branch, so an unknown number behaves like LIVE.
	 */
	public final static int LIVE = 0;
	public final static int BETA = 1;
	public final static int LOCAL = 2;

	/**
	 * Its level starts from ConfigBase.LOG_LEVEL and is also used to create the parser below, so
	 * both begin at the same level.
	 */
	private ConsoleLogger logger = new ConsoleLogger(ConfigBase.LOG_LEVEL);  

    /**
     * Fixed at construction from the settings; methods that build their own local URL ignore this
     * field and read the settings again at call time instead.
     */
    private String serviceUrl = IFrame.DefaultBorder.A_B_C_D("");
    /**
     * Created once and shared by every call, so a level set through setLoggingLevel applies to all
     * later requests.
     */
    private XmlPostParser xmlPostParser = new XmlPostParser(logger.getLoggingLevel());

    /**
     * Public and mutable; the constructor changes only its HTTP URL, and its proxy settings are
     * passed to every post.
     */
    public WSSettings settings = new WSSettings(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""),
            IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D(""), new ProxySettings());

    /**
     * Defaults to the LIVE target.
     */
    public GoSendExWSManager() {
        this(LIVE);
    }

    public GoSendExWSManager(int iTarget) {

        if (iTarget == LOCAL) {
            settings.setHttpURL(IFrame.DefaultBorder.A_B_C_D(""));
            xmlns =  IFrame.DefaultBorder.A_B_C_D("");
        } else if (iTarget == BETA) {
            settings.setHttpURL(IFrame.DefaultBorder.A_B_C_D(""));
            xmlns =  IFrame.DefaultBorder.A_B_C_D("");
        } else {
            settings.setHttpURL(IFrame.DefaultBorder.A_B_C_D(""));
            xmlns = IFrame.DefaultBorder.A_B_C_D("");
        }

        // Joins the chosen URL, a fixed separator text and the service name; later changes to
        // settings do not update this field.
        serviceUrl = settings.getHttpURL() + IFrame.DefaultBorder.A_B_C_D("") + settings.getServiceName();
    }

    /**
     * Keeps the logger and the shared parser at the same level; setting only one would leave debug
     * output from the other unchanged.
     */
    public void setLoggingLevel(int loggingLevel) {
    	logger.setLoggingLevel(loggingLevel);
    	xmlPostParser.setLoggongLevel(loggingLevel);
    }

    public boolean requestZipFolder(String sFolderName, String sUserId, String sources4ZipId) {
    	Hashtable t = new Hashtable();
        String sOut;
        boolean bResult = false;
        try {

        	// This local variable hides the field, so the URL reflects the settings at call time
        	// rather than at construction.
        	String serviceUrl = settings.getHttpURL() + IFrame.DefaultBorder.A_B_C_D("") + settings.getServiceName();
        	
        	WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sFolderName);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUserId);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sources4ZipId);

            // The request text is built only after all parameters have been added, so every
            // parameter is part of what is posted.
            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            // Hashtable.get returns null for a missing key, and calling equals on the constant
            // with null yields false, so an absent result entry simply means failure.
            sOut = (String)t.get(IFrame.DefaultBorder.A_B_C_D(""));
            bResult = IFrame.DefaultBorder.A_B_C_D("").equals(sOut);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return bResult;
    }

    /**
     * Passes a fixed environment value on to sendAdminEmailEn.
     */
    public Boolean sendAdminEmail(String s4EmailSubject, String s4JsonRequest) {
        return sendAdminEmailEn(s4EmailSubject, s4JsonRequest, IFrame.DefaultBorder.A_B_C_D(""));
    }


    /**
     * Same request-and-compare pattern as requestZipFolder, but the result is a boxed Boolean that
     * starts as false and stays false on any exception.
     */
    public Boolean sendAdminEmailEn(String s4EmailSubject, String s4JsonRequest, String sEnvironment) {
        Boolean bResult = false;
        String sOut;
    	Hashtable t = new Hashtable();
        try {

        	String serviceUrl = settings.getHttpURL() + IFrame.DefaultBorder.A_B_C_D("") + settings.getServiceName();

        	WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            
            // The JSON request is added before the subject, which is the reverse of the method's
            // argument order.
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), s4JsonRequest);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), s4EmailSubject);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sEnvironment);
            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = (String)t.get(IFrame.DefaultBorder.A_B_C_D(""));
            bResult = IFrame.DefaultBorder.A_B_C_D("").equals(sOut);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bResult;
    }

    /**
     * Sends the same three values as requestZipFolder under a different method name and uses the
     * same success test on the reply.
     */
    public boolean requestIsFolderComplete(String sFolderName, String sUserId, String sources4ZipId) {
        Hashtable t = new Hashtable();
        String sOut;
        boolean bResult = false;
        try {

            String serviceUrl = settings.getHttpURL() + IFrame.DefaultBorder.A_B_C_D("") + settings.getServiceName();

            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sFolderName);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUserId);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sources4ZipId);

            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = (String)t.get(IFrame.DefaultBorder.A_B_C_D(""));
            bResult = IFrame.DefaultBorder.A_B_C_D("").equals(sOut);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return bResult;
    }
    
    
    
    /**
     * Returns a fresh Authenticate object; if the post or reading the reply throws, neither setter
     * below runs and the object keeps its defaults.
     */
    public Authenticate requestAuthenticate(String sUsername, String sPassword ) {
        Hashtable t = new Hashtable();
        String sOut;
        Authenticate authenticate = new Authenticate();
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUsername);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sPassword);


            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            // The password is replaced by asterisks before logging, so it does not appear in debug
            // output when the request text contains it as an element value.
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + maskValue(xmlInput, sPassword));
            // Uses the serviceUrl field fixed at construction, unlike the methods that rebuild the
            // URL locally.
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            // The length of the reply alone decides success: a 36-character reply counts as
            // authenticated, while a reply of 10 or fewer characters, such as a short error code,
            // does not.
            if (sOut.length() > 10)  {
                authenticate.setIsAuthenticate(true);    
            } else {
                authenticate.setIsAuthenticate(false);
            }
            
            // The reply is stored as the user id whether or not authentication succeeded, so
            // callers must check the flag before trusting the id.
            authenticate.setUserId(sOut);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return authenticate;        
    }


    /**
     * Sends twelve parameters: seven strings from the form followed by five booleans converted to
     * text, and fills a fresh ProcessUploadResponse from the reply.
     */
    public ProcessUploadResponse processFilesUpload(UploadFormParams params) {
        Hashtable t = new Hashtable();
        ProcessUploadResponse response = new ProcessUploadResponse();
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sUploadId);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sToEmail);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sFromEmail);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sName);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sEmailSubject);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sEmailBody);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), params.sPassword);
            // String concatenation turns each boolean into the text true or false appended to the
            // leading text.
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+params.bSendReceipt);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+params.bCertifiedDelivery);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+params.bSendRecipiencyConfirmation);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+params.bConcertToPdf);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+params.bConcertToPdfSendOriginals);


            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + maskValue(xmlInput, params.sPassword));
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());

            // Fields are filled strictly in this order; the first parse that throws stops the
            // sequence, so fields set before it keep their reply values and all later fields keep
            // their defaults.
            response.iErrorCode = Integer.parseInt(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.sHtmlOut = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.sHtmlOutFull = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            response.delivery.bProceeded = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.bCertified = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            // charAt(0) on an empty reply value throws StringIndexOutOfBoundsException, which ends
            // filling at this point through the outer catch.
            response.delivery.status = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")).charAt(0);
            response.delivery.bConfirmRecipiency = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));

            response.delivery.bSendReciept = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.sToAddr = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromAddr = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromFirstName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromLastName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            // Long.parseLong and Integer.parseInt throw NumberFormatException on non-numeric text,
            // with the same partial-fill effect as above.
            response.delivery.lId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.lUserId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.sUserId = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            response.delivery.nOfFiles = Integer.parseInt(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.lTotalSizeOfFiles = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }


    // hides a parameter's value, such as a password, in a request that is written to the log
    private static String maskValue(String xmlInput, String value) {
        // String.replace swaps every literal occurrence, so a request containing <p>abc</p> masked
        // for abc becomes <p>****</p>; the value is only matched when it sits directly between a
        // closing and an opening angle bracket.
        return xmlInput.replace(">" + value + "<", ">****<");
    }


    /**
     * Sends the folder path and the numeric user id as text and reads the reply into the same
     * fields, in the same order, as processFilesUpload; nothing is masked here.
     */
    public ProcessUploadResponse processFiles4BackupUpload(String folderPath, long userId) {
        Hashtable t = new Hashtable();
        ProcessUploadResponse response = new ProcessUploadResponse();
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), folderPath);
            // Concatenation turns the long into decimal text, so a user id of 42 is sent as the
            // leading text followed by 42.
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("") +userId);

            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());

            response.iErrorCode = Integer.parseInt(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.sHtmlOut = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.sHtmlOutFull = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            response.delivery.bProceeded = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.bCertified = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.status = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")).charAt(0);
            response.delivery.bConfirmRecipiency = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));

            response.delivery.bSendReciept = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.sToAddr = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromAddr = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromFirstName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            response.delivery.sFromLastName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            response.delivery.lId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.lUserId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.sUserId = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

            response.delivery.nOfFiles = Integer.parseInt(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));
            response.delivery.lTotalSizeOfFiles = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return response;
    }

    /**
     * Besides the request, this method also logs the service URL it posts to.
     */
    public UserDbDetails getUserDbDetails(String s4To) {
         Hashtable t = new Hashtable();
        UserDbDetails dbDetails = new UserDbDetails();
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), s4To);


            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + serviceUrl);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());

            // The five string fields are copied as returned; only the numeric id below needs
            // parsing.
            dbDetails.sEmailContacts = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            dbDetails.sEmailFrom = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            dbDetails.sPreferences = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            dbDetails.sUserFirstName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            dbDetails.sUserLastName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));
            // Preset before parsing so the object holds -3 whenever the id entry is absent or not
            // a number.
            dbDetails.lUserId = -3;

            // The inner try keeps a bad id from reaching the outer catch, so the five string
            // fields read above are still returned.
            try {
                dbDetails.lUserId = Long.parseLong( XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")) );
            } catch (Exception e) {
                //i value don't exist here
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return dbDetails;
    }


     public String sendRetrivePasswordRequest(String email) {
        Hashtable t = new Hashtable();
        String sOut=IFrame.DefaultBorder.A_B_C_D("");
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), email);

            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D(""));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sOut;
    }


    /**
     * Counts the records in a reply whose repeated keys carry an index after a separator. Each key
     * that contains the prefix anywhere is split, and the piece after the first separator is
     * parsed as that record's index; the largest index wins. For example, keys for the same field
     * with no index, with index 1 and with index 2 give a maximum of 2 and a count of 3. If
     * matching keys exist but none has a numeric index, the result is 1; with no matching key it
     * is 0.
     */
    public int getNumberOfRecords(Hashtable t, String prefix) {
        int number = 0;
        boolean bFound = false;
        // Hashtable enumeration order is unspecified, but the result depends only on the maximum
        // index, so the order does not matter.
        for(Enumeration e = t.keys(); e.hasMoreElements(); ) {
            String key = (String)e.nextElement();
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + key );
            if (key.indexOf(prefix) > -1) {
                // String.split treats its argument as a regular expression, so the separator is
                // matched as a pattern.
                String[] s = key.split(IFrame.DefaultBorder.A_B_C_D(""));
                // a key without a parseable index counts as a single record
                int nn = 1;
                // A key with no second piece throws ArrayIndexOutOfBoundsException and a
                // non-numeric piece throws NumberFormatException; both are swallowed and leave nn
                // at 1.
                try {
                    nn = Integer.parseInt(s[1]);
                    bFound = true;
                } catch (Exception e1) {                    
                }
                if (nn > number) number=nn ;
            }
        }
        // The first record's keys carry no index, so indexes run from 1 to n-1 for n records;
        // adding 1 to the largest index turns it into a count.
        if (bFound) {
            number = number + 1;
        }


        return number;
    }


    /**
     * Returns null both when the reply has no matching records and when any field fails to parse,
     * so callers cannot tell those two cases apart.
     */
    public jGseBackupTask[] getBackupTasks(String sUserId) {
         Hashtable t = new Hashtable();
        jGseBackupTask[] jGseBackupTasks = null;
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUserId);
            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            int iNumberOfRecords = getNumberOfRecords(t, IFrame.DefaultBorder.A_B_C_D(""));
            // The array is allocated only for a positive count; with zero records the loop below
            // never runs, so the null initial value is returned.
            if (iNumberOfRecords > 0 ) {
                jGseBackupTasks = new jGseBackupTask[iNumberOfRecords];
            }
            String sPostfix;
            for (int i = 0; i<iNumberOfRecords; i++) {
                jGseBackupTasks[i] = new jGseBackupTask();
                // The first record is read without an index and later ones with the index
                // appended, matching the key layout that getNumberOfRecords assumes.
                sPostfix = (i==0)  ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D("")+i;
                // Every numeric field is parsed, so one bad value in any record makes the whole
                // call return null.
                jGseBackupTasks[i].id = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].sTaskName = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                jGseBackupTasks[i].sFolderPath = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                jGseBackupTasks[i].sMask = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                jGseBackupTasks[i].user_id = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].lCountLimit = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].lSingleFileMaxSize = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].lCheckPeriod = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].iCopiesToKeep = Integer.parseInt(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                jGseBackupTasks[i].bAutoDelete = Boolean.parseBoolean(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            jGseBackupTasks = null; // a reply that fails to parse holds no tasks
        }
        return jGseBackupTasks;
    }

    /**
     * Static nested holder for one backup task, so callers can create it without a manager
     * instance. The constructor's defaults are used for a new task; getBackupTasks overwrites each
     * field it reads, and saveBackupTask sends the fields back as text.
     */
    public static class jGseBackupTask {
        public long id;
        public String sTaskName;
        public String sMask;
        public String sFolderPath;
        public long lCountLimit ;
        public long lSingleFileMaxSize ;
        public long lCheckPeriod;
        public int iCopiesToKeep;
        public Boolean bAutoDelete;
        public long user_id ;
        public int addingErrorCode;

        public jGseBackupTask() {
            id = 0;
            sTaskName = IFrame.DefaultBorder.A_B_C_D("");
            sMask = IFrame.DefaultBorder.A_B_C_D("");
            sFolderPath = IFrame.DefaultBorder.A_B_C_D("");
            lCountLimit = 100;
            // 10485760 equals 10 × 1024 × 1024.
            lSingleFileMaxSize = 10485760;
            lCheckPeriod = 60;
            iCopiesToKeep = 2;
            bAutoDelete = false;
            // -1 is the starting user id until a value is read from a reply or assigned by the
            // caller.
            user_id = -1;
            addingErrorCode = 0;
        }
    }

    /**
     * Sends ten task fields as text and returns true only when the reply's result entry equals the
     * expected text; addingErrorCode is not sent.
     */
    public Boolean saveBackupTask(jGseBackupTask backupTask) {
        Boolean bResult = false;
        String sOut;
    	Hashtable t = new Hashtable();
        try {
            // Rebuilt from the settings at call time, like requestZipFolder, rather than using the
            // field fixed at construction.
            String serviceUrl = settings.getHttpURL() + IFrame.DefaultBorder.A_B_C_D("") + settings.getServiceName();
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.id);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), backupTask.sFolderPath);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), backupTask.sMask);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), backupTask.sTaskName);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.iCopiesToKeep);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.lCheckPeriod);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.lCountLimit);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.lSingleFileMaxSize);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.user_id);
            // bAutoDelete is a boxed Boolean, so concatenation gives true or false, or null if a
            // caller has set it to null.
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), IFrame.DefaultBorder.A_B_C_D("")+backupTask.bAutoDelete);


            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = (String)t.get(IFrame.DefaultBorder.A_B_C_D(""));
            bResult = IFrame.DefaultBorder.A_B_C_D("").equals(sOut);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bResult;
    }


    /**
     * Reads the pending-download records with the same count-then-index pattern as getBackupTasks;
     * the result is null for no records or for any parse failure.
     */
    public jGseFile[] getPendingDownloads(String userId) {
        Hashtable t = new Hashtable();
        jGseFile[] files = null;
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), userId);
            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            int iNumberOfRecords = getNumberOfRecords(t, IFrame.DefaultBorder.A_B_C_D(""));
            if (iNumberOfRecords > 0 ) {
                files = new jGseFile[iNumberOfRecords];
            }
            String sPostfix;
            for (int i = 0; i<iNumberOfRecords; i++) {
                files[i] = new jGseFile();
                sPostfix = (i==0)  ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D("")+i;
                // Every record is filled in the same fixed field order, and three of its fields
                // plus the id are parsed as longs, so a non-numeric value in any of them discards
                // the whole result.
                files[i].id = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].name = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].path = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].size = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].deliveryId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].sUniqueId = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].contactId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            files = null; // a reply that fails to parse holds no files
        }
        return files;
    }

    /**
     * The user id is added first, before the mask and the last file id, which differs from the
     * method's argument order.
     */
    public jGseFile[] getClientBackupFiles(String fileMask, String lasFileId, String sUserId ) {
        Hashtable t = new Hashtable();
        jGseFile[] files = null;
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUserId);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), fileMask);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), lasFileId);


            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            // The file records in this reply are counted and read exactly as in
            // getPendingDownloads.
            int iNumberOfRecords = getNumberOfRecords(t, IFrame.DefaultBorder.A_B_C_D(""));
            if (iNumberOfRecords > 0 ) {
                files = new jGseFile[iNumberOfRecords];
            }
            String sPostfix;
            for (int i = 0; i<iNumberOfRecords; i++) {
                files[i] = new jGseFile();
                sPostfix = (i==0)  ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D("")+i;
                files[i].id = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].name = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].path = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].size = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].deliveryId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].sUniqueId = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].contactId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            files = null; // a reply that fails to parse holds no files
        }
        return files;
    }

    /**
     * Sends the previous release list as a single text parameter and reads the returned file
     * records the same way as the other file-list calls.
     */
    public jGseFile[] getNewReleaseFileList( String previousReleaseFileList ) {
        Hashtable t = new Hashtable();
        jGseFile[] files = null;
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), previousReleaseFileList);
            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            int iNumberOfRecords = getNumberOfRecords(t, IFrame.DefaultBorder.A_B_C_D(""));
            if (iNumberOfRecords > 0 ) {
                files = new jGseFile[iNumberOfRecords];
            }
            String sPostfix;
            for (int i = 0; i<iNumberOfRecords; i++) {
                files[i] = new jGseFile();
                sPostfix = (i==0)  ? IFrame.DefaultBorder.A_B_C_D("") : IFrame.DefaultBorder.A_B_C_D("")+i;
                files[i].id = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].name = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].path = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].size = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].deliveryId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
                files[i].sUniqueId = XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix );
                files[i].contactId = Long.parseLong(XmlPostParser.getResponse(t, IFrame.DefaultBorder.A_B_C_D("")+sPostfix ));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            files = null; // a reply that fails to parse holds no files
        }
        return files;
    }


    /**
     * An inner class rather than a static one, so each instance belongs to a GoSendExWSManager;
     * inside this class's methods the current instance is used implicitly, but outside code needs
     * an enclosing manager to create one.
     */
    public class jGseFile {
        public long id;
        public String sUniqueId;
        public String name;
        public String path;
        public long size;
        public long deliveryId;
        public long contactId;
        public jGseFile() {
            // An id of -1 stays in place until a parsed reply value replaces it.
            id = -1;
            sUniqueId = IFrame.DefaultBorder.A_B_C_D("");
            name = IFrame.DefaultBorder.A_B_C_D("");
            path = IFrame.DefaultBorder.A_B_C_D("");
            size = 0;
            deliveryId =0;
            contactId=0;
        }
    }

    /**
     * Sends four values describing a downloaded file and returns true only when the reply entry
     * equals the expected text; any exception gives false.
     */
    public boolean logDownloadedFile(String sUniqueId, String fileName, String sTo, String sFrom) {
        Hashtable t = new Hashtable();
        String sOut;
        boolean bResult = false;
        try {
            WSMethod wsMethod = new WSMethod(IFrame.DefaultBorder.A_B_C_D(""), xmlns);

            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sUniqueId);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), fileName);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sTo);
            wsMethod.addParameter(IFrame.DefaultBorder.A_B_C_D(""), sFrom);

            String xmlInput = wsMethod.getSoapRequest(wsMethod.SOAP12);
            logger.debug(IFrame.DefaultBorder.A_B_C_D("") + xmlInput);
            t = xmlPostParser.process(serviceUrl, xmlInput,false, this.settings.getProxySettings());
            sOut = (String)t.get(IFrame.DefaultBorder.A_B_C_D(""));
            bResult = IFrame.DefaultBorder.A_B_C_D("").equals(sOut);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return bResult;
    }

}
