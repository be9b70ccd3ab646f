// Stand-in for FirebaseUI Auth's sign-in screen (com.firebase.ui.auth.KickoffActivity); not the
// library. Its views are built in code: an e-mail field and a "Sign in" button. The button signs the
// typed address in through the FirebaseAuth stand-in (signInForStandIn) and finishes with RESULT_OK
// and an IdpResponse; a malformed address is shown as the field's error. Back finishes with
// RESULT_CANCELED and no response.
package com.firebase.ui.auth;

import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.firebase.ui.auth.ui.HelperActivityBase;

public class KickoffActivity extends HelperActivityBase {

    static final String EXTRA_THEME = "extra_theme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setTitle("Sign in");

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setFitsSystemWindows(true);

        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setSingleLine(true);
        layout.addView(email, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> {
            String address = email.getText().toString().trim();
            getAuth().signInForStandIn(address).addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    setResult(RESULT_OK, IdpResponse.toIntent(address));
                    finish();
                } else {
                    email.setError(task.getException().getMessage());
                }
            });
        });
        layout.addView(signIn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(layout);
    }
}
