/*
 * Entry screen that offers login or registration over a downsampled background image. Each button
 * starts its own activity and leaves this one on the back stack.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.ResourceIds.drawable;
import com.gartera.mould.phone.ResourceIds.id;
import com.gartera.mould.phone.ResourceIds.layout;
import com.gartera.mould.phone.ResourceIds.string;

public class LoginRegisterActivity extends PhoneBaseActivity implements View.OnClickListener {
    private TextView registerView;
    private TextView loginView;
    private View rootView;

    @Override
    protected String getPageName() {
        return getString(string.activity_name_phone_login_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout.activity_phone_login_register);
        // The root view is kept only so initBackground can set the decoded bitmap as its
        // background.
        rootView = findViewById(ResourceIds.id.root);
        registerView = (TextView) findViewById(id.register);
        loginView = (TextView) findViewById(id.login);

        registerView.setOnClickListener(this);
        loginView.setOnClickListener(this);

        initBackground();
    }

    @Override
    public void onClick(View v) {
        // Each tap starts its target without finishing this screen, so back returns here.
        if (v == loginView) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (v == registerView) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    // Decodes the background downsampled to save memory
    private void initBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 4 decodes at a quarter of the width and height, so a 1080×1920 image
        // becomes 270×480, a sixteenth of the pixels. RGB_565 stores 2 bytes per pixel instead of
        // 4.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        rootView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), drawable.bg_login, options)));
    }

}
