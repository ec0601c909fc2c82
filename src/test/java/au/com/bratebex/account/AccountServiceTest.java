/*
 * Checks the account authenticator and the shortlist's handling of login and logout, against a
 * StubServer run by a JUnit rule. Two tests bind AccountService as the platform's account manager
 * would and ask it for a token, once with a stored password and once without. Two more star
 * listings through ShortlistHandler around AccountUtil's login and logout, and check which stars
 * are seen afterwards.
 */
package au.com.bratebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import au.com.bratebex.AppApplication;
import au.com.bratebex.data.ResiDatabase;
import au.com.bratebex.data.ShortlistHandler;
import au.com.bratebex.login.LoginActivity;
import au.com.bratebex.test.StubServerRule;
import au.com.bratebex.utils.AccountUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private AccountManager accountManager;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, so the database singleton is reloaded for
        // it.
        ResiDatabase.reloadInstance(application);
        // Granted so the AccountManager calls below are allowed.
        shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        accountManager = AccountManager.get(application);
    }

    @Test
    public void storedPasswordSignsInAgainForAToken() throws Exception {
        // The seeded user's email and password, stored as the account's password so the
        // authenticator can sign in again with it.
        Account account = new Account(StubServer.SEED_EMAIL, "com.selmelia");
        accountManager.addAccountExplicitly(account, StubServer.SEED_PASSWORD, null);
        accountManager.setUserData(account, "department", "DOMAIN");

        Bundle result = getAuthToken(account);

        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);
        // The token must also be cached in the account manager under the requested type, and the
        // user id written to user data.
        assertEquals(token, accountManager.peekAuthToken(account, "com.selmelia.authtoken"));
        assertEquals("U-1", accountManager.getUserData(account, "id"));
    }

    @Test
    public void withoutStoredCredentialsAsksForTheLoginScreen() throws Exception {
        Account account = new Account("amy@example.my", "com.selmelia");
        // No password is stored, so the authenticator has nothing to sign in with.
        accountManager.addAccountExplicitly(account, null, null);

        Bundle result = getAuthToken(account);

        Intent login = result.getParcelable(AccountManager.KEY_INTENT);
        // Instead of a token, the reply carries an intent for LoginActivity.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loginKeepsAnonymousStarsAndLogoutLeavesThemBehind() {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = application.getContentResolver();
        AccountUtil accountUtil = AppApplication.fromContext(application).getAppComponent().getAccountUtil();
        // Starred while no account is signed in.
        ShortlistHandler.addShortlist(resolver, "L-5", accountUtil);

        accountUtil.addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD,
                stub.server().issueToken(StubServer.SEED_EMAIL));
        // Signing in switches to a database named after the email, and the anonymous star is
        // carried into it.
        assertEquals(StubServer.SEED_EMAIL + ".db", ResiDatabase.getInstance(application).getDatabaseName());
        assertTrue(ShortlistHandler.isShortlisted(resolver, "L-5"));

        accountUtil.logout();
        // After logout the star is no longer seen.
        assertFalse(ShortlistHandler.isShortlisted(resolver, "L-5"));
    }

    @Test
    public void loginAgainKeepsTheAccountsOwnStarsBesideTheAnonymousOnes() {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = application.getContentResolver();
        AccountUtil accountUtil = AppApplication.fromContext(application).getAppComponent().getAccountUtil();
        String token = stub.server().issueToken(StubServer.SEED_EMAIL);
        accountUtil.addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD, token);
        // L-1 is starred under the account and L-2 anonymously after logout; signing in again must
        // show both.
        ShortlistHandler.addShortlist(resolver, "L-1", accountUtil);
        accountUtil.logout();
        ShortlistHandler.addShortlist(resolver, "L-2", accountUtil);

        accountUtil.addAccount(StubServer.SEED_EMAIL, StubServer.SEED_PASSWORD, token);

        assertTrue(ShortlistHandler.isShortlisted(resolver, "L-1"));
        assertTrue(ShortlistHandler.isShortlisted(resolver, "L-2"));
    }

    /**
     * Asks the bound authenticator for a token as the account manager service does.
     */
    private Bundle getAuthToken(Account account) throws Exception {
        AccountService service = Robolectric.setupService(AccountService.class);
        // asInterface on the in-process binder returns the authenticator object itself, so
        // getAuthToken runs in this thread.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // One-element array so the anonymous callback can store the reply.
        final Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                result[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, account, "com.selmelia.authtoken", new Bundle());
        // Null when the authenticator answered with onError, or had not replied before returning;
        // the callers then fail on it.
        return result[0];
    }
}
