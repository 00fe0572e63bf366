/*
 * Exercises the pack maker with Robolectric's native graphics, so pixels and WebP encoding are
 * real. Choose_image names a pack and picks a picture through the media provider registered as
 * "media". The editor, MainActivity, adds stickers, shapes and text and erases background through
 * remove_bg, then saves. The list of made packs on first_create opens edit_pack or deletes a pack.
 * The site serves sticker and shape lists, each naming one file it serves and one it does not, and
 * a 40x30 red PNG to pick. Screens are reached from navigation as a user would, then built from
 * the intents Robolectric recorded.
 */
package sticker.whatsapp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.whatsapp.sticker_maker.activites.Choose_image;
import sticker.whatsapp.sticker_maker.activites.MainActivity;
import sticker.whatsapp.sticker_maker.activites.edit_pack;
import sticker.whatsapp.sticker_maker.activites.first_create;
import sticker.whatsapp.sticker_maker.activites.remove_bg;
import sticker.whatsapp.sticker_maker.stickers.Text.text_styles;
import sticker.whatsapp.sticker_maker.task.GetShapes;
import sticker.whatsapp.sticker_maker.task.GetStickers;
import standin.MediaStandIn;

/** Making packs: naming one and picking its picture, the editor, and your packs. NATIVE graphics: real pixels, real WebP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Base address of the served sticker and shape lists. lists points the editor's own tasks
     * here.
     */
    private static final String LISTS = "https://cdn.example/whatsapp_stickers/sticker_maker/";
    /**
     * Opaque red in ARGB. The picked picture is filled with it, so pixel checks compare against
     * this value.
     */
    private static final int RED = 0xFFFF0000;

    @ClassRule
    public static TestSupport.Site site = new TestSupport.Site();
    /**
     * Written once in serve as 40x30 and all RED. Tests check its width of 40 and its pixel
     * (20,15), the centre.
     */
    private static File picture;

    @BeforeClass
    public static void serve() throws Exception {
        File lists = new File(site.getRoot(), "cdn.example/whatsapp_stickers/sticker_maker");
        // Index 0 of each list names a file that is served. Index 1, gone.png, names one that is
        // not, so add(..., 1) exercises a failed download.
        TestSupport.write(lists, "stickers.json", "{\"stickers\":[{\"name\":\"a.png\"},{\"name\":\"gone.png\"}]}");
        TestSupport.write(lists, "shapes.json", "{\"shapes\":[{\"name\":\"s.png\"},{\"name\":\"gone.png\"}]}");
        TestSupport.writePng(new File(lists, "stickers/a.png"), 20, 20, 0xFF0000FF);
        TestSupport.writePng(new File(lists, "shapes/s.png"), 20, 20, 0xFF00FF00);
        picture = TestSupport.writePng(site.newFile("picture.png"), 40, 30, RED);
    }

    /**
     * Kept so the save test can cycle Choose_image after the editor finishes and check its grid.
     */
    private ActivityController<Choose_image> chooser;

    @Before
    public void newProcess() throws Exception {
        TestSupport.newProcess();
        // Choose_image keeps the pack name in a static field, which would otherwise carry over
        // from one test into the next.
        Choose_image.pack_name = null;
        // Registers the media provider under authority "media", so the content URIs that
        // MediaStandIn.add returns can be resolved.
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
    }

    /** From the app's start: first_create's button, then the Choose_image it opens. */
    private Choose_image choose() throws Exception {
        navigation main = TestSupport.start();
        // Fragment 1 of navigation is first_create; its Create_pack button must start exactly
        // Choose_image.
        myPacks(main).getView().findViewById(R.id.Create_pack).performClick();
        List<Intent> started = TestSupport.started(main);
        assertEquals(List.of(Choose_image.class.getName()), TestSupport.names(started));
        chooser = Robolectric.buildActivity(Choose_image.class, started.get(0)).setup();
        return chooser.get();
    }

    private static first_create myPacks(navigation main) {
        return (first_create) main.getSupportFragmentManager().getFragments().get(1);
    }

    /** Types the pack name and taps add: the gallery's intent. */
    private static Intent nameAndAdd(Choose_image choose, String pack) {
        ((EditText) choose.getSupportActionBar().getCustomView().findViewById(R.id.et_packname)).setText(pack);
        // Returns whatever the add button started. The first test shows that this is not an
        // ACTION_PICK while storage has not been granted.
        choose.findViewById(R.id.add_sticker).performClick();
        return shadowOf(choose).getNextStartedActivity();
    }

    /** The editor the picked picture opens, built from Choose_image's intent. */
    private static ActivityController<MainActivity> pick(Choose_image choose, Intent gallery) {
        // Answers the pick with a content URI for picture. Choose_image then starts MainActivity,
        // which is built here from that intent.
        shadowOf(choose).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(MediaStandIn.add(picture)));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(choose).getNextStartedActivity()).setup();
    }

    private ActivityController<MainActivity> editor(String pack) throws Exception {
        Choose_image choose = choose();
        // Granting both storage permissions first makes the add button go straight to the gallery.
        shadowOf(choose.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        return pick(choose, nameAndAdd(choose, pack));
    }

    private static Bitmap shown(ImageView view) {
        // The cast holds for the image views checked here, which show bitmaps.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Runs the editor's own list tasks on the stand-in's lists, as its onCreate does on its own addresses. */
    private static void lists(MainActivity editor) throws InterruptedException {
        // Both tasks report to the editor, and finish waits for both to end before the lists are
        // used.
        AsyncTask<?, ?, ?> stickers = new GetStickers(editor, editor, LISTS + "stickers.json").execute();
        AsyncTask<?, ?, ?> shapes = new GetShapes(editor, editor, LISTS + "shapes.json").execute();
        TestSupport.finish(stickers, shapes);
    }

    /** Opens the sticker or shape list, picks an entry and waits for its download to end. */
    private static void add(MainActivity editor, int button, int entry) throws InterruptedException {
        editor.findViewById(button).performClick();
        // The latest dialog is the list. Clicking an entry must close it and open a progress
        // dialog. That dialog closes when the download ends, whether it succeeded or failed, and
        // the wait lasts up to ten seconds.
        Dialog list = ShadowDialog.getLatestDialog();
        ((GridView) list.findViewById(R.id.custom_dialog_grid)).performItemClick(null, entry, entry);
        assertFalse(list.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !progress.isShowing(), 10_000);
    }

    private static String size(File image) {
        // Decoding the file also proves the saved file is a readable image; the result reads like
        // "512x512".
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static ViewGroup stickers(MainActivity editor) {
        return editor.findViewById(R.id.sticker_layout);
    }

    // naming a pack and picking its picture

    @Test
    public void chooseImageRefusesAnEmptyNameThenAsksForStorageAndOpensTheEditorOnThePickedPicture() throws Exception {
        Choose_image choose = choose();
        // Tapping add without a name only shows a toast; no activity is started.
        choose.findViewById(R.id.add_sticker).performClick();
        assertEquals(choose.getString(R.string.Enter_pack_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());

        assertNotEquals(Intent.ACTION_PICK, nameAndAdd(choose, "mine").getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(choose).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(READ_EXTERNAL_STORAGE));
        // an interrupted request answers with no results
        choose.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(choose).getNextStartedActivity());
        // Result 0 is PERMISSION_GRANTED for each requested permission. Only now does the
        // gallery's ACTION_PICK start.
        choose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        Intent gallery = shadowOf(choose).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        MainActivity editor = pick(choose, gallery).get();
        // The editor learns that it came from Choose_image through the "call" extra.
        assertEquals("Choose_im", editor.getIntent().getStringExtra("call"));
        Bitmap shown = shown(editor.findViewById(R.id.drawingImageView));
        assertEquals(40, shown.getWidth());
        // (20,15) is the centre of the 40x30 picture, so the editor shows the picture at full
        // width with its colour unchanged.
        assertEquals(RED, shown.getPixel(20, 15));
    }

    @Test
    public void aPicturePickedWithoutAFilePathStillOpensTheEditor() throws Exception {
        Choose_image choose = choose();
        shadowOf(choose.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A file URI, unlike the media provider's URIs, has no media entry behind it, yet the
        // editor must still load the picture.
        shadowOf(choose).receiveResult(nameAndAdd(choose, "mine"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        assertEquals(RED, shown(editor.findViewById(R.id.drawingImageView)).getPixel(20, 15));
    }

    // the editor

    @Test
    public void aStickerAndAShapeFromTheListsLandOnThePictureAndFailedDownloadsLeaveIt() throws Exception {
        MainActivity editor = editor("mine").get();
        lists(editor);
        // Entry 1 of each list is gone.png, which is not served. The toast says "Image not
        // loaded.", no sticker view is added and the shape image view stays empty.
        add(editor, R.id.add_stickers, 1);
        add(editor, R.id.add_shapes, 1);
        assertEquals("Image not loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(editor).getChildCount());
        assertNull(((ImageView) editor.findViewById(R.id.image)).getDrawable());

        // Entry 0 downloads: a sticker becomes one child of sticker_layout, and a shape becomes
        // the drawable of the image view.
        add(editor, R.id.add_stickers, 0);
        assertEquals(1, stickers(editor).getChildCount());
        add(editor, R.id.add_shapes, 0);
        assertNotNull(((ImageView) editor.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void aListWhoseAnswerBreaksOffEndsEmpty() throws Exception {
        MainActivity editor = editor("mine").get();
        // The shape list's answer stops partway, so the shape dialog opens with an empty grid.
        AsyncTask<?, ?, ?> shapes = new GetShapes(editor, editor, TestSupport.droppedAnswer()).execute();
        TestSupport.finish(shapes);
        editor.findViewById(R.id.add_shapes).performClick();
        assertEquals(0, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_grid)).getAdapter().getCount());
    }

    @Test
    public void textIsRefusedEmptyAndLandsWithAFontAndAColour() throws Exception {
        MainActivity editor = editor("mine").get();
        editor.findViewById(R.id.add_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        // Confirming with no text only shows a toast and adds nothing.
        text.findViewById(R.id.btn_text_yes).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stickers(editor).getChildCount());

        ((EditText) text.findViewById(R.id.et_text)).setText("Hi");
        text.findViewById(R.id.btn_Style).performClick();
        GridView fonts = text.findViewById(R.id.grid_fontstyle);
        assertEquals(text_styles.fonts.length, fonts.getAdapter().getCount());
        // Choosing font 1 gives the preview tv the same Typeface object the grid shows at position
        // 1. The grid holds one entry per element of text_styles.fonts.
        fonts.performItemClick(null, 1, 1);
        TextView tv = text.findViewById(R.id.tv);
        assertSame(((TextView) fonts.getAdapter().getView(1, null, fonts)).getTypeface(), tv.getTypeface());

        text.findViewById(R.id.btn_Color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Child 3 of the picker's view is a swatch whose tag holds its ARGB colour. After OK and
        // an idle main looper, the preview text takes that colour.
        View swatch = ((ViewGroup) shadowOf(picker).getView()).getChildAt(3);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (Integer) swatch.getTag(), tv.getCurrentTextColor());

        // With text entered, confirming adds one view to sticker_layout and closes the dialog.
        text.findViewById(R.id.btn_text_yes).performClick();
        assertEquals(1, stickers(editor).getChildCount());
        assertFalse(text.isShowing());
    }

    @Test
    public void removeBgErasesUnderTheFingerAndTheEditorShowsTheResult() throws Exception {
        ActivityController<MainActivity> controller = editor("mine");
        MainActivity editor = controller.get();
        editor.findViewById(R.id.remove).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(remove_bg.class.getName(), intent.getComponent().getClassName());
        remove_bg eraser = Robolectric.buildActivity(remove_bg.class, intent).setup().get();
        ImageView image = eraser.findViewById(R.id.erase_image);
        // remove_bg starts on the bitmap held in MainActivity's static originalBitmap.
        assertTrue(shown(image).sameAs(MainActivity.originalBitmap));

        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag that starts at the image centre and moves 40 pixels right: down, move, up, with
        // timestamps 10 ms apart.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 40, y, 0));
        Bitmap erased = shown(image);
        // After the stroke, the alpha of the picture's centre is 0, while the corner (2,2), away
        // from the finger, is still RED.
        assertEquals(0, erased.getPixel(20, 15) >>> 24);
        assertEquals(RED, erased.getPixel(2, 2));

        eraser.findViewById(R.id.done).performClick();
        assertTrue(eraser.isFinishing());
        // Done passes the erased bitmap object itself back through the static originalBitmap.
        assertSame(erased, MainActivity.originalBitmap);
        // Cycling the editor through stop and restart makes it display that same object.
        controller.pause().stop().restart().start().resume();
        assertSame(erased, shown(editor.findViewById(R.id.drawingImageView)));
    }

    @Test
    public void saveWritesA512WebpAndA96TrayAndChooseImageShowsIt() throws Exception {
        MainActivity editor = editor("mine").get();
        // Saving finishes the editor and writes into filesDir/stickers_asset/<pack name>.
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());

        File pack = new File(editor.getFilesDir(), "stickers_asset/mine");
        File[] webp = pack.listFiles((dir, name) -> name.endsWith(".webp"));
        assertEquals(1, webp.length);
        byte[] bytes = Files.readAllBytes(webp[0].toPath());
        // A WebP file is a RIFF container: bytes 0 to 3 read "RIFF", bytes 4 to 7 hold a size, and
        // bytes 8 to 11 read "WEBP".
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WEBP", new String(bytes, 8, 4, "US-ASCII"));
        // The 40x30 picture is saved at 512x512. The tray is saved as a 96x96 PNG under try/,
        // named after the pack.
        assertEquals("512x512", size(webp[0]));
        assertEquals("96x96", size(new File(pack, "try/mine.png")));

        // Resuming the kept Choose_image shows the one saved sticker in its grid.
        chooser.pause().stop().restart().start().resume();
        assertEquals(1, ((GridView) chooser.get().findViewById(R.id.sti_gv)).getAdapter().getCount());
    }

    // your packs: list, edit, delete

    private static File pack(String name, int stickers) throws Exception {
        return TestSupport.pack(RuntimeEnvironment.getApplication(), name, stickers);
    }

    private static RecyclerView rows(navigation main) {
        return myPacks(main).getView().findViewById(R.id.rv_pack_list);
    }

    private static String label(RecyclerView rows, int position) {
        return ((TextView) TestSupport.item(rows, position).findViewById(R.id.pack_name)).getText().toString();
    }

    @Test
    public void myPacksListsTheMadePacksWithCountAndPreviewsButNotCataloguePacks() throws Exception {
        // Two packs are written to disk. Putting "cats" in explore.pack_names marks it as a
        // catalogue pack, so only "mine" is listed.
        pack("mine", 2);
        pack("cats", 3);
        explore.pack_names.add("cats");
        RecyclerView rows = rows(TestSupport.start());
        assertEquals(1, rows.getAdapter().getItemCount());
        // The label reads "mine 2 Stickers", and the row previews both stickers.
        assertEquals("mine 2 Stickers", label(rows, 0));
        assertEquals(2, ((RecyclerView) TestSupport.item(rows, 0).findViewById(R.id.rv_items)).getAdapter().getItemCount());
    }

    /** From the start: the only row's edit icon, and the edit_pack it opens. */
    private static ActivityController<edit_pack> editPack() throws Exception {
        navigation main = TestSupport.start();
        // Row 0 is the only pack's row, and its edit icon must start exactly edit_pack.
        TestSupport.item(rows(main), 0).findViewById(R.id.edit_pack).performClick();
        List<Intent> started = TestSupport.started(main);
        assertEquals(List.of(edit_pack.class.getName()), TestSupport.names(started));
        return Robolectric.buildActivity(edit_pack.class, started.get(0)).setup();
    }

    @Test
    public void editPackAddsToWhatsAppAtThreeDeletesAStickerAndThenRefuses() throws Exception {
        File folder = pack("mine", 3);
        edit_pack edit = editPack().get();
        View addWp = edit.getSupportActionBar().getCustomView().findViewById(R.id.add_wp_edit_pack);

        // With three stickers, the add button sends WhatsApp's ENABLE_STICKER_PACK intent naming
        // the pack and the provider authority.
        addWp.performClick();
        Intent add = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("mine", add.getStringExtra("sticker_pack_id"));
        assertEquals("sticker.whatsapp.sticker_shopping.provider.StickerContentProvider", add.getStringExtra("sticker_pack_authority"));

        GridView grid = edit.findViewById(R.id.sti_gv);
        // Deleting sticker 0 removes it from the grid and its file from the folder, so 3 become 2.
        // After that, adding to WhatsApp only shows the Add_atleast_ toast and starts nothing.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, folder.listFiles(File::isFile).length);
        addWp.performClick();
        assertEquals(edit.getString(R.string.Add_atleast_), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void editPackAddsAStickerThroughTheGalleryAndTheEditor() throws Exception {
        File folder = pack("mine", 3);
        ActivityController<edit_pack> controller = editPack();
        edit_pack edit = controller.get();
        edit.findViewById(R.id.add_sticker).performClick();
        // an interrupted request answers with no results
        edit.onRequestPermissionsResult(shadowOf(edit).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals("Required storage permission not granted", ShadowToast.getTextOfLatestToast());
        shadowOf(edit.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.add_sticker).performClick();
        // Once storage is granted, a second tap opens the gallery, which is answered with the
        // picture. The editor that follows shows it at width 40.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(MediaStandIn.add(picture)));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals(40, shown(editor.findViewById(R.id.drawingImageView)).getWidth());
        editor.findViewById(R.id.save).performClick();
        // Resuming edit_pack shows the saved sticker: the folder holds one more file, 4 in all,
        // and the grid has 4 items.
        controller.pause().stop().restart().start().resume();
        assertEquals(4, folder.listFiles(File::isFile).length);
        assertEquals(4, ((GridView) edit.findViewById(R.id.sti_gv)).getAdapter().getCount());
    }

    @Test
    public void deletingAPackAsksThenRemovesItsFolderAndRow() throws Exception {
        File mine = pack("mine", 3);
        pack("other", 3);
        RecyclerView rows = rows(TestSupport.start());
        // The test does not rely on row order and finds mine's row by its label.
        int at = label(rows, 0).startsWith("mine") ? 0 : 1;
        TestSupport.item(rows, at).findViewById(R.id.delete_pack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(mine.exists());
        // The folder stays until the question is confirmed. Afterwards the list holds only
        // "other".
        ask.findViewById(R.id.btn_yes).performClick();
        assertFalse(mine.exists());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("other 3 Stickers", label(rows, 0));
    }
}
