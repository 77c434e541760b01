/*
 * Lets the user decorate the cropped photo with a looping frame animation and with text and image
 * stickers, then records the screen for a chosen length and moves on to the result screen.
 * onCreate wires every view and listener. An effect picked in SelectEffect comes back through
 * onActivityResult into onShowAnimByFrame, and the speed bar changes fps and restarts the
 * animation. Saving runs showTimmerDialog, then permissionDialog, then the capture consent result,
 * which a delayed runnable in onActivityResult turns into startRecording plus countDown;
 * countDown's onFinish leaves through the interstitial ad or straight to CreatedVideo. The
 * isFinish flag is shared by the timer dialog, onPause and countDown, and decides whether a pause
 * stops the recording early.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renretro.photoeffctvdeomkerlvnya.aswinj.Classes.FramesSequenceAnimation;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.BitmapStickerIcon;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.DeleteIconEvent;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.DrawableSticker;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.FlipHorizontallyEvent;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.Sticker;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.StickerView;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.TextSticker;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.ZoomIconEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Arrays;

import me.grantland.widget.AutofitTextView;

/**
 * Implements RecyclerViewClickListener so the font and colour adapters can report a choice through
 * onCenterImageChange, and EmojisOnClick so the emoji grid can report a tapped drawable through
 * onEmojisClickListner.
 */
public class EditPhoto extends AppCompatActivity implements RecyclerViewClickListener, EmojisOnClick {

    /**
     * Request code for the screen capture consent screen; onActivityResult checks it twice, once
     * at once and once inside the delayed runnable.
     */
    private static final int REQUEST_CODE_CAPTURE_PERM = 1234;
    private static final String TAG = "EditPhoto";
    /**
     * Frame rate handed to FramesSequenceAnimation; the speed bar sets it to 5 + progress, so
     * progress 10 gives 15 frames per second.
     */
    private int fps = 20;
    private FramesSequenceAnimation framesSequenceAnimation = null;
    /**
     * Seconds shown so far in the countdown label; onFinish puts it back to 0 so the next
     * recording counts from the start.
     */
    private int elapsedSeconds = 0;
    /**
     * Set true right after the consent screen is requested so the onPause that screen causes is
     * absorbed; a later pause with the flag false sets it true and stops the encoders, and
     * countDown's onFinish then skips its own release and navigation.
     */
    private boolean isFinish = false;

    /**
     * Nine frame-list array resources; effect_position indexes this array, and -1 falls back to
     * index 0.
     */
    int[] allEffectArray = {R.array.effect_1, R.array.effect_2, R.array.effect_3, R.array.effect_4, R.array.effect_5, R.array.effect_6, R.array.effect_7, R.array.effect_8, R.array.effect_9};

    private MediaProjectionManager mMediaProjectionManager;
    /**
     * effect_position is read from the "CardSelected" preference after SelectEffect returns OK.
     */
    int effect_position, duration;
    String imgPath;
    ScreenRecorder screenRecorder;

    ImageView image;
    private ImageView userImage;
    private Drawable drawable;

    RecyclerView font_recycle;
    Button effects, saveImageView;
    Button speed;
    AlertDialog alertDialog;
    RelativeLayout main_frame, ratioLayout;

    private ImageView mPickText, mPickEmoji, mAudioPick;
    ImageView setText, text_align, edTxt_forus, final_color, shadow_hid_show;
    EditText edtxt_font;
    SeekBar seekBar, mSetAlpha;
    LinearLayout seek_view, all_options_view, mHideSeekBar;
    private ImageView cancel;
    TextView timmer;
    /**
     * Countdown length in milliseconds, set by the timer dialog to 6000, 11000 or 16000, one
     * second more than each button's 5, 10 or 15 second label.
     */
    static long time;
    /**
     * Set to a new value in [0, 1) each time saving starts; being public and static, it can be
     * read without an instance of this activity.
     */
    public static float randomVideo;

