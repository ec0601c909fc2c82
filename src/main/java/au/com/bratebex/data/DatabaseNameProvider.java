package au.com.bratebex.data;

import au.com.bratebex.utils.AccountUtil;

/**
 * Names the database file after the signed-in account, so each user keeps a file of their own.
 * With no account signed in the name is null, and ResiDatabase uses its default file.
 */
public class DatabaseNameProvider {

    private final AccountUtil accountUtil;

    public DatabaseNameProvider(AccountUtil accountUtil) {
        this.accountUtil = accountUtil;
    }

    public String getDatabaseName() {
        return accountUtil.getAccountName();
    }
}
