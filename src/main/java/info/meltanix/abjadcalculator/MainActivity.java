/*
 * Computes abjad values of Arabic text and shows them in one of many forms. Text comes from an
 * on-screen Arabic keyboard, from speech recognition, or from plain text shared by another app.
 * Every input path cleans the text, updates the static inputString and writes a reshaped copy into
 * the search field. The field's text watcher then recalculates the result from inputString and the
 * three spinner positions. calculateRawAbjadValue produces the number, and calculateAbjadValue
 * formats it. Spinner positions and a resume counter persist in the default shared preferences,
 * and the counter triggers a one-time rating prompt.
 */
package info.meltanix.abjadcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import info.meltanix.core.cosmology.Heaven;
import info.meltanix.core.cosmology.ZodiacMansion;
import info.meltanix.core.essentials.EsotericEssentials;
import info.meltanix.core.essentials.StringEssentials;
import info.meltanix.core.essentials.SystemEssentialsAndroid;
import info.meltanix.core.essentials.UIEssentialsAndroid;
import info.meltanix.core.ontology.Letter;
import info.meltanix.core.ontology.Manifestation;
import info.meltanix.core.ontology.Word;
import info.meltanix.core.toolkit.AbjadCalculator;
import info.meltanix.core.toolkit.AbjadCalculator.AbjadSystem;
import info.meltanix.core.toolkit.ArabicUtilities;

import java.util.ArrayList;

/**
 * Serves as its own keyboard listener. Only onRelease and onText change the input, and the
 * View.OnKeyListener callback declines every event.
 */
public class MainActivity extends Activity implements View.OnKeyListener, KeyboardView.OnKeyboardActionListener {

	//////// GLOBAL VARIABLES //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	//UI
	private PublisherAdView adView;

	/**
	 * Legacy android.text clipboard, used only to copy the displayed result.
	 */
	private ClipboardManager clipboard;

	/**
	 * Shows the value from calculateAbjadValue, "-" when there is nothing to show, and "0" right
	 * after a word with lowercase letters is dropped.
	 */
	private TextView result;
	/**
	 * Positions 0 to 2 pick a letter system, and position 3 sums word values with the type spinner
	 * disabled.
	 */
	private Spinner system;
	/**
	 * Picks the counting method (0 to 5) for systems 0 to 2; any other position falls back to
	 * method 0.
	 */
	private Spinner type;
	/**
	 * Its position (0 to 21) picks the output form in calculateAbjadValue; any other position
	 * shows "?".
	 */
	private Spinner resultType;
	
	//KEYBOARD
	private KeyboardView keyboardView;
	/**
	 * Raw, unreshaped input and the only source for calculations. Because it is static, it
	 * outlives activity recreation within the same process, and onResume shows it again.
	 */
	private static  String inputString = "";
	private EditText searchField;
	
	//UTILITIES
	private static Context context;

	/**
	 * Count of resumes, stored under "runCount" and increased on each onResume.
	 */
	private int runCount;
	
	//SETTINGS
	protected static SharedPreferences pref;
	/**
	 * Shared by onResume and onPause; commit writes synchronously.
	 */
	protected static SharedPreferences.Editor editor;
	
	@Override
	public void onDestroy() {
		// Releases the ad view before the rest of the activity teardown.
		removeAd();
		super.onDestroy();
	}
	
