/*
 * Drives MainActivity as a user would: it taps letters and command keys on the KeyboardView with
 * synthetic touches, sets spinners by position, and reads back the search field and the result
 * text. Each action is followed by idle() so that work posted to the main looper has run before
 * any assertion. Every test starts from a set-up activity with Reset tapped. launch() can rebuild
 * the activity within a test to check what survives a restart.
 */
package info.meltanix.abjadcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// بسم الله as the field shows it: joined forms, the space widened to seven.
	private static final String SHAPED_BASMALA = "\uFE91\uFEB4\uFEE2       \uFE8D\uFEDF\uFEE0\uFEEA";

	/**
	 * Kept so tests can pause, resume, stop and destroy the same activity; launch() replaces it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		launch(new Intent());
		tap("Reset");
	}

	private void launch(Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so
		// views are laid out and keys have positions.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		// Runs only the main-looper tasks due now; delayed ones wait for idleFor, which the rating
		// test uses to step the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Touches the key with the given label on the on-screen keyboard, as a finger would.
	private void tap(String label) {
		KeyboardView view = activity.findViewById(R.id.keyboardView);
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (!label.equals(String.valueOf(key.label))) continue;
			// Key positions are relative to the keyboard, so the view's padding is added to aim at
			// the key's centre.
			float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
			long now = SystemClock.uptimeMillis();
			// Down and up both reach the view before idle(), so the pair acts as one short press.
			view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
			return;
		}
		throw new AssertionError("no key " + label);
	}

	private void type(String letters) {
		// Every other character must be the label of a key, so only letters on the keyboard can be
		// typed.
		for (char c : letters.toCharArray()) tap(c == ' ' ? "Space" : String.valueOf(c));
	}

	private Spinner spinner(int id) {
		return activity.findViewById(id);
	}

	private void select(int id, int position) {
		spinner(id).setSelection(position);
		idle();
	}

	private String result() {
		return ((TextView) activity.findViewById(R.id.TextViewResult)).getText().toString();
	}

	private String field() {
		return ((EditText) activity.findViewById(R.id.SearchField)).getText().toString();
	}

	private PublisherAdView ad() {
		return (PublisherAdView) ((ViewGroup) activity.findViewById(R.id.DfpAD)).getChildAt(0);
	}

	@Test
	public void startShowsTitleButtonsAdKeyboardFontAndNoMenu() {
		activity.findViewById(R.id.title_bar_website).performClick();
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.title_icon).performClick();
		assertEquals("market://details?id=info.meltanix.abjadcalculator", shadowOf(activity).getNextStartedActivity().getDataString());

		// During setup the ad was loaded before it was resumed, and nothing else was called on it.
		assertEquals(Arrays.asList("loadAd", "resume"), ad().calls);
		assertEquals(34, ((KeyboardView) activity.findViewById(R.id.keyboardView)).getKeyboard().getKeys().size());
		assertEquals("fonts/me_quran_volt_newmet.ttf",
				shadowOf(((EditText) activity.findViewById(R.id.SearchField)).getTypeface()).getFontDescription().getFamilyName());

		// A PopupMenu supplies a Menu to fill. onPrepareOptionsMenu returning false tells Android
		// not to show the menu, so its one item never appears.
		Menu menu = new PopupMenu(activity, null).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertFalse(activity.onPrepareOptionsMenu(menu));
	}

	@Test
	public void typedLettersShowTheirValueInEachSystem() {
		type("بسم الله");
		assertEquals(SHAPED_BASMALA, field());
		// Eastern: ب 2 + س 60 + م 40 + ا 1 + ل 30 + ل 30 + ه 5 = 168; the space adds nothing.
		assertEquals("168", result());
		select(R.id.SpinnerAbjadSystem, 1);
		// The Western table gives س 300 instead of 60, hence 408.
		assertEquals("408", result());
		select(R.id.SpinnerAbjadSystem, 2);
		// In the Ibn Arabi order ب is 800, س 600, م 900, ا 1, each ل 40 and ه 2, which add up to
		// 2383.
		assertEquals("2383", result());
	}

	@Test
	public void calculationTypesAndTheShaddaNotice() {
		type("بسم الله");
		// In spinner order: the true value; single digits 2 + 6 + 4 + 1 + 3 + 3 + 5 = 24; spelled
		// names با 3, سين 120, ميم 90, الف 111, لام 71 twice and ها 6 = 472; mod 12 with س
		// counting 12, 2 + 12 + 4 + 1 + 6 + 6 + 5 = 36; dots only ب = 2; dotless 168 − 2 = 166.
		String[] expected = { "168", "24", "472", "36", "2", "166" };
		for (int position = 0; position < expected.length; position++) {
			select(R.id.SpinnerAbjadType, position);
			assertEquals(expected[position], result());
			if (position == 2) assertEquals(activity.getString(R.string.Shadda), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sumOfWordValuesResetsAndLocksTheType() {
		type("بسم الله");
		select(R.id.SpinnerAbjadType, 2);
		// System position 3 forces the type spinner back to position 0 and disables it, so the
		// result is the true value 168 again.
		select(R.id.SpinnerAbjadSystem, 3);
		assertEquals(0, spinner(R.id.SpinnerAbjadType).getSelectedItemPosition());
		assertFalse(spinner(R.id.SpinnerAbjadType).isEnabled());
		assertEquals("168", result());
		select(R.id.SpinnerAbjadSystem, 0);
		assertTrue(spinner(R.id.SpinnerAbjadType).isEnabled());
	}

	@Test
	public void eachResultTypeShowsItsText() {
		type("ب");
		// ب is 2. Degree 2 is Aries 2, in mansion 1 × 28 / 360 = 0, AL_SHARATAIN, whose letter,
		// divine name and manifestation are ALIF, AL_BADI and FIRST_INTELLECT. AL_BUTAIN, HA,
		// UNIVERSAL_SOUL, AL_BAITH and JUPITER are each the second entry of their list. Position 0
		// and every odd position show 2.
		String[] expected = { "2", "2", "Aries 2", "2", "AL_SHARATAIN", "2", "AL_BUTAIN", "2", "ALIF", "2", "HA", "2",
				"FIRST_INTELLECT", "2", "UNIVERSAL_SOUL", "2", "AL_BADI", "2", "AL_BAITH", "2", "JUPITER", "2" };
		for (int position = 0; position < expected.length; position++) {
			select(R.id.SpinnerAbjadResult, position);
			assertEquals(expected[position], result());
		}
	}

	@Test
	public void valueInDegreeAndRemainderResults() {
		type("بسم الله");
		// Pisces 16 is degree 346, in mansion 345 × 28 / 360 = 26. So positions 5, 9, 13 and 17
		// give the 27th mansion, letter, manifestation and divine name, and positions 7, 11, 15
		// and 19 give the 26th.
		int[] positions = { 3, 5, 7, 9, 11, 13, 15, 17, 19, 21 };
		String[] expected = { "Pisces 16", "AL_FARGH_AL_MUAKHKHAR", "AL_FARGH_AL_MUQADDAM", "MIM", "BA", "MAN", "JINN",
				"AL_JAMI", "AL_LATIF", "VENUS" };
		for (int i = 0; i < positions.length; i++) {
			select(R.id.SpinnerAbjadResult, positions[i]);
			assertEquals(expected[i], result());
		}

		// 28 is the remainder with no manifestation; 350 lands in the 28th mansion, which has none.
		tap("Reset");
		// كح is 20 + 8 = 28, and شن is 300 + 50 = 350, in mansion 349 × 28 / 360 = 27.
		type("كح");
		select(R.id.SpinnerAbjadResult, 14);
		assertEquals("-", result());
		tap("Reset");
		type("شن");
		select(R.id.SpinnerAbjadResult, 12);
		assertEquals("-", result());
	}

	@Test
	public void spaceDeleteAndResetKeys() {
		tap("Space");
		assertEquals("", field());
		type("ب");
		tap("Space");
		// The second Space adds nothing more: the field keeps the isolated ب and one blank widened
		// to seven spaces.
		tap("Space");
		assertEquals("\uFE8F       ", field());
		// The first Delete removes the whole widened blank and the second removes the ب; an empty
		// field shows - as its result.
		tap("Delete");
		tap("Delete");
		assertEquals("", field());
		assertEquals("-", result());
		type("بسم");
		tap("Reset");
		assertEquals("", field());
		assertEquals("-", result());
	}

	@Test
	public void voiceInputNeedsARecognizerAndAppendsItsFirstMatch() {
		tap("Voice");
		assertEquals(activity.getString(R.string.NA_SPEECH_RECOGNITION), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "example.recognizer";
		recognizer.activityInfo.name = "example.recognizer.Recognizer";
		// From here on the package manager reports an activity for ACTION_RECOGNIZE_SPEECH, so
		// Voice starts it asking for Arabic.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		type("ب");
		tap("Voice");
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("ar", started.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		// Only the first match is used. Its harakat and ! count nothing, so it adds سم, 60 + 40,
		// which with the typed ب gives 102; the match other is ignored.
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList(" سَمٌ!", "other")));
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
		idle();
		assertEquals("102", result());
	}

	@Test
	public void sharedTextReplacesTheInput() {
		type("ب");
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Hello بِسْمِ اللّٰهِ 123!");
		// The shared text loses its Latin word, digits, ! and marks, shadda and superscript alef
		// included. What is left is بسم الله, worth 168, and the ب typed before does not stay.
		launch(send);
		assertEquals(SHAPED_BASMALA, field());
		assertEquals("168", result());
		// Only once: a later resume keeps what was typed since.
		type("ب");
		String typed = field();
		controller.pause().resume();
		assertEquals(typed, field());
		// 168 + 2 for the newly typed ب gives 170.
		assertEquals("170", result());
	}

	@Test
	public void tappingTheResultCopiesIt() {
		type("ب");
		activity.findViewById(R.id.TextViewResult).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.Clipboard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spinnerPositionsAreKeptAcrossRestarts() {
		select(R.id.SpinnerAbjadSystem, 1);
		select(R.id.SpinnerAbjadType, 3);
		select(R.id.SpinnerAbjadResult, 2);
		// Spinner positions outlive a full destroy and a fresh launch without Reset, and so does
		// the lock that system position 3 puts on the type spinner.
		controller.pause().stop().destroy();
		launch(new Intent());
		assertEquals(1, spinner(R.id.SpinnerAbjadSystem).getSelectedItemPosition());
		assertEquals(3, spinner(R.id.SpinnerAbjadType).getSelectedItemPosition());
		assertEquals(2, spinner(R.id.SpinnerAbjadResult).getSelectedItemPosition());

		select(R.id.SpinnerAbjadSystem, 3);
		controller.pause().stop().destroy();
		launch(new Intent());
		assertFalse(spinner(R.id.SpinnerAbjadType).isEnabled());
	}

	@Test
	public void seventhResumeAsksForARating() {
		// setup() already resumed the activity once, so six more pause-resume pairs make seven
		// resumes.
		for (int i = 0; i < 6; i++) controller.pause().resume();
		// The dialog comes 3500 ms after that: nothing is showing at 3499 ms, and one more
		// millisecond brings it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3499));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(android.R.id.message)).getGravity());
		// The message is centred, and the positive button opens the app's market page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=info.meltanix.abjadcalculator", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void adFollowsTheActivityLifecycle() {
		PublisherAdView ad = ad();
		// Each lifecycle step of the activity is passed on to the ad view, and destroying the
		// activity also takes the view out of its parent.
		controller.pause();
		assertEquals("pause", ad.calls.get(ad.calls.size() - 1));
		controller.resume();
		assertEquals("resume", ad.calls.get(ad.calls.size() - 1));
		controller.pause().stop().destroy();
		assertEquals("destroy", ad.calls.get(ad.calls.size() - 1));
		assertNull(ad.getParent());
	}
}
