/*
 * Lets the user apply a preset filter or three slider values to a photo received as the "image"
 * extra, previews the result, and on Save writes it to the cache directory and opens PostActivity
 * with it. The filter list and edit fragments live in a ViewPager and report back through the two
 * listener interfaces. Picking a filter decodes originalBitmap again from imageFile and resets the
 * sliders. Moving a slider stores its value and rebuilds filteredBitmap from originalBitmap
 * through onEditCompleted. onCreate must load both bitmaps before any callback or Save can use
 * them.
 */
package com.fenvefen.imagefilter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;
import com.fenvefen.activity.post.PostActivity;
import com.fenvefen.util.AppUtils;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the filter list and the edit sliders as two tabs. Slider previews and onEditCompleted
 * start from originalBitmap.
 */
public class ImageFilterActivity extends AppCompatActivity implements FiltersListFragment.FiltersListFragmentListener,
        EditImageFragment.EditImageFragmentListener {


    ImageView previewView;
    TabLayout tabLayout;
    ViewPager viewPager;
    CoordinatorLayout coordinatorLayout;

    ImageView backButton;
    TextView saveButton;

    FiltersListFragment filtersFragment;
    EditImageFragment editFragment;

    /**
     * Slider state. The starting values 0, 1.0 and 1.0 are the same ones resetEditState restores,
     * and onEditCompleted reads all three together.
     */
    int colorValue = 0;
    float saturationValue = 1.0f;
    float brightnessValue = 1.0f;

    /**
     * originalBitmap is the base every edit starts from. filteredBitmap is the latest result,
     * shown in the preview and encoded by saveImage.
     */
    Bitmap originalBitmap, filteredBitmap;
    /**
     * Kept so that onFilterSelected can decode a fresh copy of the photo from disk.
     */
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_filter);

        previewView = findViewById(R.id.image_preview);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        coordinatorLayout = findViewById(R.id.coordinator_layout);


        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        //Loading bitmap
        try {
            if (getIntent().getExtras() != null) {
                // The cast expects the "image" extra to be a File. If the key is absent, get
                // returns null and getAbsolutePath throws the NullPointerException caught below.
                imageFile = (File) getIntent().getExtras().get("image");
                // Glide shows the file in the preview on its own, while the bitmaps used for
                // editing are decoded separately.
                Glide.with(ImageFilterActivity.this).load(imageFile.getAbsolutePath()).into(previewView);
                // Until a filter is picked, the sliders and Save work on the photo as it is.
                originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
                // copy returns a new mutable ARGB_8888 bitmap, so later work on filteredBitmap
                // does not touch originalBitmap.
                filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (NullPointerException e) {
            // finish only asks for the activity to close. onCreate still goes on to set up the
            // pager and listeners, with the bitmaps left null.
            finish();
        }


        // The adapter must be set before setupWithViewPager so the tabs can take their titles from
        // getPageTitle.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        backButton.setOnClickListener(v -> onBackClicked(v));
        saveButton.setOnClickListener(v -> saveImage(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void saveImage(View v) {
        try {


            // The file goes in the app cache directory. createNewFile returns false if the name
            // already exists, but FileOutputStream below overwrites it anyway.
            File file = new File(getCacheDir(), "PCS-" + AppUtils.randomNumber() + ".jpg");
            file.createNewFile();


            // filteredBitmap is null only when the photo could not be read. The NullPointerException
            // from compress is then caught below, and PostActivity is not started.
            Bitmap bitmap = filteredBitmap;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole image is encoded in memory first. PNG is lossless, so the quality argument
            // 0 does not lower the output quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();

//write the bytes in file


            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapdata);
                fos.flush();
            }
            Intent intent = new Intent(this, PostActivity.class);
            // File is Serializable, so it travels in the Intent as is. IS_STORY is passed on from
            // the incoming Intent and defaults to false.
            intent.putExtra("MY_FILE", file);
            intent.putExtra("IS_STORY", getIntent().getBooleanExtra("IS_STORY", false));
            startActivity(intent);
        } catch (IOException | NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onColorChanged(int color) {
        colorValue = color;
        // Each slider previews all three stored values on a fresh copy of originalBitmap, which is
        // what Save writes, so earlier slider moves neither pile up nor drop out.
        onEditCompleted();
        previewView.setImageBitmap(filteredBitmap);

    }

    @Override
    public void onSaturationChanged(float saturation) {
        saturationValue = saturation;
        onEditCompleted();
        previewView.setImageBitmap(filteredBitmap);

    }

    @Override
    public void onBrightnessChanged(float brightness) {
        brightnessValue = brightness;
        onEditCompleted();
        previewView.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onEditStarted() {
    }


    @Override
    public void onEditCompleted() {
        // Starting from a fresh copy each time means repeated calls never compound. For example,
        // saturation 1.2 applied twice still gives 1.2, not 1.44.
        Bitmap myFilteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        com.zomato.photofilters.imageprocessors.Filter filter = new com.zomato.photofilters.imageprocessors.Filter();
        // colorValue is passed to BrightnessSubFilter and brightnessValue to ContrastSubFilter.
        // The subfilters run in the order they are added: that one, then contrast, then
        // saturation.
        filter.addSubFilter(new com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter(colorValue));
        filter.addSubFilter(new com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter(brightnessValue));
        filter.addSubFilter(new SaturationSubfilter(saturationValue));
        // The field is replaced, not updated in place. Callers must set it on previewView
        // themselves, as the three change callbacks do.
        filteredBitmap = filter.processFilter(myFilteredBitmap);
    }

    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
        // Resetting first keeps earlier slider values from being applied on top of the new filter
        // the next time onEditCompleted runs.
        resetEditState();
        // Decoding from disk again gives a base without any earlier filter or edit.
        originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
        // Only the preview gets the bitmap returned by processFilter; no field keeps it.
        previewView.setImageBitmap(filter.processFilter(originalBitmap));
        // Copied from originalBitmap after the preview call, not from the bitmap that filter.processFilter
        // returns.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void resetEditState() {
        // editFragment is assigned in setupViewPager, so the controls are reset only once it
        // exists. The stored values are reset either way.
        if (editFragment != null)
            editFragment.resetControls();
        colorValue = 0;
        saturationValue = 1f;
        brightnessValue = 1f;
    }


    /**
     * Tab order follows the addFragment calls: filters first, then edit.
     */
    private void setupViewPager(ViewPager viewPager) {
        ImageFilterActivity.FilterPagerAdapter filterPagerAdapter = new ImageFilterActivity.FilterPagerAdapter(getSupportFragmentManager());

        filtersFragment = new FiltersListFragment();
        // Both fragments call back into this activity. The instances are kept in fields so
        // resetEditState can reach editFragment later.
        filtersFragment.setListener(this);

        editFragment = new EditImageFragment();
        editFragment.setListener(this);

        filterPagerAdapter.addFragment(filtersFragment, getString(R.string.tab_filters));
        filterPagerAdapter.addFragment(editFragment, getString(R.string.tab_edit));

        viewPager.setAdapter(filterPagerAdapter);

    }


    /**
     * Keeps pages and tab titles in two parallel lists, so the same index gives a fragment and its
     * title.
     */
    class FilterPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Both lists always grow together, which keeps getItem and getPageTitle in step. It is
         * called in setupViewPager before setAdapter, so getCount is final when the pager reads
         * it.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }


}
