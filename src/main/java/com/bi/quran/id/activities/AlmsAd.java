/*
 * Shows a full-window image loaded from the URL in the "alms_image" intent extra, stretched to
 * fill the view, and closes the activity when the image is tapped.
 */
package com.bi.quran.id.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class AlmsAd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imgView = new ImageView(this);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = getIntent().getStringExtra("alms_image");

        // NO_CACHE makes Picasso skip its cache for this request, so a new image at the same URL
        // is fetched instead of an older stored copy.
        Picasso.with(this).load(url).networkPolicy(NetworkPolicy.NO_CACHE).into(imgView);

        setContentView(imgView);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
