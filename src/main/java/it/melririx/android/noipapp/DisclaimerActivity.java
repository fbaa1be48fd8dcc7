package it.melririx.android.noipapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import it.melririx.android.noipapp.utility.PreferenceUtil;

/**
 * Disclaimer shown on first start. Accepting it stores the choice and goes back to MainActivity,
 * which then sends the user to login as BaseActivity does.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        findViewById(R.id.disclaimer_accetta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // memorizza l'accettazione del disclaimer
                PreferenceUtil.setDisclaimerRead(DisclaimerActivity.this);
                startActivity(new Intent(DisclaimerActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
