package com.selnevio.selectphoto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.selnevio.ew.activity.R;

import java.util.List;

/**
 * One album's images (extra "imagelist") in a grid: taps pick up to nine in all, "完成" adds them
 * to PhotoStore.selectedPaths (DoneClickListener).
 */
public class ImageGridActivity extends Activity {
	ImageGridAdapter imageAdapter;
	/** Photos chosen before this album was opened. */
	int selectedCount;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		selectedCount = PhotoStore.selectedPaths.size();
		imageAdapter = new ImageGridAdapter(this, (List) getIntent().getSerializableExtra("imagelist"),
				new MaxSelectHandler(this));
		imageAdapter.setSelectListener(new DoneButtonUpdater(this));
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		confirmButton = (Button) findViewById(R.id.image_grid_done);
		confirmButton.setOnClickListener(new DoneClickListener(this));
	}
}
