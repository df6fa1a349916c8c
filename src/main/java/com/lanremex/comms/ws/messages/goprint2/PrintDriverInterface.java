/*
 * Holds nine text values in one object: a store id, a frame title, a thank-you message, company
 * contact details, a logo and a theme. The full constructor sets them all at once. Afterwards,
 * only the logo can be replaced.
 */
package com.lanremex.comms.ws.messages.goprint2;

public class PrintDriverInterface {

    private String _storeId;
    private String _frameTitle;
    private String _thankYouMessage;
    private String _companyName;
    private String _companyAddress;
    private String _companyPhone;
    private String _companyEmail;
    /**
     * The empty-string default only survives the no-argument constructor; the nine-argument
     * constructor overwrites it with whatever is passed, null included.
     */
    private String _companyLogo = "";
    private String _theme;

    /**
     * Leaves every field except the logo null, and since only the logo has a setter, the other
     * eight getters always return null for such an object.
     */
    public PrintDriverInterface() {
    }

    public PrintDriverInterface(String storeId, String frameTitle, String thankYouMessage, String companyName, String companyAddress, String companyPhone, String companyEmail, String companyLogo, String theme) {
        this._storeId = storeId;
        this._frameTitle = frameTitle;
        this._thankYouMessage = thankYouMessage;
        this._companyName = companyName;
        this._companyAddress = companyAddress;
        this._companyPhone = companyPhone;
        this._companyEmail = companyEmail;
        this._companyLogo = companyLogo;
        this._theme = theme;
    }

    public String getStoreId() {
        return _storeId;
    }

    public String getFrameTitle() {
        return _frameTitle;
    }

    public String getThankYouMessage() {
        return _thankYouMessage;
    }

    public String getCompanyName() {
        return _companyName;
    }

    public String getCompanyAddress() {
        return _companyAddress;
    }

    public String getCompanyPhone() {
        return _companyPhone;
    }

    public String getCompanyEmail() {
        return _companyEmail;
    }

    public String getCompanyLogo() {
        return _companyLogo;
    }

    public String getTheme() {
        return _theme;
    }

    /**
     * Replaces the logo with any value, null included.
     */
    public void setCompanyLogo(String value) {
        _companyLogo = value;
    }
}
