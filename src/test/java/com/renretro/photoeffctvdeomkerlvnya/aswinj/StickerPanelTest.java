/*
 * Tests EditPhoto's sticker panels. The text panel turns typed text into a sticker, using a colour
 * and a font picked from font_recycle and toggles for alignment and shadow. The emoji panel adds a
 * drawable sticker and shows the opacity bar. The gallery button starts an image pick with request
 * code 101. Stickers are read from sticker_view's private stickers list by reflection, and setUp
 * caches the three panels whose visibility most assertions check.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.DrawableSticker;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

// Text, emoji and gallery stickers, and the opacity bar.
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {
    private EditPhoto edit;
    private View texts, emojis, opacity;

    @Before
    public void setUp() {
        edit = Robolectric.buildActivity(EditPhoto.class).setup().get();
        texts = edit.findViewById(R.id.mRelativeTexts);
        emojis = edit.findViewById(R.id.mRelativeEmojis);
        opacity = edit.findViewById(R.id.mHideSeekBar);
    }

    // A photo in the media store, as the system image picker returns it.
    private static Uri galleryPhoto(Context context) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into the shadow media store yields a content URI. Writing the PNG bytes to it
        // gives the editor a real image to decode.
        Uri photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the stream, so all bytes are written before the URI is handed
        // out.
        try (OutputStream out = context.getContentResolver().openOutputStream(photo)) {
            out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/st_2.png")));
        }
        return photo;
    }

    private List<Sticker> stickers() {
        // Reads the private field by name. The list's element type comes from the assignment, not
        // from a check.
        return ReflectionHelpers.getField(edit.findViewById(R.id.sticker_view), "stickers");
    }

    private void click(int id) {
        edit.findViewById(id).performClick();
    }

    private void type(String text) {
        ((EditText) edit.findViewById(R.id.edtxt_font)).setText(text);
    }

    private void clickItem(int position) {
        RecyclerView list = edit.findViewById(R.id.font_recycle);
        // The RecyclerView makes no children until it is measured and laid out. A 5000 px wide
        // exact size lets it create children up to position 19. getChildAt counts laid-out
        // children, which match adapter positions only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 5000, 100);
        list.getChildAt(position).performClick();
    }

    @Test
    public void textStickerCarriesColourFontAlignmentAndShadow() {
        click(R.id.add_text);
        assertEquals(View.VISIBLE, texts.getVisibility());
        type("Hello");
        TextView preview = edit.findViewById(R.id.final_txt);
        assertEquals("Hello", preview.getText().toString());
        click(R.id.final_color);
        // In colour mode, the twentieth item is expected to be the colour checked below.
        clickItem(19);
        click(R.id.txt_fontStyle);
        // After txt_fontStyle the same list shows fonts, and item 1 is the second one.
        clickItem(1);
        // The typeface is captured from the preview so that the sticker's paint can be compared to
        // it by identity.
        Typeface font = preview.getTypeface();
        // One click is expected to give ALIGN_OPPOSITE, and one shadow click a 1.6 px shadow
        // radius.
        click(R.id.text_align);
        click(R.id.shadow_hid_show);
        click(R.id.setText);

        assertEquals(View.GONE, texts.getVisibility());
        Sticker sticker = stickers().get(0);
        TextPaint paint = ReflectionHelpers.getField(sticker, "textPaint");
        assertEquals(Color.parseColor("#C0392B"), paint.getColor());
        assertSame(font, paint.getTypeface());
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, ReflectionHelpers.getField(sticker, "alignment"));
        assertEquals(1.6f, shadowOf(paint).getShadowRadius(), 0);
        // Unlike an emoji sticker, a text sticker leaves the opacity bar hidden.
        assertEquals(View.GONE, opacity.getVisibility());
    }

    @Test
    public void emptyTextCancelAndBackAddNothing() {
        click(R.id.add_text);
        // With empty text, setText closes the panel without adding a sticker.
        click(R.id.setText);
        assertEquals(View.GONE, texts.getVisibility());
        click(R.id.add_text);
        type("x");
        click(R.id.cancel);
        assertEquals(View.GONE, texts.getVisibility());
        click(R.id.add_text);
        type("y");
        // Back closes the panel and drops the typed text.
        edit.onBackPressed();
        assertEquals(View.GONE, texts.getVisibility());
        assertTrue(stickers().isEmpty());
    }

    @Test
    public void emojiStickerAndItsOpacity() {
        click(R.id.sticker);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        edit.onBackPressed();
        assertEquals(View.GONE, emojis.getVisibility());
        click(R.id.sticker);
        GridView grid = edit.findViewById(R.id.mEmojisGridView);
        // Builds the third grid cell directly, with no recycled view. Clicking it must add st_3,
        // so position 2 maps to st_3.
        grid.getAdapter().getView(2, null, grid).performClick();

        assertEquals(View.GONE, emojis.getVisibility());
        DrawableSticker sticker = (DrawableSticker) stickers().get(0);
        assertEquals(R.drawable.st_3, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, opacity.getVisibility());
        ((SeekBar) edit.findViewById(R.id.mSetAlpha)).setProgress(100);
        // At progress 100 the drawable's alpha must also be 100.
        assertEquals(100, sticker.getDrawable().getAlpha());
    }

    @Test
    public void galleryPhotoBecomesASticker() throws Exception {
        click(R.id.sticker);
        // The gallery button closes the emoji panel before starting the pick.
        click(R.id.gallery);
        assertEquals(View.GONE, emojis.getVisibility());
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(edit)));

        assertTrue(stickers().get(0) instanceof DrawableSticker);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.seekBar).getVisibility());
        // A gallery sticker must show seekBar and hide the countdown.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.countDown).getVisibility());
    }
}
