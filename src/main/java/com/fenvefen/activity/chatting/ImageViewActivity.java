/*
 * Shows a single image full screen, loading the URL passed under the "videoUrl" extra into an
 * image view with Glide. The window is marked secure before the content is set. An exception
 * during setup shows an "Error connecting" toast instead of ending the activity.
 */
package com.fenvefen.activity.chatting;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvefen.R;

public class ImageViewActivity extends androidx.appcompat.app.AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off displays that are not
        // secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        try
        {
            setContentView(R.layout.activity_image_view);
            // The key "videoUrl" matches what ChatAdapter puts in the intent for photo taps.
            String url = getIntent().getStringExtra("videoUrl");
            AppCompatImageView imageView=findViewById(R.id.ivImage);
            com.bumptech.glide.Glide.with(this).load(url).into(imageView);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Error connecting", Toast.LENGTH_SHORT).show();
        }
    }
}
