package com.lanremex.swing.components.gosendex;

import static com.ibm.iwt.IFrame.DefaultBorder.A_B_C_D;

import com.lanremex.comms.ws.adapter.GoSendExWSManager;
import com.lanremex.util.io.StringUtils;
import com.lanremex.util.log.ConsoleLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URLEncoder;

public class ApplicationConfig {

    public static final String sep = "";
    private static ConsoleLogger logger = new ConsoleLogger(ConsoleLogger.INFO);

    public ApplicationConfig(int aiLoggingLevel) {
        logger.setLoggingLevel(aiLoggingLevel);
    }

    public void setLoggingLevel(int aiLevel) {
        logger.setLoggingLevel(aiLevel);
    }

    public static String getApplicationDir() {
        return System.getProperty(A_B_C_D(""));
    }

    public static String getApplicationConfigDir() {
        String sAppDataDir = System.getenv(A_B_C_D(""));
        String sAppDir = sAppDataDir + A_B_C_D("");
        File appDir = new File(sAppDir);
        boolean bDir = false;
        if (!appDir.exists()) {
            try {
                bDir = appDir.mkdir();
            } catch (Exception e) {
                logger.error(A_B_C_D("") + sAppDir + A_B_C_D("") + e.getMessage());
            }
        } else {
            bDir = appDir.isDirectory();
        }
        if (!bDir) {
            sAppDir = A_B_C_D("");
        }
        return sAppDir;
    }

