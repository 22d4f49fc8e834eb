/*
 * Shows a vertical list of categories passed in the launching intent and returns the one the user
 * picks to the caller. CategoryAdapter reports taps through onCategorySelected, which stores the
 * name and id in fields. The submit button then packs those fields into the result intent and
 * finishes. A cat_id extra sets which id is marked as selected at start, and it is also returned
 * if no new tap replaces it.
 */
package com.fenvefen.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.CategoryAdapter;
import com.fenvefen.model.CatModel;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategoryActivity extends AppCompatActivity implements CategoryAdapter.CategorySelectionListener {
  private RecyclerView recyclerView;
  private Button submitButton;
  private AppCompatImageView backImage;
  /**
   * Empty until replaced by the arrayList extra in onCreate; without that extra the adapter gets
   * this empty list.
   */
  List<CatModel> categoryList = new ArrayList<>();

    /**
     * Eighteen drawable ids, handed to CategoryAdapter together with the category list.
     */
    private int[] iconResIds = {
            R.drawable.ic_arts_lifestyle,
            R.drawable.ic_beauty_fashion,
            R.drawable.ic_comedy,
            R.drawable.ic_devotional,
            R.drawable.ic_education_learning,
            R.drawable.ic_entertainment,
            R.drawable.ic_food,
            R.drawable.ic_finance,
            R.drawable.ic_gaming,
            R.drawable.ic_health_fitness,
            R.drawable.ic_music,
            R.drawable.ic_motivational,
            R.drawable.ic_mixed_categories,
            R.drawable.ic_news,
            R.drawable.ic_politics,
            R.drawable.ic_sports,
            R.drawable.ic_science_technology,
            R.drawable.ic_travel_blogs
    };

  @Override
  public void onCategorySelected(String catName, int catId, boolean isFollow) {
    this.catName = catName;
    this.catId = String.valueOf(catId);
    if (isFollow) {
      submitButton.setBackgroundResource(R.drawable.follow_round);
    }
  }

  private String catName;
  private String catId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_multiple_category);
    recyclerView = findViewById(R.id.recyclerView);
    submitButton = findViewById(R.id.btnOk);
    backImage = findViewById(R.id.iv_toolbar_back);

    if (getIntent().hasExtra("arrayList")) {
      categoryList = (List<CatModel>) getIntent().getSerializableExtra("arrayList");
    }

    if (getIntent().hasExtra("cat_id")) {
      catId = getIntent().getStringExtra("cat_id");
    }

    submitButton.setBackgroundResource(R.drawable.follow_round);
    recyclerView.setHasFixedSize(true);
    // use a linear layout manager
    recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
    // specify an adapter
    CategoryAdapter mAdapter = new CategoryAdapter(this, categoryList,catId != null ? Integer.parseInt(catId) : -1,iconResIds);
    recyclerView.setAdapter(mAdapter);
    backImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // If nothing was tapped the choice is left as it was (RESULT_CANCELED).
        Intent returnIntent = new Intent();
        returnIntent.putExtra("cat_name", catName);
        returnIntent.putExtra("cat_id", catId);
        // RESULT_OK needs catName, which only onCategorySelected sets. cat_id goes back as a
        // string, and it may be the one received at start.
        setResult(catName != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, returnIntent);
        finish();
      }
    });
  }
}
