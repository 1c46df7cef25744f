/*
 * Displays a service bulletin passed as a serialized ServicePackage extra, showing its subject,
 * affected routes and HTML-formatted detail text in a window without a title bar.
 */
package com.ralnevex.ctabustracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevio.model.ServicePackage;

public class ServiceBulletinActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_bulletin);
        Intent intent = getIntent();
        ServicePackage servicePackage = (ServicePackage) intent.getSerializableExtra("servicePackage");
        ((TextView) findViewById(R.id.tv_subject)).setText(servicePackage.getSbj().trim());
        // The route string is shortened only when it is non-empty, since substring(0, -1) would
        // throw; its last character is dropped.
        if (servicePackage.getRt().length() > 0) {
            ((TextView) findViewById(R.id.tv_affected_service)).setText(servicePackage.getRt().substring(0,
                    servicePackage.getRt().length() - 1));
        }
        ((TextView) findViewById(R.id.tv_detail)).setText(Html.fromHtml(servicePackage.getDtl().trim()));

    }
}