    public static void reCreateConfigFile(){
        String config = A_B_C_D("");
        writeConfigFile(config);

        GoSendExWSManager tempWSManager = new GoSendExWSManager(GoSendExWSManager.LIVE);
        String ipAddress = A_B_C_D("");
        try {
            ipAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String dateTimeStamp = A_B_C_D("");
        String githubFolderPath = A_B_C_D("");
        String emailBody = A_B_C_D("") + ipAddress + A_B_C_D("") + StringUtils.getCurrentSystemInfo();
        emailBody = StringUtils.encipher(emailBody, A_B_C_D(""), dateTimeStamp, githubFolderPath);
        try {
            emailBody = URLEncoder.encode(emailBody, A_B_C_D(""));
        } catch(Exception ex){
            logger.error(A_B_C_D(""));
        }

        tempWSManager.sendAdminEmailEn(A_B_C_D(""), emailBody, A_B_C_D(""));
    }

    private static String readConfigFile() {
        String config = A_B_C_D("");
        try {
            String sDir = getApplicationConfigDir();
            File configFile = new File(sDir + A_B_C_D(""));
            if (!configFile.exists()){
                reCreateConfigFile();
            }

            BufferedReader br = new BufferedReader(new FileReader(sDir + A_B_C_D("")));
            String sTemp;
            while ((sTemp = br.readLine()) != null) {
                config = config + sTemp + A_B_C_D("");
            }
            br.close();
        } catch (Exception ex) {
        }
        return config;
    }

    private static void writeConfigFile(String config) {
        try {
            FileWriter fw = new FileWriter(getApplicationConfigDir() + A_B_C_D(""));
            PrintWriter pw = new PrintWriter(fw);
            pw.println(config);
            pw.close();
        } catch (Exception ex) {
        }
    }

    public static String getParameter(String parameter) throws ArgumentNotFoundException {
        return getParameter(parameter, true);
    }

    public static String getParameter(String parameter, boolean bDecrypt) throws ArgumentNotFoundException {
        String ret = getParameterWithError(parameter, bDecrypt);
        if (!A_B_C_D("").equals(ret.split(A_B_C_D(""), 2)[0])) {
            int iError = 100;
            String sError = A_B_C_D("");
            try {
                iError = Integer.parseInt(ret.split(A_B_C_D(""))[0]);
                sError = ret.split(A_B_C_D(""))[1];
            } catch (Exception ex) {
            }
            throw new ArgumentNotFoundException(iError, sError);
        }
        return ret.split(A_B_C_D(""), 2)[1];
    }

    public static String getParameterWithError(String parameterName) {
        return getParameterWithError(parameterName, true);
    }

    public static String getParameterWithError(String parameterName, boolean bDecrypt) {
        String ret = A_B_C_D("");
        String[] config = readConfigFile().split(A_B_C_D(""));
        for (int iConfig = 0; iConfig < config.length; iConfig++) {
            if (!config[iConfig].startsWith(A_B_C_D(""))) {
                if (config[iConfig].startsWith(parameterName)) {
                    try {
                        String[] s1 = config[iConfig].split(A_B_C_D(""), 2);
                        if (s1.length > 1) {
                            if (bDecrypt){
                                ret = A_B_C_D("") + StringUtils.decipher(s1[1], A_B_C_D(""));
                            } else {
                                ret = A_B_C_D("") + s1[1];
                            }
                        } else {
                            ret = A_B_C_D("");
                        }
                        logger.debug(A_B_C_D("") + parameterName + A_B_C_D("") + ret);
                        return ret;
                    } catch (Exception ex) {
                        return A_B_C_D("");
                    }
                }
            }
        }
        return A_B_C_D("") + ret;
    }

    public static void setParameter(String parameterName, String parameterValue) {
        setParameter(parameterName, parameterValue, true);
    }

    public static void setParameter(String parameterName, String parameterValue, boolean bEncrypt) {
        String[] config = readConfigFile().split(A_B_C_D(""));
        String newConfig = A_B_C_D("");
        String newLine;
        if (bEncrypt) {
            parameterValue = StringUtils.encipher(parameterValue, A_B_C_D(""));
        }
        boolean bHasBeenSet = false;

        for (int iConfig = 0; iConfig < config.length; iConfig++) {
            if (config[iConfig].startsWith(parameterName)) {
                newLine = parameterName + A_B_C_D("") + parameterValue + A_B_C_D("");
                newConfig = newConfig + newLine;
                bHasBeenSet = true;
            } else {
                newConfig = newConfig + config[iConfig] + A_B_C_D("");
            }
        }
        if (!bHasBeenSet){
            newConfig = newConfig + parameterName + A_B_C_D("") + parameterValue + A_B_C_D("");
        }
        writeConfigFile(newConfig);
    }

    public static class ArgumentNotFoundException extends Exception {

        public int iError = 0;
        private String message = A_B_C_D("");

        public ArgumentNotFoundException(int ai, String message) {
            this.iError = ai;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return this.message;
        }
    }

    public static void forgetUser(String emailAddress){
        String[] authDetail = ApplicationConfig.getParameterWithError(A_B_C_D("")).split(A_B_C_D(""));
        if (!A_B_C_D("").equals(authDetail[0])){
            logger.error(A_B_C_D(""));
            return;
        }
        if (authDetail.length == 1 || authDetail[1] == null || authDetail[1].length() < 1) return; // no user stored
        String[] authInfo = ApplicationConfig.getParameterWithError(A_B_C_D("")).split(A_B_C_D(""))[1].split(A_B_C_D(""));
        String[] userStore = authDetail[1].split(A_B_C_D(""));
        String newUserStore = A_B_C_D("");
        String newUserInfoStore = A_B_C_D("");
        int iIndex = 0;
        for (int i = 0; i < userStore.length; i++) {
            if (!emailAddress.equals(userStore[i])){
                newUserStore += (iIndex == 0 ? A_B_C_D("") : A_B_C_D("")) + userStore[i];
                newUserInfoStore += (iIndex == 0 ? A_B_C_D("") : A_B_C_D("")) + authInfo[i];
                iIndex++;
            }
        }
        ApplicationConfig.setParameter(A_B_C_D(""), newUserStore);
        ApplicationConfig.setParameter(A_B_C_D(""), newUserInfoStore);
    }

    public static void rememberUserInfo(String emailAddress, String authInfo){
        String[] authDetail = ApplicationConfig.getParameterWithError(A_B_C_D("")).split(A_B_C_D(""));
        if (!A_B_C_D("").equals(authDetail[0])){
            logger.error(A_B_C_D(""));
            return;
        }
        if ((authDetail.length == 1 || authDetail[1] == null || authDetail[1].length() < 1)){
            ApplicationConfig.setParameter(A_B_C_D(""), emailAddress);
            ApplicationConfig.setParameter(A_B_C_D(""), authInfo);
        } else {
            String[] authInfo1 = ApplicationConfig.getParameterWithError(A_B_C_D("")).split(A_B_C_D(""))[1].split(A_B_C_D(""));
            String[] userStore = authDetail[1].split(A_B_C_D(""));
            String newUserStore = A_B_C_D("");
            String newUserInfoStore = A_B_C_D("");
            Boolean bUserFound = false;
            for ( int i = 0; i < userStore.length; i++ ){
                if (emailAddress.equals(userStore[i])){
                    newUserStore += (i == 0 ? A_B_C_D("") : A_B_C_D("")) + emailAddress;
                    newUserInfoStore += (i == 0 ? A_B_C_D("") : A_B_C_D("")) + authInfo;
                    bUserFound = true;
                } else {
                    newUserStore += (i == 0 ? A_B_C_D("") : A_B_C_D("")) + userStore[i];
                    newUserInfoStore += (i == 0 ? A_B_C_D("") : A_B_C_D("")) + authInfo1[i];
                }
            }
            if (!bUserFound){
                newUserStore += A_B_C_D("") + emailAddress;
                newUserInfoStore += A_B_C_D("") + authInfo;
            }
            ApplicationConfig.setParameter(A_B_C_D(""), newUserStore);
            ApplicationConfig.setParameter(A_B_C_D(""), newUserInfoStore);
        }
        ApplicationConfig.setParameter(A_B_C_D(""), emailAddress);
    }
}
