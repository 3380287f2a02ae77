/*
 * Lets the user type a line of text and style it with one of 21 asset fonts, bold, italic and
 * underline toggles and a picked color, previewing everything live in edtText. When imgSave is
 * tapped, it hands the choices back to the calling activity as result extras. onCreate loads the
 * ad, binds views, builds the font menu and then wires listeners. init must follow bindView
 * because it fills llTextSubMenus and alTexts. The fields type, typeface, underline, text_color
 * and fontStyle hold the current style, the click handlers update both them and edtText, and
 * imgSave reads them into the result Intent.
 */
package com.alsavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.victorysolution.gardenphotoframemulti.R;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility", "ResourceAsColor" })
public class TextActivity extends Activity implements OnClickListener {

	private EditText edtText,edtEditText;
	private ImageView imgText,imgColor,imgSave;

	private Button bold_btn,italic_btn,underline_btn;
	// Holds a Typeface style constant (NORMAL, BOLD, ITALIC or BOLD_ITALIC); it starts at 0, which
	// is Typeface.NORMAL, and is sent back as the "typeface" extra.
	private int typeface;
    // Toggle states; on each style click, typeface is rebuilt from these rather than from its own
    // previous value.
    private boolean isBold = false,
                    isItalic=false,
                    isUnderLine=false;
    // underline is either 0 or Paint.UNDERLINE_TEXT_FLAG, and is sent back as the "underLine"
    // extra. Text color defaults to white until a color is picked.
    private int text_color=Color.WHITE,underline=0;
    // Holds the font rows built in init; hidden until imgText is clicked and hidden again by the
    // first row.
    private LinearLayout llTextSubMenus;
    // Collects the preview TextView of every font row, in menu order.
    private ArrayList<TextView> alTexts;
	// A null value means the default font; setTypeface accepts null for that.
	private Typeface type = null;
    // Asset path of the chosen font, such as "fonts/3.ttf"; it stays empty if no font row was
    // clicked and is returned that way.
    private String fontStyle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_text);
		loadAd();
		bindView();
		init();
		addListener();
	}
	private void bindView() {
        alTexts=new ArrayList<TextView>();
		edtText = (EditText) findViewById(R.id.edtText);
        edtEditText = (EditText) findViewById(R.id.edtEditText);
		imgColor = (ImageView) findViewById(R.id.imgColor);
		imgSave = (ImageView) findViewById(R.id.imgSave);
        llTextSubMenus = (LinearLayout) findViewById(R.id.llTextSubMenus);

		imgText = (ImageView) findViewById(R.id.imgText);
		bold_btn = (Button) findViewById(R.id.bold_btn);
		italic_btn = (Button) findViewById(R.id.italic_btn);
		underline_btn = (Button) findViewById(R.id.underline_btn);
	}

	private void loadAd() {
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
	}

	private void init() {

         // Rows are inflated without a parent, so each must be attached explicitly with addView at
         // the end of the loop.
         LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

         // Row i uses asset fonts/(i+1).ttf, so the 21 rows cover fonts/1.ttf through
         // fonts/21.ttf.
         for (int i = 0; i < 21; i++) {

                 View text_view=inflater.inflate(R.layout.font_inflater,
                                 null);

                 LinearLayout llChooseFont=(LinearLayout) text_view.findViewById(R.id.llChooseFontForFontInflater);

                 // Only the row shows this font. The shared type field stays null, the default
                 // font, until a font row is clicked.
                 Typeface rowType= Typeface.createFromAsset(
                                 getAssets(), "fonts/"+(i+1)+".ttf");

                 final TextView tvFont=(TextView)text_view.findViewById(R.id.tvFontForFontInflater);

                 // The first entry doubles as the "back" button that closes the font menu
                 if(i==0){
                         tvFont.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back, 0, 0, 0);

                         // Giving the TextView its own listener makes it consume its clicks, so
                         // tapping the first row's label closes the menu, while the rest of that
                         // row still selects fonts/1.ttf.
                         tvFont.setOnClickListener(new OnClickListener() {

                                 public void onClick(View arg0) {
                                         llTextSubMenus.setVisibility(View.GONE);
                                 }
                         });
                 }
                 tvFont.setTypeface(rowType);
                 tvFont.setText("ABC");

                 alTexts.add(tvFont);
                 // The listener reads the font path from the row's tag instead of capturing i; the
                 // tag is set just below, before any click can happen.
                 llChooseFont.setOnClickListener(new OnClickListener() {

                         @Override
                         public void onClick(View v) {
                                 // The asset is loaded again on every click, and the same tag
                                 // string becomes fontStyle for the result.
                                 type= Typeface.createFromAsset(
                                                 getAssets(), v.getTag().toString());
                                                 fontStyle=v.getTag().toString();

                                 // While underline is active, the flag is OR-ed into the existing
                                 // paint flags so the new font keeps it.
                                 if(underline==Paint.UNDERLINE_TEXT_FLAG){
                                         edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                 }
                                 // Applies the current bold or italic style together with the new
                                 // font.
                                 if(typeface!=-1)
                                    edtText.setTypeface(type,typeface);
                                 else
                                    edtText.setTypeface(type);
                         }
                 });
                 llChooseFont.setTag("fonts/"+(i+1)+".ttf");

                 llTextSubMenus.addView(text_view);
         }

	}

	// Closes the soft keyboard attached to v's window; flag 0 requests no special hide behavior.
	public void hideKeyboard(View v) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	private void addListener() {
		imgText.setOnClickListener(this);
		bold_btn.setOnClickListener(this);
		italic_btn.setOnClickListener(this);
		imgColor.setOnClickListener(this);
		underline_btn.setOnClickListener(this);
		imgSave.setOnClickListener(this);
		// Losing focus on either text field hides the keyboard.
		edtText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						hideKeyboard(v);
					}
				}
			});
		edtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(v);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each setTypeface call takes effect at once, and the last one wins. For example, turning
		// bold off while italic is on goes NORMAL then ITALIC, and turning it on while italic is
		// on goes BOLD, ITALIC, then BOLD_ITALIC.
		case R.id.bold_btn:
			if (isBold) {
				isBold = false;
				typeface = Typeface.NORMAL;
				edtText.setTypeface(type,typeface);
				if (isItalic) {
					typeface = Typeface.ITALIC;
					edtText.setTypeface(type,typeface);
				}
				
				if(isUnderLine){
					underline = Paint.UNDERLINE_TEXT_FLAG;
					edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				// This break leaves the switch, so the color lines after the if/else run only when
				// bold is being turned on.
				break;
			}  else {
				isBold = true;
				
				typeface = Typeface.BOLD;
				edtText.setTypeface(type,typeface);
				if (isItalic) {
					typeface = Typeface.ITALIC;
					edtText.setTypeface(type,typeface);
				}
				if(isUnderLine){
					underline = Paint.UNDERLINE_TEXT_FLAG;
					edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				if (isBold && isItalic) {
					typeface = Typeface.BOLD_ITALIC;
					edtText.setTypeface(type,typeface);
				}
			}	
				// Re-applies the chosen color to both the text and the hint.
				edtText.setHintTextColor(text_color);
				edtText.setTextColor(text_color);
			break;
		// Turning italic on while bold is on goes ITALIC, BOLD, then BOLD_ITALIC; turning it off
		// while bold is on goes NORMAL then BOLD.
		case R.id.italic_btn:
			if (isItalic) {
				isItalic = false;
				typeface = Typeface.NORMAL;
				edtText.setTypeface(type,typeface);
				if (isBold) {
					typeface = Typeface.BOLD;
					edtText.setTypeface(type,typeface);
				}

				if(isUnderLine){
					underline = Paint.UNDERLINE_TEXT_FLAG;
					edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
			} else {
				typeface = Typeface.ITALIC;
				edtText.setTypeface(type,typeface);
				isItalic = true;
				if (isBold) {
					typeface = Typeface.BOLD;
					edtText.setTypeface(type,typeface);
				}
				if(isUnderLine){
					underline = Paint.UNDERLINE_TEXT_FLAG;
					edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				if (isBold && isItalic) {
					typeface = Typeface.BOLD_ITALIC;
					edtText.setTypeface(type,typeface);
				}
			}
			edtText.setHintTextColor(text_color);
			edtText.setTextColor(text_color);
			break;
		// Sets or clears only the underline bit, OR to set and AND-NOT to clear, so other paint
		// flags survive. The typeface is re-applied only when italic is on, so with bold alone the
		// current typeface is left as it is.
		case R.id.underline_btn:
			if (isUnderLine) {
				isUnderLine = false;
				if (isItalic) {
					typeface = Typeface.ITALIC;
					edtText.setTypeface(type,typeface);
				}
				
				underline = 0;
				edtText.setPaintFlags(edtText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

				if (isBold && isItalic) {
					typeface = Typeface.BOLD_ITALIC;
					edtText.setTypeface(type, typeface);
				}
			} else {
				isUnderLine = true;
				underline = Paint.UNDERLINE_TEXT_FLAG;
				edtText.setPaintFlags(edtText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				if (isItalic) {
					typeface = Typeface.ITALIC;
					edtText.setTypeface(type,typeface);
				}
				if (isBold && isItalic) {
					typeface = Typeface.BOLD_ITALIC;
					edtText.setTypeface(type,typeface);
				}
			}
			edtText.setHintTextColor(text_color);
			edtText.setTextColor(text_color);
			break;
		case R.id.imgColor:
			colorpicker(edtText);
			break;
		case R.id.imgText:
            llTextSubMenus.setVisibility(View.VISIBLE);
			break;
		// Text is trimmed before it is returned. The caller must check for result code 1, which
		// differs from RESULT_OK (-1).
		case R.id.imgSave:
			Intent intent = new Intent();
			intent.putExtra("Text", edtText.getText().toString().trim());
			intent.putExtra("typeface", typeface);
			intent.putExtra("fontStyle",fontStyle);
			intent.putExtra("textColor", text_color);
			intent.putExtra("underLine",underline);
			setResult(1, intent);
			finish();
			break;
		}

	}

	// The dialog always opens at blue, not at the current color. Cancel changes nothing, while OK
	// stores the color in text_color so that later style toggles and the save extras use it.
	public void colorpicker(final EditText ed) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						text_color = color;
						ed.setHintTextColor(color);
						ed.setTextColor(color);
					}
				});
		dialog.show();
	}
	// The default behavior finishes without calling setResult, so the caller receives
	// RESULT_CANCELED with no data.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