    boolean ratedValue;
    SharedPreferences sharedPreferences;
    private InterstitialAd interstitialAd;
    View decorView;
    int uiOptions;

    private RelativeLayout mRelativeEmojis, mRelativeTexts;
    private StickerView stickerView;

    AutofitTextView final_txt;
    private String[] listfont;
    private ImageView font_style;
    /**
     * Request code for picking a gallery image to add as a sticker.
     */
    private int REQ_CODE_PICK_IMAGEFILE = 101;

    /**
     * Mirrors the shadow toggle; sticker_save reads it to decide whether the new text sticker gets
     * the same shadow as the preview.
     */
    private boolean shadow_show = false;
    /**
     * Each flag is true while its panel is open, so onBackPressed closes that panel instead of
     * leaving the screen.
     */
    boolean stickerOnOff = false, textOnOff = false;
    /**
     * Alignment state: 0 centre, 1 right, 2 left; the alignment button cycles it and sticker_save
     * maps it to a Layout.Alignment.
     */
    private int textAline = 0;
    boolean deleted = false;

    /**
     * Filled in onCreate with the resource ids of drawable st_1 to st_10; getIdentifier returns 0
     * for a name it cannot find.
     */
    int[] emojis = new int[10];
    boolean fillad = false;

    /**
     * Colour choices shown by textAdapter; the chosen colour comes back as an int through
     * onCenterImageChange with type code 2.
     */
    private String[] listColor = {"#000000", "#515A5A", "#AAB7B8", "#FFFFFF", "#873600", "#DC7633", "#9C640C",
            "#9A7D0A", "#0E6655", "#1D8348", "#52BE80", "#48C9B0", "#1A5276", "#2980B9", "#5DADE2", "#5B2C6F",
            "#A569BD", "#C39BD3", "#7B241C", "#C0392B", "#E74C3C", "#FA8072", "#F08080"};
    private boolean loopOnOff = false;
    private boolean TextFont = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // Hides the system bars before anything else is set up; see hideStatusBar.
        hideStatusBar();
        MobileAds.initialize(this, getResources().getString(R.string.AdMob_appID));

