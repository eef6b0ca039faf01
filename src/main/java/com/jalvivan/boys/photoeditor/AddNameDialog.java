/*
 * A screen where the user types a name, picks a font from the bundled English font assets and
 * picks a text color, all previewed live in one TextView. Typing updates the preview text. Tapping
 * a font cell sets the preview's typeface and stores that font's asset path as the preview's tag.
 * The color picker's OK button sets the preview's text color. Confirming draws the preview into
 * AppConfig.bitmap and returns the text, color and font path as extras, so the preview view is the
 * one piece of state every step reads or writes.
 */
package com.jalvivan.boys.photoeditor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.jalvivan.boys.photoeditor.b.TypefaceAdapter;
import com.jalvivan.boys.photoeditor.d.AppConfig;
import com.jalvivan.boys.photoeditor.support.FileHelper;

public class AddNameDialog extends Activity implements View.OnClickListener {

    TextView previewText;
    TypefaceAdapter fontAdapter;
    ImageView closeButton;
    ImageView okButton;
    ImageView colorButton;
    EditText nameInput;
    GridView fontGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addname);
        // A transparent window background leaves only the layout visible, so the activity appears
        // as a floating dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupViews();
        loadFonts();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadFonts() {
        fontGrid = (GridView) findViewById(R.id.gridView);
        try {
            // Lists the file names under the font/english assets folder. If listing or adapter
            // setup throws, the trace is printed and the grid stays without an adapter, while the
            // click listener below is still attached.
            String[] FileList = this.getAssets().list("font/english");
            Log.e("Size", "" + FileList.length);
            fontAdapter = new TypefaceAdapter(AddNameDialog.this,
                    R.layout.item_list_font_style, FileList, "font/english/");
            fontGrid.setAdapter(fontAdapter);
            fontAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's tag is used as an asset path for Typeface.createFromAsset. It
                // is also copied to previewText's tag so the OK handler can return the chosen
                // font.
                TextView typeFaceText = (TextView) view.findViewById(R.id.tv_preview);
                previewText.setTypeface(Typeface.createFromAsset(getAssets(), typeFaceText.getTag().toString()));
                previewText.setTag(typeFaceText.getTag().toString());
            }
        });
    }

    private void setupViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        colorButton = (ImageView) findViewById(R.id.iv_color);
        previewText = (TextView) findViewById(R.id.tv_preview);

        closeButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three spaces go on each side, so typing Sam shows "   Sam   ". This leaves blank
                // space around the text in the preview and in the bitmap later drawn from it.
                previewText.setText("   "+s+"   ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.iv_color) {
            showColorPicker();
        } else if (v.getId() == R.id.iv_ok) {
            // Creates an ARGB_8888 bitmap the size of the preview as currently laid out and passes
            // it through FileHelper.addPadding with 5 and 5. The outcome is stored in the shared
            // AppConfig.bitmap, and the preview is then drawn onto it.
            AppConfig.bitmap = FileHelper.addPadding(Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888), 5, 5);
            Canvas c = new Canvas(AppConfig.bitmap);
            previewText.draw(c);
            Intent result = new Intent();
            // The text is trimmed and rewrapped with a single space on each side, so "   Sam   "
            // becomes " Sam ".
            result.putExtra(AppConfig.addNameExtra, " "+previewText.getText().toString().trim()+" ");
            result.putExtra(AppConfig.textColorExtra, previewText.getCurrentTextColor());
            // The font extra carries the asset path stored by the font grid, or an empty string
            // when the tag's text is empty.
            if (previewText.getTag().toString().equalsIgnoreCase("")) {
                result.putExtra(AppConfig.textFontExtra, "");
            } else {
                result.putExtra(AppConfig.textFontExtra, previewText.getTag().toString());
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void showColorPicker() {
        ColorPickerDialogBuilder
                .with(this, R.style.MyDialogTheme)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Only the positive button applies a color, because the selection listener
                        // above does nothing. Cancelling therefore keeps the previous color, which
                        // the OK handler returns.
                        previewText.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int size) {
                        // User cancelled. Don't do anything
                    }
                })
                .build().show();

    }

}