	/**
	 * Does nothing when no ad was created (ad-free). Otherwise it detaches the view from its
	 * parent before destroying it.
	 */
	private void removeAd() {
		if (adView != null) {
			ViewGroup parentView = (ViewGroup) adView.getParent();
			
			if (parentView != null) {
				parentView.removeView(adView);
			}
			
			adView.destroy();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this runs
		// before setContentView.
		boolean customTitleSupported = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (customTitleSupported) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

			// -1000 is a sentinel meaning the internal id lookup failed.
			int titleId = -1000;
			
			try {
				// Reads the framework's internal title container id by reflection. On any failure
				// the sentinel stays and the padding step is skipped.
				titleId = (Integer) Class.forName("com.android.internal.R$id").getField("title_container").get(null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			if (titleId != -1000) {
				ViewGroup vg = getWindow().findViewById(titleId);
				if (vg != null) vg.setPadding(0, 0, 0, 0);
			}
		}

		// Keeps the system soft keyboard hidden so that text is entered only through the custom
		// KeyboardView.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		//BASE
		context = getApplicationContext();
		
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		
		// Starts at 0 on the first run.
		runCount = pref.getInt("runCount", 0);
		
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		system = findViewById(R.id.SpinnerAbjadSystem);
		type = findViewById(R.id.SpinnerAbjadType);
		resultType = findViewById(R.id.SpinnerAbjadResult);
		result = findViewById(R.id.TextViewResult);
		searchField = findViewById(R.id.SearchField);
		searchField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/me_quran_volt_newmet.ttf"));
		
		// Restores the positions that onPause saves under the same keys.
		system.setSelection(pref.getInt("system", 0));
		type.setSelection(pref.getInt("type", 0));
		resultType.setSelection(pref.getInt("resultType", 0));
		
		//DISABLE TYPE IF HADATHY
		if (system.getSelectedItemPosition() == 3) type.setEnabled(false);
		
		///////// BASE
		
		// KEYBOAD
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		keyboardView = findViewById(R.id.keyboardView); 
		
		// The keyboard layout comes from a resource, and key previews are turned off below.
		Keyboard keyboard = new Keyboard(this, R.layout.arabic_keyboard); 
		keyboardView.setKeyboard(keyboard); 
		keyboardView.setEnabled(true); 
		keyboardView.setPreviewEnabled(false); 
		keyboardView.setOnKeyListener(this); 
		keyboardView.setOnKeyboardActionListener(this);
		////// KEYBOARD

		system.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int which, long arg3) {
				// Position 3 forces type back to 0 and locks it, since that system ignores the
				// type.
				if (which == 3) {
					type.setSelection(0);
					type.setEnabled(false);
				} else type.setEnabled(true);
				// Recalculates from inputString rather than the field's text, which is a display
				// copy with widened spaces.
				result.setText(calculateAbjadValue(
						system.getSelectedItemPosition(), 
						type.getSelectedItemPosition(),
						inputString,
						resultType.getSelectedItemPosition()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int which,
					long arg3) {
				// Type position 2 also shows the Shadda notice.
				if (which == 2) Toast.makeText(MainActivity.this, getResources().getString(R.string.Shadda), Toast.LENGTH_LONG).show();
				result.setText(calculateAbjadValue(
						system.getSelectedItemPosition(), 
						type.getSelectedItemPosition(),
						inputString,
						resultType.getSelectedItemPosition()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		resultType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				result.setText(calculateAbjadValue(
						system.getSelectedItemPosition(), 
						type.getSelectedItemPosition(),
						inputString,
						resultType.getSelectedItemPosition()));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
	
			}
		});
		
		result.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View view) {
				// Copies whatever result shows, including "-" or "?".
				clipboard.setText(result.getText().toString());
				Toast.makeText(MainActivity.this, getResources().getString(R.string.Clipboard), Toast.LENGTH_SHORT).show();
			}
		});
		
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) { }

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {  }

