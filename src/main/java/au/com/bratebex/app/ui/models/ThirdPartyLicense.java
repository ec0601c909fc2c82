package au.com.bratebex.app.ui.models;

/**
 * Holds three strings set at construction. There are no setters.
 */
public class ThirdPartyLicense {
    private String libraryName;
    private String licenseFile;
    private String copyrightsNotice;

    public ThirdPartyLicense(String libraryName, String licenseFile, String copyrightsNotice) {
        this.libraryName = libraryName;
        this.licenseFile = licenseFile;
        this.copyrightsNotice = copyrightsNotice;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getLicenseFile() {
        return licenseFile;
    }

    public String getCopyrightsNotice() {
        return copyrightsNotice;
    }
}
