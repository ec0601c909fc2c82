package au.com.bratebex.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the name, email and phone last used in an enquiry, in the private "user_info"
 * preferences. Each getter returns "" when nothing is stored.
 */
public class UserInfoUtil {

    private final Context context;

    UserInfoUtil(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public String getName() {
        return prefs().getString("name", "");
    }

    public void setName(String name) {
        prefs().edit().putString("name", name).apply();
    }

    public String getEmail() {
        return prefs().getString("email", "");
    }

    public void setEmail(String email) {
        prefs().edit().putString("email", email).apply();
    }

    public String getPhone() {
        return prefs().getString("phone", "");
    }

    public void setPhone(String phone) {
        prefs().edit().putString("phone", phone).apply();
    }

    /**
     * The names of the device's accounts that are email addresses, each once. Needs GET_ACCOUNTS.
     */
    public List<String> getEmailSuggestions() {
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (StringUtil.isValidEmail(account.name) && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }
}