			@Override
			public void afterTextChanged(Editable arg0) { //AFTER-TEXTCHANGED
				// Every input path ends by setting the field's text, so this watcher recalculates
				// the result for all of them; the Editable itself is not read.
				result.setText(calculateAbjadValue(
						system.getSelectedItemPosition(), 
						type.getSelectedItemPosition(),
						inputString,
						resultType.getSelectedItemPosition()));
			}

		});
		
		//WEBSITE BUTTON
		final Button websiteButton = findViewById(R.id.title_bar_website); 
		websiteButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
				// If no app handles the market scheme, the click does nothing.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
		
		//ICON BUTTON
		final ImageButton icon = findViewById(R.id.title_icon);
		icon.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the store page of this app's own package.
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
		
	  	//DFP
	  	if (!(SystemEssentialsAndroid.isAdFree(context))) {
			// The banner is built and loaded only when the app is not ad-free. Otherwise adView
			// stays null, and each ad call is guarded by a null check.
			adView = new PublisherAdView(this);
		    adView.setAdUnitId("YOUR_AD_UNIT_ID");
		    adView.setAdSizes(AdSize.SMART_BANNER);
	
		    final RelativeLayout layout = findViewById(R.id.DfpAD);
	        layout.addView(adView);
		  
	        if (!SystemEssentialsAndroid.isAdFree(context)) {
				// Initiate a generic request to load it with an ad
	        	PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	        	// Load the adView with the ad request
	        	adView.loadAd(adRequest);
	        }
		} //DFP
	}
	
	public void onResume() {
		super.onResume();

		// Increases on every resume, including the return from the speech screen, not only on
		// launches.
		runCount++;
		editor.putInt("runCount", runCount);
		editor.commit();
		
		// OnResume occurs after OnCreate
		searchField.setText(ArabicUtilities.reshapeSentence(inputString).replace(" ", "       "));
		
		//RECEIVING FROM OTHER APPS
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only ACTION_SEND with type text/plain is taken; other intents leave inputString
		// unchanged.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
		    if ("text/plain".equals(type)) {
		        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		        if (sharedText != null) {
		            
		        	// Shared text keeps only characters from the three Arabic blocks. It then
		        	// replaces the current input rather than being appended to it. The extra is
		        	// removed, so later resumes keep what was typed or spoken since.
		        	sharedText = StringEssentials.removeForeignChars(sharedText, new Character.UnicodeBlock[] {Character.UnicodeBlock.ARABIC, Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A, Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B});
		        	
		        	// The cleaned text replaces inputString, so earlier keyboard input is
		        	// discarded.
		        	inputString = clean(sharedText);
		        	searchField.setText(ArabicUtilities.reshapeSentence(inputString.trim()).replace(" ", "       "));
		        	intent.removeExtra(Intent.EXTRA_TEXT);
		        	  
		        }
		    }
		}
		//RECEIVING FROM OTHER APPS
		
		if (adView != null) adView.resume();
		
		// Runs after the counter is saved, so the prompt sees the new count.
		rateApp();
	} //ONRESUME
	
	@Override
	protected void onPause() {
        // Saves spinner positions for onCreate to restore.
        editor.putInt("system", system.getSelectedItemPosition());
        editor.putInt("type", type.getSelectedItemPosition());
        editor.putInt("resultType", resultType.getSelectedItemPosition());
		editor.commit();
		if (adView != null) adView.pause();
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated, but onPrepareOptionsMenu returns false, so it is never displayed.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	/**
	 * Turns the raw value into text for the chosen result type. Empty input and a raw value of 0
	 * give "-", and unknown types give "?". Each odd type from 3 to 21 shows raw values below 3 as
	 * the bare number. Otherwise it shifts the raw value down by 2 before the same lookup as the
	 * even type before it, and types 3, 5, 9, 13 and 17 also take the opposite zodiac degree.
	 */
	private String calculateAbjadValue(int abjadSystem, int abjadType, String abjadString, int abjadResultType) {
		String result = "-";

		if (abjadString.equals("")) return "-";
		
		long rawResult = calculateRawAbjadValue(abjadSystem, abjadType, abjadString);
		// Digital root example: raw 38 gives 38 - 9*(37/9) = 38 - 36 = 2, and raw 9 gives 9 - 0 =
		// 9. Modulo lookups, example: type 6 with raw 30 uses index (30-1)%28 = 1, and type 7 with
		// raw 30 uses (30-3)%28 = 27.
		if (rawResult == 0) result = "-";
		else if (abjadResultType == 0) result = String.valueOf(rawResult);
		else if (abjadResultType == 1) result = String.valueOf(rawResult - (9 * ((rawResult-1) / 9))); //DIGITAL ROOT
		else if (abjadResultType == 2) result = EsotericEssentials.asZodiacDegree(rawResult).toString();
		else if (abjadResultType == 3) result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree().toString(); // VALUE IN DEGREE - OPPOSITE DEGREE
		else if (abjadResultType == 4) result = EsotericEssentials.asZodiacMansion(rawResult).toString();
		else if (abjadResultType == 5) result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.asZodiacMansion(EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree()).toString(); // VALUE IN DEGREE - OPPOSITE MANSION
		else if (abjadResultType == 6) result = ZodiacMansion.values()[(int) ((rawResult - 1) % 28)].toString();
		else if (abjadResultType == 7) result = rawResult < 3 ? String.valueOf(rawResult) : ZodiacMansion.values()[(int) ((rawResult - 3) % 28)].toString(); // VALUE IN DEGREE - MANSION
		else if (abjadResultType == 8) result = EsotericEssentials.asLetter(rawResult).toString();
		else if (abjadResultType == 9) result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.asLetter(EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree()).toString(); // VALUE IN DEGREE - OPPOSITE LETTER
		else if (abjadResultType == 10) result = Letter.values()[(int) ((rawResult - 1) % 28)].toString();
		else if (abjadResultType == 11) result = rawResult < 3 ? String.valueOf(rawResult) : Letter.values()[(int) ((rawResult - 3) % 28)].toString(); // VALUE IN DEGREE - LETTER
		else if (abjadResultType == 12) {
			// Takes the manifestation of the divine name for the raw value's zodiac mansion, or
			// "-" when that manifestation is null.
			result = EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(rawResult)).manifestation != null ? EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(rawResult)).manifestation.toString() : "-";
		}
		else if (abjadResultType == 13) {
			// Same lookup as type 12, but on the mansion of the opposite degree of raw minus 2.
			result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree())).manifestation != null ? EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree())).manifestation.toString() : "-"; // VALUE IN DEGREE - OPPOSITE MANIFESTATION
		} 
		else if (abjadResultType == 14) {
			// The index runs from 0 to 27. Index 27 has no manifestation shown, for example raw 28
			// gives "-" and raw 29 gives the first constant.
			int i = (int) ((rawResult - 1) % 28);
			result = i == 27 ? "-" : Manifestation.values()[i].toString();
		}
		else if (abjadResultType == 15) {
			if (rawResult < 3)
				result = String.valueOf(rawResult); // VALUE IN DEGREE - MANIFESTATION
			else {
				// Shifted by 2: raw 3 maps to index 0, and raw 30 maps to 27, which gives "-".
				int i = (int) ((rawResult - 3) % 28);
				result = i == 27 ? "-" : Manifestation.values()[i].toString();
			}
		}
		else if (abjadResultType == 16) // DIVINE NAME
			result = EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(rawResult)).toString(); 
		else if (abjadResultType == 17) // VALUE IN DEGREE - DIVINE NAME
			result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.getDivineName(EsotericEssentials.asZodiacMansion(EsotericEssentials.asZodiacDegree(rawResult - 2).getOppositeZodiacDegree())).toString(); 
		else if (abjadResultType == 18) // DIVINE NAME OF REMAINDER OF LETTERS
			result = EsotericEssentials.getDivineName(EsotericEssentials.getZodiacMansion((rawResult-1) % 28 + 1)).toString();
		else if (abjadResultType == 19) // VALUE IN DEGREE - DIVINE NAME OF REMAINDER OF LETTERS
			result = rawResult < 3 ? String.valueOf(rawResult) : EsotericEssentials.getDivineName(EsotericEssentials.getZodiacMansion((rawResult-3) % 28 + 1)).toString();
		else if (abjadResultType == 20) //SKY OR EARTH
			result = Heaven.values()[(int) ((rawResult - 1) % 7)].toString();
		else if (abjadResultType == 21) //VALUE IN DEGREE - SKY OR EARTH
			result = rawResult < 3 ? String.valueOf(rawResult) : Heaven.values()[(int) ((rawResult - 3) % 7)].toString();
		else result = "?";
		// Defaults to "-" but is replaced in every branch, with "?" for unknown types.
		return result;
	}
	
	/**
	 * Sends the input to one AbjadCalculator method chosen by system (0 to 2) and type (0 to 5);
	 * an unknown type uses the true value. Any other system position sums the numbers of the
	 * separate words instead.
	 */
	private long calculateRawAbjadValue(int abjadSystem, int abjadType, String abjadString) {
		long result = 0;
		
		if (abjadSystem == 0) { //EASTERN
			switch (abjadType) {
			// Type indices map in the same order for all three systems: true, single digit,
			// literal, mod 12, dots only, dotless.
			case 0: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.EASTERN); break; //ALFA
			case 1: result = AbjadCalculator.getSingleDigitAbjadValue(abjadString, AbjadSystem.EASTERN); break; //BETA
			case 2: result = AbjadCalculator.getLiteralAbjadValue(abjadString, AbjadSystem.EASTERN); break; //GAMMA
			case 3: result = AbjadCalculator.getMod12AbjadValue(abjadString, AbjadSystem.EASTERN); break; //DELTA
			case 4: result = AbjadCalculator.getDotsOnlyAbjadValue(abjadString, AbjadSystem.EASTERN); break; //DZETA
			case 5: result = AbjadCalculator.getDotlessAbjadValue(abjadString, AbjadSystem.EASTERN); break; //EPSILON
			default: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.EASTERN); break; //ALFA
			}
			
		} else if (abjadSystem == 1) { //WESTERN
			switch (abjadType) {
			case 0: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.WESTERN); break; //ALFA
			case 1: result = AbjadCalculator.getSingleDigitAbjadValue(abjadString, AbjadSystem.WESTERN); break; //BETA
			case 2: result = AbjadCalculator.getLiteralAbjadValue(abjadString, AbjadSystem.WESTERN); break; //GAMMA
			case 3: result = AbjadCalculator.getMod12AbjadValue(abjadString, AbjadSystem.WESTERN); break; //DELTA
			case 4: result = AbjadCalculator.getDotsOnlyAbjadValue(abjadString, AbjadSystem.WESTERN); break; //DZETA
			case 5: result = AbjadCalculator.getDotlessAbjadValue(abjadString, AbjadSystem.WESTERN); break; //EPSILON
			default: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.WESTERN); break; //ALFA
			}
			
		} else if (abjadSystem == 2) { //BN ARABI
			switch (abjadType) {
			case 0: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //ALFA
			case 1: result = AbjadCalculator.getSingleDigitAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //BETA
			case 2: result = AbjadCalculator.getLiteralAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //GAMMA
			case 3: result = AbjadCalculator.getMod12AbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //DELTA
			case 4: result = AbjadCalculator.getDotsOnlyAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //DZETA
			case 5: result = AbjadCalculator.getDotlessAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //EPSILON
			default: result = AbjadCalculator.getTrueAbjadValue(abjadString, AbjadSystem.IBN_ARABI); break; //ALFA
			}
			
		} else { //SUM OF WORD VALUES
			// Splits on single spaces only, so each space-separated piece counts as one word.
			String[] wordSplitted = abjadString.split(" ");
			result = 0;
			
			for (int k=0; k < wordSplitted.length; k++) {
				result += EsotericEssentials.asNumber(new Word(wordSplitted[k]));
				// A negative sum means the long overflowed, and 0 makes calculateAbjadValue show
				// "-".
				if (result < 0) return 0; //IF VALUE IS OVERFLOWING LONG, RETURN 0
			}

		}
		
		return result;
	}
	
	/**
	 * Fires only when the persisted counter equals exactly 7. The counter only grows, so the
	 * prompt appears once unless preferences are cleared.
	 */
	private void rateApp() {
		if (runCount == 7) {
			// Get a Handler that can be used to post to the main thread
			Handler mainHandler = new Handler();

			Runnable myRunnable = new Runnable() {
				public void run() {
					// The dialog cannot be cancelled by back or an outside tap. Yes opens this
					// app's store page, and no just closes it.
					final AlertDialog d = new AlertDialog.Builder(UIEssentialsAndroid.getDialogContext(MainActivity.this)).setMessage(getResources().getString(R.string.RATEAPP)).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + getPackageName()));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
							}
						}
					}
					).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						// Empty handler: pressing no only dismisses the dialog.
						public void onClick(DialogInterface dialog, int which) {

						}
					}
					).show();

					// Centres the message text of the shown dialog.
					TextView tv = d.findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
					if (d != null && !d.isShowing()) d.show();
				}
			};
			// The Handler is created on the calling main thread, so the dialog appears there after
			// 3.5 seconds.
			mainHandler.postDelayed(myRunnable, 3500);
		}
	}
	
	//////// KEYBOARD //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private String clean(String inputString) {
		// Maps U+0649 to U+064A (alef maksura to yeh), strips non-text characters and then
		// diacritics, and trims the ends. Appended text therefore never brings its own leading or
		// trailing spaces.
		return StringEssentials.removeDiacritics(StringEssentials.removeNonTextCharacters(inputString.replace("\u0649", "\u064A")), false, true).trim();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

	}

	@Override
	public void onPress(int primaryCode) {

	}

	@Override
	public void onRelease(int primaryCode) {
		// Space ends the current word. It is ignored on empty input or after a space, so the input
		// never starts with a space or holds double spaces.
		if (primaryCode == 32) { //SPACE
			if (inputString.isEmpty() || new String(inputString.substring(inputString.length()-1)).equals(" ")) return;
			
			// Start of the last word, clamped to at least 0. Example: in "كتب xy" the previous
			// blank is at 3, so the word starts at 4 and is "xy".
			int separatorPos = Math.max(-1, StringEssentials.getIndexOfPreviousBlank(inputString.length() - 1, inputString)) + 1;
			String latestString = new String(inputString.substring(separatorPos, inputString.length()));
			boolean weirdSymbol = false;

			for (int i = 0; i < latestString.length(); i++) {
				// A lowercase character anywhere in the last word drops that whole word, keeping
				// the preceding space, and no new space is added.
				if (Character.isLowerCase(latestString.charAt(i))) {
					weirdSymbol = true;
					
					inputString = new String(inputString.substring(0, separatorPos));
					break;
				}
			}
			if (!weirdSymbol) inputString += " ";
			
			searchField.setText(ArabicUtilities.reshapeSentence(inputString).replace(" ", "       "));
			// Set after the field, whose watcher would otherwise recalculate over it.
			if (weirdSymbol) result.setText("0");

			return;
			
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) { // DELETE
			// Removes one character; input of length 0 or 1 becomes empty.
			if (inputString.length() >= 2) inputString = new String(inputString.substring(0, inputString.length()-1));
			else if (inputString.length() <= 1) inputString = ""; //TO AVOID STRANGE BEHAVIOUR WITH SPACE CHAR
			searchField.setText(ArabicUtilities.reshapeSentence(inputString).replace(" ", "       "));

		} else if (primaryCode == -111) //VOICE RECOGNITION
			recognizeSpeech();
		else if (primaryCode == -55) { //RESET
			// Clears everything directly. "-" is also what calculateAbjadValue returns for empty
			// input.
			inputString = ""; 
			searchField.setText("");
			result.setText("-");
		}
	}
	
	/**
	 * Launches the platform recognizer for Arabic free-form speech. The answer arrives in
	 * onActivityResult under request code 111.
	 */
	private void recognizeSpeech() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		
		// If no activity handles the recognition intent, it shows a toast and starts nothing.
		if (!SystemEssentialsAndroid.isIntentActivityAvailable(context, intent)) {
			runOnUiThread(new Runnable() {
	            public void run() {
	            	Toast.makeText(context, getResources().getString(R.string.NA_SPEECH_RECOGNITION), Toast.LENGTH_LONG).show();
	            }
	        });
			return;
		}
		
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "info.meltanix.ahadith");
        // Only one match is requested, which onActivityResult reads at index 0.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);            
        
        ArrayList<String> supportedLanguages = new ArrayList<String>();
        supportedLanguages.add("ar");
        
        // Specify the supported languages - we want Arabic
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar");
        // Arabic is set as language, preference and the sole supported language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ar");
        intent.putExtra(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, supportedLanguages);
		
		// 111 must match the check in onActivityResult.
		startActivityForResult(intent, 111);
	}

	@Override
	public void onText(CharSequence text) { 
		// Keyboard text is cleaned and appended directly, with no separator added.
		String locution = text.toString();
		
		inputString += clean(locution);
    	
    	searchField.setText(ArabicUtilities.reshapeSentence(inputString).replace(" ", "       "));

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeUp() {

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 111 is used; cancellations change nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); 
            // The first and only requested match is cleaned and appended with no separator, then
            // shown, which triggers recalculation.
            String locution = textMatchList.get(0);
            
            inputString += clean(locution);
    		
    		searchField.setText(ArabicUtilities.reshapeSentence(inputString).replace(" ", "       "));
        }
        // Passed to the superclass for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
    //////// KEYBOARD //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
}