        // The interstitial is requested as soon as the screen opens so it can be loaded by the
        // time a recording ends; closing it leads to the same place as the no-ad branch in
        // countDown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adMobFull2));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Drops the shared cropped bitmap before leaving, since the next screen does not
                // show it.
                PhotoCroping.cropped = null;
                startActivity(new Intent(EditPhoto.this, CreatedVideo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read from default preferences, false when the key has never been written.
        ratedValue = sharedPreferences.getBoolean("RatedValue", false);

        seekBar = findViewById(R.id.seekBar);
        seek_view = findViewById(R.id.seek);
        all_options_view = findViewById(R.id.all_options_view);
        timmer = findViewById(R.id.countDown);

        mMediaProjectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        main_frame = findViewById(R.id.screen_view_anim_layout);
        saveImageView = findViewById(R.id.save);
        effects = findViewById(R.id.effects);
        speed = findViewById(R.id.speed);
        userImage = findViewById(R.id.userImage);
        ratioLayout = findViewById(R.id.ratioLayout);

        // Stretches ratioLayout to the display's full width and height in pixels, as reported by
        // getSize.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ratioLayout.getLayoutParams();
        params.width = size.x;
        params.height = size.y;
        ratioLayout.setLayoutParams(params);

        // Shows the bitmap the cropping screen left in the static PhotoCroping.cropped.
        userImage.setImageBitmap(PhotoCroping.cropped);
        image = findViewById(R.id.screen_view_anim);
        mRelativeEmojis = findViewById(R.id.mRelativeEmojis);
        mSetAlpha = findViewById(R.id.mSetAlpha);
        mHideSeekBar = findViewById(R.id.mHideSeekBar);

        // For i from 0 to 9 this looks up "drawable/st_1" through "drawable/st_10".
        for (int i = 0; i < emojis.length; i++) {
            emojis[i] = getResources().getIdentifier("drawable/st_" + (i + 1), null, getPackageName());
        }
        GridView emojisView = findViewById(R.id.mEmojisGridView);
        emojisAdapter adapter = new emojisAdapter(EditPhoto.this, emojis, this);
        emojisView.setAdapter(adapter);

        mRelativeTexts = findViewById(R.id.mRelativeTexts);
        font_recycle = findViewById(R.id.font_recycle);
        setText = findViewById(R.id.setText);
        edtxt_font = findViewById(R.id.edtxt_font);
        final_txt = findViewById(R.id.final_txt);
        edtxt_font.setFocusable(true);
        edTxt_forus = findViewById(R.id.edTxt_forus);
        shadow_hid_show = findViewById(R.id.shadow_hid_show);
        text_align = findViewById(R.id.text_align);
        final_color = findViewById(R.id.final_color);
        font_style = findViewById(R.id.txt_fontStyle);
        cancel = findViewById(R.id.cancel);

        // Switches the text panel back from the font or colour list to the text field and forces
        // the soft keyboard open.
        edTxt_forus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                edtxt_font.setVisibility(View.VISIBLE);
                font_recycle.setVisibility(View.GONE);
                edtxt_font.setFocusable(true);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(edtxt_font.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        });//listener for edit text

        // Toggles the preview's shadow between off (radius 0) and a white shadow with radius 1.6
        // offset 4,4, and swaps the button image to match.
        shadow_hid_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                if (shadow_show) {
                    shadow_hid_show.setImageDrawable(getResources().getDrawable(R.drawable.shadow_unpress));
                    shadow_show = false;
                    final_txt.setShadowLayer(0, 0, 0, Color.WHITE);
                } else {
                    shadow_hid_show.setImageDrawable(getResources().getDrawable(R.drawable.shadow_press));
                    shadow_show = true;
                    final_txt.setShadowLayer(1.6f, 4, 4, Color.WHITE);
                }
            }
        });//listener for text shadow

        // Cycles the preview's alignment centre, then right, then left, then back to centre; each
        // button image shows the next state, not the current one.
        text_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                if (textAline == 0) {
                    text_align.setImageDrawable(getResources().getDrawable(R.drawable.right));
                    textAline = 1;
                    final_txt.setGravity(Gravity.RIGHT);
                } else if (textAline == 1) {
                    text_align.setImageDrawable(getResources().getDrawable(R.drawable.left));
                    textAline = 2;
                    final_txt.setGravity(Gravity.LEFT);
                } else if (textAline == 2) {
                    text_align.setImageDrawable(getResources().getDrawable(R.drawable.center));
                    textAline = 0;
                    final_txt.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });//text alignment

        // Replaces the text field with a horizontal list of colours; type code 2 tells
        // onCenterImageChange to treat the returned value as a colour. The first vertical layout
        // manager is replaced two lines later by the horizontal one.
        final_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtxt_font.setVisibility(View.GONE);
                font_recycle.setVisibility(View.VISIBLE);
                hideDefaultKeyboard();

                font_recycle.setHasFixedSize(true);
                font_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                textAdapter recyclerViewAdapter = new textAdapter(getApplicationContext(), listColor, EditPhoto.this, 2);
                font_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                font_recycle.setAdapter(recyclerViewAdapter);
            }
        });

        // Replaces the text field with the horizontal font list built by loadFont.
        font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtxt_font.setVisibility(View.GONE);
                font_recycle.setVisibility(View.VISIBLE);

                hideDefaultKeyboard();
                loadFont();
            }
        });

        // Copies every edit straight into the preview, so clearing the field in textFontHide also
        // clears the preview.
        edtxt_font.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final_txt.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }); //add text procedure

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textFontHide();
            }
        });

        // Empty text closes the panel without adding anything; otherwise the preview becomes a
        // sticker.
        setText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtxt_font.getText().toString().equals("")) {
                    hideDefaultKeyboard();
                    textFontHide();
                } else {
                    hideDefaultKeyboard();
                    sticker_save();
                }
            }
        });

        stickerView = findViewById(R.id.sticker_view);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Stickers can be deleted, scaled and flipped through these three corner icons.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));   //adding sticker icons as delete, zoom, flip
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Stickers start unlocked for editing; saving locks them and a cancelled dialog or refused
        // consent unlocks them.
        stickerView.setLocked(false);  //for sticker lock
        stickerView.setConstrained(true);

        // Shows the opacity bar only for image stickers; text stickers hide it.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {  //showing the seekbar and increase, decrease opacity
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
                if (sticker instanceof TextSticker) {
                    StickerOpacityHide();
                } else {
                    StickerOpacity(sticker);
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Hides the opacity bar once the last sticker is gone, since nothing is left for
                // it to act on.
                if (stickerView.isNoneSticker()) {
                    StickerOpacityHide();
                }
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            // Touching an image sticker rebinds the opacity bar to that sticker.
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    StickerOpacityHide();
                } else {
                    StickerOpacity(sticker);
                }
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });

        // Built with the first effect and the initial 20 fps, but started only when an effect is
        // chosen or the speed bar moves.
        framesSequenceAnimation = new FramesSequenceAnimation(this, image, allEffectArray[0], fps);
        effects.setOnClickListener(new View.OnClickListener() { // on click for selecting effects
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                // Request code 123 is matched in onActivityResult for both the effect result and
                // the 321 photo result.
                startActivityForResult(new Intent(getApplicationContext(), SelectEffect.class), 123);
            }
        });
        // Toggles the speed bar; opening it hides the opacity bar, and StickerOpacity does the
        // reverse.
        speed.setOnClickListener(new View.OnClickListener() {   //click for showing seekbar in order to select the speed
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                if (seek_view.getVisibility() == View.INVISIBLE) {
                    seek_view.setVisibility(View.VISIBLE);
                    mHideSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    seek_view.setVisibility(View.INVISIBLE);
                }
            }
        });

        findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() { //click for add text
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                textOnOff = true;
                mRelativeTexts.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {  //click for showing sticker
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));

                stickerOnOff = true;
                mRelativeEmojis.setVisibility(View.VISIBLE);
            }
        });

        // Closes the emoji panel and opens the system gallery picker; the result arrives under
        // REQ_CODE_PICK_IMAGEFILE.
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {  //click for a gallery photo as a sticker
            @Override
            public void onClick(View view) {
                mRelativeEmojis.setVisibility(View.GONE);
                stickerOnOff = false;
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_CODE_PICK_IMAGEFILE);
            }
        });

        saveImageView.setOnClickListener(new View.OnClickListener() { //click for timmer dialog for recording screen
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                // Stickers stay locked while recording; a cancelled dialog or a refused capture unlocks them.
                stickerView.setLocked(true);
                // A fresh random value is set for each save attempt.
                randomVideo = (float) Math.random();
                showTimmerDialog();
            }
        });

        // Each change, whether by touch or by code, sets fps to 5 + progress and restarts the
        // animation with it.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { //on seek change according to the seek change speed will be changed
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                fps = 5 + i;
                onShowAnimByFrame();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void StickerOpacityHide() {
        mHideSeekBar.setVisibility(View.GONE);
    }

    /**
     * Binds the opacity bar to one sticker. The listener is replaced on each call, so only the
     * most recently added or touched image sticker reacts. Progress goes straight into
     * Drawable.setAlpha, whose scale runs from 0 (transparent) to 255 (opaque).
     */
    private void StickerOpacity(Sticker sticker) {
        mHideSeekBar.setVisibility(View.VISIBLE);
        seek_view.setVisibility(View.INVISIBLE);

        final Drawable drawable = sticker.getDrawable();
        mSetAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                drawable.setAlpha(i);

                // The drawable is set back on the sticker, then the view is invalidated so the new
                // alpha is drawn at once.
                sticker.setDrawable(drawable);
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Turns the preview into a TextSticker, copying its text, colour, typeface, alignment and
     * shadow. A stored colour of 0 means none was picked, so the default text colour is used.
     * Alignment maps 0 to ALIGN_CENTER, 1 to ALIGN_OPPOSITE (right for left-to-right text) and 2
     * to ALIGN_NORMAL.
     */
    private void sticker_save() {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(final_txt.getText().toString());
        textSticker.setTextColor((Containers.getColors() == 0) ? getResources().getColor(R.color.prog_sticker_text_color_defult) : Containers.getColors());
        textSticker.setTypeface(final_txt.getTypeface());

        if (textAline == 0) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (textAline == 1) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        } else if (textAline == 2) {
            textSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        }

        textSticker.resizeText();

        if (shadow_show) {
            textSticker.set3d(1.6f, 4, 4, Color.WHITE);
        }
        stickerView.addSticker(textSticker);

        // Resets the panel only after the sticker has read every value from the preview.
        textFontHide();
    }

    /**
     * Returns the text panel to its starting state: keyboard hidden, field emptied (which also
     * empties the preview), shadow off, centre alignment, default colour in both the preview and
     * Containers, and both flags false. The next text sticker relies on this to start clean.
     */
    private void textFontHide() {

        hideDefaultKeyboard();

        mRelativeTexts.setVisibility(View.GONE);
        edtxt_font.setText("");
        shadow_show = false;
        final_txt.setShadowLayer(0, 0, 0, Color.WHITE);
        shadow_hid_show.setImageDrawable(getResources().getDrawable(R.drawable.shadow_unpress));
        text_align.setImageDrawable(getResources().getDrawable(R.drawable.center));
        textAline = 0;
        font_recycle.setVisibility(View.GONE);
        edtxt_font.setVisibility(View.VISIBLE);
        final_txt.setGravity(Gravity.CENTER_HORIZONTAL);
        final_txt.setTextColor(getResources().getColor(R.color.prog_sticker_text_color_defult));
        Containers.setColors(getResources().getColor(R.color.prog_sticker_text_color_defult));
        TextFont = false;
        textOnOff = false;
    }

    /**
     * Lists the "fonts" asset folder and prefixes each name with "fonts/" so onCenterImageChange
     * can pass it straight to Typeface.createFromAsset. Each call lists the folder again, so the
     * prefix is never doubled. If listing throws, listfont keeps its earlier value and, when that
     * is null, no list is shown.
     */
    private void loadFont() {

        try {
            listfont = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listfont != null) {
            for (int i = 0; i < listfont.length; i++) {
                listfont[i] = "fonts/" + listfont[i];
            }
            font_recycle.setHasFixedSize(true);
            font_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            FontAdapter recyclerViewAdapter = new FontAdapter(getApplicationContext(), listfont, EditPhoto.this, 1);
            font_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            font_recycle.setAdapter(recyclerViewAdapter);
        }
    }

    /**
     * Uses the text field's window token, so it closes the keyboard that field opened.
     */
    private void hideDefaultKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtxt_font.getWindowToken(), 0);
    }

    /**
     * Closes the emoji panel and adds the tapped drawable as a new sticker.
     */
    @Override
    public void onEmojisClickListner(int drawableId) {
        mRelativeEmojis.setVisibility(View.GONE);
        stickerView.addSticker(new DrawableSticker(getResources().getDrawable(drawableId)), 1);
        stickerOnOff = false;
    }

    /**
     * The meaning of position depends on the type code: for 2 it is a colour int, stored in both
     * the preview and Containers; for 1 it is an index into listfont, so index 3 loads the asset
     * at listfont[3].
     */
    @Override
    public void onCenterImageChange(int position, int FontStyleColor) {
        if (FontStyleColor == 2) {
            final_txt.setTextColor(position);
            Containers.setColors(position);
        } else if (FontStyleColor == 1) {
            Typeface face = Typeface.createFromAsset(getAssets(), listfont[position]);
            final_txt.setTypeface(face);
        }
    }

    /**
     * Runs each time the screen becomes visible again, putting the speed bar back in place of the
     * countdown label.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "onStart is called");
        seekBar.setVisibility(View.VISIBLE);
        timmer.setVisibility(View.INVISIBLE);
        super.onStart();
    }

    /**
     * With isFinish true, this pause is the one caused by the consent screen and only clears the
     * flag. With it false, the pause stops the encoders and sets the flag, so countDown's onFinish
     * does nothing. Any exception from the release is swallowed, including the
     * NullPointerException raised when no recorder has been created yet.
     */
    @Override
    protected void onPause() {
        Log.e(TAG, "onPause isCalled");
        Log.e(TAG, "checking onPause" + isFinish);
        if (isFinish) {
            isFinish = false;
        } else {
            try {
                isFinish = true;
                screenRecorder.releaseEncoders();

            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    /**
     * Handles four results: the effect choice (123, OK), a replacement photo (123, 321), a gallery
     * image for a sticker, and screen capture consent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // The effect index is read from the preference SelectEffect saved, not from the
            // intent.
            effect_position = new SelectEffect().sharedPreferenceReturningInteger(this, "CardSelected");
            image.setVisibility(View.VISIBLE);
            onShowAnimByFrame();
        }


        // Only the capture request shows the countdown in place of the speed bar.
        if (requestCode == REQUEST_CODE_CAPTURE_PERM) {
            seekBar.setVisibility(View.INVISIBLE);
            timmer.setVisibility(View.VISIBLE);
            timmer.setText("00:00");
        }
        Log.e(TAG, "onActivityResult is called");


        // Result code 321 on the effect request swaps the main photo for the URI held by Utils.
        if (resultCode == 321) {
            if (requestCode == 123) {
                userImage.setImageURI(Utils.getImageURI());
            }
        }


        // Resolves the picked image's file path through the MediaStore DATA column, decodes that
        // file into a bitmap and adds it as a sticker.
        if (requestCode == REQ_CODE_PICK_IMAGEFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    if (intent.getData() != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = this.getContentResolver().query(intent.getData(),
                                filePathColumn, null, null, null);

                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();

                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(BitmapFactory.decodeFile(picturePath))), 1);
                    }
                }
            }
        }

        /*----Screen recorder----*/
        // requestCode, resultCode and intent are read inside the runnable, so they must stay
        // effectively final. The check runs only after a 1000 ms delay, and every request code
        // except REQUEST_CODE_CAPTURE_PERM returns without effect.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (REQUEST_CODE_CAPTURE_PERM != requestCode) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The projection built from the consent result must be on the recorder
                        // before startRecording; the countdown starts at the same moment so its
                        // length matches the recording.
                        screenRecorder.mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, intent);
                        countDown();
                    }
                    screenRecorder.startRecording();
                } else {
                    // Consent was refused, so this undoes what saving and permissionDialog did:
                    // controls shown again and stickers unlocked.
                    seekBar.setVisibility(View.VISIBLE);
                    all_options_view.setVisibility(View.VISIBLE);
                    stickerView.setLocked(false);
                }
            }
        }, 1000);

    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume is called");
        super.onResume();
    }

    /**
     * Immersive sticky fullscreen hides the status and navigation bars; a swipe shows them only
     * for a short time.
     */
    public void hideStatusBar() {
        decorView = getWindow().getDecorView();
        uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true marks the volume keys as handled, so the default volume handling does not run
     * on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * effect_position -1 falls back to the first effect; otherwise 4, for example, plays
     * R.array.effect_5. Either way the animation restarts with the current fps.
     */
    private void onShowAnimByFrame() {
        if (effect_position == -1) {
            framesSequenceAnimation.changeAnimation(image, allEffectArray[0], fps);
            framesSequenceAnimation.start();
        } else {
            framesSequenceAnimation.changeAnimation(image, allEffectArray[effect_position], fps);
            framesSequenceAnimation.start();
        }
    }


    /**
     * Runs the same steps as the save button's listener, in the View-argument form used by layout
     * click handlers.
     */
    public void save(View view) {
        stickerView.setLocked(true);
        randomVideo = (float) Math.random();
        showTimmerDialog();

    }

    /**
     * Hides the option bar so it is not recorded, makes a new ScreenRecorder for this attempt and
     * asks the system for capture consent under REQUEST_CODE_CAPTURE_PERM.
     */
    public void permissionDialog() {

        all_options_view.setVisibility(View.INVISIBLE);
        screenRecorder = new ScreenRecorder(this);
        Intent captureIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
        }
        startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE_PERM);

    }

    /**
     * Shows the length choices. Each button dismisses the dialog, sets time, requests consent and
     * then sets isFinish, so the pause the consent screen causes is absorbed. Cancelling the
     * dialog only unlocks the stickers.
     */
    public void showTimmerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                stickerView.setLocked(false);
            }
        });

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Fills the dialog's adView slot with a native ad.
        new NativeBannerIntegrations().nativeAdMobCalledForDailog(dialog, this, "ca-app-pub-0000000000000000/0000000000", R.id.adView, R.layout.native_big_banner, true);

        dialog.findViewById(R.id.five).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                dialog.dismiss();
                // 6000 ms for the option labelled 5 seconds.
                time = 6000;
                permissionDialog();
                isFinish = true;
            }
        });  //5 seconds
        dialog.findViewById(R.id.ten).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                dialog.dismiss();
                time = 11000;
                permissionDialog();
                isFinish = true;
            }
        });    //10 seconds
        dialog.findViewById(R.id.fifteen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewpush));
                dialog.dismiss();
                time = 16000;
                permissionDialog();
                isFinish = true;
            }
        });   //15 seconds
    }

    /**
     * Counts time in 1000 ms steps. Each tick increments elapsedSeconds before showing it, with a
     * leading zero while the old value is 8 or less: 8 shows "00:09" and 9 shows "00:10". onFinish
     * ends the recording and leaves, but only if no pause has already stopped it (isFinish false).
     */
    public void countDown() {
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "countdown" + isFinish);
                if (elapsedSeconds <= 8) {
                    timmer.setText("00:0" + ++elapsedSeconds);
                } else {
                    timmer.setText("00:" + ++elapsedSeconds);
                }

            }

            @Override
            public void onFinish() {
                elapsedSeconds = 0;
                if (!isFinish) {
                    screenRecorder.releaseEncoders();
                    // Shows the interstitial when one is ready; its onAdClosed then does the
                    // navigation. Otherwise this branch navigates at once.
                    if (interstitialAd.isLoaded() && interstitialAd != null) {
                        interstitialAd.show();
                    } else {
                        PhotoCroping.cropped = null;
                        startActivity(new Intent(EditPhoto.this, CreatedVideo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                }
            }
        }.start();
    }

    /**
     * Stops the encoders without touching isFinish, so the running countdown still reaches
     * onFinish.
     */
    public void stopRecording(View view) {
        screenRecorder.releaseEncoders();
    }

    /**
     * Asks for confirmation first; yes goes through onBackPressed, so an open panel is closed
     * before the screen is left.
     */
    public void back(View view) {
        new AlertDialog.Builder(EditPhoto.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to go to home page?")
                .setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                })
                .setNegativeButton(getResources().getString(android.R.string.no), null)
                .show();
    }

    /**
     * Back closes the text panel first, then the emoji panel, and only leaves the screen when
     * neither is open. FirstActivity is then brought to the top, clearing anything above it.
     */
    @Override
    public void onBackPressed() {

        if (textOnOff) {
            textFontHide();
        } else if (stickerOnOff) {
            mRelativeEmojis.setVisibility(View.GONE);
            stickerOnOff = false;
        } else {
            super.onBackPressed();
            startActivity(new Intent(this, FirstActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }

    }


}
