// Stand-in for the sign-in screens of Google Sign-In and Facebook Login (not served here): shows
// nothing and at once returns, as signed in, the local account named by the setting
// fenvefen.signin.account ("Name/email", by default "Local Tester/tester@example.com"). Its id is a
// number made from the email, as both services give numeric ids.
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    private static String[] account() {
        String setting = System.getProperty("fenvefen.signin.account", "Local Tester/tester@example.com");
        int slash = setting.lastIndexOf('/');
        return new String[]{setting.substring(0, Math.max(slash, 0)).trim(), setting.substring(slash + 1).trim()};
    }

    public static String name() {
        return account()[0];
    }

    public static String email() {
        return account()[1];
    }

    public static String id() {
        return Long.toString(email().hashCode() & 0xffffffffL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, id()).putExtra(EXTRA_NAME, name()).putExtra(EXTRA_EMAIL, email()));
        finish();
    }
}
