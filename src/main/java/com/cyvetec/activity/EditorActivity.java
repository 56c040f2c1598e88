/*
 * Hosts the photo editor screen: a picked and cropped photo sits under a frame image, and stickers
 * and text stickers are layered on top inside mainContainer. Toolbar taps set the field flag and
 * go through showAd, which shows an interstitial ad or skips it and then calls nextActivity to
 * load the crop, open frame selection or open the filter screen. Save, share and wallpaper each
 * first hide every sticker's controls and then render mainContainer into a bitmap. Text editing
 * runs through the static fontPicker dialog, which works on the static myStickerTextView and
 * fontColor, so addText must run before a "home" pick.
 */
package com.cyvetec.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetec.R;
import com.cyvetec.collegeview.CollageView;
import com.cyvetec.collegeview.MultiTouchListener;
import com.cyvetec.constant.Constant;
import com.cyvetec.stickerview.MyStickerImageView;
import com.cyvetec.stickerview.MyStickerTextView;
import com.cyvetec.stickerview.MyStickerView;
import com.cyvetec.stickerview.MyTextStickerView;
import com.cyvetec.utils.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditorActivity extends AppCompatActivity {

    TextView tvHeading;
    RippleView rvBack, rvDelete, rvShare, rvSave;

    LinearLayout llCamera, llFrame, llScticker, llFilter, llText, llWallpaper, llEditor;
    ConstraintLayout mainContainer;
    CollageView ivPhotoView;
    ImageView ivMainFrame;

    /**
     * Static so the static fontPicker and openColorPickerDialog can reach them; each fontPicker
     * call rebinds them to its new dialog.
     */
    static ImageView ivFont, ivKeyboard, ivSave, ivColor;
    /**
     * Set in onCreate and used by fontPicker and openColorPickerDialog to build dialogs, read
     * assets and get the input method service; both need onCreate to have run first.
     */
    static Context context;
    /**
     * The text sticker the font dialog edits. addText replaces it with each new sticker, so an
     * "edit" or save in fontPicker always acts on the most recently added one.
     */
    public static MyStickerTextView myStickerTextView;

    /**
     * Image stickers now on mainContainer; addStickerView adds to it and a sticker's delete
     * callback removes from it, so the hide-controls loops touch only attached stickers.
     */
    private ArrayList<MyStickerImageView> mViews;
    /**
     * Asset file names, rebuilt by every fontPicker call; entry i is the file for the label
     * fontName[i].
     */
    static ArrayList<String> fontList = new ArrayList<String>();
    /**
     * Text stickers now on mainContainer, kept in step with the container by addText and each
     * sticker's delete callback.
     */
    private static ArrayList<MyStickerTextView> mTextViews;

    /**
     * Labels shown in the font list. fontPicker indexes this by the position in fontList, so it
     * needs at least as many entries, in the same order; both hold 26 now.
     */
    static String[] fontName = {
            "Aller_It",
            "Aller_Rg",
            "Allura-Regular",
            "BEBAS",
            "cac_champagne",
            "CaviarDreams_BoldItalic",
            "Lato-BoldItalic",
            "Lato-HairlineItalic",
            "OpenSans-ExtraBoldItalic",
            "OpenSans-Italic",
            "ostrich-regular",
            "OstrichSans-Bold",
            "OstrichSans-Heavy",
            "OstrichSansDashed-Medium",
            "Oswald-Demi-BoldItalic",
            "Oswald-Extra-LightItalic",
            "Oswald-LightItalic",
            "Oswald-RegularItalic",
            "Oswald-Stencil",
            "Pacifico",
            "Raleway-BoldItalic",
            "Raleway-ExtraBoldItalic",
            "Raleway-LightItalic",
            "Raleway-MediumItalic",
            "Raleway-SemiBoldItalic",
            "Raleway-ThinItalic"};


    static LinearLayout llContainer;
    static ScrollView srvFont;
    static EditText edText;
    /**
     * Holds the picked image while the read-storage permission is requested, then the cropped
     * result that nextActivity loads for "camera".
     */
    private Uri mCropImageUri;
    Bitmap photo;
    /**
     * Static text colour shared by the color picker and the save button, so a chosen colour
     * carries over to later text stickers until changed.
     */
    static int fontColor = Color.BLACK;
    /**
     * Drawable ids for the sticker picker, filled in onCreate.
     */
    ArrayList<Integer> stickerArrayList;
    HorizontalScrollView hrViewBottm;
    static LayoutInflater inflater;
    Animation animation;
    /**
     * Pending action for nextActivity: "frame", "filter" or "camera", set just before each showAd
     * call.
     */
    String flag;


    /**
     * Binds the toolbar and editor views, builds the sticker id list and wires every tap handler;
     * no photo is loaded here, and the frame is applied later in onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getSupportActionBar().hide();
        setContentView(R.layout.activity_editor);
        context = this;
        // The camera button blinks until the first tap, which clears the animation.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        llCamera = findViewById(R.id.llCamera);
        llCamera.startAnimation(animation);

        llFrame = findViewById(R.id.llFrame);
        llScticker = findViewById(R.id.llScticker);
        llFilter = findViewById(R.id.llFilter);
        llText = findViewById(R.id.llText);
        llWallpaper = findViewById(R.id.llWallpaper);
        inflater = LayoutInflater.from(this);

        ivPhotoView = findViewById(R.id.ivPhotoView);
        // Lets the user move and scale the loaded photo beneath the frame.
        ivPhotoView.setOnTouchListener(new MultiTouchListener());
        mainContainer = findViewById(R.id.mainContainer);
        hrViewBottm = findViewById(R.id.hrViewBottm);
        llEditor = findViewById(R.id.llEditor);
        ivMainFrame = findViewById(R.id.ivMainFrame);


        tvHeading = findViewById(R.id.tvHeading);

        rvBack = findViewById(R.id.rvBack);
        rvDelete = findViewById(R.id.rvDelete);
        rvShare = findViewById(R.id.rvShare);
        rvSave = findViewById(R.id.rvSave);

        tvHeading.setText("Photo Editor");

        mTextViews = new ArrayList<>();
        mViews = new ArrayList<>();
        stickerArrayList = new ArrayList<>();


        // Looks up drawables st1 to st104 by name; getIdentifier returns 0 for any name that does
        // not exist, so the count must match the drawables.
        for (int i = 0; i < 104; i++) {
            stickerArrayList.add(getResources().getIdentifier("st" + (i + 1),
                    "drawable", getPackageName()));
        }


        llScticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap toggles the bottom bar, but the list below is rebuilt on every tap,
                // including the one that hides it.
                if (hrViewBottm.getVisibility() == View.VISIBLE) {
                    hrViewBottm.setVisibility(View.GONE);

                } else {

                    hrViewBottm.setVisibility(View.VISIBLE);

                }
                // Clearing first stops repeated taps from stacking duplicate rows of stickers.
                llEditor.removeAllViews();
                Log.e("StickerSize : ", "" + stickerArrayList.size());
                for (int i = 0; i < stickerArrayList.size(); i++) {
                    final View view = inflater.inflate(R.layout.item_layout, llEditor, false);
                    ImageView imgItemIcon = view.findViewById(R.id.imgItemIcon);
                    // Glide loads each thumbnail off the main thread and shows the loading icon
                    // while it runs and if the load fails.
                    Glide.with(getApplicationContext()).load(stickerArrayList.get(i)).placeholder(R.drawable.ic_loading_icon)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.ic_loading_icon).into(imgItemIcon);
                    // Copied into a final local so the click listener keeps the index of its own
                    // row.
                    final int finalI = i;
                    imgItemIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Places the chosen sticker and closes the picker.
                            addStickerView(stickerArrayList.get(finalI));
                            hrViewBottm.setVisibility(View.GONE);
                        }
                    });
                    llEditor.addView(view);
                }
            }
        });
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the blinking, then opens the image chooser; the answer comes back in
                // onActivityResult.
                llCamera.clearAnimation();
                CropImage.startPickImageActivity(EditorActivity.this);

            }
        });
        llFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frame selection opens through showAd and nextActivity, so an ad may show first.
                flag = "frame";
                showAd();
            }
        });
        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hrViewBottm.getVisibility() == View.VISIBLE) {
                    hrViewBottm.setVisibility(View.GONE);
                }
                // Adds a fresh "Type Text..." sticker and opens the dialog in "home" mode, so the
                // text box starts empty and saving edits that new sticker.
                addText();
                fontPicker("home");

            }
        });
        rvShare.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Hides every sticker's controls before rendering so they do not show up in the
                // shared image.
                for (int i = 0; i < mViews.size(); i++) {
                    MyStickerView iv_sticker = mViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                for (int i = 0; i < mTextViews.size(); i++) {
                    MyTextStickerView iv_sticker = mTextViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                hrViewBottm.setVisibility(View.GONE);
                shareImage();
            }
        });
        llWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetWallpaper();
            }
        });
        rvBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialogExit();
            }
        });

        rvDelete.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Clears only the photo; stickers, text and the frame stay.
                ivPhotoView.setImageBitmap(null);
            }
        });


        rvSave.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dialogSave();
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mViews.size(); i++) {
                    MyStickerView iv_sticker = mViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                for (int i = 0; i < mTextViews.size(); i++) {
                    MyTextStickerView iv_sticker = mTextViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                hrViewBottm.setVisibility(View.GONE);


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditorActivity.this);
                // Asks for confirmation because the filter screen works on a rendered copy of the
                // current container, so edits made after this point are not in it.
                alertDialogBuilder.setMessage("Your photo editing is complete ?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag = "filter";
                        showAd();
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // Any touch on the frame hides all sticker controls and the bottom bar, which deselects
        // everything when the user taps outside a sticker.
        ivMainFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                for (int i = 0; i < mViews.size(); i++) {
                    MyStickerView iv_sticker = mViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                for (int i = 0; i < mTextViews.size(); i++) {
                    MyTextStickerView iv_sticker = mTextViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                hrViewBottm.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed here.
                return false;
            }
        });

    }

    /**
     * Alternates between two ad SDKs and always ends in nextActivity, either right away when the
     * chosen ad is not loaded or from that ad's dismiss callback.
     */
    private void showAd() {


        Constant.myApp.adcounterGlobal++;
        // The counter is raised first, so from 0 the first call sees 1 (odd) and uses
        // fInterstitialAd, and the second sees 2 (even) and uses mInterstitialAd.
        if ((Constant.myApp.adcounterGlobal % 2) == 0) {
            if (Constant.myApp.mInterstitialAd.isLoaded()) {
                Constant.myApp.showInterstitial();
                // nextActivity waits until this listener fires, so the next screen or image
                // appears only after the ad is closed; it also asks for the next ad to load.
                Constant.myApp.mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Constant.myApp.loadInterAd();
                        nextActivity();

                    }
                });

            } else {
                // With no ad ready, a new load starts and the action goes ahead at once.
                Constant.myApp.loadInterAd();
                nextActivity();
            }
        } else {
            // Same pattern with the facebook ads SDK; its dismiss callback plays the role of
            // onAdClosed.
            if (Constant.myApp.fInterstitialAd.isAdLoaded()) {
                Constant.myApp.fshowInterstitial();
                Constant.myApp.fInterstitialAd.setAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        Constant.myApp.floadInterAd();
                        nextActivity();
                    }
                });
            } else {
                Constant.myApp.floadInterAd();
                nextActivity();
            }
        }

    }

    /**
     * Dispatches on the flag set just before showAd. The caller must assign flag first; a null
     * flag throws here. An unknown value does nothing.
     */
    private void nextActivity() {
        if (flag.equals("filter")) {

            // Renders the container and hands it to the filter screen.
            generateFilterBitmap();

        } else if (flag.equals("camera")) {
            // Loads the cropped image returned by the crop activity into the photo view.
            ivPhotoView.setImageURI(mCropImageUri);
        } else if (flag.equals("frame")) {

            Intent i = new Intent(getApplicationContext(), FrameSelectionActivity.class);
            // The "editscreen" extra goes to frame selection along with the request.
            i.putExtra("flag", "editscreen");
            startActivity(i);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Step one: the chooser returns a raw image uri, which is then sent to the crop activity.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(EditorActivity.this, data);
            Log.e("imageUri default ", "method : " + imageUri);
            // When the uri needs storage read access, it is parked in mCropImageUri and cropping
            // resumes in onRequestPermissionsResult once access is granted.
            if (CropImage.isReadExternalStoragePermissionsRequired(EditorActivity.this, imageUri)) {
                Log.e("imageUri default ", "if : " + imageUri);
                mCropImageUri = imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The runtime request exists only from API 23 (M), so this branch asks only on
                    // those devices.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                Log.e("imageUri default ", "else : " + imageUri);
                startCropImageActivity(imageUri);

            }


        }

        // Step two: the crop activity's result. A success loads the crop through showAd with flag
        // "camera"; a cancel does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                mCropImageUri = result.getUri();

                flag = "camera";
                showAd();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // handle result of pick image chooser
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Opens the cropper with guidelines and multi-touch; its result returns to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the frame is read again after the frame flow
        // started by nextActivity. "mainscreen" takes the id from the launch intent, with 0 when
        // it is absent, and "editscreen" takes the shared Constant.frameId.
        if (Constant.screenFlag.equals("mainscreen")) {
            int framId = getIntent().getIntExtra("selected_frame", 0);
            ivMainFrame.setImageResource(framId);
        } else if (Constant.screenFlag.equals("editscreen")) {
            ivMainFrame.setImageResource(Constant.frameId);
        }

    }

    /**
     * Creates an image sticker from the drawable id and adds it to mViews and mainContainer in the
     * same step, so both stay in step.
     */
    private void addStickerView(int stckrId) {
        final MyStickerImageView iv_sticker = new MyStickerImageView(this);
        iv_sticker.setImageDrawable(getResources().getDrawable(stckrId));
        mViews.add(iv_sticker);
        mainContainer.addView(iv_sticker);
        iv_sticker.setOperationListener(new MyStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from the list and from the container so later renders and
                // hide loops skip it.
                mViews.remove(iv_sticker);
                mainContainer.removeView(iv_sticker);
            }

            @Override
            public void onEdit(MyStickerView myStickerView) {
                Log.d("onEdit", "");
            }

            @Override
            public void onAddText() {

            }

            @Override
            public void onTop(MyStickerView myStickerView) {

            }
        });
    }

    /**
     * Adds a text sticker with placeholder text and makes it the current sticker for fontPicker;
     * its delete callback removes it from both mTextViews and mainContainer.
     */
    private void addText() {
        myStickerTextView = new MyStickerTextView(getApplicationContext());
        myStickerTextView.setText("Type Text...");
        mTextViews.add(myStickerTextView);
        mainContainer.addView(myStickerTextView);
        // the listener belongs to this sticker, not to whichever one is current later
        final MyStickerTextView textSticker = myStickerTextView;
        myStickerTextView.setOperationListener(new MyTextStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mTextViews.remove(textSticker);
                mainContainer.removeView(textSticker);
            }

            @Override
            public void onEdit(MyTextStickerView myStickerView) {


            }

            @Override
            public void onTop(MyTextStickerView myStickerView) {

            }
        });
    }


    /**
     * Opens a full-screen dialog to edit the current text sticker's text, font and colour; "edit"
     * preloads the sticker's text, while any other flag starts with an empty box. Nothing reaches
     * the sticker until the save button is tapped.
     */
    public static void fontPicker(String flag) {
        // A one-element array so the click listeners can change the chosen typeface; it stays null
        // until a font row is tapped.
        final Typeface[] fontStyle = {null};

        // Cleared first so repeated calls do not append the same 26 names again.
        fontList.clear();

        fontList.add("Aller_It.ttf");
        fontList.add("Aller_Rg.ttf");
        fontList.add("Allura-Regular.otf");
        fontList.add("BEBAS.ttf");
        fontList.add("cac_champagne.ttf");
        fontList.add("CaviarDreams_BoldItalic.ttf");
        fontList.add("Lato-BoldItalic.ttf");
        fontList.add("Lato-HairlineItalic.ttf");
        fontList.add("OpenSans-ExtraBoldItalic.ttf");
        fontList.add("OpenSans-Italic.ttf");
        fontList.add("ostrich-regular.ttf");
        fontList.add("OstrichSans-Bold.otf");
        fontList.add("OstrichSans-Heavy.otf");
        fontList.add("OstrichSansDashed-Medium.otf");
        fontList.add("Oswald-Demi-BoldItalic.ttf");
        fontList.add("Oswald-Extra-LightItalic.ttf");
        fontList.add("Oswald-LightItalic.ttf");
        fontList.add("Oswald-RegularItalic.ttf");
        fontList.add("Oswald-Stencil.ttf");
        fontList.add("Pacifico.ttf");
        fontList.add("Raleway-BoldItalic.ttf");
        fontList.add("Raleway-ExtraBoldItalic.ttf");
        fontList.add("Raleway-LightItalic.ttf");
        fontList.add("Raleway-MediumItalic.ttf");
        fontList.add("Raleway-SemiBoldItalic.ttf");
        fontList.add("Raleway-ThinItalic.ttf");


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.font_color_picker);
        // Stretches the dialog to fill the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        srvFont = dialog.findViewById(R.id.srvFont);
        llContainer = dialog.findViewById(R.id.llContainer);
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < fontList.size(); i++) {
            View view = inflater.inflate(R.layout.font_item, llContainer, false);
            TextView tvFontName = view.findViewById(R.id.tvFontName);
            // Each row shows its label in its own typeface; createFromAsset throws if the asset
            // file is missing, so every name here must exist in assets.
            tvFontName.setText(fontName[i]);
            tvFontName.setTypeface(Typeface.createFromAsset(context.getAssets(), fontList.get(i)));
            final int finalI = i;
            tvFontName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Previews the picked font in the text box and keeps it for the save button.
                    fontStyle[0] = Typeface.createFromAsset(context.getAssets(), fontList.get(finalI));
                    edText.setTypeface(fontStyle[0]);
                }
            });
            llContainer.addView(view);
        }
        edText = dialog.findViewById(R.id.edText);
        // For "edit" the current text is copied in and the cursor is placed at its end, e.g. text
        // "Hi" puts the cursor at 2.
        if (flag.equals("edit")) {
            edText.setText(myStickerTextView.getText());
            int focus = edText.getText().length();
            edText.setSelection(focus);

        }
        ivFont = dialog.findViewById(R.id.ivFont);
        ivFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the font list and hides the keyboard so the list is not covered.
                if (srvFont.getVisibility() == View.VISIBLE) {
                    srvFont.setVisibility(View.GONE);
                } else {

                    srvFont.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });

        ivKeyboard = dialog.findViewById(R.id.ivKeyboard);
        ivKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard up for the text box and hides the font list in its place.
                inputMethodManager.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                srvFont.setVisibility(View.GONE);
            }
        });

        ivSave = dialog.findViewById(R.id.ivSave);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edText.getText().toString();
                // Empty input resets the sticker to placeholder text, the default typeface and
                // black; otherwise it takes the text, the picked typeface (null if none was
                // picked) and the shared fontColor.
                if (str.isEmpty()) {
                    myStickerTextView.setText("Type text");
                    myStickerTextView.setTypeFace(null);
                    myStickerTextView.setColor(Color.BLACK);
                } else {
                    myStickerTextView.setText(str);
                    myStickerTextView.setTypeFace(fontStyle[0]);
                    myStickerTextView.setColor(fontColor);
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.dismiss();
            }
        });


        ivColor = dialog.findViewById(R.id.ivColor);
        ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alpha is off, so the picker returns opaque colours only.
                openColorPickerDialog(false);
                srvFont.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        });
        dialog.show();
    }

    /**
     * Opens a colour picker that starts at the current fontColor; OK stores the new colour for
     * later saves and previews it in the text box, and cancel keeps the old one.
     */
    private static void openColorPickerDialog(boolean AlphaSupport) {
        AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(context, fontColor,
                AlphaSupport, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int color) {
                fontColor = color;
                edText.setTextColor(color);
            }

            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        ambilWarnaDialog.show();
    }


    private void shareImage() {
        // Renders the whole container at its laid-out size; a container with zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(mainContainer.getWidth(), mainContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainContainer.draw(canvas);

        try {

            // Writes a PNG to the app's cache directory, and the same name is reused, so each
            // share overwrites the last one.
            File file = new File(getApplicationContext().getCacheDir(), getResources().getString(R.string.share_image_name) + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK starts the chooser target in its own task. The image goes out
            // as a content uri that the receiver is granted to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority is the package name plus ".cropper" and must match a
            // provider declared for this app that covers the cache directory, or getUriForFile
            // throws and the catch shows "Image not shared".
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".cropper", file));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("image/png");
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
        }
    }

    private void setBackground() {
        // Renders the container like shareImage does and sets it as the system wallpaper; an
        // IOException is only logged, and no toast shows.
        Bitmap bitmap = Bitmap.createBitmap(mainContainer.getWidth(), mainContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainContainer.draw(canvas);
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(getApplicationContext(), "Set background successfylly", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void generateBitmap() {
        //Giving bitmap of the editor container
        Bitmap bitmap = Bitmap.createBitmap(mainContainer.getWidth(), mainContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainContainer.draw(canvas);
        saveImage(bitmap);

    }

    private void generateFilterBitmap() {
        //Giving bitmap of the editor container
        Bitmap bitmap = Bitmap.createBitmap(mainContainer.getWidth(), mainContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainContainer.draw(canvas);
        // The bitmap goes to the filter screen in the shared static Constant.bitmap, which must be
        // set before the activity starts.
        Constant.bitmap = bitmap;
        startActivity(new Intent(getApplicationContext(), FilterActivity.class));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

    public void saveImage(Bitmap showedImage) {
        // A successful save ends the editor; a failed one keeps the edits open.
        if (!storeImage(this, showedImage))
            return;
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Stores the picture as the editor's and the filter screen's save do, and tells whether it was
     * written.
     */
    static boolean storeImage(Context context, Bitmap showedImage) {
        // Saves into a folder named after the app at the root of external storage; mkdirs creates
        // it on the first save and is a no-op afterwards.
        File myDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999, e.g. 4821 produces the app name followed by "4821.jpg".
        n = generator.nextInt(n);
        String fname = context.getString(R.string.app_name) + n + ".jpg";

        File file = new File(myDir, fname);
        // An existing file with that name is deleted and replaced, so two saves that draw the same
        // number keep only the newer image.
        if (file.exists())
            file.delete();
        try {

            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100; any failure while writing shows a toast and returns false, so
            // saveImage keeps the editor open.
            showedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(context.getApplicationContext(), "Image saved succefully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The media scan broadcast lets galleries list the new file once it is written.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.getApplicationContext().sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * Back never closes the screen directly; it always asks through the exit dialog.
     */
    public void onBackPressed() {
        dialogExit();
    }

    public void dialogExit() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog_layout);
        TextView tvLabel = dialog.findViewById(R.id.tvLabel);
        TextView tvDialogNo = dialog.findViewById(R.id.tvDialogNo);
        TextView tvDialogYes = dialog.findViewById(R.id.tvDialogYes);
        TextView tvDialogReview = dialog.findViewById(R.id.tvDialogReview);
        tvLabel.setText("Do you want to leave?");
        // The shared dialog layout also has a review button, which is hidden here, so its listener
        // below cannot be reached while it stays hidden.
        tvDialogReview.setVisibility(View.GONE);
        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming closes the editor with the reverse slide animation and drops unsaved
                // edits.
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        tvDialogReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                // Opens the store app through the market scheme, and falls back to the web listing
                // when no app handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        dialog.show();
    }

    public void dialogSave() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog_layout);
        TextView tvLabel = dialog.findViewById(R.id.tvLabel);
        TextView tvDialogNo = dialog.findViewById(R.id.tvDialogNo);
        TextView tvDialogYes = dialog.findViewById(R.id.tvDialogYes);
        TextView tvDialogReview = dialog.findViewById(R.id.tvDialogReview);
        tvLabel.setText("Do you want to save Image?");
        tvDialogReview.setVisibility(View.GONE);
        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handles are hidden before rendering so the saved image shows only the photo,
                // frame and stickers.
                for (int i = 0; i < mViews.size(); i++) {
                    MyStickerView iv_sticker = mViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                for (int i = 0; i < mTextViews.size(); i++) {
                    MyTextStickerView iv_sticker = mTextViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                hrViewBottm.setVisibility(View.GONE);
                // Renders and stores the image; on success saveImage finishes this activity.
                generateBitmap();
                dialog.dismiss();
            }
        });
        tvDialogReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        dialog.show();
    }

    public void dialogSetWallpaper() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog_layout);
        TextView tvLabel = dialog.findViewById(R.id.tvLabel);
        TextView tvDialogNo = dialog.findViewById(R.id.tvDialogNo);
        TextView tvDialogYes = dialog.findViewById(R.id.tvDialogYes);
        TextView tvDialogReview = dialog.findViewById(R.id.tvDialogReview);
        tvLabel.setText("Do you want to Set Wallpaper?");
        tvDialogReview.setVisibility(View.GONE);
        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handles are hidden first so they are not drawn into the wallpaper.
                for (int i = 0; i < mViews.size(); i++) {
                    MyStickerView iv_sticker = mViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                for (int i = 0; i < mTextViews.size(); i++) {
                    MyTextStickerView iv_sticker = mTextViews.get(i);
                    iv_sticker.setControlItemsHidden(true);
                }
                hrViewBottm.setVisibility(View.GONE);
                // Renders the container and sets it as the wallpaper.
                setBackground();
                dialog.dismiss();
            }
        });
        tvDialogReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        dialog.show();
    }
}
